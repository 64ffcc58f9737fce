/*
 * Stand-in for the CrashLog message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;

public final class PBSDKData$CrashLog extends StandInMessage {

    private static final PBSDKData$CrashLog DEFAULT_INSTANCE = new PBSDKData$CrashLog(new PBSDKData$CrashLog$Builder());

    final Long startTimeUs;
    final String errordump;
    final String exceptionName;
    final String causedBy;
    final String activityStream;
    final String appName;
    final PBSDKData$DeviceStateInfo devState;
    final String crashGuid;

    PBSDKData$CrashLog(PBSDKData$CrashLog$Builder builder) {
        startTimeUs = builder.startTimeUs;
        errordump = builder.errordump;
        exceptionName = builder.exceptionName;
        causedBy = builder.causedBy;
        activityStream = builder.activityStream;
        appName = builder.appName;
        devState = builder.devStateBuilder == null ? null : builder.devStateBuilder.build();
        crashGuid = builder.crashGuid;
    }

    public static PBSDKData$CrashLog getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$CrashLog$Builder newBuilder() {
        return new PBSDKData$CrashLog$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.crashLogTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$CrashLog$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$CrashLog$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$CrashLog getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (startTimeUs != null) {
            output.writeInt64(1, startTimeUs);
        }
        if (errordump != null) {
            output.writeString(2, errordump);
        }
        if (exceptionName != null) {
            output.writeString(3, exceptionName);
        }
        if (causedBy != null) {
            output.writeString(4, causedBy);
        }
        if (activityStream != null) {
            output.writeString(5, activityStream);
        }
        if (appName != null) {
            output.writeString(9, appName);
        }
        if (devState != null) {
            output.writeMessage(10, devState);
        }
        if (crashGuid != null) {
            output.writeString(11, crashGuid);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (startTimeUs != null) {
            size += CodedOutputStream.computeInt64Size(1, startTimeUs);
        }
        if (errordump != null) {
            size += CodedOutputStream.computeStringSize(2, errordump);
        }
        if (exceptionName != null) {
            size += CodedOutputStream.computeStringSize(3, exceptionName);
        }
        if (causedBy != null) {
            size += CodedOutputStream.computeStringSize(4, causedBy);
        }
        if (activityStream != null) {
            size += CodedOutputStream.computeStringSize(5, activityStream);
        }
        if (appName != null) {
            size += CodedOutputStream.computeStringSize(9, appName);
        }
        if (devState != null) {
            size += CodedOutputStream.computeMessageSize(10, devState);
        }
        if (crashGuid != null) {
            size += CodedOutputStream.computeStringSize(11, crashGuid);
        }
        return size;
    }

}
