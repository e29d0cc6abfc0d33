package com.valvivio.share.model;

public interface ILoginManager {
    void login(PlatformActionListener platformActionListener);
}
