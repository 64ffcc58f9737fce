/*
 * Stand-in for the SDKResponse message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;

public final class PBSDKTransfer$SDKResponse extends StandInMessage {

    private static final PBSDKTransfer$SDKResponse DEFAULT_INSTANCE = new PBSDKTransfer$SDKResponse(new PBSDKTransfer$SDKResponse$Builder());

    final PBSDKTransfer$UploadDataResponse uploadDataResponse;

    PBSDKTransfer$SDKResponse(PBSDKTransfer$SDKResponse$Builder builder) {
        uploadDataResponse = builder.uploadDataResponseBuilder == null ? null : builder.uploadDataResponseBuilder.build();
    }

    public static PBSDKTransfer$SDKResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKTransfer$SDKResponse$Builder newBuilder() {
        return new PBSDKTransfer$SDKResponse$Builder();
    }

    public PBSDKTransfer$UploadDataResponse getUploadDataResponse() {
        return uploadDataResponse == null ? PBSDKTransfer$UploadDataResponse.getDefaultInstance() : uploadDataResponse;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$SDKResponse");
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$SDKResponse$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$SDKResponse$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKTransfer$SDKResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (uploadDataResponse != null) {
            output.writeMessage(1, uploadDataResponse);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (uploadDataResponse != null) {
            size += CodedOutputStream.computeMessageSize(1, uploadDataResponse);
        }
        return size;
    }

}
