/*
 * Stand-in for FlycoDialog / FlycoAnimation (com.flyco), written for this app from its callers;
 * only the members the app calls or overrides.
 */
package com.flyco.dialog.listener;

/** Click on one of a dialog's buttons. */
public interface OnBtnClickL {
    void onBtnClick();
}
