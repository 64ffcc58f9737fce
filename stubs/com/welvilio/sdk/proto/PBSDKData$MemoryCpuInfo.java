/*
 * Stand-in for the MemoryCpuInfo message of the APM agent's data protocol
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

public final class PBSDKData$MemoryCpuInfo extends StandInMessage {

    private static final PBSDKData$MemoryCpuInfo DEFAULT_INSTANCE = new PBSDKData$MemoryCpuInfo(new PBSDKData$MemoryCpuInfo$Builder());

    final Long startTimeUs;
    final Float appMemory;

    PBSDKData$MemoryCpuInfo(PBSDKData$MemoryCpuInfo$Builder builder) {
        startTimeUs = builder.startTimeUs;
        appMemory = builder.appMemory;
    }

    public static PBSDKData$MemoryCpuInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$MemoryCpuInfo$Builder newBuilder() {
        return new PBSDKData$MemoryCpuInfo$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.memoryCpuInfoTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$MemoryCpuInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$MemoryCpuInfo$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$MemoryCpuInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Unknown fields are not kept or written in this stub, unlike generated protobuf messages,
     * which append them in writeTo.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (startTimeUs != null) {
            output.writeInt64(1, startTimeUs);
        }
        if (appMemory != null) {
            output.writeFloat(2, appMemory);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (startTimeUs != null) {
            size += CodedOutputStream.computeInt64Size(1, startTimeUs);
        }
        if (appMemory != null) {
            size += CodedOutputStream.computeFloatSize(2, appMemory);
        }
        return size;
    }

}
