package com.valvivio.video.activity_new.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.SocialApi;
import backend.Store;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

/** Follow / unfollow, the fans and follow lists. */
public class FollowTest extends AppTest {

    @After
    public void logOut() {
        AppRun.logOut();
        // the follows these tests make
        store().unfollow("10001", "10004");
        store().unfollow("10004", "10001");
        store().unfollow("10004", "10003");
        store().unfollow("10003", "10004");
    }

    private static Store store() {
        return SocialRun.store();
    }

    /** The list MyCenterFragment opens from the user's fans / follow count. */
    private void openList(Class<?> list, String name) {
        SocialRun.start(SocialRun.intent(list).putExtra("extra_user_id", name));
        assertTrue(mRun.waitForActivity(list.getName(), 10_000));
    }

    @Test
    public void followingAFanBackMakesItMutualAndListsThem() {
        SocialRun.logIn("10004");
        store().follow("10001", "10004");
        openList(FansActivity.class, "10004");
        assertTrue(mRun.waitFor(() -> SocialRun.textView(mRun.current(), "小鹿") != null, 10_000));
        TextView button = (TextView) SocialRun.inRow(mRun.current(), "小鹿", "iv_user_attention");
        assertEquals("+ 关注", button.getText().toString());

        button.performClick();
        assertTrue(mRun.waitFor(() -> store().follows("10004", "10001"), 10_000));
        mRun.settle(1000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("互相关注", button.getText().toString());

        mRun.current().finish();
        openList(AttentionActivity.class, "10004");
        assertTrue(mRun.waitFor(() -> SocialRun.textView(mRun.current(), "小鹿") != null, 10_000));
        // and the same button now takes the follow back
        TextView again = (TextView) SocialRun.inRow(mRun.current(), "小鹿", "iv_user_attention");
        again.performClick();
        assertTrue(mRun.waitFor(() -> !store().follows("10004", "10001"), 10_000));
        mRun.settle(500);
        assertEquals("+ 关注", again.getText().toString());
    }

    /** A follow the server fails (an error reply) is told as failed, on the user's page and in the new-friends list. */
    @Test
    public void aFollowTheServerFailsIsToldAsFailed() {
        SocialApi.of(store()).follow(store().user("10003"), store().user("10004"));
        SocialRun.logIn("10004");
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), "10003");
        MeRun.reach(mRun, UserCenterActivity.class.getName());
        MeRun.expect(mRun, "糖糖");
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain ->
                !chain.request().url().equals(HttpUrl.get(ApiConstant.getLotusFollow())) ? chain.proceed(chain.request())
                        : new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("Server Error")
                        .body(ResponseBody.create("{\"code\":500,\"message\":\"E_SERVER\"}", MediaType.get("application/json"))).build()).build());
        mRun.tap("ll_user_follow");
        mRun.settle(2000);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertFalse(store().follows("10004", "10003"));

        mRun.current().finish();
        SocialRun.start(SocialRun.intent(NewFriendsActivity.class).putExtra("extra_message_group_id", 1L));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("糖糖"), 10_000));
        ShadowToast.reset();
        mRun.tap("msg_follow_cb");
        mRun.settle(2000);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
    }

    private String follow(String name) {
        String[] result = {null};
        ApiHelper.setFollow(this, name, "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                result[0] = String.valueOf(response.body().getData());
            }

            @Override
            public void onLotusError(int code, String message) {
                result[0] = message;
            }
        });
        mRun.waitFor(() -> result[0] != null, 10_000);
        return result[0];
    }

    @Test
    public void followingTwiceCountsOnceAndFollowingOneselfOrNobodyIsRefused() {
        SocialRun.logIn("10004");
        int fans = store().fansCount("10003");
        assertEquals("true", follow("10003"));
        assertEquals("true", follow("10003"));
        assertEquals(fans + 1, store().fansCount("10003"));
        assertEquals("E_USER_FOLLOW_SELF", follow("10004"));
        assertFalse(store().follows("10004", "10004"));
        assertEquals("E_USER_NOT_EXISTS", follow("99999"));
    }
}
