/*
 * Stand-in for the builder of the MethodInfo message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$MethodInfo$Builder extends GeneratedMessage.Builder<PBSDKData$MethodInfo$Builder> {

    Long startTimeUs;
    Long endTimeUs;
    String name;
    Long tid;

    PBSDKData$MethodInfo$Builder() {
    }

    PBSDKData$MethodInfo$Builder copyFrom(PBSDKData$MethodInfo message) {
        startTimeUs = message.startTimeUs;
        endTimeUs = message.endTimeUs;
        name = message.name;
        tid = message.tid;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.methodInfoTable;
    }

    @Override
    public PBSDKData$MethodInfo build() {
        return new PBSDKData$MethodInfo(this);
    }

    @Override
    public PBSDKData$MethodInfo buildPartial() {
        return new PBSDKData$MethodInfo(this);
    }

    @Override
    public PBSDKData$MethodInfo getDefaultInstanceForType() {
        return PBSDKData$MethodInfo.getDefaultInstance();
    }

    @Override
    public PBSDKData$MethodInfo$Builder clone() {
        return new PBSDKData$MethodInfo$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public long getStartTimeUs() {
        return startTimeUs == null ? 0L : startTimeUs;
    }

    public long getEndTimeUs() {
        return endTimeUs == null ? 0L : endTimeUs;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public long getTid() {
        return tid == null ? 0L : tid;
    }

}
