/*
 * Stand-in for the builder of the InteractResult message of the APM agent's data protocol
 * (generated protobuf code of the welvilio APM agent; it is not in the tree and no registry
 * serves it). Holds only the fields the agent's code uses, written with field numbers
 * by their place in the tree's PBSDKData accessor table.
 * PBSDKData's descriptor data is empty in the tree, so nothing here goes through descriptors.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.GeneratedMessage;

import java.util.ArrayList;
import java.util.List;

public final class PBSDKData$InteractResult$Builder extends GeneratedMessage.Builder<PBSDKData$InteractResult$Builder> {

    List<PBSDKData$ThreadInfo$Builder> threads = new ArrayList<PBSDKData$ThreadInfo$Builder>();
    List<PBSDKData$MethodInfo$Builder> methodInfos = new ArrayList<PBSDKData$MethodInfo$Builder>();
    List<PBSDKData$MemoryCpuInfo$Builder> memoryCpuInfo = new ArrayList<PBSDKData$MemoryCpuInfo$Builder>();

    PBSDKData$InteractResult$Builder() {
    }

    PBSDKData$InteractResult$Builder copyFrom(PBSDKData$InteractResult message) {
        threads.clear();
        for (PBSDKData$ThreadInfo item : message.threads) {
            threads.add(item.toBuilder());
        }
        methodInfos.clear();
        for (PBSDKData$MethodInfo item : message.methodInfos) {
            methodInfos.add(item.toBuilder());
        }
        memoryCpuInfo.clear();
        for (PBSDKData$MemoryCpuInfo item : message.memoryCpuInfo) {
            memoryCpuInfo.add(item.toBuilder());
        }
        return this;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PBSDKData.interactResultTable;
    }

    @Override
    public PBSDKData$InteractResult build() {
        return new PBSDKData$InteractResult(this);
    }

    @Override
    public PBSDKData$InteractResult buildPartial() {
        return new PBSDKData$InteractResult(this);
    }

    @Override
    public PBSDKData$InteractResult getDefaultInstanceForType() {
        return PBSDKData$InteractResult.getDefaultInstance();
    }

    @Override
    public PBSDKData$InteractResult$Builder clone() {
        return new PBSDKData$InteractResult$Builder().copyFrom(build());
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Hands out the live list, so adding or removing entries changes the builder; protobuf's
     * builder list is a read-only view instead. The same goes for the two lists below.
     */
    public List<PBSDKData$ThreadInfo$Builder> getThreadsBuilderList() {
        return threads;
    }

    public List<PBSDKData$MethodInfo$Builder> getMethodInfosBuilderList() {
        return methodInfos;
    }

    public int getMethodInfosCount() {
        return methodInfos.size();
    }

    public PBSDKData$MethodInfo getMethodInfos(int index) {
        return methodInfos.get(index).build();
    }

    public PBSDKData$InteractResult$Builder removeMethodInfos(int index) {
        methodInfos.remove(index);
        return this;
    }

    public List<PBSDKData$MemoryCpuInfo$Builder> getMemoryCpuInfoBuilderList() {
        return memoryCpuInfo;
    }

    public int getMemoryCpuInfoCount() {
        return memoryCpuInfo.size();
    }

    public PBSDKData$MemoryCpuInfo$Builder getMemoryCpuInfoBuilder(int index) {
        return memoryCpuInfo.get(index);
    }

    public PBSDKData$InteractResult$Builder removeMemoryCpuInfo(int index) {
        memoryCpuInfo.remove(index);
        return this;
    }

}
