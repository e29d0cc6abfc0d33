/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvivio.video.view.floating.videoview;

public class DataBusFloatView {
}
