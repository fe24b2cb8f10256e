/*
 * Produces filtered copies of one source bitmap for a fixed list of named effects. The constructor
 * stores the bitmap in a static field shared by all instances and records its size in instance
 * fields. ApplyEffectToImg starts each effect from a fresh mutable copy with the current theme
 * image drawn over it, then applies a colour matrix, a canvas overlay or an androidjhlabs pixel
 * filter, and returns the result. Because the source is static, building a second PhotoThumb
 * changes the bitmap that earlier instances filter, while their recorded width and height stay the
 * same.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.drawtext;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;
import com.jabistudio.androidjhlabs.filter.DiffuseFilter;
import com.jabistudio.androidjhlabs.filter.ExposureFilter;
import com.jabistudio.androidjhlabs.filter.NoiseFilter;
import com.jabistudio.androidjhlabs.filter.PosterizeFilter;
import com.jabistudio.androidjhlabs.filter.RescaleFilter;
import com.jabistudio.androidjhlabs.filter.SolarizeFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.io.File;

public class PhotoThumb {

    Context context;
    /**
     * This field is shared by every instance, and each constructor call replaces it.
     */
    static Bitmap bmpOriginal = null;
    /**
     * The working bitmap. addTheme rebuilds it at the start of every effect, and ApplyEffectToImg
     * returns it.
     */
    Bitmap tempBitmap = null;

    int width, height;

    public PhotoThumb(Context context, Bitmap bmp) {
        this.context = context;
        bmpOriginal = bmp;
        width = bmpOriginal.getWidth();
        height = bmpOriginal.getHeight();
    }

    /**
     * Indexes 0 to 10 match the cases of ApplyEffectToImg. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getName(int pos)
    {
        String imgList[] = { "Original", "Grayscale", "Gradient", "Solarise", "Sepia" , "Diffuse" , "Exposure" , "Posterise" , "Noisy" , "Vignette" , "Rescale" };
        return imgList[pos];
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Bitmap ApplyEffectToImg(int index) {
        // For a 1000x800 bitmap this allocates 800,000 ints. The filter cases replace it with the
        // array read from tempBitmap.
        int[] pixels = new int[width * height];
        ColorMatrix cm = new ColorMatrix();

        // An index outside 0 to 10 matches no case, so the method returns whatever tempBitmap held
        // from the previous call, or null before any call.
        switch (index) {
            case 0:
                addTheme();
                break;
            case 1: // Grayscale
                addTheme();
                // Saturation 0 collapses each pixel to its luminance, giving grey.
                cm.setSaturation(0);
                tempBitmap = toColorEffect(cm, tempBitmap);
                break;
            case 2:// gradient
                addTheme();
                setPopArtGradient();
                break;
            case 3: // Solarize
                addTheme();
                SolarizeFilter solarizeFilter = new SolarizeFilter();
                pixels = AndroidUtils.bitmapToIntArray(tempBitmap);
                pixels = solarizeFilter.filter(pixels, width, height);
                // The filtered pixels are packed into a new ARGB_8888 bitmap of the recorded size,
                // so the pixel array length must equal width times height.
                tempBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                break;
            case 4: // sepia
                addTheme();
                // Each output channel is a weighted sum of the input red, green and blue, clamped
                // to 255. A white pixel gives red 344, green 307 and blue 239, which ends as (255,
                // 255, 239).
                cm.set(new float[] { .393f, .769f, .189f, 0, 0, .349f, .686f,
                        .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0, 0,
                        0, 0, 0, 1 });
                tempBitmap = toColorEffect(cm, tempBitmap);
                break;
            case 5: // Diffuse
                addTheme();
                DiffuseFilter diffuseFilter = new DiffuseFilter();
                pixels = AndroidUtils.bitmapToIntArray(tempBitmap);
                pixels = diffuseFilter.filter(pixels, width, height);
                tempBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                break;
            case 6: // Exposure
                addTheme();
                ExposureFilter exposureFilter = new ExposureFilter();
                pixels = AndroidUtils.bitmapToIntArray(tempBitmap);
                pixels = exposureFilter.filter(pixels, width, height);
                tempBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                break;
            case 7:
                addTheme();
                PosterizeFilter posterizeFilter = new PosterizeFilter();
                // Five levels per channel reduce each channel to five distinct values.
                posterizeFilter.setNumLevels(5);
                pixels = AndroidUtils.bitmapToIntArray(tempBitmap);
                pixels = posterizeFilter.filter(pixels, width, height);
                tempBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                break;
            case 8:
                addTheme();
                NoiseFilter noiseFilter = new NoiseFilter();
                pixels = AndroidUtils.bitmapToIntArray(tempBitmap);
                pixels = noiseFilter.filter(pixels, width, height);
                tempBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                break;
            case 9:
                addTheme();
                vignette();
                break;
            case 10:
                addTheme();
                RescaleFilter rescalefilter = new RescaleFilter();
                // getValue(150) yields a factor of 1.5.
                rescalefilter.setScale(getValue(150));
                pixels = AndroidUtils.bitmapToIntArray(tempBitmap);
                pixels = rescalefilter.filter(pixels, width, height);
                tempBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
        return tempBitmap;
    }

    /**
     * Converts a percentage to a factor, for example 150 to 1.5 and 100 to 1.0.
     */
    private float getValue(int value) {
        return value / 100.0f;
    }


    @SuppressWarnings("unused")
    public Bitmap toColorEffect(ColorMatrix cm, Bitmap bmp) {
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        if (bmp != null)
            c.drawBitmap(tempBitmap, 0, 0, paint);
        else
            c.drawBitmap(bmpOriginal, 0, 0, paint);

        return bmpGrayscale;
    }

    /**
     * Darkens tempBitmap in place with a radial gradient. The gradient runs from transparent at
     * the centre to black at a radius of width / 1.2, for example 500 for a 600-pixel-wide bitmap,
     * and stays black beyond that radius because of CLAMP.
     */
    public void vignette() {
        RadialGradient gr = new RadialGradient(width / 2, height / 2,
                (float) (width / 1.2), 0, Color.BLACK, Shader.TileMode.CLAMP);

        Canvas canvas = new Canvas(tempBitmap);
        // An alpha of 1 out of 255 adds almost no darkening of its own.
        canvas.drawARGB(1, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setShader(gr);

        Rect r = new Rect(0, 0, width, height);
        RectF rectF = new RectF(r);
        canvas.drawRect(rectF, paint);

        // With SRC_IN, the redrawn bitmap appears only in proportion to the destination's alpha,
        // so it follows the alpha left by the gradient pass.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(tempBitmap, r, r, paint);
    }

    /**
     * Darkens the four border strips of tempBitmap in place. Each strip gets a linear gradient
     * that fades from black at the edge to transparent inward, drawn at alpha 125 out of 255.
     */
    public void shaderVignette() {
        // create some shaders
        Canvas canvas = new Canvas(tempBitmap);

        // A fifth of each side: width 1000 gives 200.
        int fifthLeftRight = width / 5;
        int fifthTopBottom = height / 5;

        // shader horizontal style 1
        Shader linGradLR = new LinearGradient(0, height / 2, fifthLeftRight / 2,
                height / 2, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        // shader vertical style 1
        Shader linGradTB = new LinearGradient(width / 2, 0, width / 2,
                fifthTopBottom, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        // shader horizontal style 2 (reversed)
        Shader linGradRL = new LinearGradient(width, height / 2, width
                - fifthLeftRight, height / 2, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        // shader vertical style 2 (reversed)
        Shader linGradBT = new LinearGradient(width / 2, height, width / 2,
                height - fifthTopBottom, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);

        Paint p = new Paint();
        p.setShader(linGradLR);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setAlpha(125);

        // paint with four shaders, in four different places
        canvas.drawRect(new RectF(new Rect(0, 0, fifthLeftRight, height)), p);

        p.setShader(linGradTB);
        canvas.drawRect(new RectF(new Rect(0, 0, width, fifthTopBottom)), p);

        p.setShader(linGradRL);
        canvas.drawRect(
                new RectF(new Rect(width, 0, width - fifthLeftRight, height)),
                p);

        p.setShader(linGradBT);
        canvas.drawRect(new RectF(new Rect(0, height - fifthTopBottom, width,
                height)), p);
    }

    /**
     * Lays a top-to-bottom, five-colour gradient over tempBitmap at alpha 110 out of 255. Because
     * the first stop is at 0.2, the top fifth is a solid first colour.
     */
    public void setPopArtGradient() {
        int[] colors = new int[]{Color.parseColor("#FFD900"),
                Color.parseColor("#FF5300"), Color.parseColor("#FF0D00"),
                Color.parseColor("#AD009F"), Color.parseColor("#1924B1")};
        float[] colorPositions = new float[]{0.2f, 0.4f, 0.6f, 0.8f, 1f};
        Canvas canvas = new Canvas(tempBitmap);
        LinearGradient grad = new LinearGradient(0, 0, 0, canvas.getHeight(),
                colors, colorPositions, Shader.TileMode.CLAMP);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(110);
        p.setShader(grad);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);
    }

    /**
     * Restarts from a fresh mutable copy of the source so that effects never build on one another.
     * If themeName is null or the theme file is missing, the copy is left plain.
     */
    private void addTheme()
    {
        tempBitmap = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);

        if (Utils.themeName != null)
        {
            Canvas canvas = new Canvas(tempBitmap);
            String path = Environment.getExternalStorageDirectory().getPath()+"/"+ context.getResources().getString(R.string.app_folder_name)+"/Themes/";
            File file = new File(path + (new File(Utils.themeName.replace("file://", ""))).getName());
            if(file.exists()) {

                // A file that exists but does not decode makes decodeFile return null, and
                // createScaledBitmap then throws.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // The theme is stretched to exactly the source size without filtering and drawn
                // over the whole copy, covering it wherever the theme is opaque.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }

        }
    }




}
