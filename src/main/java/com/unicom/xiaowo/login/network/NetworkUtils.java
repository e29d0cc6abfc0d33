package com.unicom.xiaowo.login.network;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.URL;

/**
 * 地址解析
 */
final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * 把地址(可以是url或主机名)解析成IPv4点分地址，失败返回null
     */
    static String resolveHost(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String host = url;
            if (url.contains("://")) {
                host = new URL(url).getHost();
            } else {
                int slash = host.indexOf('/');
                if (slash >= 0) {
                    host = host.substring(0, slash);
                }
                int colon = host.indexOf(':');
                if (colon >= 0) {
                    host = host.substring(0, colon);
                }
            }
            InetAddress address = InetAddress.getByName(host);
            return address.getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * IPv4点分地址转成requestRouteToHost要的int(网络字节序，第一段在最低位)，不是IPv4地址时返回-1
     */
    static int ipToInt(final String ip) {
        if (TextUtils.isEmpty(ip)) {
            return -1;
        }
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        int addr = 0;
        try {
            for (int i = 3; i >= 0; i--) {
                int part = Integer.parseInt(parts[i]);
                if (part < 0 || part > 255) {
                    return -1;
                }
                addr = (addr << 8) | part;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return addr;
    }
}
