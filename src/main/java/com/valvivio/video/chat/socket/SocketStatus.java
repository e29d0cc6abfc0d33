/*
 * Connection states that WebSocketClient stores and checks when deciding whether to reconnect.
 */
package com.valvivio.video.chat.socket;

public enum SocketStatus {
    /**
     * 连接中
     */
    CONNECTING,
    /**
     * 连接成功状态
     */
    CONNECT_SUCCESS,
    /**
     * 未建立连接
     */
    NOT_CONNECT,
    /**
     * 连接失败状态
     */
    CONNECT_FAILURE,

}
