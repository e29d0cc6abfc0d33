/*
 * Binds the rule_list RecyclerView of a GuessRulesDialog to mRvRules and clears that field on
 * unbind. The one-argument constructor searches from the dialog window's decor view. A missing or
 * wrongly typed view fails the lookup, and a second unbind throws IllegalStateException.
 */
package com.valvivio.video.live.guess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class GuessRulesDialog_ViewBinding implements Unbinder {
    private GuessRulesDialog target;

    public GuessRulesDialog_ViewBinding(GuessRulesDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuessRulesDialog_ViewBinding(GuessRulesDialog target, View source) {
        this.target = target;

        target.mRvRules = Utils.findRequiredViewAsType(source, R.id.rule_list, "field 'mRvRules'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GuessRulesDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, mRvRules is null, so dialog code that reads it later gets a
        // NullPointerException.
        target.mRvRules = null;
    }
}
