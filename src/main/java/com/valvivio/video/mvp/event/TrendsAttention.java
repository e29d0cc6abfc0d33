package com.valvivio.video.mvp.event;

/**
 * The user name is now followed (attention true) or not.
 */
public class TrendsAttention {
    public String name;
    public boolean attention;

    public TrendsAttention(String name, boolean attention) {
        this.name = name;
        this.attention = attention;
    }
}
