package com.cyvetec.comic.ui.photo.album;

import java.io.Serializable;
import java.util.List;

/**
 * What the picker shows: the image folders, the "all images" folder first.
 */
public class AlbumViewData implements Serializable {
  /**
   * Null until setFolders is called; the list given is stored as is, not copied.
   */
  private List<AlbumFolderInfo> folders;

  public List<AlbumFolderInfo> getFolders() {
    return folders;
  }

  public void setFolders(List<AlbumFolderInfo> folders) {
    this.folders = folders;
  }
}
