package com.belratix.worldwar;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int attack = 0x7f020000;
		public static final int attack_selected = 0x7f020001;
		public static final int attack_w = 0x7f020002;
		public static final int bg_attack = 0x7f020003;
		public static final int bg_bank = 0x7f020004;
		public static final int bg_default = 0x7f020005;
		public static final int bg_equipment = 0x7f020006;
		public static final int bg_hospital = 0x7f020007;
		public static final int bg_missions = 0x7f020008;
		public static final int buildings = 0x7f020009;
		public static final int default_bg = 0x7f02000a;
		public static final int equipment = 0x7f02000b;
		public static final int equipment_selected = 0x7f02000c;
		public static final int equipment_w = 0x7f02000d;
		public static final int home = 0x7f02000e;
		public static final int home_selected = 0x7f02000f;
		public static final int home_w = 0x7f020010;
		public static final int icon = 0x7f020011;
		public static final int missions = 0x7f020012;
		public static final int missions_selected = 0x7f020013;
		public static final int missions_w = 0x7f020014;
		public static final int recruit = 0x7f020015;
		public static final int recruit_selected = 0x7f020016;
		public static final int recruit_w = 0x7f020017;
		public static final int tab_bg = 0x7f020018;
		public static final int tab_button_attack = 0x7f020019;
		public static final int tab_button_bg = 0x7f02001a;
		public static final int tab_button_equipment = 0x7f02001b;
		public static final int tab_button_home = 0x7f02001c;
		public static final int tab_button_missions = 0x7f02001d;
		public static final int tab_button_recruit = 0x7f02001e;
	}

	public static final class id {
		public static final int battle = 0x7f08000c;
		public static final int button_bg = 0x7f080007;
		public static final int button_image = 0x7f080008;
		public static final int button_label = 0x7f080009;
		public static final int content = 0x7f080000;
		public static final int equipment = 0x7f08000d;
		public static final int home = 0x7f08000a;
		public static final int image = 0x7f080004;
		public static final int investment = 0x7f08000e;
		public static final int missions = 0x7f08000b;
		public static final int recruit = 0x7f08000f;
		public static final int splashscreen = 0x7f080006;
		public static final int tab_bar = 0x7f080002;
		public static final int text = 0x7f080005;
		public static final int toast_layout_root = 0x7f080003;
		public static final int webview = 0x7f080001;
	}

	public static final class layout {
		public static final int main = 0x7f030000;
		public static final int notification_toast = 0x7f030001;
		public static final int splash = 0x7f030002;
		public static final int tab_button = 0x7f030003;
	}

	public static final class menu {
		public static final int menu = 0x7f070000;
	}

	public static final class raw {
		public static final int addgroupmember1 = 0x7f040000;
		public static final int attack_close1 = 0x7f040001;
		public static final int attack_lose1 = 0x7f040002;
		public static final int attack_overwhelming1 = 0x7f040003;
		public static final int beep1 = 0x7f040004;
		public static final int buysell1 = 0x7f040005;
		public static final int construction1 = 0x7f040006;
		public static final int explosion1 = 0x7f040007;
		public static final int gainloot1 = 0x7f040008;
		public static final int gunfire1 = 0x7f040009;
		public static final int gunfire3 = 0x7f04000a;
		public static final int gunfire4 = 0x7f04000b;
		public static final int gunfire5 = 0x7f04000c;
		public static final int gunfire6 = 0x7f04000d;
		public static final int gunfire7 = 0x7f04000e;
		public static final int heal1 = 0x7f04000f;
		public static final int helicopter1 = 0x7f040010;
		public static final int helicopter2 = 0x7f040011;
		public static final int incskill1 = 0x7f040012;
		public static final int levelup1 = 0x7f040013;
		public static final int medic1 = 0x7f040014;
		public static final int mission1 = 0x7f040015;
		public static final int mission2 = 0x7f040016;
		public static final int mission3 = 0x7f040017;
		public static final int mission4 = 0x7f040018;
		public static final int mission5 = 0x7f040019;
		public static final int music1 = 0x7f04001a;
		public static final int music2 = 0x7f04001b;
		public static final int music3 = 0x7f04001c;
		public static final int plane1 = 0x7f04001d;
		public static final int sonar1 = 0x7f04001e;
		public static final int submarine1 = 0x7f04001f;
		public static final int tankfire1 = 0x7f040020;
		public static final int tankfire2 = 0x7f040021;
		public static final int tap = 0x7f040022;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;
	}

	public static final class style {
		public static final int Theme_NoBackground = 0x7f060000;
	}
}
