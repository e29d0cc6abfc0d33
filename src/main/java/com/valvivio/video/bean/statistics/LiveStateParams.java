package com.valvivio.video.bean.statistics;

/**
 * The streamer's state, reported to the quality statistics.
 */
public class LiveStateParams {
    public int bitrate;
    public float fps;
    public int encq;
    public int audiobufferuse;
    public int videobufferuse;
    public long totalvideopack;
    public long totalaudiopack;
    public float speed;
    public long bufferduration;
    public long videopts;
    public long audiopts;
    public int videobufmax;
    public int audiobufmax;
}
