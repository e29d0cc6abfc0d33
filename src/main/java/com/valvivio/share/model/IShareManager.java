package com.valvivio.share.model;

public interface IShareManager {
    void share(ShareContent shareContent, int shareType);
}
