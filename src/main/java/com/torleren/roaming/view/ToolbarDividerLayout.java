/*
 * Fades in and then widens a divider child of this app bar as a bound scrolling view moves. Each
 * bind method waits with post, finds the divider through initDivider, and installs a listener that
 * turns the view's scroll into a distance for updateDividerForScroll. That method maps the
 * distance first to an alpha and then to a width. It reads offsets and widths kept in fields that
 * all bindings share. The list binding rewrites both offsets from the height of its first row, and
 * later bindings also see those values.
 */
package com.torleren.roaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.hihonor.redteamobile.roaming.R;

import app.helpers.UiUtil;

public class ToolbarDividerLayout extends AppBarLayout {

  private static final String TAG = "ToolbarDividerLayout";

  /**
   * The width the divider grows by to reach full width
   */
  public int widthRange;
  /**
   * The offset required for a transparency change
   */
  public int alphaChangeOffset;
  /**
   * The offset required for a width change
   */
  public int widthChangeOffset;
  /**
   * Measured width of the divider when it was first found. It is the narrow starting width, and
   * while it is nonzero it marks initDivider as done.
   */
  public int dividerWidth;

  public float alphaProgress;
  public float widthProgress;
  /**
   * Found by id in initDivider and null until then; updateDividerForScroll does nothing while it
   * is null.
   */
  public View divider;
  public ViewGroup.LayoutParams dividerParams;

  /**
   * Reused buffer for getLocationInWindow, whose index 1 holds the y position.
   */
  public final int[] locationInWindow = new int[2];
  public int windowY;
  public int screenWidth;

  public ToolbarDividerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDimens();
  }

  private void initDimens() {
    // A first guess only; initDivider replaces it with screenWidth minus the divider's measured
    // width.
    widthRange = getResources().getDimensionPixelOffset(R.dimen.content_horizontal_margin) * 2;
    alphaChangeOffset = getResources().getDimensionPixelOffset(R.dimen.divider_alpha_change_offset);
    widthChangeOffset = getResources().getDimensionPixelOffset(R.dimen.divider_width_change_offset);
    screenWidth = UiUtil.getScreenWidth(getContext());
  }

  public void bindListView(final AbsListView listView) {
    if (listView == null) {
      return;
    }
    // Deferred so the divider lookup and its measured width are read on a later main-thread turn
    // rather than during this call.
    post(new Runnable() {
      @Override
      public void run() {
        if (!initDivider()) {
          return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
          public View firstVisibleChild = null;
          public int firstChildY;
          public int firstChildIndex;

          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {
          }

          @Override
          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
            // Once the first adapter item has scrolled off, the divider is shown fully at full
            // width with no further calculation.
            if (firstVisibleItem != 0) {
              if (divider.getAlpha() != 1) {
                divider.setAlpha(1);
              }
              if (dividerParams.width != screenWidth) {
                dividerParams.width = screenWidth;
                divider.setLayoutParams(dividerParams);
              }
              return;
            }

            // The first visible row is captured only once per listener, and its window y becomes
            // the zero point for later distances.
            if (firstVisibleChild == null && listView.getChildCount() > 0) {
              for (int i = 0; i < listView.getChildCount(); i++) {
                if (listView.getChildAt(i).getVisibility() == VISIBLE) {
                  firstVisibleChild = listView.getChildAt(i);
                  firstChildIndex = i;
                    /*
                     * The offset of the width change is half of the first
                     * visible child height
                     */
                  if (firstVisibleChild != null) {
                    // These writes change the shared offsets. Example: a 200 px row sets both to
                    // 100, so the divider fades in over the first 100 px of travel and widens over
                    // the next 100.
                    widthChangeOffset = firstVisibleChild.getMeasuredHeight() / 2;
                    /*
                     * The offset of the transparency change is half of the first
                     * visible child height
                     */
                    alphaChangeOffset = firstVisibleChild.getMeasuredHeight() / 2;
                    firstVisibleChild.getLocationInWindow(locationInWindow);
                    firstChildY = locationInWindow[1];
                  }
                  break;
                }
              }
            }

            if (firstVisibleChild == null) {
              return;
            }
            // Views are recycled, so the row at the captured position is looked up again; while
            // the first item is shown, the child index equals the adapter position.
            View currentChild = listView.getChildAt(firstChildIndex);
            if (currentChild == null) {
              return;
            }
            currentChild.getLocationInWindow(locationInWindow);
            windowY = locationInWindow[1];
            // Positive as the row moves up from its captured position; captured at 300 and now at
            // 180 gives 120.
            int distanceY = firstChildY - windowY;
            updateDividerForScroll(distanceY);
          }
        });
      }
    });
  }

  /**
   * Returns true once the divider has been found with a nonzero width. If it was measured at zero,
   * the lookup runs again on the next call. Any exception from the lookup is logged and treated as
   * no divider.
   */
  public final boolean initDivider() {
    if (dividerWidth != 0) {
      return true;
    }
    View newDivider = null;
    try {
      newDivider = findViewById(R.id.view_divider);
    } catch (Exception e) {
      Log.e(TAG, "initView: please add the view_divider");
    }
    if (newDivider == null) {
      return false;
    }
    divider = newDivider;
    dividerParams = divider.getLayoutParams();
    dividerWidth = divider.getMeasuredWidth();
    // Makes the width grow from the measured width to exactly screenWidth when widthProgress
    // reaches 1.
    widthRange = screenWidth - dividerWidth;
    return true;
  }

  /**
   * The divider lookup runs here before any type check. A view that is neither an AbsListView nor
   * an androidx RecyclerView gets a plain scroll-change listener.
   */
  public void bindScrollable(ViewGroup v) {
    if (!initDivider()) {
      return;
    }
    if (v == null) {
      return;
    }
    if (v instanceof AbsListView) {
      bindListView((AbsListView) v);
      return;
    }
    if (v instanceof androidx.recyclerview.widget.RecyclerView) {
      bindRecyclerView((androidx.recyclerview.widget.RecyclerView) v);
      return;
    }
    /* Otherwise, fall back to a general scroll-change listener */
    bindScrollChange(v);
  }

  public void bindNestedScrollView(final NestedScrollView scrollView) {
    if (scrollView == null) {
      return;
    }
    post(new Runnable() {
      @Override
      public void run() {
        if (!initDivider()) {
          return;
        }
        scrollView.stopOverScroll();
        // Resets the divider to transparent at its starting width before the listener is added, so
        // it begins from the unscrolled look.
        if (divider != null) {
          divider.setAlpha(0);
          dividerParams.width = dividerWidth;
          divider.setLayoutParams(dividerParams);
        }
        scrollView.addOverScrollListener(new NestedScrollView.OverScrollListener() {
          @Override
          public void onOverScroll(View view, float velocityX, float velocityY) {
            // Only negative vertical velocities are used; they are negated so a larger magnitude
            // reads as a larger scroll distance.
            if (velocityY > 0) {
              return;
            }
            updateDividerForScroll(-(int) velocityY);
          }

          @Override
          public void onStateChanged(View view, int newState) {
          }
        });
      }
    });
  }

  public void bindRecyclerView(final androidx.recyclerview.widget.RecyclerView recyclerView) {
    if (recyclerView == null) {
      return;
    }
    post(new Runnable() {
      @Override
      public void run() {
        if (!initDivider()) {
          return;
        }
        // This removes every scroll listener on the view, not only ones added by this class.
        recyclerView.clearOnScrollListeners();
        if (divider != null) {
          divider.setAlpha(0);
          dividerParams.width = dividerWidth;
          divider.setLayoutParams(dividerParams);
        }
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

          // Sum of dy since this listener was added, so distances count from the position at bind
          // time, not from the top of the content.
          public int scrolledDistance = 0;

          @Override
          public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
          }

          @Override
          public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDistance += dy;
            updateDividerForScroll(scrolledDistance);
          }
        });
      }
    });
  }

  public void bindLegacyRecyclerView(final RecyclerView recyclerView) {
    if (recyclerView == null) {
      return;
    }
    post(new Runnable() {
      @Override
      public void run() {
        if (!initDivider()) {
          return;
        }
        recyclerView.stopOverScroll();
        if (divider != null) {
          divider.setAlpha(0);
          dividerParams.width = dividerWidth;
          divider.setLayoutParams(dividerParams);
        }
        recyclerView.addOverScrollListener(new RecyclerView.OverScrollListener() {
          @Override
          public void onOverScroll(View view, float velocityX, float velocityY) {
            // Same velocity rule as the nested scroll binding: positive values are skipped and
            // negative ones are negated.
            if (velocityY > 0) {
              return;
            }
            updateDividerForScroll(-(int) velocityY);
          }

          @Override
          public void onStateChanged(View view, int newState) {
          }
        });
      }
    });
  }

  /**
   * Undoes bindScrollable for a view that no longer scrolls: its scroll listener is removed and
   * the divider goes back to transparent at its original width.
   */
  public void detachScrollable(ViewGroup v) {
    if (v instanceof AbsListView) {
      ((AbsListView) v).setOnScrollListener(null);
    } else if (v instanceof androidx.recyclerview.widget.RecyclerView) {
      ((androidx.recyclerview.widget.RecyclerView) v).clearOnScrollListeners();
    } else if (v != null) {
      v.setOnScrollChangeListener(null);
    }
    // The divider is null if no binding ever found it, so there is nothing to reset.
    if (divider != null) {
      divider.setAlpha(0);
      dividerParams.width = dividerWidth;
      divider.setLayoutParams(dividerParams);
    }
  }

  public void bindScrollChange(final ViewGroup v) {
    if (v == null) {
      return;
    }
    post(new Runnable() {
      @Override
      public void run() {
        if (!initDivider()) {
          return;
        }
        // View.setOnScrollChangeListener exists from API level 23.
        v.setOnScrollChangeListener(new View.OnScrollChangeListener() {
          @Override
          public void onScrollChange(View view, int scrollX, int scrollY,
                                     int oldScrollX, int oldScrollY) {
            // Negative scroll positions are ignored, leaving the divider as it was.
            if (scrollY < 0) {
              return;
            }
            updateDividerForScroll(scrollY);
          }
        });
      }
    });
  }

  /**
   * Alpha rises from 0 to 1 over the first alphaChangeOffset of distance while the width stays at
   * dividerWidth. Over the next widthChangeOffset the width grows linearly by widthRange, and past
   * that it is screenWidth. Example: with offsets 40 and 60, dividerWidth 300 and screenWidth 1080
   * (widthRange 780), 20 gives alpha 0.5 at width 300, 70 gives progress 0.5 and width 690, and
   * 100 gives 1080.
   */
  public void updateDividerForScroll(int scrolled) {
    if (divider == null) {
      return;
    }
    /* Update the transparency */
    if (scrolled < alphaChangeOffset) {
      // Uses the absolute value, so a negative distance also yields a positive alpha.
      alphaProgress = (float) Math.abs(scrolled) / alphaChangeOffset;
      divider.setAlpha(alphaProgress);
    } else if (divider.getAlpha() != 1) {
      divider.setAlpha(1);
    }

    /* Update the width */
    if (scrolled < alphaChangeOffset) {
      if (dividerParams.width != dividerWidth) {
        dividerParams.width = dividerWidth;
        divider.setLayoutParams(dividerParams);
      }
    } else if (scrolled < alphaChangeOffset + widthChangeOffset) {
      widthProgress = (float) (Math.abs(scrolled) - alphaChangeOffset) / widthChangeOffset;
      dividerParams.width = (int) (dividerWidth + widthRange * widthProgress);
      divider.setLayoutParams(dividerParams);
    } else if (scrolled >= alphaChangeOffset + widthChangeOffset) {
      if (dividerParams.width != screenWidth) {
        dividerParams.width = screenWidth;
        divider.setLayoutParams(dividerParams);
      }
    }
  }
}
