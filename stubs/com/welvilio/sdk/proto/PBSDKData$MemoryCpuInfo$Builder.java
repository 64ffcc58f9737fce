/*
 * Stand-in for the builder of the MemoryCpuInfo message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$MemoryCpuInfo$Builder extends GeneratedMessage.Builder<PBSDKData$MemoryCpuInfo$Builder> {

    Long startTimeUs;
    Float appMemory;

    PBSDKData$MemoryCpuInfo$Builder() {
    }

    PBSDKData$MemoryCpuInfo$Builder copyFrom(PBSDKData$MemoryCpuInfo message) {
        startTimeUs = message.startTimeUs;
        appMemory = message.appMemory;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.memoryCpuInfoTable;
    }

    @Override
    public PBSDKData$MemoryCpuInfo build() {
        return new PBSDKData$MemoryCpuInfo(this);
    }

    @Override
    public PBSDKData$MemoryCpuInfo buildPartial() {
        return new PBSDKData$MemoryCpuInfo(this);
    }

    @Override
    public PBSDKData$MemoryCpuInfo getDefaultInstanceForType() {
        return PBSDKData$MemoryCpuInfo.getDefaultInstance();
    }

    @Override
    public PBSDKData$MemoryCpuInfo$Builder clone() {
        return new PBSDKData$MemoryCpuInfo$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public long getStartTimeUs() {
        return startTimeUs == null ? 0L : startTimeUs;
    }

    public PBSDKData$MemoryCpuInfo$Builder setStartTimeUs(long value) {
        startTimeUs = value;
        return this;
    }

    public PBSDKData$MemoryCpuInfo$Builder setAppMemory(float value) {
        appMemory = value;
        return this;
    }

}
