/*
 * Stand-in for the builder of the ActionResult message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$ActionResult$Builder extends GeneratedMessage.Builder<PBSDKData$ActionResult$Builder> {


    PBSDKData$ActionResult$Builder() {
    }

    PBSDKData$ActionResult$Builder copyFrom(PBSDKData$ActionResult message) {
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.actionResultTable;
    }

    @Override
    public PBSDKData$ActionResult build() {
        return new PBSDKData$ActionResult(this);
    }

    @Override
    public PBSDKData$ActionResult buildPartial() {
        return new PBSDKData$ActionResult(this);
    }

    @Override
    public PBSDKData$ActionResult getDefaultInstanceForType() {
        return PBSDKData$ActionResult.getDefaultInstance();
    }

    @Override
    public PBSDKData$ActionResult$Builder clone() {
        return new PBSDKData$ActionResult$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

}
