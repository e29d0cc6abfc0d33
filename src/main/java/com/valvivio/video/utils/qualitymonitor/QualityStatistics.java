package com.valvivio.video.utils.qualitymonitor;

/**
 * 直播心跳上报的 CPU、内存统计（百分比，内存总量单位 KB）
 */
public class QualityStatistics {

    private float cpuTotal;
    private float cpuAM;
    private float memUsed;
    private float memAM;
    private long memTotal;

    /**
     * 整机 CPU 使用率
     */
    public float getCpuTotal() {
        return cpuTotal;
    }

    /**
     * 本应用 CPU 使用率
     */
    public float getCpuAM() {
        return cpuAM;
    }

    /**
     * 整机内存使用率
     */
    public float getMemUsed() {
        return memUsed;
    }

    /**
     * 本应用内存占比
     */
    public float getMemAM() {
        return memAM;
    }

    /**
     * 整机内存总量
     */
    public long getMemTotal() {
        return memTotal;
    }
}
