package de.norrono.esensetemperature;

public final class R {
	public static final class attr {
		public static final int alignmentMode = 0x7f010004;
		public static final int columnCount = 0x7f010002;
		public static final int columnOrderPreserved = 0x7f010006;
		public static final int layout_column = 0x7f010009;
		public static final int layout_columnSpan = 0x7f01000a;
		public static final int layout_gravity = 0x7f01000b;
		public static final int layout_row = 0x7f010007;
		public static final int layout_rowSpan = 0x7f010008;
		public static final int orientation = 0x7f010000;
		public static final int rowCount = 0x7f010001;
		public static final int rowOrderPreserved = 0x7f010005;
		public static final int useDefaultMargins = 0x7f010003;
	}
	public static final class color {
		public static final int radio_colors = 0x7f090000;
	}
	public static final class dimen {
		public static final int default_gap = 0x7f060000;
	}
	public static final class drawable {
		public static final int btn_green = 0x7f020000;
		public static final int btn_orange = 0x7f020001;
		public static final int btn_red = 0x7f020002;
		public static final int default_animation_video_thumbnail = 0x7f020003;
		public static final int green_arrow_up = 0x7f020004;
		public static final int ic_launcher = 0x7f020005;
		public static final int icon = 0x7f020006;
		public static final int info_button_orange = 0x7f020007;
		public static final int page_indicator_active = 0x7f020008;
		public static final int page_indicator_inactive = 0x7f020009;
		public static final int paper_background_landscape = 0x7f02000a;
		public static final int paper_background_portrait = 0x7f02000b;
		public static final int red_arrow_down = 0x7f02000c;
		public static final int segment_button = 0x7f02000d;
		public static final int segment_grey = 0x7f02000e;
		public static final int segment_grey_focus = 0x7f02000f;
		public static final int segment_grey_press = 0x7f020010;
		public static final int segment_radio_grey_left = 0x7f020011;
		public static final int segment_radio_grey_left_focus = 0x7f020012;
		public static final int segment_radio_grey_left_press = 0x7f020013;
		public static final int segment_radio_grey_middle = 0x7f020014;
		public static final int segment_radio_grey_middle_focus = 0x7f020015;
		public static final int segment_radio_grey_middle_press = 0x7f020016;
		public static final int segment_radio_grey_right = 0x7f020017;
		public static final int segment_radio_grey_right_focus = 0x7f020018;
		public static final int segment_radio_grey_right_press = 0x7f020019;
		public static final int segment_radio_left = 0x7f02001a;
		public static final int segment_radio_middle = 0x7f02001b;
		public static final int segment_radio_right = 0x7f02001c;
		public static final int segment_radio_white_left = 0x7f02001d;
		public static final int segment_radio_white_left_focus = 0x7f02001e;
		public static final int segment_radio_white_left_press = 0x7f02001f;
		public static final int segment_radio_white_middle = 0x7f020020;
		public static final int segment_radio_white_middle_focus = 0x7f020021;
		public static final int segment_radio_white_middle_press = 0x7f020022;
		public static final int segment_radio_white_right = 0x7f020023;
		public static final int segment_radio_white_right_focus = 0x7f020024;
		public static final int segment_radio_white_right_press = 0x7f020025;
		public static final int segment_white = 0x7f020026;
		public static final int segment_white_focus = 0x7f020027;
		public static final int sensor_not_plugged_in_landscape_de = 0x7f020028;
		public static final int sensor_not_plugged_in_landscape_en = 0x7f020029;
		public static final int sensor_not_plugged_in_portrait_de = 0x7f02002a;
		public static final int sensor_not_plugged_in_portrait_en = 0x7f02002b;
		public static final int splash_screen_phone_portrait = 0x7f02002c;
		public static final int splash_screen_tablet_landscape = 0x7f02002d;
		public static final int splash_screen_tablet_portrait = 0x7f02002e;
	}
	public static final class id {
		public static final int LinearLayoutInner = 0x7f05004a;
		public static final int RelativeLayout01 = 0x7f050049;
		public static final int alignBounds = 0x7f050002;
		public static final int alignMargins = 0x7f050003;
		public static final int animationVideoView = 0x7f050046;
		public static final int appFunctionalityButton = 0x7f05003e;
		public static final int audioFeedbackOffButton = 0x7f05002d;
		public static final int audioFeedbackOnButton = 0x7f05002c;
		public static final int audioFeedbackOnOffSwitchGroup = 0x7f05002b;
		public static final int audioFeedbackSettingsContainer = 0x7f05002f;
		public static final int audioFeedbackTurnedOffMessage = 0x7f05002e;
		public static final int averageLabel = 0x7f050021;
		public static final int averageValue = 0x7f050022;
		public static final int barChartFragment = 0x7f050012;
		public static final int barChartSurfaceView = 0x7f050038;
		public static final int bottom = 0x7f050005;
		public static final int center = 0x7f05000c;
		public static final int center_horizontal = 0x7f05000a;
		public static final int center_vertical = 0x7f050008;
		public static final int chooseSongButton = 0x7f050036;
		public static final int chooseVideoButton = 0x7f050047;
		public static final int clip_horizontal = 0x7f05000f;
		public static final int clip_vertical = 0x7f05000e;
		public static final int currentValueLabel = 0x7f050019;
		public static final int currentValueValue = 0x7f05001a;
		public static final int decimal_seperator_settings = 0x7f05004c;
		public static final int differenceLabel = 0x7f05001f;
		public static final int differenceValue = 0x7f050020;
		public static final int directionLabel = 0x7f050032;
		public static final int direction_group = 0x7f050033;
		public static final int end = 0x7f050011;
		public static final int faqButton = 0x7f05003f;
		public static final int feedback_sensitivity_settings = 0x7f05004d;
		public static final int fill = 0x7f05000d;
		public static final int fill_horizontal = 0x7f05000b;
		public static final int fill_vertical = 0x7f050009;
		public static final int fullScreenVideoView = 0x7f05003a;
		public static final int generalInfoButton = 0x7f05003c;
		public static final int helpButton = 0x7f050024;
		public static final int helpDetailsWebView = 0x7f05003b;
		public static final int horizontal = 0x7f050000;
		public static final int imageView1 = 0x7f050013;
		public static final int landscapeViewPager = 0x7f050026;
		public static final int left = 0x7f050006;
		public static final int lineChartSurfaceView = 0x7f050039;
		public static final int linearLayout1 = 0x7f050014;
		public static final int maximumLabel = 0x7f05001d;
		public static final int maximumValue = 0x7f05001e;
		public static final int menu_settings = 0x7f05004b;
		public static final int minimumLabel = 0x7f05001b;
		public static final int minimumValue = 0x7f05001c;
		public static final int negative_feedback_direction_button = 0x7f050035;
		public static final int noSensorPluggedInLinearLayout = 0x7f050045;
		public static final int pageIndicatorLeft = 0x7f050028;
		public static final int pageIndicatorMiddle = 0x7f050029;
		public static final int pageIndicatorRight = 0x7f05002a;
		public static final int positive_feedback_direction_button = 0x7f050034;
		public static final int preperationButton = 0x7f050040;
		public static final int right = 0x7f050007;
		public static final int songNameLabel = 0x7f050037;
		public static final int space1 = 0x7f050027;
		public static final int stage1Button = 0x7f050041;
		public static final int stage2Button = 0x7f050042;
		public static final int stage3Button = 0x7f050043;
		public static final int stage4Button = 0x7f050044;
		public static final int standardVideoButton = 0x7f050048;
		public static final int start = 0x7f050010;
		public static final int startStopButton = 0x7f050015;
		public static final int submitValuesButton = 0x7f050023;
		public static final int textView1 = 0x7f050025;
		public static final int timeLabel = 0x7f050017;
		public static final int timeValue = 0x7f050018;
		public static final int top = 0x7f050004;
		public static final int trainingButton = 0x7f05003d;
		public static final int trendImageLandscape = 0x7f050016;
		public static final int vertical = 0x7f050001;
		public static final int volumeLabel = 0x7f050030;
		public static final int volumeSlider = 0x7f050031;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int audio_feedback = 0x7f030001;
		public static final int bar_chart_drawing_area = 0x7f030002;
		public static final int chart_drawing_area = 0x7f030003;
		public static final int fullscreen_video_layout = 0x7f030004;
		public static final int help_detail_layout = 0x7f030005;
		public static final int help_overview_layout = 0x7f030006;
		public static final int help_training_overview_layout = 0x7f030007;
		public static final int sensor_not_plugged_in = 0x7f030008;
		public static final int splash_screen = 0x7f030009;
		public static final int video_layout = 0x7f03000a;
	}
	public static final class menu {
		public static final int activity_main = 0x7f0a0000;
	}
	public static final class raw {
		public static final int default_animation_video = 0x7f040000;
	}
	public static final class string {
		public static final int GeneralInfoButtonText = 0x7f07000d;
		public static final int Help = 0x7f07000c;
		public static final int PreparationButtonText = 0x7f070010;
		public static final int Stage1ButtonText = 0x7f070011;
		public static final int Stage2ButtonText = 0x7f070012;
		public static final int Stage3ButtonText = 0x7f070013;
		public static final int Stage4ButtonText = 0x7f070014;
		public static final int appFunctionalityButtonText = 0x7f07000f;
		public static final int app_name = 0x7f070000;
		public static final int audioFeedbackOff = 0x7f07001c;
		public static final int audioFeedbackOn = 0x7f07001b;
		public static final int audioFeedbackTurnedOffMessage = 0x7f070024;
		public static final int average_label = 0x7f070007;
		public static final int chooseSongButtonLabel = 0x7f07001f;
		public static final int chooseSongDefault = 0x7f070023;
		public static final int comma = 0x7f070019;
		public static final int current_value_label = 0x7f070006;
		public static final int customVideoButtonLabel = 0x7f070016;
		public static final int decimal_separator_settings = 0x7f070018;
		public static final int defaultVideoButtonLabel = 0x7f070017;
		public static final int difference_label = 0x7f070005;
		public static final int directionLabelText = 0x7f07001e;
		public static final int directionLower = 0x7f070021;
		public static final int directionRaise = 0x7f070020;
		public static final int faqButtonText = 0x7f070029;
		public static final int feedbackSensitivityLong = 0x7f070026;
		public static final int feedbackSensitivityNormal = 0x7f070027;
		public static final int feedbackSensitivitySettingsTitle = 0x7f070025;
		public static final int feedbackSensitivityShort = 0x7f070028;
		public static final int maximum_label = 0x7f070004;
		public static final int menu_settings = 0x7f070001;
		public static final int minimum_label = 0x7f070003;
		public static final int point = 0x7f07001a;
		public static final int start_button_label = 0x7f070008;
		public static final int stop_button_label = 0x7f070009;
		public static final int submit_values_button_label = 0x7f07000a;
		public static final int time_label = 0x7f070002;
		public static final int trainingButtonText = 0x7f07000e;
		public static final int unkown = 0x7f070022;
		public static final int valuePlaceholder = 0x7f07000b;
		public static final int valueLabelForCSV = 0x7f070015;
		
		public static final int volumeLabelText = 0x7f07001d;

	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
		public static final int ButtonText = 0x7f080002;
		public static final int eSenseTextAppearanceHeader = 0x7f080003;
		public static final int eSenseTextAppearanceHeaderPortrait = 0x7f080004;
	}
	public static final class styleable {
		public static final int[] CompoundButton = { 0x01010107 };
		public static final int CompoundButton_android_button = 0;
		public static final int[] GridLayout = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
				0x7f010006 };
		public static final int GridLayout_alignmentMode = 4;
		public static final int GridLayout_columnCount = 2;
		public static final int GridLayout_columnOrderPreserved = 6;
		public static final int GridLayout_orientation = 0;
		public static final int GridLayout_rowCount = 1;
		public static final int GridLayout_rowOrderPreserved = 5;
		public static final int GridLayout_useDefaultMargins = 3;
		public static final int[] GridLayout_Layout = { 0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8,
				0x010100f9, 0x010100fa, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
		public static final int GridLayout_Layout_android_layout_height = 1;
		public static final int GridLayout_Layout_android_layout_margin = 2;
		public static final int GridLayout_Layout_android_layout_marginBottom = 6;
		public static final int GridLayout_Layout_android_layout_marginLeft = 3;
		public static final int GridLayout_Layout_android_layout_marginRight = 5;
		public static final int GridLayout_Layout_android_layout_marginTop = 4;
		public static final int GridLayout_Layout_android_layout_width = 0;
		public static final int GridLayout_Layout_layout_column = 9;
		public static final int GridLayout_Layout_layout_columnSpan = 10;
		public static final int GridLayout_Layout_layout_gravity = 11;
		public static final int GridLayout_Layout_layout_row = 7;
		public static final int GridLayout_Layout_layout_rowSpan = 8;
	}
}
