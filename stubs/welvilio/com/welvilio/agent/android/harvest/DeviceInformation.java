/*
 * Stand-in for the welvilio APM agent's device information (not in the tree, not served by any
 * registry).
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.welvilio.sdk.proto.PBSDKData$DeviceInfo;
import com.welvilio.sdk.proto.PBSDKData$DeviceInfo$Builder;

import java.util.Locale;

public class DeviceInformation {

    private final Context context;

    DeviceInformation(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public PBSDKData$DeviceInfo$Builder buildDevInfo() {
        PBSDKData$DeviceInfo$Builder builder = PBSDKData$DeviceInfo.newBuilder();
        builder.setOsVersion(String.valueOf(Build.VERSION.RELEASE));
        builder.setBandName(String.valueOf(Build.BRAND));
        builder.setModel(String.valueOf(Build.MODEL));
        builder.setLanguage(Locale.getDefault().toString());
        return builder;
    }
}
