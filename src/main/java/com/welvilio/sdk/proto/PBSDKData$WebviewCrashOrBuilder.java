/*
 * Read-only view of a webview crash record, shared by the message and its builder, pairing each
 * field with a has method and a getter, with the nested device state available as a message or
 * through its read-only view.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.MessageOrBuilder;

public interface PBSDKData$WebviewCrashOrBuilder extends MessageOrBuilder {
    boolean hasStartTimeUs();
    long getStartTimeUs();
    
    boolean hasRequestUrl();
    String getRequestUrl();
    
    boolean hasWebviewName();
    String getWebviewName();
    
    boolean hasErrordump();
    String getErrordump();
    
    boolean hasExceptionName();
    String getExceptionName();
    
    boolean hasCausedBy();
    String getCausedBy();
    
    boolean hasUserAgent();
    String getUserAgent();
    
    boolean hasDevState();
    PBSDKData$DeviceStateInfo getDevState();
    PBSDKData$DeviceStateInfoOrBuilder getDevStateOrBuilder();
}
