/*
 * Stand-in for the builder of the ActionActivityResult message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$ActionActivityResult$Builder extends GeneratedMessage.Builder<PBSDKData$ActionActivityResult$Builder> {

    Boolean isQuit;

    PBSDKData$ActionActivityResult$Builder() {
    }

    PBSDKData$ActionActivityResult$Builder copyFrom(PBSDKData$ActionActivityResult message) {
        isQuit = message.isQuit;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.actionActivityResultTable;
    }

    @Override
    public PBSDKData$ActionActivityResult build() {
        return new PBSDKData$ActionActivityResult(this);
    }

    @Override
    public PBSDKData$ActionActivityResult buildPartial() {
        return new PBSDKData$ActionActivityResult(this);
    }

    @Override
    public PBSDKData$ActionActivityResult getDefaultInstanceForType() {
        return PBSDKData$ActionActivityResult.getDefaultInstance();
    }

    @Override
    public PBSDKData$ActionActivityResult$Builder clone() {
        return new PBSDKData$ActionActivityResult$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public PBSDKData$ActionActivityResult$Builder setIsQuit(boolean value) {
        isQuit = value;
        return this;
    }

}
