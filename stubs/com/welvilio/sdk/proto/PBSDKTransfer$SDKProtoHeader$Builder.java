/*
 * Stand-in for the builder of the SDKProtoHeader message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKTransfer$SDKProtoHeader$Builder extends GeneratedMessage.Builder<PBSDKTransfer$SDKProtoHeader$Builder> {

    String appid;
    String appVersion;
    String deviceId;
    String deviceIp;
    String sdkVersion;

    PBSDKTransfer$SDKProtoHeader$Builder() {
    }

    PBSDKTransfer$SDKProtoHeader$Builder copyFrom(PBSDKTransfer$SDKProtoHeader message) {
        appid = message.appid;
        appVersion = message.appVersion;
        deviceId = message.deviceId;
        deviceIp = message.deviceIp;
        sdkVersion = message.sdkVersion;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$SDKProtoHeader");
    }

    @Override
    public PBSDKTransfer$SDKProtoHeader build() {
        return new PBSDKTransfer$SDKProtoHeader(this);
    }

    @Override
    public PBSDKTransfer$SDKProtoHeader buildPartial() {
        return new PBSDKTransfer$SDKProtoHeader(this);
    }

    @Override
    public PBSDKTransfer$SDKProtoHeader getDefaultInstanceForType() {
        return PBSDKTransfer$SDKProtoHeader.getDefaultInstance();
    }

    @Override
    public PBSDKTransfer$SDKProtoHeader$Builder clone() {
        return new PBSDKTransfer$SDKProtoHeader$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * These setters take null here, and the field is then left out on write; generated protobuf
     * setters throw NullPointerException instead.
     */
    public PBSDKTransfer$SDKProtoHeader$Builder setAppid(String value) {
        appid = value;
        return this;
    }

    public PBSDKTransfer$SDKProtoHeader$Builder setAppVersion(String value) {
        appVersion = value;
        return this;
    }

    public PBSDKTransfer$SDKProtoHeader$Builder setDeviceId(String value) {
        deviceId = value;
        return this;
    }

    public PBSDKTransfer$SDKProtoHeader$Builder setDeviceIp(String value) {
        deviceIp = value;
        return this;
    }

    public PBSDKTransfer$SDKProtoHeader$Builder setSdkVersion(String value) {
        sdkVersion = value;
        return this;
    }

}
