package com.ralledor.drift;

/**
 * The resource ids that the splash screen looks up, as aapt numbers them.
 */
public final class ResourceIds {
    public static final class LayoutIds {
        public static final int oppo_activity_splash = com.ralledor.drift.res.R.layout.oppo_activity_splash;
    }

    public static final class ViewIds {
        public static final int img_icon = com.ralledor.drift.res.R.id.img_icon;
        public static final int tv_title = com.ralledor.drift.res.R.id.tv_title;
        public static final int tv_desc = com.ralledor.drift.res.R.id.tv_desc;
    }
}
