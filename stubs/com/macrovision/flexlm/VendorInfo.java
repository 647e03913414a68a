// Stand-in for the FLEXlm licensing library (proprietary, not available): it refuses every licence.
package com.macrovision.flexlm;

/** The vendor's licence data; the stand-in refuses every licence, so no vendor information can be made. */
public abstract class VendorInfo {
    protected VendorInfo() throws FlexlmException {
        throw new FlexlmException("No licence: the FLEXlm stand-in refuses every licence.");
    }
}
