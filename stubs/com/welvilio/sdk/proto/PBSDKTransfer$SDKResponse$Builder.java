/*
 * Stand-in for the builder of the SDKResponse message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKTransfer$SDKResponse$Builder extends GeneratedMessage.Builder<PBSDKTransfer$SDKResponse$Builder> {

    PBSDKTransfer$UploadDataResponse$Builder uploadDataResponseBuilder;

    PBSDKTransfer$SDKResponse$Builder() {
    }

    PBSDKTransfer$SDKResponse$Builder copyFrom(PBSDKTransfer$SDKResponse message) {
        uploadDataResponseBuilder = message.uploadDataResponse == null ? null : message.uploadDataResponse.toBuilder();
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$SDKResponse");
    }

    @Override
    public PBSDKTransfer$SDKResponse build() {
        return new PBSDKTransfer$SDKResponse(this);
    }

    @Override
    public PBSDKTransfer$SDKResponse buildPartial() {
        return new PBSDKTransfer$SDKResponse(this);
    }

    @Override
    public PBSDKTransfer$SDKResponse getDefaultInstanceForType() {
        return PBSDKTransfer$SDKResponse.getDefaultInstance();
    }

    @Override
    public PBSDKTransfer$SDKResponse$Builder clone() {
        return new PBSDKTransfer$SDKResponse$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public PBSDKTransfer$SDKResponse$Builder setUploadDataResponse(PBSDKTransfer$UploadDataResponse value) {
        uploadDataResponseBuilder = value.toBuilder();
        return this;
    }

    public PBSDKTransfer$SDKResponse$Builder setUploadDataResponse(PBSDKTransfer$UploadDataResponse$Builder builderForValue) {
        uploadDataResponseBuilder = builderForValue.build().toBuilder();
        return this;
    }

}
