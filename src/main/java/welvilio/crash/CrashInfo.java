package welvilio.crash;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.sdk.proto.PBSDKData$CrashLog$Builder;

import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds one crash's summary. It also owns a single static pending CrashLog builder that is shared
 * across threads and guarded by the static lock.
 */
public final class CrashInfo {
  private static Logger2 log = LogFactory.getLogger();
  private static PBSDKData$CrashLog$Builder pendingBuilder = null;
  private long startTime;
  private String errorDump;
  private String exceptionName;
  private String causedBy;
  private static Lock lock = new ReentrantLock();

  /**
   * Hands over the pending builder and clears it in one locked step, so each builder is returned
   * at most once. Returns null if none is pending.
   */
  public static PBSDKData$CrashLog$Builder takePendingBuilder() {
    PBSDKData$CrashLog$Builder builder = null;
    lock.lock();
    try {
      if (pendingBuilder != null) {
        builder = pendingBuilder;
        pendingBuilder = null;
        if (AgentConfig.debugEnabled) {
          log.debug("CrashInfo { " + "start='" + builder.getStartTimeUs()

              + "' " + "exceptionName='" + builder.getExceptionName()

              + "' " + "causedBy='" + builder.getCausedBy()

              + "' " + "errorDump='" + builder.getErrordump()

              + "' " + "activityStream='" + builder.getActivityStream()
              + "' " + "}");
        }
      }
    } finally {
      lock.unlock();
    }
    return builder;
  }


  /**
   * Overwrites any builder still pending, so only the most recent crash survives until it is
   * taken.
   */
  public static void setPendingBuilder(PBSDKData$CrashLog$Builder builder) {
    lock.lock();
    try {
      CrashInfo.pendingBuilder = builder;
    } finally {
      lock.unlock();
    }
  }

  public final void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public final void setErrorDump(String errorDump) {
    this.errorDump = errorDump;
  }

  public final long getStartTime() {
    return this.startTime;
  }

  public final void setExceptionName(String exceptionName) {
    this.exceptionName = exceptionName;
  }

  public final String getErrorDump() {
    return this.errorDump;
  }

  public final void setCausedBy(String causedBy) {
    this.causedBy = causedBy;
  }

  public final String getExceptionName() {
    return this.exceptionName;
  }

  public final String getCausedBy() {
    return this.causedBy;
  }

  @Override
  public final String toString() {
    return "CrashInfo { start='" + this.startTime + "' " + "errordump='\n" +
        this.errorDump + "' " + "}";
  }

}
