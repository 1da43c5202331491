/*
 * Guide screen showing three image banners: the first with three images and the other two with two
 * each, all picked from one image set in large-screen mode and another otherwise. loadGuideImages
 * rebuilds all three banners with new adapters. It runs on creation, on every configuration
 * change, and on fold changes that leave the device folded.
 */
package com.torleren.roaming.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.banner.GuideBannerAdapter;

import app.databinding.ActivityNewUserGuideBinding;

import com.hihonor.redteamobile.roaming.R;

import app.helpers.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class NewUserGuideActivity extends BaseActivity<ActivityNewUserGuideBinding> {

    @Override
    public ActivityNewUserGuideBinding inflateBinding(LayoutInflater inflater) {
        return ActivityNewUserGuideBinding.inflate(inflater);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadGuideImages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.new_user_guide,
                binding.scrollView);
        loadGuideImages();
    }

    private void loadGuideImages() {
        // Holds the large-screen result despite its name; this one value picks the images for all
        // three banners, so the sets are never mixed.
        boolean isFoldScreenFolded = UiUtil.isLargeScreenMode(this);
        List<Integer> bannerList = new ArrayList<>();
        if (isFoldScreenFolded) {
            bannerList.add(R.drawable.iv_fold_new_user_guide1);
            bannerList.add(R.drawable.iv_fold_new_user_guide2);
            bannerList.add(R.drawable.iv_fold_new_user_guide3);
        } else {
            bannerList.add(R.drawable.iv_new_user_guide1);
            bannerList.add(R.drawable.iv_new_user_guide2);
            bannerList.add(R.drawable.iv_new_user_guide3);
        }

        // Each banner gets a fresh adapter and this activity as lifecycle owner before its images;
        // the count passed is the list size.
        binding.viewBanner1.setAdapter(new GuideBannerAdapter());
        binding.viewBanner1.setLifecycleOwner(this);
        binding.viewBanner1.setImages(bannerList, bannerList.size());

        bannerList = new ArrayList<>();
        if (isFoldScreenFolded) {
            bannerList.add(R.drawable.iv_fold_new_user_guide4);
            bannerList.add(R.drawable.iv_fold_new_user_guide5);
        } else {
            bannerList.add(R.drawable.iv_new_user_guide4);
            bannerList.add(R.drawable.iv_new_user_guide5);
        }

        binding.viewBanner2.setAdapter(new GuideBannerAdapter());
        binding.viewBanner2.setLifecycleOwner(this);
        binding.viewBanner2.setImages(bannerList, bannerList.size());

        bannerList = new ArrayList<>();
        if (isFoldScreenFolded) {
            bannerList.add(R.drawable.iv_fold_new_user_guide6);
            bannerList.add(R.drawable.iv_fold_new_user_guide7);
        } else {
            bannerList.add(R.drawable.iv_new_user_guide6);
            bannerList.add(R.drawable.iv_new_user_guide7);
        }

        binding.viewBanner3.setAdapter(new GuideBannerAdapter());
        binding.viewBanner3.setLifecycleOwner(this);
        binding.viewBanner3.setImages(bannerList, bannerList.size());
    }

    @Override
    public void onFoldScreenChanged() {
        super.onFoldScreenChanged();
        // Reload happens here only when the fold check reports folded; other fold changes leave
        // the banners as they are.
        if (UiUtil.isFoldScreenFolded(this)) {
            loadGuideImages();
        }
    }

}
