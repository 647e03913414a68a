// Stand-in for the FLEXlm licensing library (proprietary, not available): it refuses every licence.
package com.macrovision.flexlm.misc;

import java.security.PublicKey;

/** A vendor's public key text; the stand-in never checks a licence with it. */
public class FlexlmPublicKey implements PublicKey {
    protected String vendor;
    protected String key;

    public FlexlmPublicKey(String vendor, String key) {
        this.vendor = vendor;
        this.key = key;
    }

    public String getAlgorithm() {
        return "FLEXlm";
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        return key == null ? new byte[0] : key.getBytes();
    }
}
