/*
 * Hosts one of two fragments in a shared screen, chosen by the "extra_type" intent extra, with the
 * title taken from "extra_title". initViews reads the extras into the title view and mLoadType.
 * loadData then adds MainNoticeFragment for type 1 or PrivateChatNearbyFragment for type 2 into
 * real_content, and any other type leaves the content empty. loadData must run after initViews,
 * since it reads mLoadType.
 */
package com.valvivio.video.sister;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.qzlemontea.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.fragment.version_new.MainNoticeFragment;
import com.valvivio.video.fragment.version_new.PrivateChatNearbyFragment;

public class LoadFragmentActivity extends BaseInjectActivity {
    @BindView(R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;
    /**
     * Defaults to 0 when the extra is missing, which adds no fragment.
     */
    private int mLoadType;
    
    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_load_fragment;
    }
    
    
    @Override
    protected void initViews() {
        // Sizes the spacer to the status bar height so the title sits below it.
        setStatusHeight(vStatusSpace);
        String title;
        title = getIntent().getStringExtra("extra_title");
        mLoadType = getIntent().getIntExtra("extra_type", 0);
        tvCommonTitle.setText(title);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @OnClick({R.id.iv_common_back})
    public void onClick() {
        // The back button simply finishes the activity.
        finish();
    }
    
    @Override
    protected void loadData() {
        // The transaction is begun for every type but committed only in cases 1 and 2.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (mLoadType) {
            case 1:
                MainNoticeFragment noticeFragment = new MainNoticeFragment();
                // add is used rather than replace, so each further loadData call stacks another
                // fragment in real_content.
                fragmentTransaction.add(com.ccvideo.R.id.real_content, noticeFragment).commit();
                break;
            case 2:
                PrivateChatNearbyFragment chatNearbyFragment = new PrivateChatNearbyFragment();
                fragmentTransaction.add(com.ccvideo.R.id.real_content, chatNearbyFragment).commit();
                break;
            default:
                break;
        }
        
    }
}
