package com.valvivio.video.activity.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/**
 * Test helper of the account jobs (4-11): the stand-in's users and the SMS codes it sent, opening a
 * screen with the app's own intent, the signed-in state the app's login leaves, the toasts shown.
 */
public final class AccountRun {

    private AccountRun() {
    }

    public static Store store() {
        return StandIn.get().getStore();
    }

    public static Store.User user(String name) {
        return store().user(name);
    }

    /** The number a user types: "86_13900000101" -> "13900000101". */
    public static String digits(String phone) {
        return phone.substring(phone.indexOf('_') + 1);
    }

    /** The code in the last SMS the stand-in sent to phone ("86_139..."), as the user reads it. */
    public static String smsCode(String phone) {
        Store.SmsCode sms = store().lastSms(phone);
        if (sms == null) {
            throw new AssertionError("no SMS was sent to " + phone);
        }
        return sms.code;
    }

    public static boolean smsSentTo(String phone) {
        return store().lastSms(phone) != null;
    }

    /** Starts the intent as the app does from a screen; AppRun opens it on its next step. */
    public static void start(Intent intent) {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /** The login screen, as the splash opens it for a user not logged in; the push reminder answered "continue". */
    public static void openLogin(AppRun run) {
        try {
            start(intent(Class.forName(AppRun.LOGIN)));
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the login screen is not in the build", e);
        }
        if (!run.waitForActivity(AppRun.LOGIN, 20_000)) {
            throw new AssertionError("the login screen did not open");
        }
        run.settle(2000);
        if (run.dialogShows("dialog_continue_tv")) {
            run.tap("dialog_continue_tv");
            run.settle(1000);
        }
    }

    /**
     * Signed in as name, as the login form does it (BaseLoginFragment): the app's login request with
     * the phone (else the user ID) and the password, the session kept, userinfoFull and
     * UserUtil.handleAfterLogin; then the requests that start are let finish. The screen the login
     * form goes on to is left out: the test opens the one its job starts from.
     */
    public static void logIn(AppRun run, String name) {
        Store.User user = user(name);
        Map<String, String> params = new HashMap<>();
        if (user.phone.isEmpty()) {
            params.put("auth.authType", "NAME");
            params.put("auth.token", user.name);
        } else {
            params.put("auth.authType", "PHONE");
            params.put("auth.phoneAuthType", "PASSWORD");
            params.put("auth.phone", user.phone);
        }
        params.put("auth.password", user.passwordMd5);
        final boolean[] done = {false};
        ApiHelper.userLoginNew(AccountRun.class, params, new LotusCallback<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                Preferences.getInstance().setSessionId(response.body().getSessionId());
                ApiHelper.userinfoFull(AccountRun.class, response.body().getName(), new LotusCallback<UserFullEntity>() {
                    @Override
                    public void onSuccess(Response<UserFullEntity> response) {
                        UserUtil.handleAfterLogin(response.body().getUser(), "LoginByPhone");
                        done[0] = true;
                    }
                });
            }
        });
        if (!run.waitFor(() -> done[0], 10_000)) {
            throw new AssertionError("the login of " + name + " did not go through");
        }
        run.settle(2000);
    }

    /** True once a toast showing text has been shown (a plain toast, or one whose own view shows it). */
    public static boolean toastShown(String text) {
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                List<String> texts = new ArrayList<>();
                collect(toast.getView(), texts);
                if (texts.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** Taps the shown view whose text is text: on the dialog shown last over the screen, else on the screen. */
    public static void tapText(AppRun run, String text) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                dialogs.add(dialog);
            }
        }
        View found = null;
        for (int i = dialogs.size() - 1; i >= 0 && found == null; i--) {
            found = AppRun.textView(dialogs.get(i).getWindow().getDecorView(), text);
        }
        if (found == null && run.current() != null) {
            found = AppRun.textView(run.current().getWindow().getDecorView(), text);
        }
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" shown; the screen shows " + run.texts());
        }
        View target = found;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Taps the first shown view of that id on the current screen (where a hidden one shares the id). */
    public static void tapShown(AppRun run, String idName) {
        List<View> views = shownViews(run, idName);
        if (views.isEmpty()) {
            throw new AssertionError("no id/" + idName + " shown; the screen shows " + run.texts());
        }
        views.get(0).performClick();
    }

    /** The shown views of that id on the current screen (a list's rows repeat ids). */
    public static List<View> shownViews(AppRun run, String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        collectById(run.current().getWindow().getDecorView(), id, views);
        return views;
    }

    private static void collectById(View view, int id, List<View> into) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectById(group.getChildAt(i), id, into);
            }
        }
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
