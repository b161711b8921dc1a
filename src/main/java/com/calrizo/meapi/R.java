package com.calrizo.meapi;

public final class R {
    public static final class string {
        public final static int ScanCam_3=0x7f080058;
        public final static int app_name=0x7f080608;
        public final static int menu_settings=0x7f080681;
    } 
    public static final class style {
        public final static int AppBaseTheme=0x7f0c008d;
        public final static int AppTheme=0x7f0c008e;

    } 
}
