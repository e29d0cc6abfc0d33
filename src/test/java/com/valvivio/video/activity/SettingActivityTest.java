package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;
import com.valvivio.video.activity_new.PrivateChatCallComeInActivity;
import com.valvivio.video.fragment.version_new.HomeRun;
import com.valvivio.video.mvp.activity.ShootVideoTest;
import com.valvivio.video.mvp.screenshot.ScreenshotActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import backend.MeApi;
import backend.SoloApi;
import backend.Store;

/** The settings screen (SettingActivity) and the screens it opens. */
public class SettingActivityTest extends MeTest {

    /** Opens the settings as the me tab's settings button does. */
    private void openSettings(String user) {
        assertTrue(MeRun.signIn(mRun, user));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        mRun.settle(3000);
    }

    @Test
    public void doNotDisturbIsSavedOnLeavingAndReadBackFromTheServer() {
        openSettings("10001");
        MeApi.Settings settings = MeApi.of(MeRun.store()).settings("10001");
        CheckBox dnd = (CheckBox) mRun.view("do_not_disturb_mode_cb");
        assertFalse(dnd.isChecked());
        dnd.performClick();
        mRun.tap("iv_common_back");
        assertTrue(mRun.waitFor(() -> settings.noDisturbMode == 1, 10_000));

        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertTrue(mRun.waitFor(() -> ((CheckBox) mRun.view("do_not_disturb_mode_cb")).isChecked(), 10_000));
        settings.noDisturbMode = 0;
    }

    @Test
    public void clearCacheAboutUsAndUpdateCheck() {
        openSettings("10001");
        mRun.tap("item_clean_cached");
        assertTrue(mRun.waitFor(() -> "清理完成".equals(mRun.newToast()), 10_000));
        assertEquals("0 KB", ((TextView) mRun.view("cached_size_tv")).getText().toString());
        mRun.tap("manual_check_update_rl");
        assertTrue(mRun.waitFor(() -> "当前已是最新版本".equals(mRun.newToast()), 10_000));
        mRun.tap("item_about_us_rl");
        MeRun.reach(mRun, "com.valvivio.flavor.activity.AboutUsActivity");
        MeRun.expect(mRun, "版本 5.18.10.0923");
    }

    @Test
    public void blacklistShowsBlockedUsersAndRemovesTheSelectedOne() {
        openSettings("10003");
        MeApi me = MeApi.of(MeRun.store());
        assertTrue(me.blocks("10003", "10004"));
        mRun.tap("item_blacklist_rl");
        MeRun.reach(mRun, "com.valvivio.video.activity.list.BlackListActivity");
        MeRun.expect(mRun, MeRun.store().user("10004").nickname);
        mRun.tap("btn_black_list_remove");
        mRun.settle(500);
        assertEquals("请先勾选要移出的用户", mRun.newToast());
        ((CheckBox) mRun.view("cbCheckBox")).performClick();
        mRun.tap("btn_black_list_remove");
        assertTrue(mRun.waitFor(() -> !me.blocks("10003", "10004"), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.view("tv_black_list_empty").isShown(), 10_000));
        me.blacklist("10003").add("10004");
    }

    /** Choosing a language: me -> settings -> language -> a language -> done; the new home screen's tabs and the settings then show it. */
    @Test
    public void chosenLanguageShowsOnTheHomeTabsAndTheSettings() {
        Store.User user = MeRun.store().user("10001");
        assertTrue(mRun.startToHome(user.phone.substring(3), user.password));
        openSettingsFromMe();
        chooseLanguage("English");
        assertEquals(Arrays.asList("Home", "Discover", "Friends", "Me"), tabs());
        openSettingsFromMe();
        MeRun.expect(mRun, "Settings");
        MeRun.expect(mRun, "Language");
        chooseLanguage("日本語");
        assertEquals(Arrays.asList("ホーム", "発見", "友達", "マイページ"), tabs());
        openSettingsFromMe();
        MeRun.expect(mRun, "設定");
        MeRun.expect(mRun, "言語設定");
    }

    /**
     * On a phone set to English, the app in its own 简体中文: the splash (on AppCompatActivity), an
     * anchor's incoming call on the private-chat tab, the short-video publish screen (on EmptyActivity),
     * and in a room the backpack's records (on FragmentActivity) and the screenshot share read the app's
     * language, not the phone's.
     */
    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
    public void theAppsScreensReadTheAppsLanguageNotThePhones() throws IOException {
        SoloApi.of(MeRun.store()).setActive(true);
        assertTrue(MeRun.signIn(mRun, "10003"));
        mRun.launch();
        assertEquals("跳过", text("splash_jump_over_tv"));
        MeRun.reach(mRun, AppRun.HOME);
        HomeRun.tapTab(mRun, "私聊");
        assertTrue(mRun.waitForActivity(PrivateChatCallComeInActivity.class.getName(), 20_000));
        assertTrue(mRun.texts().toString(), mRun.texts().containsAll(Arrays.asList("拒绝", "接听")));
        assertTrue(text("tv_price"), text("tv_price").endsWith("易币/分钟"));
        mRun.tap("iv_call_come_in_refuse");
        MeRun.reach(mRun, AppRun.HOME);
        assertPublishScreenReads("发布", "所在位置", "谁可以看", "公开", "请输入描述", "请选择位置");

        RoomRun.watch(mRun, "v20001");
        mRun.tap("live_gift_iv");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("背包"), 10_000));
        mRun.tapText("背包");
        assertTrue(mRun.waitFor(() -> mRun.shows("package_iv_get_record"), 10_000));
        mRun.tap("package_iv_get_record");
        assertTrue(mRun.waitForActivity(PackageRecordActivity.class.getName(), 10_000));
        assertEquals(Arrays.asList("获得记录", "使用记录"), Arrays.asList(text("record_tv_get"), text("record_tv_use")));
        mRun.tap("user_info_back");
        assertTrue(mRun.waitForActivity(PlayerActivity.class.getName(), 10_000));
        mRun.closeDialogs();
        // camera and microphone, allowed for the short video, turned off again in the phone's settings
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        mRun.allowPermissions(false);
        mRun.tap("player_bottom_more_btn");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("截屏"), 5000));
        mRun.tapText("截屏");
        assertTrue(mRun.waitForActivity(ScreenshotActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("请在设置中开启相机,麦克风权限，以便正常使用"), 5000));
    }

    @After
    public void soloOff() {
        SoloApi.of(MeRun.store()).setActive(false);
    }

    /** On a phone set to Chinese, the app set to 日本語 in its settings: started again, the splash and the publish screen read Japanese. */
    @Test
    public void japaneseChosenInTheSettingsReachesTheSplashAndThePublishScreen() throws IOException {
        Store.User user = MeRun.store().user("10003");
        assertTrue(mRun.startToHome(user.phone.substring(3), user.password));
        openSettingsFromMe();
        chooseLanguage("日本語");
        mRun.launch();
        assertEquals("スキップ", text("splash_jump_over_tv"));
        MeRun.reach(mRun, AppRun.HOME);
        assertPublishScreenReads("投稿", "現在地", "公開範囲", "公開", "説明を入力してください", "位置を選んでください");
    }

    /**
     * From the home screen's centre button, its short video entry and the album to the publish screen:
     * its send button, its location and audience rows, and the toasts of a publish without a
     * description, then without a location.
     */
    private void assertPublishScreenReads(String send, String location, String audience, String everyone,
            String noDescription, String noLocation) throws IOException {
        mRun.closeDialogs();
        mRun.tap("tab_live");
        assertTrue(mRun.waitFor(() -> mRun.dialogShows("short_video"), 10_000));
        mRun.tap("short_video");
        ShootVideoTest.pickFromAlbum(mRun);
        assertEquals(send, text("publish"));
        MeRun.expect(mRun, location);
        MeRun.expect(mRun, audience);
        assertEquals(everyone, text("lock_text"));
        mRun.tap("publish");
        assertTrue(mRun.waitFor(() -> noDescription.equals(ShadowToast.getTextOfLatestToast()), 5_000));
        mRun.type("content", "夜钓");
        mRun.tap("publish");
        assertTrue(mRun.waitFor(() -> noLocation.equals(ShadowToast.getTextOfLatestToast()), 5_000));
    }

    /** From the home screen's me tab to the settings screen. */
    private void openSettingsFromMe() {
        mRun.closeDialogs();
        mRun.tap("tab_message");
        assertTrue(mRun.waitFor(() -> mRun.shows("mine_settings"), 10_000));
        mRun.tap("mine_settings");
        MeRun.reach(mRun, "com.valvivio.video.activity.SettingActivity");
    }

    /** From the settings: the language screen, language picked, its done text tapped; the app reopens its home screen. */
    private void chooseLanguage(String language) {
        mRun.tap("language_setting");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.LanguageActivity");
        MeRun.tapText(mRun, language);
        mRun.tap("tv_title_fun");
        MeRun.reach(mRun, AppRun.HOME);
    }

    private List<String> tabs() {
        return Arrays.asList(text("tab_main_page"), text("tab_discovery"), text("tab_friends"), text("tab_message"));
    }

    private String text(String id) {
        return ((TextView) mRun.view(id)).getText().toString();
    }
}
