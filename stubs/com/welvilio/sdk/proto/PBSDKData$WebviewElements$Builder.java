/*
 * Stand-in for the builder of the WebviewElements message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$WebviewElements$Builder extends GeneratedMessage.Builder<PBSDKData$WebviewElements$Builder> {


    PBSDKData$WebviewElements$Builder() {
    }

    PBSDKData$WebviewElements$Builder copyFrom(PBSDKData$WebviewElements message) {
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.webviewElementsTable;
    }

    @Override
    public PBSDKData$WebviewElements build() {
        return new PBSDKData$WebviewElements(this);
    }

    @Override
    public PBSDKData$WebviewElements buildPartial() {
        return new PBSDKData$WebviewElements(this);
    }

    @Override
    public PBSDKData$WebviewElements getDefaultInstanceForType() {
        return PBSDKData$WebviewElements.getDefaultInstance();
    }

    @Override
    public PBSDKData$WebviewElements$Builder clone() {
        return new PBSDKData$WebviewElements$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

}
