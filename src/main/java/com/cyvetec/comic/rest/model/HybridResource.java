/*
 * Describes a hybrid web resource package, with Gson filling version, package_code and
 * package_update_url through SerializedName keys, and parcels it so it can be passed between
 * components. writeToParcel and the parcel constructor share one layout, an int followed by two
 * strings, and CREATOR rebuilds instances from it.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 混合网页资源包
 */

public class HybridResource extends BaseModel implements Parcelable {
    @SerializedName("version")
    private int version;
    @SerializedName("package_code")
    private String packageCode;
    @SerializedName("package_update_url")
    private String packageUpdateUrl;

    public HybridResource() {

    }

    /**
     * Reads version as an int first. If the type or position of version changes in writeToParcel,
     * this must change with it, or both strings are read from the wrong place.
     */
    protected HybridResource(Parcel in) {
        version = in.readInt();
        packageCode = in.readString();
        packageUpdateUrl = in.readString();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageUpdateUrl() {
        return packageUpdateUrl;
    }

    public void setPackageUpdateUrl(String packageUpdateUrl) {
        this.packageUpdateUrl = packageUpdateUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(packageCode);
        dest.writeString(packageUpdateUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HybridResource> CREATOR = new Creator<HybridResource>() {
        @Override
        public HybridResource createFromParcel(Parcel in) {
            return new HybridResource(in);
        }

        @Override
        public HybridResource[] newArray(int size) {
            return new HybridResource[size];
        }
    };
}
