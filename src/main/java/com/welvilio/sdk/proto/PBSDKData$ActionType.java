/*
 * Defines the two user action kinds, Click and Touch, and translates between the constants, their
 * protobuf wire numbers and the enum descriptor stored in PBSDKData. Unlike AccessMode and
 * OrientationType, each constant's wire number equals its descriptor index, so Click is 0 on the
 * wire and also at position 0 in VALUES.
 */
package com.welvilio.sdk.proto;

import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.ProtocolMessageEnum;

public enum PBSDKData$ActionType implements ProtocolMessageEnum {
    Click(0, 0), 
    Touch(1, 1), 
    ;

    
    public final int getNumber() { return value; }
    
    /**
     * Only 0 and 1 are known; any other number, such as 5, returns null, so callers must handle a
     * null result.
     */
    public static PBSDKData$ActionType valueOf(int value) {
      switch (value) {
        case 0: return Click;
        case 1: return Touch;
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
            public PBSDKData$ActionType findValueByNumber(int number) {
              return PBSDKData$ActionType.valueOf(number);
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
      // ActionType is read as enum type 2 of the file descriptor, after AccessMode at 0 and
      // OrientationType at 1.
      return (EnumDescriptor) PBSDKData.getDescriptor().getEnumTypes().get(2);
    }
    
    private static final PBSDKData$ActionType[] VALUES = {
      Click, Touch, 
    };
    
    public static PBSDKData$ActionType valueOf(
        EnumValueDescriptor desc) {
      // Compares by reference, so a value descriptor from a different enum is rejected before its
      // index reaches VALUES.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    private PBSDKData$ActionType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
}
