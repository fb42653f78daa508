package com.beldelin.smsy.evvavio;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;

		public static final int AppTheme = 0x7f060001;
	}

	public static final class string {
		public static final int action_settings = 0x7f050001;

		public static final int app_name = 0x7f050000;

		public static final int com_beldelin_smsy_quit = 0x7f050002;

		public static final int hello_world = 0x7f050003;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
	}

	public static final class drawable {
		public static final int app_icon = 0x7f020000;

		public static final int ic_launcher = 0x7f020001;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f040000;

		public static final int activity_vertical_margin = 0x7f040001;
	}

	public static final class attr {
	}
}
