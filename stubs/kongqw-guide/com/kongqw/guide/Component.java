/*
 * Stand-in for the kongqw guide library (com.kongqw.guide), written for this app from its
 * callers; only the members the app calls or implements.
 */
package com.kongqw.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown beside the highlighted target of a Guide.
 * getAnchor: which side of the target it goes on: 1 left, 2 above, 3 right, 4 below, 5 over it.
 * getFitPosition: how it lines up with the target along that side: 16 with the target's start
 * (left or top edge), 32 centred on it, 48 with its end (right or bottom edge).
 * getXOffset/getYOffset: a further shift in dp (positive is right/down).
 */
public interface Component {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
