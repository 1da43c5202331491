package base;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.helpers.ServiceDialogs;
import app.ui.LoadingDialog;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.SystemProp;
import com.torleren.roaming.view.ToolbarDividerLayout;

/**
 * A fragment whose view is the view binding VB. Subclasses create the binding, set up their views
 * in {@link #onInitialize()}, and redo what depends on the screen size in {@link #onReload()},
 * which runs when a foldable screen folds or unfolds.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    public Activity context;
    public VB binding;
    public ToolbarDividerLayout toolbarLayout;
    public ContentObserver foldObserver;
    public LoadingDialog loadingDialog;

    public abstract VB createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public void onInitialize() {
    }

    public void onReload() {
    }

    public void loadData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitialize();
        Uri foldUri = SystemProp.getSettingsUri("hn_fold_screen_state");
        if (foldUri != null) {
            foldObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    if (isAdded() && binding != null) {
                        onReload();
                    }
                }
            };
            context.getContentResolver().registerContentObserver(foldUri, true, foldObserver);
        }
    }

    /**
     * Finds the toolbar of the fragment's view and, when title is not null, shows it there.
     */
    public TextView initToolbar(String title) {
        toolbarLayout = findToolbar(binding.getRoot());
        if (toolbarLayout == null) {
            return null;
        }
        TextView titleView = toolbarLayout.findViewById(R.id.tvTitle);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        return titleView;
    }

    public void showProgress() {
        showProgressText(R.string.loading);
    }

    /**
     * Shows the loading dialog with the given text, replacing one already shown.
     */
    public void showProgressText(int msgId) {
        hideProgress();
        if (isAdded()) {
            loadingDialog = ServiceDialogs.showLoadingDialog(context, getString(msgId), 10 * 1000, null, null);
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static ToolbarDividerLayout findToolbar(View view) {
        if (view instanceof ToolbarDividerLayout) {
            return (ToolbarDividerLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ToolbarDividerLayout found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
        if (foldObserver != null) {
            context.getContentResolver().unregisterContentObserver(foldObserver);
            foldObserver = null;
        }
    }
}
