/*
 * Read-only has/get accessors for one timed webview element request: start and end times as longs,
 * plus URL and MemiType strings.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.MessageOrBuilder;

public interface PBSDKData$WebviewElementsOrBuilder extends MessageOrBuilder {
    boolean hasStartTimeUs();
    long getStartTimeUs();
    
    boolean hasEndTimeUs();
    long getEndTimeUs();
    
    boolean hasRequestUrl();
    String getRequestUrl();
    
    boolean hasMemiType();
    String getMemiType();
}
