package com.cyvetec.comic.ui.photo.album;

import android.content.Context;
import android.support.v4.app.LoaderManager;

/**
 * 扫描图片的控制器
 */
public interface ImageScannerPresenter {

	/**
	 * 开启图片扫描
	 */
	void startScan(Context context, LoaderManager manager);

}
