/*
 * Copies files out of the app's assets and reads a version number stored inside an asset. A copy
 * streams the asset into savedPath + fileName, either on the caller's thread or on a new thread.
 * The version read takes bytes 60 to 63 of the asset's first 64 bytes. Failures are logged and not
 * thrown.
 */
package app.fendevex;

import android.content.Context;
import android.content.res.AssetManager;

import com.torleren.masterbase.lite.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

public class AssetUtil {
    public final static String TAG = "b";
    public final AssetManager assetManager;

    public AssetUtil(Context context) {
        assetManager = context.getAssets();
    }


    /**
     * 将assets中的文件copy到指定目录下
     */
    public void copyFile2(final String filePath, final String fileName, final String savedPath) {
        LogUtil.i(TAG, String.format("copyFile(fileName: %s) start", fileName));
        InputStream is = null;
        OutputStream os = null;
        try {
            // The target path is a plain concatenation, so savedPath must end with a separator for
            // the file to land inside that directory.
            String str = savedPath + fileName;
            File file = new File(str);
            // An existing target is deleted first, so the copy starts from an empty file.
            if (file.exists()) {
                file.delete();
            }

            File directory = new File(savedPath);
            if (!directory.exists()) {
                // mkdir creates only the last directory level; if a parent is missing, opening the
                // output stream below throws and the error is logged.
                directory.mkdir();
            }

            is = assetManager.open(filePath);

            os = new FileOutputStream(str);
            byte[] bs = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop; data moves in 1 KB chunks.
            while ((count = is.read(bs)) > 0) {
                os.write(bs, 0, count);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFile() ", e);
        } finally {
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "copyFile() ", e);
            }
        }
        LogUtil.i(TAG, String.format("copyFile(fileName: %s) end", fileName));
    }

    /**
     * Starts a new thread on each call and returns at once; the caller gets no signal when the
     * copy finishes.
     */
    public void copyFileOnThread2(final String filePath, final String fileName, final String savedPath) {
        LogUtil.i(TAG, "copyFileOnThread() ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyFile2(filePath, fileName, savedPath);
            }
        }).start();
    }

    /**
     * Returns oldVersion when the asset cannot be opened or read. Bytes 60 to 63 are read as a
     * big-endian int, ByteBuffer's default order; e.g. 00 00 01 02 gives 258.
     */
    public int readAssetVersion(String assetFileName, int oldVersion) {
        InputStream inputStream = null;
        byte[] buf = new byte[64];
        int newVersion = oldVersion;
        try {
            inputStream = assetManager.open(assetFileName);
            // A single read may return fewer than 64 bytes; unfilled positions stay zero, and the
            // count is only logged.
            final int readResult = inputStream.read(buf, 0, buf.length);
            LogUtil.i(TAG, "assetFileInputStream.read result: " + readResult);

            byte[] version = new byte[]{0, 0, 0, 0};
            for (int i = 60; i < 64; ++i) {
                version[i - 60] = buf[i];
            }
            ByteBuffer wrapped = ByteBuffer.wrap(version);
            newVersion = wrapped.getInt();
            LogUtil.i(TAG, String.format(Locale.ENGLISH, "assetFileName: %s, version: %d", assetFileName, newVersion));
        } catch (Exception e) {
            LogUtil.e(TAG, "assetFileInputStream.read" + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "assetFileInputStream.close" + e.getMessage());
            }
        }
        return newVersion;
    }
}
