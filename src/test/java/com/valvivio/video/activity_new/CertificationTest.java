package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.brivatix.network.util.HostUtils;
import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.activity.account.AccountTest;
import com.valvivio.video.activity.list.SelectPersonalImageActivity;
import com.valvivio.video.fragment.version_new.HomeRun;
import com.valvivio.video.live.AskForLiveActivity;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Store;

/**
 * Real-name certification, asked for where the app needs it (adding images on the own
 * user page): the stand-in's certification state decides; the certification itself is the
 * server's web page, which the app opens.
 */
public class CertificationTest extends AccountTest {

    /** the stand-in's certification page (seed.json, baseInfo.userCertUrl) */
    private static final String CERTIFICATION_PAGE = "https://appgw.streamhub.example/h5/certification";

    /** Signed in as name: the own user page (as the me tab opens it), its images tab, "add". */
    private void addImage(String name) {
        AccountRun.logIn(mRun, name);
        AccountRun.start(AccountRun.intent(UserCenterActivity.class).putExtra("extra_user_id", name));
        assertTrue(mRun.waitForActivity(UserCenterActivity.class.getName(), 10_000));
        mRun.settle(3000);
        mRun.tap("ll_tab_image");
        mRun.settle(500);
        mRun.tap("user_center_image_add");
        mRun.settle(2000);
    }

    /** The certification page as the web view loads it (the app's host mapping, its session cookie); form: a POST of it. */
    private static String page(String cookie, String form) throws IOException {
        String host = "appgw.streamhub.example";
        HttpURLConnection c = (HttpURLConnection) new URL(CERTIFICATION_PAGE.replace(host, HostUtils.INSTANCE.getHost(host))).openConnection();
        c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Going live (the home screen's centre button), a user whose certification was refused hands it in again on the page. */
    @Test
    public void refusedCertificationIsHandedInAgainOnItsPage() throws IOException {
        AppRun run = HomeRun.startSignedIn("10114");
        AnchorRun.goLiveFromHome(run);
        assertTrue(run.waitForActivity(AskForLiveActivity.class.getName(), 20_000));
        TextView state = (TextView) run.view("ask_for_live_certification");
        assertEquals(AccountRun.string(R.string.ask_for_live_button_status_fail), state.getText().toString());
        run.tap("ask_for_live_certification");
        assertTrue(run.waitForActivity(WebViewActivity.class.getName(), 10_000));
        assertEquals(CERTIFICATION_PAGE, run.current().getIntent().getStringExtra("extra_key_url"));
        String cookie = CookieManager.getInstance().getCookie(CERTIFICATION_PAGE);
        assertTrue(page(cookie, null).contains("未通过"));
        assertTrue(page(cookie, "realname=%E6%9E%97%E5%B0%8F%E5%B3%B0&idcard=35010219900101123X").contains("审核中"));

        run.current().finish();
        assertTrue(run.waitForActivity(AppRun.HOME, 10_000));
        AnchorRun.goLiveFromHome(run);
        assertTrue(run.waitForActivity(AskForLiveActivity.class.getName(), 20_000));
        assertEquals(AccountRun.string(R.string.ask_for_live_button_status_verify),
                ((TextView) run.view("ask_for_live_certification")).getText().toString());
    }

    @Test
    public void uncertifiedUserIsSentToTheCertificationPage() {
        addImage("10110");
        assertTrue(mRun.texts().toString(), mRun.texts().contains("请先完成实名认证"));
        AccountRun.tapText(mRun, AccountRun.string(R.string.attestation_name));
        assertTrue(mRun.waitForActivity(WebViewActivity.class.getName(), 10_000));
        Intent page = mRun.current().getIntent();
        assertEquals(CERTIFICATION_PAGE, page.getStringExtra("extra_key_url"));
    }

    /** First the phone bound with an SMS code and a password, then the certification page. */
    @Test
    public void userWithoutPhoneBindsOneFirstAndCertifiedUserGoesOn() {
        Store.User user = AccountRun.user("10104");
        addImage(user.name);
        assertTrue(mRun.texts().toString(), mRun.texts().contains(AccountRun.string(R.string.please_bind_phone_first)));
        AccountRun.tapText(mRun, AccountRun.string(R.string.bind_phone));
        assertTrue(mRun.waitForActivity(BindPhoneActivity.class.getName(), 10_000));
        mRun.type("edit_phones", "13900000194");
        mRun.tap("bp_time_btn");
        assertTrue(mRun.waitFor(() -> AccountRun.smsSentTo("86_13900000194"), 10_000));
        mRun.settle(500);
        mRun.type("bp_verification_et", AccountRun.smsCode("86_13900000194"));
        mRun.type("bp_password_et", "pwd104");
        assertTrue(mRun.waitFor(() -> mRun.view("bp_submit_btn").isEnabled(), 10_000));
        mRun.tap("bp_submit_btn");
        assertTrue(mRun.waitForActivity(WebViewActivity.class.getName(), 10_000));
        assertEquals(CERTIFICATION_PAGE, mRun.current().getIntent().getStringExtra("extra_key_url"));
        assertEquals("86_13900000194", user.phone);

        AppRun.logOut();
        addImage("10107");
        assertTrue(mRun.waitForActivity(SelectPersonalImageActivity.class.getName(), 10_000));
    }
}
