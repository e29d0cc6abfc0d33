package com.valvivio.video.mvp.event;

/**
 * Asks the live room on screen to open its recharge panel.
 */
public class OpenRecharge {
}
