/*
 * Stand-in for the builder of the CrashLog message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$CrashLog$Builder extends GeneratedMessage.Builder<PBSDKData$CrashLog$Builder> {

    Long startTimeUs;
    String errordump;
    String exceptionName;
    String causedBy;
    String activityStream;
    String appName;
    PBSDKData$DeviceStateInfo$Builder devStateBuilder;
    String crashGuid;

    PBSDKData$CrashLog$Builder() {
    }

    PBSDKData$CrashLog$Builder copyFrom(PBSDKData$CrashLog message) {
        startTimeUs = message.startTimeUs;
        errordump = message.errordump;
        exceptionName = message.exceptionName;
        causedBy = message.causedBy;
        activityStream = message.activityStream;
        appName = message.appName;
        devStateBuilder = message.devState == null ? null : message.devState.toBuilder();
        crashGuid = message.crashGuid;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.crashLogTable;
    }

    @Override
    public PBSDKData$CrashLog build() {
        return new PBSDKData$CrashLog(this);
    }

    @Override
    public PBSDKData$CrashLog buildPartial() {
        return new PBSDKData$CrashLog(this);
    }

    @Override
    public PBSDKData$CrashLog getDefaultInstanceForType() {
        return PBSDKData$CrashLog.getDefaultInstance();
    }

    @Override
    public PBSDKData$CrashLog$Builder clone() {
        return new PBSDKData$CrashLog$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public long getStartTimeUs() {
        return startTimeUs == null ? 0L : startTimeUs;
    }

    public PBSDKData$CrashLog$Builder setStartTimeUs(long value) {
        startTimeUs = value;
        return this;
    }

    public String getErrordump() {
        return errordump == null ? "" : errordump;
    }

    /**
     * Null is kept here and leaves the field unwritten; protobuf's generated string setters throw
     * NullPointerException instead. The same holds for every string setter in this builder.
     */
    public PBSDKData$CrashLog$Builder setErrordump(String value) {
        errordump = value;
        return this;
    }

    public String getExceptionName() {
        return exceptionName == null ? "" : exceptionName;
    }

    public PBSDKData$CrashLog$Builder setExceptionName(String value) {
        exceptionName = value;
        return this;
    }

    public String getCausedBy() {
        return causedBy == null ? "" : causedBy;
    }

    public PBSDKData$CrashLog$Builder setCausedBy(String value) {
        causedBy = value;
        return this;
    }

    public String getActivityStream() {
        return activityStream == null ? "" : activityStream;
    }

    public PBSDKData$CrashLog$Builder setActivityStream(String value) {
        activityStream = value;
        return this;
    }

    public PBSDKData$CrashLog$Builder setAppName(String value) {
        appName = value;
        return this;
    }

    public PBSDKData$CrashLog$Builder setDevState(PBSDKData$DeviceStateInfo value) {
        devStateBuilder = value.toBuilder();
        return this;
    }

    public PBSDKData$CrashLog$Builder setDevState(PBSDKData$DeviceStateInfo$Builder builderForValue) {
        devStateBuilder = builderForValue.build().toBuilder();
        return this;
    }

    public PBSDKData$CrashLog$Builder setCrashGuid(String value) {
        crashGuid = value;
        return this;
    }

}
