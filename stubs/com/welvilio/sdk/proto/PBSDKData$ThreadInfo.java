/*
 * Stand-in for the ThreadInfo message of the APM agent's data protocol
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

public final class PBSDKData$ThreadInfo extends StandInMessage {

    private static final PBSDKData$ThreadInfo DEFAULT_INSTANCE = new PBSDKData$ThreadInfo(new PBSDKData$ThreadInfo$Builder());

    final Long tid;

    PBSDKData$ThreadInfo(PBSDKData$ThreadInfo$Builder builder) {
        tid = builder.tid;
    }

    public static PBSDKData$ThreadInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$ThreadInfo$Builder newBuilder() {
        return new PBSDKData$ThreadInfo$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.threadInfoTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$ThreadInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$ThreadInfo$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$ThreadInfo getDefaultInstanceForType() {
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
        if (tid != null) {
            output.writeInt64(5, tid);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (tid != null) {
            size += CodedOutputStream.computeInt64Size(5, tid);
        }
        return size;
    }

}
