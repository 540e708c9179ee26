package pelretia.popularfreeringtones.bestfreeringtones.libs.utils;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {

    /**
     * True while the files in the folder (and below) add up to less than maxBytes.
     */
    public static boolean checkStorageSize(String folderPath, long maxBytes) {
        return folderSize(new File(folderPath)) < maxBytes;
    }

    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as text, such as "1.5 MB".
     */
    public static String getFileSize(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(bytes) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, group)) + " " + units[group];
    }
}
