/*
 * Stand-in for the ActionActivity message of the APM agent's data protocol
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

public final class PBSDKData$ActionActivity extends StandInMessage {

    private static final PBSDKData$ActionActivity DEFAULT_INSTANCE = new PBSDKData$ActionActivity(new PBSDKData$ActionActivity$Builder());


    PBSDKData$ActionActivity(PBSDKData$ActionActivity$Builder builder) {
    }

    public static PBSDKData$ActionActivity getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$ActionActivity$Builder newBuilder() {
        return new PBSDKData$ActionActivity$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.actionActivityTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActionActivity$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$ActionActivity$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$ActionActivity getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        return size;
    }

}
