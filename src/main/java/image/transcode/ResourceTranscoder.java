package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resource.Resource;

import options.Options;

/**
 * Converts a resource of type Z into R. Implementations may return null.
 */
public interface ResourceTranscoder<Z, R> {

    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
