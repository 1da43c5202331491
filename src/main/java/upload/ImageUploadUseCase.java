package upload;

import android.graphics.Bitmap;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.roaming.RoamingManager;

import java.io.File;
import java.io.FileOutputStream;

import app.usecase.UseCase;

/**
 * Saves a picture that is to be uploaded as a JPEG file in the app's files directory and reports
 * the file's path; the request that uploads it reads the file from there.
 */
public class ImageUploadUseCase extends UseCase<ImageUploadUseCase.Params, ImageUploadUseCase.Result> {

    @Override
    public void executeUseCase(Params params) {
        File dir = new File(RoamingManager.context.getFilesDir(), "upload");
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!params.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    throw new java.io.IOException("compress failed");
                }
            }
            getCallback().onSuccess(new Result(file.getAbsolutePath()));
        } catch (Exception e) {
            LogUtil.e("ImageUploadUseCase", "save image: " + e);
            getCallback().onError();
        }
    }

    public static final class Params implements UseCase.RequestValues {
        public final Bitmap bitmap;

        public Params(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public static final class Result implements UseCase.ResponseValue {
        public final String path;

        public Result(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
