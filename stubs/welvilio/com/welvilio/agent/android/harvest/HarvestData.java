/*
 * Stand-in for the welvilio APM agent's upload data sources (not in the tree, not served by any
 * registry): the agent's preferences, app and agent settings, device and network information.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.welvilio.agent.android.AgentConfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import welvilio.com.welvilio.agent.android.AgentImpl;

public class HarvestData {

    /** The app's own version. */
    public static class AppInfo {
        public String getAppVersion() {
            Context context = AgentImpl.getAppContext();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    /** The agent's settings for this app. */
    public static class AppConfig {
        public String getAppId() {
            return AgentConfig.getInstance().getAppToken();
        }

        /** Uptime (ms) when monitoring started. */
        public long getMonitorStartUptime() {
            return AgentConfig.getInstance().getStartUptime();
        }
    }

    /** The device's network. */
    public static class NetworkInfo {
        /** The first non-loopback IPv4 address of the device, or "". */
        public String getDeviceIp() {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                // no address
            }
            return "";
        }
    }

    /** Whether sessions are collected. */
    public static class SessionSwitch {
        public boolean isEnabled() {
            return AgentConfig.getInstance().isSessionEnabled();
        }
    }

    private static final AppInfo appInfo = new AppInfo();

    private final AppConfig appConfig = new AppConfig();
    private final NetworkInfo networkInfo = new NetworkInfo();
    private final SessionSwitch sessionSwitch = new SessionSwitch();
    private final DeviceInformation deviceInformation;

    HarvestData(Context context) {
        deviceInformation = new DeviceInformation(context);
    }

    public static SharedPreferences getPreferences() {
        return AgentImpl.getAppContext().getSharedPreferences("welvilio_agent", Context.MODE_PRIVATE);
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public SessionSwitch getSessionSwitch() {
        return sessionSwitch;
    }
}
