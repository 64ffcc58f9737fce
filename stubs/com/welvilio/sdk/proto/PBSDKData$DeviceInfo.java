/*
 * Stand-in for the DeviceInfo message of the APM agent's data protocol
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

public final class PBSDKData$DeviceInfo extends StandInMessage {

    private static final PBSDKData$DeviceInfo DEFAULT_INSTANCE = new PBSDKData$DeviceInfo(new PBSDKData$DeviceInfo$Builder());

    final String osVersion;
    final String bandName;
    final String model;
    final String language;

    PBSDKData$DeviceInfo(PBSDKData$DeviceInfo$Builder builder) {
        osVersion = builder.osVersion;
        bandName = builder.bandName;
        model = builder.model;
        language = builder.language;
    }

    public static PBSDKData$DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$DeviceInfo$Builder newBuilder() {
        return new PBSDKData$DeviceInfo$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.deviceInfoTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$DeviceInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$DeviceInfo$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$DeviceInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (osVersion != null) {
            output.writeString(1, osVersion);
        }
        if (bandName != null) {
            output.writeString(4, bandName);
        }
        if (model != null) {
            output.writeString(5, model);
        }
        if (language != null) {
            output.writeString(11, language);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (osVersion != null) {
            size += CodedOutputStream.computeStringSize(1, osVersion);
        }
        if (bandName != null) {
            size += CodedOutputStream.computeStringSize(4, bandName);
        }
        if (model != null) {
            size += CodedOutputStream.computeStringSize(5, model);
        }
        if (language != null) {
            size += CodedOutputStream.computeStringSize(11, language);
        }
        return size;
    }

}
