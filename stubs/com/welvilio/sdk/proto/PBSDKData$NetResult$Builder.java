/*
 * Stand-in for the builder of the NetResult message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

public final class PBSDKData$NetResult$Builder extends GeneratedMessage.Builder<PBSDKData$NetResult$Builder> {

    Integer dnsTimeUs;
    Integer connectTimeUs;
    Integer ssltimeUs;
    Integer responseTimeUs;
    Long endTimeUs;

    PBSDKData$NetResult$Builder() {
    }

    PBSDKData$NetResult$Builder copyFrom(PBSDKData$NetResult message) {
        dnsTimeUs = message.dnsTimeUs;
        connectTimeUs = message.connectTimeUs;
        ssltimeUs = message.ssltimeUs;
        responseTimeUs = message.responseTimeUs;
        endTimeUs = message.endTimeUs;
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.netResultTable;
    }

    @Override
    public PBSDKData$NetResult build() {
        return new PBSDKData$NetResult(this);
    }

    @Override
    public PBSDKData$NetResult buildPartial() {
        return new PBSDKData$NetResult(this);
    }

    @Override
    public PBSDKData$NetResult getDefaultInstanceForType() {
        return PBSDKData$NetResult.getDefaultInstance();
    }

    @Override
    public PBSDKData$NetResult$Builder clone() {
        return new PBSDKData$NetResult$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public int getDnsTimeUs() {
        return dnsTimeUs == null ? 0 : dnsTimeUs;
    }

    public int getConnectTimeUs() {
        return connectTimeUs == null ? 0 : connectTimeUs;
    }

    public int getSsltimeUs() {
        return ssltimeUs == null ? 0 : ssltimeUs;
    }

    public int getResponseTimeUs() {
        return responseTimeUs == null ? 0 : responseTimeUs;
    }

    public long getEndTimeUs() {
        return endTimeUs == null ? 0L : endTimeUs;
    }

}
