package com.qo.android.spans;

/**
 * A span that takes a measured box in the text (a picture): its width and height at the current
 * scale, in pixels.
 */
public interface QOMeasurableSpanInterface {

    int getWidth();

    int getHeight();
}
