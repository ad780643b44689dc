/*
 * Runs a frame loop that moves small bitmaps down the view. On each onDraw a new drop may be
 * added, every drop moves down by its own speed, drops past the bottom are removed, and the next
 * frame is requested. setDrawablesAndStart clears both lists and asks Glide for each URL; each
 * finished load adds a bitmap and calls start, which sets running and triggers the first draw.
 * Frames keep coming only while onDraw reaches its final postInvalidateOnAnimation, so stop,
 * detaching or an empty picture list end the loop.
 */
package com.briladex.play.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Full-size overlay where pictures fall from the top edge to the bottom, like confetti: each frame
 * a new drop may start at a random x with one of the loaded pictures, and drops leave at the
 * bottom. setDrawablesAndStart takes the picture URLs and starts the animation.
 */
public class DropAnimationView extends View {

    /** Largest number of drops on screen at once. */
    private static final int MAX_DROPS = 12;
    /** Chance (0..1) per frame that a new drop starts. */
    private static final float SPAWN_CHANCE = 0.08f;

    /**
     * Grows as Glide loads finish, in finish order rather than URL order; each new drop picks one
     * of these at random.
     */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Drops currently falling; capped at MAX_DROPS and pruned in onDraw once they leave the
     * bottom.
     */
    private final ArrayList<Drop> drops = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private int dropSize;
    private boolean running;

    private static class Drop {
        Bitmap bitmap;
        float x;
        float y;
        float speed;
    }

    public DropAnimationView(Context context) {
        this(context, null);
    }

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each drop is a 30dp square; at density 2.0 that is 60px, which is also the size Glide
        // decodes each picture to.
        dropSize = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the pictures with the ones at these URLs and starts dropping them as they load.
     */
    public void setDrawablesAndStart(String[] urls) {
        // Clearing both lists makes old drops and pictures vanish at once; new pictures appear
        // only as each load completes.
        bitmaps.clear();
        drops.clear();
        if (urls != null) {
            for (String url : urls) {
                Glide.with(getContext().getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>(dropSize, dropSize) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The first bitmap to arrive starts the animation; later ones just
                                // join the pool, because start does nothing while running.
                                bitmaps.add(resource);
                                start();
                            }
                        });
            }
        }
    }

    public void start() {
        // The guard keeps repeated calls from stacking invalidate requests; once running, onDraw
        // keeps itself going.
        if (!running) {
            running = true;
            invalidate();
        }
    }

    public void stop() {
        running = false;
        // The bitmaps stay loaded, but a later start begins with no drops on screen.
        drops.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing running ends the frame loop at the next onDraw; the drops are kept, so a later
        // start resumes them where they were.
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any of these exits skips the postInvalidateOnAnimation at the end, so the frame loop
        // stops here.
        if (!running || getVisibility() != VISIBLE || bitmaps.isEmpty() || getWidth() <= 0) {
            return;
        }
        // At 60 frames a second an 8% chance gives about 4.8 new drops a second on average, until
        // 12 are on screen.
        if (drops.size() < MAX_DROPS && random.nextFloat() < SPAWN_CHANCE) {
            Drop drop = new Drop();
            drop.bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
            // x lies in [0, width - dropSize), so a drop fits horizontally; max(1, ...) keeps
            // nextInt's bound positive when the view is narrower than a drop.
            drop.x = random.nextInt(Math.max(1, getWidth() - dropSize));
            // Starting one drop height above the top makes the picture slide into view instead of
            // appearing suddenly.
            drop.y = -dropSize;
            // Speed is height/180 px per frame times a factor in [0.6, 1.4); for an 1800px view
            // that is 10 px scaled to 6..14, so a drop crosses in roughly 130 to 300 frames.
            drop.speed = getHeight() / 180f * (0.6f + random.nextFloat() * 0.8f);
            drops.add(drop);
        }
        Iterator<Drop> iterator = drops.iterator();
        while (iterator.hasNext()) {
            Drop drop = iterator.next();
            drop.y += drop.speed;
            // A drop is removed once its top passes the bottom edge, which is when it is fully out
            // of view.
            if (drop.y > getHeight()) {
                iterator.remove();
                continue;
            }
            // dst is reused every frame so onDraw allocates nothing for drawing; the bitmap is
            // scaled into the dropSize square.
            dst.set((int) drop.x, (int) drop.y, (int) drop.x + dropSize, (int) drop.y + dropSize);
            canvas.drawBitmap(drop.bitmap, null, dst, paint);
        }
        // Asks for another draw on the next animation tick, which is what keeps the drops moving.
        postInvalidateOnAnimation();
    }
}
