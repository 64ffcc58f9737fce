/*
 * Read-only view of a crash record, shared by the message and its builder: each field has a has
 * method for presence and a getter, and the nested device state can be read as a built message or
 * through its own read-only view.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.MessageOrBuilder;

public interface PBSDKData$CrashLogOrBuilder extends MessageOrBuilder {
    boolean hasStartTimeUs();
    long getStartTimeUs();
    
    boolean hasErrordump();
    String getErrordump();
    
    boolean hasExceptionName();
    String getExceptionName();
    
    boolean hasCausedBy();
    String getCausedBy();
    
    boolean hasActivityStream();
    String getActivityStream();
    
    boolean hasErrordump2();
    String getErrordump2();
    
    boolean hasErroruuid();
    String getErroruuid();
    
    boolean hasBaseAddress();
    String getBaseAddress();
    
    boolean hasAppName();
    String getAppName();
    
    boolean hasDevState();
    PBSDKData$DeviceStateInfo getDevState();
    PBSDKData$DeviceStateInfoOrBuilder getDevStateOrBuilder();
    
    boolean hasCrashGuid();
    String getCrashGuid();
}
