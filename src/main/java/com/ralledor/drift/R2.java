package com.ralledor.drift;

public final class R2 {

    /**
     * @package com.ralledor.drift
     * @typedef id
     */
    public static final class id {
        public static final int action0 = 2131165190;
        public static final int action_bar = 2131165191;
        public static final int action_bar_activity_content = 2131165192;
        public static final int action_bar_container = 2131165193;
        public static final int action_bar_root = 2131165194;
        public static final int action_bar_spinner = 2131165195;
        public static final int action_bar_subtitle = 2131165196;
        public static final int action_bar_title = 2131165197;
        public static final int action_container = 2131165198;
        public static final int action_context_bar = 2131165199;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_menu_divider = 2131165202;
        public static final int action_menu_presenter = 2131165203;
        public static final int action_mode_bar = 2131165204;
        public static final int action_mode_bar_stub = 2131165205;
        public static final int action_mode_close_button = 2131165206;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int activity_chooser_view_content = 2131165209;
        public static final int add = 2131165210;
        public static final int alertTitle = 2131165211;
        public static final int async = 2131165213;
        public static final int blocking = 2131165215;
        public static final int btn_sure = R.id.btn_sure;
        public static final int buttonPanel = 2131165218;
        public static final int cancel_action = 2131165219;
        public static final int checkbox = 2131165220;
        public static final int chronometer = 2131165221;
        public static final int contentPanel = 2131165223;
        public static final int custom = 2131165224;
        public static final int customPanel = 2131165225;
        public static final int decor_content_parent = 2131165226;
        public static final int default_activity_button = 2131165227;
        public static final int edit_query = 2131165229;
        public static final int end_padder = 2131165231;
        public static final int expand_activities_button = 2131165232;
        public static final int expanded_menu = 2131165233;
        public static final int forever = 2131165234;
        public static final int home = 2131165235;
        public static final int icon = 2131165237;
        public static final int icon_group = 2131165238;
        public static final int image = 2131165240;
        public static final int info = 2131165242;
        public static final int italic = 2131165243;
        public static final int line1 = 2131165268;
        public static final int line3 = 2131165269;
        public static final int listMode = 2131165270;
        public static final int list_item = 2131165271;
        public static final int media_actions = 2131165273;
        public static final int message = 2131165274;
        public static final int multiply = 2131165276;
        public static final int none = 2131165278;
        public static final int normal = 2131165279;
        public static final int notification_background = 2131165280;
        public static final int notification_main_column = 2131165281;
        public static final int notification_main_column_container = 2131165282;
        public static final int parentPanel = 2131165283;
        public static final int progress_circular = 2131165284;
        public static final int progress_horizontal = 2131165285;
        public static final int radio = 2131165286;
        public static final int right_icon = 2131165287;
        public static final int right_side = 2131165288;
        public static final int screen = 2131165289;
        public static final int scrollIndicatorDown = 2131165290;
        public static final int scrollIndicatorUp = 2131165291;
        public static final int scrollView = 2131165292;
        public static final int search_badge = 2131165293;
        public static final int search_bar = 2131165294;
        public static final int search_button = 2131165295;
        public static final int search_close_btn = 2131165296;
        public static final int search_edit_frame = 2131165297;
        public static final int search_go_btn = 2131165298;
        public static final int search_mag_icon = 2131165299;
        public static final int search_plate = 2131165300;
        public static final int search_src_text = 2131165301;
        public static final int search_voice_btn = 2131165302;
        public static final int select_dialog_listview = 2131165303;
        public static final int shortcut = 2131165304;
        public static final int spacer = 2131165308;
        public static final int split_action_bar = 2131165309;
        public static final int src_atop = 2131165310;
        public static final int src_in = 2131165311;
        public static final int src_over = 2131165312;
        public static final int status_bar_latest_event_content = 2131165313;
        public static final int submenuarrow = 2131165314;
        public static final int submit_area = 2131165315;
        public static final int tabMode = 2131165316;
        public static final int text = 2131165317;
        public static final int text2 = 2131165318;
        public static final int textSpacerNoButtons = 2131165319;
        public static final int textSpacerNoTitle = 2131165320;
        public static final int time = 2131165321;
        public static final int title = 2131165322;
        public static final int titleDividerNoCustom = 2131165323;
        public static final int title_template = 2131165324;
        public static final int topPanel = 2131165326;
        public static final int tv_msg = R.id.tv_msg;
        public static final int uniform = 2131165330;
        public static final int up = 2131165331;
        public static final int wrap_content = 2131165334;
    }

    /**
     * @package com.ralledor.drift
     * @typedef layout
     */
    public static final class layout {
        public static final int abc_action_bar_title_item = 2131296256;
        public static final int abc_action_bar_up_container = 2131296257;
        public static final int abc_action_bar_view_list_nav_layout = 2131296258;
        public static final int abc_action_menu_item_layout = 2131296259;
        public static final int abc_action_menu_layout = 2131296260;
        public static final int abc_action_mode_bar = 2131296261;
        public static final int abc_action_mode_close_item_material = 2131296262;
        public static final int abc_activity_chooser_view = 2131296263;
        public static final int abc_activity_chooser_view_list_item = 2131296264;
        public static final int abc_alert_dialog_button_bar_material = 2131296265;
        public static final int abc_alert_dialog_material = 2131296266;
        public static final int abc_alert_dialog_title_material = 2131296267;
        public static final int abc_dialog_title_material = 2131296268;
        public static final int abc_expanded_menu_layout = 2131296269;
        public static final int abc_list_menu_item_checkbox = 2131296270;
        public static final int abc_list_menu_item_icon = 2131296271;
        public static final int abc_list_menu_item_layout = 2131296272;
        public static final int abc_list_menu_item_radio = 2131296273;
        public static final int abc_popup_menu_header_item_layout = 2131296274;
        public static final int abc_popup_menu_item_layout = 2131296275;
        public static final int abc_screen_content_include = 2131296276;
        public static final int abc_screen_simple = 2131296277;
        public static final int abc_screen_simple_overlay_action_mode = 2131296278;
        public static final int abc_screen_toolbar = 2131296279;
        public static final int abc_search_dropdown_item_icons_2line = 2131296280;
        public static final int abc_search_view = 2131296281;
        public static final int abc_select_dialog_material = 2131296282;
        public static final int notification_action = 2131296287;
        public static final int notification_action_tombstone = 2131296288;
        public static final int notification_media_action = 2131296289;
        public static final int notification_media_cancel_action = 2131296290;
        public static final int notification_template_big_media = 2131296291;
        public static final int notification_template_big_media_custom = 2131296292;
        public static final int notification_template_big_media_narrow = 2131296293;
        public static final int notification_template_big_media_narrow_custom = 2131296294;
        public static final int notification_template_custom_big = 2131296295;
        public static final int notification_template_icon_group = 2131296296;
        public static final int notification_template_lines_media = 2131296297;
        public static final int notification_template_media = 2131296298;
        public static final int notification_template_media_custom = 2131296299;
        public static final int notification_template_part_chronometer = 2131296300;
        public static final int notification_template_part_time = 2131296301;
        public static final int permission_dialog_layout = R.layout.permission_dialog_layout;
        public static final int select_dialog_item_material = 2131296304;
        public static final int select_dialog_multichoice_material = 2131296305;
        public static final int select_dialog_singlechoice_material = 2131296306;
        public static final int support_simple_spinner_dropdown_item = 2131296307;
        public static final int tooltip = 2131296308;
    }
}
