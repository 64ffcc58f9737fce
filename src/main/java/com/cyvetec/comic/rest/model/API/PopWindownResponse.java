/*
 * Describes a pop-up window: an id, a Banner to show and a pop_times count. It is Parcelable so it
 * can be passed between Android components, and the Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.cyvetec.comic.rest.model.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.rest.model.BaseModel;

public class PopWindownResponse extends BaseModel implements Parcelable {
    private long id;
    private Banner banner_info;
    private int pop_times;

    /**
     * Reads banner_info, pop_times and id in that order, matching writeToParcel; changing one side
     * without the other would shift every later value.
     */
    public PopWindownResponse(Parcel in) {
        banner_info = in.readParcelable(Banner.class.getClassLoader());
        pop_times = in.readInt();
        id = in.readLong();
    }

    /**
     * Starts with an empty Banner so getBanner_info returns an object until a setter or the Parcel
     * constructor replaces it.
     */
    public PopWindownResponse() {
        banner_info = new Banner();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags 0 to the Banner rather than the incoming flags.
        dest.writeParcelable(banner_info, 0);
        dest.writeInt(pop_times);
        dest.writeLong(id);
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Banner getBanner_info() {
        return banner_info;
    }

    public void setBanner_info(Banner banner_info) {
        this.banner_info = banner_info;
    }

    public int getPop_times() {
        return pop_times;
    }

    public void setPop_times(int pop_times) {
        this.pop_times = pop_times;
    }

    /**
     * Android uses this field to recreate instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<PopWindownResponse> CREATOR = new Creator<PopWindownResponse>() {
        public PopWindownResponse createFromParcel(Parcel in) {
            return new PopWindownResponse(in);
        }

        public PopWindownResponse[] newArray(int size) {
            return new PopWindownResponse[size];
        }
    };
}
