package com.valvivio.video.activity_new.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.activity.account.AccountTest;

import org.junit.Test;

import java.util.List;

import backend.Store;

/** Settings -> 账号绑定: change the bound phone (both phones checked by SMS), bind another account and unbind it. */
public class BindAccountTest extends AccountTest {

    /** Signed in as name: settings -> 账号绑定. */
    private void openBindings(String name) {
        AccountRun.logIn(mRun, name);
        AccountRun.start(AccountRun.intent(SettingActivity.class));
        assertTrue(mRun.waitForActivity(SettingActivity.class.getName(), 10_000));
        mRun.settle(1000);
        mRun.tap("item_account_bind_rl");
        assertTrue(mRun.waitForActivity(BindAccountActivity.class.getName(), 10_000));
        mRun.settle(2000);
    }

    /** On the current phone screen: ask for a code and type in the one the stand-in sent. */
    private void typeCode(String button, String phone) {
        mRun.tap(button);
        assertTrue(mRun.waitFor(() -> AccountRun.smsSentTo(phone), 10_000));
        mRun.settle(500);
        mRun.type("verification_et", AccountRun.smsCode(phone));
    }

    /** From the bindings screen: 更换 -> the current phone checked -> the new phone typed in and checked. */
    private void changePhone(Store.User user, String newDigits) {
        assertTrue(mRun.texts().contains(AccountRun.string(R.string.bound) + " " + user.phone));
        mRun.tap("bind_phone_tv");
        assertTrue(mRun.waitForActivity(VerifyPhoneActivity.class.getName(), 10_000));
        typeCode("time_btn", user.phone);
        mRun.tap("next_step");
        assertTrue(mRun.waitForActivity(BindNewPhoneActivity.class.getName(), 10_000));
        mRun.type("edit_phones", newDigits);
        typeCode("new_time_btn", "86_" + newDigits);
        mRun.tap("submit_btn");
    }

    @Test
    public void changeBoundPhoneWithSmsCodes() {
        Store.User user = AccountRun.user("10103");
        openBindings(user.name);
        changePhone(user, "13900000193");
        String changed = AccountRun.string(R.string.msg_account_bind_change_phone_success);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(changed), 10_000));
        assertEquals("86_13900000193", user.phone);
    }

    @Test
    public void bindAnotherAccountThenUnbindIt() {
        Store.User user = AccountRun.user("10105");
        Store.User other = AccountRun.user("10106");
        openBindings(user.name);
        AccountRun.tapText(mRun, AccountRun.string(R.string.layout_b_add_account));
        assertTrue(mRun.waitForActivity(BindIdentifyActivity.class.getName(), 10_000));
        mRun.type("et_input_id", other.name);
        mRun.type("et_input_password", other.password);
        mRun.tap("confirm_btn");
        assertTrue(mRun.waitForActivity(BindAccountActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains(other.nickname), 10_000));

        mRun.tap("tv_report");
        mRun.settle(500);
        List<View> delete = AccountRun.shownViews(mRun, "iv_delete");
        assertEquals(1, delete.size());
        delete.get(0).performClick();
        AccountRun.tapText(mRun, AccountRun.string(R.string.confirm));
        assertTrue(mRun.waitFor(() -> !mRun.texts().contains(other.nickname), 10_000));
        assertTrue(mRun.texts().contains(user.nickname));
    }

    @Test
    public void takenPhoneOrWrongPasswordIsRefused() {
        Store.User user = AccountRun.user("10105");
        openBindings(user.name);
        String taken = AccountRun.user("10002").phone;
        changePhone(user, AccountRun.digits(taken));
        String bound = AccountRun.string(R.string.msg_sns_account_have_bind);
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown(bound), 10_000));
        assertEquals("86_13900000105", user.phone);

        mRun.tap("iv_common_back");
        assertTrue(mRun.waitForActivity(BindAccountActivity.class.getName(), 10_000));
        AccountRun.tapText(mRun, AccountRun.string(R.string.layout_b_add_account));
        assertTrue(mRun.waitForActivity(BindIdentifyActivity.class.getName(), 10_000));
        mRun.type("et_input_id", "10106");
        mRun.type("et_input_password", "wrong106");
        mRun.tap("confirm_btn");
        assertTrue(mRun.waitFor(() -> AccountRun.toastShown("密码错误"), 10_000));
        assertTrue(mRun.on(BindIdentifyActivity.class.getName()));
    }
}
