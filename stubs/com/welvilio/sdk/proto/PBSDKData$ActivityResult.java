/*
 * Stand-in for the ActivityResult message of the APM agent's data protocol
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

public final class PBSDKData$ActivityResult extends StandInMessage {

    private static final PBSDKData$ActivityResult DEFAULT_INSTANCE = new PBSDKData$ActivityResult(new PBSDKData$ActivityResult$Builder());

    final PBSDKData$ActivityInfo activity;

    PBSDKData$ActivityResult(PBSDKData$ActivityResult$Builder builder) {
        activity = builder.activityBuilder == null ? null : builder.activityBuilder.build();
    }

    public static PBSDKData$ActivityResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$ActivityResult$Builder newBuilder() {
        return new PBSDKData$ActivityResult$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.activityResultTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActivityResult$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActivityResult$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$ActivityResult getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (activity != null) {
            output.writeMessage(1, activity);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (activity != null) {
            size += CodedOutputStream.computeMessageSize(1, activity);
        }
        return size;
    }

}
