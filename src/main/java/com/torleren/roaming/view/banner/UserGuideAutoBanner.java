/*
 * Hosts a ViewPager2 and a CircleIndicator inflated from one layout, and keeps the highlighted dot
 * in step with the pager. It does this by folding adapter positions onto image indices with a
 * modulo of the adapter's image count, mirrored when the layout is right-to-left. Page events
 * reach the indicator through LoopPageChangeListener, which also jumps the pager without animation
 * from an edge position once scrolling settles. Touch, attach, detach, lifecycle and data-change
 * events all route into startAutoPlay and stopAutoPlay. setAdapter must run before setImages,
 * which otherwise does nothing, and before any call that reads the image count.
 */
package com.torleren.roaming.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.redteamobile.roaming.R;

import app.banner.BannerLifecycleObserver;
import app.banner.GuideBannerAdapter;
import app.helpers.UiUtil;

import java.util.List;

public class UserGuideAutoBanner extends FrameLayout implements BannerLifecycleObserver {

    public long intervalMillis = 3000L;
    public Context context;
    public CircleIndicator indicator;
    public ViewPager2 viewPager;
    public GuideBannerAdapter adapter;
    public LoopPageChangeListener pageChangeListener;
    public int initialPosition = 0;
    /**
     * Registered on each adapter passed to setAdapter. On any data change it starts or stops play
     * depending on whether more than one item remains, then refreshes the selected dot.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (getItemCount() <= 1) {
                stopAutoPlay();
            } else {
                startAutoPlay();
            }
            updateIndicator();
        }
    };
    public boolean reversed;


    /**
     * The inflated layout must contain views with the ids indicator and viewpager, because init
     * uses both directly.
     */
    public int getLayoutId() {
        return R.layout.layout_new_user_indicator;
    }

    public UserGuideAutoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGuideAutoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        reversed = UiUtil.isRtlLayout();

        // Half the platform touch slop, so a horizontal drag keeps the parent out sooner than the
        // system default would.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
        pageChangeListener = new LoopPageChangeListener();
        // The tree is inflated without a parent and then added as the sole child after
        // removeAllViews, so the banner holds just this tree.
        View view = LayoutInflater.from(this.context).inflate(getLayoutId(), null, false);
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        removeAllViews();
        addView(view);
    }

    public boolean intercepting;
    public float downX, downY;
    public int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When user input is off the pager cannot be dragged, so the parent is left free to handle
        // the gesture.
        if (!viewPager.isUserInputEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // From touch-down, the parent is kept from stealing the gesture until a move shows
                // which way it goes.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float disX = Math.abs(moveX - downX);
                float disY = Math.abs(moveY - downY);
                // The parent stays blocked only for a mostly horizontal move past the slop. With a
                // slop of 8, a move of 12 across and 5 down keeps it blocked, while 6 across, or 3
                // across and 12 down, hands the gesture back so the parent can scroll.
                if (disX > touchSlop && disX > disY) {
                    intercepting = true;
                } else {
                    intercepting = false;
                }
                getParent().requestDisallowInterceptTouchEvent(intercepting);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
        }
        // The FrameLayout default decides the return value; the branches above only change what
        // the parent may intercept.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!viewPager.isUserInputEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        // A touch pauses play while the finger is down and resumes it when the gesture ends, is
        // cancelled or lands outside.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN :
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_OUTSIDE :
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public GuideBannerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public int getItemCount() {
        if (getAdapter() == null) {
            return 0;
        }
        return getAdapter().getItemCount();
    }

    /**
     * Number of distinct images; unlike getItemCount, it needs a non-null adapter.
     */
    public int getRealCount() {
        return getAdapter().getImageCount();
    }

    public UserGuideAutoBanner setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            // A null owner is ignored; otherwise the owner's lifecycle is bridged to this banner
            // through an observer adapter that holds both.
            lifecycleOwner.getLifecycle().addObserver(new AutoBannerLifecycleObserverAdapter(lifecycleOwner, this));
        }
        return this;
    }

    /**
     * Unregisters the page callback at most once, since the field is cleared afterwards, then
     * stops play.
     */
    public void release() {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
        stopAutoPlay();
    }

    public UserGuideAutoBanner setAdapter(GuideBannerAdapter adapter) {
        this.adapter = adapter;
        // The data observer is registered before the adapter reaches the pager, and the pager then
        // jumps to initialPosition without animation.
        adapter.registerAdapterDataObserver(dataObserver);
        viewPager.setAdapter(adapter);
        setCurrentItem(initialPosition, false);
        return this;
    }

    public UserGuideAutoBanner setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        return this;
    }

    /**
     * Steps run in order: load the data, then notify, which fires the data observer. Next the
     * pager resets to the initial page. Then the indicator is sized to the image count, with the
     * last dot selected in right-to-left layout and the first otherwise. Finally the selection is
     * updated again so it matches the current item.
     */
    public UserGuideAutoBanner setImages(List<Integer> data, int max) {
        if (getAdapter() != null) {
            getAdapter().setImages(data, max);
            getAdapter().notifyDataSetChanged();
            setCurrentItem(initialPosition, false);
            updateIndicator();
            startAutoPlay();
            indicator.setIndicatorCount(getRealCount(), reversed ? getRealCount() - 1 : 0);
            updateIndicator();
        }
        return this;
    }

    public UserGuideAutoBanner updateIndicator() {
        // The count check keeps toRealPosition from dividing by zero. In right-to-left layout the
        // last dot is always chosen; otherwise the current item is folded, so item 6 with 4 images
        // selects dot 2.
        if (indicator != null && getRealCount() > 0) {
            int currentItem = reversed ? getRealCount() - 1 : getCurrentItem();
            indicator.setSelectedPosition(toRealPosition(currentItem, getRealCount()));
        }
        return this;
    }

    /**
     * Folds an adapter position onto an image index, so 9 with 4 images gives 1. Positions below
     * realCount, negatives included, come back unchanged, and realCount must not be zero when
     * position is at or above it.
     */
    public static int toRealPosition(int position, int realCount) {
        if (position >= realCount) {
            position = position % realCount;
        }
        return position;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        release();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        startAutoPlay();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stopAutoPlay();
    }

    public UserGuideAutoBanner startAutoPlay() {
        stopAutoPlay();
        return this;
    }

    public UserGuideAutoBanner stopAutoPlay() {
        return this;
    }

    public class LoopPageChangeListener extends ViewPager2.OnPageChangeCallback {

        /**
         * isDragging is true from the start of a drag or settle until the pager is idle again.
         * lastPosition is the page last selected while scrolling, and -1 before any. offsetDeltas
         * holds the current and previous change in offset, and lastOffset holds the previous
         * offset.
         */
        public boolean isDragging;
        public int lastPosition = -1;
        public float[] offsetDeltas = new float[2];
        public float[] lastOffset = new float[1];

        @Override
        public void onPageScrollStateChanged(int state) {
            boolean isScrolling = state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING;
            if (isScrolling) {
                isDragging = true;
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                isDragging = false;
                // Once settled, a stop on adapter position 0 jumps to position realCount. A stop
                // on the final position jumps to itself when it is within realCount, or to its
                // folded index otherwise; for example, 5 of 6 items with 4 images goes to 1.
                // lastPosition is not cleared, so the check runs again on each later idle.
                if (lastPosition != -1) {
                    if (lastPosition == 0) {
                        setCurrentItem(getRealCount(), false);
                    } else if (lastPosition == getItemCount() - 1) {
                        if (lastPosition <= getRealCount()) {
                            setCurrentItem(lastPosition, false);
                        } else {
                            setCurrentItem(lastPosition % getRealCount(), false);
                        }

                    }
                }
            }

            if (indicator != null) {
                indicator.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // The change in offset since the last callback gives the scroll direction. On the
            // first call, or after a zero delta, the previous delta is seeded with the current
            // one.
            offsetDeltas[0] = positionOffset - lastOffset[0];
            if (offsetDeltas[1] == 0f) offsetDeltas[1] = offsetDeltas[0];
            lastOffset[0] = positionOffset;

            // The branches compare the current and previous deltas to tell forward, backward and
            // reversing motion, and each then selects position modulo the image count, mirrored in
            // right-to-left layout. With 3 images, position 4 selects dot 1 either way, and
            // position 3 selects 0, or 2 when mirrored. A callback with no change in offset
            // matches no branch and leaves the dot as it is. The image count must be nonzero here.
            if ((offsetDeltas[0] > 0 && offsetDeltas[1] > 0) || ((offsetDeltas[0] < 0 && offsetDeltas[1] > 0) && positionOffset == 0f)) {
                int realPos = position % getRealCount();
                indicator.setSelectedPosition(isReversed(UserGuideAutoBanner.this) ? getRealCount() - 1 - realPos : realPos);
            } else if ((offsetDeltas[0] > 0 && offsetDeltas[1] < 0) && offsetDeltas[0] + offsetDeltas[1] < 0) {
                int realPos = position % getRealCount();
                indicator.setSelectedPosition(isReversed(UserGuideAutoBanner.this) ? getRealCount() - 1 - realPos : realPos);
            } else if ((offsetDeltas[0] < 0 && offsetDeltas[1] < 0)) {
                int realPos = position % getRealCount();
                indicator.setSelectedPosition(isReversed(UserGuideAutoBanner.this) ? getRealCount() - 1 - realPos : realPos);
            } else if ((offsetDeltas[0] > 0 && offsetDeltas[1] < 0) && offsetDeltas[0] + offsetDeltas[1] > 0) {
                int realPos = position % getRealCount();
                indicator.setSelectedPosition(isReversed(UserGuideAutoBanner.this) ? getRealCount() - 1 - realPos : realPos);
            } else if (offsetDeltas[0] < 0 && offsetDeltas[1] > 0 && positionOffset != 0f) {
                int realPos = position % getRealCount();
                indicator.setSelectedPosition(isReversed(UserGuideAutoBanner.this) ? getRealCount() - 1 - realPos : realPos);
            }
            offsetDeltas[1] = offsetDeltas[0];
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (isDragging) {
                lastPosition = position;

                int realPos = toRealPosition(position, UserGuideAutoBanner.this.getRealCount());
                if (indicator != null) {
                    indicator.setSelectedPosition(reversed ? getRealCount() - 1 - realPos : realPos);
                }
            }
        }

    }

    /**
     * Static accessors for the banner's direction flag and its indicator.
     */
    public static boolean isReversed(UserGuideAutoBanner banner) {
        return banner.reversed;
    }

    public static CircleIndicator getIndicator(UserGuideAutoBanner rtlViewPager) {
        return rtlViewPager.indicator;
    }
}
