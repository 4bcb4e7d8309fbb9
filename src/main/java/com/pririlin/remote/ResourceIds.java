/*
 * Holds int ids under readable names in the nested Strings class. Most fields are initialized in
 * their declarations and are compile-time constants, which javac copies into every class that
 * reads them. The rest are blank finals set in the static block and read at run time when Strings
 * is first initialized. A changed constant value therefore reaches callers only after they are
 * recompiled, while a static-block value changes for all callers at once.
 */
package com.pririlin.remote;

/**
 * Has no members of its own and only serves as the enclosing namespace for Strings.
 */
public final class ResourceIds {


  /**
   * Names are in alphabetical order, and the ids strictly increase in that same order, so no two
   * names share an id. A new entry must take an unused value. Gaps, such as from 0x7f11001a to
   * 0x7f110020, are ids that have no name in this class.
   */
  public static final class Strings {
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    public static final int app_name = 0x7f110020;
    public static final int appbar_scrolling_view_behavior = 0x7f110021;
    /**
     * Has no initializer here; its value 0x7f11002f comes from the static block. Because it is not
     * a compile-time constant, it cannot serve as a case label in a switch, so code testing for it
     * must compare with if.
     */
    public static final int bad_recovery_link;
    public static final int blank_groups_array_error;
    public static final int bottom_sheet_behavior = 0x7f11003d;
    public static final int character_counter_content_description = 0x7f110045;
    public static final int character_counter_overflowed_content_description = 0x7f110046;
    public static final int character_counter_pattern = 0x7f110047;
    public static final int chip_text = 0x7f110048;
    public static final int clear_text_end_icon_content_description = 0x7f110053;
    /**
     * Like each name without an initializer in this class, its value appears only in the static
     * block below. A search for an id by value must also look there.
     */
    public static final int email_cant_be_blank;
    public static final int error_icon_content_description = 0x7f1100e1;
    public static final int exposed_dropdown_menu_content_description = 0x7f11010a;
    public static final int fab_transformation_scrim_behavior = 0x7f11010b;
    public static final int fab_transformation_sheet_behavior = 0x7f11010c;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110133;
    public static final int icon_content_description = 0x7f110136;
    public static final int invalid_credentials;
    public static final int invalid_email;
    public static final int item_view_role_description = 0x7f11013b;
    public static final int material_slider_range_end = 0x7f11014a;
    public static final int material_slider_range_start = 0x7f11014b;
    public static final int mtrl_badge_numberless_content_description = 0x7f11014f;
    public static final int mtrl_chip_close_icon_content_description = 0x7f110150;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110151;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110152;
    public static final int mtrl_picker_a11y_next_month = 0x7f110153;
    public static final int mtrl_picker_a11y_prev_month = 0x7f110154;
    public static final int mtrl_picker_announce_current_selection = 0x7f110155;
    public static final int mtrl_picker_cancel = 0x7f110156;
    public static final int mtrl_picker_confirm = 0x7f110157;
    public static final int mtrl_picker_date_header_selected = 0x7f110158;
    public static final int mtrl_picker_date_header_title = 0x7f110159;
    public static final int mtrl_picker_date_header_unselected = 0x7f11015a;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f11015b;
    public static final int mtrl_picker_invalid_format = 0x7f11015c;
    public static final int mtrl_picker_invalid_format_example = 0x7f11015d;
    public static final int mtrl_picker_invalid_format_use = 0x7f11015e;
    public static final int mtrl_picker_invalid_range = 0x7f11015f;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f110160;
    public static final int mtrl_picker_out_of_range = 0x7f110161;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f110162;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f110163;
    public static final int mtrl_picker_range_header_selected = 0x7f110164;
    public static final int mtrl_picker_range_header_title = 0x7f110165;
    public static final int mtrl_picker_range_header_unselected = 0x7f110166;
    public static final int mtrl_picker_save = 0x7f110167;
    public static final int mtrl_picker_text_input_date_hint = 0x7f110168;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110169;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11016a;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f11016b;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f11016c;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f11016d;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11016e;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f11016f;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110170;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f110171;
    public static final int name_validation_rule;
    public static final int password_toggle_content_description = 0x7f11019d;
    public static final int password_validation_rule;
    public static final int path_password_eye = 0x7f1101a0;
    public static final int path_password_eye_mask_strike_through = 0x7f1101a1;
    public static final int path_password_eye_mask_visible = 0x7f1101a2;
    public static final int path_password_strike_through = 0x7f1101a3;
    public static final int search_menu_title = 0x7f11022f;
    public static final int status_bar_notification_info_overflow = 0x7f11024c;
    public static final int this_email_has_already_been_taken_error;
    /**
     * Assigned 0x7f11026d below, which makes it the highest id in the class.
     */
    public static final int too_long_name_error;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
      // Each blank final must be assigned exactly once in this block, and omitting one is a
      // compile error. The values fit the same ascending order as their constant neighbours; for
      // example, 0x7f11002f sits between 0x7f110021 and 0x7f11003d.
      bad_recovery_link = 0x7f11002f;
      blank_groups_array_error = 0x7f110033;
      email_cant_be_blank = 0x7f1100c6;
      invalid_credentials = 0x7f110139;
      invalid_email = 0x7f11013a;
      name_validation_rule = 0x7f110172;
      password_validation_rule = 0x7f11019e;
      this_email_has_already_been_taken_error = 0x7f110261;
      too_long_name_error = 0x7f11026d;
    }
  }
}
