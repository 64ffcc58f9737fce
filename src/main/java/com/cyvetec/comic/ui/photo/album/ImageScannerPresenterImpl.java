/*
 * Connects the scanner to the album view: startScan runs the scan, and its finish callback builds
 * album data from the result and shows it, doing neither when view is null.
 */
package com.cyvetec.comic.ui.photo.album;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import java.util.ArrayList;

public class ImageScannerPresenterImpl implements ImageScannerPresenter {
	ImageScanner scanner;
	AlbumView view;

	public ImageScannerPresenterImpl(AlbumView view, ArrayList<String> imagePaths) {
		this.scanner = new ImageScannerImpl(imagePaths);
		this.view = view;
	}

	@Override
	public void startScan(final Context context, LoaderManager manager) {
		scanner.scanImages(context, manager, new ImageScanner.OnScanImageFinish() {
			@Override
			public void onScanFinished(ImageScanResult result) {
				if (view != null) {
					AlbumViewData data = scanner.buildAlbumData(context, result);
					view.showAlbumData(data);
				}
			}
		});
	}
}
