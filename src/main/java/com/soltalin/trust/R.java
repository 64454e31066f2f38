package com.soltalin.trust;

public final class R {

	public static final class styleable {
		public static final int CameraPreviewView_cpv_focusDrawable = 0;
		public static final int CameraPreviewView_cpv_indicatorDrawable = 1;
		public static final int CircularProgress_borderWidth = 0;
		public static final int MovieRecorderView_is_open_camera = 0;
		public static final int MovieRecorderView_record_max_time = 1;
		public static final int MovieRecorderView_video_height = 3;
		public static final int MovieRecorderView_video_width = 2;
		public static final int ParallaxView_initialState = 4;
		public static final int ParallaxView_randomness = 3;
		public static final int ParallaxView_sceneLength = 2;
		public static final int ParallaxView_speed = 0;
		public static final int ParallaxView_src = 1;
		public static final int PlayListTextViewColor_CurPlayColor = 0;
		public static final int PlayListTextViewColor_NoPlayColor = 1;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int RecordProgressBar_rpb_backgroundColor = 0;
		public static final int RecordProgressBar_rpb_cancelColor = 2;
		public static final int RecordProgressBar_rpb_runningColor = 1;
		public static final int RecordProgressBar_rpb_timeLength = 3;
		public static final int ResolutionBackGround_alignCenter = 3;
		public static final int ResolutionBackGround_selectBg = 2;
		public static final int ResolutionBackGround_selectTextColor = 1;
		public static final int ResolutionBackGround_unselectTextColor = 0;
		public static final int SlidingMenu_behindOffset = 4;
		public static final int SlidingMenu_behindScrollScale = 6;
		public static final int SlidingMenu_behindWidth = 5;
		public static final int SlidingMenu_fadeDegree = 12;
		public static final int SlidingMenu_fadeEnabled = 11;
		public static final int SlidingMenu_mode = 1;
		public static final int SlidingMenu_rightPadding = 0;
		public static final int SlidingMenu_selectorDrawable = 14;
		public static final int SlidingMenu_selectorEnabled = 13;
		public static final int SlidingMenu_shadowDrawable = 9;
		public static final int SlidingMenu_shadowWidth = 10;
		public static final int SlidingMenu_touchModeAbove = 7;
		public static final int SlidingMenu_touchModeBehind = 8;
		public static final int SlidingMenu_viewAbove = 2;
		public static final int SlidingMenu_viewBehind = 3;
		public static final int TimeTextView_TimeFormat = 0;
		public static final int VDVideoADFrameContainer_adConfig = 0;
		public static final int VDVideoADSoundButton_adSoundSeekSilent = 0;
		public static final int VDVideoADTicker_tickerImgList = 0;
		public static final int VDVideoADTicker_tickerTextColor = 1;
		public static final int VDVideoADTicker_tickerTextSize = 2;
		public static final int VDVideoControlPanelContainer_gestureLevel = 0;
		public static final int VDVideoControlTopContainer_useStatusBar = 0;
		public static final int VDVideoDecodingButton_decodingTypeContainer = 0;
		public static final int VDVideoDecodingButton_decodingTypeDialogAdapter = 1;
		public static final int VDVideoDecodingView_decodingType = 0;
		public static final int VDVideoDefinitionTextView_definitionContainer = 0;
		public static final int VDVideoLoadingPercentView_loadingText = 0;
		public static final int VDVideoLoadingPercentView_preLoadingText = 1;
		public static final int VDVideoLockScreenView_LockCloseImg = 1;
		public static final int VDVideoLockScreenView_LockOpenImg = 0;
		public static final int VDVideoLockScreenView_orientation = 2;
		public static final int VDVideoPlayButton_pausedRes = 1;
		public static final int VDVideoPlayButton_playingRes = 0;
		public static final int VDVideoPlayListView_listItem = 0;
		public static final int VDVideoPlayStateView_pauseBG = 1;
		public static final int VDVideoPlayStateView_playBG = 0;
		public static final int VDVideoRelatedButton_listContainer = 0;
		public static final int VDVideoRelatedButton_uiControl = 1;
		public static final int VDVideoResolutionListButton_resolutionTag = 0;
		public static final int VDVideoSoundSeekButton_soundSeekContainer = 0;
		public static final int VDVideoSoundSeekButton_soundSeekSilent = 1;
		public static final int VDVideoSoundSeekImageView_muteSrc = 0;
		public static final int VDVideoView_canPopupWindow = 1;
		public static final int VDVideoView_layerAttrs = 0;
		public static final int VDVideoView_popWindowHeight = 3;
		public static final int VDVideoView_popWindowWidth = 2;
		public static final int[] CameraPreviewView = { 0x7f010001, 0x7f010002 };
		public static final int[] CircularProgress = { 0x7f010003 };
		public static final int[] MovieRecorderView = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
		public static final int[] ParallaxView = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c };
		public static final int[] PlayListTextViewColor = { 0x7f01000d, 0x7f01000e };
		public static final int[] PullToRefresh = { 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
				0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
				0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021 };
		public static final int[] RecordProgressBar = { 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025 };
		public static final int[] ResolutionBackGround = { 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
		public static final int[] SlidingMenu = { 0x7f010000, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
				0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
				0x7f010036, 0x7f010037 };
		public static final int[] TimeTextView = { 0x7f010038 };
		public static final int[] VDVideoADFrameContainer = { 0x7f010039 };
		public static final int[] VDVideoADSoundButton = { 0x7f01003a };
		public static final int[] VDVideoADTicker = { 0x7f01003b, 0x7f01003c, 0x7f01003d };
		public static final int[] VDVideoControlPanelContainer = { 0x7f01003e };
		public static final int[] VDVideoControlTopContainer = { 0x7f01003f };
		public static final int[] VDVideoDecodingButton = { 0x7f010040, 0x7f010041 };
		public static final int[] VDVideoDecodingView = { 0x7f010042 };
		public static final int[] VDVideoDefinitionTextView = { 0x7f010043 };
		public static final int[] VDVideoLoadingPercentView = { 0x7f010044, 0x7f010045 };
		public static final int[] VDVideoLockScreenView = { 0x7f010046, 0x7f010047, 0x7f010048 };
		public static final int[] VDVideoPlayButton = { 0x7f010049, 0x7f01004a };
		public static final int[] VDVideoPlayListView = { 0x7f01004b };
		public static final int[] VDVideoPlayStateView = { 0x7f01004c, 0x7f01004d };
		public static final int[] VDVideoRelatedButton = { 0x7f01004e, 0x7f01004f };
		public static final int[] VDVideoResolutionListButton = { 0x7f010050 };
		public static final int[] VDVideoSoundSeekButton = { 0x7f010051, 0x7f010052 };
		public static final int[] VDVideoSoundSeekImageView = { 0x7f010053 };
		public static final int[] VDVideoView = { 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057 };
	}
	
	public static final class style {
		public static final int transparentFrameWindowStyle = 0x7f080007;
		public static final int main_menu_animstyle = 0x7f080005;
		public static final int loading_dialog = 0x7f080003;
		public static final int centerDialog_style = 0x7f080002;
		public static final int login_btn_style = 0x7f080004;
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int timepopwindow_anim_style = 0x7f080006;
	}

	public static final class raw {

		public static final int config = 0x7f050000;

		public static final int libsplayer = 0x7f050001;

	}

	public static final class menu {
		public static final int main = 0x7f0c0000;

	}

	public static final class layout {
		public static final int activity_change_pwd = 0x7f030000;
		public static final int activity_contract_deta = 0x7f030001;
		public static final int activity_demonstration = 0x7f030002;
		public static final int activity_local_file = 0x7f030003;
		public static final int activity_login = 0x7f030004;
		public static final int activity_main = 0x7f030005;
		public static final int activity_new_recorder = 0x7f030006;
		public static final int activity_shoot_completion = 0x7f030007;
		public static final int activity_shoot_video = 0x7f030008;
		public static final int activity_upload_contract_info = 0x7f030009;
		public static final int activity_video_player = 0x7f03000a;
		public static final int activity_video_scan = 0x7f03000b;
		public static final int activity_welcome = 0x7f03000c;
		public static final int default_decodingtype_adapter = 0x7f03000d;
		public static final int dialog_alert_one_btn = 0x7f03000e;
		public static final int dialog_alert_two_btn = 0x7f03000f;
		public static final int dialog_loading = 0x7f030010;
		public static final int dialog_select_shipname = 0x7f030011;
		public static final int dialog_timepicker = 0x7f030012;
		public static final int dialog_update = 0x7f030013;
		public static final int dlna_connection_layout_include = 0x7f030014;
		public static final int dlna_device_list_item = 0x7f030015;
		public static final int dlna_list_layout_include = 0x7f030016;
		public static final int fragment_add = 0x7f030017;
		public static final int fragment_local = 0x7f030018;
		public static final int fragment_upload = 0x7f030019;
		public static final int include_main_layout = 0x7f03001a;
		public static final int include_main_left_layout = 0x7f03001b;
		public static final int include_optionspicker = 0x7f03001c;
		public static final int include_timepicker = 0x7f03001d;
		public static final int indicater_layer_include = 0x7f03001e;
		public static final int item_bendi = 0x7f03001f;
		public static final int item_local_file_listview = 0x7f030020;
		public static final int item_video_grid_view = 0x7f030021;
		public static final int item_zhengjian_type_listview = 0x7f030022;
		public static final int movie_recorder_view = 0x7f030023;
		public static final int popup_local_edit = 0x7f030024;
		public static final int pull_to_refresh_header_horizontal = 0x7f030025;
		public static final int pull_to_refresh_header_vertical = 0x7f030026;
		public static final int pw_options = 0x7f030027;
		public static final int pw_time = 0x7f030028;
		public static final int simple_ui_control_layer = 0x7f030029;
		public static final int simple_ui_control_layer_horizon = 0x7f03002a;
		public static final int slidingmenumain = 0x7f03002b;
		public static final int test_slidingmenu = 0x7f03002c;
		public static final int test_slidingmenu_left = 0x7f03002d;
		public static final int tip_layout = 0x7f03002e;
		public static final int video_list_sport = 0x7f03002f;
		public static final int video_play_error_layout = 0x7f030030;

	}

	public static final class string {
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f070003;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070004;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f070005;
		public static final int pull_to_refresh_pull_label = 0x7f070000;
		public static final int pull_to_refresh_refreshing_label = 0x7f070001;
		public static final int pull_to_refresh_release_label = 0x7f070002;

		public static final int mediacontroller_play_pause = 0x7f070016;
		public static final int hello_world = 0x7f070013;
		public static final int net_exp_check_and_retry = 0x7f070018;
		public static final int net_no_good_retry = 0x7f070019;
		public static final int network_exception = 0x7f07001a;
		public static final int network_timeout = 0x7f07001c;
		public static final int network_exist_exception = 0x7f07001b;
		public static final int no_user_info = 0x7f07001d;
		public static final int pickerview_cancel = 0x7f07001e;
		public static final int pickerview_day = 0x7f07001f;
		public static final int pickerview_hours = 0x7f070020;
		public static final int pickerview_minutes = 0x7f070021;
		public static final int pickerview_month = 0x7f070022;
		public static final int pickerview_seconds = 0x7f070023;
		public static final int pickerview_submit = 0x7f070024;
		public static final int pickerview_year = 0x7f070025;
		public static final int dialog_tv_loading = 0x7f07000d;

		public static final int sorry_cannot_switch_player = 0x7f070028;
		public static final int switch_player = 0x7f07002b;
		public static final int hard_player = 0x7f070012;
		public static final int threed_definition = 0x7f07002c;
		public static final int bottom_enhlish = 0x7f070009;
		public static final int live = 0x7f070015;
		public static final int tip_click_to_replay = 0x7f07002d;
		public static final int cannot_switch_player = 0x7f07000b;
		public static final int video_cannot_play = 0x7f070030;
		public static final int sorry_video_cannot_play = 0x7f070029;
		public static final int video_loading = 0x7f070031;
		public static final int net_error_check_net = 0x7f070017;
		public static final int cif_definition = 0x7f07000c;
		public static final int base_definition = 0x7f070008;
		public static final int high_definition = 0x7f070014;
		public static final int super_definition = 0x7f07002a;
		public static final int app_name = 0x7f070007;
		public static final int action_settings = 0x7f070006;
		public static final int title_activity_videos_list = 0x7f07002f;
		public static final int title_activity_new_record_video = 0x7f07002e;
		public static final int buffer_percent_text = 0x7f07000a;
		public static final int vitamio_init_decoders = 0x7f070032;

		public static final int vitamio_videoview_error_button = 0x7f070033;
		public static final int vitamio_videoview_error_text_invalid_progressive_playback = 0x7f070034;
		public static final int vitamio_videoview_error_text_unknown = 0x7f070035;
		public static final int vitamio_videoview_error_title = 0x7f070036;
		public static final int soft_player = 0x7f070027;
		public static final int play_list = 0x7f070026;
		public static final int dlna = 0x7f07000e;
		public static final int dlna_please_select_device = 0x7f070010;
		public static final int dlna_connect_to_device = 0x7f07000f;
		public static final int dlna_switch_to_mobile = 0x7f070011;
		public static final int your_net_is_no_good = 0x7f070037;

	}

}
