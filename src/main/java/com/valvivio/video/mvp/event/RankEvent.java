package com.valvivio.video.mvp.event;

/**
 * Which rank list is chosen: income (true) or consume (false).
 */
public class RankEvent {
    public boolean isIncome;
}
