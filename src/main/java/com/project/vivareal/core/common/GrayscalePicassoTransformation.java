/*
 * Picasso transformation that redraws the image through a zero-saturation colour filter into a new
 * ARGB_8888 bitmap.
 */
package com.project.vivareal.core.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Turns a loaded image grey, as for listings that are no longer available.
 */
public class GrayscalePicassoTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the source, so the
        // source must not be used after this line.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso adds this key to the cache key, so it must differ from the keys of other
        // transformations.
        return "grayscale";
    }
}
