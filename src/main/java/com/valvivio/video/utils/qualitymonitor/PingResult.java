/*
 * Holds the outcome of pinging one IP: its loss rate and the mean and standard deviation of
 * round-trip time, all mutable through setters.
 */
package com.valvivio.video.utils.qualitymonitor;

public class PingResult {
    public String getIp() {
        return ip;
    }

    private String ip;
    private float rtt_avg;
    private float loss_rate;
    private float rtt_std_dev;

    /**
     * Parameter order is ip, loss rate, average RTT and then RTT deviation, which differs from the
     * field order; swapped floats still compile.
     */
    public PingResult(String ip, float loss_rate, float rtt_avg, float rtt_std_dev) {
        this.ip = ip;
        this.loss_rate = loss_rate;
        this.rtt_avg = rtt_avg;
        this.rtt_std_dev = rtt_std_dev;
    }

    public float getLoss_rate() {
        return loss_rate;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public float getRtt_avg() {
        return rtt_avg;
    }

    public void setRtt_std_dev(float rtt_std_dev) {
        this.rtt_std_dev = rtt_std_dev;
    }

    public void setLoss_rate(float loss_rate) {
        this.loss_rate = loss_rate;
    }

    public float getRtt_std_dev() {
        return rtt_std_dev;
    }

    public void setRtt_avg(float rtt_avg) {
        this.rtt_avg = rtt_avg;
    }
}
