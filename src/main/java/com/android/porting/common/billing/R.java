package com.android.porting.common.billing;

public final class R {
	public static final class drawable {
		public static final int ic_action_search = 0x7f020000;
		public static final int ic_launcher = 0x7f020001;
	}

	public static final class string {
		public static final int str_rate_content = 0x7f050004;
		public static final int str_later = 0x7f050005;
		public static final int str_rate = 0x7f050006;
		public static final int str_rate_title = 0x7f050007;
	}

}
