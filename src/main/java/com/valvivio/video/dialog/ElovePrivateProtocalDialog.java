/*
 * Shows a full-screen, cancelable dialog holding either the user agreement or a flavor-specific
 * privacy text, read from a bundled asset and rendered as HTML. The constructor records which
 * document is wanted, sizes the window, wires the close button and optionally replaces the title.
 * It then loads and renders the asset. onStart adds immersive system-UI flags each time the dialog
 * starts, and showInstance builds and shows the dialog in one call.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.utils.FlavorUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

public class ElovePrivateProtocalDialog extends Dialog {
    private TextView mTextView;
    private boolean mIsUserProtocol;
    private ImageView mTvClose;
    private TextView mTvTitle;

    public static void showInstance(Activity activity, boolean isUserProtocol) {
        ElovePrivateProtocalDialog dialog = new ElovePrivateProtocalDialog(activity, isUserProtocol);
        dialog.show();
    }

    /**
     * For the user agreement it opens a fixed asset. For the privacy text it tests the flavor
     * checks in order, so a flavor that passes both checks gets the first file. Any failure is
     * printed and the result stays empty, so the dialog shows blank text instead of throwing.
     */
    private String loadContentFromAssets(Context context) {
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        String result = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (mIsUserProtocol) {
                in = context.getAssets().open("user_proto.txt");
            } else {
                if (FlavorUtils.isSupportYouShouFunction()) {
                    in = context.getAssets().open("private_proto_youshou.txt");
                } else if (FlavorUtils.isWaiMao()) {
                    in = context.getAssets().open("private_proto_waimao.txt");
                } else {
                    in = context.getAssets().open("private_proto_ellite.txt");
                }
            }
            reader = new InputStreamReader(in);
            bufferedReader = new BufferedReader(reader);
            String line = "";
            // readLine strips line terminators, so lines are joined with no separator. Any visible
            // line breaks in the rendered text must come from HTML tags in the asset.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    in.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ElovePrivateProtocalDialog(Context context, boolean isUserProtocol) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_private_protocal);


        // Must be set before loadContentFromAssets runs below, because that method reads it to
        // choose the file.
        mIsUserProtocol = isUserProtocol;

        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mTvTitle = findViewById(R.id.tv_titile);

        mTextView = findViewById(R.id.private_content);
        mTvClose = findViewById(R.id.close);

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only the privacy variant changes the title. It keeps the last four characters of the
        // private_notice string, so a 10-character string yields characters 6 to 9. The
        // user-agreement variant keeps the title from the layout.
        if (!mIsUserProtocol) {
            String title = getContext().getString(R.string.private_notice);
            int index = title.length() - 4;
            title = title.substring(index);
            mTvTitle.setText(title);
        }

        String content = loadContentFromAssets(context);

        /*添加的兼容版本的代码*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the overload that takes a flags argument is used; older releases only
            // offer the single-argument form.
            mTextView.setText(Html.fromHtml(content, 1));
        } else {
            mTextView.setText(Html.fromHtml(content));
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses directly instead of using the default Back handling, which goes through
        // cancel, so a cancel listener is not triggered by Back.
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the status and navigation bars each time the dialog starts. requireNonNull makes a
        // missing window fail here rather than later.
        Objects.requireNonNull(getWindow()).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
