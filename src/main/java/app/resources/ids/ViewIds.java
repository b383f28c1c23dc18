/*
 * Copies four view ids from the generated R class; the tests also press the buttons and read the
 * log through these constants.
 */
package app.resources.ids;

import com.jalvilix.gstflphfreeedm1.R;

/**
 * The ids of the views that the content pack screen looks up.
 */
public final class ViewIds {
    public final static int installButton = R.id.installButton;
    public final static int uninstallButton = R.id.uninstallButton;
    public final static int logScroller = R.id.logScroller;
    public final static int logText = R.id.logText;
}
