package welvilio.crash;

import java.util.Random;
import java.util.UUID;

public final class Crash {
  private String message;
  private byte[] data;
  private UUID uuid;
  private final Random random = new Random();
  private CrashInfo info;

  public Crash(String message, byte[] data) {
    this.message = message;
    this.data = data;
  }

  /**
   * Reduces the throwable to its innermost cause, then builds a random UUID and fills a new
   * CrashInfo. The thread list returned by captureAll is not kept.
   */
  public Crash(Throwable throwable, long startTime) {
    throwable = getRootCause(throwable);
    this.uuid = new UUID(this.random.nextLong(), this.random.nextLong());
    this.info = new CrashInfo();
    ThreadInfo.captureAll(throwable, this.info, startTime);
  }

  /**
   * Follows getCause() until it returns null. The returned throwable is the deepest one in the
   * chain, or the argument itself if it has no cause.
   */
  private static Throwable getRootCause(Throwable cause) {
    while (true) {
      Throwable tmp = cause.getCause();
      if (tmp == null) {
        break;
      }
      cause = tmp;
    }
    return cause;
  }

  public final String getMessage() {
    return this.message;
  }

  public final byte[] getData() {
    return this.data;
  }

  public final UUID getUuid() {
    return this.uuid;
  }

  @Override
  public final String toString() {
    return "Crash { uuid='" + this.uuid + "\n" + "	" + this.info
        + " }";
  }
}
