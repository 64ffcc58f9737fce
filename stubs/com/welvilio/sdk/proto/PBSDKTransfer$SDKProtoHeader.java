/*
 * Stand-in for the SDKProtoHeader message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;

public final class PBSDKTransfer$SDKProtoHeader extends StandInMessage {

    private static final PBSDKTransfer$SDKProtoHeader DEFAULT_INSTANCE = new PBSDKTransfer$SDKProtoHeader(new PBSDKTransfer$SDKProtoHeader$Builder());

    final String appid;
    final String appVersion;
    final String deviceId;
    final String deviceIp;
    final String sdkVersion;

    PBSDKTransfer$SDKProtoHeader(PBSDKTransfer$SDKProtoHeader$Builder builder) {
        appid = builder.appid;
        appVersion = builder.appVersion;
        deviceId = builder.deviceId;
        deviceIp = builder.deviceIp;
        sdkVersion = builder.sdkVersion;
    }

    public static PBSDKTransfer$SDKProtoHeader getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKTransfer$SDKProtoHeader$Builder newBuilder() {
        return new PBSDKTransfer$SDKProtoHeader$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$SDKProtoHeader");
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$SDKProtoHeader$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$SDKProtoHeader$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKTransfer$SDKProtoHeader getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (appid != null) {
            output.writeString(1, appid);
        }
        if (appVersion != null) {
            output.writeString(2, appVersion);
        }
        if (deviceId != null) {
            output.writeString(3, deviceId);
        }
        if (deviceIp != null) {
            output.writeString(4, deviceIp);
        }
        if (sdkVersion != null) {
            output.writeString(5, sdkVersion);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (appid != null) {
            size += CodedOutputStream.computeStringSize(1, appid);
        }
        if (appVersion != null) {
            size += CodedOutputStream.computeStringSize(2, appVersion);
        }
        if (deviceId != null) {
            size += CodedOutputStream.computeStringSize(3, deviceId);
        }
        if (deviceIp != null) {
            size += CodedOutputStream.computeStringSize(4, deviceIp);
        }
        if (sdkVersion != null) {
            size += CodedOutputStream.computeStringSize(5, sdkVersion);
        }
        return size;
    }

}
