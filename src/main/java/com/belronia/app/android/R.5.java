package com.belronia.app.android;

public final class R {
	/**
	 * Style
	 */
	public static final class style
	{
		public static final int AppBaseTheme=0x7f0a0000;
		public static final int Widget=0x7f0a0002;
		public static final int Widget_MenuDrawer=0x7f0a0003;
		public static final int select_img_popwindow_anim_style=0x7f0a0004;
		public static final int select_popwindow_anim_style=0x7f0a0005;
		public static final int AppTheme=0x7f0a0006;
		public static final int Animation_Theme=0x7f0a0007;
		public static final int AnimationActivity=0x7f0a0008;
		public static final int AnimBottom=0x7f0a0009;
		public static final int AnimTop2=0x7f0a000a;


		public static final int radius_dialog = 0x7f0a0001;
		public static final int main_my = 0x7f0a000c;
		public static final int user_data = 0x7f0a000d;
		public static final int user_data2 = 0x7f0a000e;
		public static final int edit_userinfo_title = 0x7f0a000f;
		public static final int edit_userinfo = 0x7f0a0010;
		public static final int edit_userinfo_hint = 0x7f0a0011;
		public static final int register_font_left = 0x7f0a0012;
		public static final int register_font_right = 0x7f0a0013;
		public static final int register_validate_left = 0x7f0a0014;
		public static final int register_validate_center = 0x7f0a0015;
		public static final int register_checkbox_protocol = 0x7f0a0016;
		public static final int MyDialogStyle = 0x7f0a0017;
		public static final int MyDialogStyleBottom = 0x7f0a0019;
		public static final int MyDialogStyleTop = 0x7f0a001a;
		public static final int MyAlertDialog = 0x7f0a0018;
		public static final int AnimHead = 0x7f0a000b;
		public static final int HeadScale = 0x7f0a001b;
		public static final int devide_line_eee = 0x7f0a001c;
		public static final int bottom_line_edit_text_style = 0x7f0a001d;
		public static final int chat_content_date_style = 0x7f0a001e;
		public static final int chat_text_name_style = 0x7f0a001f;
		public static final int chat_text_date_style = 0x7f0a0020;
		public static final int weekName = 0x7f0a0021;
		
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a0024;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0a0025;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0a0026;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0a0027;
		public static final int umeng_socialize_popup_dialog = 0x7f0a0028;
		public static final int umeng_socialize_dialog_animations = 0x7f0a0029;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0a002a;
		public static final int umeng_socialize_shareboard_animation = 0x7f0a002b;
		public static final int Theme_UMDialog = 0x7f0a002c;
		public static final int Theme_UMDefault = 0x7f0a002d;
		public static final int umeng_socialize_divider = 0x7f0a002e;
		public static final int umeng_socialize_list_item = 0x7f0a002f;
		public static final int umeng_socialize_edit_padding = 0x7f0a0030;
		public static final int FullBleedTheme = 0x7f0a0023;
		public static final int loadingProgessBarStyle = 0x7f0a0022;

	}
	public static final class styleable
	{
		public static final int[] CircleBorderImageView=
			{
				0x7f010014, 0x7f010015, 0x7f010016
			};
		public static final int CircleBorderImageView_circleBorderWidth = 0;
		public static final int CircleBorderImageView_circleBorderColor = 1;
		public static final int CircleBorderImageView_circleDefauleSrc = 2;
		public static final int[] choose_button_attrs=
			{
				0x7f010011, 0x7f010012, 0x7f010013
			};
		public static final int choose_button_attrs_turnclose_drawable_id = 0;
		public static final int choose_button_attrs_turnoff_drawable_id = 1;
		public static final int choose_button_attrs_choose_circle_drawable_id = 2;
		public static final int[] CircleBorderTextView={
				0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
				0x7f01001b, 0x7f01001c, 0x7f01001d
			};
		public static final int CircleBorderTextView_backgroupColor = 1;
		public static final int CircleBorderTextView_borderColor = 2;
		public static final int CircleBorderTextView_borderWidth = 3;
		public static final int CircleBorderTextView_textSize = 4;
		public static final int CircleBorderTextView_textColor = 0;
		public static final int CircleBorderTextView_text = 5;
		public static final int CircleBorderTextView_textPadding = 6;
		
		public static final int[] MenuDrawer={
				0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
				0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
			};
		public static final int MenuDrawer_mdMenuSize = 2;
		public static final int MenuDrawer_mdDropShadowEnabled = 4;
		public static final int MenuDrawer_mdDropShadowSize = 5;
		public static final int MenuDrawer_mdDropShadowColor = 6;
		public static final int MenuDrawer_mdDropShadow = 7;
		public static final int MenuDrawer_mdTouchBezelSize = 8;
		public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
		public static final int MenuDrawer_mdMaxAnimationDuration = 10;
		public static final int MenuDrawer_mdSlideDrawable = 11;
		public static final int MenuDrawer_mdDrawOverlay = 14;
		public static final int MenuDrawer_mdPosition = 15;
		public static final int MenuDrawer_mdContentBackground = 0;
		public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
		public static final int MenuDrawer_mdActiveIndicator = 3;
		public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
		public static final int MenuDrawer_mdMenuBackground = 1;

	}
}
