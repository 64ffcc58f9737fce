/*
 * Stand-in for the WebviewCrash message of the APM agent's data protocol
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

public final class PBSDKData$WebviewCrash extends StandInMessage {

    private static final PBSDKData$WebviewCrash DEFAULT_INSTANCE = new PBSDKData$WebviewCrash(new PBSDKData$WebviewCrash$Builder());


    PBSDKData$WebviewCrash(PBSDKData$WebviewCrash$Builder builder) {
    }

    public static PBSDKData$WebviewCrash getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$WebviewCrash$Builder newBuilder() {
        return new PBSDKData$WebviewCrash$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.webviewCrashTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$WebviewCrash$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$WebviewCrash$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$WebviewCrash getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Writes no bytes in this stub; the generated class writes each field of the message that is
     * set.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        return size;
    }

}
