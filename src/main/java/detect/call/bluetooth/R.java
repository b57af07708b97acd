package detect.call.bluetooth;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int adView=0x7f07000a;
        public static final int adminst=0x7f070007;
        public static final int button1=0x7f070008;
        public static final int editText1=0x7f070004;
        public static final int editText2=0x7f070006;
        public static final int menu_settings=0x7f07000b;
        public static final int scrollView1=0x7f070000;
        public static final int textView1=0x7f070001;
        public static final int textView2=0x7f070002;
        public static final int textView3=0x7f070003;
        public static final int textView4=0x7f070005;
        public static final int textView5=0x7f070009;
    }
    public static final class layout {
        public static final int act2=0x7f030000;
        public static final int setup_detect_call_bt=0x7f030001;
    }
    public static final class menu {
        public static final int setup_detect_call_bt=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_detect_call_bt=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
