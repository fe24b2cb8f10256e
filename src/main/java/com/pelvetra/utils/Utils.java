/*
 * Holds shared, mutable static tables and settings for a photo-editing screen: drawable ids for
 * tool buttons, brush colours and stroke sizes, crop-ratio labels with their icons, font names
 * with their asset paths, plus bitmap slots and brush values that any caller can read or
 * overwrite. Several arrays are parallel and must keep the same order and length: arrayString and
 * fontArray (6), mDrawColor, mpaintColor, mStrokeSizer and mstrokeWidth (7), and cropArr and
 * cropArrRes (7).
 */
package com.pelvetra.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.ixnovel.anniversaryvideomaker.R;

public class Utils {
    public static String[] arrayString;
    public static Integer[] mDrawColor;
    public static Integer[] mStrokeSizer;
    public static Integer[] mThumbResId;
    public static Bitmap bmp;
    /**
     * Mutable global brush values: a change made by one caller is seen by every other caller.
     */
    public static float ERASER_WIDTH = 5.0f;
    public static int color = Color.GREEN;
    /**
     * Labels pair by index with the cropArr icons in cropArrRes.
     */
    public static String[] cropArr = new String[]{"Custom", "Square", " 2:3 ", " 3:2 ", " 3:4 ", " 3:5 ", " 4:5 "};
    public static int[] cropArrRes = new int[]{R.drawable.btn_custom, R.drawable.btn_square, R.drawable.btn_23, R.drawable.btn_32, R.drawable.btn_34, R.drawable.btn_35, R.drawable.btn_45};
    public static String[] fontArray = new String[]{"font/myriad_pro.ttf", "font/curlz.ttf", "font/chiller.ttf", "font/forte.ttf", "font/gigi.ttf", "font/harington.ttf"};
    public static float STROKE_WIDTH = 5.0f;
    public static Bitmap tempbitmap;
    public static int[] thumbposition;
    public static int[] mstrokeWidth;
    public static int[] mpaintColor;

    static {
        // Nine entries, the same count as thumbposition.
        mThumbResId = new Integer[]{R.drawable.btn_draw_button, R.drawable.btn_text_button, R.drawable.btn_effect_button, R.drawable.btn_crop_button, R.drawable.btn_orientation_button, R.drawable.btn_brightness_button, R.drawable.btn_contrast_button, R.drawable.btn_saturation_button, R.drawable.btn_focus_button};
        mDrawColor = new Integer[]{R.drawable.ic_eraser, R.drawable.ic_red_color, R.drawable.ic_sky_color, R.drawable.ic_green_color, R.drawable.ic_blue_color, R.drawable.ic_pink_color, R.drawable.ic_yellow_color};
        mStrokeSizer = new Integer[]{R.drawable.ic_stroke_01, R.drawable.ic_stroke_02, R.drawable.ic_stroke_03, R.drawable.ic_stroke_04, R.drawable.ic_stroke_05, R.drawable.ic_stroke_06, R.drawable.ic_stroke_07};
        arrayString = new String[]{"MyRaid Pro", "Curlz MT", "Chiller", "Forte", "Gigi Regular", "Harrington"};
        // Pixel widths that pair by index with the icons in mStrokeSizer, so index 3 gives 35.
        mstrokeWidth = new int[]{5, 15, 25, 35, 45, 55, 65};
        thumbposition = new int[]{8, 10, 0, 1, 2, 3, 4, 5, 13};
        // Index 0 pairs with the eraser icon in mDrawColor and holds 0 instead of a colour
        // resource id.
        mpaintColor = new int[]{0, R.color.draw_red, R.color.draw_skyblue,
                R.color.draw_grennlight, R.color.draw_blue, R.color.draw_pink, R.color.draw_yellow};
    }

    public Utils() {

    }

    /**
     * Always loads the first font, myriad_pro.ttf, and builds a new Typeface from the assets on
     * each call.
     */
    public static Typeface getTypeface(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), fontArray[0]);
    }


    /**
     * Uses the system display density and truncates toward zero, so 10 dp at a density of 2.75
     * gives 27.5, which becomes 27.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
