package resources;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Static helper methods for working with external storage.
 */
public final class StorageUtils {
    /**
     * These hold the platform's standard public directory names. They are mutable statics.
     */
    public static String ringtonesDir = Environment.DIRECTORY_RINGTONES;
    public static String alarmsDir = Environment.DIRECTORY_ALARMS;
    public static String notificationsDir = Environment.DIRECTORY_NOTIFICATIONS;
    public static String musicDir = Environment.DIRECTORY_MUSIC;

    /**
     * Returns statistics on memory usage for the external storage.
     */
    private static StatFs createStatFs(Context context) {
        // Measures the volume holding the app-specific external directory.
        return new StatFs(getExternalDir(context).getAbsolutePath());
    }
    
    /**
     * Returns the application’s private directory on app-specific external storage.
     * These files are removed when the app is uninstalled.
     * @param context
     * @return External File Path
     */

    
    public static File getExternalDir (Context context) {
        return getExternalFilesDir (context);
    }

    
    /**
     * Returns the application’s private directory on app-specific external storage.
     * These files are removed when the app is uninstalled.
     * @param context
     * @return External File Path
     */
    private static File getExternalFilesDir(Context context) {
        // On Android this may return null when shared storage is not available.
        return context.getExternalFilesDir(null);
    }

    /**
     * Determines whether the external storage is available for reading and writing.
     * @param context
     * @return True if the external files directory is mounted.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        return isMounted (getExternalDir (context));
    }
    
    /**
     * Returns whether the given path is on a volume that is mounted for reading and writing.
     * @param path The path
     * @return True if file is mounted
     */ 
    private static boolean isMounted (File path) {
    	final String state = Environment.getExternalStorageState (path);
    	final boolean mounted = Environment.MEDIA_MOUNTED.equals (state);
    	final boolean readable = mounted || Environment.MEDIA_MOUNTED_READ_ONLY.equals (state);
    	// This is true only for MEDIA_MOUNTED; a read-only mount gives false.
    	return readable && mounted;
    }    
    
    /**
     * Returns the amount of available storage space on the external storage
     * @param context 
     * @return The reported size in megabytes
     */
    public static int getAvailableMegabytes(Context context) {
        StatFs stats = createStatFs(context);
        return toMegabytes (stats);
    }

    private static int toMegabytes (StatFs stats) {
        // The multiplication is done in long before dividing. Partial megabytes are truncated:
        // 262144 blocks of 4096 bytes gives 1024.
        return (int) (stats.getAvailableBlocksLong() * stats.getBlockSizeLong() / (1024 * 1024));
    }
}
