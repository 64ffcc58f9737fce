/*
 * Stand-in for the builder of the ActionActivity message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$ActionActivity$Builder extends GeneratedMessage.Builder<PBSDKData$ActionActivity$Builder> {


    PBSDKData$ActionActivity$Builder() {
    }

    PBSDKData$ActionActivity$Builder copyFrom(PBSDKData$ActionActivity message) {
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.actionActivityTable;
    }

    @Override
    public PBSDKData$ActionActivity build() {
        return new PBSDKData$ActionActivity(this);
    }

    @Override
    public PBSDKData$ActionActivity buildPartial() {
        return new PBSDKData$ActionActivity(this);
    }

    @Override
    public PBSDKData$ActionActivity getDefaultInstanceForType() {
        return PBSDKData$ActionActivity.getDefaultInstance();
    }

    @Override
    public PBSDKData$ActionActivity$Builder clone() {
        return new PBSDKData$ActionActivity$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

}
