package com.qo.android.spans;

/**
 * A span that takes a measured box in the text (a picture): its width and height at the current
 * scale, in pixels. Such spans are copied along with the runs that hold them.
 */
public interface QOMeasurableSpanInterface extends Cloneable {

    int getWidth();

    int getHeight();
}
