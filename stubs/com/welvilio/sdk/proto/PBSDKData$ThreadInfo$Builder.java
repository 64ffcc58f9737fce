/*
 * Stand-in for the builder of the ThreadInfo message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$ThreadInfo$Builder extends GeneratedMessage.Builder<PBSDKData$ThreadInfo$Builder> {

    Long tid;

    PBSDKData$ThreadInfo$Builder() {
    }

    PBSDKData$ThreadInfo$Builder copyFrom(PBSDKData$ThreadInfo message) {
        tid = message.tid;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.threadInfoTable;
    }

    @Override
    public PBSDKData$ThreadInfo build() {
        return new PBSDKData$ThreadInfo(this);
    }

    @Override
    public PBSDKData$ThreadInfo buildPartial() {
        return new PBSDKData$ThreadInfo(this);
    }

    @Override
    public PBSDKData$ThreadInfo getDefaultInstanceForType() {
        return PBSDKData$ThreadInfo.getDefaultInstance();
    }

    @Override
    public PBSDKData$ThreadInfo$Builder clone() {
        return new PBSDKData$ThreadInfo$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public long getTid() {
        return tid == null ? 0L : tid;
    }

}
