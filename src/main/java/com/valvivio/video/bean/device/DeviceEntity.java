package com.valvivio.video.bean.device;

/**
 * The device registration: isnew is 1 for a device the server had not seen; trace_id marks it.
 */
public class DeviceEntity {

    private int isnew;
    private String trace_id;

    public int getIsnew() {
        return isnew;
    }

    public String getTrace_id() {
        return trace_id;
    }
}
