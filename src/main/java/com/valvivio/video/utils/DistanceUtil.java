/*
 * Formats metres as whole metres below 1000, else kilometres with two decimals: 1500 gives 1.50Km.
 */
package com.valvivio.video.utils;

public class DistanceUtil {

    public static String formatKilometre(int distance) {
        if (distance < 1000) {
            return String.format("%sm", distance);
        }
        return String.format("%.2fKm", (double) distance / 1000);
    }
}
