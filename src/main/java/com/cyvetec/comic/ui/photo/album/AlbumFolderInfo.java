/*
 * Serializable holder for one image folder: its directory, a display name and the image entries
 * inside it.
 */
package com.cyvetec.comic.ui.photo.album;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AlbumFolderInfo implements Serializable {
  private File directory;
  private String name;
  private List<ImageInfo> images;

  public File getDirectory() {
    return directory;
  }

  public void setDirectory(File directory) {
    this.directory = directory;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }



  public List<ImageInfo> getImages() {
    return images;
  }

  public void setImages(List<ImageInfo> images) {
    this.images = images;
  }

  /**
   * Two folders are equal when name, image list and directory all match, with null equal only to
   * null; the image lists compare entry by entry through ImageInfo.equals.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AlbumFolderInfo that = (AlbumFolderInfo) o;

    if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
      return false;
    if (getImages() != null ? !getImages().equals(that.getImages()) : that.getImages() != null)
      return false;
    return getDirectory() != null ? getDirectory().equals(that.getDirectory()) : that.getDirectory() == null;

  }

  /**
   * Combines the same three fields with the usual multiply-by-31 scheme so that equal folders hash
   * alike; a null field adds 0.
   */
  @Override public int hashCode() {
    int result = getName() != null ? getName().hashCode() : 0;
    result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
    result = 31 * result + (getDirectory() != null ? getDirectory().hashCode() : 0);
    return result;
  }
}
