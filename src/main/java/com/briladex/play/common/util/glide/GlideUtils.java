/*
 * Static helpers that load images into ImageView targets through Glide. URL loaders funnel into
 * the five-argument loadImgFromUrl core and its mosaic and blur twins. Each of these runs the URL
 * through ImageLoadConfig's processor with the target size, sets Glide's override size when both
 * sides are positive, and loads with the application context. The remaining helpers load files,
 * local paths or drawable resources, or download a URL to Glide's cache. OssUrlBuilder also calls
 * getExtensionName to choose the output format.
 */
package com.briladex.play.common.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.briladex.play.common.R;
import com.briladex.play.common.util.image.ImageLoadConfig;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideUtils {

    private GlideUtils() {
    }

    /**
     * smallSize is an ImageSize, so this call resolves to the ImageSize2 overload below, which
     * uses transparent placeholder and error images, not to the int-resource overload.
     */
    public static void loadImgFromUrl(Context context, String imgUrl, ImageView imageView) {
        loadImgFromUrl(context, imgUrl, imageView, ImageLoadConfig.smallSize);
    }


    public static void loadImgFromUrl(Context context, String imgUrl, ImageView imageView, int id) {
        loadImgFromUrl(context, ImageLoadConfig.smallSize, imgUrl, imageView, new RequestOptions().placeholder(id).error(id));
    }

    public static void loadImgFromUrlCenterCrop(Context context, String imgUrl, ImageView imageView, int id) {
        loadImgFromUrlCenterCrop(context, ImageLoadConfig.smallSize, imgUrl, imageView, id);
    }

    /**
     * Skips the URL processor and asks Glide for the source's own dimensions, so the full image is
     * fetched and decoded.
     */
    public static void loadImgFromUrlOriginal(Context context, String imgUrl, ImageView imageView, int id) {
        Glide.with(context.getApplicationContext()).load(imgUrl).apply(new RequestOptions().placeholder(id).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(id)).into(imageView);
    }

    public static void loadImgFromUrlCenterCrop(Context context, ImageLoadConfig.ImageSize2 size, String imgUrl, ImageView imageView, int id) {
        loadImgFromUrl(context, size, imgUrl, imageView, new RequestOptions().centerCrop().placeholder(id).error(id));
    }

    public static void loadImgFromUrlCenterInside(Context context, String imgUrl, ImageView imageView, int id) {
        loadImgFromUrl(context, ImageLoadConfig.smallSize, imgUrl, imageView, new RequestOptions().centerInside().placeholder(id).error(id));
    }

    /**
     * The transparent color serves as both placeholder and error image, so a failed load leaves
     * the view empty.
     */
    public static void loadImgFromUrl(Context context, String imgUrl, ImageView imageView, ImageLoadConfig.ImageSize2 size) {
        loadImgFromUrl(context, size, imgUrl, imageView, new RequestOptions().placeholder(R.color.transparent).error(R.color.transparent));
    }

    public static void loadImgFromUrl(Context context, String imgUrl, ImageView imageView, ImageLoadConfig.ImageSize2 size, int id) {
        loadImgFromUrl(context, size, imgUrl, imageView, new RequestOptions().placeholder(id).error(id));
    }

    public static void loadImgFromUrl(Context context, ImageLoadConfig.ImageSize2 size, String imgUrl, ImageView imageView, int id) {
        loadImgFromUrl(context, size, imgUrl, imageView, new RequestOptions().placeholder(id).error(id));
    }

    public static void loadImgFromUrl(Context context, ImageLoadConfig.ImageSize2 size, String imgUrl, ImageView imageView, int id, int id2) {
        loadImgFromUrl(context, size, imgUrl, imageView, new RequestOptions().placeholder(id).error(id2));
    }

    /**
     * Core loader. Example: with OSS enabled, smallSize on an http JPEG URL gets a resize to
     * w_240,h_240 and webp format appended, and Glide decodes to 240x240. originalSize (-1,-1)
     * still passes through the processor but sets no override. A null size leaves both the URL and
     * the options untouched.
     */
    public static void loadImgFromUrl(Context context, ImageLoadConfig.ImageSize2 size, String imgUrl, ImageView imageView, RequestOptions requestOptions) {
        String processed = imgUrl;
        if(size != null) {
            processed = ImageLoadConfig.getProcessor().process(imageView, size.width, size.height, imgUrl);
        }
        // The override is set only for a real size, so the decoded bitmap matches the
        // server-resized image; non-positive sides keep Glide's default target sizing.
        if(requestOptions != null && size != null && size.width > 0 && size.height > 0) {
            requestOptions.override(size.width, size.height);
        }
        // The application context ties the request to the app's lifecycle, so it is not paused or
        // cleared with the calling screen.
        Glide.with(context.getApplicationContext()).load(processed).apply(requestOptions).into(imageView);
    }

    public static void loadImgFromUrlMosaic(Context context, ImageLoadConfig.ImageSize2 size, String imgUrl, ImageView imageView, RequestOptions requestOptions) {
        String processed = imgUrl;
        if(size != null) {
            processed = ImageLoadConfig.getProcessor().process(imageView, size.width, size.height, imgUrl);
        }
        if(requestOptions != null && size != null && size.width > 0 && size.height > 0) {
            requestOptions.override(size.width, size.height);
        }
        // Pixelation works on the decoded bitmap, so the 13 px blocks are measured in decoded
        // pixels, not source pixels.
        Glide.with(context.getApplicationContext()).load(processed).apply(requestOptions).transform(new MosaicTransformation()).into(imageView);
    }

    public static void loadImgFromUrlBlur(Context context, ImageLoadConfig.ImageSize2 size, String imgUrl, ImageView imageView, RequestOptions requestOptions) {
        String processed = imgUrl;
        if(size != null) {
            processed = ImageLoadConfig.getProcessor().process(imageView, size.width, size.height, imgUrl);
        }
        if(requestOptions != null && size != null && size.width > 0 && size.height > 0) {
            requestOptions.override(size.width, size.height);
        }
        Glide.with(context.getApplicationContext()).load(processed).apply(requestOptions).transform(new BlurTransformation(10)).into(imageView);
    }

    /**
     * These helpers use the given context, so the load follows that context's lifecycle; they do
     * no URL processing or sizing.
     */
    public static void loadImgFromFile(Context context, File file, ImageView view) {
        Glide.with(context).load(file).into(view);
    }

    public static void loadImgFromLocal(Context context, String path, ImageView imageView) {
        File f = new File(path);
        Glide.with(context).load(f).into(imageView);
    }

    public static void loadImgFromDrawable(Context context, int id, ImageView imageView) {
        Glide.with(context).load(id).into(imageView);
    }

    public static void loadImgFromDrawable(Context context, int id, ImageView imageView,RequestOptions requestOptions) {
        Glide.with(context).load(id).apply(requestOptions).into(imageView);
    }

    /**
     * get() blocks until Glide has the file, using a 720x1280 size hint, so this belongs off the
     * main thread. Returns the cached file path only when the file exists and is non-empty; any
     * exception yields null.
     */
    public static String downloadOnly(Context context, String url) {
        try {
            File file = Glide.with(context).load(url).downloadOnly(720, 1280).get();
            if (file.exists() && file.length() > 0) {
                return file.getPath();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取文件的后缀名
     */
    public static String getExtensionName(String filePath) {
        // Examples: "a/b.png" gives "png"; "name." gives "" because the dot is last; "b.jpg?v=1"
        // gives "jpg?v=1"; null, empty or dot-free input gives "".
        if ((filePath != null) && (filePath.length() > 0)) {
            int i = filePath.lastIndexOf('.');

            if ((i > -1) && (i < (filePath.length() - 1))) {
                return filePath.substring(i + 1);
            }
        }
        return "";
    }
}
