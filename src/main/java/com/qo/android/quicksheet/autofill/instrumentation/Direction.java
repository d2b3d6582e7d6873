/*
 * Six autofill directions as a plain enum, declared alphabetically, with no fields.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

public enum Direction {
    CW, DOWN, LEFT, NONE, RIGHT, UP
}
