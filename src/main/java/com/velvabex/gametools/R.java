package com.velvabex.gametools;

public final class R {

    public static final class drawable {
        public static int ic_alipay = 2131165272;
        public static int ic_popup_close = 2131165275;
        public static int ic_wechat_pay = 2131165276;
        public static int pay_round_background = 2131165289;
        public static int round_background = 2131165291;
        public static int round_button = 2131165292;
        public static int spacer_middle = 2131165293;
        public static int stroke_button = 2131165294;

        private drawable() {
        }
    }

    public static final class id {
        public static int agree = 2131230779;
        public static int btn_close = 2131230790;
        public static int btn_summit = 2131230795;
        public static int button_alipay = 2131230797;
        public static int button_close = 2131230798;
        public static int button_wechat_pay = 2131230799;
        public static int content = 2131230805;
        public static int description = 2131230811;
        public static int disagree = 2131230814;
        public static int idcard_input = 2131230830;
        public static int name_input = 2131230850;
        public static int price = 2131230860;
        public static int tip = 2131230918;
        public static int title = 2131230919;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_anti_addiction = 2131427357;
        public static int dialog_cadpa = 2131427358;
        public static int dialog_loading = 2131427359;
        public static int dialog_paymethod = 2131427360;
        public static int dialog_privacy = 2131427361;
        public static int dialog_show_modal = 2131427362;

        private layout() {
        }
    }

    public static final class string {
        public static int young_agreement = 2131558442;

        private string() {
        }
    }

    public static final class style {
        public static int custom_dialog = 2131624289;

        private style() {
        }
    }
}
