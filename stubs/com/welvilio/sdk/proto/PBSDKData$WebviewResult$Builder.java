/*
 * Stand-in for the builder of the WebviewResult message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$WebviewResult$Builder extends GeneratedMessage.Builder<PBSDKData$WebviewResult$Builder> {


    PBSDKData$WebviewResult$Builder() {
    }

    PBSDKData$WebviewResult$Builder copyFrom(PBSDKData$WebviewResult message) {
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.webviewResultTable;
    }

    @Override
    public PBSDKData$WebviewResult build() {
        return new PBSDKData$WebviewResult(this);
    }

    @Override
    public PBSDKData$WebviewResult buildPartial() {
        return new PBSDKData$WebviewResult(this);
    }

    @Override
    public PBSDKData$WebviewResult getDefaultInstanceForType() {
        return PBSDKData$WebviewResult.getDefaultInstance();
    }

    @Override
    public PBSDKData$WebviewResult$Builder clone() {
        return new PBSDKData$WebviewResult$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

}
