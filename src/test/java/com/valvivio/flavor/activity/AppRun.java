package com.valvivio.flavor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ResourcesManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ResourcesImpl;
import android.content.res.ResourcesKey;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/**
 * Runs the app under Robolectric as a user would: from the launcher, answering the permission
 * request with "allow", following each activity the app starts, running the main looper in step
 * with the clock while network replies arrive. With record on, each screen() prints the activity
 * and its visible texts and writes target/screens/NN-Name.png (needs @GraphicsMode(NATIVE)).
 */
public final class AppRun {

    private static final long STEP_MS = 50;

    /* the start chain's classes */
    public static final String APPLICATION = "com.valvivio.video.app.YZBApplication";
    public static final String SPLASH = "com.valvivio.flavor.activity.SplashActivity";
    public static final String LOGIN = "com.valvivio.flavor.activity.LoginActivity";
    public static final String HOME = "com.valvivio.flavor.activity.HomeTabActivity";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final boolean mRecord;
    private final List<ActivityController<? extends Activity>> mBackStack = new ArrayList<>();
    private final List<Intent> mHandedOn = new ArrayList<>();
    private ActivityController<? extends Activity> mCurrent;
    private ShadowActivity.PermissionsRequest mAnswered;
    private boolean mAllowPermissions = true;
    private int mPermissionRequests;
    private int mToasts;
    private int mScreens;

    public AppRun(boolean record) {
        mRecord = record;
    }

    public Activity current() {
        return mCurrent == null ? null : mCurrent.get();
    }

    /** Starts the app's launcher activity, as tapping its icon does. */
    public Activity launch() {
        forgetTheResetResources();
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        if (launcher == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        return open(launcher);
    }

    /**
     * Robolectric, once the Application is attached, sets the Application's resources to the test's
     * qualifiers (AndroidTestEnvironment), and with them the resources that the resources manager keeps
     * for the configuration that the Application's attachBaseContext asked for (the app's own
     * language). A phone hands an activity that asks for that configuration again (in its own
     * attachBaseContext) resources in that language: where the two languages differ, the manager is
     * made to forget these, and makes them anew when asked.
     */
    @SuppressWarnings("unchecked")
    private void forgetTheResetResources() {
        try {
            Field cache = ResourcesManager.class.getDeclaredField("mResourceImpls");
            cache.setAccessible(true);
            ArrayMap<ResourcesKey, WeakReference<ResourcesImpl>> impls = (ArrayMap<ResourcesKey, WeakReference<ResourcesImpl>>) cache.get(ResourcesManager.getInstance());
            for (int i = impls.size() - 1; i >= 0; i--) {
                if (impls.valueAt(i).get() == mApp.getResources().getImpl()
                        && !impls.keyAt(i).mOverrideConfiguration.getLocales().equals(mApp.getResources().getConfiguration().getLocales())) {
                    impls.removeAt(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("Robolectric's resources manager has changed", e);
        }
    }

    private Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app starts " + intent.getComponent().getClassName() + ", which is not in the build", e);
        }
        ActivityController<? extends Activity> previous = mCurrent;
        if (previous != null) {
            previous.pause();
        }
        mCurrent = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            } else {
                mBackStack.add(previous);
            }
        }
        log("-> " + type.getSimpleName());
        return mCurrent.get();
    }

    /** Runs the app until it is quiet (no request under way, nothing due on the main looper) or maxMs pass. */
    public void settle(long maxMs) {
        int quiet = 0;
        Deadline end = new Deadline(maxMs);
        while (!end.passed() && quiet < 8) {
            quiet = step() || busy() ? 0 : quiet + 1;
        }
    }

    /** Runs the app until condition holds; false after maxMs. */
    public boolean waitFor(BooleanSupplier condition, long maxMs) {
        return until(this::step, condition, maxMs);
    }

    /** Runs the main looper in step with the clock, no screen followed (a login made in code, before the first screen), until condition holds; false after maxMs. */
    public static boolean idleUntil(BooleanSupplier condition, long maxMs) {
        return until(AppRun::tick, condition, maxMs);
    }

    private static boolean until(Runnable step, BooleanSupplier condition, long maxMs) {
        Deadline end = new Deadline(maxMs);
        while (!end.passed()) {
            step.run();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** maxMs passed both on the wall clock and on the app's clock: a loaded machine runs fewer steps in the same time. */
    private static final class Deadline {
        private final long mWall;
        private final long mApp;

        Deadline(long maxMs) {
            mWall = System.currentTimeMillis() + maxMs;
            mApp = SystemClock.uptimeMillis() + maxMs;
        }

        boolean passed() {
            return System.currentTimeMillis() >= mWall && SystemClock.uptimeMillis() >= mApp;
        }
    }

    public boolean on(String activity) {
        return current() != null && current().getClass().getName().equals(activity);
    }

    public boolean waitForActivity(String activity, long maxMs) {
        return waitFor(() -> on(activity), maxMs);
    }

    /** One step: the main looper runs what is due after STEP_MS; permission requests and started activities are answered. True if something happened. */
    private boolean step() {
        tick();
        boolean acted = answerPermissions();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            mHandedOn.add(next);
        }
        if (next != null && next.getComponent() != null) {
            open(next);
            acted = true;
        } else if (mCurrent != null && mCurrent.get().isFinishing()) {
            ActivityController<? extends Activity> done = mCurrent;
            done.pause().stop().destroy();
            mCurrent = mBackStack.isEmpty() ? null : mBackStack.remove(mBackStack.size() - 1);
            if (mCurrent != null) {
                mCurrent.restart();
                deliverResult(done.get());
                mCurrent.resume();
                log("<- " + mCurrent.get().getClass().getSimpleName());
            }
            acted = true;
        }
        return acted;
    }

    /** The main looper runs what is due after STEP_MS, while replies from the network come in. */
    private static void tick() {
        ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The result of a finished activity, to the activity (or fragment) that started it for a result. */
    private void deliverResult(Activity finished) {
        try {
            shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
    }

    /** A request under way, or something due on the main looper. */
    public static boolean busy() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        return (client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0)
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** The intents the app handed on to other apps (no screen of its own: an installer, a browser), oldest first. */
    public List<Intent> handedOn() {
        return mHandedOn;
    }

    /** How the user answers the app's permission requests from now on: "allow" (the default) or "deny". */
    public void allowPermissions(boolean allow) {
        mAllowPermissions = allow;
    }

    /** The permission requests the user has answered so far. */
    public int permissionRequests() {
        return mPermissionRequests;
    }

    /** A pending permission request answered as a user tapping "allow" (or "deny") on each. */
    private boolean answerPermissions() {
        Activity activity = current();
        if (activity == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == mAnswered) {
            return false;
        }
        mAnswered = request;
        mPermissionRequests++;
        int[] results = new int[request.requestedPermissions.length];
        if (mAllowPermissions) {
            shadowOf(mApp).grantPermissions(request.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        log((mAllowPermissions ? "allow " : "deny ") + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /* ---------------- what a user does ---------------- */

    /** The view of that id on the dialog shown last over the current activity, else on the activity. */
    public View view(String idName) {
        int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
        View view = null;
        List<Dialog> dialogs = shownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && view == null && id != 0; i--) {
            view = byId(dialogs.get(i).getWindow().getDecorView(), id);
        }
        if (view == null && id != 0 && current() != null) {
            view = byId(current().getWindow().getDecorView(), id);
        }
        if (view == null) {
            throw new AssertionError("no view id/" + idName + " on " + describeActivity());
        }
        return view;
    }

    /** The view of that id under root: the first one shown (pages and tabs out of sight hold the same ids), else the first. */
    private static View byId(View root, int id) {
        View shown = shownById(root, id);
        return shown != null ? shown : root.findViewById(id);
    }

    private static View shownById(View view, int id) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownById(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String idName) {
        View view = view(idName);
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("id/" + idName + " is not shown or not enabled on " + describeActivity());
        }
        log("tap " + idName);
        click(view);
    }

    /** A tap on view: the view itself when it takes clicks, else the list item or the view around it that does. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    /**
     * Taps the text shown on screen (over the current activity's dialogs first): an item of a list
     * holding it, else the nearest view that takes clicks.
     */
    public void tapText(String text) {
        View view = null;
        List<Dialog> dialogs = shownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && view == null; i--) {
            view = find(dialogs.get(i).getWindow().getDecorView(), text, true);
        }
        if (view == null && current() != null) {
            view = find(current().getWindow().getDecorView(), text, true);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + describeActivity() + ": " + onScreenTexts());
        }
        log("tap \"" + text + "\"");
        click(view);
    }

    /** The shown TextView whose text is text: on the shown dialogs, the latest first, then on the current activity; null when none. */
    public TextView textView(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null) {
                TextView found = textView(dialog.getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return current() == null ? null : textView(current().getWindow().getDecorView(), text);
    }

    /** The first shown TextView under view whose text is text (both trimmed), null when none. */
    public static TextView textView(View view, String text) {
        return find(view, text.trim(), false);
    }

    /** onScreenOnly: also skips views drawn outside the window (pages and rows scrolled away). */
    private static TextView find(View view, String text, boolean onScreenOnly) {
        if (!view.isShown() || onScreenOnly && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, onScreenOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void type(String idName, String text) {
        View view = view(idName);
        if (!(view instanceof EditText)) {
            throw new AssertionError("id/" + idName + " is not a text field");
        }
        ((EditText) view).setText(text);
    }

    /** Closes the dialogs over the current activity, the top one first, as the back key does; true if there were any. */
    public boolean closeDialogs() {
        List<Dialog> dialogs = shownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            log("back (closes a dialog)");
            dialogs.get(i).onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        return !dialogs.isEmpty();
    }

    /** The toast shown since the last call, null when none. */
    public String newToast() {
        if (ShadowToast.shownToastCount() == mToasts) {
            return null;
        }
        mToasts = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    /* ---------------- the start path ---------------- */

    /**
     * From the launcher to the login screen (a new user: not logged in); the push reminder the login
     * screen shows a new install is answered "allow".
     */
    public boolean startToLogin() {
        launch();
        screen();
        boolean reached = waitForActivity(LOGIN, 60_000);
        settle(5000);
        screen();
        if (reached && dialogShows("dialog_continue_tv")) {
            tap("dialog_continue_tv");
            settle(3000);
            screen();
        }
        return reached;
    }

    /** On the login screen: the phone and password form, filled in and sent. */
    public void logInByPhone(String phone, String password) {
        if (current().findViewById(mApp.getResources().getIdentifier("et_phone", "id", mApp.getPackageName())) == null) {
            tap("btn_login_type_phone");
            settle(3000);
            screen();
        }
        type("et_phone", phone);
        type("et_password", password);
        tap("btn_login");
    }

    /** From the launcher, logged in by phone and password, to the home screen; false when it did not open. */
    public boolean startToHome(String phone, String password) {
        if (!startToLogin()) {
            return false;
        }
        logInByPhone(phone, password);
        boolean reached = waitForActivity(HOME, 30_000);
        settle(3000);
        screen();
        return reached;
    }

    /**
     * The app's own logout (what its settings screen does: LoginCache.clear, Preferences.logout):
     * its singletons outlive one test's application.
     */
    public static void logOut() {
        try {
            Object loginCache = Class.forName("com.brivatix.network.cache.LoginCache")
                    .getMethod("getInstance", android.content.Context.class).invoke(null, RuntimeEnvironment.getApplication());
            loginCache.getClass().getMethod("clear").invoke(loginCache);
            Object preferences = Class.forName("com.valvivio.video.db.Preferences").getMethod("getInstance").invoke(null);
            preferences.getClass().getMethod("logout", boolean.class).invoke(preferences, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's logout is not in the build", e);
        }
    }

    /* ---------------- what a user sees ---------------- */

    /** The texts shown on the current activity and the dialogs over it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : shownDialogs()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts within the screen on the current activity and the dialogs over it (not those of pages scrolled off it). */
    public List<String> onScreenTexts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts, true);
        }
        for (Dialog dialog : shownDialogs()) {
            collect(dialog.getWindow().getDecorView(), texts, true);
        }
        return texts;
    }

    private static void collect(View view, List<String> into) {
        collect(view, into, false);
    }

    private static void collect(View view, List<String> into, boolean onScreenOnly) {
        if (!view.isShown() || (onScreenOnly && !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : drawnText(view);
        if (text != null && text.toString().trim().length() > 0) {
            into.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into, onScreenOnly);
            }
        }
    }

    /** The text a view that is no TextView draws itself (a page indicator's title: its getText()), else null. */
    public static CharSequence drawnText(View view) {
        try {
            Object text = view.getClass().getMethod("getText").invoke(view);
            return text instanceof CharSequence ? (CharSequence) text : null;
        } catch (ReflectiveOperationException | RuntimeException none) {
            return null;
        }
    }

    /** The dialogs shown over the current activity (not those left by activities already gone). */
    private List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && activityOf(dialog.getContext()) == current()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** True when a view of that id is shown, on the current activity or a dialog over it. */
    public boolean shows(String idName) {
        try {
            return view(idName).isShown();
        } catch (AssertionError none) {
            return false;
        }
    }

    /** True when a dialog over the current activity holds a view of that id. */
    public boolean dialogShows(String idName) {
        int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
        for (Dialog dialog : shownDialogs()) {
            if (id != 0 && dialog.findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }

    /** The views shown on the current activity and its dialogs, one a line: class, id, bounds on screen, text (for finding out what a screen holds). */
    public String tree() {
        StringBuilder out = new StringBuilder();
        if (current() != null) {
            tree(current().getWindow().getDecorView(), 0, out);
        }
        for (Dialog dialog : shownDialogs()) {
            tree(dialog.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    private void tree(View view, int depth, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        out.append("  ".repeat(depth)).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                out.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        out.append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private String describeActivity() {
        return current() == null ? "(no activity)" : current().getClass().getSimpleName();
    }

    /** Prints the screen (activity, the texts on screen, a new toast) and writes its PNG; returns the texts (texts()). */
    public List<String> screen() {
        List<String> texts = texts();
        if (!mRecord) {
            return texts;
        }
        String name = String.format("%02d-%s", ++mScreens, describeActivity());
        StringBuilder out = new StringBuilder("== screen ").append(name).append(": ").append(current() == null ? "" : current().getClass().getName());
        for (String text : onScreenTexts()) {
            out.append("\n   | ").append(text.replace('\n', ' '));
        }
        String toast = newToast();
        if (toast != null) {
            out.append("\n   toast: ").append(toast);
        }
        try {
            out.append("\n   png: ").append(png(name));
        } catch (RuntimeException | IOException e) {
            out.append("\n   png: not drawn (").append(e).append(')');
        }
        System.out.println(out);
        return texts;
    }

    private String png(String name) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : shownDialogs()) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File file = new File(new File(System.getProperty("backend.dir", "target/stand-in")).getParentFile(), "screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void log(String message) {
        if (mRecord) {
            System.out.println("   " + message);
        }
    }
}
