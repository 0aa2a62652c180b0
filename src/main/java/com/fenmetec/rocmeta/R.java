package com.fenmetec.rocmeta;

public final class R {
	private R() {}
	public static final class drawable {
		private drawable() {}
		public static int icon=0x7f0800e0;
		public static int push=0x7f0800f9;
		public static int splash=0x7f08010a;
		public static int splash_for_android11=0x7f08010b;
	}
	public static final class style {
		private style() {}
		public static int DCloudActivityTheme=0x7f1100a7;
		public static int DCloudActivityWithSPlashTheme=0x7f1100a8;
		public static int DCloudSplashTheme=0x7f1100a9;
		public static int DCloudTranslucentTheme=0x7f1100ac;
	}
	public static final class string {
		private string() {}
		public static int app_name=0x7f10001c;
		public static int dcloud_permission_read_phone_state_message=0x7f10010f;
		public static int dcloud_permission_write_external_storage_message=0x7f100110;
		public static int dcloud_privacy_prompt_accept_button_text=0x7f10012a;
		public static int dcloud_privacy_prompt_message=0x7f10012c;
		public static int dcloud_privacy_prompt_refuse_button_text=0x7f10012d;
		public static int dcloud_privacy_prompt_title=0x7f10012e;
		public static int dcloud_second_privacy_prompt_accept_button_text=0x7f100135;
		public static int dcloud_second_privacy_prompt_message=0x7f100136;
		public static int dcloud_second_privacy_prompt_refuse_button_text=0x7f100137;
		public static int dcloud_second_privacy_prompt_title=0x7f100138;
	}
}
