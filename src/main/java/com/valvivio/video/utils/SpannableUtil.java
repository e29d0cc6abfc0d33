/*
 * Turns links and @-mentioned user numbers in chat text into clickable spans. Each method runs a
 * regex over the text and sets a ClickableSpan on every match. It returns the span-carrying
 * SpannableString if anything matched, or the input unchanged otherwise. A SpannableString input
 * is modified in place, so one method's result can be passed to the other to carry both kinds of
 * span. On the live page, clicks only show a hint toast instead of navigating.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * des:匹配URL
 */
public class SpannableUtil {
    /**
     * 给聊天内容中的网址添加超链接
     */
    public static CharSequence addNetSpannable(final Context context, CharSequence chatContentSequence, boolean isLivePage) {
        boolean result = false;
        Pattern pattern = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr|php)[^\u4e00-\u9fa5\\s]*");
        Matcher matcher = pattern.matcher(chatContentSequence);
        SpannableString spanableInfo = null;
        // Reusing an incoming SpannableString keeps spans already on it, e.g. from
        // addUserIDSpannable.
        if (chatContentSequence instanceof SpannableString) {
            spanableInfo = (SpannableString) chatContentSequence;
        } else {
            spanableInfo = new SpannableString(chatContentSequence);
        }
        try {
            while (matcher.find()) {
                System.out.println(matcher.group());
                String finalLinkString = matcher.group();
                if (!TextUtils.isEmpty(finalLinkString)) {
                    result = true;
                    final String finalLinkTitle = TextUtils.substring(chatContentSequence, 0, matcher.start());
                    try {
                        // The span covers exactly the matched text and, being exclusive at both
                        // ends, does not grow when text is inserted at its edges.
                        spanableInfo.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Outside the live page the link opens in the web view with that
                                // URL and title; on it a hint toast is shown instead.
                                if (!isLivePage) {
                                    WebViewIntentUtils.startWebViewProcess(context, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(finalLinkString).withTitle(finalLinkTitle).withType(14));
                                } else {
                                    SingleToast.show(context, R.string.anchor_secretaire_link_can_not_click_hint);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(true); // 设置下划线
                            }
                        }, matcher.start(), matcher.start() + matcher.group().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException e) {
                        Logger.d("", e.getMessage());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing matched, the original sequence is returned rather than the new
        // SpannableString.
        if (result) {
            return spanableInfo;
        }
        return chatContentSequence;
    }

    /**
     * 聊天内容中的ID添加点击事件
     *
     * @param context
     * @param chatContentSequence
     * @param isLivePage
     * @return
     */
    public static CharSequence addUserIDSpannable(final Context context, CharSequence chatContentSequence, boolean isLivePage) {
        boolean result = false;
        SpannableString chatContentTextView = null;

        // An @ followed by exactly eight digits with word boundaries on both sides: "hi @12345678
        // !" matches and gives user id "12345678", while "@123456789" does not match because the
        // ninth digit breaks the boundary.
        Pattern pattern = Pattern.compile("@\\b(\\d{8})\\b");
        Matcher matcher = pattern.matcher(chatContentSequence);
        if (chatContentSequence instanceof SpannableString) {
            chatContentTextView = (SpannableString) chatContentSequence;
        } else {
            chatContentTextView = new SpannableString(chatContentSequence);
        }
        try {
            while (matcher.find()) {
                System.out.println(matcher.group());
                String matchUserId = matcher.group();
                if (!TextUtils.isEmpty(matchUserId)) {
                    result = true;
                    // Strips the @ so userId is the bare eight-digit number used for the lookup
                    // and the self check.
                    final String userId = matchUserId.replace("@", "");
                    try {
                        chatContentTextView.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (!isLivePage) {
                                    // Looks the user up first; the profile opens only if the
                                    // lookup returns a user and the number is not the logged-in
                                    // user's own, so tapping one's own mention does nothing.
                                    ApiHelper.userSimple(context, userId, new LotusCallback<UserSimpleEntity>() {
                                        @Override
                                        public void onSuccess(Response<UserSimpleEntity> response) {
                                            UserSimpleEntity user = response.body();
                                            if (user != null && !Preferences.getInstance(context).getUserNumber().equals(userId)) {
                                                UserUtil.showUserInfo(context, userId);
                                            }
                                        }

                                        @Override
                                        protected boolean enableErrorToast() {
                                            return true;
                                        }
                                    });
                                } else {
                                    SingleToast.show(context, R.string.anchor_secretaire_link_can_not_click_hint);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Mentions are drawn without an underline, unlike links.
                                ds.setUnderlineText(false);
                            }


                        }, matcher.start(), matcher.start() + matcher.group().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException e) {
                        Logger.d("", e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            return chatContentTextView;
        }
        return chatContentSequence;
    }
}
