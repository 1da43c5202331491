/*
 * Shows a text bubble with a pointer tip next to an anchor view, inside a popup window that spans
 * the screen width. The constructor inflates the layout and configures the window once. show sets
 * the text, reads the anchor's window position and lets layoutBubble place the tip and content and
 * measure the bubble height. It then opens the popup above the anchor when that height fits below
 * the status bar, and otherwise below the anchor's middle. layoutBubble must run before that
 * vertical decision because it updates innerHeight.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hihonor.redteamobile.roaming.R;

import app.helpers.UiUtil;

/**
 * show bubble note
 */
public class BubblePopup {
    public Activity mActivity;
    public View mContentView;
    public View mBubbleRoot;
    public View mBubbleContent;

    public ImageView mIvIndicator;
    public TextView mTvContent;

    public PopupWindow mPopupWindow;

    /**
     * Measured height of the whole bubble, refreshed by each layoutBubble call and read by show.
     */
    public int innerHeight;

    public BubblePopup(Activity activity) {
        mActivity = activity;
        initView();
    }

    public final void initView() {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bubble_top, null);
        mBubbleRoot = mContentView.findViewById(R.id.layout_bubble_root);
        mBubbleContent = mContentView.findViewById(R.id.layout_bubble_content);
        mIvIndicator = mContentView.findViewById(R.id.iv_bubble_indicator);
        mTvContent = mContentView.findViewById(R.id.tv_bubble_text);

        mPopupWindow = new PopupWindow(mActivity);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the popup spans the screen width and
        // horizontal placement is done through margins inside it.
        mPopupWindow.setWidth(-1);
        mPopupWindow.setHeight(-2);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setBackgroundDrawable(null);
    }

    /**
     * Positions the indicator and the content around the anchor and measures the bubble.
     * On the left half of the screen both are aligned to the start, otherwise to the end.
     * When there is no room above the anchor, the indicator is flipped to the top.
     */
    public final void layoutBubble(View anchorView, int[] position) {
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // The anchor's left edge decides the side: on a 1080 px screen, x = 540 counts as left and
        // x = 541 as right.
        boolean isToLeft = position[0] <= screenWidth / 2;

        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(mIvIndicator.getLayoutParams());
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(mBubbleContent.getLayoutParams());
        // set gravity
        indicatorParams.gravity = isToLeft ? Gravity.START | Gravity.BOTTOM : Gravity.END | Gravity.BOTTOM;
        mIvIndicator.setRotation(0);
        contentParams.gravity = isToLeft ? Gravity.START : Gravity.END;
        // set margin
        int marginStart = 0;
        int distanceBetweenTipAndBubble = UiUtil.dpToPx(mActivity, (float)14);
        int targetMiddle = position[0] + anchorView.getMeasuredWidth() / 2; // horizontal center of the anchor
        int triIndicatorFix = UiUtil.dpToPx(mActivity, (float)32); // offset of the content relative to the indicator
        if (isToLeft) {
            mBubbleRoot.setPadding(0,0, UiUtil.dpToPx(mActivity, 8), 0);
            //Indicator offset
            marginStart = targetMiddle - UiUtil.dpToPx(mActivity, 10);
            indicatorParams.setMargins(marginStart, 0, 0, distanceBetweenTipAndBubble);
            //Content Offset
            contentParams.setMargins(marginStart - triIndicatorFix, 0, 0, 0);
        } else {
            mBubbleRoot.setPadding(UiUtil.dpToPx(mActivity, 8),0, 0, 0);
            //Indicator offset
            int rightMargin = screenWidth - (UiUtil.dpToPx(mActivity, 10) + targetMiddle);
            indicatorParams.setMargins(0, 0, rightMargin, distanceBetweenTipAndBubble);
            //Content Offset
            contentParams.setMargins(0, 0,rightMargin - triIndicatorFix, 0);
        }

        mIvIndicator.setLayoutParams(indicatorParams);
        mBubbleContent.setLayoutParams(contentParams);

        // measure contentView
        View decorView = (FrameLayout)mActivity.getWindow().getDecorView();
        // AT_MOST specs let the content wrap up to the decor view's current size, so innerHeight
        // reflects the new margins and text.
        int originWidthSpec = View.MeasureSpec.makeMeasureSpec(decorView.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int originHeightSpec = View.MeasureSpec.makeMeasureSpec(decorView.getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        mContentView.measure(originWidthSpec, originHeightSpec);
        innerHeight = mContentView.getMeasuredHeight();

        // bubble shown above
        if (position[1] - UiUtil.getStatusBarHeight(mActivity) >= innerHeight) {
            // show repeats this test and places the popup above, keeping the bottom-aligned,
            // unrotated tip set earlier.
            return;
        }
        // With no room above, the tip moves to the top edge and turns 180 degrees, keeping the
        // same horizontal offsets as before.
        indicatorParams.gravity = isToLeft ? Gravity.START | Gravity.TOP : Gravity.END | Gravity.TOP;
        mIvIndicator.setRotation(180);  // flip tip
        if(isToLeft) {
            indicatorParams.setMargins(
                    targetMiddle - UiUtil.dpToPx(mActivity, 10),
                    distanceBetweenTipAndBubble,
                    0,
                    0);
        } else {
           indicatorParams.setMargins(
                   0,
                   distanceBetweenTipAndBubble,
                   screenWidth - (targetMiddle + UiUtil.dpToPx(mActivity, 10)),
                   0);
        }
    }

    public void showAt(View anchorView, int res) {
        // res is a string resource id resolved against the activity.
        String content = mActivity.getString(res);
        show(anchorView, content);
    }

    public void show(View anchorView, String content) {
        mTvContent.setText(content);

        int[] position = new int[2];
        anchorView.getLocationInWindow(position);
        layoutBubble(anchorView, position);

        if( (position[1] - UiUtil.getStatusBarHeight(mActivity)) >= innerHeight) {
            // x is 0 because the popup is full width. The y value puts the bubble's bottom 13 dp
            // below the anchor's top, so the tip overlaps the anchor.
            mPopupWindow.showAtLocation(anchorView,
                    Gravity.NO_GRAVITY,
                    0,
                    position[1] - innerHeight + UiUtil.dpToPx(mActivity, 13));
        } else {
            // Below the anchor, the bubble's top starts at the anchor's vertical middle.
            mPopupWindow.showAtLocation(anchorView,
                    Gravity.NO_GRAVITY,
                    0,
                    position[1] + anchorView.getMeasuredHeight()/2);
        }
    }
}
