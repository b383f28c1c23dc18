/*
 * Runs a content-pack install or uninstall, calling back into ContentPackActivity for logging,
 * per-category work and handler messages. Installing first checks free storage against the needs
 * of seven categories. If there is not enough, it deletes the pack folders on the primary,
 * secondary and base storage dirs and posts a notice. Otherwise the categories run in a fixed
 * order, with folder cleanup after category 5, after category 3 and at the end. Both completed
 * paths send message 1000 and dismiss the busy indicator.
 */
package com.jalvilix.contentpack.common;

import java.io.File;

import resources.FileRemover;
import resources.StorageDirs;
import resources.StorageUtils;

/**
 * This class performs the (de-)installation of this app's content pack
 *
 */
class InstallTask implements Runnable {
	final ContentPackActivity activity;
	final boolean installing;
	final int stepCount;
	final String label;

	InstallTask(ContentPackActivity activity, boolean installing, int stepCount, String label) {
		this.activity = activity;
		this.installing = installing;
		this.stepCount = stepCount;
		this.label = label;
	}

    @Override
	public void run() {
        // keepLog is a one-shot flag: when it is set, this run keeps the existing log and clears
        // the flag, so the next run clears the log through message 99.
        if (activity.keepLog) {
            activity.keepLog = false;
        } else {
            // clear the log
            activity.handler.sendEmptyMessage(99);
        }

		if (installing) { // installing

			///// installing >>>

			activity.logHeading("Checking required Storage");
			int sdAvailableMBytes = StorageUtils.getAvailableMegabytes(activity);
			activity.logLine("Free Storage: "+sdAvailableMBytes+"mb");
	        // The sum covers the same seven categories that are installed below. Megabytes are
	        // truncated by integer division, then 10 are added: 50 MiB (52,428,800 bytes) gives
	        // 60, and 3,000,000 bytes gives 2 + 10 = 12.
	        long totalBytes = activity.getRequiredBytes(5) + activity.getRequiredBytes(3)
	        		+ activity.getRequiredBytes(0) + activity.getRequiredBytes(2)
	        		+ activity.getRequiredBytes(7) + activity.getRequiredBytes(6) + activity.getRequiredBytes(4);
	        int requiredMBytes = ((int)(totalBytes/(1024*1024)))+10; // 10MB buffer
	        activity.logLine("Required Storage: "+requiredMBytes+"mb");

	        // This path returns early, so neither message 1000 nor busyIndicator.dismiss() runs here;
	        // the posted notice follows instead.
	        if (requiredMBytes > sdAvailableMBytes) {
	        	// insufficient space
	        	// cleanup
	        	String storagePath0 = StorageDirs.getPrimaryDir().getAbsolutePath();
	            File mySubDir0 = new File(storagePath0+"/" + activity.packId);
	    		if (mySubDir0.exists()) {
	    			FileRemover.instance.delete(mySubDir0.getAbsolutePath(), true);
	    		}
	        	String storagePath1 = StorageDirs.getSecondaryDir().getAbsolutePath();
	            File mySubDir1 = new File(storagePath1+"/" + activity.packId);
	    		if (mySubDir1.exists()) {
	    			FileRemover.instance.delete(mySubDir1.getAbsolutePath(), true);
	    		}
	        	String storagePath = StorageDirs.getBaseDir().getAbsolutePath();
	            File mySubDir = new File(storagePath+"/" + activity.packId);
	    		if (mySubDir.exists()) {
	    			FileRemover.instance.delete(mySubDir.getAbsolutePath(), true);
	    		}
	    		// post only queues the notice with the available and required figures, so it
	    		// appears after the folders above are already gone.
	    		activity.handler.post(new InsufficientStorageNotice(this, sdAvailableMBytes, requiredMBytes));
	        	return;
	        }

	        // With more than one step, a notice is queued for the handler while installation
	        // carries on here without waiting for it.
	        if (stepCount > 1) {
		        activity.handler.post(new MultiStepNotice(this));
	        }

	        activity.installCategory(5);
	        String storagePath0 = StorageDirs.getPrimaryDir().getAbsolutePath();
            File mySubDir0 = new File(storagePath0+"/" + activity.packId);
    		if (mySubDir0.exists()) {
                String[] filesList = mySubDir0.list();
                // The primary-dir pack folder is removed only when it holds nothing. list() also
                // returns null when the path is not a readable directory, and that case counts as
                // empty here.
                if (filesList == null || filesList.length == 0) {
        			FileRemover.instance.delete(mySubDir0.getAbsolutePath(), true);
                }
    		}

    		activity.installCategory(3);
    		String storagePath1 = StorageDirs.getSecondaryDir().getAbsolutePath();
            File mySubDir1 = new File(storagePath1+"/" + activity.packId);
    		// The secondary dir gets the same empty-only cleanup, after category 3.
    		if (mySubDir1.exists()) {
                String[] filesList = mySubDir1.list();
                if (filesList == null || filesList.length == 0) {
        			FileRemover.instance.delete(mySubDir1.getAbsolutePath(), true);
                }
    		}

			activity.installCategory(0);
			activity.installCategory(2);
			activity.installCategory(7);
			activity.installCategory(6);
			activity.installCategory(4);

	        String storagePath = StorageDirs.getBaseDir().getAbsolutePath();
	        File mySubDir = new File(storagePath+"/" + activity.packId);
			// This check runs after all seven categories, so the base-dir folder is removed only
			// if none of them left anything in it.
			if (mySubDir.exists()) {
                String[] filesList = mySubDir.list();
                if (filesList == null || filesList.length == 0) {
        			FileRemover.instance.delete(mySubDir.getAbsolutePath(), true);
                }

			}
			activity.logLine("Installation complete");

			///// <<< installing

		} else { // uninstalling

			///// uninstalling >>>

	        activity.uninstallCategory(5);
	        String storagePath0 = StorageDirs.getPrimaryDir().getAbsolutePath();
            File mySubDir0 = new File(storagePath0+"/" + activity.packId);
    		// Unlike installing, the folder is deleted whether or not it still has contents, and
    		// the same holds for the secondary and base folders below.
    		if (mySubDir0.exists()) {
    			FileRemover.instance.delete(mySubDir0.getAbsolutePath(), true);
    		}

    		activity.uninstallCategory(3);
    		String storagePath1 = StorageDirs.getSecondaryDir().getAbsolutePath();
            File mySubDir1 = new File(storagePath1+"/" + activity.packId);
    		if (mySubDir1.exists()) {
    			FileRemover.instance.delete(mySubDir1.getAbsolutePath(), true);
    		}

    		activity.uninstallCategory(0);
    		activity.uninstallCategory(2);
    		activity.uninstallCategory(7);
    		activity.uninstallCategory(6);
    		activity.uninstallCategory(4);

	        String storagePath = StorageDirs.getBaseDir().getAbsolutePath();
			File mySubDir = new File(storagePath+"/" + activity.packId);
			if (mySubDir.exists()) {
				FileRemover.instance.delete(mySubDir.getAbsolutePath(), true);
			}

			activity.logLine("Un-Installation complete");

			///// <<< uninstalling

		}

		// Message 1000 makes the handler call onFinished, while the busy indicator is dismissed
		// here directly rather than through message 0.
		activity.handler.sendEmptyMessage(1000);
        activity.busyIndicator.dismiss();
	}
}
