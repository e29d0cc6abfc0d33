/*
 * Builds the cruise-ship gift animation. It loads six PNG images from the action's resource
 * directory into the views of a layout. It then composes one AnimatorSet in three stages: the root
 * layout fades in for 1s, then the ship, the name label, three sea layers, a cloud and two
 * dolphins animate together for 8s, then the layout fades out for 1s. The view fields are filled
 * by onPreparing and read by setViews and by every factory method, so the lookups must happen
 * before doAnimation. When the whole animation ends, the dolphins are put back at their start
 * poses and the board view is removed from its parent.
 */
package com.valvivio.video.view.gift.workers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.ZipAction;
import com.valvivio.video.view.gift.action.type.AnimType;

import java.io.File;

/**
 * 游轮动画效果
 */
public class CruiseShipWorker extends Worker {
    /**
     * Context of the parent view, kept for the dp-to-pixel and screen-size lookups that each
     * animator factory makes while it builds its animator.
     */
    private Context context;
    /**
     * Holds the sender and gift name texts; it is driven by the same x and rotation values as the
     * ship, so the label travels with it.
     */
    private LinearLayout mLlNickname;
    /**
     * Outer layout of the gift, faded in at the start of the whole set and out at its end.
     */
    private FrameLayout mRootLayout;
    private TextView tvSenderName;
    private TextView tvGiftName;

    /**
     * Bitmaps decoded from one resource directory; a field is null when its PNG is missing or
     * cannot be decoded, and the single dolphin image is shown by both dolphin views.
     */
    private class Resource {
        Bitmap sea1, sea2, sea3, hantun, cloud, ship;
    }

    private ImageView mShipView;
    private ImageView mSea1View;
    private ImageView mSea2View;
    private ImageView mSea3View;
    private ImageView mCloudView;
    private ImageView mDolphin1View;
    private ImageView mDolphin2View;

    /**
     * Captures the parent's context up front, because createShipAnim and every other factory read
     * it.
     */
    public CruiseShipWorker(ViewGroup parent) {
        super(parent);
        context = parent.getContext();
    }

    @Override
    protected boolean isMine(AnimType type) {
        // Claims only the cruise-ship animation type.
        return type == AnimType.CRUISE_SHIP;
    }

    @Override
    protected Animator doAnimation(ViewGroup parent, ViewGroup boardView, Action action) {
        // The view fields must already be bound by onPreparing, because setViews and each factory
        // below dereference them.
        attachToHost(boardView);
        setViews((ZipAction)action);

        // Factories run before the set is composed; createShipAnim also sets the ship's rotation
        // to -15 immediately, so the ship is tilted before its animation starts.
        Animator shipAnim = createShipAnim();
        Animator sea1Anim = createSea1Anim();
        Animator sea2Anim = createSea2Anim();
        Animator sea3Anim = createSea3Anim();
        Animator cloudAnim = createCloudAnim();
        Animator dolphin1Anim = creatDolphin1Anim();
        Animator dolphin2Anim = creatDolphin2Anim();

        AnimatorSet animatorSet = new AnimatorSet();

        Animator rootEnterAnim = createRootEnterAnim();
        Animator rootExitAnim = createRootExitAnim();
        // Timeline: the root fades in from 0 to 1000ms. The main group starts once the fade-in has
        // ended and the 1000ms delay from after(1000) has elapsed, which is at 1000ms. Its longest
        // members last 8000ms, so the fade-out runs from 9000 to 10000ms.
        animatorSet.play(rootEnterAnim).before(shipAnim);
        animatorSet.play(shipAnim).with(sea1Anim).with(sea2Anim).with(sea3Anim).with(cloudAnim).with
                (dolphin1Anim).with(dolphin2Anim).after(1000)
                .before(rootExitAnim);
        animatorSet.play(rootExitAnim);
        // Set on the AnimatorSet, the linear interpolator is applied to each child animation,
        // nested sets included, so it replaces any other interpolator given to them.
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    @Override
    protected void onPreparing(ViewGroup parent) {
        // Binds every view field by id; each cast assumes the layout uses that widget type, and a
        // missing id leaves the field null until its first use fails.
        mShipView = (ImageView) parent.findViewById(R.id.iv_ship);
        mSea1View = (ImageView) parent.findViewById(R.id.iv_sea1);
        mSea2View = (ImageView) parent.findViewById(R.id.iv_sea2);
        mSea3View = (ImageView) parent.findViewById(R.id.iv_sea3);
        mCloudView = (ImageView) parent.findViewById(R.id.iv_cloud);
        mDolphin1View = (ImageView) parent.findViewById(R.id.iv_hantun1);
        mDolphin2View = (ImageView) parent.findViewById(R.id.iv_hantun2);
        tvSenderName = (TextView) parent.findViewById(R.id.sender_name_tv);
        tvGiftName = (TextView) parent.findViewById(R.id.gift_name_tv);
        mLlNickname = (LinearLayout)parent.findViewById(R.id.view_gift_name_ll);
        mRootLayout = (FrameLayout) parent.findViewById(R.id.cruise_layout);
    }

    private void setViews(ZipAction action) {
        // Decodes all six bitmaps each time an animation starts; a null bitmap leaves that view
        // without an image.
        Resource resource = getResource(action.getAnimResDir());
        mShipView.setImageBitmap(resource.ship);
        mCloudView.setImageBitmap(resource.cloud);
        mSea1View.setImageBitmap(resource.sea1);
        mSea2View.setImageBitmap(resource.sea2);
        mSea3View.setImageBitmap(resource.sea3);
        mDolphin1View.setImageBitmap(resource.hantun);
        mDolphin2View.setImageBitmap(resource.hantun);
        tvSenderName.setText(action.getSenderName());
        tvGiftName.setText(action.getGiftName());
    }

    @Override
    protected void onAnimationEnd(ViewGroup parent, ViewGroup boardView, Animator animation) {
        // The third dolphin phase leaves both dolphins rotated to 90 degrees at alpha 0, so they
        // are reset before the board is detached.
        super.onAnimationEnd(parent, boardView, animation);
        resetDolphinView();
        parent.removeView(boardView);
    }

    private Animator createShipAnim() {
        // Matches the first value of the rotation holder below.
        mShipView.setRotation(-15);
        // Start x is 30dp left of the right edge; phase one ends 150dp left of the screen centre.
        // On a 360dp-wide screen, for example, the ship slides from x=330dp to x=30dp.
        float boatSX1 = ViewUtil.getScreenWidth(context) - ViewUtil.dp2Px(context, 30);
        PropertyValuesHolder valuesHolderStartX = PropertyValuesHolder.ofFloat("x",
                boatSX1, ViewUtil.getScreenWidth(context) / 2.0F - ViewUtil.dp2Px(context, 150));
        float boatStartY1 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 340);
        float boatStartY2 = boatStartY1 - ViewUtil.dp2Px(context, 80);
        float boatStartY3 = boatStartY1 - ViewUtil.dp2Px(context, 10);
        float margin = ViewUtil.dp2Px(context, 35);
        float paddingBottom=ViewUtil.dp2Px(context, 15);
        PropertyValuesHolder valuesHolderStartY = PropertyValuesHolder.ofFloat("y",
                boatStartY2, boatStartY3);
        // The label moves from three margins (105dp) to two margins (70dp) above the base line. It
        // shares the ship's x and rotation holders, so it keeps the ship's horizontal position and
        // tilt.
        PropertyValuesHolder nicknameStartY1 = PropertyValuesHolder.ofFloat("y",
                boatStartY1 - margin - margin - margin,  boatStartY1 - margin - margin);
        PropertyValuesHolder valuesHolderRotation = PropertyValuesHolder.ofFloat("rotation", -15, 2);
        ObjectAnimator shipAnim1 = ObjectAnimator.ofPropertyValuesHolder(mShipView,
                valuesHolderStartX,
                valuesHolderStartY,
                valuesHolderRotation
        )
                ;
        ObjectAnimator nicknameAnim1 = ObjectAnimator.ofPropertyValuesHolder(mLlNickname,
                valuesHolderStartX,
                nicknameStartY1,
                valuesHolderRotation
        );
        shipAnim1.setDuration(4000);
        nicknameAnim1.setDuration(4000);
        shipAnim1.setInterpolator(new LinearInterpolator());
        nicknameAnim1.setInterpolator(new LinearInterpolator());

        shipAnim1.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // With a single value, the animator starts from the property's current value, so phase two
        // continues from wherever phase one left each view and carries it to x=-380dp.
        PropertyValuesHolder valuesHolderStartX1 = PropertyValuesHolder.ofFloat("x",
                -ViewUtil.dp2Px(context, 380));
        // Used only for the label's end y in phase two.
        float boatStartY4 = ViewUtil.dp2Px(context, 90);
        // The ship's phase-two target is 100dp above the base line, starting from phase one's end
        // of 10dp above it.
        PropertyValuesHolder valuesHolderStartY4 = PropertyValuesHolder.ofFloat("y",
                boatStartY1 - ViewUtil.dp2Px(context, 100));
        // The label goes from 65dp above the base line (15+35+15) to 140dp above it (90+35+15).
        PropertyValuesHolder nicknamValuesHolderStartY2 = PropertyValuesHolder.ofFloat("y",
                boatStartY1 - paddingBottom - margin - paddingBottom, boatStartY1 - boatStartY4 - margin - paddingBottom );
        ObjectAnimator shipAnim2 = ObjectAnimator.ofPropertyValuesHolder(mShipView,
                valuesHolderStartX1,
                valuesHolderStartY4
        );
        ObjectAnimator nicknameAnim2 = ObjectAnimator.ofPropertyValuesHolder(mLlNickname,
                valuesHolderStartX1,
                nicknamValuesHolderStartY2
        );
        shipAnim2.setDuration(4000);
        nicknameAnim2.setDuration(4000);
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();
        // Once both tracks finish, the ship and label go back to the right-hand start x at full
        // opacity. The ship ends tilted at -15 degrees, like a fresh start, and y is set to 200
        // pixels.
        animatorSet1.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShipView.setX(boatSX1);
                mShipView.setAlpha(1.0f);
                mShipView.setRotation(0);
                mShipView.setY(200);
                mShipView.setRotation(-15);

                mLlNickname.setX(boatSX1);
                mLlNickname.setAlpha(1.0f);
                mLlNickname.setRotation(0);
                mLlNickname.setY(200);

            }
        });

        // Within each track, phase two starts after phase one has ended and the 1000ms delay has
        // passed. With 4000ms phases that is at 4000ms, so each track lasts 8000ms with no gap.
        animatorSet2.play(nicknameAnim1).before(nicknameAnim2);
        animatorSet2.play(nicknameAnim2).after(1000);
        // Added with no ordering, so the label track runs alongside the ship track from the set's
        // start.
        animatorSet1.play(animatorSet2);

        animatorSet1.play(shipAnim1).before(shipAnim2);
        animatorSet1.play(shipAnim2).after(1000);
        return animatorSet1;
    }

    /**
     * Builds each path as the directory's absolute path plus a fixed file name and decodes it at
     * full size; decodeFile returns null for a missing or unreadable file instead of throwing.
     */
    private Resource getResource(File animResDir) {
        File cloudFile = new File(animResDir.getAbsoluteFile() + File.separator + "cloud.png");
        File hantunFile = new File(animResDir.getAbsoluteFile() + File.separator + "hantun.png");
        File sea1File = new File(animResDir.getAbsoluteFile() + File.separator + "sea1.png");
        File sea2File = new File(animResDir.getAbsoluteFile() + File.separator + "sea2.png");
        File sea3File = new File(animResDir.getAbsoluteFile() + File.separator + "sea3.png");
        File shipFile = new File(animResDir.getAbsoluteFile() + File.separator + "ship.png");

        Resource resource = new Resource();
        resource.cloud = BitmapFactory.decodeFile(cloudFile.getAbsolutePath());
        resource.hantun = BitmapFactory.decodeFile(hantunFile.getAbsolutePath());
        resource.sea1 = BitmapFactory.decodeFile(sea1File.getAbsolutePath());
        resource.sea2 = BitmapFactory.decodeFile(sea2File.getAbsolutePath());
        resource.sea3 = BitmapFactory.decodeFile(sea3File.getAbsolutePath());
        resource.ship = BitmapFactory.decodeFile(shipFile.getAbsolutePath());
        return resource;
    }


    /**
     * Sways the layer around x=-50dp: to -90dp, then to -10dp, and back to -50dp over 8000ms. The
     * four keyframes are spread evenly, so each leg takes about 2667ms. seaStartPositionY serves
     * only as the 40dp sway amplitude, not as a y coordinate.
     */
    private Animator createSea1Anim() {
        float seaStartPositionX = -ViewUtil.dp2Px(context, 50);
        float seaStartPositionY = ViewUtil.dp2Px(context, 40);

        ObjectAnimator sea1Anim1 = ObjectAnimator.ofFloat(mSea1View, "x",
                new float[]{seaStartPositionX, seaStartPositionX - seaStartPositionY,
                        seaStartPositionX + seaStartPositionY, seaStartPositionX});

        sea1Anim1.setDuration(8000);
        return sea1Anim1;
    }

    /**
     * Drifts the cloud right from x=-120dp to x=-60dp across the 8000ms of the main group.
     */
    private Animator createCloudAnim() {
        float cloudStartPositionX = -ViewUtil.dp2Px(context, 120);
        float cloudStartPositionY = ViewUtil.dp2Px(context, 60);
        ObjectAnimator cloudAnim1 = ObjectAnimator.ofFloat(mCloudView, "x",
                new float[]{cloudStartPositionX, -cloudStartPositionY});

        cloudAnim1.setDuration(8000);
        cloudAnim1.setInterpolator(new LinearInterpolator());
        return cloudAnim1;
    }

    /**
     * Same sway as the first layer in the opposite direction, to -10dp first and then -90dp, so
     * this layer moves against the other two.
     */
    private Animator createSea3Anim() {
        float seaStartPositionX = -ViewUtil.dp2Px(context, 50);
        float seaStartPositionY = ViewUtil.dp2Px(context, 40);
        ObjectAnimator sea3Anim1 = ObjectAnimator.ofFloat(mSea3View, "x",
                new float[]{seaStartPositionX, seaStartPositionX + seaStartPositionY,
                        seaStartPositionX - seaStartPositionY,
                        seaStartPositionX});

        sea3Anim1.setDuration(8000);
        return sea3Anim1;
    }

    /**
     * Same path as the first sea layer, so those two layers move together.
     */
    private Animator createSea2Anim() {
        float seaStartPositionX = -ViewUtil.dp2Px(context, 50);
        float seaStartPositionY = ViewUtil.dp2Px(context, 40);
        ObjectAnimator sea2Anim1 = ObjectAnimator.ofFloat(mSea2View, "x",
                new float[]{seaStartPositionX, seaStartPositionX - seaStartPositionY,
                        seaStartPositionX + seaStartPositionY, seaStartPositionX});

        sea2Anim1.setDuration(8000);
        return sea2Anim1;
    }


    private Animator createDolphin1Anim1() {
        float dolphinStartPositionX1 = -ViewUtil.dp2Px(context, 5);
        float dolphinStartPositionX1_1 = ViewUtil.dp2Px(context, 70);
        float dolphinStartPositionY1 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        float dolphinStartPositionY1_1 = dolphinStartPositionY1 - ViewUtil.dp2Px(context, 120);
        PropertyValuesHolder valuesHolderStartX1 = PropertyValuesHolder.ofFloat("x",
                dolphinStartPositionX1, dolphinStartPositionX1_1);
        PropertyValuesHolder valuesHolderStartY1 = PropertyValuesHolder.ofFloat("y",
                dolphinStartPositionY1, dolphinStartPositionY1_1, dolphinStartPositionY1);
        PropertyValuesHolder valuesHolderRotation = PropertyValuesHolder.ofFloat("rotation", 0, 90);
        ObjectAnimator dolphin1Anim1 = ObjectAnimator.ofPropertyValuesHolder(mDolphin1View, valuesHolderStartX1,
                valuesHolderStartY1, valuesHolderRotation);

        dolphin1Anim1.setDuration(2000);
        dolphin1Anim1.setInterpolator(new LinearInterpolator());
        return dolphin1Anim1;
    }

    /**
     * Phases: the leap runs 0-2000ms and the dive 2000-3000ms. The third leap starts at 5000ms,
     * because after(5000) ends later than the dive. The set ends at 7000ms, inside the 8000ms main
     * group. The third phase starts at alpha 0, which hides the jump from x=100dp to x=170dp.
     */
    private Animator creatDolphin1Anim() {
        Animator dolphin1Anim1 = createDolphin1Anim1();
        Animator dolphin1Anim2 = createDolphin1Anim2();
        Animator dolphin1Anim3 = createDolphin1Anim3();
        AnimatorSet dolphin1AnimAnimatorSet = new AnimatorSet();
        dolphin1AnimAnimatorSet.play(dolphin1Anim1).before(dolphin1Anim2);
        dolphin1AnimAnimatorSet.play(dolphin1Anim2).before(dolphin1Anim3);
        dolphin1AnimAnimatorSet.play(dolphin1Anim3).after(5000);
        return dolphin1AnimAnimatorSet;
    }

    /**
     * Same leap as the first dolphin, but it starts 30dp further left and ends at x=40dp.
     */
    private Animator createDolphin2Anim1() {
        float dolphinStartPositionX2 = -ViewUtil.dp2Px(context, 35);
        float dolphinStartPositionX2_1 = ViewUtil.dp2Px(context, 40);
        float dolphinStartPositionY2 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        float dolphinStartPositionY2_1 = dolphinStartPositionY2 - ViewUtil.dp2Px(context, 120);
        PropertyValuesHolder valuesHolderStartX2 = PropertyValuesHolder.ofFloat("x",
                dolphinStartPositionX2, dolphinStartPositionX2_1);
        PropertyValuesHolder valuesHolderStartY2 = PropertyValuesHolder.ofFloat("y",
                dolphinStartPositionY2, dolphinStartPositionY2_1, dolphinStartPositionY2);
        PropertyValuesHolder dolphin2ValuesHolderRotation = PropertyValuesHolder.ofFloat("rotation", 0, 90);

        ObjectAnimator dolphin2Anim1 = ObjectAnimator.ofPropertyValuesHolder(mDolphin2View, valuesHolderStartX2,
                valuesHolderStartY2, dolphin2ValuesHolderRotation);

        dolphin2Anim1.setDuration(2000);
        dolphin2Anim1.setInterpolator(new LinearInterpolator());
        return dolphin2Anim1;
    }

    /**
     * Fades the whole layout out over 1000ms; doAnimation orders it after the main group.
     */
    private Animator createRootExitAnim() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mRootLayout, "alpha", 1f, 0);
        alphaAnimator.setDuration(1000);
        return alphaAnimator;

    }

    /**
     * Restores the exact start values of both first-phase animators, with no rotation and full
     * opacity, so the next run begins from the same poses.
     */
    private void resetDolphinView() {
        float dolphinStartPositionX1 = -ViewUtil.dp2Px(context, 5);
        float dolphinStartPositionY1 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        mDolphin1View.setX(dolphinStartPositionX1);
        mDolphin1View.setY(dolphinStartPositionY1);
        mDolphin1View.setRotation(0);
        mDolphin1View.setAlpha(1.0f);

        float dolphinStartPositionX2 = -ViewUtil.dp2Px(context, 35);
        float dolphinStartPositionY2 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        mDolphin2View.setX(dolphinStartPositionX2);
        mDolphin2View.setY(dolphinStartPositionY2);
        mDolphin2View.setRotation(0);
        mDolphin2View.setAlpha(1.0f);
    }

    /**
     * Dive of the second dolphin: x continues from 40dp to 70dp, it sinks 20dp below the base
     * line, and it turns back from 90 to 40 degrees while fading out in 1000ms.
     */
    private Animator createDolphin2Anim2() {
        float dolphinStartPositionX2 = ViewUtil.dp2Px(context, 40);
        float dolphinStartPositionX2_1 = ViewUtil.dp2Px(context, 70);
        float dolphinStartPositionY2 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        float dolphinStartPositionY2_1 = dolphinStartPositionY2 + ViewUtil.dp2Px(context, 20);
        PropertyValuesHolder valuesHolderStartX2 = PropertyValuesHolder.ofFloat("x",
                dolphinStartPositionX2, dolphinStartPositionX2_1);
        PropertyValuesHolder valuesHolderStartY2 = PropertyValuesHolder.ofFloat("y",
                dolphinStartPositionY2, dolphinStartPositionY2_1);
        PropertyValuesHolder dolphin2ValuesHolderRotation = PropertyValuesHolder.ofFloat("rotation", 90, 40);
        PropertyValuesHolder dolphin2ValuesHolderAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);

        ObjectAnimator dolphin2Anim1 = ObjectAnimator.ofPropertyValuesHolder(mDolphin2View, valuesHolderStartX2,
                valuesHolderStartY2, dolphin2ValuesHolderRotation, dolphin2ValuesHolderAlpha);

        dolphin2Anim1.setDuration(1000);
        dolphin2Anim1.setInterpolator(new LinearInterpolator());
        return dolphin2Anim1;
    }

    /**
     * Dive of the first dolphin: x continues from 70dp to 100dp, it sinks 20dp below the base
     * line, and it fades out while turning from 90 to 40 degrees.
     */
    private Animator createDolphin1Anim2() {
        float dolphinStartPositionX1 = ViewUtil.dp2Px(context, 70);
        float dolphinStartPositionX1_1 = ViewUtil.dp2Px(context, 100);
        float dolphinStartPositionY1 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        float dolphinStartPositionY1_1 = dolphinStartPositionY1 + ViewUtil.dp2Px(context, 20);
        PropertyValuesHolder valuesHolderStartX1 = PropertyValuesHolder.ofFloat("x",
                dolphinStartPositionX1, dolphinStartPositionX1_1);
        PropertyValuesHolder valuesHolderStartY1 = PropertyValuesHolder.ofFloat("y",
                dolphinStartPositionY1, dolphinStartPositionY1_1);
        PropertyValuesHolder dolphin1ValuesHolderRotation = PropertyValuesHolder.ofFloat("rotation", 90, 40);
        PropertyValuesHolder dolphin1ValuesHolderAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);

        ObjectAnimator dolphin1Anim1 = ObjectAnimator.ofPropertyValuesHolder(mDolphin1View, valuesHolderStartX1,
                valuesHolderStartY1, dolphin1ValuesHolderRotation, dolphin1ValuesHolderAlpha);

        dolphin1Anim1.setDuration(1000);
        dolphin1Anim1.setInterpolator(new LinearInterpolator());
        return dolphin1Anim1;
    }

    /**
     * Third leap, 90dp high, from x=140dp to x=300dp. Alpha goes 0, 1, 0 over 2000ms, so the
     * dolphin is fully visible at 1000ms, when it reaches the top of its arc, and gone on landing.
     */
    private Animator createDolphin2Anim3() {
        float dolphinStartPositionX2 = ViewUtil.dp2Px(context, 140);
        float dolphinStartPositionX2_1 = ViewUtil.dp2Px(context, 300);
        float dolphinStartPositionY2 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        float dolphinStartPositionY2_1 = dolphinStartPositionY2 - ViewUtil.dp2Px(context, 90);
        PropertyValuesHolder valuesHolderStartX2 = PropertyValuesHolder.ofFloat("x",
                dolphinStartPositionX2, dolphinStartPositionX2_1);
        PropertyValuesHolder valuesHolderStartY2 = PropertyValuesHolder.ofFloat("y",
                dolphinStartPositionY2, dolphinStartPositionY2_1, dolphinStartPositionY2);
        PropertyValuesHolder dolphin2ValuesHolderRotation = PropertyValuesHolder.ofFloat("rotation", 0, 90);
        PropertyValuesHolder dolphin2ValuesHolderAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1, 0);

        ObjectAnimator dolphin2Anim1 = ObjectAnimator.ofPropertyValuesHolder(mDolphin2View, valuesHolderStartX2,
                valuesHolderStartY2, dolphin2ValuesHolderRotation, dolphin2ValuesHolderAlpha);

        dolphin2Anim1.setDuration(2000);
        dolphin2Anim1.setInterpolator(new LinearInterpolator());
        return dolphin2Anim1;
    }

    /**
     * Third leap of the first dolphin: x from 170dp to 330dp with a 120dp arc, fading in to full
     * opacity at the top and out again on landing.
     */
    private Animator createDolphin1Anim3() {
        float dolphinStartPositionX1 = ViewUtil.dp2Px(context, 170);
        float dolphinStartPositionX1_1 = ViewUtil.dp2Px(context, 330);
        float dolphinStartPositionY1 = ViewUtil.getScreenHeight(context) - ViewUtil.dp2Px(context, 260);
        float dolphinStartPositionY1_1 = dolphinStartPositionY1 - ViewUtil.dp2Px(context, 120);
        PropertyValuesHolder valuesHolderStartX1 = PropertyValuesHolder.ofFloat("x",
                dolphinStartPositionX1, dolphinStartPositionX1_1);
        PropertyValuesHolder valuesHolderStartY1 = PropertyValuesHolder.ofFloat("y",
                dolphinStartPositionY1, dolphinStartPositionY1_1, dolphinStartPositionY1);
        PropertyValuesHolder dolphin1ValuesHolderRotation = PropertyValuesHolder.ofFloat("rotation", 0, 90);
        PropertyValuesHolder dolphin1ValuesHolderAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1, 0);


        ObjectAnimator dolphin1Anim1 = ObjectAnimator.ofPropertyValuesHolder(mDolphin1View, valuesHolderStartX1,
                valuesHolderStartY1, dolphin1ValuesHolderRotation, dolphin1ValuesHolderAlpha);

        dolphin1Anim1.setDuration(2000);
        dolphin1Anim1.setInterpolator(new LinearInterpolator());
        return dolphin1Anim1;
    }

    /**
     * Fades the layout in over the first 1000ms of the set; the main group waits for it to finish.
     */
    private Animator createRootEnterAnim() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mRootLayout, "alpha", 0, 1f);
        alphaAnimator.setDuration(1000);
        return alphaAnimator;
    }

    /**
     * Same three-phase timing as the first dolphin, ending at 7000ms; the hidden jump here is from
     * x=70dp to x=140dp.
     */
    private Animator creatDolphin2Anim() {
        Animator dolphin1Anim1 = createDolphin2Anim1();
        Animator dolphin1Anim2 = createDolphin2Anim2();
        Animator dolphin1Anim3 = createDolphin2Anim3();
        AnimatorSet dolphin1AnimAnimatorSet = new AnimatorSet();
        dolphin1AnimAnimatorSet.play(dolphin1Anim1).before(dolphin1Anim2);
        dolphin1AnimAnimatorSet.play(dolphin1Anim2).before(dolphin1Anim3);
        dolphin1AnimAnimatorSet.play(dolphin1Anim3).after(5000);
        return dolphin1AnimAnimatorSet;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_gift_cruiseship;
    }


}
