/*
 * Stand-in for the Session message of the APM agent's data protocol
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

public final class PBSDKData$Session extends StandInMessage {

    private static final PBSDKData$Session DEFAULT_INSTANCE = new PBSDKData$Session(new PBSDKData$Session$Builder());

    final String sessionId;
    final String sessionName;
    final String kv;
    final Long callTimeUs;
    final PBSDKData$DeviceStateInfo deviceStateInfo;

    PBSDKData$Session(PBSDKData$Session$Builder builder) {
        sessionId = builder.sessionId;
        sessionName = builder.sessionName;
        kv = builder.kv;
        callTimeUs = builder.callTimeUs;
        deviceStateInfo = builder.deviceStateInfoBuilder == null ? null : builder.deviceStateInfoBuilder.build();
    }

    public static PBSDKData$Session getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$Session$Builder newBuilder() {
        return new PBSDKData$Session$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.sessionTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$Session$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$Session$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$Session getDefaultInstanceForType() {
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
        if (sessionId != null) {
            output.writeString(1, sessionId);
        }
        if (sessionName != null) {
            output.writeString(2, sessionName);
        }
        if (kv != null) {
            output.writeString(5, kv);
        }
        if (callTimeUs != null) {
            output.writeInt64(6, callTimeUs);
        }
        if (deviceStateInfo != null) {
            output.writeMessage(7, deviceStateInfo);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (sessionId != null) {
            size += CodedOutputStream.computeStringSize(1, sessionId);
        }
        if (sessionName != null) {
            size += CodedOutputStream.computeStringSize(2, sessionName);
        }
        if (kv != null) {
            size += CodedOutputStream.computeStringSize(5, kv);
        }
        if (callTimeUs != null) {
            size += CodedOutputStream.computeInt64Size(6, callTimeUs);
        }
        if (deviceStateInfo != null) {
            size += CodedOutputStream.computeMessageSize(7, deviceStateInfo);
        }
        return size;
    }

}
