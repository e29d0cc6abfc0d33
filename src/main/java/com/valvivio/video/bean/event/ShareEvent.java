package com.valvivio.video.bean.event;

/**
 * A share has completed; the short-video page then reports the share of its current clip.
 */
public class ShareEvent {
}
