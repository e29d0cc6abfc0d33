package com.valvivio.flavor.activity;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow of libcore's InetAddressUtils resolves any name, so a host name such as
 * localhost counts as a numeric address there (not on a phone), and the OSS SDK refuses the
 * stand-in's https endpoint as "https://ip". This shadow takes only numeric addresses, as Android does.
 * Named in robolectric.properties: every run of the app on this host has it.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class AndroidNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.contains(":"))) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
