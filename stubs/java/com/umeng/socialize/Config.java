// Stand-in for Umeng U-Share's com.umeng.socialize.Config (not served by any registry): share settings.
package com.umeng.socialize;

public final class Config {
    /** Mini programs are shared as their preview version. */
    public static boolean isMiniPreView;

    private Config() {
    }

    public static void setMiniPreView() {
        isMiniPreView = true;
    }
}
