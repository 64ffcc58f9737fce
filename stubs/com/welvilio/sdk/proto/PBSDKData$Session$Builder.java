/*
 * Stand-in for the builder of the Session message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$Session$Builder extends GeneratedMessage.Builder<PBSDKData$Session$Builder> {

    String sessionId;
    String sessionName;
    String kv;
    Long callTimeUs;
    PBSDKData$DeviceStateInfo$Builder deviceStateInfoBuilder;

    PBSDKData$Session$Builder() {
    }

    PBSDKData$Session$Builder copyFrom(PBSDKData$Session message) {
        sessionId = message.sessionId;
        sessionName = message.sessionName;
        kv = message.kv;
        callTimeUs = message.callTimeUs;
        deviceStateInfoBuilder = message.deviceStateInfo == null ? null : message.deviceStateInfo.toBuilder();
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.sessionTable;
    }

    @Override
    public PBSDKData$Session build() {
        return new PBSDKData$Session(this);
    }

    @Override
    public PBSDKData$Session buildPartial() {
        return new PBSDKData$Session(this);
    }

    @Override
    public PBSDKData$Session getDefaultInstanceForType() {
        return PBSDKData$Session.getDefaultInstance();
    }

    @Override
    public PBSDKData$Session$Builder clone() {
        return new PBSDKData$Session$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    /**
     * In this stub a null value is stored and leaves the field unset, and setSessionName and setKv
     * do the same. Generated protobuf setters throw NullPointerException instead.
     */
    public PBSDKData$Session$Builder setSessionId(String value) {
        sessionId = value;
        return this;
    }

    public String getSessionName() {
        return sessionName == null ? "" : sessionName;
    }

    public PBSDKData$Session$Builder setSessionName(String value) {
        sessionName = value;
        return this;
    }

    public String getKv() {
        return kv == null ? "" : kv;
    }

    public PBSDKData$Session$Builder setKv(String value) {
        kv = value;
        return this;
    }

    public long getCallTimeUs() {
        return callTimeUs == null ? 0L : callTimeUs;
    }

    public PBSDKData$Session$Builder setCallTimeUs(long value) {
        callTimeUs = value;
        return this;
    }

    public PBSDKData$Session$Builder setDeviceStateInfo(PBSDKData$DeviceStateInfo value) {
        deviceStateInfoBuilder = value.toBuilder();
        return this;
    }

    public PBSDKData$Session$Builder setDeviceStateInfo(PBSDKData$DeviceStateInfo$Builder builderForValue) {
        deviceStateInfoBuilder = builderForValue.build().toBuilder();
        return this;
    }

}
