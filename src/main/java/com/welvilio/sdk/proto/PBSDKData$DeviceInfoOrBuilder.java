package com.welvilio.sdk.proto;

import welvilio.j.bg;

public interface PBSDKData$DeviceInfoOrBuilder extends bg {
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
