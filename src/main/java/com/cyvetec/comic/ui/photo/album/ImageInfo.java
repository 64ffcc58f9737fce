/*
 * Pairs an image file with a selected flag; createImageInfos builds these from scanned files.
 */
package com.cyvetec.comic.ui.photo.album;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageInfo implements Serializable{
  private boolean selected = false;

  private File file;

  public File getFile() {
    return file;
  }
  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Equality and hashing include the selected flag, so the same file compares unequal once its
   * flag changes.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ImageInfo imageInfo = (ImageInfo) o;

    return isSelected() == imageInfo.isSelected() && getFile().equals(imageInfo.getFile());

  }

  @Override public int hashCode() {
    int result = getFile().hashCode();
    result = 31 * result + (isSelected() ? 1 : 0);
    return result;
  }

  /**
   * Wraps each file and marks it selected when its absolute path appears in selectedList; a list
   * holding one file's path marks just that entry. Returns null, not an empty list, when files is
   * null.
   */
  public static List<ImageInfo> createImageInfos(List<File> files, ArrayList<String> selectedList){
    if(files != null){
      List<ImageInfo> imageInfoList = new ArrayList<>();
      for(File file:files){
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.file = file;
        if(selectedList != null){
          imageInfo.selected = selectedList.contains(file.getAbsolutePath());
        }else{
          imageInfo.selected = false;
        }
        imageInfoList.add(imageInfo);
      }
      return imageInfoList;
    }else{
      return null;
    }
  }

}
