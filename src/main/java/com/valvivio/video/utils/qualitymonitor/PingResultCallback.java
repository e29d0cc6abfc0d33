/*
 * Receives the full list of ping results when a ping run finishes.
 */
package com.valvivio.video.utils.qualitymonitor;

import java.util.List;

public interface PingResultCallback {
    void OnPingFinished(List<PingResult> pingResultList);
}
