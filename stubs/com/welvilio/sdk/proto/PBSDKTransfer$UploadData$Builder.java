/*
 * Stand-in for the builder of the UploadData message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

import java.util.ArrayList;
import java.util.List;

public final class PBSDKTransfer$UploadData$Builder extends GeneratedMessage.Builder<PBSDKTransfer$UploadData$Builder> {

    PBSDKData$CrashLog$Builder crashInfosBuilder;
    String statmainid;
    Long monitorTime;
    Long conMonitorTime;
    PBSDKData$DeviceInfo$Builder devInfoBuilder;
    PBSDKData$ActivityResult$Builder activityResultsBuilder;
    PBSDKData$InteractResult$Builder interactBuilder;
    List<PBSDKData$Session$Builder> sessions = new ArrayList<PBSDKData$Session$Builder>();
    List<PBSDKData$ActionActivityResult$Builder> actionActivityResult = new ArrayList<PBSDKData$ActionActivityResult$Builder>();
    List<PBSDKData$NetResult$Builder> netResults = new ArrayList<PBSDKData$NetResult$Builder>();

    PBSDKTransfer$UploadData$Builder() {
    }

    PBSDKTransfer$UploadData$Builder copyFrom(PBSDKTransfer$UploadData message) {
        crashInfosBuilder = message.crashInfos == null ? null : message.crashInfos.toBuilder();
        statmainid = message.statmainid;
        monitorTime = message.monitorTime;
        conMonitorTime = message.conMonitorTime;
        devInfoBuilder = message.devInfo == null ? null : message.devInfo.toBuilder();
        activityResultsBuilder = message.activityResults == null ? null : message.activityResults.toBuilder();
        interactBuilder = message.interact == null ? null : message.interact.toBuilder();
        sessions.clear();
        for (PBSDKData$Session item : message.sessions) {
            sessions.add(item.toBuilder());
        }
        actionActivityResult.clear();
        for (PBSDKData$ActionActivityResult item : message.actionActivityResult) {
            actionActivityResult.add(item.toBuilder());
        }
        netResults.clear();
        for (PBSDKData$NetResult item : message.netResults) {
            netResults.add(item.toBuilder());
        }
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$UploadData");
    }

    @Override
    public PBSDKTransfer$UploadData build() {
        return new PBSDKTransfer$UploadData(this);
    }

    @Override
    public PBSDKTransfer$UploadData buildPartial() {
        return new PBSDKTransfer$UploadData(this);
    }

    @Override
    public PBSDKTransfer$UploadData getDefaultInstanceForType() {
        return PBSDKTransfer$UploadData.getDefaultInstance();
    }

    @Override
    public PBSDKTransfer$UploadData$Builder clone() {
        return new PBSDKTransfer$UploadData$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public PBSDKTransfer$UploadData$Builder setCrashInfos(PBSDKData$CrashLog value) {
        crashInfosBuilder = value.toBuilder();
        return this;
    }

    public PBSDKTransfer$UploadData$Builder setCrashInfos(PBSDKData$CrashLog$Builder builderForValue) {
        crashInfosBuilder = builderForValue.build().toBuilder();
        return this;
    }

    public String getStatmainid() {
        return statmainid == null ? "" : statmainid;
    }

    /**
     * Null is accepted here and leaves the field unwritten; the generated setter throws
     * NullPointerException.
     */
    public PBSDKTransfer$UploadData$Builder setStatmainid(String value) {
        statmainid = value;
        return this;
    }

    public long getMonitorTime() {
        return monitorTime == null ? 0L : monitorTime;
    }

    public PBSDKTransfer$UploadData$Builder setMonitorTime(long value) {
        monitorTime = value;
        return this;
    }

    public PBSDKTransfer$UploadData$Builder setConMonitorTime(long value) {
        conMonitorTime = value;
        return this;
    }

    public PBSDKTransfer$UploadData$Builder setDevInfo(PBSDKData$DeviceInfo value) {
        devInfoBuilder = value.toBuilder();
        return this;
    }

    public PBSDKTransfer$UploadData$Builder setDevInfo(PBSDKData$DeviceInfo$Builder builderForValue) {
        devInfoBuilder = builderForValue.build().toBuilder();
        return this;
    }

    public PBSDKTransfer$UploadData$Builder setActivityResults(PBSDKData$ActivityResult value) {
        activityResultsBuilder = value.toBuilder();
        return this;
    }

    public PBSDKTransfer$UploadData$Builder setActivityResults(PBSDKData$ActivityResult$Builder builderForValue) {
        activityResultsBuilder = builderForValue.build().toBuilder();
        return this;
    }

    public PBSDKData$ActivityResult$Builder getActivityResultsBuilder() {
        if (activityResultsBuilder == null) {
            activityResultsBuilder = PBSDKData$ActivityResult.newBuilder();
        }
        return activityResultsBuilder;
    }

    public PBSDKData$InteractResult$Builder getInteractBuilder() {
        if (interactBuilder == null) {
            interactBuilder = PBSDKData$InteractResult.newBuilder();
        }
        return interactBuilder;
    }

    public PBSDKTransfer$UploadData$Builder clearInteract() {
        interactBuilder = null;
        return this;
    }

    public PBSDKTransfer$UploadData$Builder addSessions(PBSDKData$Session$Builder builderForValue) {
        sessions.add(builderForValue.build().toBuilder());
        return this;
    }

    public PBSDKTransfer$UploadData$Builder clearSessions() {
        sessions.clear();
        return this;
    }

    public PBSDKTransfer$UploadData$Builder addActionActivityResult(PBSDKData$ActionActivityResult$Builder builderForValue) {
        actionActivityResult.add(builderForValue.build().toBuilder());
        return this;
    }

    /**
     * This gives the builder's own mutable list. The generated method's list throws
     * UnsupportedOperationException on add or remove.
     */
    public List<PBSDKData$ActionActivityResult$Builder> getActionActivityResultBuilderList() {
        return actionActivityResult;
    }

    public PBSDKTransfer$UploadData$Builder clearActionActivityResult() {
        actionActivityResult.clear();
        return this;
    }

    public PBSDKTransfer$UploadData$Builder addNetResults(PBSDKData$NetResult$Builder builderForValue) {
        netResults.add(builderForValue.build().toBuilder());
        return this;
    }

    /**
     * Same here: this list is mutable, unlike the generated one.
     */
    public List<PBSDKData$NetResult$Builder> getNetResultsBuilderList() {
        return netResults;
    }

}
