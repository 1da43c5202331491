/*
 * Provides 28 named int constants in a final class with a private constructor, so code reads them
 * only as static fields. Each is a static final int with a constant initializer, so Java copies
 * its value into any code that reads it at compile time. Changing a value here therefore takes
 * effect only where that code is recompiled.
 */
package androidx.appcompat;

public final class R$string
{
    
    /**
     * From this field through abc_toolbar_collapse_description, the 27 values rise by one in
     * declaration order. For example, abc_action_bar_up_description is 2131755070 + 1 =
     * 2131755071.
     */
    public static final int abc_action_bar_home_description = 2131755070;
    public static final int abc_action_bar_up_description = 2131755071;
    public static final int abc_action_menu_overflow_description = 2131755072;
    public static final int abc_action_mode_done = 2131755073;
    public static final int abc_activity_chooser_view_see_all = 2131755074;
    public static final int abc_activitychooserview_choose_application = 2131755075;
    public static final int abc_capital_off = 2131755076;
    public static final int abc_capital_on = 2131755077;
    public static final int abc_menu_alt_shortcut_label = 2131755078;
    public static final int abc_menu_ctrl_shortcut_label = 2131755079;
    public static final int abc_menu_delete_shortcut_label = 2131755080;
    public static final int abc_menu_enter_shortcut_label = 2131755081;
    public static final int abc_menu_function_shortcut_label = 2131755082;
    public static final int abc_menu_meta_shortcut_label = 2131755083;
    public static final int abc_menu_shift_shortcut_label = 2131755084;
    public static final int abc_menu_space_shortcut_label = 2131755085;
    public static final int abc_menu_sym_shortcut_label = 2131755086;
    public static final int abc_prepend_shortcut_label = 2131755087;
    public static final int abc_search_hint = 2131755088;
    public static final int abc_searchview_description_clear = 2131755089;
    public static final int abc_searchview_description_query = 2131755090;
    public static final int abc_searchview_description_search = 2131755091;
    public static final int abc_searchview_description_submit = 2131755092;
    public static final int abc_searchview_description_voice = 2131755093;
    public static final int abc_shareactionprovider_share_with = 2131755094;
    public static final int abc_shareactionprovider_share_with_application = 2131755095;
    public static final int abc_toolbar_collapse_description = 2131755096;
    /**
     * This value falls outside that run, 649 above abc_toolbar_collapse_description (2131755745 −
     * 2131755096).
     */
    public static final int search_menu_title = 2131755745;
    
    /**
     * With no other constructor, nothing outside this class can create an instance.
     */
    private R$string() {
    }
}
