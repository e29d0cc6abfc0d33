package com.valvivio.video.activity_new;

import static org.junit.Assert.assertTrue;

import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.activity.account.AccountTest;

import org.junit.Test;

/**
 * Third-party login. This build has no WeChat, QQ or Weibo app id (the app checks for an
 * empty one), so the login screen hides the three buttons and offers its own ways only.
 */
public class ThirdPartyLoginTest extends AccountTest {

    @Test
    public void loginScreenOffersNoThirdPartyLoginWithoutAppIds() {
        AccountRun.openLogin(mRun);
        for (String button : new String[]{"iv_loginWeixin", "iv_loginQQ", "iv_loginWeibo"}) {
            assertTrue(button, AccountRun.shownViews(mRun, button).isEmpty());
        }
        assertTrue(mRun.view("btn_login_type_phone").isShown());
    }
}
