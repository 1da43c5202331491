package app.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.torleren.roaming.Behind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import upload.ImageUploadUseCase;

/**
 * The use-case scheduler runs a use case on its pool and answers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCaseHandlerTest {

    @Test
    public void imageUploadRunsOnThePoolAndAnswersOnTheMainThread() throws Exception {
        Behind.setUp(RuntimeEnvironment.getApplication());
        List<String> paths = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        UseCaseHandler.getInstance().execute(new ImageUploadUseCase(),
                new ImageUploadUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)),
                new UseCase.Callback<ImageUploadUseCase.Result>() {
                    @Override
                    public void onSuccess(ImageUploadUseCase.Result response) {
                        paths.add(response.getPath());
                        threads.add(Thread.currentThread());
                    }

                    @Override
                    public void onError() {
                        paths.add(null);
                    }
                });
        for (int i = 0; i < 100 && paths.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, paths.size());
        assertTrue(new File(paths.get(0)).length() > 0);
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
