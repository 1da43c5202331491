package com.torleren.roaming.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.banner.BannerAdapter;
import app.banner.BannerLifecycleObserver;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.remote.model.AdvertisementModel;

import java.util.List;

/**
 * The home banner pager. With more than one banner it loops through the extra page at each end
 * of {@link BannerAdapter} and turns to the next page every {@link #intervalMillis} while it is
 * shown and not touched.
 */
public class AutoBanner extends FrameLayout implements BannerLifecycleObserver {

    public long intervalMillis = 3000L;
    public ViewPager2 viewPager;
    public CircleIndicator indicator;
    public BannerAdapter adapter;
    public final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, intervalMillis);
            }
        }
    };

    public AutoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_auto_banner, this, false);
        viewPager = view.findViewById(R.id.viewpager);
        indicator = view.findViewById(R.id.indicator);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null && adapter.getBannerCount() > 0) {
                    indicator.setSelectedPosition(adapter.toBannerPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
                // at rest on an extra end page, jump to the real page it stands for
                if (state == ViewPager2.SCROLL_STATE_IDLE && adapter != null && adapter.getBannerCount() > 1) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(adapter.getBannerCount(), false);
                    } else if (current == adapter.getBannerCount() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        addView(view);
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    public AutoBanner bindLifecycle(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(new AutoBannerLifecycleObserverAdapter(owner, this));
        }
        return this;
    }

    public void setBannerData(List<AdvertisementModel> banners) {
        if (adapter == null) {
            return;
        }
        adapter.setBanners(banners);
        adapter.notifyDataSetChanged();
        int count = adapter.getBannerCount();
        indicator.setIndicatorCount(count, 0);
        indicator.setVisibility(count > 1 ? VISIBLE : GONE);
        viewPager.setCurrentItem(count > 1 ? 1 : 0, false);
        startAutoPlay();
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (adapter != null && adapter.getItemCount() > 1) {
            postDelayed(nextPage, intervalMillis);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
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

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopAutoPlay();
    }
}
