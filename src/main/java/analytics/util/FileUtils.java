/*
 * Deletes a file, or the files found throughout a directory tree, logging each failed deletion and
 * continuing rather than throwing.
 */
package analytics.util;

import app.device.Logger;
import java.io.File;

public class FileUtils {

    public static void deleteRecursively(File dirFile) {
        // A null or absent path is a silent no-op.
        if (dirFile == null || !dirFile.exists()) {
            return;
        }
        if (dirFile.isFile()) {
            if (!dirFile.delete()) {
                Logger.warn("HianalyticsSDK", "remover file fail!");
            }
        } else {
            File[] files = dirFile.listFiles();
            // listFiles gives null when the directory cannot be read or an I/O error occurs, so
            // nothing is removed then.
            if (files == null) {
                Logger.warn("HianalyticsSDK", "not have file remove!");
                return;
            }
            // Subdirectories are handled by recursion; a failed entry is logged and the loop moves
            // on to the next.
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    if (!file.delete()) {
                        Logger.error("HianalyticsSDK", "remover file fail!");
                    }
                }
            }
        }
    }
}
