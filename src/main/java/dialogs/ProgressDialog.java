/*
 * Adds no behaviour to the platform dialog; only its context constructor is offered.
 */
package dialogs;

import android.content.Context;

/**
 * The app's progress dialog: the platform's dialog holds every call that ProgressHelper makes.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
