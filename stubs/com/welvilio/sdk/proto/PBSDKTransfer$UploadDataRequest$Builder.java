/*
 * Stand-in for the builder of the UploadDataRequest message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

import java.util.ArrayList;
import java.util.List;

public final class PBSDKTransfer$UploadDataRequest$Builder extends GeneratedMessage.Builder<PBSDKTransfer$UploadDataRequest$Builder> {

    List<PBSDKTransfer$UploadData$Builder> datas = new ArrayList<PBSDKTransfer$UploadData$Builder>();
    Boolean isActionTrace;

    PBSDKTransfer$UploadDataRequest$Builder() {
    }

    PBSDKTransfer$UploadDataRequest$Builder copyFrom(PBSDKTransfer$UploadDataRequest message) {
        datas.clear();
        for (PBSDKTransfer$UploadData item : message.datas) {
            datas.add(item.toBuilder());
        }
        isActionTrace = message.isActionTrace;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$UploadDataRequest");
    }

    @Override
    public PBSDKTransfer$UploadDataRequest build() {
        return new PBSDKTransfer$UploadDataRequest(this);
    }

    @Override
    public PBSDKTransfer$UploadDataRequest buildPartial() {
        return new PBSDKTransfer$UploadDataRequest(this);
    }

    @Override
    public PBSDKTransfer$UploadDataRequest getDefaultInstanceForType() {
        return PBSDKTransfer$UploadDataRequest.getDefaultInstance();
    }

    @Override
    public PBSDKTransfer$UploadDataRequest$Builder clone() {
        return new PBSDKTransfer$UploadDataRequest$Builder().copyFrom(build());
    }

    /**
     * Always true, so build() never fails. Generated builders throw UninitializedMessageException
     * from build() when a required field is unset.
     */
    @Override
    public boolean isInitialized() {
        return true;
    }

    public PBSDKTransfer$UploadDataRequest$Builder addDatas(PBSDKTransfer$UploadData$Builder builderForValue) {
        datas.add(builderForValue.build().toBuilder());
        return this;
    }

    public PBSDKTransfer$UploadDataRequest$Builder setIsActionTrace(boolean value) {
        isActionTrace = value;
        return this;
    }

}
