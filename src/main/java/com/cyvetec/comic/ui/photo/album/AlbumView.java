package com.cyvetec.comic.ui.photo.album;

/**
 * The image picker screen as seen by the scanner presenter and the album adapters.
 */
public interface AlbumView {

	/**
	 * Shows the scanned folders; data is null when no images were found.
	 */
	void showAlbumData(AlbumViewData data);

	/**
	 * Receives the chosen folder itself, not its position in the list.
	 */
	void onFolderSelected(AlbumFolderInfo albumFolderInfo);

	/**
	 * Called after the image's selected state has been toggled.
	 */
	void onImageSelected(ImageInfo imageInfo);
}
