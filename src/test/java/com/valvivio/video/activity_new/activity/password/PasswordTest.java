package com.valvivio.video.activity_new.activity.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.activity.account.AccountTest;
import com.valvivio.video.mvp.activity.NewRegisterActivity;

import org.junit.Test;

import backend.Store;

/** Change the password from the settings, or reset a forgotten one from the login screen with an SMS code. */
public class PasswordTest extends AccountTest {

    /** Signed in as name: settings -> 密码管理 -> 手机密码, the change form. */
    private void openChangeForm(String name) {
        openPasswords(name);
        mRun.tap("tv_item_phone");
        assertTrue(mRun.texts().toString(), mRun.waitForActivity(ManagePasswordActivity.class.getName(), 10_000));
    }

    /** Signed in as name: settings -> 密码管理. */
    private void openPasswords(String name) {
        AccountRun.logIn(mRun, name);
        AccountRun.start(AccountRun.intent(SettingActivity.class));
        assertTrue(mRun.waitForActivity(SettingActivity.class.getName(), 10_000));
        mRun.settle(1000);
        mRun.tap("password_manager_setting_rl");
        assertTrue(mRun.waitForActivity(ManagePasswordSelectorActivity.class.getName(), 10_000));
    }

    private void fill(String old, String password, String again) {
        mRun.type("et_input_old", old);
        mRun.type("et_input_new", password);
        mRun.type("et_input_agagin", again);
        mRun.tap("confirm_btn");
    }

    @Test
    public void changePasswordFromSettings() {
        Store.User user = AccountRun.user("10101");
        openChangeForm(user.name);
        fill(user.password, "newpwd101", "newpwd101");
        assertTrue(mRun.waitForActivity(ManagePasswordSelectorActivity.class.getName(), 10_000));
        assertEquals(AccountRun.md5("newpwd101"), user.passwordMd5);
    }

    @Test
    public void changeIdPasswordFromSettings() {
        Store.User user = AccountRun.user("10112");
        openPasswords(user.name);
        mRun.tap("tv_item_id");
        assertTrue(mRun.waitForActivity(ModifyIDPasswordActivity.class.getName(), 10_000));
        fill(user.password, "newpwd112", "newpwd112");
        String changed = AccountRun.string(R.string.msg_update_password_success);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(changed), 10_000));
        assertTrue(mRun.waitForActivity(ManagePasswordSelectorActivity.class.getName(), 10_000));
        assertEquals(AccountRun.md5("newpwd112"), user.passwordMd5);
    }

    @Test
    public void forgottenIdPasswordIsResetWithTheBoundPhone() {
        Store.User user = AccountRun.user("10113");
        openPasswords(user.name);
        mRun.tap("tv_item_id");
        assertTrue(mRun.waitForActivity(ModifyIDPasswordActivity.class.getName(), 10_000));
        mRun.tap("tv_forgetPassword");
        assertTrue(mRun.waitForActivity(UnionIDWithPasswordActivity.class.getName(), 10_000));
        mRun.settle(500);
        assertTrue(mRun.texts().contains(user.phone));
        mRun.tap("new_time_btn");
        assertTrue(mRun.waitFor(() -> AccountRun.smsSentTo(user.phone), 10_000));
        mRun.settle(500);
        mRun.type("verification_et", AccountRun.smsCode(user.phone));
        mRun.type("password_et", "newpwd113");
        mRun.type("et_input_agagin", "newpwd113");
        mRun.tap("submit_btn");
        String reset = AccountRun.string(R.string.msg_reset_password_success);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(reset), 10_000));
        assertTrue(mRun.waitForActivity(SettingActivity.class.getName(), 10_000));
        assertEquals(AccountRun.md5("newpwd113"), user.passwordMd5);
    }

    @Test
    public void mismatchedOrWrongOldPasswordIsRefused() {
        Store.User user = AccountRun.user("10110");
        String before = user.passwordMd5;
        openChangeForm(user.name);
        fill(user.password, "newpwd110", "newpwd111");
        assertTrue(AccountRun.toastShown(AccountRun.string(R.string.msg_inconsistent_password)));
        mRun.settle(500);
        fill("wrong110", "newpwd110", "newpwd110");
        String wrongOld = AccountRun.string(R.string.msg_password_old_wrong);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(wrongOld), 10_000));
        assertTrue(mRun.on(ManagePasswordActivity.class.getName()));
        assertEquals(before, user.passwordMd5);
    }

    /**
     * A phone bound abroad may have fewer than seven digits (Andorra's have six): the code goes to it
     * all the same, and the reset goes to the phone the code was sent to.
     */
    @Test
    public void forgottenPasswordIsResetForAShortBoundPhone() {
        Store.User user = AccountRun.user("10109");
        String phone = user.phone;
        user.phone = "376_312345";
        try {
            openChangeForm(user.name);
            mRun.tap("tv_forgetPassword");
            assertTrue(mRun.waitForActivity(ForgetPasswordActivity.class.getName(), 10_000));
            mRun.tap("new_time_btn");
            String sent = AccountRun.string(R.string.verify_code_send) + "312345";
            assertTrue(mRun.waitFor(() -> AccountRun.toastShown(sent), 10_000));
            assertTrue(AccountRun.smsSentTo("376_312345"));
            mRun.type("verification_et", AccountRun.smsCode("376_312345"));
            mRun.type("et_input_new", "newpwd109");
            mRun.type("et_input_agagin", "newpwd109");
            mRun.tap("confirm_btn");
            assertTrue(mRun.waitForActivity(ManagePasswordSelectorActivity.class.getName(), 10_000));
            assertEquals(AccountRun.md5("newpwd109"), user.passwordMd5);
        } finally {
            user.phone = phone;
        }
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        Store.User user = AccountRun.user("10102");
        AccountRun.openLogin(mRun);
        AccountRun.tapShown(mRun, "tv_forgetPassword");
        assertTrue(mRun.waitForActivity(NewRegisterActivity.class.getName(), 10_000));
        mRun.type("new_register_phone", AccountRun.digits(user.phone));
        mRun.tap("new_register_get_verify_code");
        mRun.waitFor(() -> AccountRun.smsSentTo(user.phone), 10_000);
        mRun.settle(1000);
        mRun.type("new_register_verify_code", AccountRun.smsCode(user.phone));
        mRun.settle(1000);
        mRun.type("new_register_pwd", "newpwd102");
        mRun.tap("new_register_next");
        String reset = AccountRun.string(R.string.msg_reset_password_success);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(reset), 10_000));
        assertTrue(mRun.waitForActivity(AppRun.LOGIN, 10_000));
        assertEquals(AccountRun.md5("newpwd102"), user.passwordMd5);
        mRun.logInByPhone(AccountRun.digits(user.phone), "newpwd102");
        assertTrue(mRun.waitForActivity(AppRun.HOME, 30_000));
    }
}
