/*
 * A plain stand-in for the Meiqia customer-service SDK's MQImage, written for this app: holds the
 * image loader the app sets. The stand-in shows no images itself.
 */
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {

    private static MQImageLoader sImageLoader;

    public static void setImageLoader(MQImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }
}
