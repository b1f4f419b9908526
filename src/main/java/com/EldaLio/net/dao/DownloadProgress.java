package com.EldaLio.net.dao;

/**
 * One progress step of the update download, handed from the download thread to the dialog. The
 * end-of-download form carries only the two size texts.
 */
public class DownloadProgress {
    private final String totalSizeText;
    private final String currentSizeText;
    private final long maxSize;
    private final long progress;

    public DownloadProgress(String totalSizeText, String currentSizeText, long maxSize, long progress) {
        this.totalSizeText = totalSizeText;
        this.currentSizeText = currentSizeText;
        this.maxSize = maxSize;
        this.progress = progress;
    }

    public DownloadProgress(String totalSizeText, String currentSizeText) {
        this(totalSizeText, currentSizeText, 0, 0);
    }

    public String getTotalSizeText() {
        return totalSizeText;
    }

    public String getCurrentSizeText() {
        return currentSizeText;
    }

    public int getMaxSize() {
        return (int) maxSize;
    }

    public int getProgress() {
        return (int) progress;
    }
}
