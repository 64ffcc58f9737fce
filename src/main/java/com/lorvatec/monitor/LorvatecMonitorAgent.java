/*
 * Collects performance data for a host app through one shared agent. It records activity resume
 * and pause timing, throttled page and event reports, and web page activity from WebViews.
 * initLorvatec must run first: it stores the context, app key and secret, derives the server URLs
 * from the key, saves the credentials and starts MonitorService. setDebugMode, onKillProcess and
 * URL tracking all use the context it stores. onResume and onPause post reusable runnables to the
 * shared TaskScheduler to drive session start, timeout and page-end work. onLoadResource injects a
 * tracking script into WebView pages, and onCreate saves the id such a page can send back through
 * an h5sdk link.
 */
package com.lorvatec.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import com.lorvatec.monitor.util.LogUtil2;
import com.lorvatec.monitor.util.PreferenceStore;
import com.lorvatec.monitor.util.ServiceChecker;
import com.lorvatec.monitor.collect.EventManager;
import com.lorvatec.monitor.collect.PageReporter;
import com.lorvatec.monitor.collect.ReportUploader;
import com.lorvatec.monitor.service.MonitorService;
import com.lorvatec.monitor.task.TaskScheduler;
import com.lorvatec.monitor.upload.PageTracker;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import java.util.Map;

/**
 * Lazily created singleton, so every caller shares the same timing fields, runnables and stored
 * context.
 */
@Instrumented
public class LorvatecMonitorAgent {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static LorvatecMonitorAgent instance = null;

	private LorvatecMonitorAgent() {
	}

	/**
	 * Set only by initLorvatec, so it stays null until that call and methods that use it depend on
	 * init having run.
	 */
	Context context;

	/**
	 * Synchronized so that two threads calling at once cannot each create their own agent.
	 */
	public static synchronized LorvatecMonitorAgent getInstance() {
		if (instance == null) {
			instance = new LorvatecMonitorAgent();
		}
		return instance;
	}

	/**
	 * Taken when the agent is constructed, so every post and removal below goes to the same
	 * scheduler.
	 */
	TaskScheduler scheduler = TaskScheduler.getInstance();

	/**
	 * Scheme and host that onCreate requires before it saves an id from a launching link; the
	 * injected script's openApp builds links with this host.
	 */
	public final static String H5_SCHEME = "h5sdk";
	public final static String LORVATEC_HOST = "com.lorvatec.cn";

	/**
	 * The config fields are assigned before updateServerUrls because that method derives both URLs
	 * from MonitorConfig.appKey. The service is started only when the checker reports no running
	 * service under the given class name.
	 */
	public void initLorvatec(Context context, String ekApp, String ekSecret) {
		this.context = context;
		MonitorConfig.appKey = ekApp;
		MonitorConfig.appSecret = ekSecret;
		updateServerUrls();

		PreferenceStore.getInstance(context).setAppKey(ekApp);
		PreferenceStore.getInstance(context).setAppSecret(ekSecret);

		if (!ServiceChecker.getInstance().isServiceRunning(context,
				"com.lorvatec.drivermonitor.service.MonitorService")) {
			context.startService(new Intent(context, MonitorService.class));
		}
	}

	/**
	 * activity对应的性能采集接口
	 */
	public void pageInfo(Context ctx, Map<String, String> pageInformation) {
		// Throttle: a call no more than 1000 ms after the previous one is dropped, but it still
		// resets the timestamp, so a steady stream of calls under a second apart sends nothing.
		// For example, calls at 0, 500 and 1600 ms drop the second call and report only the third.
		if (pageInfoTime == 0
				|| System.currentTimeMillis() - pageInfoTime <= 1000) {
			pageInfoTime = System.currentTimeMillis();
			return;
		}

		// The caller's map is changed in place: PST is the time of the last onResume and PET is
		// now, both as millisecond strings.
		pageInformation.put("PST", pageResumeTime + "");
		pageInformation.put("PET", System.currentTimeMillis() + "");
		PageReporter.getInstance(ctx).reportPageStart(pageInformation);
		pageInfoTime = System.currentTimeMillis();

	}

	/**
	 * 事件对应的性能采集接口
	 * 
	 * @param context
	 *            context
	 * @param eventInformation
	 *            Map<String, Object>事件自定义属性
	 */
	public void eventInfo(Context context, Map<String, Object> eventInformation) {
		// Same throttle as pageInfo, with its own timestamp, so page calls and event calls do not
		// hold each other back.
		if (eventInfoTime == 0
				|| System.currentTimeMillis() - eventInfoTime <= 1000) {
			eventInfoTime = System.currentTimeMillis();
			return;
		}

		EventManager.getInstance(context).recordEvent(eventInformation);
		eventInfoTime = System.currentTimeMillis();
	}

	/**
	 * Builds an uploader for the given app key and starts its upload at once.
	 */
	final void runTask(Context context, String appkey) {
		ReportUploader uploader = ReportUploader.getInstance(context, appkey);
		uploader.upload();
	}

	/**
	 * Zero means not yet set: firstResumeTime is filled once per process, and lastPauseTime is
	 * cleared after a resume that comes soon after a pause.
	 */
	long firstResumeTime = 0, lastPauseTime = 0;

	/**
	 * Each runnable is created once and reused, so removeCallbacks can match the same object that
	 * was posted before.
	 */
	private Runnable resumeRunnable = new ResumeTask(this);
	private Runnable timeoutRunnable = new SessionTimeoutTask(this);
	private Runnable pageRunnable = new PauseTask(this);

	/**
	 * Removing the pending pause task first means a pause quickly followed by a resume never runs
	 * the page-end work. The resume task is posted only on the first resume, when firstResumeTime
	 * is still zero.
	 */
	public void onResume() {
		pageResumeTime = System.currentTimeMillis();
		scheduler.removeCallbacks(pageRunnable);

		if (firstResumeTime == 0) {
			firstResumeTime = System.currentTimeMillis();
			scheduler.postTask(resumeRunnable, true);
		}

		// if both conditions are true, both session updating and
		// timeout postponing will be posted to the timer queue
		if (lastPauseTime > 0
				&& (System.currentTimeMillis() - lastPauseTime) >= 30000L) {
			// Example: a pause at 10000 ms and a resume at 45000 ms give a 35000 ms gap, which is
			// at least 30000, so the timeout task is posted. lastPauseTime keeps its value on this
			// branch.
			scheduler.postTask(timeoutRunnable, true);
		} else {
			lastPauseTime = 0;
		}
	}

	/**
	 * Removing before posting keeps at most one pause task queued, however many times onPause is
	 * called.
	 */
	public void onPause() {
		lastPauseTime = System.currentTimeMillis();
		scheduler.removeCallbacks(pageRunnable).postTask(pageRunnable, false);
	}

	/**
	 * Saves the first resume time and the current time through the context stored by initLorvatec.
	 */
	public void onKillProcess() {
		PreferenceStore.saveFirstResumeTime(context, firstResumeTime);
		PreferenceStore.saveKillTime(context, System.currentTimeMillis());
	}

	/**
	 * Debug mode points the main and backup URLs at the same test server. Turning it off
	 * recomputes both from the app key, so an app key must already be set.
	 */
	public void setDebugMode(boolean debug) {
		MonitorConfig.debugMode = debug;
		PreferenceStore.getInstance(context).setDebugMode(debug);
		if (debug) {
			MonitorConfig.backupApiUrl = MonitorConfig.apiUrl = "http://test-server.example:10001";
			LogUtil2.logDebug(MonitorConfig.debugTag, "----------------------"
					+ MonitorConfig.apiUrl);
		} else {
			updateServerUrls();
		}
	}

	/**
	 * 根据appKey各字符之和选择服务器地址。
	 */
	private void updateServerUrls() {
		// The app key's character codes are summed and reduced modulo 10 to pick a pair of hosts.
		// Example: key "AB" gives 65 + 66 = 131, and 131 % 10 = 1, so the main URL uses hosts[2]
		// and the backup uses hosts[3]. With a non-negative sum, hosts needs at least 20 entries.
		int id = 0;
		for (int i = 0; i < MonitorConfig.appKey.length(); ++i) {
			id += MonitorConfig.appKey.charAt(i);
		}
		id %= 10;
		MonitorConfig.apiUrl = "http://" + MonitorConfig.hosts[id * 2]
				+ ":10001";
		MonitorConfig.backupApiUrl = "http://" + MonitorConfig.hosts[id * 2 + 1]
				+ ":10001";
	}

	/**
	 * pageResumeTime is set by onResume and read by pageInfo as PST.
	 */
	private long pageResumeTime = 0;
	/**
	 * Starts at construction time, so a pageInfo or eventInfo call within the first second after
	 * the agent is created is dropped.
	 */
	private long pageInfoTime = System.currentTimeMillis();// 上次调用pageInfo的时间
	private long eventInfoTime = System.currentTimeMillis();// 上次调用eventInfo的时间


	/**
	 * A URL that contains "/EGJS" makes the agent inject the tracking script into the page. Any
	 * other URL passed here goes to PageTracker.
	 */
	public void onLoadResource(WebView webView, String url) {
		
		if (url.contains("/EGJS")) {
			// The script sets up window._fz and, with isWeb false, sends page starts, page ends
			// and events as hidden iframe requests to relative EGPageStart, EGPageEnd and EGEvent
			// paths. It stores page ends in localStorage when the page unloads and sends them on
			// the next page start. It also watches hash changes as page switches.
			final String eg_js = "javascript:!function(){var nullKey=!1,protocol=\"https:\"==window.location.protocol?\"https:\":\"http:\",commonIdUrl=protocol+\"//id-service.example/sdk/a.html\",isWeb=!1,userId=\"\",host=isWeb?protocol+\"//collector.example:8089/\":\"/\",directory=isWeb?\"event?\":\"EGPage\",eventDirectory=isWeb?\"cevent?\":\"EGEvent?\",pageSave=\"\",hash=window.location.hash.substring(window.location.hash.indexOf(\"#\")+1,window.location.hash.length)||\"\",version=\"20160802001\",startParam=isWeb?[\"page\",\"stime\",\"lang\",\"resl\",\"appkey\",\"id\",\"area\",\"pagetitle\",\"version\"]:[\"pageName\"],endParam=isWeb?[\"page\",\"etime\",\"lang\",\"resl\",\"appkey\",\"id\",\"area\",\"pagetitle\",\"version\"]:[\"pageName\"],otherParam=isWeb?[\"uid\",\"pagetag\"]:[],eventParam=isWeb?[\"en\",\"ei\",\"ep\",\"eht\",\"id\",\"appkey\"]:[\"eventName\",\"eventId\",\"eventPro\"],cookie=new function(){this.get=function(e){var n,t=new RegExp(\"(^| )\"+e+\"=([^;]*)(;|$)\");return(n=document.cookie.match(t))?unescape(n[2]):nullKey},this.set=function(e,n){var t=new Date;t.setTime(t.getTime()+94608e7),document.cookie=e+\"=\"+escape(n)+\";expires=\"+t.toGMTString()},this.remove=function(e){var n=new Date;n.setTime(n.getTime()-1);var t=this.get(e);null!=t&&(document.cookie=a+\"=\"+t+\";expires=\"+n.toGMTString())}},session=new function(){this.get=function(e){return window.sessionStorage?window.sessionStorage.getItem(e):cookie.get(e)},this.set=function(e,n){window.sessionStorage?window.sessionStorage.setItem(e,n):cookie.set(e,n)},this.remove=function(e){window.sessionStorage?window.sessionStorage.removeItem(e):cookie.remove(e)}},local=new function(){this.get=function(e){return window.localStorage?window.localStorage.getItem(e):cookie.get(e)},this.set=function(e,n){window.localStorage?window.localStorage.setItem(e,n):cookie.set(e,n)},this.remove=function(e){window.localStorage?window.localStorage.removeItem(e):cookie.remove(e)}},toEncodeURIComponent=function(e){return isWeb?encodeURIComponent(e):e},roUpper=function(e){return e.replace(/(\\w)/,function(e){return e.toUpperCase()})},checkedArray=function(e,n){return\"[object \"+n+\"]\"==={}.toString.call(e)},addListeners=function(e,n,t){e.attachEvent?e.attachEvent(\"on\"+n,function(n){f.call(e,n)}):e.addEventListener&&e.addEventListener(n,t,!nullKey)},listenerHashChange=function(){var e=function(){setEnd(),sendStart()},n=function(){var e=window.location.hash.substring(window.location.hash.indexOf(\"#\")+1,window.location.hash.length)||\"\",n=!(e==hash);return hash=e,n};if(\"object\"==typeof window.onhashchange)if(window.onhashchange){var t=window.onhashchange;window.onhashchange=function(){t(),e()}}else window.onhashchange=e;else setInterval(function(){var t=n();t&&e()},150)},buildIframe=function(e,n){var t=!!document.all,o=navigator.userAgent.toLowerCase().match(/msie ([/d.] + ) /);o&&\"9.0\"!=o[1]||(t=!1),f=t?document.createElement('<iframe name=\"'+n+'\">'):document.createElement(\"iframe\"),f.name=n,f.width=1,f.height=1,f.src=e,f.style.display=\"none\",document.body.appendChild(f),f.onload=function(){sendStart(),this.parentNode.removeChild(this)},f.onerror=function(){userId=(new Date).getTime()+1e3*Math.floor(10*Math.random())+100*Math.floor(10*Math.random())+10*Math.floor(10*Math.random())+Math.floor(10*Math.random()),session.set(\"userId\",id),sendStart()}},send=function(e){if(!isWeb)return void sendSdk(e);var n=document.createElement(\"script\");n.src=e,n.onload=function(){this.parentNode.removeChild(this)},n.onerror=function(){this.parentNode.removeChild(this)},document.body.appendChild(n)},sendSdk=function(e){var n=document.createElement(\"iframe\");n.src=e,n.style.display=\"none\",n.onload=function(){this.parentNode.removeChild(this)},document.body.appendChild(n)},getEht=getTime=function(){return(new Date).getTime()},getPageName=function(){return(document.title||window.location.pathname)+\"_WEB\"},getStartPage=function(){var e=window.location.protocol+\"//\"+window.location.host+window.location.pathname+window.location.hash;return pageSave=toEncodeURIComponent(e)},getEndPage=function(){return endPage},getResl=function(){return window.screen.width+\"*\"+window.screen.height},getArea=function(){return document&&document.body?document.body.clientWidth+\"*\"+document.body.clientHeight:\"\"},getAppkey=function(){return _fz.appkey||_fz.config.appkey},getLang=function(){return navigator.browserLanguage?navigator.browserLanguage:navigator.language},getPagetitle=function(){return toEncodeURIComponent(document.title||\"\")},getVersion=function(){return version},getStime=function(){return getTime()},getEtime=function(){return endTime},otherP=function(){for(var e=\"\",n=0;n<otherParam.length;n++)window._fz[otherParam[n]]&&(e+=\"&\"+otherParam[n]+\"=\"+window._fz[otherParam[n]]);return e},getStartValue=function(){for(var getPage=getStartPage,url=host+(isWeb?directory:directory+\"Start?\"),i=0;i<startParam.length;i++)i>0&&(url+=\"&\"),url+=startParam[i]+\"=\"+eval(\"get\"+roUpper(startParam[i]))();return url+=otherP()},getEndValue=function(){for(var getPage=getEndPage,url=host+(isWeb?directory:directory+\"End?\"),i=0;i<endParam.length;i++)i>0&&(url+=\"&\"),url+=endParam[i]+\"=\"+eval(\"get\"+roUpper(endParam[i]))();return url+=otherP()},eventSend=function(e){var n=host+eventDirectory+e;send(n)},getId=function(){try{var e=function(e){userId=e.data,local.set(\"userId\",userId)};addListeners(window,\"message\",e)}catch(n){}return userId=local.get(\"userId\"),userId?userId:(buildIframe(commonIdUrl),!1)},endPage=\"\",endTime=\"\",sendStart=function(){var e=getStartValue();send(e);var n=local.get(\"EGPageEndTime\")&&local.get(\"EGPageEndTime\").split(\",\")||\"\";if(n){for(var t=local.get(\"EGPageEnd\")&&local.get(\"EGPageEnd\").split(\",\")||\"\",o=0;o<n.length;o++)endPage=t[o],endTime=n[o],sendEnd();local.remove(\"EGPageEnd\"),local.remove(\"EGPageEndTime\")}},sendEnd=function(){var e=getEndValue();send(e)},setEnd=function(){var e=getTime(),n=pageSave,t=[],o=[];local.get(\"EGPageEnd\")&&(t=local.get(\"EGPageEnd\").split(\",\"),o=local.get(\"EGPageEndTime\").split(\",\")),t.push(n),o.push(e),local.set(\"EGPageEnd\",t.join(\",\")),local.set(\"EGPageEndTime\",o.join(\",\"))},JsonToSpring=function(e){var n=\"\";if(JSON&&JSON.stringify)n=toEncodeURIComponent(JSON.stringify(e));else{var t=\"{\";for(var o in e)t+='\"'+o+'\":\"'+e[o]+'\"';t+=\"}\",n=toEncodeURIComponent(t)}return n},setEventValue=function(obj){for(var url=\"\",i=0;i<eventParam.length;i++){var value=\"\";i>0&&(value+=\"&\"),value+=3>i?checkedArray(obj[i],\"Object\")?eventParam[i]+\"=\"+JsonToSpring(obj[i]):eventParam[i]+\"=\"+toEncodeURIComponent(obj[i]):eventParam[i]+\"=\"+eval(\"get\"+roUpper(eventParam[i]))(),url+=value}return url},setFzInit=function(e){for(var n=0;n<e.length;n++)if(checkedArray(e[n],\"Object\"))for(var t in e[n])window._fz[t]=e[n][t];else!window._fz.appkey&&e[n].length>15&&(window._fz.appkey=e[n])},checkClick=function(){for(var e=document.body.innerHTML,n=e.match(/fz.push\\([\\S\\s]*?\\)/g),t=[],o=0;o<n.length;o++)try{var a=n[o].replace(/fz.push\\(/g,\"\").replace(/\\)/g,\"\"),i=a.split(\",\",2),r=\"{\"+a.split(\"{\")[1];i.push(r),3==i.length&&t.push(i)}catch(c){console.log(c.message)}for(var o=0;o<t.length;o++)_fz.push(t[o][0],t[o][1],t[o][2])},checkDebug=function(){document.body?checkClick():addListeners(window,\"load\",checkClick)},init=function(){var e=window._fz||[];e&&!checkedArray(e,\"Array\")||(setFzInit(e),window._fz.push=function(){var e=setEventValue(arguments);eventSend(e)},window._fz.set=function(){setFzInit(arguments)},window._fz.openApp=function(e){var n=getId();n?location.href=e+\"://com.lorvatec.cn?EgId=\"+n:setTimeout(_fz.openApp,50)}),isWeb?getId()&&sendStart():sendStart(),addListeners(window,\"unload\",setEnd),listenerHashChange(),_fz.debug&&checkDebug()}()}();";
			if (!(webView instanceof WebView)) {
				webView.loadUrl(eg_js);
			} else {
				// A WebView is loaded through WebviewInstrumentation.loadUrl instead of calling
				// its own loadUrl.
				WebviewInstrumentation.loadUrl((WebView) webView, eg_js);
			}
		} else {
			PageTracker.getInstance(context).handleUrl(url);
		}
	}

	public void onCreate(Activity context) {
		Intent intent = context.getIntent();
		if (intent.getData() != null) {
			Uri data = Uri.parse(intent.getDataString());
			if (data == null)
				return;
			String scheme = data.getScheme();
			String host = data.getHost();
			if (LorvatecMonitorAgent.H5_SCHEME.equals(scheme)
					&& LorvatecMonitorAgent.LORVATEC_HOST.equals(host)) {
				// 保存H5传入的EgId及保存时间
				SharedPreferences.Editor editor = context.getSharedPreferences("WInfo",
						Context.MODE_PRIVATE).edit();
				String egid = data.getQueryParameter("EgId");
				String wt = System.currentTimeMillis() + "";
				LogUtil2.logInfo(MonitorConfig.saveTag,
						"save sharepreferce      " + egid + "      " + wt);
				// The id is stored as HUID with the save time as WT in the private WInfo
				// preferences. commit writes them before this method returns.
				editor.putString("HUID", egid).putString("WT", wt).commit();
			}

		}
	}
}
