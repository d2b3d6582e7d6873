/*
 * Holds twenty-two animation identifiers as public static final int constants, read as
 * R$anim.name; the class has no methods or state.
 */
package com.qo.android;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that refers to
 * it; a changed number reaches those classes only once they are recompiled.
 */
public final class R$anim {
    /**
     * Values rise by one in declaration order, from 2130968576 (hex 0x7F040000) here to 2130968597
     * at zoom_out_top_right, so no two names share a value.
     */
    public static final int disappear =2130968576;
    public static final int grow_from_bottom =2130968577;
    public static final int grow_from_bottomleft_to_topright =2130968578;
    public static final int grow_from_bottomright_to_topleft =2130968579;
    public static final int grow_from_top =2130968580;
    public static final int grow_from_topleft_to_bottomright =2130968581;
    public static final int grow_from_topright_to_bottomleft =2130968582;
    public static final int hold =2130968583;
    public static final int pump_bottom =2130968584;
    public static final int pump_top =2130968585;
    public static final int shrink_from_bottom =2130968586;
    public static final int shrink_from_bottomleft_to_topright =2130968587;
    public static final int shrink_from_bottomright_to_topleft =2130968588;
    public static final int shrink_from_top =2130968589;
    public static final int shrink_from_topleft_to_bottomright =2130968590;
    public static final int shrink_from_topright_to_bottomleft =2130968591;
    public static final int zoom_out_bottom_center =2130968592;
    public static final int zoom_out_bottom_left =2130968593;
    public static final int zoom_out_bottom_right =2130968594;
    public static final int zoom_out_top_center =2130968595;
    public static final int zoom_out_top_left =2130968596;
    /**
     * Last entry: 2130968597 − 2130968576 = 21, which makes it the 22nd value in the run.
     */
    public static final int zoom_out_top_right =2130968597;
}
