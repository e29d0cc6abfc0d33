/*
 * Serializable holder for one uploaded file's name, size, MIME type, URL and local path, reached
 * only through plain getters and setters that do no checks.
 */
package com.valvivio.video.oss;

import java.io.Serializable;

public class OssUploadResult implements Serializable {
    /**
     * The fully qualified class name, usable as a key or log tag.
     */
    public static final String TAG = OssUploadResult.class.getName();

    private String filename;
    /**
     * Stored as an int, so sizes above Integer.MAX_VALUE bytes cannot be held.
     */
    private int size;
    private String mimeType;
    private String url;
    private String localFilePath;

    public String getLocalFilePath(){
        return localFilePath;
    }

    public String getFilename() {
        return filename;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getSize() {
        return size;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

}
