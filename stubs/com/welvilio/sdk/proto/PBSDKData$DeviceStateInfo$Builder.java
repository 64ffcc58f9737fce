/*
 * Stand-in for the builder of the DeviceStateInfo message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$DeviceStateInfo$Builder extends GeneratedMessage.Builder<PBSDKData$DeviceStateInfo$Builder> {

    PBSDKData$AccessMode accessMode;
    Float appMemory;

    PBSDKData$DeviceStateInfo$Builder() {
    }

    PBSDKData$DeviceStateInfo$Builder copyFrom(PBSDKData$DeviceStateInfo message) {
        accessMode = message.accessMode;
        appMemory = message.appMemory;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.deviceStateInfoTable;
    }

    @Override
    public PBSDKData$DeviceStateInfo build() {
        return new PBSDKData$DeviceStateInfo(this);
    }

    @Override
    public PBSDKData$DeviceStateInfo buildPartial() {
        return new PBSDKData$DeviceStateInfo(this);
    }

    @Override
    public PBSDKData$DeviceStateInfo getDefaultInstanceForType() {
        return PBSDKData$DeviceStateInfo.getDefaultInstance();
    }

    @Override
    public PBSDKData$DeviceStateInfo$Builder clone() {
        return new PBSDKData$DeviceStateInfo$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Null is kept and leaves the field unwritten, unlike protobuf's enum setter, which throws
     * NullPointerException.
     */
    public PBSDKData$DeviceStateInfo$Builder setAccessMode(PBSDKData$AccessMode value) {
        accessMode = value;
        return this;
    }

    public PBSDKData$DeviceStateInfo$Builder setAppMemory(float value) {
        appMemory = value;
        return this;
    }

}
