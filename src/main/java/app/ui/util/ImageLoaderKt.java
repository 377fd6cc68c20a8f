/*
 * Loads a URL into an ImageView through Glide with a placeholder resource passed in by the caller.
 * Each of the two loaders also has an overload that takes a mask and a marker, in the form Kotlin
 * uses for default arguments. That overload may replace the placeholder with a head placeholder
 * drawable and then delegates to the four-argument form.
 */
package app.ui.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;

import org.jetbrains.annotations.NotNull;

public final class ImageLoaderKt {
    public static final void loadImage(@NotNull ImageView imageView, @NotNull String url, @NotNull Context context, int playceHolder) {
        Glide.with(context).load(url).placeholder(playceHolder).into(imageView);
    }

    // Default-argument variant: bit 4 of the mask selects the default placeholder
    public static void loadImage(ImageView imageView, String url, Context context, int playceHolder, int mask, Object marker) {
        // For example, mask 4 or 6 has the value-4 bit set and swaps in the head placeholder,
        // while mask 0 or 2 keeps the caller's value. The marker argument is never read.
        if ((mask & 4) != 0) {
            playceHolder = R.drawable.head_placeholder;
        }

        loadImage(imageView, url, context, playceHolder);
    }

    public static final void loadSmallImage(@NotNull ImageView imageView, @NotNull String url, @NotNull Context context, int playceHolder) {
        // The body is identical to loadImage; the two differ only in name.
        Glide.with(context).load(url).placeholder(playceHolder).into(imageView);
    }

    // Default-argument variant: bit 4 of the mask selects the default placeholder
    public static void loadSmallImage(ImageView imageView, String url, Context context, int playceHolder, int mask, Object marker) {
        if ((mask & 4) != 0) {
            playceHolder = R.drawable.head_placeholder;
        }

        loadSmallImage(imageView, url, context, playceHolder);
    }
}
