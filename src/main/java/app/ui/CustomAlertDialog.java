/*
 * Builds an alert dialog from a Builder that collects the title, message, button texts, listeners,
 * a custom view or an item list. Builder.create picks a theme from the title and the screen mode.
 * show() runs the dialog, whose onCreate fills the view the Builder inflated, and then sizes the
 * window through applyWindowLayout. The dialog keeps the Builder for its lifetime and reads its
 * settings back through the Builder's static accessors. While the dialog is started, a settings
 * ContentObserver (when its URI resolves) and configuration callbacks re-run the window layout;
 * onStop unregisters them and onStart registers them again.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.SystemProp;

import app.helpers.UiUtil;
import app.callbacks.ConfigChangeCallbacks;
import app.listener.OnSingleClickListener;

/**
 * Custom alert dialog created through {@link Builder}.
 */
public class CustomAlertDialog extends AlertDialog {
    /**
     * Watches the settings key named in registerObservers. It stays null when that key resolves to
     * no URI, and onStop resets it to null after unregistering.
     */
    public ContentObserver foldObserver;
    /**
     * Configuration callbacks registered on the context. Null means they are not registered, and
     * onStart uses that test to decide whether to register again.
     */
    public ConfigChangeCallbacks configCallbacks;
    
    /**
     * Source of every setting the dialog shows. Its inflated view becomes the dialog's content,
     * and its applyWindowLayout sizes the window.
     */
    public CustomAlertDialog.Builder builder;

    /**
     * The Builder's context becomes the dialog's context, and style is the theme chosen in
     * Builder.create.
     */
    public CustomAlertDialog(Builder builder, int style) {
        super(Builder.getContext2(builder), style);
        this.builder = builder;
    }


    /**
     * setup dialog button area
     */
    public final void setupButtons(View view) {
        View buttonsLayout = view.findViewById(R.id.layout_btn_bottom);
        // This runs after onCreate's setCancelable. With neither button text set, the row is
        // hidden and the dialog becomes cancelable even if setCancelable2(false) was called. The
        // touch-outside setting is left as the Builder set it.
        if (TextUtils.isEmpty(Builder.getNegativeText(builder)) && TextUtils.isEmpty(Builder.getPositiveText(builder))) {
            buttonsLayout.setVisibility(View.GONE);
            setCancelable(true);
        } else {
            Button btn_negative = view.findViewById(R.id.btn_negative);
            Button btn_positive = view.findViewById(R.id.btn_positive);
            // Style 1 restyles only the positive button. Style 2 also recolors the negative text
            // and gives the positive button a different text color. Any other value keeps the
            // layout's defaults.
            if (Builder.getStyle(builder) == 1) {
                btn_positive.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.selector_button_default_radius_18));
                btn_positive.setTextColor(getContext().getColor(R.color.colorButtonDefaultText));
            } else if (Builder.getStyle(builder) == 2) {
                btn_negative.setTextColor(getContext().getColor(com.torleren.masterbase.sim.R.color.colorTextPrimary));
                btn_positive.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.selector_button_default_radius_18));
                btn_positive.setTextColor(getContext().getColor(R.color.colorButtonAlertText));
            }
            // A missing text on one side falls back to the ok or cancel string, so once either
            // text is set, both buttons are shown and bound. For example, a dialog with only a
            // positive text still gets a cancel button, which just dismisses when no negative
            // listener is set.
            bindButton(btn_positive, TextUtils.isEmpty(Builder.getPositiveText(builder)) ? getContext().getString(R.string.ok) : Builder.getPositiveText(builder));
            bindButton(btn_negative, TextUtils.isEmpty(Builder.getNegativeText(builder)) ? getContext().getString(R.string.cancel) : Builder.getNegativeText(builder));
        }
    }

    /**
     * Sets the label and a click handler that looks up the Builder listener matching the clicked
     * view's id. A null button or empty text leaves the button untouched.
     */
    public final void bindButton(Button button, String text) {
        if (button != null && !TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Dismissal happens before the listener runs, so a listener that checks
                    // isShowing or opens another dialog sees this one already dismissed.
                    dismiss();
                    // Each branch passes its own button constant as the which argument, so a
                    // listener shared by both buttons can tell them apart by it.
                    switch (v.getId()) {
                        case R.id.btn_negative:
                            if (Builder.getNegativeListener(builder) != null)
                                Builder.getNegativeListener(builder).onClick(CustomAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                            break;
                        case R.id.btn_positive:
                            if (Builder.getPositiveListener(builder) != null)
                                Builder.getPositiveListener(builder).onClick(CustomAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                            break;
                    }
                }
            });
        }
    }


    /**
     * Set the vertical action buttons
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setupVerticalActions(View view) {
        View verticalActionsLayout = view.findViewById(R.id.layout_vertical_action);
        // When all three texts are empty, the column is hidden and none of the vertical listeners
        // are bound.
        if (TextUtils.isEmpty(Builder.getVerticalText1(builder))
                && TextUtils.isEmpty(Builder.getVerticalText2(builder))
                && TextUtils.isEmpty(Builder.getVerticalText3(builder))) {
            verticalActionsLayout.setVisibility(View.GONE);
            return;
        }
        verticalActionsLayout.setVisibility(View.VISIBLE);
        TextView button1 = view.findViewById(R.id.btn_vertical_action_1);
        TextView button2 = view.findViewById(R.id.btn_vertical_action_2);
        TextView button3 = view.findViewById(R.id.btn_vertical_action_3);

        // Once any vertical text is set, the first action is always shown, labelled with the
        // cancel string when its own text is empty. For example, setting only action 2 yields a
        // Cancel action plus action 2.
        button1.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(Builder.getVerticalText1(builder))) {
            button1.setText(R.string.cancel);
        } else {
            button1.setText(Builder.getVerticalText1(builder));
        }
        // Without a third action, the first one takes the default rounded button background and
        // the column gets 8 dp of bottom padding. With a third action, the layout's own background
        // and padding stay.
        if (TextUtils.isEmpty(Builder.getVerticalText3(builder))) {
            button1.setBackground(getContext().getDrawable(R.drawable.selector_button_default_radius_18));
            verticalActionsLayout.setPadding(
                    verticalActionsLayout.getPaddingLeft(),
                    verticalActionsLayout.getPaddingTop(),
                    verticalActionsLayout.getPaddingRight(),
                    UiUtil.dpToPx(getContext(), 8)
            );
        }
        // Every vertical action dismisses first and passes BUTTON_POSITIVE as which, so a listener
        // shared among them cannot tell them apart by that argument; each action needs its own
        // listener.
        button1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (Builder.getVerticalListener1(builder) != null) {
                    Builder.getVerticalListener1(builder).onClick(CustomAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });


        // Actions 2 and 3 are made visible only when their text is set; otherwise they keep
        // whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(Builder.getVerticalText2(builder))) {
            button2.setVisibility(View.VISIBLE);
            button2.setText(Builder.getVerticalText2(builder));
            button2.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                    if (Builder.getVerticalListener2(builder) != null) {
                        Builder.getVerticalListener2(builder).onClick(CustomAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(Builder.getVerticalText3(builder))) {
            button3.setVisibility(View.VISIBLE);
            button3.setText(Builder.getVerticalText3(builder));
            button3.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                    if (Builder.getVerticalListener3(builder) != null) {
                        Builder.getVerticalListener3(builder).onClick(CustomAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
    }


    /**
     * Array adapter for the item list whose item ids equal positions. Because the item array is
     * fixed once the adapter is built, the ids can be reported as stable.
     */
    public static class ItemAdapter extends ArrayAdapter<CharSequence> {

        public ItemAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }


    /**
     * Collects the dialog's settings in public fields through chained setters, each returning
     * this. The constructor inflates the dialog layout once, and the dialog built from this
     * Builder uses that same view as its content.
     */
    public static final class Builder {
        public Context context;
        public View view;
        public View customView;

        public String positiveText;
        public String negativeText;
        public String verticalText1;
        public String verticalText2;
        public String verticalText3;

        public CharSequence[] items;

        public CharSequence title;
        public CharSequence message;
        public SpannableStringBuilder messageSpannable;
        /**
         * Applied in onCreate to both the back-key cancel and cancel on touch outside;
         * setupButtons can still force the first back to true.
         */
        public boolean cancelable = true;
        public DialogInterface.OnClickListener cancelListener;
        public DialogInterface.OnClickListener itemsListener;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * Button style read by setupButtons, where 1 and 2 select button colors and other values
         * keep the layout defaults. Only the positive-button setters that take a style change it.
         */
        public int style = 0;
        public DialogInterface.OnClickListener verticalListener1;
        public DialogInterface.OnClickListener verticalListener2;
        public DialogInterface.OnClickListener verticalListener3;

        /**
         * Inflates with a null parent, so the view stays detached until onCreate sets it as the
         * dialog's content.
         */
        public Builder(Context context) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_layout, null);
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessageSpannable(SpannableStringBuilder messageSpannable) {
            this.messageSpannable = messageSpannable;
            return this;
        }


        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, OnClickListener listener) {
            setNegativeButton(context.getString(text), listener);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, int style, OnClickListener listener) {
            setPositiveButton(context.getString(text), style, listener);
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, OnClickListener listener) {
            setPositiveButton(context.getString(text), listener);
            return this;
        }

        public Builder setPositiveButton(String text, int style, OnClickListener listener) {
            this.positiveText = text;
            this.style = style;
            this.positiveListener = listener;
            return this;
        }

        /**
         * This form leaves style as it was, so a style set earlier by the three-argument form
         * survives a later call here.
         */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Set the first vertical action.
         */
        public Builder setVerticalAction1(String text1, OnClickListener listener1) {
            this.verticalText1 = text1;
            this.verticalListener1 = listener1;
            return this;
        }

        public Builder setVerticalAction2(String text2, OnClickListener listener2) {
            this.verticalText2 = text2;
            this.verticalListener2 = listener2;
            return this;
        }

        public Builder setVerticalAction3(String text3, OnClickListener listener3) {
            this.verticalText3 = text3;
            this.verticalListener3 = listener3;
            return this;
        }

        /**
         * create returns a new dialog, and show triggers its onCreate, which fills the content.
         * Only after that does applyWindowLayout size the window and focus an EditText of the
         * custom view, which is attached by then.
         */
        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            dialog.show();
            applyWindowLayout(dialog);
            return dialog;
        }

        /**
         * Makes the EditText take focus with the keyboard up. Clearing FLAG_ALT_FOCUSABLE_IM lets
         * the dialog window work with the input method, and SOFT_INPUT_STATE_ALWAYS_VISIBLE asks
         * for the keyboard when the window gains focus.
         */
        public final void focusEditText(Dialog dialog, EditText editText) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The listener is set after requestFocus, so it covers later focus gains, such as
            // returning to the field, by showing the keyboard through UiUtil.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        UiUtil.showKeyboard(editText);
                    }
                }
            });
        }

        /**
         * Picks the theme from whether a title is present and whether large-screen mode is on. For
         * example, a large screen without a title gives AppTheme_Dialog_Alert_Big_Simple, while a
         * normal screen with a title gives AppTheme_Dialog_Alert.
         */
        public CustomAlertDialog create() {
            int style = R.style.AppTheme_Dialog_Alert;
            if (TextUtils.isEmpty(title)) {
                style = R.style.AppTheme_Dialog_Alert_Simple;
            }

            if (UiUtil.isLargeScreenMode(context)) {
                style = R.style.AppTheme_Dialog_Alert_Big;
                if (TextUtils.isEmpty(title)) {
                    style = R.style.AppTheme_Dialog_Alert_Big_Simple;
                }
            }

            return new CustomAlertDialog(this, style);
        }

        /**
         * Depth-first search for an EditText to focus. The break fires only after a direct
         * EditText child; a match inside a nested group does not end the loop, so later siblings
         * are still searched and more than one field can reach focusEditText.
         */
        public final void focusFirstEditText(Dialog dialog, View view) {
            if (view == null) return;
            if (view instanceof EditText) {
                focusEditText(dialog, (EditText) view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View v = ((ViewGroup) view).getChildAt(i);
                    if (v instanceof ViewGroup) {
                        focusFirstEditText(dialog, ((ViewGroup) view).getChildAt(i));
                    } else if (v instanceof EditText) {
                        focusEditText(dialog, (EditText) v);
                        break;
                    }
                }
            }
        }

        /**
         * Sizes and places the window from the current window bounds. It sets absolute values
         * rather than adjusting the current ones, so each call from show or checkContextState
         * follows the latest bounds and also repeats the EditText focus.
         */
        public void applyWindowLayout(CustomAlertDialog dialog) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            WindowMetrics metrics = dialog.getWindow().getWindowManager().getCurrentWindowMetrics();
            if (UiUtil.isLargeScreenMode(context)) {
                dialog.getWindow().setGravity(Gravity.CENTER);
                // On large screens, 108 dp is taken off the width, five eighths of the rest is
                // kept, and 48 dp is added. For example, with 2200 px bounds, 108 dp = 324 px and
                // 48 dp = 144 px: (2200 - 324) * 5 / 8 = 1172 after integer division, plus 144
                // gives 1316 px, centered with no vertical offset.
                int dialogWidth = (metrics.getBounds().width() - UiUtil.dpToPx(context, 108))
                        * 5 / 8 + UiUtil.dpToPx(context, 48);
                params.width = dialogWidth;
                params.y = 0;
                dialog.getWindow().setAttributes(params);
            } else {
                // On other screens, the window spans the bounds minus dialog_margin on each side
                // and sits at the bottom, lifted by one margin through params.y. For example, 1080
                // px bounds and a 48 px margin give a 984 px wide window 48 px above the bottom
                // edge.
                int margin = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin);
                int dialogWidth = metrics.getBounds().width() - margin * 2;
                params.width = dialogWidth;
                params.y = margin;
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setAttributes(params);
            }
            // The search starts at customView only, so EditTexts elsewhere in the layout are not
            // focused, and a null custom view does nothing.
            focusFirstEditText(dialog, customView);
        }


        /**
         * Static accessors through which the dialog reads the Builder's fields; each returns its
         * field directly.
         */
        public static Context getContext2(Builder builder) {
            return builder.context;
        }

        public static String getPositiveText(Builder builder) {
            return builder.positiveText;
        }

        public static int getStyle(Builder builder) {
            return builder.style;
        }


        public static String getNegativeText(Builder builder) {
            return builder.negativeText;
        }

        public static String getVerticalText1(Builder builder) {
            return builder.verticalText1;
        }

        public static String getVerticalText2(Builder builder) {
            return builder.verticalText2;
        }

        public static String getVerticalText3(Builder builder) {
            return builder.verticalText3;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static DialogInterface.OnClickListener getCancelListener(Builder builder) {
            return builder.cancelListener;
        }

        public static DialogInterface.OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        public static DialogInterface.OnClickListener getVerticalListener1(Builder builder) {
            return builder.verticalListener1;
        }

        public static DialogInterface.OnClickListener getVerticalListener2(Builder builder) {
            return builder.verticalListener2;
        }

        public static DialogInterface.OnClickListener getVerticalListener3(Builder builder) {
            return builder.verticalListener3;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static CharSequence[] getItems(Builder builder) {
            return builder.items;
        }

        public static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        public static SpannableStringBuilder getMessageSpannable(Builder builder) {
            return builder.messageSpannable;
        }

        public static View getCustomView(Builder builder) {
            return builder.customView;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static DialogInterface.OnClickListener getItemsListener(Builder builder) {
            return builder.itemsListener;
        }
    }

    /**
     * Looks the button up in the Builder's layout. BUTTON_NEUTRAL or any other value, as well as a
     * missing view, ends in a RuntimeException instead of a null return.
     */
    @Override
    public Button getButton(int whichButton) {
        Button button = null;
        View view = Builder.getView(builder);
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                button = view.findViewById(R.id.btn_negative);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                button = view.findViewById(R.id.btn_positive);
                break;
        }
        if (button == null) {
            throw new RuntimeException("Dialog button is null");
        }
        return button;
    }

    /**
     * Set list data to display
     */
    public final void setupItemList(Context context, View view) {
        // Shows the items in the list view. On a tap it dismisses and passes the tapped position
        // as which. The items listener is called without a null check, so it has to be set
        // whenever items are.
        ListView listView = view.findViewById(R.id.list_view);
        listView.setVisibility(View.VISIBLE);
        ItemAdapter adapter = new ItemAdapter(context, R.layout.select_dialog_item, android.R.id.text1, Builder.getItems(builder));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                dismiss();
                Builder.getItemsListener(builder).onClick(CustomAlertDialog.this, pos);
            }
        });
    }

    /**
     * Register the fold state observer and the configuration callbacks.
     */
    public final void registerObservers() {
        // Observes the settings key passed here only when SystemProp resolves it to a URI. The
        // Handler is bound to the calling thread's looper, so changes arrive there and lead to
        // checkContextState.
        Uri uri = SystemProp.getSettingsUri("hn_fold_screen_state");
        if (uri != null) {
            foldObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    checkContextState();
                }
            };
            getContext().getContentResolver().registerContentObserver(uri, true, foldObserver);
        }

        configCallbacks = new ConfigChangeCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                super.onConfigurationChanged(configuration);
                // Configuration changes act only when the Builder's context is an Activity, the
                // same case in which checkContextState does anything.
                if (Builder.getContext2(builder) instanceof Activity) {
                    checkContextState();
                }
            }
        };
        getContext().registerComponentCallbacks(configCallbacks);
    }

    /**
     * Shared by the observer, the configuration callbacks and window focus changes. For a
     * destroyed Activity it unregisters both watchers but leaves the fields set. For a live
     * Activity it re-applies the window layout only while the dialog is showing. A null or
     * non-Activity context does nothing.
     */
    public final void checkContextState() {
        Context context = Builder.getContext2(builder);
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                if (foldObserver != null) {
                    context.getContentResolver().unregisterContentObserver(foldObserver);
                }
                if (this.configCallbacks != null) {
                    context.unregisterComponentCallbacks(this.configCallbacks);
                }
            } else {
                if (isShowing()) {
                    builder.applyWindowLayout(this);
                }
            }
        }
    }

    /**
     * Saturation 0 turns the matrix into a grayscale filter, applied through a hardware layer on
     * the decor view so the whole window draws gray.
     */
    public void enableGrayscale() {
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Saturation 1 gives the identity color matrix, so this keeps a hardware layer but draws
     * colors unchanged, replacing any grayscale paint set before.
     */
    public void disableGrayscale() {
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * super runs first and cancels only if the dialog is cancelable. The cancel listener fires on
     * every back press either way, with BUTTON_POSITIVE as which.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Builder.getCancelListener(builder) != null) {
            Builder.getCancelListener(builder).onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Builds the content on first show, and the order matters. Cancelable is applied before
     * setupButtons, which may force it back to true. The custom view is added before the item
     * list, which hides the content frame again when items are present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = Builder.getView(builder);
        setContentView(view);
        setCancelable(Builder.isCancelable(builder));
        setCanceledOnTouchOutside(Builder.isCancelable(builder));

        // Both branches install a hardware-layer paint, so the window's colors follow
        // UiUtil.isGrayTheme2 each time the dialog is created.
        if (UiUtil.isGrayTheme2(getContext())) {
            enableGrayscale();
        } else {
            //Force to disable grayscale
            disableGrayscale();
        }

        TextView title = view.findViewById(R.id.tv_title);
        TextView message = view.findViewById(R.id.tv_message);

        title.setVisibility(TextUtils.isEmpty(Builder.getTitle(builder)) ? View.GONE : View.VISIBLE);
        // The message counts as present when either the plain text or the spannable is set.
        message.setVisibility(TextUtils.isEmpty(Builder.getMessage(builder)) && Builder.getMessageSpannable(builder) == null ? View.GONE : View.VISIBLE);
        message.setFocusable(false);
        message.setClickable(false);
        // A title with some content below it gets a bold title. The message view gets the plain
        // message, or the spannable when the plain message is empty.
        if (!TextUtils.isEmpty(Builder.getTitle(builder))
                && (!TextUtils.isEmpty(Builder.getMessage(builder)) || Builder.getMessageSpannable(builder) != null || Builder.getCustomView(builder) != null)) {
            title.setText(Builder.getTitle(builder));
            UiUtil.setBoldTypeface(title);
            message.setText(TextUtils.isEmpty(Builder.getMessage(builder)) ? Builder.getMessageSpannable(builder) : Builder.getMessage(builder));
        } else {
            int topSize = UiUtil.dpToPx(getContext(), 24);
            int padding = UiUtil.dpToPx(getContext(), 9);
            // With no title but a message, the message is centered with 24 dp above and 9 dp below
            // and takes the title's horizontal padding. A title alone, with no message and no
            // custom view, reaches the next branch and is centered at 16 sp with the same padding.
            // With neither title nor message, both views stay hidden.
            if (TextUtils.isEmpty(Builder.getTitle(builder)) && (!TextUtils.isEmpty(Builder.getMessage(builder)) || Builder.getMessageSpannable(builder) != null)) {
                //gone title shows message
                message.setPadding(title.getPaddingLeft(), topSize, title.getPaddingRight(), padding);
                message.setGravity(Gravity.CENTER);
                message.setText(TextUtils.isEmpty(Builder.getMessage(builder)) ? Builder.getMessageSpannable(builder) : Builder.getMessage(builder));
            } else if (!TextUtils.isEmpty(Builder.getTitle(builder)) && (TextUtils.isEmpty(Builder.getMessage(builder)) || Builder.getMessageSpannable(builder) == null)) {
                //gone message shows title
                title.setTextSize(16);
                title.setText(Builder.getTitle(builder));
                title.setPadding(title.getPaddingLeft(), topSize, title.getPaddingRight(), padding);
                title.setGravity(Gravity.CENTER);

            }
        }

        // Both action areas are set up for every dialog, and each hides itself when its texts are
        // empty.
        setupVerticalActions(view);
        setupButtons(view);

        FrameLayout contentLayout = view.findViewById(R.id.fl_content);

        // The custom view is added to the content frame directly, so it must not already have a
        // parent.
        if (Builder.getCustomView(builder) != null) {
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.addView(Builder.getCustomView(builder));
        }

        //Add data item list
        if (Builder.getItems(builder) != null) {
            // Items take precedence over a custom view: the frame is hidden again and the list
            // view shows in its place.
            contentLayout.setVisibility(View.GONE);
            setupItemList(getContext(), view);
        }

        // Registering here sets configCallbacks, so the onStart that follows the first onCreate
        // finds it non-null and does not register a second time.
        registerObservers();
    }

    /**
     * After a stop, onStop has nulled configCallbacks, and that null is the signal to register
     * both watchers again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.configCallbacks == null) {
            registerObservers();
        }
    }

    /**
     * Unregisters both watchers and clears the fields, so onStart re-registers them and
     * checkContextState skips the observer.
     */
    @Override
    public void onStop() {
        super.onStop();
        //Unregister the observers when the dialog stops.
        if (foldObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(foldObserver);
            foldObserver = null;
        }
        if (this.configCallbacks != null) {
            getContext().unregisterComponentCallbacks(this.configCallbacks);
            this.configCallbacks = null;
        }
    }

    /**
     * Each focus change re-checks the context, which re-applies the layout while the dialog is
     * showing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        checkContextState();
    }
}
