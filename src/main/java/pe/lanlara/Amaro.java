/*
 * Applies a warm colour grade to a bitmap. transform first reads the pixels into an array and runs
 * a per-channel curves filter over it. It then stores the result in the inherited levels bitmap
 * and blends a radial gradient from the Filter base over it in OVERLAY mode. The width, height and
 * mColors fields it writes are shared base-class state, so concurrent calls on one instance
 * overwrite each other.
 */
package pe.lanlara;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.Log;

import com.jabistudio.androidjhlabs.filter.Curve;
import com.jabistudio.androidjhlabs.filter.CurvesFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Amaro extends Filter {

    private final String AMARO;
    public Amaro(){
        AMARO = "Amaro";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Log.i(AMARO, String.valueOf(source.getWidth()));
        Log.i(AMARO, String.valueOf(source.getHeight()));
        width = source.getWidth();
        height = source.getHeight();
        mColors = AndroidUtils.bitmapToIntArray(source);
        mColors = getLevelsFilter().filter(mColors, width, height);
        // Stride equals width because the pixel array holds rows with no padding.
        levels = Bitmap.createBitmap(mColors, 0, width, width, height, Bitmap.Config.ARGB_8888);

        Bitmap gradient = createRadialGradient();
        return combineGradientAndImage(gradient, levels, PorterDuff.Mode.OVERLAY);
    }

    /**
     * Builds one curve per colour channel, each with 13 control points given on a 0–255 scale. The
     * local levels variable shadows the inherited bitmap field of the same name.
     */
    private CurvesFilter getLevelsFilter() {
        CurvesFilter levels = new CurvesFilter();
        Curve c0, c1, c2;
        Curve[] Curves = {
                c0 = new Curve(),
                c1 = new Curve(),
                c2 = new Curve()
        };
        c0.y= new float[]{26,43,64,114,148,177,193,202,208,218,229,241,251};
        c0.x = new float[]{0,15,32,65,83,109,127,146,170,195,215,234,255};
        for(int i = 0; i < c0.x.length; i++) {
            // Multiplying by 100 and then dividing by 100 cancels out, so this only divides by
            // 255: 255 becomes 1.0 and 127 becomes about 0.498.
            c0.x[i] = (c0.x[i]*100f/255f/100f);
            c0.y[i] = (c0.y[i]*100f/255f/100f);
        }
        c1.y= new float[]{0,32,72,123,147,188,205,210,222,224,235,246,255};
        c1.x = new float[]{0,26,49,72,89,115,147,160,177,189,215,234,255};
        for(int i = 0; i < c1.x.length; i++) {
            c1.x[i] = (c1.x[i]*100f/255f/100f);
            c1.y[i] = (c1.y[i]*100f/255f/100f);
        }
        c2.y= new float[]{29,72,124,147,162,175,184,189,195,203,216,237,247};
        c2.x = new float[]{1,30,57,74,87,108,130,152,172,187,215,239,255};
        for(int i = 0; i < c2.x.length; i++) {
            c2.x[i] = (c2.x[i]*100f/255f/100f);
            c2.y[i] = (c2.y[i]*100f/255f/100f);
        }

        levels.setCurves(Curves);
        return levels;
    }
}
