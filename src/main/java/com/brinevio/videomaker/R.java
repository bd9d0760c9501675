package com.brinevio.videomaker;

public final class R {
    public static final class drawable {
        public static int splash = 2131165439;
        public static int ic_launcher_background = 2131165354;
        public static int ic_launcher_foreground = 2131165355;
        private drawable() {}

    }

    public static final class xml {
        public static int config = 2131951616;
        public static int file_paths = 2131951617;

        private xml() {}
    }

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131034221;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131820555;
        public static int AppTheme_NoActionBarLaunch = 2131820557;
        public static int AppTheme_NoActionBar = 2131820556;
    }

    public static final class mipmap {
        public static int ic_launcher_round = 2131558403;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher = 2131558401;

        private mipmap() { }
    }

    public static final class string {
        public static int title_activity_main = 2131755210;
        public static int package_name = 2131755193;
        public static int custom_url_scheme = 2131755072;
        public static int app_name = 2131755036;
        public static int privacy_consent_title = 2131755202;
        public static int privacy_consent_body = 2131755200;
        public static int privacy_consent_agree = 2131755199;
        public static int privacy_consent_reject = 2131755201;
        private string() {}

    }

    public static final class layout {
        public static int activity_main = 2131427358;
        private layout() {}
    }

    private R() {}
}
