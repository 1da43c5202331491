package image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resource.Resource;

import options.Options;

import bitmap.BitmapDrawableEncoder;

import util.ResourceUtil;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {

    public final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        // A null Resources fails here at construction rather than on the first transcode.
        this.resources = ResourceUtil.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        // The bitmap resource is handed on as is; it is not copied or recycled here.
        return BitmapDrawableEncoder.obtain(resources, toTranscode);
    }
}
