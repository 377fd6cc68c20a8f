package app.ui.util;

import app.ui.popup.DimenUtils;

/**
 * The dp/px and screen size helpers under the name most callers use; they are {@link DimenUtils}'s.
 */
public class DensityUtil extends DimenUtils {
}
