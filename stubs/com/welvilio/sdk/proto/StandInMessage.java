/*
 * Stand-in base of the APM agent's generated messages here (generated protobuf code of the welvilio
 * APM agent; it is not in the tree and no registry serves it). Protobuf's toString reads a
 * message's fields through its descriptors, which the tree's PBSDKData leaves empty; these
 * messages give no fields through descriptors and hand their own encoding over as fields by
 * number, which toString prints.
 */

package com.welvilio.sdk.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.util.Collections;
import java.util.Map;

abstract class StandInMessage extends GeneratedMessage {

    @Override
    public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
        return Collections.emptyMap();
    }

    /**
     * Unlike generated messages, known fields also come back here as unknown ones.
     */
    @Override
    public UnknownFieldSet getUnknownFields() {
        try {
            return UnknownFieldSet.parseFrom(toByteArray());
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
    }
}
