// Stand-in for the FLEXlm licensing library (proprietary, not available): it refuses every licence.
package com.macrovision.flexlm;

/** A refused or failed licence operation. */
public class FlexlmException extends Exception {
    public FlexlmException(String message) {
        super(message);
    }
}
