// Stand-in for SVGAPlayer 2.5.x (com.opensource.svgaplayer.SVGAParser): reads the file from the
// assets, a URL or a stream on a worker thread and reports on the main thread. Plain stand-in: the
// bytes are not decoded; a readable, non-empty source completes with an SVGAVideoEntity, anything
// else calls onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final Companion Companion = new Companion();

    public static class Companion {

        private static final SVGAParser shareParser = new SVGAParser(null);

        public SVGAParser shareParser() {
            return shareParser;
        }
    }

    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public SVGAParser(Context context) {
        init(context);
    }

    /** The shared parser has no context until the app gives it one here; till then assets fail. */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Older entry point: a http(s) name is a URL, any other name an asset. */
    public void parse(final String assetsName, final ParseCompletion callback) {
        if (assetsName.startsWith("http://") || assetsName.startsWith("https://")) {
            try {
                decodeFromURL(new URL(assetsName), callback);
            } catch (IOException e) {
                notifyError(callback);
            }
        } else {
            decodeFromAssets(assetsName, callback);
        }
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        final Context ctx = context;
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (ctx == null) {
                    notifyError(callback);
                    return;
                }
                try {
                    InputStream in = ctx.getAssets().open(name);
                    decode(in, "assets:" + name, callback, true);
                } catch (IOException e) {
                    notifyError(callback);
                }
            }
        });
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = url.openStream();
                    decode(in, url.toString(), callback, true);
                } catch (IOException | RuntimeException e) {
                    notifyError(callback);
                }
            }
        });
    }

    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                decode(inputStream, cacheKey, callback, closeInputStream);
            }
        });
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }

    /**
     * Reads the whole stream but never parses it, so any non-empty input yields an entity of
     * default length, unlike SVGAPlayer, which decodes the movie and calls onError on data it
     * cannot parse.
     */
    private void decode(InputStream in, String cacheKey, ParseCompletion callback, boolean close) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            if (out.size() == 0) {
                notifyError(callback);
            } else {
                notifyComplete(new SVGAVideoEntity(cacheKey, out.size()), callback);
            }
        } catch (IOException e) {
            notifyError(callback);
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void notifyComplete(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(entity);
                }
            }
        });
    }

    private void notifyError(final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
