package com.welvilio.sdk.proto;

import welvilio.j.aX;
import welvilio.j.an;
import welvilio.j.ao;
import welvilio.j.bh;

public enum PBSDKData$AccessMode implements bh {
    Wap(0, 1), 
    Net(1, 2), 
    Wifi(2, 3), 
    ;

    
    public final int getNumber() { return value; }
    
    public static PBSDKData$AccessMode valueOf(int value) {
      switch (value) {
        case 1: return Wap;
        case 2: return Net;
        case 3: return Wifi;
        default: return null;
      }
    }
    
    public static aX
        internalGetValueMap() {
      return internalValueMap;
    }
    private static aX
        internalValueMap =
          new aX() {
            public PBSDKData$AccessMode findValueByNumber(int number) {
              return PBSDKData$AccessMode.valueOf(number);
            }
          };
    
    public final ao
        getValueDescriptor() {
      return (ao) getDescriptor().d().get(index);
    }
    public final an
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final an
        getDescriptor() {
      return (an) PBSDKData.getDescriptor().e().get(0);
    }
    
    private static final PBSDKData$AccessMode[] VALUES = {
      Wap, Net, Wifi, 
    };
    
    public static PBSDKData$AccessMode valueOf(
        ao desc) {
      if (desc.e() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.d()];
    }
    
    private final int index;
    private final int value;
    private PBSDKData$AccessMode(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
}
