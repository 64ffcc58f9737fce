/*
 * Stand-in for the DeviceStateInfo message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;

public final class PBSDKData$DeviceStateInfo extends StandInMessage {

    private static final PBSDKData$DeviceStateInfo DEFAULT_INSTANCE = new PBSDKData$DeviceStateInfo(new PBSDKData$DeviceStateInfo$Builder());

    final PBSDKData$AccessMode accessMode;
    final Float appMemory;

    PBSDKData$DeviceStateInfo(PBSDKData$DeviceStateInfo$Builder builder) {
        accessMode = builder.accessMode;
        appMemory = builder.appMemory;
    }

    public static PBSDKData$DeviceStateInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$DeviceStateInfo$Builder newBuilder() {
        return new PBSDKData$DeviceStateInfo$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.deviceStateInfoTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$DeviceStateInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$DeviceStateInfo$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$DeviceStateInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (accessMode != null) {
            output.writeEnum(4, accessMode.getNumber());
        }
        if (appMemory != null) {
            output.writeFloat(6, appMemory);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (accessMode != null) {
            size += CodedOutputStream.computeEnumSize(4, accessMode.getNumber());
        }
        if (appMemory != null) {
            size += CodedOutputStream.computeFloatSize(6, appMemory);
        }
        return size;
    }

}
