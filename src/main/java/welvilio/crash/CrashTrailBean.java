package welvilio.crash;

public final class CrashTrailBean {
  private String className = null;
  private String methodName;
  private String viewId;
  private String tagInfo;
  private long trailTime;
  private String extraMessage;

  /**
   * Only methodName is taken from the arguments. className stays null, and the other fields are
   * set to null or 0 whatever is passed.
   */
  public CrashTrailBean(String className, String methodName, String viewId, String tagInfo, long trailTime, String extraMessage) {
    this.methodName = methodName;
    this.viewId = null;
    this.tagInfo = null;
    this.trailTime = 0L;
    this.extraMessage = null;
  }

  @Override
  public String toString() {
    return "CrashTrailBean [className=" + this.className + ", MethodName=" +
        this.methodName + ", viewId=" + this.viewId + ", tagInfo=" + this.tagInfo + ", trailTime=" + this.trailTime + ", extraMessage=" + this.extraMessage + "]";
  }
}
