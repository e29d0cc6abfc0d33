/*
 * Lets the user schedule a live notice with a title, a description, an optional cover image and a
 * start time picked on year, month, day, hour and minute wheels. When a wheel stops scrolling, the
 * day range is rebuilt where needed, and setTimeData recomputes the start-time string and the
 * countdown. Picking a cover goes from a bottom panel through onActivityResult to a crop step,
 * then to an OSS upload; the filename it returns is kept for the request. Publishing checks the
 * title and time and posts the fields with OkGo. One server error code opens a phone-binding
 * dialog, and on success the code posts an EventBus message and closes the screen.
 */
package com.valvivio.video.activity_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.qzlemontea.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.oss.OssUploadManager;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.wheelview.OnWheelScrollListener;
import com.valvivio.video.view.wheelview.WheelView;
import com.valvivio.video.view.wheelview.adapter.NumericWheelAdapter;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布预告
 */
public class PublishActivity extends BaseInjectActivity {

    /**
     * The request codes below must stay distinct, since onActivityResult switches on them.
     * REQUEST_CODE_IMAGE and REQUEST_CODE_CAMERA are handed to the bottom panel, and
     * REQUEST_CODE_RESULT to the crop step.
     */
    private static final int REQUEST_CODE_IMAGE = 0;//图片
    private static final int REQUEST_CODE_CAMERA = 1;//，拍摄
    private static final int REQUEST_CODE_RESULT = 2;//结果
    /**
     * Both the gallery branch and the camera branch pass this 960 by 960 size to
     * Utils.startPhotoZoom.
     */
    private static final int HEAD_PORTRAIT_HEIGHT = 960;// 头像高度
    private static final int HEAD_PORTRAIT_WIDTH = 960;// 头像宽度
    /**
     * The camera branch of onActivityResult reads its photo back under this name at the external
     * storage root, and initViews hands the same name to the bottom panel.
     */
    private static final String IMAGE_FILE_NAME = "video_thumb";// 图片名称
    /**
     * Passed to the bind-phone dialog, whose result comes back under this code. A cancel shows the
     * dialog again, and a non-empty phone retries publishing.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 3;

    @BindView(R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(R.id.tv_title_fun)
    AppCompatTextView tvTitleFun;
    @BindView(com.ccvideo.R.id.et_title)
    EditText etTitle;
    @BindView(com.ccvideo.R.id.year)
    WheelView yearView;
    @BindView(com.ccvideo.R.id.month)
    WheelView monthView;
    @BindView(com.ccvideo.R.id.day)
    WheelView dayView;
    @BindView(com.ccvideo.R.id.hour)
    WheelView hourView;
    @BindView(com.ccvideo.R.id.min)
    WheelView minView;
    @BindView(com.ccvideo.R.id.sec)
    WheelView secView;
    @BindView(com.ccvideo.R.id.iv_cover)
    ImageView ivCover;
    @BindView(com.ccvideo.R.id.tv_change)
    TextView tvChange;
    @BindView(com.ccvideo.R.id.et_content)
    EditText etContent;
    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;
    @BindView(com.ccvideo.R.id.fl_common_title)
    View commonTitleLayout;
    @BindView(com.ccvideo.R.id.publish_layout)
    View rootLayout;
    @BindView(com.ccvideo.R.id.publish_line)
    View line;
    @BindView(com.ccvideo.R.id.publish_time_hint_label)
    TextView timeLabel;
    @BindView(com.ccvideo.R.id.publish_time_wheel)
    View timeWheelLayout;
    @BindView(com.ccvideo.R.id.publish_yu_gao_label)
    TextView yuGaoLabel;
    @BindView(com.ccvideo.R.id.video_schedule_select_thumb_tv)
    TextView coverLabel;

    /**
     * Built once in initViews and shown each time the cover is tapped.
     */
    private BottomSheet mSetThumbPanel;
    /**
     * Set by Utils.startPhotoZoom in either picking branch. It is read again when
     * REQUEST_CODE_RESULT arrives and when the upload succeeds, so it must outlive the crop round
     * trip.
     */
    private File mSdcardTempPic;// sd卡临时图片
    /**
     * Server filename from a successful upload. When non-empty, it is sent as noticeImage with
     * thumb set to 1.
     */
    private String mNoticeImage;
    /**
     * Year and month at the time initWheel ran; every year and month wheel index is an offset from
     * these values.
     */
    private int curYear, curMonth;
    /**
     * Created the first time it is needed and reused after that.
     */
    private Dialog mConfirmBindPhoneDialog;
    /**
     * Milliseconds from now until mStartTime. It starts at 0, so publishing without touching a
     * wheel is rejected as a time that is not in the future.
     */
    private long mCountdownMillSeconds;
    /**
     * Start time as yyyy-MM-dd HH:mm:ss, built by setTimeData. It stays null until a wheel scroll
     * finishes.
     */
    private String mStartTime;
    /**
     * Reset before each publish request, set in onSuccess, and read in onFinish to decide whether
     * to close.
     */
    private boolean mIsSuccess;
    /**
     * Kept so onDestroy can call destroy on the latest upload; each new upload replaces it.
     */
    private OssUploadManager mOssUploadManager;

    /**
     * Attached only to the day wheel. A day change cannot alter the month length, so this listener
     * only recomputes the time.
     */
    private OnWheelScrollListener mDayOnWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            setTimeData();
        }
    };

    /**
     * Shared by the year, month, hour and minute wheels, so a scroll on any of them also rebuilds
     * the day wheel.
     */
    private OnWheelScrollListener mOnWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // selectedMonth 13 is January of the next year, whose year the year wheel is redrawn to
            // show.
            int selectedYear = yearView.getCurrentItem() + curYear;
            int selectedMonth = monthView.getCurrentItem() + curMonth;
            // Example: curMonth 12 with month index 1 gives selectedMonth 13. The year becomes
            // selectedYear + 1, and (13 - 1) % 12 + 1 gives month 1, whose 31 days go to initDay.
            initDay(selectedYear + selectedMonth / 13, (selectedMonth - 1) % 12 + 1);
            // The year adapter's getItemText reads monthView's current item, so redrawing is
            // enough to update the shown year without a new adapter.
            yearView.invalidate();
            setTimeData();
        }
    };

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_publish;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        tvCommonTitle.setText(com.ccvideo.R.string.title_set_video_schedule);
        tvTitleFun.setText(com.ccvideo.R.string.publish);
        tvTitleFun.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The request codes given here make the panel's camera and gallery results arrive in
        // onActivityResult under REQUEST_CODE_CAMERA and REQUEST_CODE_IMAGE.
        mSetThumbPanel = Utils.getSetThumbBottomPanel(PublishActivity.this, IMAGE_FILE_NAME, REQUEST_CODE_CAMERA, REQUEST_CODE_IMAGE);
        // initWheel seeds the wheels with the current time but does not call setTimeData, so
        // mStartTime stays null until a scroll finishes.
        initWheel();
    }

    /**
     * Reads every wheel position into mStartTime and recomputes the countdown after each finished
     * scroll. Example: year index 0 over year Y, curMonth 12, month index 1, day index 4, hour 9
     * and minute 5 give Y+1-01-05 09:05:00.
     */
    private void setTimeData() {
        StringBuilder date = new StringBuilder();
        StringBuilder time = new StringBuilder();
        // Month and day wheels start above 0, so their values are index plus curMonth and index
        // plus 1; month 13, after December, is January of the next year. Any value under 10 gets a
        // leading zero.
        int month = monthView.getCurrentItem() + curMonth;
        // month / 13 adds one year only for month 13; for months 1 to 12 it adds 0.
        date.append(String.valueOf(yearView.getCurrentItem() + curYear + month / 13));
        date.append("-");
        // Maps 13 to 1 and leaves 1 to 12 unchanged.
        month = (month - 1) % 12 + 1;
        if (month < 10) {
            date.append("0" + month + "");
        } else {
            date.append(month + "");
        }
        date.append("-");
        if ((dayView.getCurrentItem() + 1) < 10) {
            date.append("0" + (dayView.getCurrentItem() + 1) + "");
        } else {
            date.append((dayView.getCurrentItem() + 1) + "");
        }
        if (hourView.getCurrentItem() < 10) {
            time.append("0" + hourView.getCurrentItem() + "");
        } else {
            time.append(hourView.getCurrentItem() + "");
        }
        time.append(":");
        if (minView.getCurrentItem() < 10) {
            time.append("0" + minView.getCurrentItem() + "");
        } else {
            time.append(minView.getCurrentItem() + "");
        }
        time.append(":");
        // Seconds are always 00 here.
        time.append("00");
        mStartTime = date.toString() + " " + time.toString();
        // The countdown is in milliseconds after now; zero or a negative value means the picked
        // minute has already passed.
        long startLong = DateTimeUtil.formatServerDate(mStartTime);
        mCountdownMillSeconds = startLong - System.currentTimeMillis();
    }

    /**
     * 根据年 月 获取对应的月份 天数
     */
    private void initDay(int year, int month) {
        // Day wheel from 1 to the number of days in the given year and month. notifyDataChanged
        // gets the last valid index, for example 29 for a 30-day month.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(PublishActivity.this, 1,
                getDay(year, month), "%02d");
        numericWheelAdapter2.setLabel(getString(com.ccvideo.R.string.day));
        dayView.setViewAdapter(numericWheelAdapter2);
        dayView.notifyDataChanged(getDay(year, month) - 1);
    }

    @OnClick({R.id.tv_title_fun, com.ccvideo.R.id.iv_cover, R.id.iv_common_back})
    public void onClick(View v) {
        // Only the back button, the title publish button and the cover image are bound to this
        // method. The publish and cover branches log an event before acting.
        switch (v.getId()) {

            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_title_fun:
                StatisticsUtil.statisticEvent("live_notice_commit");
                addLiveNotice();

                break;

            case com.ccvideo.R.id.iv_cover:
                StatisticsUtil.statisticEvent("live_notice_thumb");
                mSetThumbPanel.show();
                break;
        }
    }

    /**
     * 初始化滚轮
     */
    private void initWheel() {
        // The year wheel holds only the current year, and the month wheel holds only this month
        // and the next (in December, January of the next year, labelled 01, beside which the year
        // wheel shows the next year). Together they bound how far ahead a notice can be set.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        curYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so the + 1 makes curMonth run from 1 to 12 like the month
        // values elsewhere.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(PublishActivity.this, curYear, curYear) {
            @Override
            public String getItemText(int index) {
                // When the month wheel sits past December, the single year item is shown as
                // curYear + 1, although the adapter's range covers only curYear.
                return curMonth + monthView.getCurrentItem() > 12 ? (curYear + 1) + getString(com.ccvideo.R.string.year) : super.getItemText(index);
            }
        };
        numericWheelAdapter.setLabel(getString(com.ccvideo.R.string.year));
        yearView.setViewAdapter(numericWheelAdapter);
        // The year and month wheels are not cyclic, so the two months cannot wrap around; the day,
        // hour and minute wheels are cyclic.
        yearView.setCyclic(false);
        yearView.addScrollingListener(mOnWheelScrollListener);
        // Two items, curMonth and curMonth + 1. The second falls outside 1..12 only in December,
        // and getItemText handles that case.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(PublishActivity.this, curMonth, curMonth + 1, "%02d") {
            @Override
            public String getItemText(int index) {
                return curMonth + index > 12 ? "01" + getString(com.ccvideo.R.string.month) : super.getItemText(index);
            }
        };
        numericWheelAdapter1.setLabel(getString(com.ccvideo.R.string.month));
        monthView.setViewAdapter(numericWheelAdapter1);
        monthView.setCyclic(false);
        monthView.addScrollingListener(mOnWheelScrollListener);
        // The initial day range is for the current month. It is rebuilt only when one of the
        // wheels sharing mOnWheelScrollListener finishes scrolling.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(PublishActivity.this, 1,
                getDay(curYear, curMonth), "%02d");
        numericWheelAdapter2.setLabel(getString(com.ccvideo.R.string.day));
        dayView.setViewAdapter(numericWheelAdapter2);
        dayView.setCyclic(true);
        dayView.addScrollingListener(mDayOnWheelScrollListener);

        // Hour indices 0..23 and minute indices 0..59 equal their values, so setTimeData reads
        // getCurrentItem directly.
        NumericWheelAdapter mHourSpinnerAdapter = new NumericWheelAdapter(PublishActivity.this,
                0, 24 - 1, "%02d");
        mHourSpinnerAdapter.setLabel(getString(com.ccvideo.R.string.hour));
        hourView.setViewAdapter(mHourSpinnerAdapter);
        hourView.setCyclic(true);
        hourView.addScrollingListener(mOnWheelScrollListener);
        NumericWheelAdapter mMinSpinnerAdapter = new NumericWheelAdapter(
                PublishActivity.this, 0, 60 - 1, "%02d");
        mMinSpinnerAdapter.setLabel(getString(com.ccvideo.R.string.minute));
        minView.setViewAdapter(mMinSpinnerAdapter);

        minView.setCyclic(true);
        minView.addScrollingListener(mOnWheelScrollListener);

        // Always 0, since curYear was just read from the same calendar.
        yearView.setCurrentItem(calendar.get(Calendar.YEAR) - curYear);
        monthView.setCurrentItem(0);
        // The day index is the day of the month minus 1, matching the 1-based day adapter.
        dayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minView.setCurrentItem(calendar.get(Calendar.MINUTE));
        monthView.setWheelForeground(com.ccvideo.R.color.background_white);

    }

    /**
     * 根据年 月获取当月共多少天
     */
    private int getDay(int year, int month) {
        // Gives the month lengths for 1..12; any other month falls to the default of 30.
        int day = 30;
        boolean flag = false;
        // Every year divisible by 4 gets a 29-day February here.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;

    }

    private void showConfirmBindPhoneDialog() {
        if (mConfirmBindPhoneDialog == null) {
            mConfirmBindPhoneDialog = DialogUtil.getBindPhoneDialog(PublishActivity.this, REQUEST_CODE_BIND_PHONE);
        }

        mConfirmBindPhoneDialog.show();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, except phone binding, which shows the binding dialog
        // again.
        if (resultCode != RESULT_CANCELED) { // 如果返回码是可以用的
            switch (requestCode) {
                case REQUEST_CODE_IMAGE:// 设置图片时从相册选取
                    // Gallery pick: the chosen image uri goes to the crop step, which reports back
                    // under REQUEST_CODE_RESULT.
                    Uri uri = data.getData();
                    mSdcardTempPic = Utils.startPhotoZoom(PublishActivity.this, uri,
                            HEAD_PORTRAIT_WIDTH, HEAD_PORTRAIT_HEIGHT,
                            REQUEST_CODE_RESULT);
                    break;
                case REQUEST_CODE_CAMERA:// 设置图片时拍摄图片取
                    // The camera photo is read from external storage, so storage must be mounted;
                    // otherwise only a toast is shown.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        mSdcardTempPic = Utils.startPhotoZoom(PublishActivity.this, Uri.fromFile(tempFile),
                                HEAD_PORTRAIT_WIDTH, HEAD_PORTRAIT_HEIGHT,
                                REQUEST_CODE_RESULT);
                    } else {
                        SingleToast.show(PublishActivity.this, getResources().getString
                                (com.ccvideo.R.string.msg_alert_no_sd_card));
                    }
                    break;
                case REQUEST_CODE_RESULT:// 结果
                    // Uploads only if the crop left a file that exists; otherwise the cover stays
                    // unchanged.
                    if (mSdcardTempPic != null && mSdcardTempPic.exists()) {
                        uploadImageToOss(mSdcardTempPic);
                    }
                    break;
                case REQUEST_CODE_BIND_PHONE:
                    // A non-empty phone extra counts as a completed binding, so publishing is
                    // retried with the inputs currently on screen.
                    String phone = data.getStringExtra("extra_user_phone");
                    if (!TextUtils.isEmpty(phone)) {
                        addLiveNotice();
                    }
                    break;
            }
        } else if (requestCode == REQUEST_CODE_BIND_PHONE) {
            showConfirmBindPhoneDialog();
        }
    }

    private void uploadImageToOss(File file) {
        // The callback maps progress to the loading dialog. If the screen is still open, it passes
        // the put result to handleUploadResult.
        mOssUploadManager = OssUploadManager.get(mActivity, "noticethumb")
                .uploadType(1).file(file).progress(true)
                .upload(new OssUploadManager.UICallback() {
                    @Override
                    public void showProgress() {
                        showLoadingDialog("", false, true);
                    }

                    @Override
                    public void hideProgress() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(PutObjectResult putObjectResult) {
                        // Skips UI updates once the activity is finishing.
                        if (!isFinishing()) {
                            handleUploadResult(putObjectResult);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void addLiveNotice() {
        String title = etTitle.getText().toString();
        // Recomputed because time has passed since the last scroll; a start that was ahead then
        // may be past now.
        if (mStartTime != null) {
            mCountdownMillSeconds = DateTimeUtil.formatServerDate(mStartTime) - System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(title)) {
            SingleToast.show(PublishActivity.this, com.ccvideo.R.string.msg_live_notice_title_empty);
            return;
        } else if (mCountdownMillSeconds <= 0) {
            SingleToast.show(PublishActivity.this, com.ccvideo.R.string.msg_need_select_coming_time);
            return;
        } else if (mCountdownMillSeconds > 30 * 24 * 60 * 60 * 1000L) {
            SingleToast.show(PublishActivity.this, com.ccvideo.R.string.msg_need_notice_in_a_month);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("desc", etContent.getText().toString());
        params.put("liveStartTime", mStartTime);
        params.put("title", title);
        // thumb tells the server whether noticeImage is present: 1 with an uploaded filename, 0
        // without.
        if (!TextUtils.isEmpty(mNoticeImage)) {
            params.put("noticeImage", mNoticeImage);
            params.put("thumb", "1");
        } else {
            params.put("thumb", "0");
        }

        // Cleared before each request so that a success from an earlier attempt cannot close the
        // screen.
        mIsSuccess = false;
        PostRequest request = OkGo.post(ApiConstant.getLotusAddNotice()).tag(this)
                .params(params);

        request.executeLotus(new LotusCallback<String>() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(com.ccvideo.R.string.loading_data, false, false);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Only marks success; the toast, the event and closing wait for onFinish.
                mIsSuccess = true;
            }

            @Override
            public void onLotusError(int errorCode, String errorMsg) {
                super.onLotusError(errorCode, errorMsg);
                // 未绑定手机号
                if (errorCode == 19301) {
                    showConfirmBindPhoneDialog();
                }

                SingleToast.show(mActivity, errorMsg);
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog whether the request succeeded or failed; onLotusError
                // dismisses it only on errors.
                dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }

                if (mIsSuccess) {
                    SingleToast.show(mActivity, com.ccvideo.R.string.txt_notice_publish_success);
                    // Posts an EventBusMessage with code 36 for subscribers, then closes the
                    // screen.
                    EventBus.getDefault().post(new EventBusMessage(36));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no cover upload was started on this screen.
        if (mOssUploadManager != null) {
            mOssUploadManager.destroy();
        }
    }

    private void handleUploadResult(PutObjectResult result) {
        // The upload's server callback body is parsed as JSON into OssUploadResult. A null parse
        // or an empty filename counts as a failure.
        String json = result.getServerCallbackReturnBody();
        OssUploadResult ossUploadResult = GsonUtil.fromJson(json, OssUploadResult.class);
        if (ossUploadResult == null || TextUtils.isEmpty(ossUploadResult.getFilename())) {
            SingleToast.show(mActivity, getString(com.ccvideo.R.string.upload_error));
        } else {
            // Shows the local cropped file with corner radius 10 and reveals tvChange.
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(ivCover, 10, mSdcardTempPic.getAbsolutePath());
            tvChange.setVisibility(View.VISIBLE);
            // Stored only on success, so a failed upload leaves any earlier filename in place.
            mNoticeImage = ossUploadResult.getFilename();
        }
    }
}
