package com.valvivio.video.activity_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Store;

/**
 * The "me" jobs' test helper: signs a seeded user in as the login form does (BaseLoginFragment:
 * ApiHelper.userLoginNew with the ID and password, then userinfoFull and UserUtil.handleAfterLogin),
 * and starts a screen with the Intent the app builds, for AppRun to follow.
 */
public final class MeRun {

    private MeRun() {
    }

    public static Store store() {
        return StandIn.get().getStore();
    }

    /** Signs user "name" in through the app's login calls; true once the app holds the session and the user. */
    public static boolean signIn(AppRun run, String name) {
        Store.User user = store().user(name);
        Map<String, String> params = new HashMap<>();
        params.put("auth.authType", "NAME");
        params.put("auth.password", Utils.getMD5(user.password));
        params.put("auth.token", name);
        boolean[] done = new boolean[1];
        ApiHelper.userLoginNew(MeRun.class, params, new LotusCallback<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                Preferences.getInstance().setSessionId(response.body().getSessionId());
                ApiHelper.userinfoFull(MeRun.class, response.body().getName(), new LotusCallback<UserFullEntity>() {
                    @Override
                    public void onSuccess(Response<UserFullEntity> response) {
                        UserUtil.handleAfterLogin(response.body().getUser(), "LoginByPhone");
                        done[0] = true;
                    }
                });
            }
        });
        boolean signedIn = run.waitFor(() -> done[0], 20_000);
        run.settle(3000); // what the app fetches after logging in (server parameters, assets) lands
        return signedIn;
    }

    /** Waits until the app shows activity (class name), failing with where it is otherwise. */
    public static Activity reach(AppRun run, String activity) {
        if (!run.waitForActivity(activity, 20_000)) {
            throw new AssertionError("did not reach " + activity + "; on " + run.current() + " showing " + run.texts());
        }
        return run.current();
    }

    /** Waits until a text is shown (on the activity or a dialog over it). */
    public static boolean shows(AppRun run, String text) {
        return run.waitFor(() -> run.textView(text) != null, 15_000);
    }

    /** Waits until a text is shown, failing with what is shown otherwise. */
    public static void expect(AppRun run, String text) {
        if (!shows(run, text)) {
            throw new AssertionError("no \"" + text + "\" on " + run.current() + "; showing " + run.texts()
                    + (run.newToast() == null ? "" : "; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Taps the shown view whose text is text (or the clickable view holding it), as a user would. */
    public static void tapText(AppRun run, String text) {
        if (!shows(run, text)) {
            throw new AssertionError("no \"" + text + "\" shown; showing " + run.texts());
        }
        View view = run.textView(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps row position of the list id/listId (a RecyclerView, ListView or GridView) once it shows. */
    public static void tapItem(AppRun run, String listId, int position) {
        View list = run.view(listId);
        if (!run.waitFor(() -> list.isShown() && ((ViewGroup) list).getChildCount() > position, 15_000)) {
            throw new AssertionError("id/" + listId + " shows no row " + position + "; showing " + run.texts());
        }
        if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> adapterView = (android.widget.AdapterView<?>) list;
            adapterView.performItemClick(adapterView.getChildAt(position), position, adapterView.getItemIdAtPosition(position));
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
        }
    }

    /** Taps button id/idName of the shown dialog that shows text. */
    public static void tapInDialog(AppRun run, String text, String idName) {
        if (!shows(run, text)) {
            throw new AssertionError("no dialog shows \"" + text + "\"; showing " + run.texts());
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && AppRun.textView(dialog.getWindow().getDecorView(), text) != null) {
                dialog.getWindow().getDecorView().findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not on a dialog");
    }

    /** Starts intent as the app does from one of its screens; AppRun opens it. */
    public static Activity open(AppRun run, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        String name = intent.getComponent().getClassName();
        if (!run.waitForActivity(name, 20_000)) {
            throw new AssertionError("did not open " + name + "; on " + run.current());
        }
        return run.current();
    }
}
