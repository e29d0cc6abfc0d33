package com.valvivio.flavor.activity;

import static com.valvivio.flavor.activity.Looks.assertReadable;
import static com.valvivio.flavor.activity.Looks.isShape;
import static com.valvivio.flavor.activity.Looks.onScreen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.live.AskForLiveActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import backend.Store;

/**
 * What the home screen and the screens it opens show: the search icon, the
 * centre button's word, the short-video cards, the steps of applying to go live (the category
 * screen's title: VideoListFragmentTest); and no view of them asks the resources for id 0.
 */
public class HomeLayoutTest extends AppTest {

    private void home() {
        Store.User user = StandIn.get().getStore().user("10001");
        assertTrue(mRun.startToHome(user.phone.substring(3), user.password));
        mRun.closeDialogs();
    }

    /** From the launcher, the home tabs' buttons show what they do, the cards their texts; no resource lookup of id 0. */
    @Test
    public void homeTabsShowTheirButtonsAndCards() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            home();
            View search = mRun.view("iv_home_search");
            assertTrue("the search icon shows on 首页", search.isShown() && isShape(search.getBackground()));
            assertFalse("no dead button beside it", mRun.shows("iv_notice"));
            View live = mRun.view("tab_live");
            TextView word = centreWord((ViewGroup) live.getParent(), live);
            assertTrue("the centre button says 直播", word != null && "直播".contentEquals(word.getText()));
            int button = ((ColorDrawable) ((ImageView) live).getDrawable()).getColor();
            assertTrue("its word stands out", Looks.contrast(word.getCurrentTextColor(), button) >= 3);

            mRun.tap("tab_discovery");
            mRun.settle(5000);
            assertTrue(mRun.waitFor(() -> mRun.textView("老周") != null, 10_000));
            assertReadable(mRun.textView("老周"));
        } finally {
            System.setErr(err);
        }
        assertFalse("resource lookups of id 0", new String(printed.toByteArray(), StandardCharsets.UTF_8).contains("Invalid ID 0x00000000"));
    }

    /** The word shown on button: a text of the bar that lies within the button. */
    private static TextView centreWord(ViewGroup bar, View button) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && onScreen(button).contains(onScreen(child))) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** The apply-to-go-live screen names the step of each of its three rows. */
    @Test
    public void askForLiveRowsAreLabelled() {
        AnchorRun.signIn(mRun, "10205");
        AnchorRun.openHome(mRun);
        AnchorRun.goLiveFromHome(mRun);
        assertTrue(mRun.waitForActivity(AskForLiveActivity.class.getName(), 20_000));
        mRun.settle(1000);
        String[][] rows = {{"ask_for_live_bind_phone", "绑定手机"}, {"ask_for_live_certification", "实名认证"}, {"ask_for_live_video", "视频认证"}};
        for (String[] row : rows) {
            View step = mRun.view(row[0]);
            TextView label = AppRun.textView((View) step.getParent(), row[1]);
            assertTrue(row[1] + " beside " + row[0], label != null && label.isShown());
        }
    }
}
