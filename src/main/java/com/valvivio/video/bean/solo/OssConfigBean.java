package com.valvivio.video.bean.solo;

/**
 * Where an upload goes: the OSS endpoint and bucket, the object name (uploadDir + fileName) and
 * the callback the OSS server calls when done.
 */
public class OssConfigBean {

    private String ossEndPoint;
    private String bucketName;
    private String uploadDir;
    private String fileName;
    private String callbackUrl;

    public String getOssEndPoint() {
        return ossEndPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getUploadDir() {
        return uploadDir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
