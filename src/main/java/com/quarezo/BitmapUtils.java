/*
 * Picks the color that occurs most often in a bitmap by counting every pixel in a hash map and
 * keeping a running leader. A null bitmap gives gray.
 */
package com.quarezo;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {
    /** The color that most pixels have; gray when there is no bitmap. */
    public static int getDominantColorFromBitmap(Bitmap bitmap) {
        int dominantColor = Color.GRAY;
        if (bitmap == null) {
            return dominantColor;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Reads the whole bitmap into one array, so the memory used grows with width times height.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Map<Integer, Integer> counts = new HashMap<>();
        int highestCount = 0;
        for (int pixel : pixels) {
            int count = counts.merge(pixel, 1, Integer::sum);
            // Strict greater-than keeps the first color to reach a count when counts tie. Blue,
            // red gives blue (1 then 1), while blue, red, red gives red (its count reaches 2).
            if (count > highestCount) {
                highestCount = count;
                dominantColor = pixel;
            }
        }
        return dominantColor;
    }
}
