package com.valvivio.video;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivatix.network.cache.LoginCache;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.RoomExtrasApi;
import backend.Store;

/**
 * What the live-room extras tests do as a user: sign in as a seeded user (the state
 * the app's login leaves), open a room the way the app does (Utils.watchVideo) or a screen with
 * the intent the app builds, find and tap views in the activity and the dialogs over it.
 */
public final class RoomExtras {

    private RoomExtras() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Store store() {
        return StandIn.get().getStore();
    }

    public static RoomExtrasApi extras() {
        return RoomExtrasApi.of(store());
    }

    /** The signed-in state the app's login leaves: a session of the stand-in, then the app's userinfoFull and UserUtil.handleAfterLogin. */
    public static void logIn(String name) {
        Store.User user = store().user(name);
        String sid = store().openSession(user, "test");
        LoginCache.getInstance(app()).setName(name);
        LoginCache.getInstance(app()).setSessionId(sid);
        Preferences.getInstance(app()).setSessionId(sid);
        final boolean[] done = {false};
        ApiHelper.userinfoFull(RoomExtras.class, name, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserUtil.handleAfterLogin(response.body().getUser(), "LoginByPhone");
                done[0] = true;
            }
        });
        if (!AppRun.idleUntil(() -> done[0], 10_000)) {
            throw new AssertionError("userinfoFull did not answer");
        }
    }

    /** Opens a room as a viewer the way the app does (Utils.watchVideo) and waits for it to settle. */
    public static PlayerActivity openRoom(AppRun run, String vid) {
        run.settle(3000); // what the login started (server parameters, assets) arrives first
        Utils.watchVideo(app(), vid);
        if (!run.waitForActivity(PlayerActivity.class.getName(), 20_000)) {
            throw new AssertionError("the room does not open: " + run.current());
        }
        run.settle(3000);
        return (PlayerActivity) run.current();
    }

    /** Starts an activity with the intent the app builds for it and waits until it is in front. */
    public static Activity start(AppRun run, Intent intent) {
        run.settle(3000); // what the login started (server parameters, assets) arrives first
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
        if (!run.waitForActivity(intent.getComponent().getClassName(), 20_000)) {
            throw new AssertionError("not opened: " + intent.getComponent().getClassName() + ", in front: " + run.current());
        }
        run.settle(2000);
        return run.current();
    }

    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The roots a user sees: the dialogs, the latest first, then the activity. */
    private static List<View> roots(AppRun run) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (run.current() != null) {
            roots.add(run.current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The shown view id/idName on top (a dialog's before the activity's), null when none. */
    public static View find(AppRun run, String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        for (View root : roots(run)) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the shown view id/idName (on a dialog or the activity). */
    public static void tap(AppRun run, String idName) {
        View view = find(run, idName);
        if (view == null || !view.isEnabled()) {
            throw new AssertionError("id/" + idName + " is not shown or not enabled; texts: " + run.texts());
        }
        view.performClick();
    }

    /** Taps the shown text (the nearest clickable view holding it, or its entry in a list). */
    public static void tapText(AppRun run, String text) {
        for (View root : roots(run)) {
            View view = AppRun.textView(root, text);
            if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    if (view.getParent() instanceof AdapterView) {
                        // an entry of a list (e.g. an AlertDialog's items): the list's item click
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no text \"" + text + "\" shown; texts: " + run.texts());
    }

    /** Runs the app until a shown text contains part; false after maxMs. */
    public static boolean waitForText(AppRun run, String part, long maxMs) {
        return run.waitFor(() -> {
            for (String text : run.texts()) {
                if (text.contains(part)) {
                    return true;
                }
            }
            return false;
        }, maxMs);
    }

    /** A gift sent to an anchor now, in their live room (what the gift endpoints record once it is paid). */
    public static void given(String from, String to, String giftName, int count, long ecoin) {
        Store.Gift gift = new Store.Gift();
        gift.from = from;
        gift.to = to;
        Store.Room live = store().liveRoomOf(to);
        gift.vid = live == null ? "" : live.vid;
        gift.giftName = giftName;
        gift.count = count;
        gift.ecoin = ecoin;
        store().recordGift(gift);
    }

    /** Shows the page of that index (counted from the end when negative) of the room's live pager and returns it. */
    public static View livePage(AppRun run, int index) {
        androidx.viewpager.widget.ViewPager pager = find(run, "live_pager").findViewById(
                app().getResources().getIdentifier("view_pager", "id", app().getPackageName()));
        int item = index < 0 ? pager.getAdapter().getCount() + index : index;
        pager.setCurrentItem(item, false);
        run.settle(500);
        return pager.findViewWithTag(item);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
