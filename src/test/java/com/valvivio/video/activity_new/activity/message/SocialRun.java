package com.valvivio.video.activity_new.activity.message;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

/** Test helper of the social jobs (47-55): the signed-in state the app's login leaves, and opening a screen with the app's intent. */
public final class SocialRun {
    private SocialRun() {
    }

    public static Store store() {
        return StandIn.get().getStore();
    }

    /** A session of the stand-in, then what the app's login does with it (BaseLoginActivity): the session kept, userinfoFull and UserUtil.handleAfterLogin. */
    public static void logIn(String name) {
        RoomExtras.logIn(name);
        // and the server's parameters the login fetches (base/info: the gift quantities the screens list), in before the user opens a screen
        AppRun.idleUntil(() -> !Preferences.getInstance(RuntimeEnvironment.getApplication()).getString("key_param_goods_send_quantity").isEmpty(), 10_000);
    }

    /** Starts the intent as the app does from a screen; AppRun opens it on its next step. */
    public static void start(Intent intent) {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /** The shown TextView whose text is text, in a dialog shown over the activity or else the activity; null when none. */
    public static TextView textView(Activity activity, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null) {
                TextView found = AppRun.textView(dialog.getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return AppRun.textView(activity.getWindow().getDecorView(), text);
    }

    /** Taps text as a user does: the innermost view under it that takes clicks (e.g. its list row) gets the click. */
    public static void tap(Activity activity, String text) {
        View view = textView(activity, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row (the RecyclerView's item) that shows text. */
    public static View row(Activity activity, String text) {
        View view = textView(activity, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view idName in the list row that shows text. */
    public static View inRow(Activity activity, String text, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = row(activity, text).findViewById(id);
        if (view == null) {
            throw new AssertionError("no id/" + idName + " in the row of " + text);
        }
        return view;
    }

    /** The view idName in the dialog shown last, null when no shown dialog has one. */
    public static View inDialog(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().getDecorView().findViewById(id) != null) {
                return dialog.getWindow().getDecorView().findViewById(id);
            }
        }
        return null;
    }
}
