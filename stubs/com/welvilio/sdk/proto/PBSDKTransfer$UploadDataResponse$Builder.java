/*
 * Stand-in for the builder of the UploadDataResponse message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKTransfer$UploadDataResponse$Builder extends GeneratedMessage.Builder<PBSDKTransfer$UploadDataResponse$Builder> {

    Boolean needTrace;
    Integer responseCode;

    PBSDKTransfer$UploadDataResponse$Builder() {
    }

    PBSDKTransfer$UploadDataResponse$Builder copyFrom(PBSDKTransfer$UploadDataResponse message) {
        needTrace = message.needTrace;
        responseCode = message.responseCode;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$UploadDataResponse");
    }

    @Override
    public PBSDKTransfer$UploadDataResponse build() {
        return new PBSDKTransfer$UploadDataResponse(this);
    }

    @Override
    public PBSDKTransfer$UploadDataResponse buildPartial() {
        return new PBSDKTransfer$UploadDataResponse(this);
    }

    @Override
    public PBSDKTransfer$UploadDataResponse getDefaultInstanceForType() {
        return PBSDKTransfer$UploadDataResponse.getDefaultInstance();
    }

    @Override
    public PBSDKTransfer$UploadDataResponse$Builder clone() {
        return new PBSDKTransfer$UploadDataResponse$Builder().copyFrom(build());
    }

    /**
     * Always true, so build() never fails on unset fields, unlike generated builders of messages
     * with required fields.
     */
    @Override
    public boolean isInitialized() {
        return true;
    }

    public PBSDKTransfer$UploadDataResponse$Builder setNeedTrace(boolean value) {
        needTrace = value;
        return this;
    }

    public PBSDKTransfer$UploadDataResponse$Builder setResponseCode(int value) {
        responseCode = value;
        return this;
    }

}
