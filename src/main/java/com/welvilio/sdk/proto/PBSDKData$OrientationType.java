package com.welvilio.sdk.proto;

import welvilio.j.aX;
import welvilio.j.an;
import welvilio.j.ao;
import welvilio.j.bh;

public enum PBSDKData$OrientationType implements bh {
    Portrait(0, 1), 
    Landscape(1, 2), 
    ;

    
    public final int getNumber() { return value; }
    
    public static PBSDKData$OrientationType valueOf(int value) {
      switch (value) {
        case 1: return Portrait;
        case 2: return Landscape;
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
            public PBSDKData$OrientationType findValueByNumber(int number) {
              return PBSDKData$OrientationType.valueOf(number);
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
      return (an) PBSDKData.getDescriptor().e().get(1);
    }
    
    private static final PBSDKData$OrientationType[] VALUES = {
      Portrait, Landscape, 
    };
    
    public static PBSDKData$OrientationType valueOf(
        ao desc) {
      if (desc.e() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.d()];
    }
    
    private final int index;
    private final int value;
    private PBSDKData$OrientationType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
}
