/*
 * Each constant copies one drawable id from the generated R class, so it always equals the
 * matching R.drawable value at every build.
 */
package app;

import com.jalvilix.gstflphfreeedm1.R;

/**
 * The drawables that ProgressHelper builds its progress bar from.
 */
public final class Drawables {
    public final static int progressDrawble = R.drawable.progress_drawble;
    public final static int progresstrackcap = R.drawable.progresstrackcap;
    public final static int progressdrawablerect1 = R.drawable.progressdrawablerect1;
    public final static int greenpixel = R.drawable.greenpixel;
}
