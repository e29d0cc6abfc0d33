package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brivatix.network.cache.LoginCache;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.indicator.title.ClipPagerTitleView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.HomeApi;
import backend.Store;

/**
 * Test helper of the home and discovery jobs (search, notices, channels, nearby): the app started
 * from its launcher by a signed-in user, and what a user does on the screens it opens.
 */
public final class HomeRun {

    /** The user the tests sign in as (stubs/server seed.json). */
    public static final String USER = "10001";

    private HomeRun() {
    }

    public static Store store() {
        return StandIn.get().getStore();
    }

    /**
     * The signed-in state the app's login leaves (a session of the stand-in kept as the login
     * screen keeps it, then the app's own userinfoFull and UserUtil.handleAfterLogin), then the launcher, which goes on to the home tabs.
     */
    public static AppRun startSignedIn(String name) {
        Store.User user = store().user(name);
        String sid = store().openSession(user, "test");
        LoginCache.getInstance(RuntimeEnvironment.getApplication()).setName(name);
        LoginCache.getInstance(RuntimeEnvironment.getApplication()).setSessionId(sid);
        Preferences.getInstance().setSessionId(sid);
        AppRun run = new AppRun(true);
        boolean[] done = {false};
        ApiHelper.userinfoFull(HomeRun.class, name, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserUtil.handleAfterLogin(response.body().getUser(), "LoginByPhone");
                done[0] = true;
            }
        });
        assertTrue("userinfoFull answered", run.waitFor(() -> done[0], 10_000));
        run.launch();
        assertTrue("the launcher opens the home tabs", run.waitForActivity(AppRun.HOME, 30_000));
        run.settle(3000);
        return run;
    }

    /** Waits until the screen shows text. */
    public static boolean shows(AppRun run, String text, long maxMs) {
        if (run.waitFor(() -> run.texts().contains(text), maxMs)) {
            return true;
        }
        run.screen();
        System.out.println("not shown: \"" + text + "\" on " + (run.current() == null ? "-"
                : run.current().getClass().getSimpleName()) + ": " + run.texts());
        return false;
    }

    /** Scrolls the screen's list down, as a user's finger does, until it shows text; false when the list, scrolled to its end, has not shown it in 20 s. */
    public static boolean scrollTo(AppRun run, String text) {
        // rows that come in late (a slow answer) lengthen the list while it is scrolled
        return run.waitFor(() -> {
            if (run.texts().contains(text)) {
                return true;
            }
            RecyclerView list = find(run.current().getWindow().getDecorView(), RecyclerView.class);
            if (list != null && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            return false;
        }, 20_000);
    }

    /** Taps the shown view whose text is text (a tab title, a button, a list row's title). */
    public static void tapText(AppRun run, String text) {
        View view = run.textView(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown on " + run.current().getClass().getSimpleName() + ": " + run.texts());
        }
        // a row's title is not clickable itself: the tap reaches the nearest clickable parent
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the page title (of a tab bar over pages) that reads title. */
    public static void tapTab(AppRun run, String title) {
        ClipPagerTitleView tab = findTab(run.current().getWindow().getDecorView(), title);
        if (tab == null) {
            throw new AssertionError("no tab \"" + title + "\" shown on " + run.current().getClass().getSimpleName());
        }
        tab.performClick();
    }

    private static ClipPagerTitleView findTab(View view, String title) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ClipPagerTitleView && title.equals(((ClipPagerTitleView) view).getText())) {
            return (ClipPagerTitleView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ClipPagerTitleView found = findTab(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the home banner titled title (the stand-in's banner list gives its place): waits, as a
     * user does, while the banner turns its pages until that one is shown, then taps it.
     */
    public static void tapBanner(AppRun run, String title) {
        int index = HomeApi.of(store()).bannerIndex(title);
        assertTrue("a banner " + title, index >= 0);
        int size = HomeApi.of(store()).bannerCount();
        for (int turns = 0; turns <= size; turns++) {
            ConvenientBanner<?> banner = find(run.current().getWindow().getDecorView(), ConvenientBanner.class);
            assertTrue("a banner on " + run.current().getClass().getSimpleName(), banner != null);
            RecyclerView pages = (RecyclerView) banner.getChildAt(0);
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (page.getLeft() == 0 && pages.getChildAdapterPosition(page) % size == index) {
                    page.performClick();
                    return;
                }
            }
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            run.settle(300);
        }
        throw new AssertionError("the banner " + title + " is never shown");
    }

    /** Signed in, the home banner titled title tapped: the screen it opens (activity) reached. */
    public static AppRun openBanner(String title, String activity) {
        AppRun run = startSignedIn(USER);
        tapBanner(run, title);
        assertTrue(activity + " from the banner " + title, run.waitForActivity(activity, 10_000));
        return run;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with id idName inside the row (the nearest ancestor holding it) that shows text. */
    public static View inRow(AppRun run, String text, String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View view = run.textView(text);
        while (view != null) {
            View found = view.findViewById(id);
            if (found != null) {
                return found;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        throw new AssertionError("no id/" + idName + " in the row of \"" + text + "\": " + run.texts());
    }
}
