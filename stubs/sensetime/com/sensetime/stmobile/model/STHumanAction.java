/*
 * A plain stand-in for the SenseTime SDK's STHumanAction, written for this app: the result of a
 * detection (faces, hands, bodies and segmentation masks). The stand-in detects nothing, so every
 * field stays null. The face, hand and body entries are typed Object[] here, since the app only
 * clears them.
 */
package com.sensetime.stmobile.model;

public class STHumanAction {

    public Object[] faces;
    public Object[] hands;
    public Object[] bodys;
    public STSegment image;
    public STSegment hair;
    public STSegment multiSegment;
}
