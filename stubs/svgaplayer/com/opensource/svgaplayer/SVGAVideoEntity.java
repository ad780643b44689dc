// Stand-in for SVGAPlayer 2.5.x (com.opensource.svgaplayer.SVGAVideoEntity): the decoded movie.
// The stand-in does not decode the SVGA format; it keeps the source key and size and a nominal
// length of one second (25 frames at 25 fps), which the image view plays out as time.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    public static final int DEFAULT_FPS = 25;
    public static final int DEFAULT_FRAMES = 25;

    private final String cacheKey;
    private final int byteCount;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(String cacheKey, int byteCount) {
        this.cacheKey = cacheKey;
        this.byteCount = byteCount;
        // Fixed at 25 fps and 25 frames in this stub, unlike SVGAPlayer, which takes both from the
        // movie's parameters.
        this.fps = DEFAULT_FPS;
        this.frames = DEFAULT_FRAMES;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getByteCount() {
        return byteCount;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
