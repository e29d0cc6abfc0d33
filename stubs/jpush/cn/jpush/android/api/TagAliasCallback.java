/*
 * A plain stand-in for the JPush (Jiguang) Android client's TagAliasCallback, written for this
 * app: the result of setting an alias or tags (0 means done).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
