package com.renrevex.dashuzhidao.data.model;

import java.io.Serializable;

/**
 * 一个下载任务；经Intent传给DownloadService，并由DownloadStore按用户保存
 * <p>
 * Status and file type are kept as the ordinals of DownloadStatus and FileType.
 */
public class DownloadItem implements Serializable {

    public enum DownloadStatus {
        WAIT, GET_URL, DOWNLOADING, FINISH, ERROR
    }

    public enum FileType {
        AUDIO, VIDEO
    }

    /**
     * One label per DownloadStatus, in the same order.
     */
    public static String[] DownloadStatusText = {"等待下载", "获取地址中", "下载中", "已完成", "下载失败"};

    private long id;
    private String name;
    private String url;
    /**
     * false until a url without a file extension has been resolved to the file's own url
     */
    private boolean realUrl = true;
    private String time;
    /**
     * extension with its dot, e.g. ".mp3"; "" when the url has none
     */
    private String ext;
    /**
     * -1 for a file that is neither audio nor video
     */
    private int fileTyp = -1;
    private int status = DownloadStatus.WAIT.ordinal();
    private int progress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRealUrl() {
        return realUrl;
    }

    public void setRealUrl(boolean realUrl) {
        this.realUrl = realUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getFileTyp() {
        return fileTyp;
    }

    public void setFileTyp(int fileTyp) {
        this.fileTyp = fileTyp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
