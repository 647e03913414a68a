// Stand-in for the FLEXlm licensing library (proprietary, not available): it refuses every licence.
package com.macrovision.flexlm;

/** FLEXlm's constants; none is used by the program. */
public interface FlexlmConstants {
}
