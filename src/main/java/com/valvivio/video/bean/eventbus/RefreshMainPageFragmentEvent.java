package com.valvivio.video.bean.eventbus;

/**
 * Asks the main page fragment on screen to reload from its first page.
 */
public class RefreshMainPageFragmentEvent {
}
