package com.valvivio.video.bean.socket;

/** 分配的聊天服务器 */
public class ServerInfoEntity {
    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
