/*
 * Reads and writes one stored preference flag that records whether the topic detail list hint has
 * been shown, and both calls delegate to the preference utility.
 */
package com.cyvetec.comic.business.guide;

import android.content.Context;

import com.cyvetec.comic.util.PreferencesStorageUtil;

public class TopicDetailListHintGuide {

	public static boolean isShown(Context context){
		return PreferencesStorageUtil.isTopicDetailListGuideShown(context);
	}

	public static void setShown(Context context, boolean shown) {
		PreferencesStorageUtil.saveTopicDetailListGuideShown(context, shown);
	}
}
