/*
 * Pixelates a bitmap by splitting it into BLOCK_SIZE-square blocks, scanned column by column. Each
 * block's pixels are read into one shared buffer, averaged per ARGB channel, and painted back flat
 * into a pooled bitmap of the same size. Blocks on the right and bottom edges cover only the
 * leftover pixels. key, equals and hashCode make every instance interchangeable for Glide's
 * caches.
 */
package com.briladex.play.common.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class MosaicTransformation extends BitmapTransformation {
    /**
     * Block side in pixels; key() does not include it.
     */
    private int BLOCK_SIZE = 13;

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // These are full-block counts; the loops run with <= so the extra index covers the
        // remainder. Example: width 30 gives column 2, and i = 2 covers the last 4 pixels (30 -
        // 26).
        int column = width / BLOCK_SIZE;
        int row = height / BLOCK_SIZE;
        // 用于输出的bitmap对象
        Bitmap mosaicBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // 循环遍历每一个{BLOCK_SIZE}*{BLOCK_SIZE}色块
        int[] bitmapBuffer = new int[BLOCK_SIZE * BLOCK_SIZE];
        // 在第row行，第column列形成一个{BLOCK_SIZE}*{BLOCK_SIZE}色块
        for (int i = 0; i <= column; i++) {
            for (int j = 0; j <= row; j++) {
                int size = bitmapBuffer.length;// 每个色块个像素点数
                int position = 0;
                // 计算色块的像素矩阵
                if (i == column && j != row) {
                    // position records which edge case this block is, so the write-back below uses
                    // the matching rectangle.
                    position = 1;
                    // 最后一列形成的色块使用实际的像素格式
                    size = BLOCK_SIZE * (width - BLOCK_SIZE * i);
                    // When the width is a multiple of BLOCK_SIZE the last column is empty; break
                    // leaves the j loop, which skips that whole column.
                    if (size == 0) {
                        break;
                    }
                    toTransform.getPixels(bitmapBuffer, 0, BLOCK_SIZE, i * BLOCK_SIZE, j * BLOCK_SIZE, width - BLOCK_SIZE * i, BLOCK_SIZE);
                } else if (i != column && j == row) {
                    position = 2;
                    // 最后一行形成的色块使用实际的像素格式
                    size = (height - BLOCK_SIZE * j) * BLOCK_SIZE;
                    // When the height is a multiple of BLOCK_SIZE the bottom row is empty; j is
                    // already at its last value, so break just ends this column.
                    if (size == 0) {
                        break;
                    }
                    toTransform.getPixels(bitmapBuffer, 0, BLOCK_SIZE, i * BLOCK_SIZE, j * BLOCK_SIZE, BLOCK_SIZE, height - BLOCK_SIZE * j);
                } else if (i == column && j == row) {
                    position = 3;
                    // 右下角的色块使用实际的像素格式
                    size = (width - BLOCK_SIZE * i) * (height - BLOCK_SIZE * j);
                    if (size == 0) {
                        break;
                    }
                    toTransform.getPixels(bitmapBuffer, 0, BLOCK_SIZE, i * BLOCK_SIZE, j * BLOCK_SIZE, width - BLOCK_SIZE * i, height - BLOCK_SIZE * j);
                } else
                    // 普通色块使用{BLOCK_SIZE}*{BLOCK_SIZE}的像素格式
                    toTransform.getPixels(bitmapBuffer, 0, BLOCK_SIZE, i * BLOCK_SIZE, j * BLOCK_SIZE, BLOCK_SIZE, BLOCK_SIZE);
                // 计算出ARGB的平均值
                int r = 0, g = 0, b = 0, a = 0;
                // A partial block is packed using a stride of BLOCK_SIZE, so the average skips the
                // gap entries at the end of each of its rows.
                int blockWidth = i == column ? width - BLOCK_SIZE * i : BLOCK_SIZE;
                // The bound is the block height times the stride. Example: a 4x5 corner block has
                // size 20 and blockWidth 4, so k runs to 65 and counts only k % 13 < 4, which is
                // 20 pixels and matches the divisor size.
                for (int k = 0; k < size / blockWidth * BLOCK_SIZE; k++) {
                    if (k % BLOCK_SIZE >= blockWidth) {
                        continue;
                    }
                    r += Color.red(bitmapBuffer[k]);
                    g += Color.green(bitmapBuffer[k]);
                    b += Color.blue(bitmapBuffer[k]);
                    a += Color.alpha(bitmapBuffer[k]);
                }
                // Integer division truncates each channel's mean; each sum is at most 169 * 255,
                // so it cannot overflow.
                int color = Color.argb(a / size, r / size, g / size, b / size);
                // The whole buffer is filled, but only the block's own rectangle is written back.
                for (int l = 0; l < bitmapBuffer.length; l++) {
                    // 遍历并为每个像素点赋予颜色值
                    bitmapBuffer[l] = color;
                }
                // Each branch writes the same rectangle it read, so every block is painted in one
                // flat color.
                if (position == 1)
                    mosaicBitmap.setPixels(bitmapBuffer, 0, width - BLOCK_SIZE * i, i * BLOCK_SIZE, j * BLOCK_SIZE, width - BLOCK_SIZE * i, BLOCK_SIZE);
                else if (position == 2)
                    mosaicBitmap.setPixels(bitmapBuffer, 0, BLOCK_SIZE, i * BLOCK_SIZE, j * BLOCK_SIZE, BLOCK_SIZE, height - BLOCK_SIZE * j);
                else if (position == 3) {
                    mosaicBitmap.setPixels(bitmapBuffer, 0, BLOCK_SIZE, i * BLOCK_SIZE, j * BLOCK_SIZE, width - i * BLOCK_SIZE, height - BLOCK_SIZE * j);
                } else {
                    mosaicBitmap.setPixels(bitmapBuffer, 0, BLOCK_SIZE, i * BLOCK_SIZE, j * BLOCK_SIZE, BLOCK_SIZE, BLOCK_SIZE);
                }
            }
        }
        return mosaicBitmap;
    }

    public String key() {
        return "MosaicTransformation";
    }

    @Override
    public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
        // Constant key bytes, so all mosaic results share one cache identity.
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any other instance, consistent with hashCode, which comes from the same
        // constant key.
        return o instanceof MosaicTransformation;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
