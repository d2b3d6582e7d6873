/*
 * Six autofill increment kinds as a plain enum; ordinals follow alphabetical declaration.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

public enum IncrementType {
    DUPLICATE, MONTH, MSECOND, SIMPLE_ADD, SPECIAL, UNKNOWN
}
