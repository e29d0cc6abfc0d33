/*
 * A plain stand-in for the SenseTime SDK's STSegment, written for this app: a segmentation mask
 * image. Data only.
 */
package com.sensetime.stmobile.model;

public class STSegment {

    public STImage image;
}
