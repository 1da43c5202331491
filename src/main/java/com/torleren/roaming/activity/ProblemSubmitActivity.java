/*
 * A feedback form screen: the user picks one of eight categories, writes a description of 10 to
 * 200 characters, gives a phone number or email, may attach one image and may include up to two
 * log files, then submits everything through the service center controller. The fields problem,
 * imageUrl, logFiles and valid hold the form state that the listeners fill in and submitFeedback
 * reads. A submit click runs the offline and field checks, which clear valid on failure, and then
 * calls submitFeedback, which reads and resets that flag. The image is uploaded as soon as it is
 * picked, and imageUrl is set only when that upload succeeds.
 */
package com.torleren.roaming.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import app.databinding.ActivityProblemSubmitBinding;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.ServiceCenterController;
import com.torleren.masterbase.lite.util.IntentUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.roaming.RoamingManager;
import com.torleren.roaming.view.AnimRadioButton;

import listener.Callback;

import app.helpers.AppPrefs;
import app.helpers.FormatUtil;
import app.helpers.BaseRequestTask;
import app.helpers.ServiceDialogs;

import upload.ImageUploadUseCase;

import app.usecase.UseCase;
import app.usecase.UseCaseHandler;

import app.ui.CustomAlertDialog;
import app.ui.SymbolInputFilter;

import java.io.File;
import java.util.ArrayList;

public class ProblemSubmitActivity extends BaseActivity<ActivityProblemSubmitBinding> {
    /**
     * Starts true; the submit-click checks set it false, and submitFeedback reads it and sets it
     * back to true.
     */
    public boolean valid = true;
    public Uri imageUri;
    /**
     * Remote path returned by a successful image upload; the delete button sets it to null, and it
     * is sent with the feedback in whatever state it holds.
     */
    public String imageUrl;
    /**
     * Text of the chosen category, first taken from the EXTRA_PROBLEM intent extra and then
     * replaced on each radio check; while empty or null, the submit button stays disabled.
     */
    public String problem = "";
    /**
     * Absolute paths of the log files that exist, filled when the share checkbox is selected and
     * emptied when it is cleared.
     */
    public ArrayList<String> logFiles = new ArrayList<>();

    private void bindListeners() {
        binding.etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enforces a 200 character cap: pasting 230 characters cuts the text to the first
                // 200, and setText fires this watcher again with length 200, which updates the
                // counter; the cursor is moved to the end.
                if (s.length() <= 200) {
                    binding.tvTextNum.setText(String.valueOf(s.length()));
                } else {
                    String newString = s.toString().substring(0, 200);
                    binding.etQuestion.setText(newString);
                    binding.etQuestion.setSelection(newString.length());
                }
                // A red frame marks an empty description.
                if (s.length() > 0) {
                    binding.llSuggestion.setBackground(getDrawable(R.drawable.bg_gray_radius_12_normal));
                } else {
                    binding.llSuggestion.setBackground(getDrawable(R.drawable.bg_gray_radius_12_red));
                }
                // Ten characters is the minimum; reaching it hides the limit hint that a failed
                // submit shows, while below it only the counter turns to the error colour.
                if (s.length() >= 10) {
                    binding.tvTextNum.setTextColor(getColor(R.color.colorTextThird));
                    binding.tvLimit.setVisibility(View.INVISIBLE);
                } else {
                    binding.tvTextNum.setTextColor(getColor(R.color.colorError));
                }
                updateSubmitButton();
            }
        });

        binding.etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A red background marks an empty contact field, the same way the description is
                // marked.
                if (s.length() > 0) {
                    binding.etContact.setBackground(getDrawable(R.drawable.bg_button_radius_18));
                } else {
                    binding.etContact.setBackground(getDrawable(R.drawable.bg_gray_radius_18_red));
                }
                updateSubmitButton();
            }
        });
        binding.llPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
            }
        });

        binding.shareLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the checkbox; the log paths are captured at the moment it is selected,
                // not at submit time.
                binding.viewCheckbox.setSelected(!binding.viewCheckbox.isSelected());
                if (binding.viewCheckbox.isSelected()) {
                    collectLogFiles();
                } else {
                    logFiles.clear();
                }
            }
        });
        binding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the delete icon, drops the uploaded path and puts the placeholder image
                // back.
                setAttachmentVisibility(false);
                imageUrl = null;
                binding.ivPicture.setImageDrawable(getDrawable(R.drawable.iv_attachments));
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {
                // An offline device aborts before any field check, so valid is left as it was.
                if (!NetworkUtil.isOnline(ProblemSubmitActivity.this)) {
                    FormatUtil.showToast(R.string.default_request_server_fail);
                    return;
                }
                // All three checks run, so every missing field is marked red at once; any failure
                // makes submitFeedback return early and reset valid.
                if (binding.etContact.getText().length() == 0) {
                    binding.etContact.setBackground(getDrawable(R.drawable.bg_gray_radius_18_red));
                    valid = false;
                }
                if (TextUtils.isEmpty(problem)) {
                    binding.layoutRadioGroup.setBackground(getDrawable(R.drawable.bg_tran_radius_12_red));
                    valid = false;
                }
                if (binding.etQuestion.getText().length() < 10) {
                    binding.llSuggestion.setBackground(getDrawable(R.drawable.bg_gray_radius_12_red));
                    binding.tvLimit.setVisibility(View.VISIBLE);
                    valid = false;
                }
                submitFeedback();
            }
        });
    }

    /**
     * Enabled only when a category is set, the description has at least 10 characters and the
     * contact is not empty; for example, a chosen category with a 9 character description keeps
     * the button disabled.
     */
    public final void updateSubmitButton() {
        binding.btnSubmit.setEnabled(!TextUtils.isEmpty(problem) && binding.etQuestion.getText().length() >= 10 && binding.etContact.getText().length() > 0);
        binding.btnSubmit.setTextColor(getColor(binding.btnSubmit.isEnabled() ? R.color.colorButtonEmphasizeText : R.color.colorButtonEmphasizeTextDisable));

    }

    private void pickImage() {
        // On the first use the pref is false, so the statement dialog is shown and its confirm
        // button opens the picker; later calls open the picker directly. Request code 4000 is
        // matched in onActivityResult.
        if (AppPrefs.isAttachmentScreenshot()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 4000);
        } else {
            showAttachmentStatement();
        }
    }

    private void checkStoragePermission() {
        // The agreement dialog appears only when permissions are not allowed and the
        // usage-instructions pref is on; the picker then opens from its completion callback.
        if (!AppPrefs.isAllowPermissions() && AppPrefs.isPermissionUsageInstructions()) {
            ServiceDialogs.showAllServiceAgreement(this, new Callback() {
                @Override
                public void onComplete() {
                    pickImage();
                }
            });
        } else {
            pickImage();
        }
    }


    private void initViews() {
        setToolbarTitle(R.string.question_suggestion, binding.scrollView);
        if (toolbarLayout != null) {
            toolbarLayout.bindNestedScrollView(binding.scrollView);
        }
        binding.btnSubmit.setTextColor(getColor(R.color.colorButtonEmphasizeTextDisable));
        binding.etQuestion.setFilters(new InputFilter[]{new SymbolInputFilter()});
        // setupCategories may check a preselected button whose listener calls updateSubmitButton,
        // so the binding must already be inflated at this point.
        setupCategories();
        bindListeners();
    }

    @Override
    public ActivityProblemSubmitBinding inflateBinding(final LayoutInflater inflater) {
        return ActivityProblemSubmitBinding.inflate(inflater);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the bottom bar padding after configuration changes and, below, after fold
        // changes.
        binding.layoutBottomAction.applyPadding();
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        binding.layoutBottomAction.applyPadding();
    }

    public final void showAttachmentStatement() {
        new CustomAlertDialog.Builder(ProblemSubmitActivity.this).setTitle(R.string.attachment_statement).setMessage(R.string.attachment_content).setCancelable2(true).setVerticalAction1(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving the pref means later picks skip this dialog.
                AppPrefs.setAttachmentScreenshot(true);
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 4000);
            }
        }).show();
    }

    public final void collectLogFiles() {
        // Clearing first keeps repeated toggles from adding the same path twice; only the two
        // fixed file names in the app's external LogFile folder are checked, so the list ends with
        // 0 to 2 entries.
        logFiles.clear();
        String path = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + getPackageName() + "/files/LogFile").getAbsolutePath();
        File in = new File(path + File.separator + "Log_File1.txt");
        if (in.exists()) {
            logFiles.add(in.toString());
        }
        File in2 = new File(path + File.separator + "Log_File2.txt");
        if (in2.exists()) {
            logFiles.add(in2.toString());
        }
    }

    public void uploadImage(int requestCode, Uri uri) {
        imageUri = uri;
        showLoading3();
        try {
            // Decodes the full bitmap on the calling thread; any failure here lands in the catch,
            // which closes the loading dialog and logs.
            Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            UseCaseHandler.getInstance().execute(new ImageUploadUseCase(), new ImageUploadUseCase.Params(bm), new UseCase.Callback<ImageUploadUseCase.Result>() {
                @Override
                public void onError() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(ImageUploadUseCase.Result response) {
                    imageUrl = response.getPath();
                    dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            dismissLoadingDialog();
            LogUtil.e("ProblemSubmitActivity", "saveBitmap: " + e);
        }
    }


    public final void setAttachmentVisibility(boolean visible) {
        // Toggles only the delete icon; callers handle the preview image.
        binding.ivDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored.
        if (Activity.RESULT_OK != resultCode || null == data) {
            return;
        }
        if (requestCode == 4000) {
            if (data.getData() != null) {
                // The preview appears right away, before the upload finishes.
                binding.ivPicture.setImageURI(data.getData());
                setAttachmentVisibility(true);
                uploadImage(requestCode, data.getData());
            } else {
                LogUtil.i("ProblemSubmitActivity", "data.getData() == null");
            }
        }
    }

    public final void setupCategories() {
        // Removing the old children keeps repeated calls from duplicating the buttons.
        if (binding.radioGroup.getChildCount() > 0) {
            binding.radioGroup.removeAllViews();
        }

        ArrayList<String> categories = new ArrayList<>();
        categories.add(getString(R.string.question_category1));
        categories.add(getString(R.string.question_category2));
        categories.add(getString(R.string.question_category3));
        categories.add(getString(R.string.question_category4));
        categories.add(getString(R.string.question_category5));
        categories.add(getString(R.string.question_category6));
        categories.add(getString(R.string.question_category7));
        categories.add(getString(R.string.question_category8));

        // Button ids are the list indices 0 to 7, so -1 means no category is preselected.
        int checkedId = -1;
        // problem keeps the extra's value even when no category text matches it exactly.
        problem = IntentUtil.getStringExtra(getIntent(), "EXTRA_PROBLEM");
        for (int i = 0; i < categories.size(); i++) {
            AnimRadioButton radioButton = (AnimRadioButton) getLayoutInflater().inflate(R.layout.layout_item_question_category, null);
            radioButton.setId(i);
            radioButton.setText(categories.get(i));
            if (TextUtils.equals(problem, categories.get(i))) {
                checkedId = radioButton.getId();
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a newly checked button updates the state; the uncheck of the old button
                    // is ignored.
                    if (isChecked) {
                        problem = buttonView.getText().toString();
                        updateSubmitButton();
                        // Clears the red frame that a failed submit may have set.
                        binding.layoutRadioGroup.setBackgroundColor(getColor(R.color.colorWindowBackground));
                    }
                }
            });
            binding.radioGroup.addView(radioButton);
        }
        if (checkedId >= 0) {
            // check() fires the listener, which sets problem and refreshes the button.
            binding.radioGroup.check(checkedId);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void submitFeedback() {
        // A failed input check skips this attempt and re-arms the flag for the next one
        if (!valid) {
            valid = true;
            return;
        }
        // The contact must be a valid mobile number or a valid email; otherwise it is marked red
        // and a toast is shown, and valid stays true.
        if (!ValidationUtil.isValidMobile(binding.etContact.getText().toString()) && !ValidationUtil.isValidEmail(binding.etContact.getText().toString())) {
            binding.etContact.setBackground(getDrawable(R.drawable.bg_gray_radius_18_red));
            FormatUtil.showToast(R.string.contact_information_is_wrong);
            return;
        }

        // The loading dialog stays up until handleFailure or onSuccess2 closes it; on success the
        // screen shows a toast and finishes.
        showLoading3();
        ServiceCenterController serviceCenter = RoamingManager.getServiceCenterController();
        new BaseRequestTask<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean handleFailure(BaseResponse response) {
                dismissLoadingDialog();
                return super.handleFailure(response);
            }

            @Override
            public void onSuccess2(BaseResponse response) {
                FormatUtil.showToast(getString(R.string.problem_submit_success));
                dismissLoadingDialog();
                finish();
            }

            @Override
            public BaseResponse request() {
                // The field values are read when the request runs, and two empty strings fill the
                // positional arguments after the description.
                return serviceCenter.uploadFeedback(binding.etQuestion.getText().toString(), "", "", binding.etContact.getText().toString(), problem, imageUrl, logFiles);
            }
        }.execute();
    }
}
