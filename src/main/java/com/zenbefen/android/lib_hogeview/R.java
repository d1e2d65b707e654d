package com.zenbefen.android.lib_hogeview;

public final class R {
	private R() {
	}

	public static final class id {
		public static final int player_header_back = 2131231350;
		public static final int player_header_menu_tv = 2131231354;
		public static final int player_header_menu_more = 2131231353;
		public static final int player_header_title = 2131231355;
		public static final int player_action_full_screen = 2131231338;
		public static final int player_action_screen = 2131231341;
		public static final int player_action_lockscreen = 2131231339;
		public static final int player_action_bright = 2131231337;
		public static final int player_action_volume = 2131231343;
		public static final int player_action_speed = 2131231342;
		public static final int player_progress_current = 2131231359;
		public static final int player_progress_total = 2131231361;
		public static final int player_controller_play = 2131231348;
		public static final int imgPlay = 2131231133;
		public static final int tvTitle = 2131231608;
		public static final int imgNext = 2131231132;
		public static final int imgPre = 2131231134;
		public static final int btn_left = 2131230856;
		public static final int btn_right = 2131230858;
		public static final int audio_player_pause = 2131230811;
		public static final int audio_player_play = 2131230812;
		public static final int video_player_poster = 2131231659;
		public static final int video_player_loading = 2131231658;
		public static final int volume_adjust_layout = 2131231672;
		public static final int tv_volume_adjust = 2131231639;
		public static final int brightness_adjust_layout = 2131230846;
		public static final int tv_brightness_adjust = 2131231615;
		public static final int dialog_seekbar = 2131230983;
		public static final int imgAvatar = 2131231130;
		public static final int notify_playpasue = 2131231304;
		public static final int title = 2131231580;
		public static final int undefined = 2131231644;
		public static final int dot = 2131230995;

		public static final int player_controller_actions = 2131231346;
		public static final int audio_title = 2131230818;
		public static final int audio_time = 2131230817;
		public static final int audio_progressBar = 2131230814;
		public static final int audio_playpasue = 2131230813;
		public static final int notify_desc = 2131231303;
		public static final int notify_title = 2131231305;
		public static final int player_album_art = 2131231344;
		public static final int player_pause = 2131231357;
		public static final int player_play = 2131231358;
		public static final int player_close = 2131231345;
		public static final int dlna_quit = 2131230993;
		public static final int item_front = 2131231146;
		public static final int item_bg = 2131231145;
		public static final int player_header_layout = 2131231351;
		public static final int player_controller_layout = 2131231347;
		public static final int player_progress_layout = 2131231360;
		public static final int iv_brightness_adjust = 2131231152;
		public static final int iv_volume_adjust = 2131231169;
		public static final int player_menu_list = 2131231356;
		public static final int player_controller_seekbar = 2131231349;
		public static final int player_header_menu_layout = 2131231352;
		public static final int dlna_layout = 2131230992;
		public static final int video_view_layout = 2131231660;
        public static final int TileCoverage = 2131230737;
        public static final int StereoRotation = 2131230734;
        public static final int StereoCoverage = 2131230733;
        public static final int SpreadOut = 2131230732;
        public static final int btn_left_second = 2131230857;
        public static final int imgClose = 2131231131;
        public static final int player_action_program = 2131231340;

	}
	
	public static final class attr {
		public static final int mode = 2130903736;
		public static final int size = 2130903980;
		public static final int leftDrawerMode = 2130903658;
		public static final int rightDrawerMode = 2130903908;
		public static final int border_width = 2130903175;
		public static final int border_color = 2130903172;
		public static final int mask_color = 2130903683;
		public static final int border_overlay = 2130903174;
		public static final int border_width2 = 2130903176;
		public static final int border_color2 = 2130903173;

	}
	
	public static final class color {
		public static final int guide_bg_skip_normal = 2131034220;
		public static final int music_white = 2131034326;
		public static final int music_text = 2131034324;
		public static final int music_transparent = 2131034325;

	}
	
	public static final class drawable {
		public static final int audio_thmub = 2131165277;
		public static final int audio_thumb_normal = 2131165278;
		public static final int audio_thumb_select = 2131165279;
		public static final int music_loading_animation = 2131165477;
		public static final int radio_image_stop = 2131165593;
		public static final int ic_play = 2131165436;
		public static final int ic_pause = 2131165435;
		public static final int ic_skip_previous = 2131165438;
		public static final int ic_skip_next = 2131165437;
		public static final int video_icon_quit = 2131165688;
		public static final int music_ic_progress = 2131165476;
		public static final int radio_image_start = 2131165592;
		public static final int notification_logo = 2131165492;
		public static final int ic_clear = 2131165426;
		public static final int music_float_bg = 2131165475;
		public static final int float_action_icon = 2131165388;
		public static final int float_image_cancle = 2131165389;
		public static final int float_list_icon = 2131165393;
		public static final int float_speed_icon = 2131165395;
		public static final int float_window_style_small_bg = 2131165396;
		public static final int layer_audio_progress = 2131165452;
		public static final int float_left_icon = 2131165392;
		public static final int float_right_icon = 2131165394;
		public static final int play_speed_float_bg = 2131165499;
		public static final int player_loading_bg = 2131165524;
        public static final int guide_bg_skip_normal = 2131165399;
        public static final int player_icon_speed = 2131165519;
        public static final int player_icon_screen = 2131165516;
        public static final int player_icon_play = 2131165514;
        public static final int player_icon_lock = 2131165510;
        public static final int player_icon_back_white = 2131165506;
        public static final int player_icon_close_white = 2131165507;
        public static final int player_icon_full_screen = 2131165508;
        public static final int player_icon_light = 2131165509;
        public static final int player_icon_mute = 2131165512;
        public static final int player_icon_pause = 2131165513;
        public static final int player_icon_unlock = 2131165521;
        public static final int player_icon_volume = 2131165522;
        public static final int player_back_circle_shadow = 2131165500;
        public static final int player_dialog_speed_pressed = 2131165504;
        public static final int player_dialog_speed_normal = 2131165503;
        public static final int player_seek_progress = 2131165525;
        public static final int player_dialog_progress_bg = 2131165502;
        public static final int player_controller_shadow = 2131165501;
        public static final int player_header_shadow = 2131165505;
        public static final int player_icon_more_white = 2131165511;
        public static final int player_icon_program = 2131165515;
        public static final int player_icon_screen_back = 2131165517;
        public static final int player_icon_screen_float = 2131165518;
        public static final int player_icon_tv = 2131165520;
        public static final int player_loading = 2131165523;
        public static final int player_seek_thumb = 2131165526;
        public static final int player_seek_thumb_normal = 2131165527;
        public static final int player_seek_thumb_pressed = 2131165528;

	}
	
	public static final class layout {
		public static final int audio_player_layout = 2131427365;
		public static final int custiom_audio_layout = 2131427367;
		public static final int radio_notification_layout = 2131427534;
		public static final int video_player_layout = 2131427568;
		public static final int action_bar_default = 2131427356;

        public static final int player_dialog_more_list = 2131427509;
        public static final int player_dialog_seekbar = 2131427510;
        public static final int video_player_include_progress = 2131427567;

        public static final int guide_item_normal = 2131427428;
        public static final int video_player_dlna_shadow = 2131427566;
	}

    public static final class anim {
        public static final int player_dialog_right_in = 2130772027;
        public static final int player_dialog_right_out = 2130772028;

    }
	
	public static final class style {
		public static final int ActionSheetDialogRight = 2131820544;
		public static final int DialogRight = 2131820795;
        public static final int player_popup_anim = 2131821332;
        public static final int player_dialog_progress = 2131821331;
	}
	
	public static final class styleable {
		public static final int[] HogeViewPager = { R.attr.leftDrawerMode,
				R.attr.rightDrawerMode };
		public static final int HogeViewPager_leftDrawerMode = 0;
		public static final int HogeViewPager_rightDrawerMode = 1;

		public static final int[] IndicatorContainer = { R.attr.mode, R.attr.size };
		public static final int IndicatorContainer_mode = 0;
		public static final int IndicatorContainer_size = 1;
		
		public static final int[] CircleImageView = { R.attr.border_color,
			R.attr.border_color2, R.attr.border_overlay,
			R.attr.border_width, R.attr.border_width2, R.attr.mask_color };
		public static final int CircleImageView_border_color = 0;
		public static final int CircleImageView_border_color2 = 1;
		public static final int CircleImageView_border_overlay = 2;
		public static final int CircleImageView_border_width = 3;
		public static final int CircleImageView_border_width2 = 4;
		public static final int CircleImageView_mask_color = 5;

	}

    public static final class raw {
        public static final int notification_sound = 2131689472;
    }
}
