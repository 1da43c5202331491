package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resource.Resource;

import options.Options;

import bytes.BytesResource;

import gif.GifDrawable;

import util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Nullable
    @Override
    public Resource<byte[]> transcode(
            @NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        // Copies the GIF's backing buffer into a new array. The input resource is not recycled
        // here.
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
