/*
 * Full-screen translucent dialog that shows the result of opening a red pack: the coins received,
 * how many packs were claimed out of the total, and a list of the users who opened it. The
 * constructor sets the layout and looks up the views once. show(OpenedRedPackUser) fills the views
 * from the given object and then displays the dialog. When the new data has no redpackInfo or
 * openList, the matching views keep their values from an earlier show.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter_new.OpenedRedPackUserAdapter;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.RedPackInfo;
import com.valvivio.video.utils.Logger;

public class OpenRedPackDetailDialog extends Dialog {

    private RecyclerView recyclerView;
    private AppCompatTextView coinTV;
    private AppCompatTextView numberTV;

    /**
     * Must run after setContentView because the lookups search the dialog's content; the close
     * button only dismisses.
     */
    private void init() {
        findViewById(R.id.dialog_red_pack_detail_close).setOnClickListener(v -> dismiss());
        coinTV = findViewById(R.id.dialog_red_pack_detail_coin);
        numberTV = findViewById(R.id.dialog_red_pack_detail_number);
        recyclerView = findViewById(R.id.dialog_red_pack_detail_list);
    }

    public OpenRedPackDetailDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_red_pack_detail_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        init();
    }

    /**
     * <p>@Description  : 展示.</p>
     */
    public void show(OpenedRedPackUser redPackUser) {
        // Calls toString before fillData's null check, so a null argument throws a
        // NullPointerException here instead of reaching that check.
        Logger.e("红包", "红包详情 --> " + redPackUser.toString());
        fillData(redPackUser);
        super.show();
    }

    /**
     * <p>@Description  : 填充红包信息.</p>
     */
    private void fillData(OpenedRedPackUser redPackUser) {
        if (redPackUser == null) {
            return;
        }
        // A value of 0 shows the grabbed-out text, and the span over range 0 to 1 draws the smile
        // icon in place of the text's first character.
        if (redPackUser.value == 0) {
            String str = "1哎哟，红包抢光啦~";
            SpannableString spannableString = new SpannableString(str);
            Drawable icon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_smail_emoji, null);
            if (icon != null) {
                // An ImageSpan's drawable needs bounds to be drawn, so they are set to the icon's
                // intrinsic size.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                spannableString.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            coinTV.setText(spannableString);
        } else {
            // For example a value of 50 shows "50" followed by the coin unit string.
            coinTV.setText(redPackUser.value + getContext().getString(R.string.unit_e_coin));
        }
        if (redPackUser.redpackInfo != null) {
            RedPackInfo redPackInfo = redPackUser.redpackInfo;
            // For example getNumber 3 and count 10 show "领取3/10个".
            numberTV.setText("领取" + redPackInfo.getNumber + "/" + redPackInfo.count + "个");
        }
        if (redPackUser.openList != null) {
            // Each show with a list builds a new adapter and layout manager, replacing any earlier
            // list.
            RecyclerView.Adapter adapter = new OpenedRedPackUserAdapter(redPackUser.openList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }

    }
}
