/*
 * Wraps Glide so screens load an image from a URL or a drawable resource with one call, optionally
 * applying a bitmap transformation. Only URL loads get a placeholder, and the same one covers
 * loading and failure.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

/**
 * Loads images into views with Glide, from a URL or a resource, with an optional transformation and
 * a placeholder shown while loading or on failure.
 */
public class GlideImageLoader {

    public static void displayImage(Context context, ImageView imageView, String url, int placeHolderId) {
        displayImage(context, imageView, url, null, placeHolderId);
    }

    public static void displayImage(Context context, ImageView imageView, String url, Transformation<Bitmap> transformation, int placeHolderId) {
        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        RequestOptions options = new RequestOptions().placeholder(placeHolderId).error(placeHolderId);
        if (transformation != null) {
            options = options.transform(transformation);
        }
        // Glide ties the request to the given context's lifecycle and cancels any earlier request
        // into the same view.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, int resId) {
        displayImage(context, imageView, resId, null);
    }

    public static void displayImage(Context context, ImageView imageView, int resId, Transformation<Bitmap> transformation) {
        // Resource loads set no placeholder, since the image comes from the app itself.
        RequestOptions options = new RequestOptions();
        if (transformation != null) {
            options = options.transform(transformation);
        }
        Glide.with(context).load(resId).apply(options).into(imageView);
    }
}
