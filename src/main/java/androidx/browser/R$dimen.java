/*
 * Integer resource identifiers for dimension values used by browser action menus, compat buttons
 * and notification layouts, for passing to resource lookups rather than using as sizes themselves.
 * Fields with a value at their declaration are compile-time constants and are copied into any code
 * that reads them, while the two browser action fields are assigned in the static initializer and
 * so are read from this class at run time.
 */
package androidx.browser;

public final class R$dimen
{
    /**
     * Not a compile-time constant: it has no value until the static initializer runs on first use
     * of the class.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131165288;
    public static final int compat_button_inset_vertical_material = 2131165289;
    public static final int compat_button_padding_horizontal_material = 2131165290;
    public static final int compat_button_padding_vertical_material = 2131165291;
    public static final int compat_control_corner_material = 2131165292;
    public static final int compat_notification_large_icon_max_height = 2131165293;
    public static final int compat_notification_large_icon_max_width = 2131165294;
    public static final int notification_action_icon_size = 2131165544;
    public static final int notification_action_text_size = 2131165545;
    public static final int notification_big_circle_margin = 2131165546;
    public static final int notification_content_margin_start = 2131165547;
    public static final int notification_large_icon_height = 2131165548;
    public static final int notification_large_icon_width = 2131165549;
    public static final int notification_main_column_padding_top = 2131165550;
    public static final int notification_media_narrow_margin = 2131165551;
    public static final int notification_right_icon_size = 2131165552;
    public static final int notification_right_side_padding_top = 2131165553;
    public static final int notification_small_icon_background_padding = 2131165554;
    public static final int notification_small_icon_size_as_large = 2131165555;
    public static final int notification_subtext_size = 2131165556;
    public static final int notification_top_pad = 2131165557;
    public static final int notification_top_pad_large_text = 2131165558;

    /**
     * Runs once, when the class is first initialized, and gives the two blank final fields their
     * only values.
     */
    static
    {
        browser_actions_context_menu_max_width = 2131165267;
        browser_actions_context_menu_min_padding = 2131165268;
    }
}
