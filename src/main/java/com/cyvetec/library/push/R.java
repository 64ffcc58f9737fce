package com.cyvetec.library.push;

public final class R {
    public static final class style {
        public static final int MyDialogStyle=2131165384;
    }
    public static final class layout {
        public static final int jpush_popwin_layout=2130903162;
        public static final int jpush_webview_layout=2130903163;
    }
    public static final class id {
        public static final int actionbarLayoutId=2131427832;
        public static final int fullWebView=2131427837;
        public static final int imgRichpushBtnBack=2131427834;
        public static final int imgView=2131427835;
        public static final int popLayoutId=2131427830;
        public static final int rlRichpushTitleBar=2131427833;
        public static final int tvRichpushTitle=2131427836;
        public static final int wvPopwin=2131427831;
    }
    public static final class drawable {
        public static final int ic_noti_icon = 2130839664;
        public static final int ic_richpush_actionbar_back=2130839679;
        public static final int ic_richpush_actionbar_divider=2130839680;
        public static final int jpush_notification_icon=2130839769;
        public static final int richpush_btn_selector=2130839818;
    }
}
