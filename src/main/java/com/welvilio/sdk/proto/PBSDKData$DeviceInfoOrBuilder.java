/*
 * Read-only accessors for device and app details, shared by the DeviceInfo message and its
 * builder; each field pairs a has method that reports whether it was set with a getter, so an
 * unset field can be told apart from one set to a default-looking value. Total memory is a float,
 * root status a boolean and the rest are strings.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.MessageOrBuilder;

public interface PBSDKData$DeviceInfoOrBuilder extends MessageOrBuilder {
    boolean hasOsVersion();
    String getOsVersion();
    
    boolean hasAppVersion();
    String getAppVersion();
    
    boolean hasImeiMeid();
    String getImeiMeid();
    
    boolean hasBandName();
    String getBandName();
    
    boolean hasModel();
    String getModel();
    
    boolean hasCpuModel();
    String getCpuModel();
    
    boolean hasCpuInstructionSet();
    String getCpuInstructionSet();
    
    boolean hasCpuHardware();
    String getCpuHardware();
    
    boolean hasIsRoot();
    boolean getIsRoot();
    
    boolean hasDisplaySize();
    String getDisplaySize();
    
    boolean hasLanguage();
    String getLanguage();
    
    boolean hasPartnerId();
    String getPartnerId();
    
    boolean hasTotalMemory();
    float getTotalMemory();
}
