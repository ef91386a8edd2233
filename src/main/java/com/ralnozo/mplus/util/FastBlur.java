package com.ralnozo.mplus.util;

import android.graphics.Bitmap;

/**
 * Stack blur: every pixel becomes the average of its neighbours within the radius, weighted
 * like a tent (radius + 1 at the centre, falling by one a step), first along rows, then along
 * columns. Edge pixels are repeated beyond the border. Alpha is kept.
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig()
                    : Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) return bitmap;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);   // rows
        blurPass(tmp, pix, h, w, radius, w, 1);   // columns
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs {@code lines} lines of {@code len} pixels each. Pixel i of line l is at
     * l * lineStep + i * step. The tent sums are kept as a stack: sumIn holds the pixels right of
     * the centre, sumOut the centre and those left of it; moving one pixel on shifts one pixel
     * from "in" to "out" and lets the left end leave and a new right end enter.
     */
    private static void blurPass(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        int div = (r + 1) * (r + 1);
        int last = len - 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            long sumR = 0, sumG = 0, sumB = 0;
            long inR = 0, inG = 0, inB = 0;
            long outR = 0, outG = 0, outB = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[base + clamp(k, last) * step];
                int wgt = r + 1 - Math.abs(k);
                int pr = (p >> 16) & 0xff, pg = (p >> 8) & 0xff, pb = p & 0xff;
                sumR += pr * wgt;
                sumG += pg * wgt;
                sumB += pb * wgt;
                if (k > 0) {
                    inR += pr;
                    inG += pg;
                    inB += pb;
                } else {
                    outR += pr;
                    outG += pg;
                    outB += pb;
                }
            }
            for (int i = 0; i < len; i++) {
                int at = base + i * step;
                dst[at] = (src[at] & 0xff000000) | ((int) (sumR / div) << 16)
                        | ((int) (sumG / div) << 8) | (int) (sumB / div);
                // Moving the centre from i to i + 1: the out side loses its weight by one step
                // each, the in side gains one.
                sumR -= outR;
                sumG -= outG;
                sumB -= outB;
                int pOld = src[base + clamp(i - r, last) * step];
                outR -= (pOld >> 16) & 0xff;
                outG -= (pOld >> 8) & 0xff;
                outB -= pOld & 0xff;
                int pNew = src[base + clamp(i + r + 1, last) * step];
                inR += (pNew >> 16) & 0xff;
                inG += (pNew >> 8) & 0xff;
                inB += pNew & 0xff;
                sumR += inR;
                sumG += inG;
                sumB += inB;
                int pMid = src[base + clamp(i + 1, last) * step];
                inR -= (pMid >> 16) & 0xff;
                inG -= (pMid >> 8) & 0xff;
                inB -= pMid & 0xff;
                outR += (pMid >> 16) & 0xff;
                outG += (pMid >> 8) & 0xff;
                outB += pMid & 0xff;
            }
        }
    }

    private static int clamp(int i, int last) {
        return i < 0 ? 0 : (i > last ? last : i);
    }
}
