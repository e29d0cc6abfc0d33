package com.valvivio.flavor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;

/** The home screen's tabs and centre button, and its list of live rooms, against the backend stand-in. */
public class HomeTabTest extends AppTest {

    private Store.User mUser;

    /** Logged in, on the home screen, its first dialogs (update log, daily sign-in) closed. */
    @Before
    public void home() {
        mUser = StandIn.get().getStore().user("10001");
        assertTrue(mRun.startToHome(mUser.phone.substring(3), mUser.password));
        mRun.closeDialogs();
    }

    private void open(String tab) {
        mRun.tap(tab);
        mRun.settle(2000);
        mRun.closeDialogs();
        assertTrue(tab, ((RadioButton) mRun.view(tab)).isChecked());
    }

    /** The titles the shown tab's header shows: its one title, or those its page indicator draws. */
    private List<String> headerTitles() {
        View title = mRun.view("text_title");
        if (title.isShown()) {
            return Collections.singletonList(((TextView) title).getText().toString());
        }
        List<String> titles = new ArrayList<>();
        drawnTitles(mRun.view("magic_indicator"), titles);
        return titles;
    }

    private static void drawnTitles(View view, List<String> into) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawnTitles(((ViewGroup) view).getChildAt(i), into);
            }
        } else if (view.isShown() && AppRun.drawnText(view) != null) {
            into.add(AppRun.drawnText(view).toString());
        }
    }

    /** The header's title of the page the shown tab opened on. */
    private String pageTitle() {
        return headerTitles().get(((ViewPager) mRun.view("person_pager")).getCurrentItem());
    }

    @Test
    public void eachTabShowsItsPage() {
        // the stand-in's base info names the trends and short-video pages: they follow the friends page
        open("tab_friends");
        assertEquals(Arrays.asList("好友", "动态", "短视频"), headerTitles());
        assertEquals("好友", pageTitle());
        // this build opens the discovery tab on its second page
        open("tab_discovery");
        assertEquals(Arrays.asList("排行榜", "短视频"), headerTitles());
        assertEquals("短视频", pageTitle());
        open("tab_message");
        assertTrue(mRun.waitFor(() -> mRun.onScreenTexts().contains(mUser.nickname)
                && mRun.onScreenTexts().contains("ID:" + mUser.name), 10_000));
        open("tab_main_page");
        Store.Room first = StandIn.get().getStore().liveRooms().get(0);
        assertTrue(mRun.waitFor(() -> mRun.onScreenTexts().contains(first.title), 10_000));
    }

    @Test
    public void theCentreButtonOffersToGoLive() {
        mRun.tap("tab_live");
        mRun.settle(1000);
        assertTrue(mRun.dialogShows("tv_live"));
        assertEquals("直播", ((TextView) mRun.view("tv_live")).getText().toString());
    }
}
