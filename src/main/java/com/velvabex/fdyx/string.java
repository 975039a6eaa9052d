/*
 * Maps each string resource name to a fixed integer id, so code can refer to a string by a
 * constant instead of by its text.
 */
package com.velvabex.fdyx;

final class string {
    /**
     * Each field is a static final int set to a literal, so Java treats it as a compile-time
     * constant and copies the value into any class that reads it; changing a value here means
     * rebuilding those readers too.
     */
    public static final int abc_action_bar_up_description = 2131558401;
    public static final int abc_action_mode_done = 2131558403;
    public static final int abc_activity_chooser_view_see_all = 2131558404;
    public static final int abc_capital_off = 2131558406;
    public static final int abc_capital_on = 2131558407;
    /**
     * The nine menu shortcut label ids share one prefix and run in consecutive order from
     * 2131558408 to 2131558416.
     */
    public static final int abc_menu_alt_shortcut_label = 2131558408;
    public static final int abc_menu_ctrl_shortcut_label = 2131558409;
    public static final int abc_menu_delete_shortcut_label = 2131558410;
    public static final int abc_menu_enter_shortcut_label = 2131558411;
    public static final int abc_menu_function_shortcut_label = 2131558412;
    public static final int abc_menu_meta_shortcut_label = 2131558413;
    public static final int abc_menu_shift_shortcut_label = 2131558414;
    public static final int abc_menu_space_shortcut_label = 2131558415;
    public static final int abc_menu_sym_shortcut_label = 2131558416;
    public static final int abc_prepend_shortcut_label = 2131558417;
    /**
     * The search ids skip a value between 2131558419 and 2131558421, so the ids in this class do
     * not form a continuous run.
     */
    public static final int abc_search_hint = 2131558418;
    public static final int abc_searchview_description_clear = 2131558419;
    public static final int abc_searchview_description_search = 2131558421;
    public static final int abc_searchview_description_submit = 2131558422;
    public static final int abc_searchview_description_voice = 2131558423;
    public static final int abc_toolbar_collapse_description = 2131558426;
    public static final int androidx_startup = 2131558428;
    public static final int app_name = 2131558429;
    public static final int done = 2131558430;
    public static final int go = 2131558432;
    public static final int next = 2131558435;
    public static final int search = 2131558437;
    public static final int search_menu_title = 2131558438;
    public static final int second_fragment_label = 2131558439;
    public static final int send = 2131558440;
    public static final int status_bar_notification_info_overflow = 2131558441;
    public static final int young_agreement = 2131558442;
}
