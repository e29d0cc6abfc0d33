package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.valvivio.flavor.activity.AppTest;

import org.junit.Test;

import backend.Store;

/** Likes: tapping the heart area sends likes with the next chat poll; others' likes float up as hearts. */
public class LiveRoomLikeTest extends AppTest {

    @Test
    public void likesGoToTheRoomAndOthersLikesFloatUp() throws Exception {
        RoomRun.logIn("10001");
        PlayerActivity room = RoomRun.watch(mRun, "v20003");
        Store.Room v = null;
        for (Store.Room r : RoomRun.store().rooms()) {
            if (r.vid.equals("v20003")) {
                v = r;
            }
        }
        int before = v.likeCount;
        ViewGroup hearts = (ViewGroup) mRun.view("bubble_view");
        for (int i = 0; i < 3; i++) {
            RoomRun.touch(room, hearts);
        }
        assertEquals("the taps' hearts float up", 3, hearts.getChildCount());
        RoomRun.nextChatPoll(mRun);
        assertEquals(before + 3, v.likeCount);
        assertEquals("and are gone", 0, hearts.getChildCount());

        RoomRun.Viewer other = new RoomRun.Viewer("10003", backend.RoomApi.of(RoomRun.store()).chatPort());
        other.status("v20003", "0");
        other.like("v20003", 5);
        int[] floated = {0};
        hearts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                floated[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        RoomRun.nextChatPoll(mRun);
        mRun.waitFor(() -> floated[0] >= 5, 3000);
        assertEquals("others' likes float up as hearts", 5, floated[0]);
    }
}
