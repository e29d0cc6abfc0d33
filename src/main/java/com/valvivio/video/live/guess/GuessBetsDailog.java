/*
 * A full-screen dialog places a bet of peas on one side of a PK. The caller must call setPkInfo
 * before show. show does not display the dialog itself; it calls loadData, which fetches the
 * user's assets and shows the dialog only when the response body is non-null. Preset tiles, an
 * "all" option and free typing all write into one EditText, and a TextWatcher clears the tile
 * highlight and enables submit only for amounts of 1 or more. Submit posts the amount. On a
 * positive result the dialog closes, shows a toast, passes the amount to the callback and records
 * the PK in a GuessCacheEntity kept in Preferences.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFullDialog;
import com.valvivio.video.bean.guess.GuessAssetsEntity;
import com.valvivio.video.bean.guess.GuessBetsResultEntity;
import com.valvivio.video.bean.guess.GuessCacheEntity;
import com.valvivio.video.callback.OnNumberCallback;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.KeyboardUtils;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;

/**
 * 竞猜页
 */
public class GuessBetsDailog extends BaseFullDialog {
    public GuessBetsDailog(Context context) {
        super(context);
    }

    @BindView(com.qzlemontea.R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_user_peas)
    TextView mTvUserPeas;
    @BindView(R.id.tv_my_peas_count)
    TextView mTvPeasCount;
    @BindView(R.id.tv_count_100)
    TextView mTvCount100;
    @BindView(R.id.tv_count_1000)
    TextView mTvCount1000;
    @BindView(R.id.tv_count_10000)
    TextView mTvCount10000;
    @BindView(R.id.fl_count_100)
    FrameLayout mFlCount100;
    @BindView(R.id.fl_count_1000)
    FrameLayout mFlCount1000;
    @BindView(R.id.fl_count_10000)
    FrameLayout mFlCount10000;
    @BindView(R.id.et_peas_count)
    EditText mEtPeasCount;
    @BindView(R.id.btn_submit)
    Button mButtonSubmit;

    /**
     * These four values are set by setPkInfo. loadData and putGuessPeas send pkId and name from
     * them, and loadData also uses the logo and nickname.
     */
    private String mPkId;
    private String mAnchorName;
    private String mAnchorNickname;
    private String mAnchorLogourl;
    private OnNumberCallback mOnNumberCallback;

    @OnClick({R.id.tv_guess_record, R.id.fl_bets_root, R.id.btn_submit,
            R.id.tv_put_all, R.id.fl_count_100, R.id.fl_count_1000, R.id.fl_count_10000})
    public void click(View v) {
        // Each tile writes an amount into the input first and highlights itself second. This order
        // matters: setInputCount fires onTextChanged, which calls setCurrentSelect(-1), so
        // highlighting afterwards keeps the tile lit.
        switch (v.getId()) {
            case R.id.fl_count_100:
                setInputCount("10");
                setCurrentSelect(0);
                break;
            case R.id.fl_count_1000:
                setInputCount("1000");
                setCurrentSelect(1);
                break;
            case R.id.fl_count_10000: // all
                // The third tile and "put all" both copy the pea count that loadData placed in
                // mTvPeasCount. "put all" ends with no tile highlighted.
                setInputCount(mTvPeasCount.getText().toString());
                setCurrentSelect(2);
                break;
            case R.id.tv_put_all: // all
                setCurrentSelect(-1);
                setInputCount(mTvPeasCount.getText().toString());
                break;
            case R.id.btn_submit: // 确定
                // The raw input text is sent. The watcher keeps the submit button disabled for
                // values below 1.
                putGuessPeas(mEtPeasCount.getText().toString());
                break;
            case R.id.tv_guess_record: // 竞猜记录
                // The bets dialog is closed before the history dialog opens, so only one is on
                // screen.
                dismiss();
                new GuessHisDialog(mContext).show();
                break;
            case R.id.fl_bets_root: // 背景
                dismiss();
                break;
        }
    }

    /**
     * 加载用户资产
     */
    @Override
    public void loadData() {
        super.loadData();
        UserUtil.loadUserPhoto(mContext,mAnchorLogourl, mIvLogo);
        // Tagging the request with this dialog lets OkGo match it to the dialog for cancellation
        // by tag.
        OkGo.<GuessAssetsEntity>get(ApiConstant.getGetPkGuessAssets())
                .tag(this)
                .params("pkId", mPkId)
                .params("name", mAnchorName)
                .execute(new RetInfoCallback<GuessAssetsEntity>() {
                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<GuessAssetsEntity> response) {
                        GuessAssetsEntity entity = response.body();
                        // A null body leaves the dialog unshown, so nothing appears on screen.
                        if (entity != null) {
                            // Calling the parent's show directly avoids the overridden show, which
                            // would call loadData again in a loop.
                            GuessBetsDailog.super.show();
                            mTvUserPeas.setText(String.valueOf(entity.getTotalAmount()));
                            mTvPeasCount.setText(String.valueOf(entity.getPeaNumber()));
                            mTvNickname.setText(mAnchorNickname);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        UserUtil.loadUserPhoto(mContext, mAnchorLogourl,mIvLogo);
        // A stored JSON int array replaces the tile labels: one element relabels the first tile,
        // two or more relabel the first two. For example, "[50,500]" shows 50 and 500. Only the
        // labels change here.
        String amount = Preferences.getInstance().getString("key_guess_bets_amount", "");
        if (!TextUtils.isEmpty(amount)){
            int[] ints = GsonUtil.fromJson(amount,int[].class);
            if (ints != null && ints.length > 0){
                if (ints.length == 1){
                    mTvCount100.setText("" + ints[0]);
                }else if (ints.length >= 2){
                    mTvCount100.setText("" + ints[0]);
                    mTvCount1000.setText("" + ints[1]);
                }
            }
        }

        mEtPeasCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据文本变化给出选中标识
                setCurrentSelect(-1);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本输入之后设置按钮显示状态
                if (StringUtil.pareseToInt(s.toString(), 0) >= 1) {
                    setButtonEnable(true);
                    mEtPeasCount.setSelected(true);
                    mEtPeasCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    setButtonEnable(false);
                    mEtPeasCount.setSelected(false);
                    mEtPeasCount.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                }
            }
        });
    }

    /**
     * 投豆操作
     * @param peasCount 金额
     */
    private void putGuessPeas(final String peasCount) {
        OkGo.<GuessBetsResultEntity>post(ApiConstant.getGetPkGuessBets())
                .tag(this)
                .params("pkId", mPkId)
                .params("name", mAnchorName)
                .params("amount", peasCount)
                .execute(new RetInfoCallback<GuessBetsResultEntity>() {
                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<GuessBetsResultEntity> response) {
                        // The keyboard is hidden on any successful response, even when the bet
                        // result is false.
                        KeyboardUtils.hideSoftInput(mEtPeasCount);
                        GuessBetsResultEntity entity = response.body();
                        if (entity != null && entity.isResult()) {
                            GuessBetsDailog.this.dismiss();
                            SingleToast.showGuessSuccessToast(mContext);
                            if (mOnNumberCallback != null) {
                                // The callback gets the number parsed from the same string that
                                // was sent as "amount".
                                mOnNumberCallback.onNumber(NumberUtil.parseNumber(peasCount));
                            }

                            // 缓存投注信息
                            GuessCacheEntity cache = Preferences.getInstance(mContext).getObject(
                                    "key_guess_bets_objects", GuessCacheEntity.class);
                            if (cache == null) {
                                cache = new GuessCacheEntity();
                            }
                            // The entry is keyed by PK id, the current user's name and the current
                            // time, and it is added only when hasPk reports no match.
                            if (!cache.hasPk(mPkId, YZBApplication.getUser_2().getName(), System.currentTimeMillis())) {
                                cache.add(new GuessCacheEntity.PKGuess(mPkId, YZBApplication.getUser_2().getName(), System.currentTimeMillis()));
                            }
                            Preferences.getInstance(mContext).putObject("key_guess_bets_objects", cache);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_guess_bets;
    }

    /**
     * Display is deferred to loadData's success path, so calling show may open nothing when the
     * request fails.
     */
    @Override
    public void show() {
        loadData();
    }

    /**
     * 金豆数量回调
     * @param onNumberCallback {@link OnNumberCallback}
     */
    public void setOnNumberCallback(OnNumberCallback onNumberCallback) {
        mOnNumberCallback = onNumberCallback;
    }

    /**
     * 当前选择项
     * @param select 0 ~ 2 左到右，-1自定义
     */
    private void setCurrentSelect(int select) {
        // Values 0 to 2 highlight one tile from left to right. Any other value, such as -1, clears
        // all three.
        switch (select) {
            case 0:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_sel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                break;
            case 1:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_sel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                break;
            case 2:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_sel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            default:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                break;
        }
    }


    private void setButtonEnable(boolean enable) {
        // The selected state mirrors the enabled state, so a selector background can style the
        // button as active.
        mButtonSubmit.setEnabled(enable);
        mButtonSubmit.setSelected(enable);
    }

    /**
     * 设定PK 关键id
     *
     * @param pkId          pk id
     * @param anchorName    要投豆的主播名称
     * @param anchorNickname 主播昵称
     * @param anchorLogourl 主播logo
     */
    public void setPkInfo(String pkId, String anchorName,String anchorNickname, String anchorLogourl) {
        mPkId = pkId;
        mAnchorName = anchorName;
        mAnchorNickname = anchorNickname;
        mAnchorLogourl = anchorLogourl;
    }

    private void setInputCount(String str) {
        // Setting the text triggers the watcher. Moving the caret to the end lets further typing
        // append.
        mEtPeasCount.setText(str);
        mEtPeasCount.setSelection(mEtPeasCount.getText().length());
    }
}
