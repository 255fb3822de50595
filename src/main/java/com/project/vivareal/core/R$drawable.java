/*
 * Maps drawable names to int IDs, one public static final int per name, with no methods and no
 * instance state. Most fields get their value from a constant initializer. Thirteen are blank
 * finals that the static block assigns when the class is initialized. Declarations run in ASCII
 * order of name, and every value, static-block ones included, is larger than the one declared
 * before it. As a result, no two fields share a value. Other code only reads these fields; nothing
 * here changes after class initialization.
 */
package com.project.vivareal.core;

/**
 * The class is final and declares no constructor, so the language supplies a public no-argument
 * one. An instance would carry no state, since every member is static. Any caller needs only the
 * class name to reach a value.
 */
public final class R$drawable {
    /**
     * Because this field has a constant initializer, Java treats it as a constant variable. Code
     * in other classes that names it gets the literal value built in when that code is compiled.
     * It can also use the field as a switch case label. Changing the number here therefore reaches
     * other classes only after they are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * The numeric suffixes in names such as _000 and _015 are part of the name only. They play no
     * part in the ordering rule. This field gets 2131230732 and the _015 variant right below gets
     * 2131230733, following plain ASCII order of the whole name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * The names from abc_ab_share_pack_mtrl_alpha through here form one unbroken run. That is 86
     * fields holding 2131230727 through 2131230812 with no missing value, since 812 − 727 + 1 =
     * 86. The next field continues the run at 2131230813.
     */
    public static final int abc_vector_test = 2131230812;
    public static final int agent_default_big_image = 2131230813;
    public static final int amu_bubble_mask = 2131230814;
    public static final int amu_bubble_shadow = 2131230815;
    /**
     * The first gap in the sequence appears here. amu_bubble_shadow holds 2131230815 and this
     * field holds 2131230818, so 2131230816 and 2131230817 belong to no field in this class. A
     * value for a name should never be computed by adding an offset to a neighbour's value; the
     * field itself must be read.
     */
    public static final int avd_hide_password = 2131230818;
    public static final int avd_show_password = 2131230819;
    public static final int bg_bottom_border = 2131230821;
    public static final int bg_button = 2131230822;
    public static final int bg_button_orange = 2131230823;
    public static final int bg_button_outline = 2131230824;
    public static final int bg_circle_blue_4dp = 2131230825;
    public static final int bg_circle_blue_azure = 2131230826;
    public static final int bg_circle_grey_4dp = 2131230827;
    public static final int bg_circle_outline = 2131230828;
    public static final int bg_circle_white = 2131230829;
    public static final int bg_condominum = 2131230830;
    public static final int bg_grey_round_corner = 2131230831;
    public static final int bg_input = 2131230832;
    public static final int bg_mail = 2131230833;
    public static final int bg_mobile = 2131230834;
    public static final int bg_pale_red = 2131230835;
    public static final int bg_property_development_tag = 2131230836;
    /**
     * Another single-value gap is here. bg_property_development_tag holds 2131230836 and this
     * field 2131230838, so nothing here holds 2131230837. Ascending order still holds across the
     * gap, which keeps a duplicate easy to spot when scanning neighbours.
     */
    public static final int bg_round_purple = 2131230838;
    public static final int bg_search = 2131230839;
    public static final int bg_snackbar = 2131230840;
    public static final int bg_star = 2131230841;
    public static final int box_hightlight = 2131230846;
    public static final int box_photo_gallery_indicator = 2131230847;
    public static final int box_selector = 2131230848;
    public static final int box_white_stroke = 2131230849;
    public static final int btn_advertise = 2131230850;
    public static final int btn_azure_bordered = 2131230851;
    public static final int btn_checkbox_checked_mtrl = 2131230852;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230853;
    public static final int btn_checkbox_unchecked_mtrl = 2131230854;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230855;
    public static final int btn_green_bordered = 2131230857;
    public static final int btn_lead = 2131230858;
    public static final int btn_radio_off_mtrl = 2131230859;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230860;
    public static final int btn_radio_on_mtrl = 2131230861;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230862;
    public static final int btn_selector_azure_blue = 2131230863;
    public static final int btn_selector_azure_orange = 2131230864;
    public static final int btn_selector_facebook = 2131230865;
    public static final int btn_text_color_white = 2131230866;
    public static final int btn_video_tour = 2131230867;
    public static final int btn_whatsapp = 2131230868;
    public static final int btn_white = 2131230869;
    public static final int btn_white_normal = 2131230870;
    public static final int btn_white_pressed = 2131230871;
    public static final int circle_orange = 2131230873;
    /**
     * This prefix group starts after a gap of four values. circle_orange holds 2131230873 and this
     * field 2131230878. The group then runs without a break through 2131230905, and the names
     * after it carry on at 2131230906.
     */
    public static final int com_facebook_auth_dialog_background = 2131230878;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230879;
    public static final int com_facebook_auth_dialog_header_background = 2131230880;
    public static final int com_facebook_button_background = 2131230881;
    public static final int com_facebook_button_icon = 2131230882;
    public static final int com_facebook_button_icon_blue = 2131230883;
    public static final int com_facebook_button_icon_white = 2131230884;
    public static final int com_facebook_button_like_background = 2131230885;
    public static final int com_facebook_button_like_icon_selected = 2131230886;
    public static final int com_facebook_button_login_background = 2131230887;
    public static final int com_facebook_button_login_logo = 2131230888;
    public static final int com_facebook_button_login_silver_background = 2131230889;
    public static final int com_facebook_button_send_background = 2131230890;
    public static final int com_facebook_button_send_icon_blue = 2131230891;
    public static final int com_facebook_button_send_icon_white = 2131230892;
    public static final int com_facebook_close = 2131230893;
    public static final int com_facebook_favicon_blue = 2131230894;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230895;
    public static final int com_facebook_profile_picture_blank_square = 2131230896;
    public static final int com_facebook_send_button_icon = 2131230897;
    public static final int com_facebook_tooltip_black_background = 2131230898;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230899;
    public static final int com_facebook_tooltip_black_topnub = 2131230900;
    public static final int com_facebook_tooltip_black_xout = 2131230901;
    public static final int com_facebook_tooltip_blue_background = 2131230902;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230903;
    public static final int com_facebook_tooltip_blue_topnub = 2131230904;
    public static final int com_facebook_tooltip_blue_xout = 2131230905;
    public static final int common_full_open_on_phone = 2131230906;
    public static final int common_google_signin_btn_icon_dark = 2131230907;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230908;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230909;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230910;
    public static final int common_google_signin_btn_icon_disabled = 2131230911;
    public static final int common_google_signin_btn_icon_light = 2131230912;
    public static final int common_google_signin_btn_icon_light_focused = 2131230913;
    public static final int common_google_signin_btn_icon_light_normal = 2131230914;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230915;
    public static final int common_google_signin_btn_text_dark = 2131230916;
    public static final int common_google_signin_btn_text_dark_focused = 2131230917;
    public static final int common_google_signin_btn_text_dark_normal = 2131230918;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230919;
    public static final int common_google_signin_btn_text_disabled = 2131230920;
    public static final int common_google_signin_btn_text_light = 2131230921;
    public static final int common_google_signin_btn_text_light_focused = 2131230922;
    public static final int common_google_signin_btn_text_light_normal = 2131230923;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230924;
    public static final int cursor = 2131230925;
    public static final int custom_bar_green = 2131230926;
    public static final int default_button_color = 2131230927;
    public static final int design_bottom_navigation_item_background = 2131230928;
    public static final int design_fab_background = 2131230929;
    public static final int design_ic_visibility = 2131230930;
    public static final int design_ic_visibility_off = 2131230931;
    public static final int design_password_eye = 2131230932;
    public static final int design_snackbar_background = 2131230933;
    public static final int empty_map = 2131230934;
    public static final int facebook_f = 2131230935;
    public static final int fast_scroll_thumb = 2131230936;
    public static final int googleg_disabled_color_18 = 2131230937;
    public static final int googleg_standard_color_18 = 2131230938;
    /**
     * A short, plain name like this sorts by the same ASCII rule as the longer prefixed ones. It
     * lands between googleg_standard_color_18 at 2131230938 and highlight_color_1_selector at
     * 2131230940 with value 2131230939.
     */
    public static final int group_3 = 2131230939;
    public static final int highlight_color_1_selector = 2131230940;
    public static final int highlight_color_2_selector = 2131230941;
    /**
     * The double underscore sorts before ic_account_grupo_zap because '_' (0x5F) comes before 'a'
     * (0x61) in ASCII. That is why this field gets the smaller value, 2131230942 against
     * 2131230943.
     */
    public static final int ic__discover_header_home = 2131230942;
    public static final int ic_account_grupo_zap = 2131230943;
    public static final int ic_action_download = 2131230945;
    public static final int ic_action_gps = 2131230946;
    public static final int ic_add = 2131230947;
    public static final int ic_arrow = 2131230948;
    public static final int ic_bad_rate = 2131230950;
    public static final int ic_baseline_train_24 = 2131230951;
    public static final int ic_blue_marker = 2131230952;
    public static final int ic_blue_pin = 2131230953;
    public static final int ic_build = 2131230954;
    public static final int ic_camera = 2131230956;
    public static final int ic_cancel = 2131230957;
    public static final int ic_cancel_black_24dp = 2131230958;
    public static final int ic_cancel_dark = 2131230959;
    public static final int ic_carousel_indicator = 2131230960;
    public static final int ic_carousel_indicator_unselected = 2131230961;
    public static final int ic_chat_outline = 2131230962;
    public static final int ic_close_photo = 2131230963;
    /**
     * This is a blank final with no initializer, so it is not a constant variable. Every read from
     * another class fetches the field at run time, and the first such read triggers initialization
     * of this class. It cannot serve as a switch case label. The language requires the static
     * block to assign it exactly once. The value set there, 2131230964, fits between
     * ic_close_photo at 2131230963 and ic_contacted_appointment at 2131230965.
     */
    public static final int ic_close_white_24dp;
    public static final int ic_contacted_appointment = 2131230965;
    public static final int ic_contacted_chat = 2131230966;
    public static final int ic_contacted_email = 2131230967;
    public static final int ic_curson_pointer = 2131230968;
    public static final int ic_delete_white_24dp = 2131230969;
    public static final int ic_detail_call = 2131230970;
    public static final int ic_detail_call_toolbar = 2131230971;
    public static final int ic_detail_expand = 2131230972;
    public static final int ic_detail_favorite = 2131230973;
    public static final int ic_detail_mail = 2131230974;
    public static final int ic_detail_share = 2131230975;
    /**
     * This is also a blank final and is assigned in the static block. Its value there, 2131230976,
     * sits between ic_detail_share at 2131230975 and ic_dollar_blue at 2131230977, which keeps the
     * ascending order across the whole list.
     */
    public static final int ic_directions_transit;
    public static final int ic_dollar_blue = 2131230977;
    public static final int ic_edit = 2131230979;
    public static final int ic_email = 2131230980;
    public static final int ic_good_rate = 2131230982;
    public static final int ic_gps_fixed_black_24dp = 2131230983;
    public static final int ic_green_star = 2131230984;
    public static final int ic_house = 2131230986;
    public static final int ic_house_icon = 2131230987;
    public static final int ic_keyboard_arrow_down_black_24dp = 2131230989;
    public static final int ic_launcher_foreground = 2131230990;
    public static final int ic_loaded_blue = 2131230991;
    public static final int ic_mail_contacted = 2131230992;
    public static final int ic_mail_normal = 2131230993;
    /**
     * This is a blank final assigned 2131231010 in the static block. That leaves a wide gap below
     * it, since ic_mail_normal holds 2131230993. Only a single missing value lies above it, as
     * ic_menu_map holds 2131231012. Ordering by name still holds despite the uneven spacing.
     */
    public static final int ic_menu_close;
    public static final int ic_menu_map = 2131231012;
    public static final int ic_minus_blue = 2131231013;
    public static final int ic_mtrl_checked_circle = 2131231014;
    public static final int ic_mtrl_chip_checked_black = 2131231015;
    public static final int ic_mtrl_chip_checked_circle = 2131231016;
    public static final int ic_mtrl_chip_close_circle = 2131231017;
    public static final int ic_my_poi_pin = 2131231018;
    public static final int ic_my_poi_pin_active = 2131231019;
    public static final int ic_my_poi_square = 2131231020;
    public static final int ic_open_in_app = 2131231022;
    public static final int ic_password_image = 2131231023;
    public static final int ic_phone_normal = 2131231024;
    public static final int ic_phone_white = 2131231025;
    public static final int ic_place_black_24dp = 2131231026;
    public static final int ic_plus_blue = 2131231027;
    public static final int ic_plus_login_image = 2131231028;
    public static final int ic_poi_pin = 2131231029;
    public static final int ic_poi_pin_active = 2131231030;
    public static final int ic_poi_square = 2131231031;
    public static final int ic_radio_checked = 2131231032;
    public static final int ic_radio_unchecked = 2131231033;
    public static final int ic_search_black_24dp = 2131231034;
    public static final int ic_sent_image = 2131231036;
    public static final int ic_star = 2131231037;
    public static final int ic_star_default = 2131231038;
    /**
     * This is a blank final assigned 2131231039 in the static block. That fills exactly the slot
     * between ic_star_default at 2131231038 and ic_star_on at 2131231040.
     */
    public static final int ic_star_grey;
    public static final int ic_star_on = 2131231040;
    public static final int ic_star_white = 2131231041;
    public static final int ic_star_yellow = 2131231042;
    public static final int ic_stat_notify = 2131231043;
    public static final int ic_success_verify_email = 2131231044;
    public static final int ic_triangle = 2131231045;
    public static final int ic_tune = 2131231046;
    public static final int ic_virtual_tour = 2131231047;
    public static final int ic_viva_real = 2131231048;
    /**
     * This is a blank final whose static-block value 2131231049 lies between ic_viva_real at
     * 2131231048 and ic_whatsapp at 2131231050. Like the other twelve blank finals, it cannot be
     * used as a case label.
     */
    public static final int ic_warning;
    public static final int ic_whatsapp = 2131231050;
    public static final int ic_youtube_play = 2131231051;
    public static final int ic_zap = 2131231052;
    public static final int icon_poi = 2131231053;
    public static final int install_icon_btn = 2131231057;
    public static final int left_rounded_box_blue = 2131231058;
    public static final int left_rounded_box_selector = 2131231059;
    public static final int left_rounded_box_transparent = 2131231060;
    public static final int loader_01 = 2131231061;
    public static final int loader_02 = 2131231062;
    public static final int loader_03 = 2131231063;
    public static final int loader_04 = 2131231064;
    public static final int logo_loading_animation = 2131231065;
    public static final int map = 2131231066;
    /**
     * This field and map_pin_active just below are both blank finals. They receive 2131231067 and
     * 2131231068 in the static block, directly after map at 2131231066 and before
     * material_ic_calendar_black_24dp at 2131231069.
     */
    public static final int map_pin;
    public static final int map_pin_active;
    public static final int material_ic_calendar_black_24dp = 2131231069;
    public static final int material_ic_clear_black_24dp = 2131231070;
    public static final int material_ic_edit_black_24dp = 2131231071;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231072;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231073;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231074;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231075;
    public static final int messages_list = 2131231076;
    public static final int messenger_bubble_large_blue = 2131231077;
    public static final int messenger_bubble_large_white = 2131231078;
    public static final int messenger_bubble_small_blue = 2131231079;
    public static final int messenger_bubble_small_white = 2131231080;
    public static final int messenger_button_blue_bg_round = 2131231081;
    public static final int messenger_button_blue_bg_selector = 2131231082;
    public static final int messenger_button_send_round_shadow = 2131231083;
    public static final int messenger_button_white_bg_round = 2131231084;
    public static final int messenger_button_white_bg_selector = 2131231085;
    public static final int mtrl_dialog_background = 2131231086;
    public static final int mtrl_dropdown_arrow = 2131231087;
    public static final int mtrl_ic_arrow_drop_down = 2131231088;
    public static final int mtrl_ic_arrow_drop_up = 2131231089;
    public static final int mtrl_ic_cancel = 2131231090;
    public static final int mtrl_ic_error = 2131231091;
    public static final int mtrl_popupmenu_background = 2131231092;
    public static final int mtrl_popupmenu_background_dark = 2131231093;
    public static final int mtrl_tabs_default_indicator = 2131231094;
    public static final int navigation_empty_icon = 2131231095;
    public static final int notification_action_background = 2131231096;
    public static final int notification_bg = 2131231097;
    public static final int notification_bg_low = 2131231098;
    public static final int notification_bg_low_normal = 2131231099;
    public static final int notification_bg_low_pressed = 2131231100;
    public static final int notification_bg_normal = 2131231101;
    public static final int notification_bg_normal_pressed = 2131231102;
    public static final int notification_icon_background = 2131231103;
    public static final int notification_template_icon_bg = 2131231104;
    public static final int notification_template_icon_low_bg = 2131231105;
    public static final int notification_tile_bg = 2131231106;
    public static final int notify_panel_notification_icon_bg = 2131231107;
    public static final int nps_rate_image = 2131231108;
    /**
     * This field and placeholder_deleted are blank finals set to 2131231110 and 2131231111 in the
     * static block. nps_rate_image holds 2131231108, so 2131231109 belongs to no field here.
     * places_autocomplete_toolbar_shadow continues at 2131231112.
     */
    public static final int placeholder;
    public static final int placeholder_deleted;
    public static final int places_autocomplete_toolbar_shadow = 2131231112;
    public static final int places_powered_by_google_dark = 2131231113;
    public static final int places_powered_by_google_light = 2131231114;
    public static final int progressbar_azure_4dp = 2131231115;
    public static final int property_type_selector_box = 2131231116;
    /**
     * This is a blank final assigned 2131231117 in the static block, between
     * property_type_selector_box at 2131231116 and quantum_ic_arrow_back_grey600_24 at 2131231119.
     * Nothing here holds 2131231118.
     */
    public static final int publisher_logo_placeholder;
    public static final int quantum_ic_arrow_back_grey600_24 = 2131231119;
    public static final int quantum_ic_clear_grey600_24 = 2131231120;
    public static final int quantum_ic_cloud_off_vd_theme_24 = 2131231121;
    public static final int quantum_ic_search_grey600_24 = 2131231122;
    public static final int radio_business_type_selectors = 2131231123;
    public static final int right_rounded_box_blue = 2131231124;
    public static final int right_rounded_box_selector = 2131231125;
    public static final int right_rounded_box_transparent = 2131231126;
    /**
     * Three of the four round_shape names are blank finals, assigned 2131231128, 2131231129 and
     * 2131231131 in the static block. round_shape_purple keeps its constant initializer
     * 2131231130. Within one name group, some fields therefore act as compile-time constants and
     * others are read at run time.
     */
    public static final int round_shape;
    public static final int round_shape_dark_white;
    /**
     * Unlike its neighbours in this group, this field is a constant variable. A switch elsewhere
     * could use it as a case label, but not round_shape or round_shape_transparent.
     */
    public static final int round_shape_purple = 2131231130;
    public static final int round_shape_transparent;
    public static final int scrollbar_track_line = 2131231136;
    public static final int selector_clickable_white_background = 2131231137;
    public static final int selector_foreground_touch = 2131231138;
    public static final int selector_my_poi_pin = 2131231139;
    public static final int selector_poi_pin = 2131231140;
    public static final int selector_poi_square = 2131231141;
    public static final int selectors_lead_form_email = 2131231142;
    public static final int selectors_lead_form_phone = 2131231143;
    public static final int selectors_lead_form_text = 2131231144;
    public static final int selectors_radiobutton_grey_blue = 2131231145;
    public static final int shadow_bottom = 2131231146;
    public static final int shadow_bottom_dark = 2131231147;
    public static final int shadow_top = 2131231148;
    public static final int shadow_top_dark = 2131231149;
    public static final int splash = 2131231150;
    public static final int test_custom_background = 2131231151;
    public static final int text_color_white = 2131231152;
    public static final int tooltip_frame_dark = 2131231153;
    public static final int tooltip_frame_light = 2131231154;
    public static final int vivareal_blue = 2131231155;
    /**
     * This last field holds the largest value in the class, 2131231157. vivareal_blue holds
     * 2131231155, so 2131231156 is unused here. A new name added after this one that must stay
     * distinct needs a value no other field holds. Keeping the ascending order makes that easy to
     * check.
     */
    public static final int white_radius = 2131231157;

    static {
        // The static block runs once, when the class is initialized. It assigns each of the
        // thirteen blank finals exactly once, in declaration order. Dropping any assignment, or
        // assigning a field twice, is rejected by the language's definite-assignment rules, so the
        // declarations and this block must change together.
        ic_close_white_24dp = 2131230964;
        ic_directions_transit = 2131230976;
        ic_menu_close = 2131231010;
        ic_star_grey = 2131231039;
        ic_warning = 2131231049;
        map_pin = 2131231067;
        map_pin_active = 2131231068;
        // These two assignments keep the placeholder pair adjacent, 2131231110 then 2131231111.
        // This matches the order of their declarations, where placeholder sorts before
        // placeholder_deleted.
        placeholder = 2131231110;
        placeholder_deleted = 2131231111;
        publisher_logo_placeholder = 2131231117;
        round_shape = 2131231128;
        round_shape_dark_white = 2131231129;
        // This is the final assignment. Once the block completes, all thirteen blank finals hold
        // their values. Any read from other code happens only after initialization finishes, so
        // the default zero is never seen.
        round_shape_transparent = 2131231131;
    }
}
