package welvilio.crash;

import android.os.SystemClock;

import welvilio.com.welvilio.agent.android.harvest.StateMonitor;
import welvilio.logging.LogFactory;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.sdk.proto.PBSDKData$CrashLog;
import com.welvilio.sdk.proto.PBSDKData$CrashLog$Builder;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ThreadInfo {
  private long threadId;
  private String threadName;
  private int threadPriority;
  private String state;
  private StackTraceElement[] stackTrace;
  private long startTime;
  private static Lock lock = new ReentrantLock();

  /**
   * Snapshot of some other thread. The stack trace comes from Thread.getAllStackTraces(), not from
   * the thread itself.
   */
  private ThreadInfo(Thread thread, StackTraceElement[] stackTrace) {

    threadId = thread.getId();
    threadName = thread.getName();
    threadPriority = thread.getPriority();
    this.stackTrace = stackTrace;
    state = thread.getState().toString();
  }

  /**
   * Describes the crashing thread, which is assumed to be the current one. When the throwable has
   * a non-empty stack trace, it fills crashInfo and publishes a CrashLog builder as pending.
   */
  private ThreadInfo(Throwable throwable, CrashInfo crashInfo, long startTime) {

    threadId = Thread.currentThread().getId();
    threadName = Thread.currentThread().getName();
    threadPriority = Thread.currentThread().getPriority();
    stackTrace = throwable.getStackTrace();
    state = Thread.currentThread().getState().toString();
    if (stackTrace != null && stackTrace.length > 0) {

      String traceLines = "";
      String traceLine;

      for (int i = 0; i < stackTrace.length; i++) {
        traceLine = "at " + stackTrace[i] + "\r\n";
        traceLines = traceLines + traceLine;
      }


      String traceShort = "Caused by: " + throwable.getClass().getName();


      // For "Caused by: java.lang.IllegalStateException", splitting on dots and taking the last
      // part gives "IllegalStateException".
      String[] shortDatas = traceShort.split("\\.");


      String etraceShort = shortDatas[(shortDatas.length - 1)];


      String message = throwable.getMessage();

      // A null or empty message still leaves a trailing ':' so the format stays uniform.
      if (message != null && message.length() > 0) {
        traceShort = traceShort + ":" + message;
      } else {
        traceShort = traceShort + ":";
      }
      String errorDump = traceShort + "\r\n" + traceLines;

      crashInfo.setStartTime(startTime);
      crashInfo.setExceptionName(etraceShort);
      crashInfo.setCausedBy(traceShort);
      crashInfo.setErrorDump(errorDump);
      if (errorDump.length() != 0) {
        PBSDKData$CrashLog$Builder builder = PBSDKData$CrashLog.newBuilder();

        // Milliseconds since agent start converted to microseconds. For example, a crash 1500 ms
        // after start gives 1500000. If the lookup throws, the -1 sentinel becomes -1000.
        this.startTime = (getRelativeTime(crashInfo.getStartTime()) * 1000L);
        builder.setStartTimeUs(this.startTime);
        builder.setCausedBy(crashInfo.getCausedBy());
        builder.setExceptionName(crashInfo.getExceptionName());
        builder.setErrordump(crashInfo.getErrorDump());
        // Must follow the startTime assignment above, because buildActivityStream uses
        // this.startTime.
        builder.setActivityStream(buildActivityStream());
        builder.setCrashGuid(UUID.randomUUID().toString());
        builder.setDevState(StateMonitor.getInstance().getDevState());
        if (AgentConfig.application != null) {
          builder
              .setAppName(AgentConfig.application.getPackageName());
        }

        CrashInfo.setPendingBuilder(builder);
      }
    }
  }

  /**
   * Returns time minus the agent start time, or -1 if reading the config throws.
   */
  private static long getRelativeTime(long time) {

    try {
      lock.lock();
      long agentStart = AgentConfig.getInstance().getStartTime();
      return time - agentStart;
    } catch (Exception exception) {

    } finally {

      lock.unlock();
    }
    return -1L;
  }


  // The last entry's start time is rewritten relative to the crash time before joining.
  private String buildActivityStream() {
    String str = "";
    ArrayList activities = ActivityInfo.getActivites();
    if (activities.size() <= 0) {
      LogFactory.getLogger().warn("No activities!");
      return str;
    }
    int i = activities.size() - 1;
    String[] parts;

    // A lone "Launcher" entry is measured against current uptime instead of the crash time.
    // Entries have the form "<time>@<name>", and one with no '@' would throw here.
    if ((i == 0) && (((String) activities.get(i)).split("@")[1]

        .equals(
            "Launcher"))) {
      parts = ((String) activities.get(i)).split("@");
      long l1 = (SystemClock.uptimeMillis() - AgentConfig.getInstance()
                                                         .getStartTime()) *
          1000L -

          Long.parseLong(parts[0]);
      return l1 + "@" + parts[1];
    }


    String[] lastParts = ((String) activities.get(i)).split("@");
    // Rewrites the last entry as the crash time minus its recorded time, then appends it back so
    // it stays last.
    long l1 = this.startTime - Long.parseLong(lastParts[0]);
    String lastEntry = l1 + "@" + lastParts[1];

    activities.remove(i);
    activities.add(lastEntry);
    for (Object activity : activities) {
      if (str.length() <= 0) {
        str = str + (String) activity;
      } else {
        str = str + ";" + (String) activity;
      }
    }
    return str;
  }

  /**
   * The crashing thread comes first. Every other live thread is added after it, skipping the
   * crashing thread's id so it is not listed twice.
   */
  public static ArrayList captureAll(Throwable throwable, CrashInfo crashInfo, long startTime) {

    ArrayList threadInfos = new ArrayList();

    ThreadInfo crashThreadInfo = new ThreadInfo(throwable, crashInfo, startTime);


    long l = crashThreadInfo.threadId;

    threadInfos.add(crashThreadInfo);
    for (Map.Entry entry : Thread.getAllStackTraces().entrySet()) {
      Thread thread = (Thread) entry.getKey();
      StackTraceElement[] elements = (StackTraceElement[]) entry.getValue();
      if (thread.getId() != l) {
        threadInfos.add(new ThreadInfo(thread, elements));
      }
    }

    return threadInfos;
  }

  @Override
  public final String toString() {
    return

        "ThreadInfo { threadId='" + this.threadId + "' " + "threadName='" +
            this.threadName + "' " + "threadPriority='" + this.threadPriority +
            "' " + "state='" + this.state + "' " + "}";
  }
}
