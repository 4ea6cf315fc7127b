/*
 * Holds the two totals the list screen's background walk produces for a row; they travel to the
 * adapter through IFileDescription.
 */
package com.beldenex.whatsappmediacleaner.model;

/**
 * The number of files under a row and their total size in bytes.
 */
public class FileDetail {
    private int totalCount;
    /**
     * Kept as a double so it can go straight to Common.readableFileSize; the screen builds it from
     * its long sum.
     */
    private double totalFileSize;

    public FileDetail(int totalCount, double totalFileSize) {
        this.totalCount = totalCount;
        this.totalFileSize = totalFileSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getTotalFileSize() {
        return totalFileSize;
    }
}
