/*
 * Stand-in for the Sensors Analytics SDK's exception (not served by any registry): the data handed
 * to the SDK (event name, user id, properties) is not valid.
 */
package com.sensorsdata.analytics.android.sdk.exceptions;

public class InvalidDataException extends Exception {

    public InvalidDataException(String message) {
        super(message);
    }
}
