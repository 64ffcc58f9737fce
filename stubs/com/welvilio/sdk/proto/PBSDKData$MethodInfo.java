/*
 * Stand-in for the MethodInfo message of the APM agent's data protocol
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

public final class PBSDKData$MethodInfo extends StandInMessage {

    private static final PBSDKData$MethodInfo DEFAULT_INSTANCE = new PBSDKData$MethodInfo(new PBSDKData$MethodInfo$Builder());

    final Long startTimeUs;
    final Long endTimeUs;
    final String name;
    final Long tid;

    PBSDKData$MethodInfo(PBSDKData$MethodInfo$Builder builder) {
        startTimeUs = builder.startTimeUs;
        endTimeUs = builder.endTimeUs;
        name = builder.name;
        tid = builder.tid;
    }

    public static PBSDKData$MethodInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$MethodInfo$Builder newBuilder() {
        return new PBSDKData$MethodInfo$Builder();
    }

    public long getStartTimeUs() {
        return startTimeUs == null ? 0L : startTimeUs;
    }

    public long getEndTimeUs() {
        return endTimeUs == null ? 0L : endTimeUs;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.methodInfoTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$MethodInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$MethodInfo$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$MethodInfo getDefaultInstanceForType() {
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
        if (endTimeUs != null) {
            output.writeInt64(2, endTimeUs);
        }
        if (name != null) {
            output.writeString(3, name);
        }
        if (tid != null) {
            output.writeInt64(4, tid);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (startTimeUs != null) {
            size += CodedOutputStream.computeInt64Size(1, startTimeUs);
        }
        if (endTimeUs != null) {
            size += CodedOutputStream.computeInt64Size(2, endTimeUs);
        }
        if (name != null) {
            size += CodedOutputStream.computeStringSize(3, name);
        }
        if (tid != null) {
            size += CodedOutputStream.computeInt64Size(4, tid);
        }
        return size;
    }

}
