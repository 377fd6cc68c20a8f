package app.ui.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\0 \n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u001a$\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\b\u0002\u0010\u0007\u001a\u00020\b\u001a$\u0010\t\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a8\u0006\n"}, d2 = {"loadImage", "", "Landroid/widget/ImageView;", "url", "", "context", "Landroid/content/Context;", "playceHolder", "", "loadSmallImage", "app_officialRelease"},
    k = 2,
    mv = {1, 5, 1},
    xi = 48
)
public final class ImageLoaderKt {
    public static final void loadImage(@NotNull ImageView imageView, @NotNull String url, @NotNull Context context, int playceHolder) {
        Glide.with(context).load(url).placeholder(playceHolder).into(imageView);
    }

    // Default-argument variant: bit 4 of the mask selects the default placeholder
    public static void loadImage(ImageView imageView, String url, Context context, int playceHolder, int mask, Object marker) {
        if ((mask & 4) != 0) {
            playceHolder = R.drawable.head_placeholder;
        }

        loadImage(imageView, url, context, playceHolder);
    }

    public static final void loadSmallImage(@NotNull ImageView imageView, @NotNull String url, @NotNull Context context, int playceHolder) {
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
