/*
 * Sets up the app's shared services once per process: onCreate stores the running instance,
 * initialises the database executor, network constants, client data, tracking, upgrade check and
 * third-party agents, then builds the shared REST client from the saved session. Other code
 * reaches the app and client through the static getters, which return null until onCreate has
 * filled them. Client is initialised before the calls that read its identity, channel and HTTPS
 * setting. It ends by listening for connectivity changes.
 */
package com.cyvetec.comic;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;

import com.welvilio.agent.android.Welvilio;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.tracker.HomePageTracker;
import com.cyvetec.comic.cache.KKCacheManager;
import com.cyvetec.comic.db.DatabaseExecutor;
import com.cyvetec.comic.distribution.DistributionManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NetAcceleratorManager;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.comic.network.NetConstants;
import com.cyvetec.comic.push.KKPushUtil;
import com.cyvetec.comic.rest.PicassoProvider;
import com.cyvetec.comic.rest.RestClient;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.cyvetec.comic.util.OTAUtil;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.youzan.sdk.YouzanSDK;

import timber.log.Timber;

/**
 * 项目application
 */
public class KKMHApp extends Application
{
	/**
	 * 运行时的APP
	 */
	private static KKMHApp instance;
	/**
	 * 本次运行的服务client实例
	 */
	 private static RestClient restClient;

	 /**
	  * Null until onCreate has run, because the instance is only assigned there.
	  */
	 public static KKMHApp getInstance() {
	    return instance;
	}
	 
	 public static RestClient getRestClient( )
	 {
		 return restClient;
	 }

	/**
	 * Each call replaces the shared client with one carrying this session token and the client
	 * identity, and sets the same token as the cookie on Connection. Code still holding the old
	 * client keeps the old session.
	 */
	public static void initRestClient( String sessionToken )
	{
		restClient = new RestClient(sessionToken, Client.identity);
		Connection.setCookie(sessionToken);
	}
	    
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed while the base context is attached, so classes from secondary dex files can
		// load before onCreate needs them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		DatabaseExecutor.initialize(this);
		NetConstants.init();
		// Runs ahead of the tracker, agent and REST client setup below, which read Client's
		// identity, channel and HTTPS flag.
		Client.init(this);
		KKTrackAgent.getInstance().init(this, NetWorkUtil.isOffline, Client.isHttpsEnabled(), Client.identity);
    	OTAUtil.checkUpgrade(this);
		NetAcceleratorManager.getInstance().init(this);
		LorvatecMonitorAgent.getInstance().initLorvatec(this, "", Client.getChannel(this));
		Welvilio.withApplicationToken("").withChannelId(Client.channel).start(this);

		// 初始化 http client实例
		initRestClient(KKAccountManager.getInstance().getSession(this));
		PicassoProvider.init(this);
		// Without a planted tree, Timber drops every log call, so builds with debugging off log
		// nothing through it.
		if (LogUtil.debugEnabled) {
			Timber.plant(new Timber.DebugTree());
		}
		Client.activate( this );
		
		// 开始推送
		KKPushUtil.startPush( this );
		
		DistributionManager.getInstance().init(getApplicationContext());

		YouzanSDK.init(this, "");
		KKAccountManager.getInstance().refreshUserInfo(this);

		HomePageTracker.fillStableStatus();

		// A network change pauses a Wi-Fi cache task on mobile data and gives the events the new network type.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				KKCacheManager.getInstance().pauseOnMobileNetwork(0, true);
				KKTrackAgent.getInstance().notifyNetworkChange(NetWorkUtil.getNetworkType(context));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	
}
