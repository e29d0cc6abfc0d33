package com.valvivio.video.bean.webshare;

import java.io.Serializable;

/**
 * What a web page asks to share on a platform.
 */
public class WebShareContent implements Serializable {
}
