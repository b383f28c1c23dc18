/*
 * Holds at most one ProgressDialog for an activity. show opens an indeterminate modal dialog, and
 * showWithProgress opens a horizontal bar styled with a layered drawable built once in the
 * constructor. Both first dismiss any open dialog. setProgress only moves the bar forward, and
 * dismiss closes the dialog and clears the reference.
 */
package resources;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ProgressBar;

import app.Drawables;
import dialogs.ProgressDialog;

public class ProgressHelper {
	ProgressDialog progressDialog;
	Activity activity;
	Drawable progressDrawable;
	/**
	 * Read once at class load; getDrawable chooses its overload from it.
	 */
	private static int sdkVersion = Build.VERSION.SDK_INT;
	
	public ProgressHelper (Activity activity) {
		this.activity = activity;
		progressDrawable = createProgressDrawable (activity.getResources());
	}
	
	public static Drawable getDrawable (Resources resources, int id) {
        // From API 21 on, the themed overload is called with a null theme.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP)   // getDrawable (res, id, theme) new in API-21!
        	return resources.getDrawable (id, null);
        return resources.getDrawable (id);   // deprecated
	}
	
	Drawable createProgressDrawable (Resources resources) {
		// Both progress layers are clipped horizontally from the left, so the bar's level reveals
		// them from the left edge.
		ClipDrawable progress = new ClipDrawable (getDrawable (resources, Drawables.progressdrawablerect1), 
										          Gravity.LEFT, ClipDrawable.HORIZONTAL);
		ClipDrawable secondaryProgress = new ClipDrawable (getDrawable (resources, Drawables.greenpixel), 
										           Gravity.LEFT, ClipDrawable.HORIZONTAL);
		// The cast requires this resource to be a layer list; each setDrawableByLayerId call
		// replaces the layer carrying that id.
		LayerDrawable progressDrawable = (LayerDrawable) getDrawable (resources, Drawables.progressDrawble);
		progressDrawable.setDrawableByLayerId (
				android.R.id.background, getDrawable (resources, Drawables.progresstrackcap));
		progressDrawable.setDrawableByLayerId (android.R.id.progress, progress);
		progressDrawable.setDrawableByLayerId (
				android.R.id.secondaryProgress, secondaryProgress);
		return progressDrawable;
	}
	
	public void dismiss() {
		if (progressDialog != null) {
			// Errors from dismiss are swallowed, and finally clears the reference in every case,
			// so a later show starts fresh.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			} finally {
				progressDialog = null;
			}
		}
	}
	
	public void show (String message) {
		if (progressDialog != null)
			dismiss();

		// A null message falls back to the default text, and cancelable false keeps the dialog
		// modal.
		progressDialog = new ProgressDialog (activity);
		progressDialog.setMessage (message == null ? "Please wait ..." : message);
		progressDialog.setIndeterminate (true);
		progressDialog.setCancelable (false);
		progressDialog.show();		
	}
	
	public void showWithProgress (int maxProgress, String message) {
		if (progressDialog != null)
			dismiss();
		
        progressDialog = new ProgressDialog (activity);
        progressDialog.setMessage (message == null ? "Please wait ..." : message);
      	progressDialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax (maxProgress);
        progressDialog.setProgress (0);
        progressDialog.setCancelable (false);	// Modal
        progressDialog.show();
        // The bar is looked up after show(), once the dialog's views exist; any failure here is
        // ignored and the default bar drawable stays.
        try {
	        ProgressBar bar = progressDialog.findViewById (android.R.id.progress);
	        if (progressDrawable != null)
	        	bar.setProgressDrawable (progressDrawable);
        } catch (Exception e) {
      	}
	}
	
	/**
	 * Ignored with no dialog, for the indeterminate dialog from show, or when pos is not above the
	 * current value; e.g. at 40, pos 30 keeps 40 while pos 55 sets 55.
	 */
	public void setProgress (int pos) {
		if (progressDialog != null && 
			!progressDialog.isIndeterminate() && 
			pos > progressDialog.getProgress()) {
			progressDialog.setProgress (pos);
		}
	}
}
