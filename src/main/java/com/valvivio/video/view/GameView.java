/*
 * Shows a web game over the player. startGame builds a login payload whose fields depend on the
 * game name, serializes it with GsonUtil and encrypts it with AESUtils using the key and IV stored
 * by setEncrypt, so setEncrypt is called first. It then builds a new WebView sized for the given
 * orientation and loads the game URL. A WebViewClient keeps navigation inside the view, reacts to
 * custom game links and swaps the page for error text on main-frame failures. The close icon asks
 * for confirmation, then destoryWebView notifies the OnCloseListener, hides this view and destroys
 * the WebView.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.DDZGameEncryptionEntity;
import com.valvivio.video.bean.GameEncryptionEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.utils.AESUtils;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.ViewUtil;

import java.net.URLEncoder;

public class GameView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    private WebView mGWebView;
    private ImageView ivClose;
    private RelativeLayout rlGame;
    private TextView tvError;
    /**
     * Both key and iv are passed unchanged to AESUtils.encryptAES on every startGame call and stay
     * null until setEncrypt runs.
     */
    private String key;
    private String iv;
    /**
     * Stored by startGame before addWebView reads it, so it decides the layout of the WebView
     * created for that call.
     */
    private int orientation;
    /**
     * Public and also assigned by setListener; called once from destoryWebView before the view is
     * hidden, and null means nobody is told.
     */
    public OnCloseListener listener;

    public GameView(Context context) {
        super(context);
        init(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated without a parent and then attached with addView, so the layout root gets this
        // FrameLayout's default layout params.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_game_player, null);
        ivClose = rootView.findViewById(R.id.iv_closeGame);
        ivClose.setOnClickListener(this);
        rlGame = rootView.findViewById(R.id.rlgame);
        tvError = rootView.findViewById(R.id.tv_error);
        addView(rootView);
    }

    public void setEncrypt(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    private void addWebView() {
        // Removes and destroys the previous game's WebView, so a second startGame replaces the
        // page instead of stacking another WebView.
        if (mGWebView != null) {
            rlGame.removeView(mGWebView);
            mGWebView.destroy();
        }
        mGWebView = new WebView(mContext);
        rlGame.addView(mGWebView);
        // Portrait height keeps a 1.4 ratio to screen width: a 1080 px wide screen gives
        // (int)(1080 / 1.4) = 771 px.
        int height = (int) (ViewUtil.getScreenWidth(mContext) / 1.4);
        // The cast only works because addView has already attached the WebView to the
        // RelativeLayout, which gives it default RelativeLayout.LayoutParams; before addView the
        // params would be null.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGWebView.getLayoutParams();
        // 2 = landscape
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // With a 1080 px screen height and 20 dp = 60 px, the WebView is 1080 px wide, 1020 px
            // tall, 60 px down from the top and pinned to the end edge.
            layoutParams.height = (ViewUtil.getScreenHeightInt(mContext) - ViewUtil.dp2Px(mContext, 20));
            layoutParams.width = ViewUtil.getScreenHeightInt(mContext);
            layoutParams.topMargin = ViewUtil.dp2Px(mContext, 20);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            // Portrait keeps the default width and anchors the panel to the bottom of the
            // container.
            layoutParams.height = height;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mGWebView.setLayoutParams(layoutParams);
    }

    public void startGame(String uid, String scid, String nickName, boolean isAnchor, GameInPlayerEntity data, int orientation) {
        String url = data.getGame_url();
        this.orientation = orientation;
        String postData;
        // The DDZ branch is chosen when the game name equals the R.string.ddz text; it adds multi
        // = 1 and the room id (scid) to the fields both branches share.
        if (mContext.getString(R.string.ddz).equals(data.getName())) {
            DDZGameEncryptionEntity encryptionEntity = new DDZGameEncryptionEntity();
            encryptionEntity.setUid(uid);
            encryptionEntity.setMulti(1);
            encryptionEntity.setRoomId(scid);
            encryptionEntity.setNick(nickName);
            // Timestamp is whole seconds as a string, e.g. a clock of 4999 ms gives "4".
            encryptionEntity.setTimestamp(System.currentTimeMillis() / 1000 + "");
            if (isAnchor) encryptionEntity.setAnchor(1);
            else encryptionEntity.setAnchor(0);
            String json = GsonUtil.toJson(encryptionEntity);
            postData = AESUtils.encryptAES(key, iv, json);
        } else {
            GameEncryptionEntity entity = new GameEncryptionEntity();
            entity.setTimestamp(System.currentTimeMillis() / 1000 + "");
            entity.setNick(nickName);
            entity.setUid(uid);
            if (isAnchor) entity.setAnchor(1);
            else entity.setAnchor(0);
            String json = GsonUtil.toJson(entity);
            postData = AESUtils.encryptAES(key, iv, json);
        }
        // Runs only after orientation was stored above, because addWebView sizes the new WebView
        // from that field.
        addWebView();
        Logger.e("游戏", "url==" + url + "        \npostData ==" + postData);
        loadURL(url, postData);
    }

    private void loadURL(String url, String postData) {
        // Clears any earlier error state so the new page is shown and the error text hidden.
        mGWebView.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.INVISIBLE);
        if (postData != null) {
            URLEncoder.encode(postData);
        }
        mGWebView.loadUrl(url);

        mGWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mGWebView.getSettings().setAppCacheEnabled(false);
        mGWebView.setBackgroundColor(getResources().getColor(R.color.half_white));
        mGWebView.getSettings().setJavaScriptEnabled(true);
        mGWebView.getSettings().setUseWideViewPort(false);

        mGWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("oupai://game?") && url.contains("ddz")) {
                    if (url.contains("play")) {
                        ((PlayerActivity) mContext).isGame(true);
                        return true;
                    } else if (url.contains("watch")) {
                        return true;
                    }
                }
                // http and https links reload inside this same WebView; any other scheme is
                // dropped, since the method returns true in every case.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload exists from API 23; only main-page failures switch to the error
                // text, so a failed image or script leaves the game on screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    showErrorView(error.getErrorCode());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only main-frame statuses of 500 and above replace the page; a 404 leaves the
                // server's response visible.
                if (request.isForMainFrame() && errorResponse.getStatusCode() >= 500) {
                    showErrorView(errorResponse.getStatusCode());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Legacy overload; each error it reports switches to the error text.
                showErrorView(errorCode);
            }
        });
    }

    private void showErrorView(int errorCode) {
        // A 5xx status picks the game error message; WebView's own failure codes are negative,
        // e.g. ERROR_HOST_LOOKUP is -2, so they get the generic web error text.
        if (errorCode >= 500 && errorCode < 600) {
            tvError.setText(mContext.getString(R.string.game_error));
        } else {
            tvError.setText(mContext.getString(R.string.web_error));
        }
        mGWebView.setVisibility(View.INVISIBLE);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.iv_closeGame) {
            // Needs an Activity context for the dialog; the game is torn down only from the
            // dialog's click callback, not on the tap itself.
            DialogUtil.getButtonsDialog((Activity) mContext, mContext.getString(R.string.is_game_over), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    destoryWebView();
                }
            }).show();
        }
    }

    public void destoryWebView() {
        // The null check covers a close before any game has been started.
        if (listener != null) listener.close();
        setVisibility(INVISIBLE);
        if (mGWebView != null) mGWebView.destroy();
    }

    public interface OnCloseListener{
        void close();
    }

    public void setListener(OnCloseListener listener){
        this.listener = listener;
    }
}
