/*
 * Identity transcoder that returns the input resource unchanged, shared as one untyped instance.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {

    public static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        // The unchecked cast holds for every Z because the instance has no state and transcode
        // only returns its argument.
        return (ResourceTranscoder<Z, Z>) INSTANCE;
    }

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        return toTranscode;
    }
}
