/*
 * A Drawable that plays an animated PNG from a file Uri. The constructor reads the image size from
 * the file and may seed the frame pool with a poster bitmap. start() runs preparation and decoding
 * in order on a fresh single-thread executor, then posts back through the handler to either stop
 * or announce the start and trigger a draw. draw() paints the current frame into a destination
 * rectangle that is computed once from the canvas size and scale type. advanceFrame() counts loops
 * and posts either a repeat callback or a stop, and stop() shuts the executor and clears the pool.
 */
package com.briladex.play.apngdrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.chunks.PngChunk;
import ar.com.hjg.pngj.chunks.PngChunkUNKNOWN;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class ApngDrawable extends Drawable implements Animatable {
    private boolean recycleOnStop;
    protected final Uri uri;

    private final ImageView.ScaleType scaleType;

    private Paint paint;
    private long frameTime;
    private RectF destRect;
    protected int frameIndex;
    private int loopIndex;

    private AnimationListener listener = null;

    private boolean running = false;

    String cacheDir;
    /**
     * Recreated on every start and shut down on stop; DiscardPolicy silently drops tasks submitted
     * after shutdown instead of throwing.
     */
    ScheduledThreadPoolExecutor executor = null;

    FrameLoader loader = new FrameLoader(this);
    BitmapPool2 bitmapPool = new BitmapPool2();
    Bitmap currentFrame;
    FrameHandler handler;
    int width;
    int height;

    public ApngDrawable(Bitmap bitmap, Uri uri, ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // -1 means nothing has played yet; draw treats any value <= 0 as "show pool entry 0".
        frameIndex = -1;
        loopIndex = 0;
        paint = new Paint();
        paint.setAntiAlias(true);

        cacheDir = ApngImageUtils.getImageCachePath(ApngLoader.getAppContext());
        this.uri = uri;
        // Only a mutable bitmap is pooled, because the pool may later reconfigure and erase it for
        // reuse, and that requires mutability.
        if (bitmap != null && bitmap.isMutable()) {
            bitmapPool.put(0, bitmap);
        }
        // inJustDecodeBounds reads only the header dimensions without allocating pixels; width and
        // height feed computeDestRect.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.uri.getPath(), op);
        width = op.outWidth;
        height = op.outHeight;
        handler = new FrameHandler(this);
    }

    public long getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    public void setRecycleOnStop(boolean recycleOnStop) {
        this.recycleOnStop = recycleOnStop;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setLoopCount(int count) {
        loader.loopCount = count;
    }

    /** Prepare the loader to play the animation. */
    public void prepare() {
        if (loader.isPrepared) {
            return;
        }
        loader.prepare();
    }

    /**
     * Called once per completed loop; loopCount 0 means endless. With loopCount 2: first call
     * makes loopIndex 1, posts a repeat callback and returns true; second call makes it 2, posts
     * stop() and returns false.
     */
    boolean advanceFrame() {
        boolean result = true;
        loopIndex++;
        if (loopIndex >= loader.loopCount && loader.loopCount != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            result = false;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAnimationRepeat(ApngDrawable.this);
                    }
                }
            });
        }
        return result;
    }

    /** Starts the animation playback. */
    @Override
    public void start() {
        // Returns early so a second start while running does not restart the executor.
        if (isRunning()) {
            return;
        }
        running = true;
        frameIndex = 0;
        if (executor != null) {
            executor.shutdownNow();
        }
        // A single thread runs tasks in submission order, so prepare() always finishes before
        // startDecoding() begins.
        executor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
        if (!loader.isPrepared) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    loader.prepare();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loader.startDecoding();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after decoding has been started; if preparation failed, the
                        // animation is stopped instead of announced.
                        if (!loader.isPrepared) {
                            stop();
                        }
                        else {
                            if (listener != null) {
                                listener.onAnimationStart(ApngDrawable.this);
                            }
                            invalidateSelf();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        // Resetting loopIndex lets the next start count loops from zero; frameIndex is reset by
        // start() instead.
        loopIndex = 0;
        running = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (listener != null) {
            // Called synchronously on the thread that called stop().
            listener.onAnimationEnd(this);
        }
        if (bitmapPool != null) {
            // Bitmaps are recycled only when recycleOnStop is set; otherwise they are just dropped
            // from the pool.
            bitmapPool.clear(recycleOnStop);
        }
        if (recycleOnStop) {
            recycleCurrentFrame();
            currentFrame = null;
        }
    }

    @Override public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        // Before playback or on the first frame, the pool's index-0 bitmap is shown; a null frame
        // draws nothing.
        if (frameIndex <= 0) {
            currentFrame = bitmapPool.get(0);
        }
        if (currentFrame != null) {
            drawFrame(canvas, currentFrame);
        }
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    private void drawFrame(Canvas canvas, Bitmap frameBitmap) {
        // Cached after the first draw, so later canvas size changes do not move the image.
        if (destRect == null) {
            destRect = computeDestRect(canvas);
        }
        canvas.drawBitmap(frameBitmap, null, destRect, paint);
    }

    /**
     * Example CENTER_CROP, image 100x50 on a 200x200 canvas: scaleX 2, scaleY 4, so w = 400,
     * deltaX = 100, rect (-100,0,300,200) crops the sides. CENTER_INSIDE with the same sizes gives
     * h = 100, deltaY = 50, rect (0,50,200,150). Any other scale type stretches to the full
     * canvas.
     */
    private RectF computeDestRect(Canvas canvas) {
        int cw = canvas.getWidth();
        int ch = canvas.getHeight();

        float scaleX = (float) cw / width;
        float scaleY = (float) ch / height;

        float left = 0;
        float right = cw;
        float top = 0;
        float bottom = ch;
        switch (scaleType) {
            case CENTER_CROP:
                if (scaleX > scaleY) {
                    // scale by X, need to crop vertical
                    float h = height * scaleX;
                    float deltaY = (h - ch) / 2;
                    top = 0 - deltaY;
                    bottom = h + top;
                    right = cw;
                    left = 0;
                } else {
                    float w = width * scaleY;
                    float deltaX = (w - cw) / 2;
                    left = 0 - deltaX;
                    right = w + left;
                    bottom = ch;
                    top = 0;
                }
                break;
            case CENTER_INSIDE:
                if (scaleX > scaleY) {
                    float w = width * scaleY;
                    float deltaX = (cw - w) / 2;
                    left = deltaX;
                    right = w + left;
                    bottom = ch;
                    top = 0;
                } else {
                    float h = height * scaleX;
                    float deltaY = (ch - h) / 2;
                    top = deltaY;
                    bottom = h + top;
                    right = cw;
                    left = 0;
                }
                break;
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * 获得缓存的路径
     */
    String getCachedPath() {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        try {
            String url = uri.getLastPathSegment();
            File cachedFile = new File(cacheDir, url);
            // Copies the source into the cache dir only when no file with the same last path
            // segment exists; any exception returns null.
            if (!cachedFile.exists()) {
                ApngImageUtils.copyFile(uri.getPath(), cachedFile.getPath(), false);
            }
            filePath = cachedFile.getPath();
        } catch (Exception e) {
            Log.e("ApngDrawable2", "Error: " + e.toString());
        }
        return filePath;
    }

    /**
     * Reads chunk metadata while skipping pixel rows; true only when acTL reports more than one
     * frame, and any exception yields false.
     */
    public static boolean isApng(File file) {
        boolean result = false;
        try {
            PngReader reader = new PngReader(file);
            reader.readSkippingAllRows();
            result = getApngNumFrames(reader) > 1;
            reader.close();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * num_frames of the acTL chunk, 0 for a plain PNG.
     */
    private static int getApngNumFrames(PngReader reader) {
        PngChunk actl = reader.getChunksList().getById1("acTL");
        // acTL is read as an unknown chunk; a missing chunk is null and also fails this test.
        if (!(actl instanceof PngChunkUNKNOWN)) {
            return 0;
        }
        byte[] data = ((PngChunkUNKNOWN) actl).getData();
        if (data == null || data.length < 4) {
            return 0;
        }
        // Big-endian 32-bit value from the first four bytes, e.g. 00 00 00 03 gives 3; a set top
        // bit makes it negative, so it fails the > 1 check.
        return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
    }

    public void recycleCurrentFrame() {
        // Skips already recycled bitmaps; callers must drop the reference themselves, as stop()
        // does.
        if (currentFrame != null && !currentFrame.isRecycled()) {
            currentFrame.recycle();
        }
    }
}
