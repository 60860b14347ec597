/*
 * Integer ids for layout resources, one constant per layout; InterstitialDialog passes
 * df_interstitial_sub to LayoutInflater.inflate.
 */
package com.fenlenix.enlib;

/**
 * Holds only constants and is never instantiated in the shown code. The values 2130903040 through
 * 2130903148 each appear exactly once, so no two layouts share an id. An id must match the value
 * the resource table assigns to that layout, or inflate loads the wrong layout or fails.
 */
public final class LayoutIds
{
    /**
     * The abc_ entries run consecutively from 2130903040 to 2130903064, one step per constant in
     * the order listed.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * The df_ entries follow straight after the abc_ block; df_interstitial_sub, at 2130903066, is
     * the one inflated by InterstitialDialog.
     */
    public static final int df_about = 2130903065;
    public static final int df_interstitial_sub = 2130903066;
    public static final int df_signin_or_upgrade = 2130903067;
    public static final int df_voc_rank_info = 2130903068;
    public static final int dialog_about_header = 2130903069;
    public static final int dialog_help = 2130903070;
    public static final int dialog_help_image = 2130903071;
    public static final int dialog_quick_settings = 2130903072;
    /**
     * The el_ entries fill 2130903073 to 2130903093 in listed order, and the fc_ entries that
     * follow continue from 2130903095.
     */
    public static final int el_actionbar_custom_title = 2130903073;
    public static final int el_button_app_invite = 2130903074;
    public static final int el_button_leaderboards = 2130903075;
    public static final int el_button_plus_one = 2130903076;
    public static final int el_button_sign_in = 2130903077;
    public static final int el_button_sign_out = 2130903078;
    public static final int el_entry_indicator = 2130903079;
    public static final int el_entry_separator = 2130903080;
    public static final int el_graph_node_expanded = 2130903081;
    public static final int el_graph_node_expanded_blank = 2130903082;
    public static final int el_graph_node_expanded_gl = 2130903083;
    public static final int el_graph_node_expanded_link = 2130903084;
    public static final int el_graph_node_expanded_score_entry = 2130903085;
    public static final int el_next = 2130903086;
    public static final int el_play_translate = 2130903087;
    public static final int el_prev_next = 2130903088;
    public static final int el_prev_next_noline = 2130903089;
    public static final int el_stats_cover = 2130903090;
    public static final int el_stats_layout_tencs = 2130903091;
    public static final int el_stats_layout_tenvo = 2130903092;
    public static final int el_teacher = 2130903093;
    public static final int f_lesson = 2130903094;
    public static final int fc_build = 2130903095;
    public static final int fc_build_token = 2130903096;
    public static final int fc_dialogue = 2130903097;
    public static final int fc_dialogue_row = 2130903098;
    public static final int fc_end = 2130903099;
    public static final int fc_end_gl = 2130903100;
    public static final int fc_fillin_letter = 2130903101;
    public static final int fc_grammar = 2130903102;
    public static final int fc_insert = 2130903103;
    public static final int fc_insert_el_list_entry = 2130903104;
    public static final int fc_insert_list = 2130903105;
    public static final int fc_insert_row = 2130903106;
    public static final int fc_listen = 2130903107;
    public static final int fc_listen_entry = 2130903108;
    public static final int fc_match = 2130903109;
    public static final int fc_photo = 2130903110;
    public static final int fc_photo_image = 2130903111;
    public static final int fc_snt_guess = 2130903112;
    public static final int fc_spell = 2130903113;
    public static final int fc_spell_guess = 2130903114;
    public static final int fc_test = 2130903115;
    public static final int fc_test_flow_layout = 2130903116;
    public static final int fc_vocab_card_entry = 2130903117;
    public static final int fc_vocab_cards = 2130903118;
    public static final int fc_vocablist = 2130903119;
    public static final int fc_vocablist_entry = 2130903120;
    public static final int fc_vocabulary = 2130903121;
    public static final int fc_vocabulary_entry = 2130903122;
    /**
     * fx_cover starts at 2130903124, skipping 2130903123, which fragment_mainmenu holds further
     * down the list.
     */
    public static final int fx_cover = 2130903124;
    public static final int fx_cover_endgl = 2130903125;
    public static final int fx_cover_timed = 2130903126;
    public static final int lf_frame = 2130903127;
    public static final int lfx_frame = 2130903128;
    public static final int lfx_frame_score = 2130903129;
    public static final int lfx_frame_score_timed = 2130903130;
    public static final int main_activity = 2130903131;
    /**
     * The notification_ entries take 2130903132 to 2130903139 in listed order.
     */
    public static final int notification_media_action = 2130903132;
    public static final int notification_media_cancel_action = 2130903133;
    public static final int notification_template_big_media = 2130903134;
    public static final int notification_template_big_media_narrow = 2130903135;
    public static final int notification_template_lines = 2130903136;
    public static final int notification_template_media = 2130903137;
    public static final int notification_template_part_chronometer = 2130903138;
    public static final int notification_template_part_time = 2130903139;
    /**
     * Listed out of numeric order: its value, 2130903123, falls between fc_vocabulary_entry
     * (2130903122) and fx_cover (2130903124), so moving the line elsewhere changes nothing.
     */
    public static final int fragment_mainmenu = 2130903123;
    public static final int pref_link = 2130903140;
    public static final int pref_settings = 2130903141;
    public static final int pref_upgrade = 2130903142;
    public static final int select_dialog_item_material = 2130903143;
    public static final int select_dialog_multichoice_material = 2130903144;
    public static final int select_dialog_singlechoice_material = 2130903145;
    public static final int settings_activity = 2130903146;
    public static final int support_simple_spinner_dropdown_item = 2130903147;
    /**
     * The highest id in the table; a new layout constant needs a value that no entry above already
     * uses.
     */
    public static final int test_activity = 2130903148;
}
