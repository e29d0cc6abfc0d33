/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's StreamerConstants, written for this
 * app: the info and error codes its listeners report that the app's push manager tells apart.
 * Data only.
 */
package com.ksyun.media.streamer.kit;

public class StreamerConstants {

    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS = 0;

    public static final int KSY_STREAMER_ERROR_DNS_PARSE_FAILED = -1009;
    public static final int KSY_STREAMER_ERROR_CONNECT_FAILED = -1006;
    public static final int KSY_STREAMER_ERROR_PUBLISH_FAILED = -1010;
    public static final int KSY_STREAMER_ERROR_CONNECT_BREAKED = -1011;
    public static final int KSY_STREAMER_ERROR_AV_ASYNC = -2004;
    public static final int KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED = -2003;
    public static final int KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN = -2005;
}
