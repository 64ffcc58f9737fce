/*
 * Stand-in for the welvilio APM agent's device state monitor (not in the tree, not served by any
 * registry). It reads the connection state from the system when asked; the listeners the vendor
 * SDK starts (network, phone, location, ping) are not part of this build, so starting and
 * stopping them only keeps a flag.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvilio.sdk.proto.PBSDKData$AccessMode;
import com.welvilio.sdk.proto.PBSDKData$DeviceStateInfo;
import com.welvilio.sdk.proto.PBSDKData$DeviceStateInfo$Builder;

import welvilio.com.welvilio.agent.android.AgentImpl;

public class StateMonitor {

    private static StateMonitor instance;

    private volatile boolean listening;

    public static synchronized StateMonitor getInstance() {
        if (instance == null) {
            instance = new StateMonitor();
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** Wifi on a Wi-Fi connection, otherwise Net. */
    public PBSDKData$AccessMode getAccessMode() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? PBSDKData$AccessMode.Wifi : PBSDKData$AccessMode.Net;
    }

    /** Access mode and the app's used heap (MB) now. */
    public PBSDKData$DeviceStateInfo$Builder getDevState() {
        Runtime runtime = Runtime.getRuntime();
        PBSDKData$DeviceStateInfo$Builder builder = PBSDKData$DeviceStateInfo.newBuilder();
        builder.setAccessMode(getAccessMode());
        builder.setAppMemory((runtime.totalMemory() - runtime.freeMemory()) / (1024f * 1024f));
        return builder;
    }

    public void initState() {
    }

    public void enableMobile() {
    }

    public void enableWifi() {
    }

    public void startListening() {
        listening = true;
    }

    public void startPhoneState() {
    }

    public void registerLocationListener() {
    }

    public void startLocationUpdates() {
    }

    public void unregisterReceiver() {
        listening = false;
    }

    public void removePingListener() {
    }

    public void clearPingCallbacks() {
    }

    private static NetworkInfo activeNetwork() {
        Context context = AgentImpl.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
