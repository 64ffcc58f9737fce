/*
 * Queries the device's external image store through a cursor loader, groups each image file under
 * its parent folder, and turns that grouping into album data. scanImages starts the loader. When
 * the cursor arrives, its rows are walked into a folder list and a path-to-files map, both sorted
 * newest first. The result is then posted through the handler to the finish listener.
 * buildAlbumData takes that result and puts an aggregate folder ahead of the per-folder entries,
 * filling it with the images of every folder.
 */
package com.cyvetec.comic.ui.photo.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.cyvetec.comic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScannerImpl implements ImageScanner {
	private static final String TAG = ImageScannerImpl.class.getSimpleName();
	/**
	 * Only DATA is read when walking rows; its value is the path each image File is built from.
	 */
	static final String[] PROJECTION = new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
			MediaStore.Images.ImageColumns.TITLE };
	OnScanImageFinish finishListener;
	/**
	 * Created with the constructing thread's looper, so the scan result reaches finishListener on
	 * that thread; a null result is dropped here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageScanResult result = (ImageScanResult) msg.obj;
			if (finishListener != null && result != null){
				finishListener.onScanFinished(result);
			}
		}
	};

	private ArrayList<String> imagePaths;

	/**
	 * imagePaths is passed to ImageInfo.createImageInfos for each folder built in buildAlbumData.
	 */
	public ImageScannerImpl(ArrayList<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	@Override
	public void scanImages(final Context context, LoaderManager manager, final OnScanImageFinish finish) {
		// Kept in a field because the handler, not this call, invokes the listener later.
		this.finishListener = finish;
		// Loader id 1000: if the manager already holds a loader with this id, it is reused rather
		// than recreated.
		manager.initLoader(1000, null, new LoaderManager.LoaderCallbacks() {
			@Override
			public Loader onCreateLoader(int id, Bundle args) {
				// All external-storage images with no selection, ordered by bucket display name.
				return new CursorLoader(context, 
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						PROJECTION, null, null,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			}

			@Override
			public void onLoadFinished(Loader loader, Object cursor) {
				handleCursor(loader, (Cursor) cursor);
			}

			public void handleCursor(Loader loader, Cursor cursor) {
				int count = cursor.getCount();
				// An empty query calls finish directly with null on this thread instead of posting
				// through the handler.
				if (count == 0) {
					if (finish != null)
						finish.onScanFinished(null);
					return;
				}
				int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				final ArrayList<File> files = new ArrayList<File>();
				final HashMap<String, ArrayList<File>> imageFolders = new HashMap<String, ArrayList<File>>();
				// Rewinds first so every row is visited even if the cursor's position was moved
				// earlier.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					File file = new File(cursor.getString(dataColumnIndex));
					File imageFolder = file.getParentFile();
					// List.contains compares Files by path, so each parent folder is listed once,
					// in first-seen order until sorted.
					if (!files.contains(imageFolder)) {
						files.add(imageFolder);
					}
					// Absolute path is the key buildAlbumData later uses to find a folder's
					// images.
					String key = imageFolder.getAbsolutePath();
					ArrayList<File> images = imageFolders.get(key);
					if (images == null) {
						images = new ArrayList<File>();
						imageFolders.put(key, images);
					}
					images.add(file);
				}
				// Folders and each folder's images are both ordered newest first.
				sortByModified(files);
				for (String key : imageFolders.keySet()) {
					ArrayList<File> list = imageFolders.get(key);
					sortByModified(list);
				}
				ImageScanResult result = new ImageScanResult();
				result.setFiles(files);
				result.setFilesByFolder(imageFolders);
				// The result crosses to the handler's thread as the message object.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}

			@Override
			public void onLoaderReset(Loader loader) {
			}
		});
	}

	@Override
	public AlbumViewData buildAlbumData(Context context, ImageScanResult result) {
		AlbumViewData data = null;
		// A null result, as sent for an empty scan, yields null data.
		if (result == null){
			return data;
		}
		List<File> files = result.getFiles();
		Map<String, ArrayList<File>> imageFolders = result.getFilesByFolder();
		if (files != null && files.size() > 0 && imageFolders != null) {
			List<AlbumFolderInfo> folders = new ArrayList<AlbumFolderInfo>();
			// The aggregate folder goes first in the list.
			AlbumFolderInfo allFolder = createAllFolder(context, imageFolders);
			if (allFolder != null) {
				folders.add(allFolder);
			}
			int length = files.size();
			for (int i = 0; i < length; i++) {
				File folder = files.get(i);
				AlbumFolderInfo folderInfo = new AlbumFolderInfo();
				folderInfo.setName(folder.getName());
				List<File> imageList = imageFolders.get(folder.getAbsolutePath());
				// The folder's first image, the newest after sorting, becomes its directory entry;
				// the list is never empty because a key is only created together with a file.
				folderInfo.setDirectory(imageList.get(0));
				List<ImageInfo> images = ImageInfo.createImageInfos(imageList, imagePaths);
				folderInfo.setImages(images);

				// The same ImageInfo objects go into both the folder and the aggregate, so the
				// aggregate is ordered folder by folder.
				allFolder.getImages().addAll(images);

				folders.add(folderInfo);
			}
			data = new AlbumViewData();
			data.setFolders(folders);
		}
		return data;
	}

	/**
	 * Builds the named aggregate with an empty image list; its directory is the first file of
	 * whichever key the HashMap yields first, not necessarily the newest folder.
	 */
	private AlbumFolderInfo createAllFolder(Context context, Map<String, ArrayList<File>> folders) {
		AlbumFolderInfo info = null;
		if (folders != null) {
			info = new AlbumFolderInfo();
			info.setName(context.getString(R.string.all_image));
			info.setImages(new ArrayList<ImageInfo>());
			boolean isFirst = true;
			for (String key : folders.keySet()) {
				List<File> files = folders.get(key);
				if (isFirst) {
					info.setDirectory(files.get(0));
					isFirst = false;
				}
			}
		}
		return info;
	}

	/**
	 * Sorts in place by lastModified, newest first: times 200 and 100 compare as -1, so 200 comes
	 * first; equal times give 0.
	 */
	final void sortByModified(List<File> images) {
		Collections.sort(images, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareModified((File) lhs, (File) rhs);
			}

			public int compareModified(File lhs, File rhs) {
				return (lhs.lastModified() > rhs.lastModified()) ? -1 : ((lhs.lastModified() < rhs.lastModified()) ? 1 : 0);
			}
		});
	}
}
