/*
 * A thin wrapper over one stored preference flag that records whether the home-to-find guide has
 * been shown; both methods delegate straight to the preference utility.
 */
package com.cyvetec.comic.business.guide;

import android.content.Context;

import com.cyvetec.comic.util.PreferencesStorageUtil;

public class HomeToFindGuide {

    /**
     * 是否显示过指引页
     */
    public static boolean isShown(Context context) {
        return PreferencesStorageUtil.isHomeToFindGuideShown(context);
    }

    public static void setShown(Context context, boolean shown) {
        PreferencesStorageUtil.saveHomeToFindGuideShown(context, shown);
    }

}
