/*
 * Holds forty-four color identifiers as public static final int constants, read as R$color.name,
 * with no methods or state. Names are declared in ASCII order, so the capitalised prefixes come
 * before the lowercase names, but the numbers do not follow that order.
 */
package com.qo.android;

/**
 * Every field is a compile-time constant that Java inlines into each referencing class, so a
 * changed value takes effect there only after those classes are recompiled.
 */
public final class R$color {
    /**
     * The values fill 2131361792 (hex 0x7F0A0000) through 2131361835 with no gaps or repeats, but
     * they are not in declaration order; this first name holds offset 33 (2131361825 −
     * 2131361792).
     */
    public static final int FM_filelist_divider =2131361825;
    public static final int FM_filelist_divider_title =2131361826;
    public static final int FM_static_actionbar_dd_triangle =2131361824;
    public static final int FM_toolbox_background =2131361823;
    public static final int QO_linksSelection =2131361813;
    public static final int QO_vtoolbox_text_disabled =2131361820;
    /**
     * QPDF_ sorts ahead of QP_ because 'D' (68) comes before '_' (95) in ASCII, which is why these
     * two lines precede the QP_ entries.
     */
    public static final int QPDF_static_actionbar_dd_triangle =2131361830;
    public static final int QPDF_toolbox_background =2131361829;
    public static final int QP_background =2131361808;
    public static final int QP_disabled_slide_background =2131361810;
    public static final int QP_list_background =2131361809;
    public static final int QP_static_actionbar_dd_triangle =2131361828;
    public static final int QP_toolbox_background =2131361815;
    public static final int QS_background =2131361807;
    /**
     * Within the QS_ prefix the numbers run out of line order, for example 2131361834 here before
     * 2131361833 on the next line, so the line order of entries says nothing about their values.
     */
    public static final int QS_chart_solid_selector =2131361834;
    public static final int QS_chart_stroke_selector =2131361833;
    public static final int QS_hide_unhide_header_label =2131361831;
    public static final int QS_hide_unhide_header_shadow =2131361832;
    public static final int QS_static_actionbar_dd_triangle =2131361827;
    public static final int QS_toolbox_background =2131361818;
    public static final int QS_vtoolbox_background =2131361819;
    public static final int QW_background =2131361806;
    public static final int QW_highlightAll =2131361811;
    public static final int QW_highlightCurrent =2131361812;
    public static final int QW_spellchecker_suggestions_divider =2131361835;
    public static final int QW_static_actionbar_dd_triangle =2131361822;
    public static final int QW_toolbox_background =2131361821;
    /**
     * Lowercase names start here; black's 2131361797 is offset 5 from the lowest value in the
     * table.
     */
    public static final int black =2131361797;
    public static final int bright_foreground_dark =2131361817;
    public static final int fm_sm_divider =2131361805;
    public static final int fm_sm_filelist_background =2131361804;
    public static final int fm_sm_home_background =2131361803;
    public static final int home_screen_header_footer =2131361816;
    public static final int registration_blue =2131361799;
    public static final int registration_gray =2131361802;
    public static final int registration_green =2131361800;
    public static final int registration_green_dark =2131361801;
    public static final int registration_view_background =2131361798;
    public static final int solid_blue =2131361793;
    public static final int solid_green =2131361794;
    /**
     * solid_red holds the lowest value, 2131361792, offset 0, though it is declared near the end.
     */
    public static final int solid_red =2131361792;
    public static final int solid_yellow =2131361795;
    public static final int transparent =2131361814;
    /**
     * white, at 2131361796, is offset 4, so the four solid_ colors and white take offsets 0 to 4
     * between them.
     */
    public static final int white =2131361796;
}
