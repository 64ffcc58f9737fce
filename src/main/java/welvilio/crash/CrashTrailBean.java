package welvilio.crash;

public final class CrashTrailBean {
  private String className = null;
  private String methodName;
  private String viewId;
  private String tagInfo;
  private long trailTime;
  private String extraMessage;

  /**
   * All fields are taken from the arguments.
   */
  public CrashTrailBean(String className, String methodName, String viewId, String tagInfo, long trailTime, String extraMessage) {
    this.className = className;
    this.methodName = methodName;
    this.viewId = viewId;
    this.tagInfo = tagInfo;
    this.trailTime = trailTime;
    this.extraMessage = extraMessage;
  }

  @Override
  public String toString() {
    return "CrashTrailBean [className=" + this.className + ", MethodName=" +
        this.methodName + ", viewId=" + this.viewId + ", tagInfo=" + this.tagInfo + ", trailTime=" + this.trailTime + ", extraMessage=" + this.extraMessage + "]";
  }
}
