/*
 * Stand-in for the UploadData message of the APM agent's upload protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * in the order listed here.
 * The tree has no descriptor for these messages, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PBSDKTransfer$UploadData extends StandInMessage {

    private static final PBSDKTransfer$UploadData DEFAULT_INSTANCE = new PBSDKTransfer$UploadData(new PBSDKTransfer$UploadData$Builder());

    final PBSDKData$CrashLog crashInfos;
    final String statmainid;
    final Long monitorTime;
    final Long conMonitorTime;
    final PBSDKData$DeviceInfo devInfo;
    final PBSDKData$ActivityResult activityResults;
    final PBSDKData$InteractResult interact;
    final List<PBSDKData$Session> sessions;
    final List<PBSDKData$ActionActivityResult> actionActivityResult;
    final List<PBSDKData$NetResult> netResults;

    PBSDKTransfer$UploadData(PBSDKTransfer$UploadData$Builder builder) {
        crashInfos = builder.crashInfosBuilder == null ? null : builder.crashInfosBuilder.build();
        statmainid = builder.statmainid;
        monitorTime = builder.monitorTime;
        conMonitorTime = builder.conMonitorTime;
        devInfo = builder.devInfoBuilder == null ? null : builder.devInfoBuilder.build();
        activityResults = builder.activityResultsBuilder == null ? null : builder.activityResultsBuilder.build();
        interact = builder.interactBuilder == null ? null : builder.interactBuilder.build();
        List<PBSDKData$Session> sessionsList = new ArrayList<PBSDKData$Session>();
        for (PBSDKData$Session$Builder item : builder.sessions) {
            sessionsList.add(item.build());
        }
        sessions = Collections.unmodifiableList(sessionsList);
        List<PBSDKData$ActionActivityResult> actionActivityResultList = new ArrayList<PBSDKData$ActionActivityResult>();
        for (PBSDKData$ActionActivityResult$Builder item : builder.actionActivityResult) {
            actionActivityResultList.add(item.build());
        }
        actionActivityResult = Collections.unmodifiableList(actionActivityResultList);
        List<PBSDKData$NetResult> netResultsList = new ArrayList<PBSDKData$NetResult>();
        for (PBSDKData$NetResult$Builder item : builder.netResults) {
            netResultsList.add(item.build());
        }
        netResults = Collections.unmodifiableList(netResultsList);
    }

    public static PBSDKTransfer$UploadData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKTransfer$UploadData$Builder newBuilder() {
        return new PBSDKTransfer$UploadData$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        throw new UnsupportedOperationException("no descriptor for PBSDKTransfer$UploadData");
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$UploadData$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKTransfer$UploadData$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKTransfer$UploadData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (crashInfos != null) {
            output.writeMessage(1, crashInfos);
        }
        if (statmainid != null) {
            output.writeString(2, statmainid);
        }
        if (monitorTime != null) {
            output.writeInt64(3, monitorTime);
        }
        if (conMonitorTime != null) {
            output.writeInt64(4, conMonitorTime);
        }
        if (devInfo != null) {
            output.writeMessage(5, devInfo);
        }
        if (activityResults != null) {
            output.writeMessage(6, activityResults);
        }
        if (interact != null) {
            output.writeMessage(7, interact);
        }
        for (PBSDKData$Session item : sessions) {
            output.writeMessage(8, item);
        }
        for (PBSDKData$ActionActivityResult item : actionActivityResult) {
            output.writeMessage(9, item);
        }
        for (PBSDKData$NetResult item : netResults) {
            output.writeMessage(10, item);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (crashInfos != null) {
            size += CodedOutputStream.computeMessageSize(1, crashInfos);
        }
        if (statmainid != null) {
            size += CodedOutputStream.computeStringSize(2, statmainid);
        }
        if (monitorTime != null) {
            size += CodedOutputStream.computeInt64Size(3, monitorTime);
        }
        if (conMonitorTime != null) {
            size += CodedOutputStream.computeInt64Size(4, conMonitorTime);
        }
        if (devInfo != null) {
            size += CodedOutputStream.computeMessageSize(5, devInfo);
        }
        if (activityResults != null) {
            size += CodedOutputStream.computeMessageSize(6, activityResults);
        }
        if (interact != null) {
            size += CodedOutputStream.computeMessageSize(7, interact);
        }
        for (PBSDKData$Session item : sessions) {
            size += CodedOutputStream.computeMessageSize(8, item);
        }
        for (PBSDKData$ActionActivityResult item : actionActivityResult) {
            size += CodedOutputStream.computeMessageSize(9, item);
        }
        for (PBSDKData$NetResult item : netResults) {
            size += CodedOutputStream.computeMessageSize(10, item);
        }
        return size;
    }

}
