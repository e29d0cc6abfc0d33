package com.valvivio.flavor.activity;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Each test starts the app as a fresh install in a fresh process would. Robolectric gives every test
 * a new Application and new files, but the tests of one sandbox share its loaded classes, so the
 * app's singletons keep what the previous test's process left (the login, the stored preferences,
 * activities and views registered for events, clients bound to the old Application). Before each test's
 * Application is created, this empties them as a new process has them. Registered in
 * META-INF/services (a Robolectric plugin); does nothing before the first Application of a sandbox.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    /** Static fields that a new process has empty (lazily made singletons and caches). */
    private static final String[][] EMPTY = {
            {"com.valvivio.video.app.YZBApplication", "mUser", "mDaoSession"},
            {"com.brivatix.network.cache.LoginCache", "mInstance"},
            {"com.valvivio.video.utils.AppManager", "instance", "activityStack"},
            {"com.valvivio.video.net.RequestHelper", "mInstance"},
            {"com.valvivio.video.net.ApiHelper", "mInstance", "sRequestHelper"},
            {"com.valvivio.video.utils.UpdateManager", "mInstance", "mContext"},
            {"com.valvivio.video.utils.CrashHandler", "mInstance", "topActivityName"},
            {"com.valvivio.video.view.floating.videoview.FloatWindowManager", "instance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    /** Static fields a new process has at their first value: class, field, value. */
    private static final String[][] FIRST = {
            {"com.valvivio.video.net.ApiConstant", "VALUE_COUNTRY_CODE", "86_"},
    };

    @Override
    public void onSetupApplicationState() {
        ClassLoader loader = FreshProcess.class.getClassLoader();
        try {
            if (read(Class.forName(AppRun.APPLICATION, true, loader), "app") == null) {
                return; // the sandbox's first Application: nothing was left
            }
        } catch (ClassNotFoundException e) {
            return;
        }
        for (String[] fields : EMPTY) {
            try {
                Class<?> type = Class.forName(fields[0], true, loader);
                for (int i = 1; i < fields.length; i++) {
                    Field field = type.getDeclaredField(fields[i]);
                    if (Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // not in this build
            }
        }
        for (String[] field : FIRST) {
            try {
                Field f = Class.forName(field[0], true, loader).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, field[2]);
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // not in this build
            }
        }
        try {
            // the preferences object is made once, eagerly: what it holds is emptied instead
            Object preferences = Class.forName("com.valvivio.video.db.Preferences", true, loader).getMethod("getInstance").invoke(null);
            Object settings = read(preferences.getClass(), preferences, "mSettings");
            Object editor = settings.getClass().getMethod("edit").invoke(settings);
            Method clear = editor.getClass().getMethod("clear");
            clear.setAccessible(true);
            Object cleared = clear.invoke(editor);
            Method commit = cleared.getClass().getMethod("commit");
            commit.setAccessible(true);
            commit.invoke(cleared);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            // not in this build
        }
        try {
            // so is the live rooms' event bus (LiveDataBusX): its events and their observers are dropped
            Object bus = Class.forName("com.valvivio.video.livedata.LiveDataBusX", true, loader).getMethod("getInstance").invoke(null);
            ((java.util.Map<?, ?>) read(bus.getClass(), bus, "mBus")).clear();
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            // not in this build
        }
        try {
            Class.forName("com.bumptech.glide.Glide", true, loader).getMethod("tearDown").invoke(null);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            // no Glide was made
        }
    }

    private static Object read(Class<?> type, String name) {
        return read(type, null, name);
    }

    private static Object read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
