/*
 * Stand-in for the NetResult message of the APM agent's data protocol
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

public final class PBSDKData$NetResult extends StandInMessage {

    private static final PBSDKData$NetResult DEFAULT_INSTANCE = new PBSDKData$NetResult(new PBSDKData$NetResult$Builder());

    final Integer dnsTimeUs;
    final Integer connectTimeUs;
    final Integer ssltimeUs;
    final Integer responseTimeUs;
    final Long endTimeUs;

    PBSDKData$NetResult(PBSDKData$NetResult$Builder builder) {
        dnsTimeUs = builder.dnsTimeUs;
        connectTimeUs = builder.connectTimeUs;
        ssltimeUs = builder.ssltimeUs;
        responseTimeUs = builder.responseTimeUs;
        endTimeUs = builder.endTimeUs;
    }

    public static PBSDKData$NetResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$NetResult$Builder newBuilder() {
        return new PBSDKData$NetResult$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.netResultTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$NetResult$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$NetResult$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$NetResult getDefaultInstanceForType() {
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
        if (dnsTimeUs != null) {
            output.writeInt32(8, dnsTimeUs);
        }
        if (connectTimeUs != null) {
            output.writeInt32(9, connectTimeUs);
        }
        if (ssltimeUs != null) {
            output.writeInt32(10, ssltimeUs);
        }
        if (responseTimeUs != null) {
            output.writeInt32(12, responseTimeUs);
        }
        if (endTimeUs != null) {
            output.writeInt64(14, endTimeUs);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (dnsTimeUs != null) {
            size += CodedOutputStream.computeInt32Size(8, dnsTimeUs);
        }
        if (connectTimeUs != null) {
            size += CodedOutputStream.computeInt32Size(9, connectTimeUs);
        }
        if (ssltimeUs != null) {
            size += CodedOutputStream.computeInt32Size(10, ssltimeUs);
        }
        if (responseTimeUs != null) {
            size += CodedOutputStream.computeInt32Size(12, responseTimeUs);
        }
        if (endTimeUs != null) {
            size += CodedOutputStream.computeInt64Size(14, endTimeUs);
        }
        return size;
    }

}
