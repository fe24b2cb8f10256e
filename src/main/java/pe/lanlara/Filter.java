package pe.lanlara;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * A photo effect: transform gives a new bitmap. The helpers make a radial light from the centre
 * and blend it over the image.
 */
public abstract class Filter {
    protected int width, height;
    protected int[] mColors;
    protected Bitmap levels;

    public abstract Bitmap transform(Bitmap source);

    /**
     * White at the centre fading to mid grey at the corners, at the current width and height;
     * in an overlay mid grey leaves the image as it is and white brightens it.
     */
    protected Bitmap createRadialGradient() {
        Bitmap gradient = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(width / 2f, height / 2f, (float) Math.hypot(width, height) / 2,
                Color.rgb(200, 200, 200), Color.rgb(128, 128, 128), Shader.TileMode.CLAMP));
        new Canvas(gradient).drawRect(0, 0, width, height, paint);
        return gradient;
    }

    /**
     * Draws the gradient over a copy of the image with the given blend mode.
     */
    protected Bitmap combineGradientAndImage(Bitmap gradient, Bitmap image, PorterDuff.Mode mode) {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(mode));
        new Canvas(result).drawBitmap(gradient, 0, 0, paint);
        return result;
    }
}
