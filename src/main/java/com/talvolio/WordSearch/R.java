package com.talvolio.WordSearch;

public final class R {
    public static final class anim {
        public static final int fadeout=0x7f040000;
        public static final int moveandfadeout=0x7f040001;
    }
    public static final class array {
        public static final int entries_language_preference=0x7f070000;
        public static final int entries_theme_preference=0x7f070002;
        public static final int entryvalues_language_preference=0x7f070001;
        public static final int entryvalues_theme_preference=0x7f070003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bottom=0x7f020000;
        public static final int close_button_normal=0x7f020001;
        public static final int close_button_pressed=0x7f020002;
        public static final int default_video_poster=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int ic_menu_preferences=0x7f020005;
        public static final int ic_menu_refresh=0x7f020006;
        public static final int right=0x7f020007;
    }
    public static final class id {
        public static final int adView=0x7f0a0001;
        public static final int backgroundView=0x7f0a0000;
        public static final int bestTimes=0x7f0a000a;
        public static final int bestTimesHeading=0x7f0a000b;
        public static final int ending=0x7f0a0007;
        public static final int game=0x7f0a0004;
        public static final int grid=0x7f0a0005;
        public static final int newGame=0x7f0a0009;
        public static final int new_game=0x7f0a000f;
        public static final int notification=0x7f0a0006;
        public static final int progress_indicator=0x7f0a000e;
        public static final int settings=0x7f0a0010;
        public static final int splash=0x7f0a000c;
        public static final int splashView=0x7f0a000d;
        public static final int timeScore=0x7f0a0008;
        public static final int words=0x7f0a0002;
        public static final int wordsList=0x7f0a0003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int video_loading_progress=0x7f030001;
    }
    public static final class menu {
        public static final int menu=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int enter_your_name=0x7f06000a;
        public static final int grayscale=0x7f060011;
        public static final int language=0x7f06000d;
        public static final int new_game=0x7f060001;
        public static final int new_game_caps=0x7f060005;
        public static final int new_game_confirm=0x7f060002;
        public static final int no=0x7f060004;
        public static final int player=0x7f060008;
        public static final int preferences=0x7f06000c;
        public static final int reverse=0x7f060013;
        public static final int save=0x7f06000b;
        public static final int settings=0x7f060006;
        public static final int summary_grayscale_preference=0x7f060012;
        public static final int summary_language_preference=0x7f06000e;
        public static final int summary_reverse_preference=0x7f060014;
        public static final int summary_theme_preference=0x7f060010;
        public static final int theme=0x7f06000f;
        public static final int time_score=0x7f060007;
        public static final int time=0x7f060009;
        public static final int yes=0x7f060003;
    }
    public static final class style {
        public static final int LightThemeSelector=0x7f080000;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
