/*
 * Holds 273 layout identifiers as public static final int constants, read as R$layout.name, with
 * no methods or state. Values begin at 2130903040 (hex 0x7F030000) and rise by one per line
 * through 2130903312, so each name's offset from the first value equals its position in the
 * declaration. Names that share a prefix sit on adjacent lines and so hold one unbroken span of
 * values.
 */
package com.qo.android;

/**
 * Each field is a compile-time constant, so Java copies the number into every class that refers to
 * it; a change here reaches those classes only after they are recompiled. Adding a line in the
 * middle would also shift each later value by one.
 */
public final class R$layout {
    /**
     * Offset 0 in the run; about_base follows at 2130903041.
     */
    public static final int about =2130903040;
    public static final int about_base =2130903041;
    public static final int actionbar_toolbar_item =2130903042;
    public static final int adjustment_widget =2130903043;
    public static final int app_item_view =2130903044;
    public static final int arrays_qp_shapes =2130903045;
    public static final int brd_lineview =2130903046;
    public static final int brd_lineview_dropdown =2130903047;
    /**
     * The cer_ names run from 2130903048 to 2130903056, nine consecutive values (offsets 8 to 16).
     */
    public static final int cer_bookmark_row =2130903048;
    public static final int cer_bookmarks =2130903049;
    public static final int cer_comment_row =2130903050;
    public static final int cer_comments =2130903051;
    public static final int cer_findbar =2130903052;
    public static final int cer_list_status =2130903053;
    public static final int cer_password =2130903054;
    public static final int cer_render =2130903055;
    public static final int cer_toolbar =2130903056;
    /**
     * chart_ names fill 2130903057 through 2130903069 (thirteen values); charts_category_row
     * continues the run at 2130903070.
     */
    public static final int chart_details_control =2130903057;
    public static final int chart_grid_cell_sm =2130903058;
    public static final int chart_grid_cell_tab =2130903059;
    public static final int chart_grid_row_sm =2130903060;
    public static final int chart_grid_row_tab =2130903061;
    public static final int chart_grid_table_layout =2130903062;
    public static final int chart_picker_content_tablet =2130903063;
    public static final int chart_subcategory_title =2130903064;
    public static final int chart_tab_properties_sm =2130903065;
    public static final int chart_tab_properties_tab =2130903066;
    public static final int chart_tab_select_chart =2130903067;
    public static final int chart_titles_control =2130903068;
    public static final int chart_toolbox =2130903069;
    public static final int charts_category_row =2130903070;
    /**
     * Offsets 31 to 35 (2130903071 to 2130903075) hold the five color names, colorpicker_mode_vew
     * included, because it sorts directly after them.
     */
    public static final int color_picker_content =2130903071;
    public static final int color_picker_content_tablet =2130903072;
    public static final int color_view =2130903073;
    public static final int color_view2 =2130903074;
    public static final int colorpicker_mode_vew =2130903075;
    /**
     * cover_flow at 2130903076 and coverflow_panel at 2130903077 sit side by side: '_' (95) sorts
     * before 'f' (102) in ASCII.
     */
    public static final int cover_flow =2130903076;
    public static final int coverflow_panel =2130903077;
    public static final int cross_sell_webview =2130903078;
    public static final int delete =2130903079;
    /**
     * The dlg_ names span 2130903080 to 2130903097, eighteen values, offsets 40 to 57.
     */
    public static final int dlg_format_font =2130903080;
    public static final int dlg_goto =2130903081;
    public static final int dlg_not_supported =2130903082;
    public static final int dlg_progress =2130903083;
    public static final int dlg_properties =2130903084;
    public static final int dlg_qp_edit =2130903085;
    public static final int dlg_qp_insert_shape =2130903086;
    public static final int dlg_qs_edit_link =2130903087;
    public static final int dlg_qs_number_format =2130903088;
    public static final int dlg_qs_rename_sheet =2130903089;
    public static final int dlg_qw_resize_image =2130903090;
    public static final int dlg_rename_activity =2130903091;
    public static final int dlg_save =2130903092;
    public static final int dlg_search =2130903093;
    public static final int dlg_settings =2130903094;
    public static final int dlg_simple_progress =2130903095;
    public static final int dlg_uninstall_old_qo =2130903096;
    public static final int dlg_update =2130903097;
    public static final int dnd_static_actionbar =2130903098;
    /**
     * drag_toolbox_ names take six values, 2130903099 to 2130903104.
     */
    public static final int drag_toolbox_back_btn =2130903099;
    public static final int drag_toolbox_base =2130903100;
    public static final int drag_toolbox_content =2130903101;
    public static final int drag_toolbox_header =2130903102;
    public static final int drag_toolbox_layout =2130903103;
    public static final int drag_toolbox_view =2130903104;
    public static final int eula_content =2130903105;
    /**
     * file_ and filelist names fill 2130903106 through 2130903114, nine values, before
     * first_page_preview_activity at 2130903115.
     */
    public static final int file_image_line =2130903106;
    public static final int file_item_group_divider =2130903107;
    public static final int file_item_share_view =2130903108;
    public static final int file_item_view =2130903109;
    public static final int file_item_view_mutiselect =2130903110;
    public static final int file_name_editor =2130903111;
    public static final int filelist =2130903112;
    public static final int filelist_component =2130903113;
    public static final int filelist_save_file_as =2130903114;
    public static final int first_page_preview_activity =2130903115;
    public static final int floating_toolbar_controls =2130903116;
    public static final int floating_toolbar_img_button =2130903117;
    /**
     * fs_ names take 2130903118 to 2130903121, and fx_ names follow at 2130903122 and 2130903123.
     */
    public static final int fs_item_view =2130903118;
    public static final int fs_item_view_child =2130903119;
    public static final int fs_list =2130903120;
    public static final int fs_list_save_file_as =2130903121;
    public static final int fx_listview_item =2130903122;
    public static final int fx_picker_item =2130903123;
    /**
     * ged_ is the largest single prefix: thirty-two values, 2130903124 through 2130903155, offsets
     * 84 to 115.
     */
    public static final int ged_accounting_format_layout =2130903124;
    public static final int ged_actionbar_checkable_item =2130903125;
    public static final int ged_actionbar_dd_item_layout =2130903126;
    public static final int ged_actionbar_dd_layout =2130903127;
    public static final int ged_actionbar_dd_toolbox_insert_shape_view =2130903128;
    public static final int ged_actionbar_group =2130903129;
    public static final int ged_actionbar_item =2130903130;
    public static final int ged_actionbar_layout =2130903131;
    public static final int ged_actionbar_menu =2130903132;
    public static final int ged_actionbar_title_layout =2130903133;
    public static final int ged_adjustment_widget =2130903134;
    public static final int ged_currency_format_layout =2130903135;
    public static final int ged_format_preview_item =2130903136;
    public static final int ged_number_format_layout =2130903137;
    public static final int ged_number_format_layout_buttons =2130903138;
    public static final int ged_number_format_layout_item =2130903139;
    /**
     * The ged_qw_ entries sit inside the ged_ span at 2130903140 to 2130903143, since they sort by
     * their full name.
     */
    public static final int ged_qw_alignment_control =2130903140;
    public static final int ged_qw_paragraph_tab =2130903141;
    public static final int ged_qw_table_layout_tab =2130903142;
    public static final int ged_qw_table_styles_tab =2130903143;
    public static final int ged_spellcheck_panel_qw =2130903144;
    public static final int ged_styles_tab =2130903145;
    public static final int ged_tab_separator =2130903146;
    public static final int ged_tablet_format_toolbox =2130903147;
    public static final int ged_tablet_insert_shapes_toolbox =2130903148;
    public static final int ged_tablet_insert_slide_toolbox =2130903149;
    public static final int ged_tablet_toolbox =2130903150;
    public static final int ged_tablet_toolbox_tab_view =2130903151;
    public static final int ged_time_format_layout =2130903152;
    public static final int ged_toolbox =2130903153;
    public static final int ged_toolbox_numbering_picker =2130903154;
    public static final int ged_toolbox_numbering_picker_grid =2130903155;
    /**
     * home_ names take four values, 2130903156 to 2130903159.
     */
    public static final int home_screen_activity =2130903156;
    public static final int home_screen_menu_cell =2130903157;
    public static final int home_widget_item =2130903158;
    public static final int home_widget_layout =2130903159;
    public static final int item_view =2130903160;
    public static final int label_register_view =2130903161;
    public static final int label_view =2130903162;
    public static final int list_activity =2130903163;
    public static final int list_two_lines_checkable =2130903164;
    public static final int login_webview_static_actionbar =2130903165;
    public static final int marketing_view =2130903166;
    /**
     * mb_ names take 2130903167 to 2130903170, and mdv_ names follow at 2130903171 to 2130903175.
     */
    public static final int mb_file_item =2130903167;
    public static final int mb_folder_view =2130903168;
    public static final int mb_home_screen_activity =2130903169;
    public static final int mb_static_actionbar =2130903170;
    public static final int mdv_grid =2130903171;
    public static final int mdv_grid_item =2130903172;
    public static final int mdv_indicator_image_view =2130903173;
    public static final int mdv_page_fragment_layout =2130903174;
    public static final int mdv_switcher =2130903175;
    public static final int progress_bar =2130903176;
    public static final int properties_dialog =2130903177;
    public static final int properties_dialog2 =2130903178;
    /**
     * qp_ names take 2130903179 to 2130903181, and qs_ names take 2130903182 to 2130903187.
     */
    public static final int qp_alignment_control =2130903179;
    public static final int qp_alignment_tablet_control =2130903180;
    public static final int qp_insert_slide_theme_title =2130903181;
    public static final int qs_dlg_goto =2130903182;
    public static final int qs_function_hint =2130903183;
    public static final int qs_fx_builder =2130903184;
    public static final int qs_fx_builder_sm =2130903185;
    public static final int qs_fx_builder_tab =2130903186;
    public static final int qs_fx_operations_panel =2130903187;
    /**
     * quickaction_ names hold 2130903188 to 2130903191, offsets 148 to 151.
     */
    public static final int quickaction_horizontal =2130903188;
    public static final int quickaction_horizontal_item =2130903189;
    public static final int quickaction_vertical =2130903190;
    public static final int quickaction_vertical_item =2130903191;
    /**
     * lormelio_menu holds 2130903192, the next value after quickaction_vertical_item, even though
     * its name breaks the alphabetical order around it; the values still rise by one per line
     * here.
     */
    public static final int lormelio_menu =2130903192;
    /**
     * quickpoint_ names take fifteen values, 2130903193 through 2130903207.
     */
    public static final int quickpoint_editor =2130903193;
    public static final int quickpoint_insert =2130903194;
    public static final int quickpoint_insert_sm =2130903195;
    public static final int quickpoint_list_item =2130903196;
    public static final int quickpoint_menu =2130903197;
    public static final int quickpoint_progress =2130903198;
    public static final int quickpoint_slide =2130903199;
    public static final int quickpoint_slidenumber_controls =2130903200;
    public static final int quickpoint_slideshow =2130903201;
    public static final int quickpoint_slideshow_controls =2130903202;
    public static final int quickpoint_slideshow_menu =2130903203;
    public static final int quickpoint_static_actionbar =2130903204;
    public static final int quickpoint_tablet =2130903205;
    public static final int quickpoint_toolbar_right =2130903206;
    public static final int quickpoint_viewer =2130903207;
    /**
     * quicksheet names take 2130903208 to 2130903210, and the quickword names take 2130903211 to
     * 2130903213.
     */
    public static final int quicksheet =2130903208;
    public static final int quicksheet_menu =2130903209;
    public static final int quicksheet_static_actionbar =2130903210;
    public static final int quickword =2130903211;
    public static final int quickword_menu =2130903212;
    public static final int quickword_static_actionbar =2130903213;
    /**
     * qw_ names take six values, 2130903214 to 2130903219.
     */
    public static final int qw_alignment_control =2130903214;
    public static final int qw_dio_dict_dialog =2130903215;
    public static final int qw_encoding_alert_title =2130903216;
    public static final int qw_paragraph_tab =2130903217;
    public static final int qw_table_layout_tab =2130903218;
    public static final int qw_table_styles_tab =2130903219;
    public static final int recipient_dropdown_item =2130903220;
    /**
     * The register and registration names hold four adjacent values, 2130903221 to 2130903224.
     */
    public static final int register_activity =2130903221;
    public static final int register_activity_tab_land =2130903222;
    public static final int register_activity_tab_port =2130903223;
    public static final int registration_activity =2130903224;
    public static final int rename =2130903225;
    public static final int save_as_edit_box =2130903226;
    public static final int save_as_toolbar =2130903227;
    /**
     * search_ names take ten values, 2130903228 through 2130903237.
     */
    public static final int search_activity =2130903228;
    public static final int search_panel =2130903229;
    public static final int search_panel_sm =2130903230;
    public static final int search_panel_tab =2130903231;
    public static final int search_replace =2130903232;
    public static final int search_results_item_view =2130903233;
    public static final int search_results_item_view_multiselect =2130903234;
    public static final int search_summary_group_header_view =2130903235;
    public static final int search_summary_item_view =2130903236;
    public static final int search_summary_status_view =2130903237;
    /**
     * service_ names take six values, 2130903238 to 2130903243.
     */
    public static final int service_list_activity =2130903238;
    public static final int service_list_item_image =2130903239;
    public static final int service_list_item_image_lock =2130903240;
    public static final int service_list_item_text =2130903241;
    public static final int service_list_item_text_lock =2130903242;
    public static final int service_login_webview =2130903243;
    public static final int share_files_menu =2130903244;
    public static final int sharefiles =2130903245;
    public static final int sharefiles_static_actionbar =2130903246;
    /**
     * sheet_ names take 2130903247 to 2130903249.
     */
    public static final int sheet_active_tab_view =2130903247;
    public static final int sheet_tab_add_view =2130903248;
    public static final int sheet_tab_view =2130903249;
    public static final int single_file_property =2130903250;
    /**
     * sm_ names take eight values, 2130903251 through 2130903258, offsets 211 to 218.
     */
    public static final int sm_toolbar =2130903251;
    public static final int sm_toolbar_custom_view =2130903252;
    public static final int sm_toolbar_item =2130903253;
    public static final int sm_toolbar_item_vert =2130903254;
    public static final int sm_toolbar_menu =2130903255;
    public static final int sm_toolbar_vert =2130903256;
    public static final int sm_toolbox_numbering_picker =2130903257;
    public static final int sm_toolbox_numbering_picker_grid =2130903258;
    public static final int sort_files_dialog =2130903259;
    /**
     * spelling_ names take 2130903260 to 2130903262.
     */
    public static final int spelling_checking_bar =2130903260;
    public static final int spelling_checking_suggestions_item =2130903261;
    public static final int spelling_checking_suggestions_tab_item =2130903262;
    public static final int spinner_selection_layout =2130903263;
    public static final int splash =2130903264;
    /**
     * styles_ names take nine values, 2130903265 through 2130903273.
     */
    public static final int styles_coloritem =2130903265;
    public static final int styles_listitem =2130903266;
    public static final int styles_listitem_size =2130903267;
    public static final int styles_tab =2130903268;
    public static final int styles_toolbox =2130903269;
    public static final int styles_toolbox_align_view =2130903270;
    public static final int styles_toolbox_color_view =2130903271;
    public static final int styles_toolbox_font_view =2130903272;
    public static final int styles_toolbox_shape_color_view =2130903273;
    /**
     * tab_ names, tab_view included, fill sixteen values, 2130903274 to 2130903289.
     */
    public static final int tab_ged_alignment =2130903274;
    public static final int tab_ged_borders =2130903275;
    public static final int tab_ged_cell =2130903276;
    public static final int tab_ged_font_format =2130903277;
    public static final int tab_ged_insert_table =2130903278;
    public static final int tab_sm_alignment =2130903279;
    public static final int tab_sm_alignment_word_wrap =2130903280;
    public static final int tab_sm_borders =2130903281;
    public static final int tab_sm_cell =2130903282;
    public static final int tab_sm_font_format =2130903283;
    public static final int tab_sm_insert_table =2130903284;
    public static final int tab_sm_paragraph_format =2130903285;
    public static final int tab_sm_shape_format =2130903286;
    public static final int tab_tablet_paragraph_format =2130903287;
    public static final int tab_tablet_shape_format =2130903288;
    public static final int tab_view =2130903289;
    /**
     * tbl_ names take eighteen values, 2130903290 through 2130903307, offsets 250 to 267.
     */
    public static final int tbl_actionsview_layout =2130903290;
    public static final int tbl_create_folder_layout =2130903291;
    public static final int tbl_create_layout =2130903292;
    public static final int tbl_file_item_group_divider =2130903293;
    public static final int tbl_file_item_view =2130903294;
    public static final int tbl_file_item_view_mutiselect =2130903295;
    public static final int tbl_file_manager =2130903296;
    public static final int tbl_file_properties =2130903297;
    public static final int tbl_filebrowser_list_activity =2130903298;
    public static final int tbl_newitem_layout =2130903299;
    public static final int tbl_panel_list =2130903300;
    public static final int tbl_rename_layout =2130903301;
    public static final int tbl_search_activity =2130903302;
    public static final int tbl_search_summary_item_view =2130903303;
    public static final int tbl_service_list_activity =2130903304;
    public static final int tbl_static_action_bar =2130903305;
    public static final int tbl_static_actionbar_content =2130903306;
    public static final int tbl_tb_saveas =2130903307;
    /**
     * toolbar and toolbar_panel hold 2130903308 and 2130903309.
     */
    public static final int toolbar =2130903308;
    public static final int toolbar_panel =2130903309;
    public static final int upgraded_accounts_layout =2130903310;
    public static final int wait_kill_apps_activity =2130903311;
    /**
     * Last entry: 2130903312 − 2130903040 = 272 (hex 0x110), which makes it the 273rd value.
     */
    public static final int why_register_activity =2130903312;
}
