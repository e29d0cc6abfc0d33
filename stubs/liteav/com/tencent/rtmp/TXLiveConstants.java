/*
 * A plain stand-in for Tencent LiteAV's TXLiveConstants, written for this app: the push event
 * codes the app's push manager tells apart. Data only.
 */
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_ERR_OPEN_MIC_FAIL = -1302;
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;
}
