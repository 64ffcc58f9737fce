/*
 * Keeps the SDK's remote settings as JSON text in shared preferences under ConfigText and copies
 * them into static fields of the SDK, detect, log, query and score classes. loadConfig applies the
 * stored text, or stores and applies defaults when none is stored, then starts a background fetch
 * whose parsed reply goes through saveConfig. saveConfig persists the settings, applies them and
 * pushes the domain list to DMcaSdk. Data converts between the JSON text and its string fields,
 * and isNumeric gates the weight values.
 */
package com.dalmeren.mca.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeren.mca.DMcaSdk;
import com.dalmeren.mca.Tools;
import com.dalmeren.mca.detect.DDetectManager;
import com.dalmeren.mca.log.DLogManager;
import com.dalmeren.mca.query.DQueryConfig;
import com.dalmeren.mca.score.DPlugInManager;
import com.dalmeren.mca.score.DScoreManager;
import com.mato.sdk.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DMcaSdkConfig {
	public static boolean enabled = false;
	/**
	 * Replaced wholesale by each applyConfig call and copied into an array by saveConfig; it is
	 * static state that the fetch thread also writes.
	 */
	public static ArrayList<String> domainList = new ArrayList<String>();

	public static void loadConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences("HttpDNSConstantsJson", Context.MODE_PRIVATE);
		try {
			String text = sp.getString("ConfigText", "");
			// Nothing is stored yet, so saveConfig writes the defaults and applies them in one
			// step.
			if (text == null || text.equals("")) {
				Tools.log("TAG_NET", "text = " + text);
				saveConfig(context, Data.createDefault());
			} else {
				// fromJson returns null on malformed JSON, and applyConfig then leaves the current
				// values untouched.
				applyConfig(Data.fromJson(text));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			SharedPreferences.Editor sped = sp.edit();
			sped.putString("ConfigText", "");
			if (sped.commit()) {
				loadConfig(context);
			}
		}

		// Runs after the local config is applied, so the SDK starts on stored or default values
		// while the remote config loads.
		fetchRemoteConfig(context);
	}

	/**
	 * Each interval or rate field must parse as an int, or Integer.valueOf throws to the caller;
	 * the default "60000" sets DMcaSdk.refreshInterval to 60000. A switch is on only for the exact
	 * string "1", so "0", "true" or anything else turns it off.
	 */
	private static void applyConfig(Data data) {
		if (data == null)
			return;
		DMcaSdk.refreshInterval = Integer.valueOf(data.scheduleRefreshInterval);
		DDetectManager.timeoutMillis = Integer.valueOf(data.scheduleDetectInterval);
		DLogManager.rotateIntervalMillis = Integer.valueOf(data.scheduleLogInterval);
		DLogManager.sampleRate = Integer.valueOf(data.logSampleRate);

		DMcaSdk.sdkEnabled = data.sdkSwitch.equals("1") ? true : false;
		DQueryConfig.httpDnsEnabled = data.httpDnsSwitch.equals("1") ? true : false;
		DQueryConfig.localDnsEnabled = data.remoteDnsSwitch.equals("1") ? true : false;
		DScoreManager.sortEnabled = data.isSort.equals("1") ? true : false;
		DDetectManager.detectEnabled = data.detectSwitch.equals("1") ? true : false;
		DLogManager.enabled = data.logSwitch.equals("1") ? true : false;
		// 设置打分策略权重值
		String speedTestPluginNum = data.speedTestPluginNum;
		if (isNumeric(speedTestPluginNum)) {
			DPlugInManager.speedTestWeight = Float.valueOf(speedTestPluginNum);
		}
		String priorityPluginNum = data.priorityPluginNum;
		if (isNumeric(priorityPluginNum)) {
			DPlugInManager.priorityWeight = Float.valueOf(priorityPluginNum);
		}
		String successNumPluginNum = data.successNumPluginNum;
		if (isNumeric(successNumPluginNum)) {
			DPlugInManager.successNumWeight = Float.valueOf(successNumPluginNum);
		}
		String errNumPluginNum = data.errNumPluginNum;
		if (isNumeric(errNumPluginNum)) {
			DPlugInManager.errNumWeight = Float.valueOf(errNumPluginNum);
		}
		String successTimePluginNum = data.successTimePluginNum;
		if (isNumeric(successTimePluginNum)) {
			DPlugInManager.successTimeWeight = Float.valueOf(successTimePluginNum);
		}
		// Clearing before adding keeps domains dropped by a newer config from lingering.
		domainList.clear();
		domainList.addAll(data.domainSupportList);
	}

	private static void fetchRemoteConfig(final Context context) {
		// The base URL comes from a system property, with a built-in default when the property is
		// not set.
		String configUrl = System.getProperty("dmca.config.url", "https://conf.sdkconfig.example/app/");
		if (configUrl == null || configUrl.equals("")) {
			return;
		}
		final String configUrlBase = configUrl;

		// The network read runs on its own thread so loadConfig returns at once; the result is
		// applied from this thread through saveConfig.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The app key and version from DAppConfigUtil are sent as the query parameters
					// k and v, so DAppConfigUtil.init must already have run.
					String url = configUrlBase + "?k=" + DAppConfigUtil.getAppKey() + "&v=" + DAppConfigUtil.getVersion();

					InputStream is = null;
					HttpURLConnection con = null;

					String rspStr = "";
					try {
						con = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url));
						is = con.getInputStream();
						BufferedReader rd = new BufferedReader(new InputStreamReader(is));
						String line = null;
						// Lines are rejoined with "\n", which keeps the body as valid JSON text
						// for fromJson.
						while ((line = rd.readLine()) != null) {
							rspStr += line + "\n";
						}
					} catch (IOException ex) {
						ex.printStackTrace();
						// Rethrown after cleanup so the outer catch logs the failure instead of
						// parsing a partial body.
						throw ex;
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						if (con != null) {
							con.disconnect();
						}
					}

					Tools.log("request--", rspStr);

					Data d = Data.fromJson(rspStr);
					// A null from fromJson means the reply was not valid JSON, and the stored
					// config is left as it was.
					if (d != null) {
						saveConfig(context, d);
					}

					// Success is logged at level 2 with the raw body; a failure below is logged at
					// level 1 with an errorMsg object.
					DLogManager.getInstance().log(2, "httpdns_configinfo", rspStr);
				} catch (Exception e) {
					String errorMsg = e.toString();
					JSONStringer jsonStringer = new JSONStringer();
					try {
						jsonStringer.object().key("errorMsg").value(errorMsg).endObject();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					DLogManager.getInstance().log(1, "httpdns_configinfo", jsonStringer.toString());
				}
			}
		}).start();
	}

	/**
	 * Persists with a synchronous commit before applying, so the text on disk matches the values
	 * in effect. The domain array handed to DMcaSdk is built from domainList after applyConfig has
	 * refreshed it, and Data.instance is then reset to null.
	 */
	public static void saveConfig(Context context, Data data) {
		if (context == null || data == null)
			return;
		SharedPreferences sp = context.getSharedPreferences("HttpDNSConstantsJson", Context.MODE_PRIVATE);
		SharedPreferences.Editor sped = sp.edit();
		sped.putString("ConfigText", data.toJson());
		sped.commit();

		applyConfig(data);
		
		String[] s = domainList.toArray(new String[domainList.size()]);
		DMcaSdk.getInstance().setSupportedDomains(s);
		
		Data.instance = null;
	}

	/**
	 * Holds every setting as a string, exactly as read from JSON. The field initializers differ
	 * from createDefault, but fromJson starts from createDefault, so missing keys keep the
	 * createDefault values.
	 */
	public static class Data {
		public String remoteDnsSwitch = "";
		public String logSampleRate = "";
		public String sdkSwitch = "";
		public String detectSwitch = "0";
		public String logSwitch = "0";
		public String scheduleDetectInterval = "";
		public String scheduleLogInterval = "";
		public String scheduleRefreshInterval = "";
		public String httpDnsSwitch = null;
		public String placeholder = "";
		public String isSort = null;
		public String speedTestPluginNum = null;
		public String priorityPluginNum = null;
		public String successNumPluginNum = null;
		public String errNumPluginNum = null;
		public String successTimePluginNum = null;
		public ArrayList<String> domainSupportList = new ArrayList<String>();

		public static Data instance = null;

		/**
		 * Builds the JSON by hand using the same key spellings that fromJson reads, such as
		 * ScheduleLogInteval and DomianSpportList, so changing a key on only one side breaks the
		 * round trip through preferences.
		 */
		public String toJson() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("{");
			buffer.append("\"RemoteDnsSwitch\":\"" + remoteDnsSwitch + "\",");
			buffer.append("\"LogSampleRate\":\"" + logSampleRate + "\",");
			buffer.append("\"SdkSwitch\":\"" + sdkSwitch + "\",");
			buffer.append("\"ScheduleLogInteval\":\"" + scheduleLogInterval + "\",");
			buffer.append("\"ScheduleDetectInteval\":\"" + scheduleDetectInterval + "\",");
			buffer.append("\"ScheduleRefreshInterval\":\"" + scheduleRefreshInterval + "\",");
			buffer.append("\"HttpDnsSwitch\":\"" + httpDnsSwitch + "\",");
			buffer.append("\"IsSort\":\"" + isSort + "\",");
			buffer.append("\"DetectSwitch\":\"" + detectSwitch + "\",");
			buffer.append("\"LogSwitch\":\"" + logSwitch + "\",");
			buffer.append("\"SPEEDTEST_PLUGIN_NUM\":\"" + speedTestPluginNum + "\",");
			buffer.append("\"PRIORITY_PLUGIN_NUM\":\"" + priorityPluginNum + "\",");
			buffer.append("\"SUCCESSNUM_PLUGIN_NUM\":\"" + successNumPluginNum + "\",");
			buffer.append("\"ERRNUM_PLUGIN_NUM\":\"" + errNumPluginNum + "\",");
			buffer.append("\"SUCCESSTIME_PLUGIN_NUM\":\"" + successTimePluginNum + "\",");

			buffer.append("\"DomianSpportList\":[");
			for (int j = 0; j < domainSupportList.size(); j++) {
				// A comma follows each entry except the last, so the list a, b becomes "a","b".
				buffer.append("\"" + domainSupportList.get(j) + "\"" + (j != (domainSupportList.size() - 1) ? "," : ""));
			}

			buffer.append("]");
			buffer.append("}");
			return buffer.toString();
		}

		/**
		 * Used on a fresh install and as the base for fromJson; the domain list stays empty.
		 */
		public static Data createDefault() {
			Data r = new Data();
			r.logSampleRate = "50";
			r.sdkSwitch = "0";
			r.scheduleLogInterval = "3600000";
			r.scheduleDetectInterval = "60000";
			r.scheduleRefreshInterval = "60000";
			r.httpDnsSwitch = "0";
			r.placeholder = "";
			r.remoteDnsSwitch = "1";
			r.detectSwitch = "0";
			r.logSwitch = "0";
			r.isSort = "1";
			r.speedTestPluginNum = "50";
			r.priorityPluginNum = "50";
			r.successNumPluginNum = "10";
			r.errNumPluginNum = "10";
			r.successTimePluginNum = "10";
			return r;
		}

		@SuppressLint("NewApi")
		public static Data fromJson(String text) {
			Data r = createDefault();

			// Empty input yields defaults rather than null, so callers get null only for malformed
			// JSON.
			if (text == null || text.isEmpty()) {
				Tools.log("json---", "empty");
				return r;
			}

			try {
				JSONObject obj = new JSONObject(text);
				if (!obj.isNull("LogSampleRate")) {
					r.logSampleRate = obj.getString("LogSampleRate");
				}
				if (!obj.isNull("SdkSwitch")) {
					r.sdkSwitch = obj.getString("SdkSwitch");
				}
				if (!obj.isNull("LogSwitch")) {
					r.logSwitch = obj.getString("LogSwitch");
				}
				if (!obj.isNull("DetectSwitch")) {
					r.detectSwitch = obj.getString("DetectSwitch");
				}
				if (!obj.isNull("ScheduleLogInteval")) {
					r.scheduleLogInterval = obj.getString("ScheduleLogInteval");
				}
				if (!obj.isNull("ScheduleDetectInteval")) {
					r.scheduleDetectInterval = obj.getString("ScheduleDetectInteval");
				}
				if (!obj.isNull("ScheduleRefreshInterval")) {
					r.scheduleRefreshInterval = obj.getString("ScheduleRefreshInterval");
				}
				if (!obj.isNull("RemoteDnsSwitch")) {
					r.remoteDnsSwitch = obj.getString("RemoteDnsSwitch");
				}
				if (!obj.isNull("HttpDnsSwitch")) {
					r.httpDnsSwitch = obj.getString("HttpDnsSwitch");
				}
				if (!obj.isNull("IsSort")) {
					r.isSort = obj.getString("IsSort");
				}

				if (!obj.isNull("SPEEDTEST_PLUGIN_NUM")) {
					r.speedTestPluginNum = obj.getString("SPEEDTEST_PLUGIN_NUM");
				}

				if (!obj.isNull("PRIORITY_PLUGIN_NUM")) {
					r.priorityPluginNum = obj.getString("PRIORITY_PLUGIN_NUM");
				}
				if (!obj.isNull("SUCCESSNUM_PLUGIN_NUM")) {
					r.successNumPluginNum = obj.getString("SUCCESSNUM_PLUGIN_NUM");
				}
				if (!obj.isNull("ERRNUM_PLUGIN_NUM")) {
					r.errNumPluginNum = obj.getString("ERRNUM_PLUGIN_NUM");
				}
				if (!obj.isNull("SUCCESSTIME_PLUGIN_NUM")) {
					r.successTimePluginNum = obj.getString("SUCCESSTIME_PLUGIN_NUM");
				}

				// A missing or null DomianSpportList key yields an empty list.
				r.domainSupportList.clear();
				if (!obj.isNull("DomianSpportList")) {
					JSONArray array = obj.getJSONArray("DomianSpportList");
					for (int i = 0; i < array.length(); i++) {
						String hostName = array.getString(i);
						r.domainSupportList.add(hostName);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				r = null;
			}

			return r;
		}
	}

	/**
	 * Accepts an optional sign followed by digits with an optional fractional part, or a fraction
	 * alone: "-3", "+2.5" and ".5" match, while "5." and "1e3" do not.
	 */
	private static boolean isNumeric(String str) {
		boolean isNum = str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		return isNum;
	}
}
