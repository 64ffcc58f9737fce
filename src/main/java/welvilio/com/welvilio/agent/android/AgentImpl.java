package welvilio.com.welvilio.agent.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import welvilio.lifecycle.AgentStateListener;
import welvilio.lifecycle.ActivityMonitor;
import welvilio.lifecycle.AgentStatusHolder;
import welvilio.lifecycle.AppStateListener;
import welvilio.lifecycle.ForegroundState;
import welvilio.hook.NetHooks;
import welvilio.com.welvilio.agent.android.harvest.ActivityCollector;
import welvilio.com.welvilio.agent.android.harvest.ActivityTracker;
import welvilio.com.welvilio.agent.android.harvest.DataUploader;
import welvilio.com.welvilio.agent.android.harvest.HarvestConfig;
import welvilio.com.welvilio.agent.android.harvest.HarvestController;
import welvilio.com.welvilio.agent.android.harvest.HarvestData;
import welvilio.com.welvilio.agent.android.harvest.Harvester;
import welvilio.com.welvilio.agent.android.harvest.StateMonitor;
import welvilio.com.welvilio.agent.android.harvest.UploadResponseManager;
import welvilio.com.welvilio.agent.android.util.UiCallbackListener;
import welvilio.crash.CrashThreadHolder;
import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;
import welvilio.net.NetCapturer;

import com.welvilio.agent.android.Agent;
import com.welvilio.agent.android.AgentConfig;
import com.welvilio.agent.android.AgentCore;
import com.welvilio.agent.android.EventRecorder;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.util.NativeTcpPing;
import com.welvilio.sdk.proto.PBSDKData$AccessMode;

import java.net.MalformedURLException;
import java.text.MessageFormat;

public final class AgentImpl
    implements AppStateListener, AgentStateListener, AgentCore {
  static boolean enabled = true;
  public static boolean debug = false;
  public final static Logger2 log = LogFactory.getLogger();
  static int responseCode;
  private final long startElapsedRealtime = SystemClock.elapsedRealtime();
  private boolean started = false;
  private boolean running = true;
  static AgentConfig agentConfig = null;
  Worker worker;
  static NetCapturer capturer;
  ActivityTracker activityTracker;
  Handler uiHandler;
  UiCallbackListener componentCallbacks = null;
  StateMonitor stateMonitor;
  Thread initThread;
  private ConfigThread configThread;
  private HandlerThread handlerThread = null;
  private Handler workerHandler;
  boolean reconfigPending;
  static HarvestController harvestController = null;
  static Context appContext;

  /**
   * Order matters. appContext and agentConfig must be set before HarvestController and
   * ConfigThread read them, and the handler thread must be running before its Looper is used.
   */
  private AgentImpl(Context context, AgentConfig config) throws MalformedURLException {

    this.reconfigPending = false;
    this.initThread = new InitThread(this);

    // Stores the application context rather than an Activity, so the static field does not hold an
    // Activity.
    if ((!(context instanceof Application))) {
      context = context.getApplicationContext();
    }
    appContext = context;

    agentConfig = config;

    harvestController = new HarvestController(this);

    this.configThread = new ConfigThread(this);
    this.configThread.start();


    if (config.isNetHookEnabled()) {
      this.activityTracker = new ActivityTracker(this);
      NetHooks.register(agentConfig, this);
      AgentConfig.setContext(appContext);
    }


    this.handlerThread = new HandlerThread("WelvilioHandlerThread");
    this.handlerThread.start();
    this.workerHandler = new AgentHandler(this, this.handlerThread.getLooper());


    // On JVM exit, ExitThread uploads any pending report and then calls shutdown.
    Runtime.getRuntime().addShutdownHook(new ExitThread(this));

    // Only online mode initialises the capturer here. In offline mode it is created later by
    // InitThread.
    if ((config.isNetHookEnabled()) && (!agentConfig.isOffline())) {
      capturer = new NetCapturer(this, agentConfig);
      if (!capturer.initialize()) {

        enabled = false;
        log.warn("BRAgent initialize net hook exception!");
        capturer.start();
        shutdown();
      }
    }
    // When offline, capturer is still null at this point, so start() is reached only if it was
    // created above.
    if (enabled) {
      if (capturer != null) {
        capturer.start();
      }
      this.worker = new Worker(this);
      this.worker.start();

      HarvestController.init();

      this.stateMonitor = StateMonitor.getInstance();

      CrashThreadHolder.getInstance();

      String[] pingHost = new String[]{agentConfig.getPingHost()};

      // Pinging and the mobile/Wi-Fi monitors are mutually exclusive: the mode is chosen by
      // isPingEnabled, then by the current access mode.
      if (config.isNetHookEnabled() && enabled && agentConfig
                                                      .isPingEnabled()) {
        NativeTcpPing.getInstance().startPing(pingHost, 4000, agentConfig
                                                                  .getPingInterval(), 1, 30);
      }
      PBSDKData$AccessMode mode = this.stateMonitor.getAccessMode();
      if ((config.isNetHookEnabled()) && (enabled) && (!agentConfig
                                                            .isPingEnabled()) &&
          (mode != PBSDKData$AccessMode.Wifi)) {
        this.stateMonitor.enableMobile();
      }
      if ((config.isNetHookEnabled()) && (enabled) && (!agentConfig
                                                            .isPingEnabled()) &&
          (mode == PBSDKData$AccessMode.Wifi)) {
        this.stateMonitor.enableWifi();
      }
      this.stateMonitor.startListening();
      this.stateMonitor.startPhoneState();

      // A result of 0 from checkPermission means the permission is granted.
      if ((agentConfig.isLocationEnabled()) &&
          (appContext.getPackageManager()
               .checkPermission("android.permission.ACCESS_FINE_LOCATION", appContext
                    .getPackageName()) == 0)) {
        this.stateMonitor.registerLocationListener();
        this.stateMonitor.startLocationUpdates();
      }

      AgentStatusHolder.getInstance().register(this);
      ActivityMonitor.getInstance().register(this);

      AgentConfig.logger.debug(MessageFormat
                                   .format("BRAgent v{0}, BRCRewriter v{1}", new Object[]{Agent.getAgentVersion(), Agent
                                                                                                                        .getClassRewriterVersion()}));
      AgentConfig.setHarvestController(harvestController);
    }
  }

  /**
   * Builds the agent and registers it with Agent, AgentConfig and Worker before any start.
   * Agent.start() runs only when the config reports not enabled while the static flag is still on.
   */
  public static void install(Context context, AgentConfig config) throws MalformedURLException {
    AgentImpl agentImpl = new AgentImpl(context, config);
    Agent.setImpl(agentImpl);
    AgentConfig.setAgentImpl(agentImpl);
    Worker.setAgent(agentImpl);

    if ((!config.isEnabled()) &&
        (enabled)) {
      Agent.start();
    }
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static AgentImpl getInstance() {
    return (AgentImpl) Agent.getImpl();
  }

  /** The response code of the last upload response. */
  public static void setResponseCode(int code) {
    responseCode = code;
  }

  public final long getStartUptime() {
    return agentConfig.getStartUptime();
  }

  public final long getStartElapsedRealtime() {
    return this.startElapsedRealtime;
  }

  @Override
  public final HarvestData getHarvestData() {
    return harvestController.getHarvestData();
  }

  @Override
  public final ActivityCollector getActivityCollector() {
    return harvestController.getHarvester().getCollector();
  }

  @Override
  public final Harvester getHarvest() {
    return harvestController.getHarvester();
  }

  @Override
  public final void resetForBackground() {
    log.debug("Set background state -- reset response and timer");

    HarvestConfig harvestConfig = harvestController.getConfig();

    UploadResponseManager responseManager = harvestController
        .getResponseManager();

    DataUploader dataUploader = harvestController.getDataUploader();

    harvestConfig.reset();
    harvestConfig.setTimerRunning(true);
    harvestConfig.setRequested(false);

    responseManager.setNeedTrace(true);
    responseManager.setHasResponse(false);

    dataUploader.setActionTrace(false);
  }

  /**
   * Leaving the foreground shuts the agent down and kills the whole process.
   */
  @Override
  public final void onForegroundCheck(ForegroundState state) {
    if (ForegroundState.IN_FOREGROUND == state) {
      log.debug("new check foreground");
      return;
    }
    log.debug("new check background -- left");
    log.debug("User left app, agent exit actively...");
    shutdown();
    android.os.Process.killProcess(android.os.Process.myPid());
  }


  /**
   * Always sets the flag to true; the argument is ignored. InitThread reads the flag at its end to
   * send message 3.
   */
  public final void setReconfigPending(boolean isChange) {
    this.reconfigPending = true;
  }

  @Override
  public final boolean isRunning() {
    return this.running;
  }

  @Override
  public final boolean isEnabled() {
    return enabled;
  }

  @Override
  public final void startInit() {
    this.initThread.start();
    this.started = true;
  }

  @Override
  public final Worker getWorker() {
    return this.worker;
  }

  @Override
  public final Handler getUiHandler() {
    return this.uiHandler;
  }

  @Override
  public final Handler getWorkerHandler() {
    return this.workerHandler;
  }

  @Override
  public final Thread getInitThread() {
    return this.initThread;
  }

  @Override
  public final AgentConfig getAgentConfig() {
    return agentConfig;
  }

  @Override
  public final HarvestController getHarvestController() {
    return harvestController;
  }

  @Override
  public final ActivityTracker getActivityTracker() {
    return this.activityTracker;
  }

  /**
   * Holds AgentConfig.lock for the whole teardown. running is cleared even when the early return
   * skips the release steps.
   */
  @Override
  public final void shutdown() {
    AgentConfig.lock.lock();
    try {
      this.running = false;
      if (!agentConfig.isEnabled()) {
        return;
      }
      log.debug("Exit Welvilio agent, release resource ...");

      this.agentConfig.setActive(false);

      AgentStatusHolder.getInstance().unregister(this);
      ActivityMonitor.getInstance().unregister(this);
      // Drops queued messages of types 3, 4, 8 and 9 so they do not run after teardown.
      this.workerHandler.removeMessages(3);
      this.workerHandler.removeMessages(4);


      this.workerHandler.removeMessages(8);
      this.workerHandler.removeMessages(9);
      if (this.initThread.isAlive()) {
        log.debug("Stop initThread ...");
        this.initThread.interrupt();
      }
      if (this.configThread.isAlive()) {
        log.debug("Stop configThread ...");
        // Falls back to interrupt() when cancel() returns false.
        boolean flag = this.configThread.cancel();
        if (!flag) {
          this.configThread.interrupt();
        }
      }


      if (this.stateMonitor != null) {
        log.debug("Unregister broadcast receiver ...");
        this.stateMonitor.unregisterReceiver();
      }

      if ((Build.VERSION.SDK_INT >= 14) && (appContext != null) && (this.componentCallbacks != null)) {
        log.debug("Unregister ui callback listener ...");
        appContext.unregisterComponentCallbacks(this.componentCallbacks);
      }

      if (capturer != null) {
        log.debug("Release capturer ...");
        capturer.release();
      }
      if (this.stateMonitor != null) {
        log.debug("Unregister Ping listener ...");
        this.stateMonitor.removePingListener();
        this.stateMonitor.clearPingCallbacks();
      }

      if (NativeTcpPing.getInstance() != null) {
        NativeTcpPing.getInstance().stopPing();
      }
      if (harvestController.getConfig().getTimer() != null) {
        log.debug("Release dataTimer ...");
        harvestController.getConfig().getTimer().shutdown();
      }
      // Quitting the handler thread makes the workerHandler stop delivering messages.
      if (this.handlerThread != null) {
        this.handlerThread.quit();
      }
      if (this.worker != null) {
        log.debug("Stop worker ...");
        this.worker.release();
      }
      ActivityInfo.resetActivities();
      System.gc();
      System.runFinalization();
    } catch (Exception exception) {
      log.error("Exit exception", exception);
    } finally {
      AgentConfig.lock.unlock();
    }
  }

  public final boolean isStarted() {
    return this.started;
  }

  @Override
  public final void sendActivityUpdate() {
    if (this.agentConfig.isEnabled() && ActivityInfo.isCodeInserted()) {
      this.uiHandler.sendEmptyMessage(2);
    }
  }

  /**
   * While in the background, resets config request state and flushes pending config (9) or
   * requests (4). Message 6 and the exit time are recorded only once the harvest timer has
   * expired.
   */
  @Override
  public final void onAppPaused() {
    if (this.agentConfig.isEnabled()) {
      log.debug("Set background state -- reset config request and timer");
      harvestController.setConfigRequested(false);
      harvestController.setConfigTimerRunning(true);

      if (this.worker.hasPendingConfig()) {
        this.uiHandler.sendEmptyMessage(9);
      }
      if (this.worker.hasPendingRequest()) {
        this.uiHandler.sendEmptyMessage(4);
      }

      ActivityInfo.resetActivities();
      System.gc();

      if ((harvestController.getConfig().isTimerExpired()) &&
          (ActivityInfo.isCodeInserted())) {
        this.uiHandler.sendEmptyMessage(6);

        // Exit time equals uptime since agent start plus the timer value. For example, 5000 ms
        // plus 3000 ms gives 8000.
        EventRecorder.record("exitTime", SystemClock.uptimeMillis() - this.agentConfig
                                                                          .getStartTime() +
            harvestController.getConfig().getTimerValue());
      }
    }
  }
}
