package com.cytelix.subscription;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int colorDialogBackground = 0x7F060045;
    }

    public static final class drawable {

        private drawable() {}

        public static int ic_promo_banner_close = 0x7F080138;
    }

    public static final class id {

        private id() {}

        public static int ivPromoHolidayBanner = 0x7F0A021C;
        public static int progressBar = 0x7F0A0327;
        public static int viewClaim = 0x7F0A04CD;
        public static int viewClose = 0x7F0A04CE;
    }

    public static final class layout {

        private layout() {}

        public static int dialog_fragment_promo_holiday_banner = 0x7F0D004C;
    }

    public static final class style {

        private style() {}

        public static int FullScreenDialogTheme = 0x7F150135;
    }
}
