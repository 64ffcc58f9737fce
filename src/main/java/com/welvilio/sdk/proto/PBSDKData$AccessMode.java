/*
 * Maps the three network access modes between Java constants, their protobuf wire numbers and
 * their positions in the enum descriptor held by PBSDKData. Each constant carries two ints: index,
 * its position in the descriptor's value list and in VALUES, and value, the number written on the
 * wire, which for every constant here is index plus one.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.ProtocolMessageEnum;

public enum PBSDKData$AccessMode implements ProtocolMessageEnum {
    Wap(0, 1), 
    Net(1, 2), 
    Wifi(2, 3), 
    ;

    
    public final int getNumber() { return value; }
    
    /**
     * Converts a wire number to a constant, returning null instead of throwing for anything
     * outside 1 to 3, including 0; for example valueOf(2) gives Net and valueOf(0) gives null.
     */
    public static PBSDKData$AccessMode valueOf(int value) {
      switch (value) {
        case 1: return Wap;
        case 2: return Net;
        case 3: return Wifi;
        default: return null;
      }
    }
    
    public static EnumLiteMap
        internalGetValueMap() {
      return internalValueMap;
    }
    private static EnumLiteMap
        internalValueMap =
          new EnumLiteMap() {
            public PBSDKData$AccessMode findValueByNumber(int number) {
              return PBSDKData$AccessMode.valueOf(number);
            }
          };
    
    public final EnumValueDescriptor
        getValueDescriptor() {
      // Looks the value up by index, not by wire number: Net has number 2 but sits at position 1
      // of the descriptor's values.
      return (EnumValueDescriptor) getDescriptor().getValues().get(index);
    }
    public final EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final EnumDescriptor
        getDescriptor() {
      return (EnumDescriptor) PBSDKData.getDescriptor().getEnumTypes().get(0);
    }
    
    private static final PBSDKData$AccessMode[] VALUES = {
      Wap, Net, Wifi, 
    };
    
    public static PBSDKData$AccessMode valueOf(
        EnumValueDescriptor desc) {
      // The check compares references, so a descriptor from any other enum type is rejected before
      // its index is used on VALUES.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    private PBSDKData$AccessMode(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
}
