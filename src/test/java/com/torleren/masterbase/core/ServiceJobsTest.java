package com.torleren.masterbase.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.torleren.masterbase.core.common.FileConstant;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.remote.model.UpdateVersionResponse;
import com.torleren.roaming.RoamingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.helpers.GrayThemeSync;
import standin.server.Backend;

/**
 * The service jobs against the stand-in backend: real-name verification, problem submission and
 * the app's configs (update check, gray theme, advertisements), through the controllers the
 * screens call.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** RealNameActivity's upload: a document picture passes, anything else is refused. */
    @Test
    public void realNameVerification() throws Exception {
        Backend backend = ServerJobs.start();
        assertTrue(ServerJobs.register());
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "id.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        assertTrue(RoamingManager.getOrderController().uploadRealNameInfo("PASSPORT", picture.getPath()).success);
        File text = new File(app.getCacheDir(), "id.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        assertEquals("REAL_NAME_FAILED", RoamingManager.getOrderController().uploadRealNameInfo("PASSPORT", text.getPath()).errorCode);

        List<JsonObject> checks = backend.reports.get("realName");
        JsonObject passed = checks.get(checks.size() - 2).getAsJsonObject("report");
        assertEquals("PASSPORT", passed.get("idType").getAsString());
        assertEquals(12, passed.get("imageSize").getAsInt());
        assertEquals("SUCCESS", passed.get("status").getAsString());
        assertEquals("FAILED", checks.get(checks.size() - 1).getAsJsonObject("report").get("status").getAsString());
    }

    /** ProblemSubmitActivity's upload: the text, the contact, the kind of problem and the logs. */
    @Test
    public void problemSubmission() throws Exception {
        Backend backend = ServerJobs.start();
        assertTrue(ServerJobs.register());
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roaming.log");
        Files.write(log.toPath(), "log line".getBytes());
        assertTrue(RoamingManager.serviceCenterController.uploadFeedback("No data in Japan", "", "", "me@mail.example",
                "NETWORK", "", new ArrayList<>(Collections.singletonList(log.getPath()))).success);
        List<JsonObject> feedback = backend.reports.get("feedback");
        JsonObject sent = feedback.get(feedback.size() - 1).getAsJsonObject("report");
        assertEquals("No data in Japan", sent.get("content").getAsString());
        assertEquals("NETWORK", sent.get("feedBackCategory").getAsString());
        assertEquals("me@mail.example", sent.get("email").getAsString());
        assertEquals(8, sent.getAsJsonObject("attachments").get("logFile0").getAsInt());
    }

    /** The update check, the gray theme of the day and the home banners. */
    @Test
    public void updateGrayThemeAndAdvertisements() throws Exception {
        ServerJobs.start();
        assertTrue(ServerJobs.register());
        UpdateVersionResponse update = RoamingManager.getAppController().requestCheckVersion();
        assertTrue(update.success);
        assertEquals("12.1.0.300", update.getLatestVersion());

        Application app = RuntimeEnvironment.getApplication();
        boolean grayToday = new SimpleDateFormat("MM-dd").format(new Date()).matches("04-04|12-13");
        PrefSettings.get(app).saveGrayTheme(!grayToday);
        GrayThemeSync.refreshGrayTheme(app);
        assertTrue(ServerJobs.await(() -> PrefSettings.get(app).isGrayTheme() == grayToday));

        CacheUtil cache = CacheUtil.getInstance(app);
        RoamingManager.fetchAdvertisements(false);
        assertTrue(ServerJobs.await(() -> cache.get(FileConstant.KEY_BANNER) != null));
        assertTrue(cache.get(FileConstant.KEY_BANNER).contains("banner-"));
        assertFalse(RoamingManager.getAppController().loadV2Advertisement().getAdvertisements().isEmpty());
    }
}
