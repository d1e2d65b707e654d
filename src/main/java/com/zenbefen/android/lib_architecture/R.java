package com.zenbefen.android.lib_architecture;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int no_anim = 2130772026;
        public static final int splash_alpha_in = 2130772047;
        public static final int splash_alpha_out = 2130772048;
    }

    public static final class color {
        public static final int select_set_play_speed_bg = 2131034400;
        public static final int snack_bar_banner_indicator_normal_color = 2131034401;
        public static final int snack_bar_banner_indicator_selected_color = 2131034402;
        public static final int splash_screen_bg = 2131034403;
        public static final int default_image__load_bg = 2131034167;
        public static final int dialog_version_update_title_color = 2131034209;
        public static final int dialog_version_update_detail_text_color = 2131034207;
        public static final int launcher_skip_bg = 2131034238;
        public static final int options_split_line = 2131034336;
        public static final int dialog_options_text_color = 2131034206;
        public static final int dialog_version_update_detail_title_text_color = 2131034208;
    }

    public static final class dimen {
        public static final int sp_12 = 2131100093;
        public static final int sp_17 = 2131100094;
        public static final int lanuner_skip_margin_top = 2131099830;
        public static final int hoge_button_height = 2131099822;
        public static final int hoge_button_width = 2131099823;
        public static final int dialog_version_update_detail_margin_top = 2131099802;
        public static final int launcher_skip_padding_vertical = 2131099834;
        public static final int dialog_advertisement_close_size = 2131099796;
        public static final int dialog_version_update_bg_width = 2131099799;
        public static final int dialog_version_update_detail_title_margin_top = 2131099803;
        public static final int dialog_version_update_title_size = 2131099809;
        public static final int dialog_advertisement_width = 2131099798;
        public static final int launcher_enter_margin_bottom = 2131099831;
        public static final int snackbar_close_margin_top = 2131100089;
        public static final int dialog_advertisement_close_margin_top = 2131099795;
        public static final int dialog_version_update_icon_height = 2131099804;
        public static final int launcher_skip_padding_horizontal = 2131099833;
        public static final int dialog_advertisement_height = 2131099797;
        public static final int dialog_version_update_summary_margin_top = 2131099807;
        public static final int snackbar_close_size = 2131100090;
        public static final int snackbar_banner_indicator_container_margin_top = 2131100082;
        public static final int snackbar_main_size = 2131100091;
        public static final int dialog_version_update_close_size = 2131099800;
        public static final int snackbar_banner_indicator_container_height = 2131100081;
        public static final int dialog_version_update_summary_size = 2131099808;
        public static final int snackbar_banner_indicator_normal_width = 2131100084;
        public static final int snackbar_close_margin_bottom = 2131100087;
        public static final int dialog_version_update_icon_width = 2131099806;
        public static final int snackbar_margin_bottom = 2131100092;
        public static final int dialog_version_update_icon_margin_top = 2131099805;
        public static final int snackbar_close_margin_right = 2131100088;
        public static final int dialog_version_update_confirm_margin_top = 2131099801;
        public static final int snackbar_banner_indicator_height = 2131100083;
        public static final int launcher_skip_margin_end = 2131099832;
        public static final int snackbar_banner_indicator_selected_width = 2131100086;
        public static final int snackbar_banner_indicator_radius = 2131100085;
    }

    public static final class drawable {
        public static final int dialog_notification_permission_icon = 2131165381;
        public static final int hmas_image_placeholder = 2131165414;
        public static final int tabbar5_select = 2131165644;
        public static final int nav_back_dark = 2131165478;
        public static final int tabbar_bg = 2131165645;
        public static final int shape_unselect_play_speed_round = 2131165618;
        public static final int confirm_bg = 2131165305;
        public static final int anniu_close = 2131165272;
        public static final int guide_enter = 2131165400;
        public static final int shape_dialog_two_options_bg = 2131165609;
        public static final int shape_dialog_options = 2131165607;
        public static final int shape_horizontal_line = 2131165610;
        public static final int shape_dialog_goto_open_permission_bg = 2131165606;
        public static final int ps_image_placeholder = 2131165574;
        public static final int float_image_stop = 2131165391;
        public static final int tabbar3_select = 2131165640;
        public static final int tabbar4 = 2131165641;
        public static final int tabbar2_select = 2131165638;
        public static final int dialog_goto_open_permission_bg = 2131165378;
        public static final int dialog_loading_bg = 2131165380;
        public static final int close_bg = 2131165299;
        public static final int tabbar1 = 2131165635;
        public static final int hmas_news_bottom_bow_select = 2131165417;
        public static final int hmas_news_bottom_candle_select = 2131165421;
        public static final int hmas_news_bottom_bow_select_darkmodel = 2131165418;
        public static final int ic_loading = 2131165430;
        public static final int nav_more_dark = 2131165480;
        public static final int hmas_video_play = 2131165424;
        public static final int guide_image_content1 = 2131165405;
        public static final int common_back = 2131165301;
        public static final int anniu_od = 2131165273;
        public static final int launch_bottom = 2131165450;
        public static final int tabbar3 = 2131165639;
        public static final int tabbar5 = 2131165643;
        public static final int hmas_news_bottom_candle_normal = 2131165419;
        public static final int bump_bg = 2131165297;
        public static final int guide_image_content2 = 2131165406;
        public static final int dialog_version_update_icon = 2131165384;
        public static final int close_float = 2131165300;
        public static final int shape_launcher_skip_btn = 2131165611;
        public static final int drag_player_default2 = 2131165386;
        public static final int guide_image_content0 = 2131165404;
        public static final int alternate_icon1 = 2131165270;
        public static final int shape_select_play_speed_line_bg = 2131165616;
        public static final int hmas_news_bottom_candle_select_darkmodel = 2131165422;
        public static final int anniu_send = 2131165275;
        public static final int tabbar2 = 2131165637;
        public static final int guide_image_bg2 = 2131165403;
        public static final int guide_image_bg0 = 2131165401;
        public static final int hmas_news_bottom_bow_normal = 2131165415;
        public static final int guide_image_bg1 = 2131165402;
        public static final int shape_select_play_speed_round = 2131165617;
        public static final int notification_logo = 2131165492;
        public static final int anniu_open = 2131165274;
        public static final int common_close = 2131165302;
        public static final int nav_more_light = 2131165481;
        public static final int dialog_close = 2131165377;
        public static final int dialog_version_update_close = 2131165383;
        public static final int dialog_version_update_bg = 2131165382;
        public static final int tabbar4_select = 2131165642;
        public static final int hmas_news_bottom_bow_normal_darkmodel = 2131165416;
        public static final int hmas_split_right_logo = 2131165423;
        public static final int float_image_start = 2131165390;
        public static final int alternate_icon2 = 2131165271;
        public static final int hmas_news_bottom_candle_normal_darkmodel = 2131165420;
        public static final int launch_center = 2131165451;
        public static final int nav_back_light = 2131165479;
        public static final int tabbar1_select = 2131165636;
    }

    public static final class id {
        public static final int ll_2_speed = 2131231192;
        public static final int hiv_permission_close = 2131231094;
        public static final int banner = 2131230824;
        public static final int options_title = 2131231314;
        public static final int iv_play_speed = 2131231162;
        public static final int float_center = 2131231041;
        public static final int hiv_permission_icon = 2131231095;
        public static final int float_od2 = 2131231044;
        public static final int icon = 2131231108;
        public static final int guideline0 = 2131231070;
        public static final int tvMsg = 2131231606;
        public static final int vw_1_5_point = 2131231677;
        public static final int linear_menu = 2131231186;
        public static final int toast = 2131231586;
        public static final int imageView2 = 2131231116;
        public static final int tv_1_point = 2131231611;
        public static final int confirm = 2131230907;
        public static final int options_two = 2131231315;
        public static final int detail = 2131230980;
        public static final int enter = 2131231015;
        public static final int main_content = 2131231208;
        public static final int title = 2131231580;
        public static final int video_container = 2131231655;
        public static final int privacy_content = 2131231369;
        public static final int ll_1_5_speed = 2131231190;
        public static final int sliderStyle = 2131231485;
        public static final int ll_float_normal = 2131231197;
        public static final int hbt_goto_open = 2131231091;
        public static final int content_area = 2131230915;
        public static final int content_show_layout = 2131230916;
        public static final int float_top = 2131231048;
        public static final int splash_container = 2131231497;
        public static final int image_list = 2131231121;
        public static final int indicator = 2131231137;
        public static final int snackbar_close = 2131231488;
        public static final int close = 2131230904;
        public static final int float_send = 2131231045;
        public static final int tv_play_speed = 2131231628;
        public static final int image_action = 2131231117;
        public static final int img = 2131231129;
        public static final int advertisement = 2131230796;
        public static final int manage_layout = 2131231212;
        public static final int options_one = 2131231313;
        public static final int skip = 2131231481;
        public static final int iv_show_control_view = 2131231167;
        public static final int ll_0_5_speed = 2131231189;
        public static final int ll_1_speed = 2131231191;
        public static final int detail_title = 2131230981;
        public static final int iv_close_set_speed = 2131231154;
        public static final int enter_text = 2131231018;
        public static final int htv_permission_title = 2131231104;
        public static final int iv_control_view = 2131231156;
        public static final int manage_essence_view_forchild = 2131231210;
        public static final int options_cancel = 2131231312;
        public static final int vw_1_point = 2131231678;
        public static final int manage_button_cancel = 2131231209;
        public static final int container = 2131230910;
        public static final int manage_ll_forchild = 2131231213;
        public static final int bg = 2131230833;
        public static final int htv_permission_brief = 2131231103;
        public static final int iv_control2_view = 2131231155;
        public static final int float_bt = 2131231040;
        public static final int mod_map_tv_set_remark_name = 2131231250;
        public static final int float_title = 2131231047;
        public static final int mod_map_tv_delete_site = 2131231249;
        public static final int imageView = 2131231115;
        public static final int float_channel_name = 2131231042;
        public static final int cl_bottom_layout = 2131230897;
        public static final int vw_0_5_point = 2131231676;
        public static final int cl_enter = 2131230899;
        public static final int tiledStyle = 2131231578;
        public static final int vw_2_point = 2131231679;
        public static final int viewPager = 2131231662;
        public static final int manage_top_view_forchild = 2131231214;
        public static final int iv_right_show_control = 2131231165;
        public static final int tv_0_5_point = 2131231609;
        public static final int tv_2_point = 2131231612;
        public static final int image_left = 2131231120;
        public static final int tv_1_5_point = 2131231610;
        public static final int float_od = 2131231043;
        public static final int iv_show_control_more_view = 2131231166;
        public static final int float_bottom = 2131231039;
        public static final int float_send2 = 2131231046;
        public static final int mod_wisdom_rl_manage_main = 2131231251;
        public static final int ivImage = 2131231149;
        public static final int mod_map_tv_amend_site = 2131231248;
        public static final int manage_hot_view_forchild = 2131231211;
        public static final int summary = 2131231525;
    }

    public static final class layout {
        public static final int popview_select_navigation = 2131427511;
        public static final int dialog_loading = 2131427418;
        public static final int home_privacypolicy = 2131427435;
        public static final int dialog_permission_guide = 2131427419;
        public static final int snack_bar = 2131427540;
        public static final int dialog_advertisement = 2131427417;
        public static final int recycler_item_home_advertisement = 2131427535;
        public static final int float_normal_view = 2131427423;
        public static final int float_window_simple_circle = 2131427425;
        public static final int dialog_two_options = 2131427421;
        public static final int home_advertisement = 2131427434;
        public static final int activity_splash = 2131427364;
        public static final int dialog_version_update = 2131427422;
        public static final int home_adapte_low_version_splash = 2131427433;
        public static final int float_setting_play_speed_view = 2131427424;
    }

    public static final class mipmap {
        public static final int appicon = 2131558400;
    }

    public static final class string {
        public static final int hmas_double_speed_playback_1_5x = 2131755473;
        public static final int hmas_double_speed_playback_0_5x = 2131755472;
    }

    public static final class style {
        public static final int NoBackgroundDialog = 2131820813;
        public static final int OptionsDialogAnimate = 2131820822;
        public static final int AdvertisementAnimate = 2131820550;
        public static final int Theme_HMAS_Android_Starting = 2131821011;
        public static final int OptionsDialog = 2131820821;
    }
}
