/*
 * Static helpers that start Glide loads into ImageView targets, from drawable resources or URL
 * strings, with optional resizing, a placeholder and rounded corners. The URL variants all call
 * loadUrlImage, which builds one request and logs any exception instead of throwing it.
 * loadLocationImage first matches the URL's file name to a bundled drawable to use as the
 * placeholder, caching that lookup in drawableIdCache. When no drawable matches, it falls back to
 * a colour placeholder.
 */
package app.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.roaming.RoamingManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Image loading utility.
 */

public class ImageLoader {

    /**
     * Clears Glide's memory cache and bitmap pool. Glide requires this call on the main thread,
     * and it leaves the disk cache untouched.
     */
    public static void clearImageMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void loadResourceImageSized(int resId, int width, int height, ImageView imageView) {
        try {
            // A width or height of 0 becomes Integer.MIN_VALUE, which is Glide's SIZE_ORIGINAL, so
            // that axis is not constrained. For example, (0, 120) leaves the width free and asks
            // for a height of 120. The request is bound to RoamingManager.context, not to the
            // view's context.
            Glide.with(RoamingManager.context)
                    .load(resId).override(width == 0 ? Integer.MIN_VALUE : width, height == 0 ? Integer.MIN_VALUE : height)
                    .into(imageView);
        } catch (Exception e) {
            // Any exception from building or starting the request is logged and swallowed, so
            // callers never see it.
            LogUtil.e("RTImageUtil", "loadImage: ", e);
        }
    }

    public static void loadResourceImage(int resId, ImageView imageView) {
        // Unlike the other loaders, this ties the request to the view's own context and catches
        // nothing, so exceptions reach the caller.
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    public static int dimenResToPx(Context context, int dimenRes) {
        // getDimension already returns pixels as a float. Adding 0.5 before the cast rounds
        // non-negative values to the nearest integer: 7.6 becomes 8.1 and then 8, while 7.4
        // becomes 7.
        return (int) (context.getResources().getDimension(dimenRes) + 0.5f);
    }

    public static void loadUrlImage(String uri, int placeholderRes, int cornerRadiusRes, int width, int height, ImageView imageView) {
        try {
            // Glide is bound to RoamingManager.context. The view's context is used only to resolve
            // the corner radius.
            Context context = RoamingManager.context;
            // A null uri stays null, and any other uri is trimmed of surrounding whitespace. A
            // placeholder id of 0 means no placeholder, and a size of 0 maps to SIZE_ORIGINAL, as
            // in loadResourceImageSized.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(uri != null ? uri.trim() : null)
                    .override(width == 0 ? Integer.MIN_VALUE : width, height == 0 ? Integer.MIN_VALUE : height)
                    .placeholder(placeholderRes != 0 ? AppCompatResources.getDrawable(context, placeholderRes) : null);
            // cornerRadiusRes is a dimension resource id, not pixels. For example, a 6dp resource
            // at density 2.0 becomes a 12px radius.
            if (cornerRadiusRes > 0) {
                requestBuilder.transform(new RoundedCorners(dimenResToPx(imageView.getContext(), cornerRadiusRes)))
                        .into(imageView);
            } else {
                requestBuilder.into(imageView);
            }
        } catch (Exception e) {
            LogUtil.e("RTImageUtil", "loadImage: ", e);
        }
    }


    public static void loadUrlImageWithPlaceholder(String uri, int placeholderRes, int width, int height, ImageView imageView) {
        // Corner radius 0 skips the rounded-corner transform.
        loadUrlImage(uri, placeholderRes, 0, width, height, imageView);
    }

    public static void loadUrlImageWithDefault(String uri, int placeholderRes, ImageView imageView) {
        // All zeros give no rounded corners and leave both axes at SIZE_ORIGINAL.
        loadUrlImage(uri, placeholderRes, 0, 0, 0, imageView);
    }

    /**
     * Maps a trimmed URI to its drawable id, storing 0 when nothing matched, so each URI's name
     * lookup runs once per process.
     */
    public static HashMap<String, Integer> drawableIdCache = new HashMap<>();

    /**
     * Uses a bundled drawable named after the file in the URI as placeholder, or a colour when none matches.
     */
    public static void loadLocationImage(String uri, int index, int width, int height, ImageView imageView) {
        // uri must be non-null. Trimming before the cache lookup makes " a.png" and "a.png" share
        // one entry.
        uri = uri.trim();
        Integer drawableId = drawableIdCache.get(uri);
        if (drawableId == null) {
            try {
                Uri urlUri = Uri.parse(uri);
                String fileName = urlUri.getLastPathSegment();
                // Only the part before the first dot is kept, and a name starting with a dot is
                // kept whole. For example, a path ending in "Paris.Main.PNG" gives "Paris", which
                // is then lowercased to "paris".
                int dotIndex = fileName.indexOf('.');
                String baseFileName = fileName;
                if (dotIndex > 0) {
                    baseFileName = fileName.substring(0, dotIndex);
                }
                baseFileName = baseFileName.toLowerCase(Locale.US);
                // getIdentifier returns 0 when no drawable has that name. That 0 is cached as
                // well, so later calls skip the lookup.
                drawableId = imageView.getContext().getResources()
                        .getIdentifier(baseFileName, "drawable", imageView.getContext().getPackageName());
                drawableIdCache.put(uri, drawableId);
            } catch (Exception e) {
                // When parsing fails, for example when there is no last path segment, nothing is
                // cached and drawableId stays null, which leads to the colour branch below.
                LogUtil.e("RTImageUtil", "loadLocationImage", e);
            }
        }
        // A negative index forces a colour placeholder even when a matching drawable exists.
        if (index < 0 || drawableId == null || drawableId <= 0) {
            int colorPlaceholder[] = {
                    R.color.colorHotLocation1,
                    R.color.colorHotLocation2,
                    R.color.colorHotLocation3,
                    R.color.colorHotLocation4,
                    R.color.colorHotLocation3,
                    R.color.colorHotLocation4,
                    R.color.colorHotLocation1,
                    R.color.colorHotLocation2,
            };
            if (index == -1) {
                // With -1, nextInt(7) picks a slot from 0 to 6.
                index = new Random().nextInt(7);
            }
            // The modulo wraps larger indices: index 10 uses slot 2, which is colorHotLocation3.
            loadUrlImageWithPlaceholder(uri, colorPlaceholder[index % 8], width, height, imageView);
        } else {
            loadUrlImageWithPlaceholder(uri, drawableId, width, height, imageView);
        }
    }

    public static void loadLocationImageDefault(String url, int width, int height, ImageView imageView) {
        // Since -1 is negative, this always uses a randomly chosen colour placeholder, never the
        // matched drawable.
        loadLocationImage(url, -1, width, height, imageView);
    }
}
