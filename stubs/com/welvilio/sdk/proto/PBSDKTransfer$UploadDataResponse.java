/*
 * Stand-in for the UploadDataResponse message of the APM agent's upload protocol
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

public final class PBSDKTransfer$UploadDataResponse extends StandInMessage {

    private static final PBSDKTransfer$UploadDataResponse DEFAULT_INSTANCE = new PBSDKTransfer$UploadDataResponse(new PBSDKTransfer$UploadDataResponse$Builder());

    final Boolean needTrace;
    final Integer responseCode;

    PBSDKTransfer$UploadDataResponse(PBSDKTransfer$UploadDataResponse$Builder builder) {
        needTrace = builder.needTrace;
        responseCode = builder.responseCode;
    }

    public static PBSDKTransfer$UploadDataResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKTransfer$UploadDataResponse$Builder newBuilder() {
        return new PBSDKTransfer$UploadDataResponse$Builder();
    }

    public boolean getNeedTrace() {
        return needTrace == null ? false : needTrace;
    }

    public int getResponseCode() {
        return responseCode == null ? 0 : responseCode;
    }

    /**
     * This throws where generated code returns its table, so hashCode and equals against another
     * message throw as well.
     */
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$UploadDataResponse");
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$UploadDataResponse$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$UploadDataResponse$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKTransfer$UploadDataResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (needTrace != null) {
            output.writeBool(1, needTrace);
        }
        if (responseCode != null) {
            output.writeInt32(2, responseCode);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (needTrace != null) {
            size += CodedOutputStream.computeBoolSize(1, needTrace);
        }
        if (responseCode != null) {
            size += CodedOutputStream.computeInt32Size(2, responseCode);
        }
        return size;
    }

}
