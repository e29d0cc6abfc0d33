/*
 * Stand-in for SmartMediaPicker (me.bzcoder.mediapicker), written for this app from its callers;
 * only the members the app calls.
 */
package me.bzcoder.mediapicker.config;

/** What the picker opens: the gallery, or the camera. */
public enum MediaPickerEnum {
    PHOTO_PICKER,
    CAMERA
}
