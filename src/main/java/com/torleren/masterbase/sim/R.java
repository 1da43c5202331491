package com.torleren.masterbase.sim;

/** Do not modify directly **/
public final class R {
    private R() {}

    public static final class color {
        public static final int colorTextPrimary = 0x7f0600a8;
        private color() {}
    }

    public static final class drawable {
        public static final int ic_notification = 0x7f08010e;
        private drawable() {}
    }

    public static final class id {
        public static final int text_notification_content = 0x7f09028c;
        public static final int text_notification_title = 0x7f09028d;
        private id() {}
    }

    public static final class layout {
        public static final int custom_notification_item = 0x7f0c0045;
        private layout() {}
    }

    public static final class string {
        public static final int R_P_K = 0x7f100037;
        public static final int URL_BIP = 0x7f10003a;
        public static final int URL_DOMESTIC = 0x7f10003b;
        public static final int URL_OVERSEA = 0x7f10003c;
        public static final int app_name = 0x7f100079;
        public static final int data_plan_enabling = 0x7f100150;
        public static final int order_enabled = 0x7f100245;
        public static final int tap_top_view_details = 0x7f100315;
        private string() {}
    }

    public static final class style {
        public static final int Translucent_Dialog = 0x7f1102ed;
        private style() {}
    }
}
