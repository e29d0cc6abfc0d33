/*
 * Plays the island gift animation by filling a layout's image views with bitmaps decoded from PNG
 * files in the action's resource directory, then driving them from a single AnimatorSet.
 * doAnimation sets the images and the sender and gift text, then builds the scene: the root layout
 * fades in, then wave, ship, palm tree, seagull and night-to-day fades run together, and the root
 * fades out. onAnimationEnd puts the fading views back to their starting alpha and removes the
 * wizard view. The view fields are looked up once in onPreparing and read by every create method,
 * so they must be filled before doAnimation builds anything.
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
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.ZipAction;
import com.valvivio.video.view.gift.action.type.AnimType;

import java.io.File;

public class IslandWorker extends Worker {

    private ImageView mCoconutTree1View;
    private ImageView mCoconutTree2View;
    private ImageView mHouseImageView;
    private ImageView mLangView;
    private ImageView mLightView;
    private ImageView mMirrorNightView;
    private ImageView mMirrorMoringView;
    private ImageView mMoonView;
    private ImageView mShadowView;
    private ImageView mShipView;
    private ImageView mSeagull1View;
    private ImageView mSeagull2View;
    private ImageView mSunView;
    private FrameLayout mRootLayout;
    /**
     * Taken from the parent view in the constructor; every create method uses it to get the screen
     * height and for dp2Px.
     */
    private Context context;
    private TextView tvSenderName;
    private TextView tvGiftName;

    @Override
    protected boolean isMine(AnimType type) {
        // Claims only AnimType.ISLAND; any other type, including null, gives false.
        return AnimType.ISLAND == type;
    }

    public IslandWorker(ViewGroup parentView) {
        super(parentView);
        this.context = parentView.getContext();
    }

    @Override
    protected void onPreparing(ViewGroup parentView) {
        // Each view is found by id in parentView; if an id is not in the inflated layout the field
        // is null, and the later setImageBitmap or animator calls on it fail.
        mMirrorNightView = parentView.findViewById(R.id.iv_mirror_night);
        mMirrorMoringView = parentView.findViewById(R.id.iv_mirror_moring);
        mCoconutTree2View = parentView.findViewById(R.id.iv_coconut_tree_2);
        mHouseImageView = parentView.findViewById(R.id.iv_house);
        mCoconutTree1View = parentView.findViewById(R.id.iv_coconut_tree_1);
        mLangView = parentView.findViewById(R.id.iv_lang);
        mShipView = parentView.findViewById(R.id.iv_ship2);
        mSunView = parentView.findViewById(R.id.iv_sun);
        mSeagull2View = parentView.findViewById(R.id.iv_seagull_2);
        mSeagull1View = parentView.findViewById(R.id.iv_seagull_1);
        mShadowView = parentView.findViewById(R.id.iv_shadow);
        mMoonView = parentView.findViewById(R.id.iv_moon);
        mLightView = parentView.findViewById(R.id.iv_light);
        tvSenderName = parentView.findViewById(R.id.sender_name_tv);
        tvGiftName = parentView.findViewById(R.id.gift_name_tv);
        mRootLayout = parentView.findViewById(R.id.island_layout);


    }

    @Override
    protected void onAnimationEnd(ViewGroup parentView, ViewGroup wizard, Animator animation) {
        super.onAnimationEnd(parentView, wizard, animation);
        //还原默认
        mSunView.setAlpha(0);
        mMoonView.setAlpha(1f);
        mLightView.setAlpha(1f);
        mMirrorNightView.setAlpha(1f);
        mShadowView.setAlpha(1f);
        mRootLayout.setAlpha(0f);

        // super.onAnimationEnd runs first; only then is the wizard view detached from parentView.
        parentView.removeView(wizard);
    }

    @Override
    protected Animator doAnimation(ViewGroup wizard, ViewGroup wrapView, Action action) {
        attachToHost(wrapView);
        // Images and text are bound before the animators are created, so the views already show
        // this gift's art when the enter fade starts.
        setViews((ZipAction) action);
        AnimatorSet scene = new AnimatorSet();
        Animator langAndShipAnim = createLangAndShipAnim();
        Animator treeAnim = createTreeAnim();
        Animator seagullAnim = createSeagullAnim();
        Animator alphaAnim = createAlphaAnim();
        Animator rootEnterAnim = createRootEnterAnim();
        Animator rootExitAnim = createRootExitAnim();

        // Timeline: the root enter fade runs 0–1000 ms, and then the wave and ship group starts.
        // Trees, seagulls and the alpha group start with it at 1000 ms. The exit fade runs only
        // after the 8000 ms wave and ship group ends, so it covers 9000–10000 ms. The 9000 ms
        // seagull flight also ends at 10000 ms.
        scene.play(rootEnterAnim).before(langAndShipAnim);
        scene.play(langAndShipAnim).with(treeAnim).with(seagullAnim).with(alphaAnim).before(rootExitAnim);
        scene.play(rootExitAnim);
        return scene;
    }

    private Resource getResource(File animResDir) {
        // File names are fixed. decodeFile returns null for a missing or undecodable file, and
        // that Resource field then stays null.
        File coconut_tree_1_file = new File(animResDir.getAbsoluteFile() + File.separator + "coconut_tree_1.png");
        File coconut_tree_2_file = new File(animResDir.getAbsoluteFile() + File.separator + "coconut_tree_2.png");
        File house_file = new File(animResDir.getAbsoluteFile() + File.separator + "house.png");
        File lang_file = new File(animResDir.getAbsoluteFile() + File.separator + "lang.png");
        File light_file = new File(animResDir.getAbsoluteFile() + File.separator + "light.png");
        File mirror_moring_file = new File(animResDir.getAbsoluteFile() + File.separator + "mirror_morning.png");
        File mirror_night_file = new File(animResDir.getAbsoluteFile() + File.separator + "mirror_night.png");
        File moon_file = new File(animResDir.getAbsoluteFile() + File.separator + "moon.png");
        File seagull_1_file = new File(animResDir.getAbsoluteFile() + File.separator + "seagull_1.png");
        File seagull_2_file = new File(animResDir.getAbsoluteFile() + File.separator + "seagull_2.png");
        File shadow_file = new File(animResDir.getAbsoluteFile() + File.separator + "shadow.png");
        // The ship2 bitmap is read from ship.png, and the mirror_moring file from
        // mirror_morning.png.
        File ship2_file = new File(animResDir.getAbsoluteFile() + File.separator + "ship.png");
        File sun_file = new File(animResDir.getAbsoluteFile() + File.separator + "sun.png");
        Resource resource = new Resource();
        resource.coconut_tree_1 = BitmapFactory.decodeFile(coconut_tree_1_file.getAbsolutePath());
        resource.coconut_tree_2 = BitmapFactory.decodeFile(coconut_tree_2_file.getAbsolutePath());
        resource.house = BitmapFactory.decodeFile(house_file.getAbsolutePath());
        resource.lang = BitmapFactory.decodeFile(lang_file.getAbsolutePath());
        resource.light = BitmapFactory.decodeFile(light_file.getAbsolutePath());
        resource.mirror_morning = BitmapFactory.decodeFile(mirror_moring_file.getAbsolutePath());
        resource.mirror_night = BitmapFactory.decodeFile(mirror_night_file.getAbsolutePath());
        resource.moon = BitmapFactory.decodeFile(moon_file.getAbsolutePath());
        resource.seagull_1 = BitmapFactory.decodeFile(seagull_1_file.getAbsolutePath());
        resource.seagull_2 = BitmapFactory.decodeFile(seagull_2_file.getAbsolutePath());
        resource.shadow = BitmapFactory.decodeFile(shadow_file.getAbsolutePath());
        resource.ship2 = BitmapFactory.decodeFile(ship2_file.getAbsolutePath());
        resource.sun = BitmapFactory.decodeFile(sun_file.getAbsolutePath());

        return resource;
    }

    private void setViews(ZipAction action) {
        // All 13 bitmaps are decoded again on every play, on the thread that calls doAnimation;
        // nothing is cached between plays.
        Resource resource = getResource(action.getAnimResDir());

        mMirrorNightView.setImageBitmap(resource.mirror_night);
        mMirrorMoringView.setImageBitmap(resource.mirror_morning);
        mCoconutTree2View.setImageBitmap(resource.coconut_tree_2);
        mHouseImageView.setImageBitmap(resource.house);

        mCoconutTree1View.setImageBitmap(resource.coconut_tree_1);
        mLangView.setImageBitmap(resource.lang);
        mLightView.setImageBitmap(resource.light);
        mShipView.setImageBitmap(resource.ship2);
        mSunView.setImageBitmap(resource.sun);
        mMoonView.setImageBitmap(resource.moon);
        mSeagull2View.setImageBitmap(resource.seagull_2);
        mSeagull1View.setImageBitmap(resource.seagull_1);
        mShadowView.setImageBitmap(resource.shadow);
        // Sender and gift names come straight from the ZipAction and are shown as they are.
        tvSenderName.setText(action.getSenderName());
        tvGiftName.setText(action.getGiftName());

    }

    private Animator createLangAnim() {//浪的动画
        float screenH = ViewUtil.getScreenHeight(context) / 2.0F;
        // Nine keyframes give eight legs of 1000 ms each over 8000 ms. The wave's y swings between
        // screenH minus dp2Px(22) and screenH minus dp2Px(10), four round trips. For example, with
        // a screen height of 1920, screenH is 960.
        ObjectAnimator langAnim = ObjectAnimator.ofFloat(mLangView, "y", screenH - ViewUtil.dp2Px(context, 22), screenH - ViewUtil.dp2Px(context, 10), screenH - ViewUtil.dp2Px(context, 22), screenH - ViewUtil.dp2Px(context, 10), screenH - ViewUtil.dp2Px(context, 22), screenH - ViewUtil.dp2Px(context, 10), screenH - ViewUtil.dp2Px(context, 22), screenH - ViewUtil.dp2Px(context, 10), screenH - ViewUtil.dp2Px(context, 22));
        // A linear interpolator keeps every leg the same speed; without it the default easing
        // would slow only the first and last legs.
        langAnim.setInterpolator(new LinearInterpolator());
        langAnim.setDuration(8000);
        return langAnim;
    }

    private Animator createLangAndShipAnim() {//浪和船的动画
        AnimatorSet langAndShipAnim = new AnimatorSet();
        Animator langAnim = createLangAnim();
        Animator shipAnim = createShipAnim();
        langAndShipAnim.play(langAnim).with(shipAnim);
        return langAndShipAnim;
    }


    private Animator createTreeAnim() {//播放椰子树的动画
        AnimatorSet coconutTreeAnim = new AnimatorSet();
        Animator tree1Anim = createTree1Anim();
        Animator tree2Anim = createTree2Anim();
        coconutTreeAnim.play(tree1Anim).with(tree2Anim);
        return coconutTreeAnim;
    }

    private Animator createShipAnim() {//船的的动画
        float halfScreenHeight = ViewUtil.getScreenHeight(context) / 2.0F;
        float shipY = halfScreenHeight + ViewUtil.dp2Px(context, 70);
        float shipOffset = ViewUtil.dp2Px(context, 8);
        // Four keyframes make three legs of about 2667 ms over 8000 ms: down by shipOffset, up by
        // twice that, then back to shipY. No interpolator is set, so the default easing applies to
        // the whole run.
        ObjectAnimator shipAnim = ObjectAnimator.ofFloat(mShipView, "y", shipY, shipY - shipOffset, shipY + shipOffset, shipY);
        shipAnim.setDuration(8000);
        return shipAnim;
    }

    private Animator createTree1Anim() {//椰子树1的动画
        float tree2R = mCoconutTree2View.getRotation();
        // Both trees take their base angle from mCoconutTree2View's current rotation. This one
        // swings −20, then +20, back to the base over 6000 ms; tree 2 swings ±10 over the same
        // time. Each ends where it started.
        ObjectAnimator tree1Anim = ObjectAnimator.ofFloat(mCoconutTree1View, "rotation", tree2R, tree2R - 20, tree2R + 20, tree2R);
        tree1Anim.setDuration(6000);
        return tree1Anim;
    }

    private Animator createTree2Anim() {//椰子树2的动画
        float tree2R = mCoconutTree2View.getRotation();
        ObjectAnimator tree2Anim = ObjectAnimator.ofFloat(mCoconutTree2View, "rotation", tree2R, tree2R - 10, tree2R + 10, tree2R);
        tree2Anim.setDuration(6000);
        return tree2Anim;
    }

    private Animator createSeagullAnim() {//海鸥的动画
        AnimatorSet seagullAnim = new AnimatorSet();
        Animator seagull1Anim = createSeagull1Anim();
        Animator seagull2Anim = createSeagull2Anim();
        seagullAnim.play(seagull1Anim).with(seagull2Anim);
        return seagullAnim;
    }

    private Animator createAlphaAnim() {//切换场景的动画
        Animator mirrorNightAnim = createMirrorNightAnim();
        Animator moonAnim = createMoonAnim();
        Animator sunAnim = createSunAnim();
        Animator lightAnim = createLightAnim();
        Animator shadowAnim = createShadowAnim();
        AnimatorSet alphaAnim = new AnimatorSet();
        // after(3000) delays every fade in this set by 3000 ms inside the set. Because the set
        // starts at 1000 ms in the scene, the sun appears while the moon, light, shadow and night
        // mirror fade out, from 4000 to 7000 ms.
        alphaAnim.play(mirrorNightAnim).with(moonAnim).with(sunAnim).with(lightAnim).with(shadowAnim).after(3000);
        return alphaAnim;
    }

    private Animator createSeagull1Anim() {//海鸥1的动画
        // Drives mSeagull2View. x moves from −dp2Px(76) to that value minus dp2Px(75). y starts at
        // base plus 12, then goes to base, base−50, base−25, base−50, where base is half the
        // screen height minus dp2Px(200). These are four legs of 2250 ms over 9000 ms.
        float seaGullX = -ViewUtil.dp2Px(context, 76);

        float screenHeight = ViewUtil.getScreenHeight(context) / 2.0F - ViewUtil.dp2Px(context, 200);

        float seaGull0X1 = ViewUtil.dp2Px(context, 75);
        float seaGull0Y1 = ViewUtil.dp2Px(context, 12);
        float seaGull1Y1 = ViewUtil.dp2Px(context, 50);
        float seaGull1Y2 = ViewUtil.dp2Px(context, 25);
        float seaGull1Y3 = ViewUtil.dp2Px(context, 50);

        PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("x", seaGullX, seaGullX - seaGull0X1);
        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("y", screenHeight + seaGull0Y1, screenHeight, screenHeight - seaGull1Y1, screenHeight - seaGull1Y2, screenHeight - seaGull1Y3);

        ObjectAnimator seagull2Anim = ObjectAnimator.ofPropertyValuesHolder(mSeagull2View, x1, y1);
        seagull2Anim.setDuration(9000);
        return seagull2Anim;
    }

    private Animator createSeagull2Anim() {//海鸥2的动画
        // Drives mSeagull1View with the same x path. y goes from base+25 to base, base−25,
        // base−50: three legs of 3000 ms over 9000 ms.
        float seaGullX = -ViewUtil.dp2Px(context, 76);

        float screenHeight = ViewUtil.getScreenHeight(context) / 2.0F - ViewUtil.dp2Px(context, 200);
        float seaGull0X1 = ViewUtil.dp2Px(context, 75);
        float seaGull0Y0 = ViewUtil.dp2Px(context, 25);
        float seaGull0Y1 = ViewUtil.dp2Px(context, 50);
        PropertyValuesHolder x1 = PropertyValuesHolder.ofFloat("x", seaGullX, seaGullX - seaGull0X1);
        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("y", screenHeight + seaGull0Y0, screenHeight, screenHeight - seaGull0Y0, screenHeight - seaGull0Y1);
        ObjectAnimator seagull2Anim = ObjectAnimator.ofPropertyValuesHolder(mSeagull1View, x1, y1);
        seagull2Anim.setDuration(9000);
        return seagull2Anim;
    }

    private Animator createMirrorNightAnim() {//渐变夜景镜像的消亡动画
        // Fades to 0 over 3000 ms; onAnimationEnd sets it back to 1 for the next play.
        ObjectAnimator mirrorNightAnim = ObjectAnimator.ofFloat(mMirrorNightView, "alpha", 1f, 0f);
        mirrorNightAnim.setDuration(3000);
        return mirrorNightAnim;
    }

    private Animator createShadowAnim() {//渐变人影的消亡动画
        ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(mShadowView, "alpha", 1f, 0f);
        shadowAnim.setDuration(3000);
        return shadowAnim;
    }

    private Animator createSunAnim() {//渐变太阳出现的动画
        // The only fade that goes from 0 to 1; onAnimationEnd sets the sun back to 0.
        ObjectAnimator sunAnim = ObjectAnimator.ofFloat(mSunView, "alpha", 0f, 1f);
        sunAnim.setDuration(3000);
        return sunAnim;
    }

    private Animator createMoonAnim() {//渐变月亮的消亡动画
        ObjectAnimator moonAnim = ObjectAnimator.ofFloat(mMoonView, "alpha", 1f, 0f);
        moonAnim.setDuration(3000);
        return moonAnim;
    }

    private Animator createRootEnterAnim() {//整个跟布局的入场动画
        // Starts from alpha 0, so the scene is hidden until the enter fade runs.
        ObjectAnimator rootAnim = ObjectAnimator.ofFloat(mRootLayout, "alpha", 0f, 1f);
        rootAnim.setDuration(1000);
        return rootAnim;
    }

    private Animator createRootExitAnim() {//整个跟布局的退场动画
        // Ends at alpha 0, the same value onAnimationEnd then sets again.
        ObjectAnimator rootAnim = ObjectAnimator.ofFloat(mRootLayout, "alpha", 1f, 0f);
        rootAnim.setDuration(1000);
        return rootAnim;
    }

    private Animator createLightAnim() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mLightView, "alpha", 1f, 0f);
        alphaAnim.setDuration(3000);
        return alphaAnim;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_gift_island;
    }

    /**
     * Holds the 13 bitmaps decoded by one getResource call. A new instance is made on each play
     * and used only inside setViews.
     */
    private class Resource {
        Bitmap coconut_tree_1;
        Bitmap coconut_tree_2;
        Bitmap house;
        Bitmap lang;
        Bitmap light;
        Bitmap mirror_morning;
        Bitmap mirror_night;
        Bitmap moon;
        Bitmap seagull_1;
        Bitmap seagull_2;
        Bitmap shadow;
        Bitmap ship2;
        Bitmap sun;
    }
}
