/*
 * A plain stand-in for the SenseTime SDK's STImage, written for this app: image pixels in memory.
 * Data only.
 */
package com.sensetime.stmobile.model;

public class STImage {

    public byte[] imageData;
}
