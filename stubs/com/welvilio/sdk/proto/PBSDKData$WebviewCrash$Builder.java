/*
 * Stand-in for the builder of the WebviewCrash message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$WebviewCrash$Builder extends GeneratedMessage.Builder<PBSDKData$WebviewCrash$Builder> {


    PBSDKData$WebviewCrash$Builder() {
    }

    PBSDKData$WebviewCrash$Builder copyFrom(PBSDKData$WebviewCrash message) {
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.webviewCrashTable;
    }

    @Override
    public PBSDKData$WebviewCrash build() {
        return new PBSDKData$WebviewCrash(this);
    }

    @Override
    public PBSDKData$WebviewCrash buildPartial() {
        return new PBSDKData$WebviewCrash(this);
    }

    @Override
    public PBSDKData$WebviewCrash getDefaultInstanceForType() {
        return PBSDKData$WebviewCrash.getDefaultInstance();
    }

    @Override
    public PBSDKData$WebviewCrash$Builder clone() {
        return new PBSDKData$WebviewCrash$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

}
