/*
 * Stand-in for LCardView (www.linwg.org.lib), written for this app from its callers; the app
 * only declares it in layouts and holds it as a field, so only the constructors are here.
 */
package www.linwg.org.lib;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A card: a FrameLayout on a white rounded background (unless the layout gives it one), with its
 * children clipped to the rounded corners and a light shadow.
 */
public class LCardView extends FrameLayout {

    public LCardView(Context context) {
        this(context, null);
    }

    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = 8 * getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xffffffff);
            background.setCornerRadius(radius);
            setBackground(background);
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        setElevation(2 * getResources().getDisplayMetrics().density);
    }
}
