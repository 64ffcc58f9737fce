/*
 * Stand-in for the ActivityInfo message of the APM agent's data protocol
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

public final class PBSDKData$ActivityInfo extends StandInMessage {

    private static final PBSDKData$ActivityInfo DEFAULT_INSTANCE = new PBSDKData$ActivityInfo(new PBSDKData$ActivityInfo$Builder());

    final Long startTimeUs;
    final Long endTimeUs;
    final String activityName;

    PBSDKData$ActivityInfo(PBSDKData$ActivityInfo$Builder builder) {
        startTimeUs = builder.startTimeUs;
        endTimeUs = builder.endTimeUs;
        activityName = builder.activityName;
    }

    public static PBSDKData$ActivityInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$ActivityInfo$Builder newBuilder() {
        return new PBSDKData$ActivityInfo$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.activityInfoTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActivityInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActivityInfo$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$ActivityInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (startTimeUs != null) {
            output.writeInt64(1, startTimeUs);
        }
        if (endTimeUs != null) {
            output.writeInt64(2, endTimeUs);
        }
        if (activityName != null) {
            output.writeString(4, activityName);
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
        if (activityName != null) {
            size += CodedOutputStream.computeStringSize(4, activityName);
        }
        return size;
    }

}
