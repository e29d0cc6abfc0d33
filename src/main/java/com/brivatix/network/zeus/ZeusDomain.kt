/*
 * Holds the fixed host names the network layer picks from, in a primary set and a backup set, each
 * with production and dev variants for the log, gateway, message and app-gateway services.
 * Alongside them are the parts of a WebSocket endpoint: scheme, port, path and a host per
 * environment. All values are compile-time constants, so callers choose one by name and nothing
 * here changes at run time.
 */
package com.brivatix.network.zeus

object ZeusDomain {
    const val REAL_DEFAULT_LOG_DOMAIN = "log.primary.example"
    const val REAL_DEFAULT_GW_DOMAIN = "gw.primary.example"
    const val REAL_DEFAULT_MSG_DOMAIN = "msg.primary.example"
    /**
     * The three real dev domains (log, gateway, message) point to the same single host, unlike
     * production, where each service has its own host.
     */
    const val REAL_DEFAULT_DEV_LOG_DOMAIN = "dev.devhost.example"
    const val REAL_DEFAULT_DEV_GW_DOMAIN = "dev.devhost.example"
    const val REAL_DEFAULT_DEV_MSG_DOMAIN = "dev.devhost.example"

    const val VIRTUAL_LOG_EASY_LIVE_DOMAIN = "log.backup.example"
    const val VIRTUAL_GW_EASY_LIVE_DOMAIN = "gw.backup.example"
    const val VIRTUAL_MSG_EASY_LIVE_DOMAIN = "msg.backup.example"
    const val VIRTUAL_DEV_LOG_EASY_LIVE_DOMAIN = "dev.log.backup.example"
    const val VIRTUAL_DEV_GW_EASY_LIVE_DOMAIN = "dev.gw.backup.example"
    const val VIRTUAL_DEV_MSG_EASY_LIVE_DOMAIN = "dev.msg.backup.example"

    /**
     * The WebSocket scheme, path and port are kept apart from the host, so any of the WebSocket
     * hosts here can be paired with them.
     */
    const val DEV_DEFAULT_WEB_SOCKET_DOMAIN = "vcloud.dev.cloudvendor.example"
    /**
     * Holds the same value as REAL_DEFAULT_MSG_DOMAIN, so production WebSocket traffic goes to the
     * message host.
     */
    const val REAL_DEFAULT_WEB_SOCKET_DOMAIN = "msg.primary.example"
    const val VIRTUAL_REAL_WEB_SOCKET_HOST = "wmsg.backup.example"
    const val WEB_SOCKET_AGREEMENT = "wss"
    const val WEB_SOCKET_POINT = "/connection/websocket"
    const val WEB_SOCKET_PORT = 8580


    private const val VIRTUAL_DEV_HOST = "backup.example"
    const val VIRTUAL_DEV_WEB_SOCKET_HOST = "dev.wmsg.backup.example"

    private const val VIRTUAL_DEFAULT_HOST = "backup.example"
    private const val REAL_DEFAULT_HOST = "primary.example"



    /**
     * App-gateway hosts follow the same pattern as the others: in the real set, dev points to the
     * shared dev host, while the backup set has a separate dev host.
     */
    const val REAL_DEFAULT_APPGW_DOMAIN = "appgw-alt.primary.example"
    const val REAL_DEFAULT_DEV_APPGW_DOMAIN = "dev.devhost.example"
    private const val REAL_DEFAULT_DEV_HOST = "devhost.example"
    const val VIRTUAL_APPGW_EASY_LIVE_DOMAIN = "appgw.backup.example"
    const val VIRTUAL_DEV_APPGW_EASY_LIVE_DOMAIN = "dev.appgw.backup.example"
}
