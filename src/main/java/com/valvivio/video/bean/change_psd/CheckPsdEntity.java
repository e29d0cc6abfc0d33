package com.valvivio.video.bean.change_psd;

/**
 * Whether the user has set a password (init).
 */
public class CheckPsdEntity {

    private boolean init;

    public boolean getInit() {
        return init;
    }
}
