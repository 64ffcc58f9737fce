/*
 * Read-only accessors for a snapshot of device state, covering location, network, signal, memory,
 * CPU, storage, battery and several on/off switches, implemented by the DeviceStateInfo message
 * and its builder and embedded in the crash and webview records. Every field has a has method for
 * presence next to its typed getter.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.MessageOrBuilder;

public interface PBSDKData$DeviceStateInfoOrBuilder extends MessageOrBuilder {
    boolean hasGpsLongitude();
    double getGpsLongitude();
    
    boolean hasGpsLatitude();
    double getGpsLatitude();
    
    boolean hasNetType();
    int getNetType();
    
    /**
     * Returns an AccessMode constant, whose wire numbers run from 1 to 3, while the neighbouring
     * network type stays a plain int.
     */
    boolean hasAccessMode();
    PBSDKData$AccessMode getAccessMode();
    
    boolean hasSignal();
    int getSignal();
    
    boolean hasAppMemory();
    float getAppMemory();
    
    boolean hasAppCpu();
    float getAppCpu();
    
    boolean hasSystemAvailableMemory();
    float getSystemAvailableMemory();
    
    boolean hasSystemCpu();
    float getSystemCpu();
    
    boolean hasSystemAvailableStorage();
    float getSystemAvailableStorage();
    
    boolean hasSystemAvailableBattery();
    int getSystemAvailableBattery();
    
    boolean hasIsGpsOpen();
    boolean getIsGpsOpen();
    
    boolean hasOrientation();
    PBSDKData$OrientationType getOrientation();
    
    boolean hasIsBluetoothOpen();
    boolean getIsBluetoothOpen();
    
    boolean hasIsOrientationLock();
    boolean getIsOrientationLock();
    
    boolean hasMemberId();
    String getMemberId();
    
    boolean hasKv();
    String getKv();
    
    boolean hasMobileTraffic();
    float getMobileTraffic();
}
