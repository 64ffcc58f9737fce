package com.welvilio.sdk.proto;

import welvilio.j.aX;
import welvilio.j.an;
import welvilio.j.ao;
import welvilio.j.bh;

public enum PBSDKData$ActionType implements bh {
    Click(0, 0), 
    Touch(1, 1), 
    ;

    
    public final int getNumber() { return value; }
    
    public static PBSDKData$ActionType valueOf(int value) {
      switch (value) {
        case 0: return Click;
        case 1: return Touch;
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
            public PBSDKData$ActionType findValueByNumber(int number) {
              return PBSDKData$ActionType.valueOf(number);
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
      return (an) PBSDKData.getDescriptor().e().get(2);
    }
    
    private static final PBSDKData$ActionType[] VALUES = {
      Click, Touch, 
    };
    
    public static PBSDKData$ActionType valueOf(
        ao desc) {
      if (desc.e() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.d()];
    }
    
    private final int index;
    private final int value;
    private PBSDKData$ActionType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
}
