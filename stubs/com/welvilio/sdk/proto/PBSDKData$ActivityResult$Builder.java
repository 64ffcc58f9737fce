/*
 * Stand-in for the builder of the ActivityResult message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$ActivityResult$Builder extends GeneratedMessage.Builder<PBSDKData$ActivityResult$Builder> {

    PBSDKData$ActivityInfo$Builder activityBuilder;

    PBSDKData$ActivityResult$Builder() {
    }

    PBSDKData$ActivityResult$Builder copyFrom(PBSDKData$ActivityResult message) {
        activityBuilder = message.activity == null ? null : message.activity.toBuilder();
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.activityResultTable;
    }

    @Override
    public PBSDKData$ActivityResult build() {
        return new PBSDKData$ActivityResult(this);
    }

    @Override
    public PBSDKData$ActivityResult buildPartial() {
        return new PBSDKData$ActivityResult(this);
    }

    @Override
    public PBSDKData$ActivityResult getDefaultInstanceForType() {
        return PBSDKData$ActivityResult.getDefaultInstance();
    }

    @Override
    public PBSDKData$ActivityResult$Builder clone() {
        return new PBSDKData$ActivityResult$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public PBSDKData$ActivityInfo$Builder getActivityBuilder() {
        if (activityBuilder == null) {
            activityBuilder = PBSDKData$ActivityInfo.newBuilder();
        }
        return activityBuilder;
    }

}
