package com.welvilio.sdk.proto;

import welvilio.j.bg;

public interface PBSDKData$WebviewElementsOrBuilder extends bg {
    boolean hasStartTimeUs();
    long getStartTimeUs();
    
    boolean hasEndTimeUs();
    long getEndTimeUs();
    
    boolean hasRequestUrl();
    String getRequestUrl();
    
    boolean hasMemiType();
    String getMemiType();
}
