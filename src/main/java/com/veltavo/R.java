package com.veltavo;

public final class R {

    /**
     * Constant definitions for strings
     */
    public static final class string {
        public static final int menu_settings= 0x7f080681;
        public static final int ScanCam_3= 0x7f080058;
    }


    /**
     * Constant definitions for styles
     */
    public static final class style {
        public static final int AppTheme= 0x7f0c008e;
        public static final int AppBaseTheme= 0x7f0c008d;
    }

}
