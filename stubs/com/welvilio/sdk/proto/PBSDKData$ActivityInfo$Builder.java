/*
 * Stand-in for the builder of the ActivityInfo message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$ActivityInfo$Builder extends GeneratedMessage.Builder<PBSDKData$ActivityInfo$Builder> {

    Long startTimeUs;
    Long endTimeUs;
    String activityName;

    PBSDKData$ActivityInfo$Builder() {
    }

    PBSDKData$ActivityInfo$Builder copyFrom(PBSDKData$ActivityInfo message) {
        startTimeUs = message.startTimeUs;
        endTimeUs = message.endTimeUs;
        activityName = message.activityName;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.activityInfoTable;
    }

    @Override
    public PBSDKData$ActivityInfo build() {
        return new PBSDKData$ActivityInfo(this);
    }

    @Override
    public PBSDKData$ActivityInfo buildPartial() {
        return new PBSDKData$ActivityInfo(this);
    }

    @Override
    public PBSDKData$ActivityInfo getDefaultInstanceForType() {
        return PBSDKData$ActivityInfo.getDefaultInstance();
    }

    @Override
    public PBSDKData$ActivityInfo$Builder clone() {
        return new PBSDKData$ActivityInfo$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public long getStartTimeUs() {
        return startTimeUs == null ? 0L : startTimeUs;
    }

    public PBSDKData$ActivityInfo$Builder setStartTimeUs(long value) {
        startTimeUs = value;
        return this;
    }

    public long getEndTimeUs() {
        return endTimeUs == null ? 0L : endTimeUs;
    }

    public PBSDKData$ActivityInfo$Builder setEndTimeUs(long value) {
        endTimeUs = value;
        return this;
    }

    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }

    /**
     * Null is kept here and leaves the field unwritten, unlike protobuf's generated setter, which
     * throws NullPointerException.
     */
    public PBSDKData$ActivityInfo$Builder setActivityName(String value) {
        activityName = value;
        return this;
    }

}
