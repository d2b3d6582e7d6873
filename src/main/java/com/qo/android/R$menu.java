/*
 * Holds eighteen menu identifiers as public static final int constants, read as R$menu.name, with
 * no methods or state.
 */
package com.qo.android;

/**
 * The constants are inlined at compile time into each class that uses them, so a changed value
 * applies there only after recompiling.
 */
public final class R$menu {
    /**
     * Values rise by one per line, from 2131558400 (hex 0x7F0D0000) to 2131558417, so no two names
     * share a value.
     */
    public static final int file_context_menu =2131558400;
    public static final int file_list_menu =2131558401;
    public static final int file_list_menu_pick_action =2131558402;
    public static final int file_list_menu_recent_documents =2131558403;
    public static final int file_list_menu_save_file_as_action =2131558404;
    public static final int file_list_menu_save_files_action =2131558405;
    public static final int fs_list_context_menu =2131558406;
    public static final int fs_list_menu =2131558407;
    public static final int fs_list_menu_pick_files_action =2131558408;
    public static final int fs_list_menu_save_files_action =2131558409;
    public static final int home_screen_menu =2131558410;
    public static final int mb_browser_menu =2131558411;
    public static final int predefine_id_menu =2131558412;
    public static final int recent_docs_context_menu =2131558413;
    public static final int search_activity_context_menu =2131558414;
    public static final int search_results_activity_context_menu =2131558415;
    public static final int search_results_activity_menu =2131558416;
    /**
     * Last entry: 2131558417 − 2131558400 = 17, the eighteenth value.
     */
    public static final int tbl_screen_menu =2131558417;
}
