package com.valvivio.video.activity_new.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Friends (users who follow each other) and friends found in the phone's contacts, among like-minded people and on Weibo. */
public class FriendsTest extends AppTest {

    /** From the launcher, signed in as name: me → settings → invite friends. */
    private static AppRun openInviteFriends(String name) {
        AppRun run = HomeRun.startSignedIn(name);
        HomeRun.tapText(run, "我的");
        run.settle(2000);
        run.tap("mine_settings");
        run.settle(2000);
        run.tap("invite_friend");
        assertTrue(run.waitForActivity(InviteFriendsActivity.class.getName(), 10_000));
        return run;
    }

    /** 兴趣相投的人: those who follow whom the user follows (糖糖 follows 阿杰, as 小鹿 does), not the followed themselves. */
    @Test
    public void likeMindedPeopleFollowWhomTheUserFollows() {
        AppRun run = openInviteFriends("10001");
        run.tap("ll_find_interest");
        assertTrue(HomeRun.shows(run, "糖糖", 10_000));
        assertFalse(run.texts().contains("阿杰"));
    }

    /** 微博好友: the Weibo friends of the bound account, those who are users here first to follow, the others to invite. */
    @Test
    public void weiboFriendsAreUsersToFollowOrPeopleToInvite() {
        AppRun run = openInviteFriends("10401");
        run.tap("ll_find_weibo");
        assertTrue(run.waitForActivity(WeiboActivity.class.getName(), 10_000));
        assertTrue(run.waitFor(() -> SocialRun.textView(run.current(), "小林的微博") != null, 10_000));
        assertEquals("已关注", ((TextView) SocialRun.inRow(run.current(), "阿诚在深圳", "tv_user_invite")).getText().toString());
        assertEquals("邀请", ((TextView) SocialRun.inRow(run.current(), "西湖边的猫", "tv_user_invite")).getText().toString());
        // 林间小路, a user not yet followed: 关注 follows him
        TextView follow = (TextView) SocialRun.inRow(run.current(), "小林的微博", "tv_user_invite");
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        boolean followed = run.waitFor(() -> SocialRun.store().follows("10401", "10402"), 10_000);
        SocialRun.store().unfollow("10401", "10402");
        assertTrue(followed);
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void aFriendIsSomeoneFollowedBackAndTappingOneOpensTheChat() {
        SocialRun.logIn("10002");
        SocialRun.start(SocialRun.intent(MyFriendsActivity.class).putExtra("extra_user_id", "10002"));
        assertTrue(mRun.waitForActivity(MyFriendsActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("糖糖"), 10_000));
        // 小鹿 follows 阿杰, but he does not follow her back
        assertFalse(mRun.texts().contains("小鹿"));

        SocialRun.tap(mRun.current(), "糖糖");
        assertTrue(mRun.waitForActivity(SingleChatActivity.class.getName(), 10_000));
        assertEquals("糖糖", ((TextView) mRun.view("tv_common_title")).getText().toString());
    }

    /** The phone's address book: the numbers of 阿杰 and 糖糖 (users) and a number no user has. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"杰哥", "138 0000 0002"});
            cursor.addRow(new Object[]{"糖糖同学", "13800000003"});
            cursor.addRow(new Object[]{"王阿姨", "139-1234-5678"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsThatAreFollowedUsersShowSoTheOthersCanBeInvited() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // 小鹿 follows 阿杰, not 糖糖
        SocialRun.logIn("10001");
        SocialRun.start(SocialRun.intent(InviteFriendsActivity.class));
        assertTrue(mRun.waitForActivity(InviteFriendsActivity.class.getName(), 10_000));
        // the screen asks for the matches while it uploads the phone book: they show from the next visit on
        mRun.tap("ll_find_ohone");
        assertTrue(mRun.waitForActivity(ContactsActivity.class.getName(), 10_000));
        mRun.settle(10_000);
        mRun.current().finish();
        assertTrue(mRun.waitForActivity(InviteFriendsActivity.class.getName(), 10_000));
        mRun.tap("ll_find_ohone");
        assertTrue(mRun.waitForActivity(ContactsActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> SocialRun.textView(mRun.current(), "阿杰") != null, 10_000));
        assertEquals("已关注", ((TextView) SocialRun.inRow(mRun.current(), "阿杰", "tv_user_invite")).getText().toString());
        assertEquals("邀请", ((TextView) SocialRun.inRow(mRun.current(), "王阿姨", "tv_user_invite")).getText().toString());
        // a user not yet followed is left out of the list (ContactsActivity keeps only the followed and the invitable)
        assertFalse(mRun.texts().contains("糖糖"));
    }
}
