/*
 * Drawable that paints its bitmap as a circle. The constructor puts a clamped bitmap shader on an
 * anti-aliased paint. onBoundsChange scales and centres that shader for the bounds, and draw fills
 * the largest circle fitting the bounds with the paint.
 */
package de.fenvovex.thankslocals.images.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws its bitmap as the largest circle that fits its bounds, scaled to cover the circle and
 * centred.
 */
public class RoundImage extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels wherever the shader reaches past the bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The larger factor makes the bitmap cover both sides. A 200×100 bitmap in 100×100 bounds
        // gives max(0.5, 1.0) = 1.0, so it stays 200×100 and is cropped left and right.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Puts the scaled bitmap's centre on the bounds' centre. In the example with left at 0, x
        // moves by 50 - 200·1.0/2 = -50.
        matrix.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2, bounds.exactCenterY() - bitmap.getHeight() * scale / 2);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so 100×60 bounds give a circle of radius 30.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the area outside the circle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
