package com.ant.flashpurchase.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊工具类: a separable box blur run twice (close to a triangle/stack blur), over all
 * four ARGB channels, with edge pixels repeated past the border.
 */
public class FastBlur {
    private static final int PASSES = 2;

    private FastBlur() {

    }

    /**
     * Blurs sentBitmap. With canReuseInBitmap and a mutable bitmap, the result is written into
     * sentBitmap itself; otherwise a mutable copy is blurred and returned. A radius below 1
     * returns the (possibly copied) bitmap unblurred.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = sentBitmap.copy(config, true);
        }
        if (radius < 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // two box passes of about half the radius spread like one stack blur of the radius
        int boxRadius = Math.max(1, (radius + 1) / 2);
        for (int pass = 0; pass < PASSES; pass++) {
            // rows: pixels -> buffer, then columns: buffer -> pixels
            for (int y = 0; y < h; y++) {
                boxLine(pixels, buffer, y * w, 1, w, boxRadius);
            }
            for (int x = 0; x < w; x++) {
                boxLine(buffer, pixels, x, w, h, boxRadius);
            }
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Box-averages one line of length pixels, starting at offset and stepping by step, from src
     * into dst, keeping a running sum per channel.
     */
    private static void boxLine(int[] src, int[] dst, int offset, int step, int length, int radius) {
        int div = radius * 2 + 1;
        int last = length - 1;
        int sumA = 0;
        int sumR = 0;
        int sumG = 0;
        int sumB = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = src[offset + clamp(i, last) * step];
            sumA += (p >>> 24);
            sumR += (p >> 16) & 0xff;
            sumG += (p >> 8) & 0xff;
            sumB += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            dst[offset + i * step] = ((sumA / div) << 24) | ((sumR / div) << 16)
                    | ((sumG / div) << 8) | (sumB / div);
            int in = src[offset + clamp(i + radius + 1, last) * step];
            int out = src[offset + clamp(i - radius, last) * step];
            sumA += (in >>> 24) - (out >>> 24);
            sumR += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sumG += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sumB += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int index, int last) {
        return index < 0 ? 0 : (index > last ? last : index);
    }
}
