/*
 * Shows a chosen image full-screen over a half-transparent backdrop in a PopupWindow, with a
 * delete button that closes it. The constructor builds the popup once through initView.
 * showPassPort swaps in the image, wires the button and shows the popup over the parent's window.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.hihonor.redteamobile.roaming.R;

public class PassPortPopup {
    public Activity activity;
    public PopupWindow popupWindow;
    public View contentView;
    public ImageView passPortImage;
    public ImageView deleteButton;

    public PassPortPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_pass_port, null);
        deleteButton = contentView.findViewById(R.id.iv_delete);
        passPortImage = contentView.findViewById(R.id.iv_pass_port);
        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        popupWindow.setContentView(contentView);
        // Focusable so the popup receives key input; touches outside it do not dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getColor(R.color.half_transparent)));
    }

    public void showPassPort(View parent, int resource) {
        passPortImage.setImageDrawable(activity.getDrawable(resource));
        // The listener is rebuilt on each call. Besides dismissing the popup, it sets the
        // activity's status bar colour to transparent.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                activity.getWindow().setStatusBarColor(activity.getColor(R.color.transparent));
            }
        });
        // NO_GRAVITY with offsets 0,0 anchors the popup at the top-left of the parent's window,
        // and its MATCH_PARENT size covers the window.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
