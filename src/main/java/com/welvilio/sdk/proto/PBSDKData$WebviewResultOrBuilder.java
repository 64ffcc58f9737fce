/*
 * Read-only view of one webview page load, shared by the message and its builder: start and end
 * times are longs, while each phase duration, such as DNS, connect or DOM load, is an int, each
 * behind its own has method. It also exposes the list of element requests and the nested device
 * state snapshot.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface PBSDKData$WebviewResultOrBuilder extends MessageOrBuilder {
    boolean hasStartTimeUs();
    long getStartTimeUs();
    
    boolean hasEndTimeUs();
    long getEndTimeUs();
    
    boolean hasRequestUrl();
    String getRequestUrl();
    
    boolean hasWebviewName();
    String getWebviewName();
    
    boolean hasFirstPaintTimeUs();
    int getFirstPaintTimeUs();
    
    boolean hasUnloadTimeUs();
    int getUnloadTimeUs();
    
    boolean hasRedirectTimeUs();
    int getRedirectTimeUs();
    
    boolean hasCacheTimeUs();
    int getCacheTimeUs();
    
    boolean hasDnsTimeUs();
    int getDnsTimeUs();
    
    boolean hasConnectTimeUs();
    int getConnectTimeUs();
    
    boolean hasRequestTimeUs();
    int getRequestTimeUs();
    
    boolean hasResponseTimeUs();
    int getResponseTimeUs();
    
    boolean hasDomLoadTimeUs();
    int getDomLoadTimeUs();
    
    boolean hasBrowserRenderTimeUs();
    int getBrowserRenderTimeUs();
    
    /**
     * The repeated elements field has a whole-list getter, indexed access, a count and builder
     * views instead of a has method, since repeated fields carry no presence flag.
     */
    List getWebviewElementsList();
    PBSDKData$WebviewElements getWebviewElements(int index);
    int getWebviewElementsCount();
    List 
         getWebviewElementsOrBuilderList();
    PBSDKData$WebviewElementsOrBuilder getWebviewElementsOrBuilder(
        int index);
    
    boolean hasResponseDataSize();
    int getResponseDataSize();
    
    boolean hasDeviceStateInfo();
    PBSDKData$DeviceStateInfo getDeviceStateInfo();
    PBSDKData$DeviceStateInfoOrBuilder getDeviceStateInfoOrBuilder();
}
