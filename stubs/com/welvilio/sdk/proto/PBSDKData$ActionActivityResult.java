/*
 * Stand-in for the ActionActivityResult message of the APM agent's data protocol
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

public final class PBSDKData$ActionActivityResult extends StandInMessage {

    private static final PBSDKData$ActionActivityResult DEFAULT_INSTANCE = new PBSDKData$ActionActivityResult(new PBSDKData$ActionActivityResult$Builder());

    final Boolean isQuit;

    PBSDKData$ActionActivityResult(PBSDKData$ActionActivityResult$Builder builder) {
        isQuit = builder.isQuit;
    }

    public static PBSDKData$ActionActivityResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$ActionActivityResult$Builder newBuilder() {
        return new PBSDKData$ActionActivityResult$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.actionActivityResultTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActionActivityResult$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActionActivityResult$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$ActionActivityResult getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (isQuit != null) {
            output.writeBool(4, isQuit);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (isQuit != null) {
            size += CodedOutputStream.computeBoolSize(4, isQuit);
        }
        return size;
    }

}
