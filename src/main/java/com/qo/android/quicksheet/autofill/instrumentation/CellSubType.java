/*
 * A bare enum of six autofill cell subtypes, with no fields or methods.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

public enum CellSubType {
    FULL, LONG, MEDIUM, NONE, NOT_APPLICABLE, SHORT
}
