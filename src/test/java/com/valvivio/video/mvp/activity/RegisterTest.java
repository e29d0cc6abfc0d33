package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.activity.account.AccountTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import backend.Store;

/** Register from the login screen with phone, SMS code and invite code, then fill in the new profile. */
public class RegisterTest extends AccountTest {

    private static final String REGISTER = NewRegisterActivity.class.getName();
    private static final String PROFILE = ReplenishRegisterActivity.class.getName();

    /** Login screen -> 注册. */
    private void openRegister() {
        AccountRun.openLogin(mRun);
        AccountRun.tapShown(mRun, "tv_register");
        assertTrue(mRun.waitForActivity(REGISTER, 10_000));
    }

    /** The phone typed in and a code asked for: the SMS the stand-in sent. */
    private String askForCode(String digits) {
        mRun.type("new_register_phone", digits);
        mRun.tap("new_register_get_verify_code");
        String phone = "86_" + digits;
        mRun.waitFor(() -> AccountRun.smsSentTo(phone), 10_000);
        mRun.settle(1000);
        return phone;
    }

    /** The register form filled in and sent on: the profile screen opens. */
    private void register(String digits, String password, String inviteCode) {
        openRegister();
        String phone = askForCode(digits);
        mRun.type("new_register_verify_code", AccountRun.smsCode(phone));
        mRun.settle(1000);
        mRun.type("new_register_pwd", password);
        if (inviteCode != null) {
            mRun.type("new_register_invite_code", inviteCode);
            assertTrue(mRun.waitFor(() -> AccountRun.toastShown("邀请码校验成功!"), 10_000));
        }
        mRun.tap("new_register_next");
        assertTrue(mRun.texts().toString(), mRun.waitForActivity(PROFILE, 10_000));
    }

    @Test
    public void registerWithPhoneSmsCodeAndInviteCode() {
        register("13900000201", "abc201", "YQ100028");
        mRun.tap("replenish_register_skip");
        assertTrue(mRun.waitForActivity(AppRun.HOME, 30_000));
        Store.User user = AccountRun.store().userByPhone("86_13900000201");
        assertNotNull(user);
        assertEquals(AccountRun.md5("abc201"), user.passwordMd5);
        assertNotNull(user.session);
    }

    /** A picture of the given size, as a camera or the crop screen leaves it. */
    private static void picture(File file, int size, Bitmap.CompressFormat format) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(240, 120, 60));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    @Test
    public void newProfileTakesNicknameGenderAndAvatar() throws IOException {
        register("13900000202", "abc202", null);
        mRun.type("replenish_register_nick_name", AccountRun.user("10001").nickname);
        String taken = AccountRun.string(R.string.check_nickname_not_pass);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(taken), 10_000));
        mRun.type("replenish_register_nick_name", "新人小王");
        mRun.tap("replenish_register_sex_female");

        // the avatar: 从相册选择, a photo picked in the gallery, cropped square by the crop screen
        Activity profile = mRun.current();
        mRun.tap("replenish_register_head_layout");
        mRun.settle(500);
        AccountRun.tapText(mRun, "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(profile.getCacheDir(), "DCIM/photo.png");
        picture(photo, 1080, Bitmap.CompressFormat.PNG);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(cropped.getPath()), 720, Bitmap.CompressFormat.JPEG);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        mRun.settle(500);

        mRun.tap("replenish_register_done");
        assertTrue(mRun.waitForActivity(AppRun.HOME, 30_000));
        Store.User user = AccountRun.store().userByPhone("86_13900000202");
        assertEquals("新人小王", user.nickname);
        assertEquals("female", user.gender);
        assertFalse(user.birthday.isEmpty());
        assertTrue(user.logourl, user.logourl.contains("/userPic/" + user.name + "/"));
    }

    /** A photo picked in Downloads, whose document id there is "raw:" and its path, goes to the crop screen. */
    @Test
    public void anAvatarPickedInDownloadsByItsPathIsCropped() throws IOException {
        register("13900000204", "abc204", null);
        Activity profile = mRun.current();
        mRun.tap("replenish_register_head_layout");
        mRun.settle(500);
        AccountRun.tapText(mRun, "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        File photo = new File(profile.getCacheDir(), "Download/photo.png");
        picture(photo, 1080, Bitmap.CompressFormat.PNG);
        ResolveInfo downloads = new ResolveInfo(); // the phone's Downloads documents provider
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Uri document = DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + photo.getPath());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
    }

    @Test
    public void takenPhoneOrWrongCodeIsRefused() {
        openRegister();
        askForCode(AccountRun.digits(AccountRun.user("10002").phone));
        String registered = AccountRun.string(R.string.msg_phone_registered);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(registered), 10_000));

        String phone = askForCode("13900000203");
        String code = AccountRun.smsCode(phone);
        mRun.type("new_register_verify_code", code.equals("1234") ? "4321" : "1234");
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown("验证码错误"), 10_000));
        mRun.type("new_register_pwd", "abc203");
        mRun.tap("new_register_next");
        mRun.settle(1000);
        assertTrue(AccountRun.toastShown("当前手机号与验证码不匹配！"));
        assertTrue(mRun.on(REGISTER));
        assertNull(AccountRun.store().userByPhone(phone));
    }
}
