/*
 * Draws a two-state switch on a Canvas: a pill-shaped bar, an outer thumb circle, an inner circle,
 * a loading strip and a spinning drawable. ObjectAnimators drive public properties such as
 * circleTranslation, circleScaleX, innerCircleAlpha and barColor through their setters, which
 * invalidate, and onDraw rebuilds the thumb rectangles from those values every frame. setChecked
 * animates only once the view is attached and laid out, and otherwise snaps the properties to
 * their rest values. Touch and accessibility clicks go to listeners kept in this class's own
 * fields. startLoading and finishLoading run a looping animation during which touches are ignored.
 */
package com.torleren.roaming.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;

import easing.Easings;

import com.hihonor.redteamobile.roaming.R;

public class AnimSwitch extends CompoundButton {

    /**
     * Rebuilt by every animateChecked call; setChecked cancels and ends the previous set first, so
     * a new toggle does not run alongside the old one.
     */
    public AnimatorSet toggleAnimSet;
    /**
     * Thumb offset in pixels, 0..translationRange, measured from the bar's left side in both
     * directions. In LTR 0 is the unchecked rest position; in RTL it is the checked one.
     */
    public int circleTranslation;
    /**
     * Horizontal stretch of the thumb; animateChecked takes it from 1 to 1.3 and back to 1 during
     * a toggle.
     */
    public float circleScaleX = 1;
    /**
     * Uniform scale applied around the thumb centre to the outer circle, inner circle and loading
     * strip. The loading animation shrinks it to 0, and finishLoading puts it back to 1.
     */
    public float circleScale = 1;

    public Paint barPaint, outerCirclePaint, innerCirclePaint, loadingPaint;
    /**
     * circleRect holds the thumb's bounds. innerRect and loadingRect are derived from it in
     * onDraw, so all three are overwritten every frame.
     */
    public RectF circleRect = new RectF(),
            innerRect = new RectF(), loadingRect = new RectF();

    public Drawable loadingDrawable;
    /**
     * Set by startLoading and cleared by finishLoading; while it is true, onTouchEvent ignores the
     * release and returns false.
     */
    public boolean loading = false;
    public int barWidth, barHeight;
    /**
     * Distance the thumb travels between its two rest positions. It is fixed at construction, and
     * the width and padding setters leave it as is.
     */
    public int translationRange;
    /**
     * Limits the state seeding in onMeasure to the first measure pass, so later passes don't
     * overwrite values an animation is driving.
     */
    public boolean measured = false;
    /**
     * loadingAnimSet is built once in initAnimators and reused by startLoading. It is paused on
     * detach and resumed on attach.
     */
    public AnimatorSet loadingAnimSet, loadingFadeAnimSet;

    public int outerCircleWidth;
    public int outerCircleCheckedColor, outerCircleUncheckedColor;
    public int barCheckedDisabledColor, barUncheckedDisabledColor;
    public int outerCircleCheckedDisabledColor, outerCircleUncheckedDisabledColor;
    public int loadingStrokeWidth, loadingColor;
    public int innerCircleCheckedDisabledColor, innerCircleUncheckedDisabledColor;
    public int outerCircleStrokeWidth;
    public int innerCircleWidth, innerCircleColor;
    public int barUncheckedColor, barCheckedColor;
    public int circlePadding;
    /**
     * loadingScale and loadingAlpha start at 0, so the loading drawable is invisible until the
     * loading animation raises them.
     */
    public float loadingScale;
    public float loadingAlpha;
    public float loadingRotation;
    /**
     * 1 when unchecked and 0 when checked at rest. drawLoadingRing uses 1 minus this value, so the
     * inner circle and the loading strip cross-fade.
     */
    public float innerCircleAlpha;
    /**
     * Current bar colour, which animateChecked interpolates as ARGB from its present value to the
     * checked or unchecked colour.
     */
    public int barColor;

    /**
     * R.style.AnimSwitchStyle is handed on as defStyleAttr. The next constructor passes it to
     * obtainStyledAttributes as the default style resource, where it supplies values the layout
     * omits.
     */
    public AnimSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.AnimSwitchStyle);
    }

    public AnimSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        toggleAnimSet = new AnimatorSet();

        // The numeric indices below are positions in the AnimSwitch styleable array, so the
        // mapping holds only while that array keeps its order. Absent dimensions and colours read
        // as 0, and an absent drawable reads as null.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                com.torleren.roaming.R.styleable.AnimSwitch, 0, defStyleAttr);

        barWidth = ta.getDimensionPixelSize(5, 0);
        barHeight = ta.getDimensionPixelSize(2, 0);
        outerCircleStrokeWidth = ta.getDimensionPixelSize(16, 0);
        barUncheckedColor =
                ta.getColor(3, 0);
        barCheckedColor =
                ta.getColor(0, 0);
        outerCircleWidth = ta.getDimensionPixelOffset(18, 0);
        outerCircleCheckedColor = ta.getColor(15, 0);
        outerCircleUncheckedColor = ta.getColor(19, 0);
        innerCircleWidth = ta.getDimensionPixelSize(10, 0);
        innerCircleColor = ta.getColor(8, 0);
        loadingStrokeWidth = ta.getDimensionPixelSize(12, 0);
        loadingColor = ta.getColor(11, 0);
        circlePadding = ta.getDimensionPixelSize(6, 0);
        loadingDrawable = ta.getDrawable(13);
        barUncheckedDisabledColor = ta.getColor(4, 0);
        barCheckedDisabledColor = ta.getColor(1, 0);
        innerCircleUncheckedDisabledColor = ta.getColor(9, 0);
        innerCircleCheckedDisabledColor = ta.getColor(7, 0);
        outerCircleUncheckedDisabledColor = ta.getColor(17, 0);
        outerCircleCheckedDisabledColor = ta.getColor(14, 0);

        // Example: barWidth 100, circlePadding 4 and outerCircleWidth 40 give 100 - 8 - 40 = 52
        // pixels of travel.
        translationRange = barWidth - (2 * circlePadding) - outerCircleWidth;

        ta.recycle();
        // Both must run before the first onDraw or startLoading, which use the paints and
        // loadingAnimSet without null checks.
        initPaints();
        initAnimators();
    }

    /**
     * Builds and starts a toggle animation whose start values come from the getters rather than
     * from assumed rest values. The set's interpolator applies to every child animation. The thumb
     * stretches to 1.3 over 133 ms and relaxes over the next 250 ms while it slides for the full
     * 383 ms. The inner circle fades over 100 ms, and the bar colour changes over 450 ms.
     */
    public final void animateChecked(boolean checked) {
        Interpolator interpolator = Easings.cubicBezier(0.3f, 0f, 0.1f, 1f);
        toggleAnimSet = new AnimatorSet();
        toggleAnimSet.setInterpolator(interpolator);

        ObjectAnimator outerCircleExpandOut =
                ObjectAnimator.ofFloat(this, "circleScaleX", 1f, 1.3f);
        outerCircleExpandOut.setDuration(133);

        ObjectAnimator outerCircleExpandIn =
                ObjectAnimator.ofFloat(this, "circleScaleX", 1.3f, 1f);
        outerCircleExpandIn.setStartDelay(133);
        outerCircleExpandIn.setDuration(250);

        int circleTranslationCurrent = getCircleTranslation();
        int circleTranslationTo;
        // In RTL the checked rest position is translation 0 (thumb at the left) and unchecked is
        // translationRange; LTR is the reverse. For example, with a range of 52, checking in LTR
        // slides the thumb from 0 to 52.
        if (isRtl()) {
            circleTranslationTo = !checked ? translationRange : 0;
        } else {
            circleTranslationTo = checked ? translationRange : 0;
        }
        ObjectAnimator circleSlide =
                ObjectAnimator.ofInt(this, "circleTranslation",
                        circleTranslationCurrent,
                        circleTranslationTo);
        circleSlide.setDuration(133 + 250);

        // Fades the inner circle in when unchecking and out when checking; drawLoadingRing shows
        // the complement.
        ObjectAnimator innerCircleFadeIn =
                ObjectAnimator.ofFloat(this, "innerCircleAlpha",
                        getInnerCircleAlpha(), !checked ? 1f : 0f);
        innerCircleFadeIn.setDuration(100);

        ObjectAnimator barColorChange = ObjectAnimator.ofArgb(this, "barColor",
                getBarColor(), checked ? barCheckedColor : barUncheckedColor);
        barColorChange.setDuration(450);

        // All five animators start together. outerCircleExpandIn waits out its own 133 ms start
        // delay, so the two stretch animators run one after the other.
        toggleAnimSet.play(outerCircleExpandOut)
                .with(outerCircleExpandIn)
                .with(circleSlide)
                .with(innerCircleFadeIn)
                .with(barColorChange);

        toggleAnimSet.start();
    }

    /**
     * When the view is disabled, the fixed disabled colour replaces the animated barColor, so no
     * colour transition is shown.
     */
    public final void drawBar(Canvas canvas) {
        canvas.save();
        // Draw bar
        barPaint.setColor(barColor);
        if (!isEnabled()) {
            barPaint.setColor(isChecked() ? barCheckedDisabledColor : barUncheckedDisabledColor);
        }
        // A corner radius of half the height rounds the ends into semicircles.
        final float barRadius = barHeight / 2f;
        canvas.drawRoundRect(0, 0, barWidth, barHeight, barRadius, barRadius, barPaint);
        canvas.restore();
    }

    /**
     * Scaled by circleScale about the thumb centre, so the loading animation shrinks it away
     * together with the outer circle.
     */
    public final void drawInnerCircle(Canvas canvas) {
        canvas.save();

        canvas.scale(circleScale, circleScale, circleRect.centerX(), circleRect.centerY());

        final float innerCircleRadius = innerCircleWidth / 2f;
        innerCirclePaint.setColor(innerCircleColor);
        if (!isEnabled()) {
            innerCirclePaint.setColor(isChecked() ? innerCircleCheckedDisabledColor :
                    innerCircleUncheckedDisabledColor);
        }
        // setAlpha must follow setColor, because setColor also replaces the paint's alpha with the
        // colour's own.
        innerCirclePaint.setAlpha((int) (innerCircleAlpha * 255));
        canvas.drawRoundRect(innerRect,
                innerCircleRadius, innerCircleRadius, innerCirclePaint);
        canvas.restore();
    }

    public final void drawLoadingRing(Canvas canvas) {
        canvas.save();

        canvas.scale(circleScale, circleScale, circleRect.centerX(), circleRect.centerY());

        loadingPaint.setColor(loadingColor);
        // Opacity is the complement of the inner circle's: 0 when unchecked and fully opaque when
        // checked at rest.
        loadingPaint.setAlpha((int) ((1 - innerCircleAlpha) * 255));
        canvas.drawRoundRect(loadingRect, 2f, 2f, loadingPaint);

        canvas.restore();
    }

    /**
     * Scales by loadingScale and rotates by loadingRotation about the thumb centre, then draws the
     * drawable in the thumb's bounds with loadingAlpha. The transforms are set before drawing, so
     * the drawable spins in place. Nothing is drawn when no drawable was supplied.
     */
    public final void drawLoadingDrawable(Canvas canvas) {
        canvas.save();

        canvas.scale(loadingScale, loadingScale,
                circleRect.centerX(), circleRect.centerY());
        canvas.rotate(loadingRotation, circleRect.centerX(), circleRect.centerY());

        if (loadingDrawable != null) {
            loadingDrawable.setBounds((int) circleRect.left, (int) circleRect.top,
                    (int) circleRect.right, (int) circleRect.bottom);
            loadingDrawable.setAlpha((int) (loadingAlpha * 255));
            loadingDrawable.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * The colour follows isChecked() directly rather than an animated value, so it switches at
     * once when the state changes. Disabled colours take precedence.
     */
    public final void drawOuterCircle(Canvas canvas) {
        canvas.save();

        canvas.scale(circleScale, circleScale, circleRect.centerX(), circleRect.centerY());

        outerCirclePaint.setColor(isChecked() ? outerCircleCheckedColor : outerCircleUncheckedColor);
        if (!isEnabled()) {
            outerCirclePaint.setColor(isChecked() ? outerCircleCheckedDisabledColor :
                    outerCircleUncheckedDisabledColor);
        }
        // A radius of half the width draws a circle while circleScaleX is 1, and a pill when the
        // rect is stretched wider.
        float outerRadius = outerCircleWidth / 2f;
        canvas.drawRoundRect(circleRect, outerRadius, outerRadius,
                outerCirclePaint);
        canvas.restore();
    }

    public final void initAnimators() {
        createLoadingAnimators();
        createLoadingFadeAnimators();
    }

    /**
     * Ends a running toggle so its properties reach their final values immediately instead of
     * animating.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (toggleAnimSet != null && toggleAnimSet.isStarted()) {
            toggleAnimSet.end();
        }
    }

    public final void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Builds the loading animation. The thumb shrinks from 1 to 0 over 433 ms while the loading
     * drawable fades in and grows from half to full size over 550 ms, all with the shared easing.
     * The rotation loops every 800 ms at constant speed.
     */
    public final void createLoadingAnimators() {
        Interpolator interpolator = Easings.cubicBezier(0.3f, 0f, 0.1f, 1f);

        loadingAnimSet = new AnimatorSet();

        ObjectAnimator circleShrink =
                ObjectAnimator.ofFloat(this, "circleScale", 1f, 0f);
        circleShrink.setInterpolator(interpolator);
        circleShrink.setDuration(433);

        ObjectAnimator loadingGrow =
                ObjectAnimator.ofFloat(this, "loadingScale", .5f, 1f);
        loadingGrow.setInterpolator(interpolator);
        loadingGrow.setDuration(550);

        ObjectAnimator loadingFadeIn =
                ObjectAnimator.ofFloat(this, "loadingAlpha", 0f, 1f);
        loadingFadeIn.setInterpolator(interpolator);
        loadingFadeIn.setDuration(550);

        ObjectAnimator loadingRotation =
                ObjectAnimator.ofFloat(this, "loadingRotation", 0f, 360f);
        // Because of the infinite repeat, loadingAnimSet never finishes by itself; finishLoading has
        // to cancel it.
        loadingRotation.setRepeatCount(ObjectAnimator.INFINITE);
        loadingRotation.setDuration(800);
        loadingRotation.setInterpolator(new LinearInterpolator());

        loadingAnimSet.play(circleShrink)
                .with(loadingFadeIn)
                .with(loadingGrow)
                .with(loadingRotation);
    }

    /**
     * A single 100 ms fade of loadingAlpha from 1 to 0, built alongside the loading set.
     */
    public final void createLoadingFadeAnimators() {
        Interpolator interpolator = Easings.cubicBezier(0.3f, 0f, 0.1f, 1f);

        loadingFadeAnimSet = new AnimatorSet();

        ObjectAnimator loadingFadeOut =
                ObjectAnimator.ofFloat(this, "loadingAlpha", 1, 0);
        loadingFadeOut.setInterpolator(interpolator);
        loadingFadeOut.setDuration(100);

        loadingFadeAnimSet.play(loadingFadeOut);
    }

    public boolean isLoading() {
        return loading;
    }

    public final boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Reported as a Switch so accessibility services announce it as one rather than as a generic
     * button.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Switch.class.getName();
    }

    public interface LoadingStateListener {

    }

    /**
     * These getters supply animateChecked's start values, so they must return the live animated
     * fields.
     */
    public int getBarColor() {
        return barColor;
    }

    public float getCircleScale() {
        return circleScale;
    }

    public float getCircleScaleX() {
        return circleScaleX;
    }

    public int getCircleTranslation() {
        return circleTranslation;
    }

    public float getInnerCircleAlpha() {
        return innerCircleAlpha;
    }

    public float getLoadingAlpha() {
        return loadingAlpha;
    }

    public float getLoadingRotation() {
        return loadingRotation;
    }

    public float getLoadingScale() {
        return loadingScale;
    }

    /**
     * Marking the view attached and laid out lets setChecked animate again. resume affects
     * loadingAnimSet only if onDetachedFromWindow paused it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutReady = true;
        attached = true;
        if (loadingAnimSet != null) {
            loadingAnimSet.resume();
        }
    }

    /**
     * Clears both flags so setChecked snaps instead of animating while detached. It also drops a
     * pending long press and pauses the looping loading animation until the view is reattached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        layoutReady = false;
        if (handler != null) {
            handler.removeCallbacks(longPressRunnable);
        }
        if (loadingAnimSet != null) {
            loadingAnimSet.pause();
        }
    }

    /**
     * The three rects are refreshed first because every draw method reads them. updateCircleRect
     * must come before the other two, which derive from circleRect. Later draws paint over earlier
     * ones in this order: bar, loading drawable, outer circle, inner circle, loading strip.
     */
    @Override
    public void onDraw(Canvas canvas) {
        updateCircleRect();
        updateInnerRect();
        updateLoadingRect();
        drawBar(canvas);
        drawLoadingDrawable(canvas);
        drawOuterCircle(canvas);
        drawInnerCircle(canvas);
        drawLoadingRing(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Together with attached, this lets setChecked run animations.
        layoutReady = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(barWidth, barHeight);

        // On the first pass only, the thumb position, inner-circle alpha and bar colour are set
        // straight to the rest values for the current state, so the first frame shows no
        // transition.
        if (!measured) {
            measured = true;

            if (isRtl()) {
                circleTranslation = !isChecked() ? translationRange : 0;
            } else {
                circleTranslation = isChecked() ? translationRange : 0;
            }
            innerCircleAlpha = isChecked() ? 0f : 1f;
            barColor = isChecked() ? barCheckedColor : barUncheckedColor;
        }
    }

    /**
     * Time of the last ACTION_DOWN in milliseconds, compared with longPressTimeout (1000 ms) on
     * release.
     */
    public long pressTime = 0;
    public int longPressTimeout = 1000;
    /**
     * Created on each ACTION_DOWN that schedules a long press. The cancel paths remove
     * longPressRunnable from whichever handler was created last.
     */
    public Handler handler;
    public Runnable longPressRunnable;
    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;
    /**
     * Armed on each release and disarmed by performHapticIfEnabled after one haptic pulse.
     */
    public boolean tactileEnabled;
    public boolean attached;
    /**
     * With a long-click listener set, this makes clickListener fire only on a short press, and
     * only once, because the short-press path clears it.
     */
    public boolean clickSuppressed = false;
    /**
     * Long presses are scheduled only when this is true and a long-click listener is set.
     */
    public boolean longPressEnabled = false;
    public boolean layoutReady;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = System.currentTimeMillis();
                if (longClickListener != null && longPressEnabled) {
                    handler = new Handler();
                    longPressRunnable = () -> {
                        // The long-press callback passes the root view, not this switch, to
                        // onLongClick.
                        longClickListener.onLongClick(getRootView());
                        handler.removeCallbacks(longPressRunnable);
                    };
                    // Fires after longPressTimeout (1000 ms) unless ACTION_UP, ACTION_CANCEL or
                    // detachment removes it first.
                    handler.postDelayed(longPressRunnable, longPressTimeout);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (handler != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Arms a single haptic pulse for the state change this release may cause.
                tactileEnabled = true;

                if (handler != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                // Falls through to the final return, which yields false while loading.
                if (loading) {
                    break;
                }

                // A release before the long-press timeout counts as a click; a later release
                // only ends the long press
                if (longClickListener != null && longPressEnabled) {
                    if (System.currentTimeMillis() - pressTime < longPressTimeout) {
                        clickListener.onClick(this);
                    }
                    return false;
                }

                if (!clickSuppressed && clickListener != null) {
                    clickListener.onClick(this);
                    return false;
                }

                // Example: a suppressed click released 400 ms after the press fires once and
                // clears clickSuppressed. Released after 1200 ms, it skips the click and goes on
                // to the checked-change path.
                if (System.currentTimeMillis() - pressTime < longPressTimeout) {
                    if (clickListener != null && clickSuppressed) {
                        clickListener.onClick(this);
                        clickSuppressed = false;
                        return false;
                    }
                }

                // toggle runs before the listener, so onCheckedChanged receives the new state.
                if (checkedChangeListener != null) {
                    toggle();
                    checkedChangeListener.onCheckedChanged(this, isChecked());
                    return false;
                }
            }
        }
        // Touches are not handled while loading
        return !loading && super.onTouchEvent(event);
    }


    public boolean isTactileEnabled() {
        return tactileEnabled;
    }

    /**
     * Mirrors the touch routing for accessibility. A click goes to clickListener, or else toggles
     * and notifies; a long click goes to longClickListener with this view. Unlike onTouchEvent, no
     * loading, suppression or long-press-mode checks apply.
     */
    @Override
    public boolean performAccessibilityAction(int action, @Nullable Bundle arguments) {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            if (clickListener != null) {
                clickListener.onClick(this);
                return true;
            }
            if (checkedChangeListener != null) {
                toggle();
                checkedChangeListener.onCheckedChanged(this, isChecked());
                return true;
            }
        }
        if (action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
            if (longClickListener != null) {
                longClickListener.onLongClick(this);
                return true;
            }
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * Gives one haptic pulse only when a release armed it, then disarms. Later setChecked calls
     * give none until the next release.
     */
    public final void performHapticIfEnabled() {
        if (isTactileEnabled()) {
            performHapticFeedback(302);
            setTactileFeedbackEnabled(false);
        }
    }

    /**
     * Insets circleRect by outerCircleStrokeWidth on every side. For example, a thumb spanning
     * 4..44 with stroke 3 gives 7..41, leaving the outer circle showing as a ring around the inner
     * one.
     */
    public final void updateInnerRect() {
        int offsetStart = outerCircleStrokeWidth * 1;
        int offsetEnd = outerCircleStrokeWidth * 1;
        int offsetTop = outerCircleStrokeWidth * 1;
        int offsetBottom = outerCircleStrokeWidth * 1;
        float left = circleRect.left + offsetStart;
        float right = circleRect.right - offsetEnd;
        float top = circleRect.top + offsetTop;
        float bottom = circleRect.bottom - offsetBottom;
        innerRect.set(left, top, right, bottom);
    }

    /**
     * Horizontally this keeps a strip of width outerCircleWidth × (circleScaleX − 1) +
     * loadingStrokeWidth, centred in the thumb; vertically it insets by the outer stroke. Example:
     * thumb 4..44, outerCircleWidth 40, loadingStrokeWidth 4 and no stretch give left 4 + 20 − 2 =
     * 22 and right 44 − 20 + 2 = 26.
     */
    public final void updateLoadingRect() {
        final float radius = -loadingStrokeWidth / 2f;
        float left = circleRect.left + (outerCircleWidth / 2f) + radius;
        float right = circleRect.right - (outerCircleWidth / 2f) - radius;
        float top = circleRect.top + 0 + outerCircleStrokeWidth;
        float bottom = circleRect.bottom - 0 - outerCircleStrokeWidth;
        loadingRect.set(left, top, right, bottom);
    }

    /**
     * Also refreshes barColor for the current state and redraws. The disabled-colour setters only
     * store values for the next draw.
     */
    public void setBarCheckedColor(int barCheckedColor) {
        this.barCheckedColor = barCheckedColor;
        setBarColor(isChecked() ? this.barCheckedColor : barUncheckedColor);
    }

    public void setBarCheckedDisabledColor(int barCheckedDisabledColor) {
        this.barCheckedDisabledColor = barCheckedDisabledColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    /**
     * Size setters only store the value; nothing here requests a new layout or redraw.
     */
    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }

    public void setBarUnCheckedColor(int barUncheckedColor) {
        this.barUncheckedColor = barUncheckedColor;
        setBarColor(isChecked() ? barCheckedColor : this.barUncheckedColor);
    }

    public void setBarUncheckedDisabledColor(int barUncheckedDisabledColor) {
        this.barUncheckedDisabledColor = barUncheckedDisabledColor;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * Does nothing when the state is unchanged, so there is neither animation nor haptic.
     * Otherwise the running toggle is stopped. The change is then animated if the view is attached
     * and laid out, or applied immediately with the same rest values onMeasure uses.
     */
    @Override
    public void setChecked(boolean checked) {
        if (checked == isChecked()) return;

        super.setChecked(checked);
        // Re-reads the state after super.setChecked so the visuals follow what was actually
        // stored.
        checked = isChecked();
        if (toggleAnimSet != null) {
            toggleAnimSet.cancel();
            toggleAnimSet.end();
        }

        if (layoutReady && attached) {
            animateChecked(checked);
        } else {
            if (isRtl()) {
                setCircleTranslation(!checked ? translationRange : 0);
            } else {
                setCircleTranslation(checked ? translationRange : 0);
            }
            setInnerCircleAlpha(checked ? 0f : 1f);
            setBarColor(checked ? barCheckedColor : barUncheckedColor);
        }

        performHapticIfEnabled();

        invalidate();
    }

    public void setCirclePadding(int circlePadding) {
        this.circlePadding = circlePadding;
    }

    public void setCircleScale(float circleScale) {
        this.circleScale = circleScale;
        invalidate();
    }

    public void setCircleScaleX(float circleScaleX) {
        this.circleScaleX = circleScaleX;
        invalidate();
    }

    public void setCircleTranslation(int circleTranslation) {
        this.circleTranslation = circleTranslation;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setInnerCircleAlpha(float innerCircleAlpha) {
        this.innerCircleAlpha = innerCircleAlpha;
        invalidate();
    }

    public void setInnerCircleCheckedDisabledColor(int innerCircleCheckedDisabledColor) {
        this.innerCircleCheckedDisabledColor = innerCircleCheckedDisabledColor;
    }

    public void setInnerCircleColor(int innerCircleColor) {
        this.innerCircleColor = innerCircleColor;
    }

    public void setInnerCircleUncheckedDisabledColor(int innerCircleUncheckedDisabledColor) {
        this.innerCircleUncheckedDisabledColor = innerCircleUncheckedDisabledColor;
    }

    public void setInnerCircleWidth(int innerCircleWidth) {
        this.innerCircleWidth = innerCircleWidth;
    }

    public void setLoadingAlpha(float loadingAlpha) {
        this.loadingAlpha = loadingAlpha;
        invalidate();
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public void setLoadingRotation(float loadingRotation) {
        this.loadingRotation = loadingRotation;
        invalidate();
    }

    public void setLoadingScale(float loadingScale) {
        this.loadingScale = loadingScale;
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * The listener is kept in clickListener rather than passed to the base class, so base click
     * handling does not call it. Long-press mode and click suppression are both switched off.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        setDisabledClickListener(onClickListener, false);
        clickSuppressed = false;
    }

    public void setOnLoadingStateChangedListener(LoadingStateListener s) {

    }

    public void setOuterCircleCheckedDisabledColor(int outerCircleCheckedDisabledColor) {
        this.outerCircleCheckedDisabledColor = outerCircleCheckedDisabledColor;
    }

    /**
     * Replaces only the checked outer-circle colour; the unchecked one keeps its attribute value.
     */
    public void setOuterCircleColor(int outerCircleColor) {
        this.outerCircleCheckedColor = outerCircleColor;
    }

    public void setOuterCircleStrokeWidth(int outerCircleStrokeWidth) {
        this.outerCircleStrokeWidth = outerCircleStrokeWidth;
    }

    public void setOuterCircleUncheckedDisabledColor(int outerCircleUncheckedDisabledColor) {
        this.outerCircleUncheckedDisabledColor = outerCircleUncheckedDisabledColor;
    }

    public void setOuterCircleWidth(int outerCircleWidth) {
        this.outerCircleWidth = outerCircleWidth;
    }

    public void setTactileFeedbackEnabled(boolean tactileEnabled) {
        this.tactileEnabled = tactileEnabled;
    }

    /**
     * Stores the click listener and whether long-press mode is on. In that mode a release counts
     * as a click only before longPressTimeout.
     */
    public void setDisabledClickListener(View.OnClickListener onClickListener, boolean isLongPressEnabled) {
        this.clickListener = onClickListener;
        this.longPressEnabled = isLongPressEnabled;
    }

    /**
     * Routing through setChecked makes base-class clicks and accessibility toggles animate like
     * any other state change.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * The second argument sets clickSuppressed, which limits clickListener to short presses until
     * the first one fires.
     */
    public void setDisabledLongClickListener(View.OnLongClickListener onLongClickListener,
                              boolean suppressClickListener) {
        this.longClickListener = onLongClickListener;
        this.clickSuppressed = suppressClickListener;
    }

    /**
     * The thumb's fixed edge depends on state and direction. Checked in LTR or unchecked in RTL
     * anchors the right edge; otherwise the left edge is anchored, and the other edge moves with
     * circleScaleX. Example, LTR checked with barWidth 100, padding 4, range 52, translation 52,
     * stretch 1.3 and width 40: right 96, left 96 − 52 = 44.
     */
    public final void updateCircleRect() {
        float left, right;
        if (isChecked()) {
            if (isRtl()) {
                left = circlePadding + circleTranslation;
                right = circleTranslation + circlePadding + outerCircleWidth * circleScaleX;
            } else {
                right = barWidth - circlePadding - (translationRange - circleTranslation);
                left = barWidth - circlePadding - (translationRange - circleTranslation) - outerCircleWidth * circleScaleX;
            }

        } else {
            if (!isRtl()) {
                left = circlePadding + circleTranslation;
                right = circleTranslation + circlePadding + outerCircleWidth * circleScaleX;
            } else {
                right = barWidth - circlePadding - (translationRange - circleTranslation);
                left = barWidth - circlePadding - (translationRange - circleTranslation) - outerCircleWidth * circleScaleX;
            }
        }

        // Centres the thumb vertically; for example, barHeight 48 and outerCircleWidth 40 give top
        // 4 and bottom 44. The height is not stretched by circleScaleX.
        float top = (barHeight - outerCircleWidth) / 2f;
        float bottom = top + outerCircleWidth;
        circleRect.set(left, top, right, bottom);
    }

    /**
     * Ignored while already loading. The loading flag is set first so touches are refused at once.
     * The loading animation then starts, and the given state is applied, animated or snapped as
     * setChecked decides.
     */
    public void startLoading(boolean currentState) {
        if (loading) return;

        loading = true;
        loadingAnimSet.start();
        setChecked(currentState);
        invalidate();
    }

    /**
     * Cancelling leaves animated properties where they stopped, so circleScale is put back to 1
     * explicitly. The state is applied only if loading was active, and setChecked then does
     * nothing if the state already matches.
     */
    public void finishLoading(boolean currentState) {
        if (loadingAnimSet != null && loadingAnimSet.isRunning()) {
            loadingAnimSet.cancel();
        }

        if (loading) {
            setCircleScale(1f);
            loading = false;
            setChecked(currentState);
        }
    }
}
