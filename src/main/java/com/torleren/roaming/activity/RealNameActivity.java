/*
 * Lets the user pick one of four identity document types, photograph the document with the camera
 * and submit the photo for real-name recognition. A tap on a type sets mSelect, and updatePassPort
 * turns it into the mType code. A tap on the photo area goes through the agreement and camera
 * dialogs to openCamera, whose result fills the preview and enables submit. Submitting decodes the
 * photo at mUri and uploads it through ImageUploadUseCase. When offline it then saves the type and
 * image path to preferences; when online it sends them to the server with uploadRealNameInfo, and
 * both routes mark the result and send the same local broadcast.
 */
package com.torleren.roaming.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.RealNameBinding;
import app.helpers.AppPrefs;
import app.helpers.BaseRequestTask;
import app.helpers.FormatUtil;
import app.helpers.Navigator;
import app.helpers.ServiceDialogs;
import app.ui.CustomAlertDialog;
import app.ui.PassPortPopup;
import app.usecase.UseCase;
import app.usecase.UseCaseHandler;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.roaming.RoamingManager;

import upload.ImageUploadUseCase;

import app.broadcast.LocalBroadcast;

import java.io.IOException;

public class RealNameActivity extends BaseActivity<RealNameBinding> implements View.OnClickListener {
    /**
     * Content Uri of the MediaStore entry the camera writes to; set by openCamera and read by
     * onActivityResult and submitIdentificationImage.
     */
    public Uri mUri;
    /**
     * Server path returned by the image upload, sent together with mType or saved for a later
     * upload when offline.
     */
    public String mImagePath;
    /**
     * Document type code derived from mSelect by updatePassPort, which initViews calls, so it
     * holds the entry-permit code from the start.
     */
    public String mType;
    /**
     * Currently chosen document type, one of the four values below; it starts at 1, the entry
     * permit.
     */
    public int mSelect = 1;
    /**
     * The four type values must stay 1 to 4, because updatePassPort and showPassPort switch on
     * those literals rather than on these fields.
     */
    public int mEntryPermit = 1;
    public int mChinaPassport = 2;
    public int mHongKongIdCard = 3;
    public int mInternationalPassport = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }


    private void initViews() {
        setToolbarTitle(getString(R.string.hong_kong_real_name));
        if (toolbarLayout != null) {
            toolbarLayout.bindNestedScrollView(binding.scrollView);
        }
        // Runs before the listeners are set so the default selection is highlighted and mType is
        // filled before any click.
        updatePassPort();
        binding.pass1.setOnClickListener(this);
        binding.pass2.setOnClickListener(this);
        binding.pass3.setOnClickListener(this);
        binding.pass4.setOnClickListener(this);
        binding.rlPic.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        // Submit keeps the disabled text color until onActivityResult receives a photo and
        // switches it to the normal color.
        binding.btnSubmit.setTextColor(getColor(R.color.colorButtonEmphasizeTextDisable));
        binding.tvReferenceExample.setOnClickListener(this);

        binding.tvDocumentsType.setMovementMethod(LinkMovementMethod.getInstance());

        String precautions = getString(R.string.type_precautions);
        SpannableStringBuilder textPrecautions = new SpannableStringBuilder();
        textPrecautions.append(precautions);
        String prompt = getString(R.string.type_precautions_light);
        // The search is case-insensitive because both strings are lowered, and the index found in
        // the lowered text is used on the original text; for example, a match at 8 with a
        // 6-character prompt styles characters 8 to 13.
        int start = precautions.toLowerCase().indexOf(prompt.toLowerCase());
        textPrecautions.setSpan(new ForegroundColorSpan(getColor(R.color.real_name_tv_color)), start, start + prompt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textPrecautions.setSpan(new TypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)), start, start + prompt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvDocumentsType.setText(textPrecautions);

        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod, so this is
        // needed for the customer-service link to work.
        binding.tvDocumentsTypeHelp.setMovementMethod(LinkMovementMethod.getInstance());
        String tvHelp = getString(R.string.type_of_certificate_help);
        SpannableStringBuilder spawnHelp = new SpannableStringBuilder();
        spawnHelp.append(tvHelp);
        String txtHelp = getString(R.string.online_customer_service);
        // Case-sensitive lookup; when the phrase is absent startHelp is -1, and the guard below
        // leaves the help text unstyled and not clickable.
        int startHelp = tvHelp.indexOf(txtHelp);
        ClickableSpan spawnClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Navigator.openCustomerService(RealNameActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the accent color from the ForegroundColorSpan but drops the underline a
                // ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        };
        if (startHelp >= 0) {
            spawnHelp.setSpan(new ForegroundColorSpan(getColor(R.color.colorAccent)), startHelp, startHelp + txtHelp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spawnHelp.setSpan(spawnClickSpan, startHelp, startHelp + txtHelp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        binding.tvDocumentsTypeHelp.setText(spawnHelp);
    }

    /**
     * The service agreement comes first only when permissions were not yet allowed and usage
     * instructions are required; otherwise this goes straight to the camera statement dialog.
     */
    private void checkCameraPermission() {
        if (!AppPrefs.isAllowPermissions()) {
            if (AppPrefs.isPermissionUsageInstructions()) {
                ServiceDialogs.showAllServiceAgreement(this, () -> showCameraPermissionDialog());
                return;
            }
        }
        showCameraPermissionDialog();
    }

    private void showCameraPermissionDialog() {
        // The flag is stored by openCamera after a grant, so the statement dialog appears only
        // until the first granted camera request.
        if (AppPrefs.isCameraPermission()) {
            openCamera();
            return;
        }
        new CustomAlertDialog.Builder(this)
                .setTitle(R.string.real_name_statement)
                .setMessage(R.string.real_name_camera_content)
                .setPositiveButton(R.string.agree, (dialogInterface, i) -> {
                    openCamera();
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();
    }

    private void openCamera() {
        // Nothing happens when the runtime permission is denied; the user can tap the photo area
        // again.
        requestPermissionsWithCallback(new String[]{Manifest.permission.CAMERA}, granted -> {
            if (granted) {
                //拍照意图
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Inserting a MediaStore row first gives the camera a Uri to write the full-size
                // image to, and the current milliseconds in the name give each capture a distinct
                // file name.
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, String.format("%s.jpg", TimeUtil.currentTimeMillis()));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The insert can return null; onActivityResult checks for that and shows a failure
                // toast instead of a preview.
                mUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                //相机缓存文件
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                AppPrefs.setCameraPermission(true);
                //进入相机
                startActivityForResult(captureIntent, 3004);
            }
        });
    }

    @Override
    public RealNameBinding inflateBinding(LayoutInflater inflater) {
        return RealNameBinding.inflate(inflater);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3004 is the request code openCamera passes to startActivityForResult; a cancelled
        // capture leaves the previous preview and button state unchanged.
        if (requestCode == 3004) {
            if (resultCode == RESULT_OK) {
                if (mUri == null) {
                    FormatUtil.showToast(getString(R.string.picture_upload_fail));
                    return;
                }
                // Hides the placeholder, shows the photo read back from mUri, then enables
                // submission.
                binding.llPassPort.setVisibility(View.GONE);
                binding.ivPassPort.setImageURI(mUri);
                binding.btnSubmit.setEnabled(true);
                binding.btnSubmit.setTextColor(getColor(R.color.colorButtonEmphasizeText));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The type buttons only change mSelect and refresh the view; the photo does not depend on
        // the type, which matters only once submit reads mType.
        switch (v.getId()) {
            case R.id.pass_port_1:
                mSelect = mEntryPermit;
                updatePassPort();
                break;
            case R.id.pass_port_2:
                mSelect = mChinaPassport;
                updatePassPort();
                break;
            case R.id.pass_port_3:
                mSelect = mHongKongIdCard;
                updatePassPort();
                break;
            case R.id.pass_port_4:
                mSelect = mInternationalPassport;
                updatePassPort();
                break;

            case R.id.rl_pic:
                checkCameraPermission();
                break;

            case R.id.btn_submit:
                submitIdentificationImage();
                break;

            case R.id.tv_Reference_example:
                showPassPort();
                break;
        }
    }

    public void submitIdentificationImage() {
        // The loading dialog stays up through the image upload and, when online, through
        // uploadRealNameInfo, whose callbacks dismiss it.
        showLoading2(R.string.document_identification);
        try {
            // Reads the whole captured image from mUri into memory; an IOException here ends the
            // attempt with a failure toast.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
            UseCaseHandler.getInstance().execute(new ImageUploadUseCase(),
                    new ImageUploadUseCase.Params(bitmap),
                    new UseCase.Callback<ImageUploadUseCase.Result>() {
                        @Override
                        public void onSuccess(ImageUploadUseCase.Result result) {
                            mImagePath = result.getPath();
                            // Connectivity is checked only after the image upload succeeded:
                            // offline, the type and path are stored with the needs-upload flag and
                            // the screen finishes without a server call; online, they go to the
                            // server at once.
                            if (!NetworkUtil.isNetworkAvailable(RealNameActivity.this)) {
                                PrefSettings.get(RoamingManager.context).saveRealNameIdType(mType);
                                PrefSettings.get(RoamingManager.context).saveRealNameImagePath(mImagePath);
                                PrefSettings.get(RoamingManager.context).setHongKongRealNameResult(true);
                                PrefSettings.get(RoamingManager.context).setNeedToUploadRealNameData(true);
                                // Same action as in onRecognitionPassed, so listeners get the
                                // real-name update on either route.
                                Intent intent = new Intent("redtea.realname.recognize.update");
                                LocalBroadcast.getInstance(RoamingManager.context).sendBroadcast(intent);
                                FormatUtil.showToast(getString(R.string.real_name_info_submit_success));
                                finish();
                            } else {
                                uploadRealNameInfo();
                            }
                        }

                        @Override
                        public void onError() {
                            // A failed upload keeps the screen and the photo, so the user can
                            // press submit again.
                            LogUtil.i("RealNameActivity", "Failed to save picture");
                            FormatUtil.showToast(R.string.identification_submit_failed);
                            dismissLoadingDialog();
                        }
                    });
        } catch (IOException e) {
            dismissLoadingDialog();
            FormatUtil.showToast(R.string.identification_submit_failed);
            e.printStackTrace();
        }
    }

    public final void updatePassPort() {
        // Exactly one of the four markers is selected, the one whose value equals mSelect.
        binding.n1.setSelected(mSelect == mEntryPermit);
        binding.n2.setSelected(mSelect == mChinaPassport);
        binding.n3.setSelected(mSelect == mHongKongIdCard);
        binding.n4.setSelected(mSelect == mInternationalPassport);

        switch (mSelect) {
            case 1:
                mType = "EXIT_ENTRY_PERMIT_TO_HK";
                binding.tvReferenceExample.setVisibility(View.VISIBLE);
                break;
            case 2:
                mType = "CHINA_PASSPORT";
                binding.tvReferenceExample.setVisibility(View.VISIBLE);
                break;
            case 3:
                mType = "HONG_KONG_IDENTITY_CARD";
                binding.tvReferenceExample.setVisibility(View.VISIBLE);
                break;
            case 4:
                mType = "INTERNATIONAL_PASSPORT";
                // The international passport has no sample image, so the reference link is hidden
                // and showPassPort does nothing for this type.
                binding.tvReferenceExample.setVisibility(View.GONE);
                break;

        }

    }

    public final void showPassPort() {
        // Types 1 to 3 each open the popup anchored on the reference link with their own sample
        // image and set a half-transparent status bar behind it.
        switch (mSelect) {
            case 1:
                new PassPortPopup(this).showPassPort(binding.tvReferenceExample, R.drawable.iv_pass_port_1);
                getWindow().setStatusBarColor(getColor(R.color.half_transparent));
                break;
            case 2:
                new PassPortPopup(this).showPassPort(binding.tvReferenceExample, R.drawable.iv_pass_port_2);
                getWindow().setStatusBarColor(getColor(R.color.half_transparent));
                break;
            case 3:
                new PassPortPopup(this).showPassPort(binding.tvReferenceExample, R.drawable.iv_pass_port_3);
                getWindow().setStatusBarColor(getColor(R.color.half_transparent));
                break;
            case 4:
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void uploadRealNameInfo() {
        // Sends mType and mImagePath as they are when the request runs; updatePassPort and the
        // upload callback must have set both by then.
        OrderController orderController = RoamingManager.getOrderController();
        new BaseRequestTask<BaseResponse>(BaseResponse.class) {
            @Override
            public BaseResponse request() {
                return orderController.uploadRealNameInfo(mType, mImagePath);
            }

            @Override
            public void onSuccess2(BaseResponse model) {
                dismissLoadingDialog();
                onRecognitionPassed();
            }

            @Override
            public boolean handleFailure(BaseResponse model) {
                dismissLoadingDialog();
                // The server message RT_ERROR_610 is handled like a success and leads to the same
                // pass screen; any other failure shows a toast and stays on this screen.
                if (TextUtils.equals(model.msg, "RT_ERROR_610")) {
                    onRecognitionPassed();
                } else {
                    FormatUtil.showToast(R.string.identification_submit_failed);
                }
                return super.handleFailure(model);
            }
        }.execute();
    }

    /**
     * Shared success step: marks the result in preferences, broadcasts the update and opens the
     * pass screen, without finishing this activity.
     */
    public final void onRecognitionPassed() {
        PrefSettings.get(RoamingManager.context).setHongKongRealNameResult(true);
        Intent intent = new Intent("redtea.realname.recognize.update");
        LocalBroadcast.getInstance(RoamingManager.context).sendBroadcast(intent);
        Intent intentRealName = new Intent(this, RealNamePassActivity.class);
        startActivity(intentRealName);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom action bar padding is recomputed whenever the configuration or the fold state
        // changes.
        binding.layoutBottomAction.applyPadding();
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        binding.layoutBottomAction.applyPadding();
    }
}
