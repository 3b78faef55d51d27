/*
 * Rounds a loaded bitmap's corners by drawing it through a clamped shader into a same-sized ARGB
 * copy, and returns that copy in place of the source.
 */
package com.live.postCreate.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of a loaded image by 4 dp.
 */
public class PicassoRoundTransform implements Transformation {

    private static final float RADIUS_DP = 4f;
    private final float radius;

    public PicassoRoundTransform(Context context) {
        // Converts dp to pixels: at a density of 3.0, 4 dp gives a 12 px radius.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    public PicassoRoundTransform() {
        // With no context given, it takes the density from the system display metrics.
        radius = RADIUS_DP * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The pixel radius is part of the key, so results made at different densities are cached
        // apart.
        return "round(" + radius + ")";
    }
}
