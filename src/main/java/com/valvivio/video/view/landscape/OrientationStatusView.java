/*
 * Keeps a portrait view and a landscape view in step with a stored orientation, so that only the
 * view for the current orientation is shown. setOrientation only records the value. Visibility
 * changes when show or update runs, which make one view visible and set the other to GONE. hide
 * and setViewVisibleStatus act without switching views. Either view may be null, and a null view
 * is skipped.
 */
package com.valvivio.video.view.landscape;

import android.content.res.Configuration;
import android.view.View;

public class OrientationStatusView {
    //1为竖屏;2为横屏
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private View portaitView;
    private View landscapeView;


    public OrientationStatusView(View portaitView, View landscapeView) {
        this.portaitView = portaitView;
        this.landscapeView = landscapeView;
    }

    private void showPortaitView() {
        if (landscapeView != null) {
            landscapeView.setVisibility(View.GONE);
        }
        if (portaitView != null) {
            portaitView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the given visibility only to the view of the current orientation and leaves the
     * other view as it is; with any orientation other than 1 or 2, nothing changes.
     */
    public void setViewVisibleStatus(int status) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeView != null) {
                landscapeView.setVisibility(status);
            }
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (portaitView != null) {
                portaitView.setVisibility(status);
            }
        }

    }


    private void showLandscapeView() {
        if (landscapeView != null) {
            landscapeView.setVisibility(View.VISIBLE);
        }
        if (portaitView != null) {
            portaitView.setVisibility(View.GONE);
        }

    }


    public void hide() {
        if (landscapeView != null) {
            landscapeView.setVisibility(View.GONE);
        }
        if (portaitView != null) {
            portaitView.setVisibility(View.GONE);
        }

    }

    public void show() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscapeView();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortaitView();
        }
    }


    public int getOrientation() {
        return orientation;
    }

    /**
     * A null view counts as hidden; for an orientation other than portrait or landscape this
     * reports false.
     */
    public boolean isHide() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT ) {
            return portaitView == null || portaitView.getVisibility()!=View.VISIBLE;
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            return landscapeView == null || landscapeView.getVisibility()!=View.VISIBLE;
        }
        return false;
    }

    public void update() {
        show();

    }


    /**
     * Does not touch visibility; call update afterwards to swap the views.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
