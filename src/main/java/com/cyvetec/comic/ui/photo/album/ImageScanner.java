/*
 * Contract for scanning images through a loader manager, reporting via OnScanImageFinish, and
 * turning a scan result into album view data.
 */
package com.cyvetec.comic.ui.photo.album;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public interface ImageScanner {


  void scanImages(Context context,LoaderManager manager,ImageScanner.OnScanImageFinish scanImageFinish);

  AlbumViewData buildAlbumData(Context context,ImageScanResult result);


  interface OnScanImageFinish{
    public void onScanFinished(ImageScanResult result);
  }

}
