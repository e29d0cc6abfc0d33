package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Guild management (GuildManagementActivity; nothing in the app starts it, so it is opened directly). */
public class GuildManagementActivityTest extends MeTest {

    private void open(String user) {
        assertTrue(MeRun.signIn(mRun, user));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), GuildManagementActivity.class));
    }

    @Test
    public void guildWithManagersShowsTheList() {
        open("10002");
        ViewGroup list = (ViewGroup) mRun.view("recycler_view");
        assertTrue(mRun.waitFor(() -> list.isShown() && list.getChildCount() > 0, 10_000));
        assertFalse(mRun.texts().contains("暂无数据"));
    }

    @Test
    public void listHasOneRowPerManager() {
        open("10002");
        ViewGroup list = (ViewGroup) mRun.view("recycler_view");
        assertTrue(mRun.waitFor(() -> list.isShown() && list.getChildCount() > 0, 10_000));
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
    }

    @Test
    public void guildWithoutManagersShowsTheEmptyState() {
        open("10001");
        MeRun.expect(mRun, "暂无数据");
        assertFalse(mRun.view("recycler_view").isShown());
    }
}
