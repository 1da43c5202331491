/*
 * Sends log messages both to logcat and to a pair of rotating text files on external storage,
 * gated by a static level. Each public logger checks the level, drops empty messages, logs to
 * logcat with a prefixed tag, then hands a file write to ThreadManager. write2File is
 * synchronized, so writes from different threads do not interleave. initLog must run with a
 * Context to raise the level from a setting; until then the default level applies.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.BaseRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

    /**
     * Levels are ordered ints compared with > and >=, so a new level must be placed by its value.
     */
    public static final int DISABLE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    /**
     * Starts at INFO (2): isLoggable is true since 2 > 0, but isWarnLog is false since 2 < 3, so
     * w() stays silent until initLog raises the level.
     */
    private static int mode = INFO;

    private static final String FILE_PATH = new File(Environment.getExternalStorageDirectory(),
            "/Android/data/com.hihonor.torleren.roaming/files/LogFile").getAbsolutePath();
    private static final String FILE_NAME_1 = "Log_File1.txt";
    private static final String FILE_NAME_2 = "Log_File2.txt";
    /**
     * Selects which of the two files receives writes; only write2File flips it, and it is back on
     * the first file each time the process starts.
     */
    private static boolean isFile1 = true;
    /**
     * 1 MiB, i.e. 1048576 bytes; a file rotates only once its size exceeds this, so each file can
     * grow slightly past it.
     */
    private static final long FILE_MAX_SIZE = 1024 * 1024;
    private static final String LOGTYPE_V = "V";
    private static final String LOGTYPE_D = "D";
    private static final String LOGTYPE_I = "I";
    private static final String LOGTYPE_W = "W";
    private static final String LOGTYPE_E = "E";
    /**
     * mkdir creates only the last path segment, so this succeeds only when the parent directories
     * already exist.
     */
    public static void createFile() {
        File file = new File(FILE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.d(LogUtil.getTag(tag), msg);
            writeLog2File(tag,msg,LOGTYPE_D);
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.e(LogUtil.getTag(tag), msg);
            writeLog2File(tag,msg,LOGTYPE_E);
        }
    }

    public static String formatString(String tag, String msg) {
        String temp = tag;
        if (null == temp) {
            temp = "null";
        }
        String temp2 = msg;
        if (null == temp2) {
            temp2 = "";
        }
        return String.format("[%s] , %s", temp, temp2);
    }

    public static String getTag(String tag) {
        return "RTRoaming_" + tag;
    }

    public static void i(String tag, String msg) {
        if (isLoggable()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            Log.i(LogUtil.getTag(tag), msg);
            writeLog2File(tag,msg,LOGTYPE_I);
        }
    }

    private static void initEnableCustomLog(Context context) {
        // Reads an integer setting with default 0; only the value 1 changes anything, raising mode
        // to WARN so w() messages are also emitted.
        int enableCustomLog = SystemProp.getSettingsGlobalInt(context, "redtea_roaming_log", 0);
        if (enableCustomLog == 1) {
            mode = WARN;
            Log.i("LogUtil", "initLog: DEBUG by REDTEA_ROAMING_LOG");
        }
    }

    public static void initLog(Context context) {
        initEnableCustomLog(context);
    }

    public static boolean isLoggable() {
        return mode > DISABLE;
    }

    public static boolean isWarnLog() {
        return mode >= WARN;
    }

    public static void printStackTrace(String tag, String msg, String stackMessage) {
        if (isLoggable()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // Unlike the other loggers this passes the raw tag without the getTag prefix; the
            // Throwable carries stackMessage and the current call stack to logcat, while the file
            // gets msg alone.
            Log.d(tag, msg, new Throwable(stackMessage));
            writeLog2File(tag,msg,LOGTYPE_D);
        }
    }

    /**
     * Logs at info level regardless of the current mode.
     */
    public static void s(String tag, String msg) {
        // There is no level check here, so these messages reach logcat and the file even when mode
        // is DISABLE.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Log.i(LogUtil.getTag(tag), msg);
        writeLog2File(tag,msg,LOGTYPE_I);
    }

    public static void v(String tag, String msg) {
        if (isLoggable()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.v(LogUtil.getTag(tag), msg);
            writeLog2File(tag,msg,LOGTYPE_V);
        }
    }

    public static void w(String tag, String msg) {
        // Uses isWarnLog rather than isLoggable, so warnings need mode WARN or higher.
        if (isWarnLog() == false)
            return ;
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.w(LogUtil.getTag(tag), msg);
        writeLog2File(tag,msg,LOGTYPE_W);
    }

    /**
     * Static synchronized, so queued writes lock on the class and each line is written whole.
     */
    private synchronized static void write2File(String tag,String msg, String logType) {
        try {
            createFile();
            Writer writer;
            File file;
            if (isFile1) {
                file = new File(FILE_PATH + File.separator + FILE_NAME_1);
            } else {
                file = new File(FILE_PATH + File.separator + FILE_NAME_2);
            }
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                int available;
                try {
                    available = fis.available();
                } finally {
                    fis.close();
                }
                // Rotation example: with Log_File1.txt at 1048577 bytes, the writer opens
                // Log_File2.txt with append false, truncating it, and isFile1 becomes false, so
                // later writes append to Log_File2.txt until it passes the limit.
                if (available > FILE_MAX_SIZE) {
                    // Current file is full: switch to the other file and truncate it
                    if (!isFile1) {
                        file = new File(FILE_PATH + File.separator + FILE_NAME_1);
                    } else {
                        file = new File(FILE_PATH + File.separator + FILE_NAME_2);
                    }
                    isFile1 = !isFile1;
                    writer = new FileWriter(file, false);
                } else {
                    writer = new FileWriter(file, true);
                }
            } else {
                writer = new FileWriter(file, false);
            }
            Date now = new Date();
            try {
                // Line layout: timestamp, pid-tid, the unprefixed tag, the level letter, then the
                // message, ended with CRLF.
                writer.write(String.format("%s  %s  %s      %s  %s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
                        String.format("%s-%s", android.os.Process.myPid(), android.os.Process.myTid()), tag, logType, msg));
                writer.write("\r\n");
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Throwable e) {
            // Any Throwable is swallowed, so a failed write loses that one line without stopping
            // later writes.
            e.printStackTrace();
        }
    }
    private static void writeLog2File(String tag,String msg,String logType) {
        // The write is wrapped in a BaseRunnable whose run calls write2File with the captured tag,
        // message and level letter.
        ThreadManager.getInstance().startSingleThread(new BaseRunnable() {
            @Override
            public void onException(Exception e) {
                super.onException(e);
            }

            @Override
            public void run() {
                write2File(tag, msg, logType);
            }
        });
    }

    /**
     * The Throwable goes to logcat only; the file records msg without the stack trace.
     */
    public static void e(String tag, String msg, Throwable e) {
        if (LogUtil.isLoggable()) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.e(LogUtil.getTag(tag), msg, e);
            writeLog2File(tag,msg,LOGTYPE_E);

        }
    }

}
