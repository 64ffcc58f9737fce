/*
 * Carries the output of an image scan: a flat list of files and a map from a folder key to its
 * files, both filled through the setters.
 */
package com.cyvetec.comic.ui.photo.album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageScanResult {
    private List<File> files;
    private Map<String, ArrayList<File>> filesByFolder;

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public Map<String, ArrayList<File>> getFilesByFolder() {
        return filesByFolder;
    }

    public void setFilesByFolder(Map<String, ArrayList<File>> filesByFolder) {
        this.filesByFolder = filesByFolder;
    }

}
