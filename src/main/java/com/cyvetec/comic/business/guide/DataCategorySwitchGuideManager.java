/*
 * Shows a guide view at most once: it checks a stored preference flag, clears it, then reveals the
 * view, which hides itself when tapped.
 */
package com.cyvetec.comic.business.guide;

import android.content.Context;
import android.view.View;

import com.cyvetec.comic.util.PreferencesStorageUtil;

public class DataCategorySwitchGuideManager {


	/**
	 * 显示用户数据分类切换指引
	 */
	public static void showGuide(View guideView, Context context) {
		if (guideView == null || context == null) {
			return;
		}
		if (!PreferencesStorageUtil.isDataCategoryGuideShowable(context)) {
			return;
		}
		// Clearing the flag first means the guide counts as shown even if the user never taps it.
		markGuideShown(context);

		guideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
		guideView.setVisibility(View.VISIBLE);
	}

	/**
	 * 将指引标记为已显示状态
	 */
	private static void markGuideShown(Context context) {
		PreferencesStorageUtil.hideDataCategoryGuide(context);
	}
}
