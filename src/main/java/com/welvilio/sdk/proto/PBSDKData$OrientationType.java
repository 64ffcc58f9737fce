/*
 * Defines the two screen orientations and translates between the constants, their protobuf wire
 * numbers and the enum descriptor stored in PBSDKData. Each constant stores index, its position in
 * the descriptor's values and in VALUES, and value, its wire number; numbering on the wire starts
 * at 1, so Portrait is index 0 but number 1.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.ProtocolMessageEnum;

public enum PBSDKData$OrientationType implements ProtocolMessageEnum {
    Portrait(0, 1), 
    Landscape(1, 2), 
    ;

    
    public final int getNumber() { return value; }
    
    /**
     * Only 1 and 2 are known, so valueOf(0) or any other number yields null rather than an
     * exception.
     */
    public static PBSDKData$OrientationType valueOf(int value) {
      switch (value) {
        case 1: return Portrait;
        case 2: return Landscape;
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
            public PBSDKData$OrientationType findValueByNumber(int number) {
              return PBSDKData$OrientationType.valueOf(number);
            }
          };
    
    public final EnumValueDescriptor
        getValueDescriptor() {
      return (EnumValueDescriptor) getDescriptor().getValues().get(index);
    }
    public final EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final EnumDescriptor
        getDescriptor() {
      // OrientationType is read as enum type 1 of the file descriptor, between AccessMode at 0 and
      // ActionType at 2.
      return (EnumDescriptor) PBSDKData.getDescriptor().getEnumTypes().get(1);
    }
    
    private static final PBSDKData$OrientationType[] VALUES = {
      Portrait, Landscape, 
    };
    
    public static PBSDKData$OrientationType valueOf(
        EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Once the type check passes the index is a position in this enum's values, so Landscape's
      // descriptor, at index 1, maps back through VALUES[1].
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    private PBSDKData$OrientationType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
}
