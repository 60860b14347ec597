/*
 * Defines a flat table of named int constants that other code reads statically as Dimen.<name>,
 * with no methods, no changing state and no required call order. Each field is a compile-time
 * constant, so javac copies its value into every class that uses it. Editing a value here
 * therefore reaches already-compiled callers only once they are recompiled as well. The names are
 * listed alphabetically, but the numbers follow a different order, so code must refer to an entry
 * by its name rather than by its position or by arithmetic on the values.
 */
package com.fenlenix.enlib;

/**
 * Declared final so it cannot be subclassed, and every member is static, so nothing here ever
 * needs an instance.
 */
public final class Dimen {
    /**
     * The 67 entries prefixed abc_ fill every value from 2131361810 to 2131361876 with no gaps.
     * The class therefore splits into a low band below that range, this abc_ band, and a high band
     * above it, and any new value placed inside 2131361810 to 2131361876 would equal an existing
     * abc_ entry.
     */
    public static final int abc_action_bar_content_inset_material = 2131361823;
    /**
     * An example of values not tracking source order: this entry is 2131361811, while its
     * alphabetical neighbours hold 2131361823 and 2131361824.
     */
    public static final int abc_action_bar_default_height_material = 2131361811;
    public static final int abc_action_bar_default_padding_end_material = 2131361824;
    public static final int abc_action_bar_default_padding_start_material = 2131361825;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131361827;
    public static final int abc_action_bar_overflow_padding_end_material = 2131361828;
    public static final int abc_action_bar_overflow_padding_start_material = 2131361829;
    public static final int abc_action_bar_progress_bar_size = 2131361812;
    public static final int abc_action_bar_stacked_max_height = 2131361830;
    public static final int abc_action_bar_stacked_tab_max_width = 2131361831;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361832;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131361833;
    public static final int abc_action_button_min_height_material = 2131361834;
    public static final int abc_action_button_min_width_material = 2131361835;
    public static final int abc_action_button_min_width_overflow_material = 2131361836;
    public static final int abc_alert_dialog_button_bar_height = 2131361810;
    public static final int abc_button_inset_horizontal_material = 2131361837;
    public static final int abc_button_inset_vertical_material = 2131361838;
    public static final int abc_button_padding_horizontal_material = 2131361839;
    public static final int abc_button_padding_vertical_material = 2131361840;
    public static final int abc_config_prefDialogWidth = 2131361815;
    public static final int abc_control_corner_material = 2131361841;
    public static final int abc_control_inset_material = 2131361842;
    public static final int abc_control_padding_material = 2131361843;
    public static final int abc_dialog_fixed_height_major = 2131361816;
    public static final int abc_dialog_fixed_height_minor = 2131361817;
    public static final int abc_dialog_fixed_width_major = 2131361818;
    public static final int abc_dialog_fixed_width_minor = 2131361819;
    public static final int abc_dialog_list_padding_vertical_material = 2131361844;
    public static final int abc_dialog_min_width_major = 2131361820;
    public static final int abc_dialog_min_width_minor = 2131361821;
    public static final int abc_dialog_padding_material = 2131361845;
    public static final int abc_dialog_padding_top_material = 2131361846;
    public static final int abc_disabled_alpha_material_dark = 2131361847;
    public static final int abc_disabled_alpha_material_light = 2131361848;
    public static final int abc_dropdownitem_icon_width = 2131361849;
    public static final int abc_dropdownitem_text_padding_left = 2131361850;
    public static final int abc_dropdownitem_text_padding_right = 2131361851;
    public static final int abc_edit_text_inset_bottom_material = 2131361852;
    public static final int abc_edit_text_inset_horizontal_material = 2131361853;
    public static final int abc_edit_text_inset_top_material = 2131361854;
    public static final int abc_floating_window_z = 2131361855;
    public static final int abc_list_item_padding_horizontal_material = 2131361856;
    public static final int abc_panel_menu_list_width = 2131361857;
    public static final int abc_search_view_preferred_width = 2131361858;
    public static final int abc_search_view_text_min_width = 2131361822;
    public static final int abc_seekbar_track_background_height_material = 2131361859;
    public static final int abc_seekbar_track_progress_height_material = 2131361860;
    public static final int abc_select_dialog_padding_start_material = 2131361861;
    public static final int abc_switch_padding = 2131361826;
    public static final int abc_text_size_body_1_material = 2131361862;
    public static final int abc_text_size_body_2_material = 2131361863;
    public static final int abc_text_size_button_material = 2131361864;
    public static final int abc_text_size_caption_material = 2131361865;
    public static final int abc_text_size_display_1_material = 2131361866;
    public static final int abc_text_size_display_2_material = 2131361867;
    public static final int abc_text_size_display_3_material = 2131361868;
    public static final int abc_text_size_display_4_material = 2131361869;
    public static final int abc_text_size_headline_material = 2131361870;
    public static final int abc_text_size_large_material = 2131361871;
    public static final int abc_text_size_medium_material = 2131361872;
    public static final int abc_text_size_menu_material = 2131361873;
    public static final int abc_text_size_small_material = 2131361874;
    public static final int abc_text_size_subhead_material = 2131361875;
    public static final int abc_text_size_subtitle_material_toolbar = 2131361813;
    public static final int abc_text_size_title_material = 2131361876;
    public static final int abc_text_size_title_material_toolbar = 2131361814;
    /**
     * These are separate entries from their abc_-prefixed namesakes above, holding 2131361877 and
     * 2131361878 against 2131361847 and 2131361848, so swapping one name for the other changes
     * which value callers compile in.
     */
    public static final int disabled_alpha_material_dark = 2131361877;
    public static final int disabled_alpha_material_light = 2131361878;
    /**
     * The entries without the abc_ prefix fall into two bands: 2131361792 to 2131361809 for
     * double_finger_size through the text_size_ names, and 2131361877 upward for the rest, with
     * the whole abc_ band lying between them.
     */
    public static final int double_finger_size = 2131361792;
    public static final int end_cover_scale_factor = 2131361793;
    public static final int finger_size = 2131361794;
    public static final int graph_node_expanded_desc_width = 2131361879;
    public static final int graph_node_expanded_inner = 2131361795;
    public static final int graph_node_expanded_outer = 2131361796;
    public static final int graph_node_expanded_title_width = 2131361880;
    public static final int highlight_alpha_material_colored = 2131361881;
    public static final int highlight_alpha_material_dark = 2131361882;
    public static final int highlight_alpha_material_light = 2131361883;
    public static final int lfx_frame_margin_from_score = 2131361797;
    public static final int notification_large_icon_height = 2131361884;
    public static final int notification_large_icon_width = 2131361885;
    public static final int notification_subtext_size = 2131361886;
    public static final int one_onehalf_finger_size = 2131361798;
    public static final int onehalf_finger_size = 2131361799;
    /**
     * Holds the highest value in the class, 2131361888, even though it is not the last name in the
     * listing, so source position says nothing about the size of a value.
     */
    public static final int teacher_neg_offset = 2131361888;
    /**
     * The ten text_size_ entries take the consecutive values 2131361800 to 2131361809 in the same
     * order as their names, from text_size_dialogue_en to text_size_tiny. That pairing of name
     * order and value order holds only within this group.
     */
    public static final int text_size_dialogue_en = 2131361800;
    public static final int text_size_insertlist = 2131361801;
    public static final int text_size_insertlist_mark = 2131361802;
    public static final int text_size_large = 2131361803;
    public static final int text_size_largest = 2131361804;
    public static final int text_size_medium = 2131361805;
    public static final int text_size_medium_minus_small = 2131361806;
    public static final int text_size_medlarge = 2131361807;
    public static final int text_size_small = 2131361808;
    public static final int text_size_tiny = 2131361809;
}
