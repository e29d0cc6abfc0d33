/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's DeviceInfo, written for this app:
 * what is known of this device's media abilities. encode_h264 is 1 when the device has a hardware
 * H.264 encoder, 0 when that is not known. Data only.
 */
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {

    public int encode_h264;
}
