/*
 * Crops a picture to a circle in two steps. It first cuts the centred square, then paints that
 * square through a shader onto a new bitmap, as a circle. Each intermediate bitmap is recycled,
 * and only the circle is returned.
 */
package com.project.vivareal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops a picture to the circle inscribed in its centred square.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The side of the square is the shorter edge; for example, a 300×200 picture gives 200,
        // with an x offset of 50 and a y offset of 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop is the whole picture, as with a
        // square source; recycling it then would destroy the square that is still needed.
        if (square != source) {
            source.recycle();
        }

        // Some bitmaps report no config, so ARGB_8888 is the fallback; it also keeps an alpha
        // channel for the transparent corners.
        Bitmap circle = Bitmap.createBitmap(size, size, square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never repeats the picture, and the circle lies entirely within the square, so the
        // shader maps the square one to one.
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        // Once the circle is drawn, the square is no longer needed, and Picasso only keeps the
        // bitmap that is returned.
        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, so circled results are cached apart from
        // uncropped ones.
        return "circle";
    }
}
