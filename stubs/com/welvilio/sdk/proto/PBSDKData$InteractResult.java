/*
 * Stand-in for the InteractResult message of the APM agent's data protocol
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PBSDKData$InteractResult extends StandInMessage {

    private static final PBSDKData$InteractResult DEFAULT_INSTANCE = new PBSDKData$InteractResult(new PBSDKData$InteractResult$Builder());

    final List<PBSDKData$ThreadInfo> threads;
    final List<PBSDKData$MethodInfo> methodInfos;
    final List<PBSDKData$MemoryCpuInfo> memoryCpuInfo;

    PBSDKData$InteractResult(PBSDKData$InteractResult$Builder builder) {
        List<PBSDKData$ThreadInfo> threadsList = new ArrayList<PBSDKData$ThreadInfo>();
        for (PBSDKData$ThreadInfo$Builder item : builder.threads) {
            threadsList.add(item.build());
        }
        threads = Collections.unmodifiableList(threadsList);
        List<PBSDKData$MethodInfo> methodInfosList = new ArrayList<PBSDKData$MethodInfo>();
        for (PBSDKData$MethodInfo$Builder item : builder.methodInfos) {
            methodInfosList.add(item.build());
        }
        methodInfos = Collections.unmodifiableList(methodInfosList);
        List<PBSDKData$MemoryCpuInfo> memoryCpuInfoList = new ArrayList<PBSDKData$MemoryCpuInfo>();
        for (PBSDKData$MemoryCpuInfo$Builder item : builder.memoryCpuInfo) {
            memoryCpuInfoList.add(item.build());
        }
        memoryCpuInfo = Collections.unmodifiableList(memoryCpuInfoList);
    }

    public static PBSDKData$InteractResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PBSDKData$InteractResult$Builder newBuilder() {
        return new PBSDKData$InteractResult$Builder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.interactResultTable;
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return newBuilder();
    }

    @Override
    public PBSDKData$InteractResult$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PBSDKData$InteractResult$Builder toBuilder() {
        return newBuilder().copyFrom(this);
    }

    @Override
    public PBSDKData$InteractResult getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Only the three repeated fields are written. Unknown fields are neither kept nor written in
     * this stub, whereas generated protobuf messages carry them and write them at the end of
     * writeTo.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (PBSDKData$ThreadInfo item : threads) {
            output.writeMessage(1, item);
        }
        for (PBSDKData$MethodInfo item : methodInfos) {
            output.writeMessage(2, item);
        }
        for (PBSDKData$MemoryCpuInfo item : memoryCpuInfo) {
            output.writeMessage(3, item);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        for (PBSDKData$ThreadInfo item : threads) {
            size += CodedOutputStream.computeMessageSize(1, item);
        }
        for (PBSDKData$MethodInfo item : methodInfos) {
            size += CodedOutputStream.computeMessageSize(2, item);
        }
        for (PBSDKData$MemoryCpuInfo item : memoryCpuInfo) {
            size += CodedOutputStream.computeMessageSize(3, item);
        }
        return size;
    }

}
