package com.briladex.play.share;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static final int transparent_fifty_percent = 0x7f06015a;
        public static final int white = 0x7f060173;
    }

    public static final class drawable {
        private drawable() {}
        public static final int loading_dialog_bg = 0x7f0804bd;
        public static final int share_logo = 0x7f080652;
    }

    public static final class id {
        private id() {}
        public static final int progressBar = 0x7f0906fc;
        public static final int txt_loading = 0x7f0909f7;
    }

    public static final class layout {
        private layout() {}
        public static final int dialog_loading = 0x7f0b010f;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0f002f;
    }

    public static final class style {
        private style() {}
        public static final int CustomDialog = 0x7f1000bf;
    }
}
