/*
 * Stand-in for the builder of the DeviceInfo message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$DeviceInfo$Builder extends GeneratedMessage.Builder<PBSDKData$DeviceInfo$Builder> {

    String osVersion;
    String bandName;
    String model;
    String language;

    PBSDKData$DeviceInfo$Builder() {
    }

    PBSDKData$DeviceInfo$Builder copyFrom(PBSDKData$DeviceInfo message) {
        osVersion = message.osVersion;
        bandName = message.bandName;
        model = message.model;
        language = message.language;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.deviceInfoTable;
    }

    @Override
    public PBSDKData$DeviceInfo build() {
        return new PBSDKData$DeviceInfo(this);
    }

    @Override
    public PBSDKData$DeviceInfo buildPartial() {
        return new PBSDKData$DeviceInfo(this);
    }

    @Override
    public PBSDKData$DeviceInfo getDefaultInstanceForType() {
        return PBSDKData$DeviceInfo.getDefaultInstance();
    }

    @Override
    public PBSDKData$DeviceInfo$Builder clone() {
        return new PBSDKData$DeviceInfo$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Null is kept and leaves the field unwritten, unlike protobuf setters, which throw
     * NullPointerException; likewise for the setters below.
     */
    public PBSDKData$DeviceInfo$Builder setOsVersion(String value) {
        osVersion = value;
        return this;
    }

    public PBSDKData$DeviceInfo$Builder setBandName(String value) {
        bandName = value;
        return this;
    }

    public PBSDKData$DeviceInfo$Builder setModel(String value) {
        model = value;
        return this;
    }

    public PBSDKData$DeviceInfo$Builder setLanguage(String value) {
        language = value;
        return this;
    }

}
