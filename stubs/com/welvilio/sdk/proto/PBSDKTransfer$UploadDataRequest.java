/*
 * Stand-in for the UploadDataRequest message of the APM agent's upload protocol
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PBSDKTransfer$UploadDataRequest extends StandInMessage {

    private static final PBSDKTransfer$UploadDataRequest DEFAULT_INSTANCE = new PBSDKTransfer$UploadDataRequest(new PBSDKTransfer$UploadDataRequest$Builder());

    final List<PBSDKTransfer$UploadData> datas;
    final Boolean isActionTrace;

    PBSDKTransfer$UploadDataRequest(PBSDKTransfer$UploadDataRequest$Builder builder) {
        List<PBSDKTransfer$UploadData> datasList = new ArrayList<PBSDKTransfer$UploadData>();
        for (PBSDKTransfer$UploadData$Builder item : builder.datas) {
            datasList.add(item.build());
        }
        datas = Collections.unmodifiableList(datasList);
        isActionTrace = builder.isActionTrace;
    }

    public static PBSDKTransfer$UploadDataRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKTransfer$UploadDataRequest$Builder newBuilder() {
        return new PBSDKTransfer$UploadDataRequest$Builder();
    }

    /**
     * Generated messages return their table here. This throws UnsupportedOperationException, and
     * so does anything that needs the descriptor: getDescriptorForType, hashCode, or equals
     * against another message.
     */
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$UploadDataRequest");
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$UploadDataRequest$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$UploadDataRequest$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKTransfer$UploadDataRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (PBSDKTransfer$UploadData item : datas) {
            output.writeMessage(1, item);
        }
        if (isActionTrace != null) {
            output.writeBool(2, isActionTrace);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        for (PBSDKTransfer$UploadData item : datas) {
            size += CodedOutputStream.computeMessageSize(1, item);
        }
        if (isActionTrace != null) {
            size += CodedOutputStream.computeBoolSize(2, isActionTrace);
        }
        return size;
    }

}
