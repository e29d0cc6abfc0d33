/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's DeviceInfoTools, written for this
 * app. The SDK fetches a table of device abilities from its server; this stand-in asks the local
 * MediaCodecList instead: init() looks for a hardware H.264 ("video/avc") encoder and fills
 * DeviceInfo.encode_h264 with 1 when there is one. getDeviceInfo() is null before init().
 */
package com.ksyun.media.streamer.util.device;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class DeviceInfoTools {

    private static final DeviceInfoTools INSTANCE = new DeviceInfoTools();

    private volatile DeviceInfo mDeviceInfo;

    public static DeviceInfoTools getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.encode_h264 = hasHardwareAvcEncoder() ? 1 : 0;
        mDeviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    private static boolean hasHardwareAvcEncoder() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            String name = info.getName();
            if (name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
