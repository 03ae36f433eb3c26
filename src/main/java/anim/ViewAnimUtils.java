/*
 * Builds view animations that move and scale a card's view between screen positions, and computes
 * target rectangles relative to the display centre. The two moveToSlot methods share one recipe.
 * They take the card's screen location and shift it by diffY, the display height minus the parent
 * layout's measured height, into the parent's coordinates. They then work out the scaled card's
 * top-left so its centre lands on the slot, animate there, and at the end hand the card's drawable
 * to the anchor's icon at that spot. animateFromView and animateToView instead morph the card from
 * or to another view's screen rectangle. Every method needs views that are already measured, and
 * all except those two also need the view's parent to be a RelativeLayout.
 */
package anim;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.truco.TrucoHelper;
import app.truco.model.AnchorLayout;
import app.truco.model.Card;

public class ViewAnimUtils {

    /**
     * Public and mutable: each method reads these scales at call time, so changing one affects
     * every later animation and bounds computation that uses it.
     */
    public static float scaleLarge = 1.8f;
    public static float scaleSmall = 0.9f;

    /**
     * Anima o movimento de uma imagem até o local de um slot escolhido
     * Quando animação acabar troca sprite com o da carta
     */
    public static void moveToSlotSmall(final Activity activity, final AnchorLayout anchor, final Card card, int duration, int slotLeft, int slotTop) {
        RelativeLayout parent = (RelativeLayout) card.getView().getParent();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        // diffY is the screen height not covered by the parent layout; subtracting it below turns
        // a screen Y into one relative to the parent. Example: a 1920 px display and an 1800 px
        // parent give diffY 120, so a card drawn at screen Y 500 gets local[1] = 380.
        int diffY = (display.heightPixels - parent.getMeasuredHeight());

        int[] local = new int[2];
        card.getView().getLocationOnScreen(local);
        local[1] -= diffY;

        // Size the card will have once scaled, used so the centre rather than the corner lands on
        // the slot.
        float dw = card.getView().getMeasuredWidth() * scaleSmall;
        float dh = card.getView().getMeasuredHeight() * scaleSmall;

        // The margins put the scaled card's centre on (slotLeft, slotTop). Example for a 100×150
        // card: dw 90 and dh 135, so a slot at (540, 960) with diffY 120 gives leftMargin 540 − 45
        // = 495 and topMargin 960 − 67 + 120 = 1013. Here dw is cast to int before halving, so
        // integer division applies.
        final int leftMargin = slotLeft - (int) dw / 2;
        final int topMargin = slotTop - (int) (dh / 2) + diffY;

        // The translation is the gap between those margins and the card's current spot; with
        // local[1] = 380 from above, the card moves 633 px down.
        TranslateAnimation anim = new TranslateAnimation(0, leftMargin - local[0], 0, topMargin - local[1]);

        // The set shares one interpolator and duration, so scale and move run together; a
        // ScaleAnimation built this way pivots on the view's top-left corner, so the corner ends
        // where the margins expect.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(new ScaleAnimation(1, scaleSmall, 1, scaleSmall));
        animSet.addAnimation(anim);
        animSet.setDuration(duration);
        // A view animation only changes how the card is drawn, not its layout, so this listener
        // produces the lasting result: the card image is cleared and the anchor's icon is moved
        // and given the card's drawable.
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Troca sprite pela carta
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) anchor.getIcon().getLayoutParams();
                // The icon takes the margins computed before the animation, so it appears where
                // the scaled card finished.
                lp.topMargin = topMargin;
                lp.leftMargin = leftMargin;
                anchor.getIcon().setLayoutParams(lp);
                card.getView().setImageDrawable(null);
                // The emptied card view is disabled so it no longer reacts to clicks.
                card.getView().setEnabled(false);
                anchor.setAnchorByName(card.getName(), null);
                // The card's name is looked up as a drawable resource of the activity to find the
                // image to show on the icon.
                Drawable drawableFinal = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(card.getName(), activity, "drawable"), activity);
                anchor.getIcon().setImageDrawable(drawableFinal);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //Start move animation on the card
        card.getView().startAnimation(animSet);
    }

    /**
     * Same flow as moveToSlotSmall but growing the card by scaleLarge; here the card view stays
     * enabled after the swap.
     */
    public static void moveToSlotLarge(final Activity activity, final AnchorLayout anchor, final Card card, int duration, int slotLeft, int slotTop) {
        RelativeLayout parent = (RelativeLayout) card.getView().getParent();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        int diffY = (display.heightPixels - parent.getMeasuredHeight());

        int[] local = new int[2];
        card.getView().getLocationOnScreen(local);
        local[1] -= diffY;

        float dw = card.getView().getMeasuredWidth() * scaleLarge;
        float dh = card.getView().getMeasuredHeight() * scaleLarge;

        // For a 100×150 card, dw is 180 and dh 270, so a slot at (540, 960) with diffY 120 gives
        // margins 450 and 945.
        final int leftMargin = slotLeft - (int) (dw / 2);
        final int topMargin = slotTop - (int) (dh / 2) + diffY;

        TranslateAnimation anim = new TranslateAnimation(0, leftMargin - local[0], 0, topMargin - local[1]);

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(new ScaleAnimation(1, scaleLarge, 1, scaleLarge));
        animSet.addAnimation(anim);
        animSet.setDuration(duration);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Troca sprite pela carta
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) anchor.getIcon().getLayoutParams();
                lp.topMargin = topMargin;
                lp.leftMargin = leftMargin;
                anchor.getIcon().setLayoutParams(lp);

                card.getView().setImageDrawable(null);
                anchor.setAnchorByName(card.getName(), null);
                Drawable drawableFinal = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(card.getName(), activity, "drawable"), activity);
                anchor.getIcon().setImageDrawable(drawableFinal);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //Start move animation on the card
        card.getView().startAnimation(animSet);
    }

    /**
     * Reverse morph: the card starts drawn at the other view's screen position and size and
     * settles at its own layout position. No diffY is needed because both locations are screen
     * coordinates.
     */
    public static void animateFromView(final Activity activity, final AnchorLayout anchor, final Card card, int duration, View view) {

        int[] local = new int[2];
        view.getLocationOnScreen(local);

        int[] local2 = new int[2];
        card.getView().getLocationOnScreen(local2);

        // Start scale is the size ratio; a 50 px wide view against a 100 px card gives 0.5. A card
        // not yet measured has width 0, making the float ratio infinite or NaN.
        float scaleFromX = ((float) view.getMeasuredWidth()) / card.getView().getMeasuredWidth();
        float scaleFromY = ((float) view.getMeasuredHeight()) / card.getView().getMeasuredHeight();

        // Translation runs from the offset between the two top-left corners down to zero.
        TranslateAnimation anim = new TranslateAnimation(local[0] - local2[0], 0, local[1] - local2[1], 0);

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(new ScaleAnimation(scaleFromX, 1, scaleFromY, 1));
        animSet.addAnimation(anim);
        animSet.setDuration(duration);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is switched on only at the start, so a card hidden before the call
                // first appears already drawn over the other view.
                card.getView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //Start move animation on the card
        card.getView().startAnimation(animSet);
    }

    /**
     * Mirror of animateFromView: the card moves from its own position into the other view's
     * rectangle, ending at the view's size ratio.
     */
    public static void animateToView(final Activity activity, final AnchorLayout anchor, final Card card, int duration, View view) {

        int[] local = new int[2];
        view.getLocationOnScreen(local);

        int[] local2 = new int[2];
        card.getView().getLocationOnScreen(local2);

        float scaleToX = ((float) view.getMeasuredWidth()) / card.getView().getMeasuredWidth();
        float scaleToY = ((float) view.getMeasuredHeight()) / card.getView().getMeasuredHeight();

        TranslateAnimation anim = new TranslateAnimation(0, local[0] - local2[0], 0, local[1] - local2[1]);

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(new ScaleAnimation(1, scaleToX, 1, scaleToY));
        animSet.addAnimation(anim);
        animSet.setDuration(duration);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The card is set to GONE as soon as the animation starts; nothing is done at the
                // end.
                card.getView().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //Start move animation on the card
        card.getView().startAnimation(animSet);
    }

    /**
     * Returns {left, top, width, height}: left and top are the display centre with the top shifted
     * by diffY, and the size is the view scaled by scaleSmall. Example: a 1080×1920 display, diffY
     * 120 and a 100×150 view give {540, 1080, 90, 135}.
     */
    public static int[] computeCenterBounds(Activity activity, View view) {
        RelativeLayout parent = (RelativeLayout) view.getParent();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        int diffY = (display.heightPixels - parent.getMeasuredHeight());

        float dw = view.getMeasuredWidth() * scaleSmall;
        float dh = view.getMeasuredHeight() * scaleSmall;

        int left = (display.widthPixels / 2);
        int top = diffY + (display.heightPixels / 2);
        int width = (int) dw;
        int height = (int) dh;
        return new int[]{left, top, width, height};
    }

    /**
     * Same array layout sized by scaleLarge: the left edge sits one scaled width right of the
     * horizontal centre and the rectangle is centred vertically. With the example above, dw 180
     * and dh 270 give {720, 945, 180, 270}.
     */
    public static int[] computeLargeBounds(Activity activity, View view) {
        RelativeLayout parent = (RelativeLayout) view.getParent();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        int diffY = (display.heightPixels - parent.getMeasuredHeight());

        float dw = (view.getMeasuredWidth() * scaleLarge);
        float dh = (view.getMeasuredHeight() * scaleLarge);

        int width = (int) dw;
        int height = (int) dh;
        // widthPixels / 2 is integer division, done before the float width is added.
        int left = (int) (display.widthPixels / 2 + dw);
        int top = diffY + (int) ((display.heightPixels / 2) - (dh / 2));
        return new int[]{left, top, width, height};
    }

    /**
     * Also sized by scaleLarge; left is the horizontal centre and the rectangle's bottom rests on
     * the vertical centre. Example: {540, 810, 180, 270}.
     */
    public static int[] computeSmallBounds(Activity activity, View view) {
        RelativeLayout parent = (RelativeLayout) view.getParent();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        int diffY = (display.heightPixels - parent.getMeasuredHeight());

        float dw = (view.getMeasuredWidth() * scaleLarge);
        float dh = (view.getMeasuredHeight() * scaleLarge);

        int width = (int) dw;
        int height = (int) dh;
        int left = (display.widthPixels / 2);
        int top = diffY + (int) (display.heightPixels / 2 - dh);

        return new int[]{left, top, width, height};
    }

    /**
     * Mirror of computeLargeBounds: the rectangle's right edge is the horizontal centre and it is
     * centred vertically. Example: {360, 945, 180, 270}.
     */
    public static int[] computeOffsetBounds(Activity activity, View view) {
        RelativeLayout parent = (RelativeLayout) view.getParent();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        int diffY = (display.heightPixels - parent.getMeasuredHeight());

        float dw = (view.getMeasuredWidth() * scaleLarge);
        float dh = (view.getMeasuredHeight() * scaleLarge);

        int width = (int) dw;
        int height = (int) dh;
        int left = (int) ((display.widthPixels / 2) - dw);
        int top = diffY + (int) ((display.heightPixels / 2) - (dh / 2));

        return new int[]{left, top, width, height};
    }

}
