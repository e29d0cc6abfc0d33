package com.valvivio.video.activity;

import com.valvivio.flavor.activity.AppTest;

/** The anchor jobs' tests (going live, its controls, link mic, PK); -Danchor.record=true records their screens. */
public abstract class AnchorTest extends AppTest {

    protected AnchorTest() {
        super(Boolean.getBoolean("anchor.record"));
    }
}
