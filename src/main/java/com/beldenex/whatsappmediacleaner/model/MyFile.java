/*
 * A File path with selection and summary state attached: a checked flag, a total size, a file
 * count and a file type. The fields are plain values set by callers; AdapterIndex writes the flag
 * from checkboxes and the totals from updateFileDetails. Unset, they read false, 0, 0 and null.
 */
package com.beldenex.whatsappmediacleaner.model;

import com.beldenex.whatsappmediacleaner.Common;

import java.io.File;
import java.io.Serializable;

public class MyFile extends File implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isChecked;
    /**
     * Held as a double and formatted for display by Common.readableFileSize in AdapterIndex.
     */
    private double totalFileSize;
    private int totalFilesCount;

    private Common.FileType fileType;

    public MyFile(String path) {
        super(path);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public double getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(double totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getTotalFilesCount() {
        return totalFilesCount;
    }

    public void setTotalFilesCount(int totalFilesCount) {
        this.totalFilesCount = totalFilesCount;
    }

    public Common.FileType getFileType() {
        return fileType;
    }

    public void setFileType(Common.FileType fileType) {
        this.fileType = fileType;
    }
}
