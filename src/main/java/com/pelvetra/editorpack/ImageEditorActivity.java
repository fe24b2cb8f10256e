/*
 * Loads the photo downsampled into a mutable bitmap, then each tool swatch calls selectTool, which
 * shows that tool's controls. The effect, orientation and crop tools change photo at once; the
 * draw and text tools and the seek bar feed the overlays or the adjust array instead. render
 * rebuilds the shown image from photo and adjust after each change without writing back to photo,
 * so an adjustment can always be moved back. Finger paint and text are two views stacked over the
 * image in flEditor, and save flattens them onto render's output.
 */
package com.pelvetra.editorpack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ixnovel.anniversaryvideomaker.R;
import com.pelvetra.adapter.fontlistAdapter;
import com.pelvetra.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pe.lanlara.Amaro;

/**
 * Edits the photo at the extra "imguri" with the tools of Utils.mThumbResId: draw, text, effect,
 * crop, orientation, brightness, contrast, saturation and focus. Save writes photo, paint and
 * text as one JPEG at the extra "output" and returns RESULT_OK; Back returns RESULT_CANCELED.
 */
public class ImageEditorActivity extends Activity {
	/**
	 * Tool numbers are the indices of the swatches built from Utils.mThumbResId. The last four are
	 * ordered so that tool - BRIGHTNESS indexes adjust and tool >= BRIGHTNESS means the seek bar
	 * is in use.
	 */
	static final int DRAW = 0, TEXT = 1, EFFECT = 2, CROP = 3, ORIENTATION = 4, BRIGHTNESS = 5, CONTRAST = 6,
			SATURATION = 7, FOCUS = 8;
	FrameLayout flEditor;
	ImageView ivEditImage;
	PaintView paintView;
	DrawText drawText;
	LinearLayout llSwatches, llSwatches2;
	EditText edText;
	ListView lvFonts;
	SeekBar sbAdjust;
	Bitmap photo;
	/**
	 * Stays -1 until a swatch is tapped, so seek-bar moves before then change nothing.
	 */
	int tool = -1;
	/** Brightness, contrast, saturation and focus as the seek bar sets them; 100 is neutral, focus 0 sharp. */
	int[] adjust = { 100, 100, 100, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_editor);
		flEditor = (FrameLayout) findViewById(R.id.flEditor);
		ivEditImage = (ImageView) findViewById(R.id.ivEditImage);
		llSwatches = (LinearLayout) findViewById(R.id.llSwatches);
		llSwatches2 = (LinearLayout) findViewById(R.id.llSwatches2);
		edText = (EditText) findViewById(R.id.edText);
		lvFonts = (ListView) findViewById(R.id.lvFonts);
		sbAdjust = (SeekBar) findViewById(R.id.sbAdjust);
		photo = load(Uri.parse(getIntent().getStringExtra("imguri")));
		paintView = new PaintView(this);
		drawText = new DrawText(this);
		// The paint view is added first, so text is drawn above the strokes and, being on top, is
		// offered touches first.
		flEditor.addView(paintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		flEditor.addView(drawText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout llTools = (LinearLayout) findViewById(R.id.llTools);
		// Swatch i selects tool i, so the order of Utils.mThumbResId must match the DRAW to FOCUS
		// constants.
		for (int i = 0; i < Utils.mThumbResId.length; i++) {
			final int t = i;
			addSwatch(llTools, Utils.mThumbResId[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTool(t);
				}
			});
		}
		findViewById(R.id.ivBtnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		edText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				drawText.setTypeText(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		lvFonts.setAdapter(new fontlistAdapter(this));
		lvFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawText.setTextTypeface(position);
			}
		});
		sbAdjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the four adjust tools write here: brightness (5) goes to adjust[0], through
				// to focus (8) in adjust[3]. Each move re-renders at once.
				if (tool >= BRIGHTNESS) {
					adjust[tool - BRIGHTNESS] = progress;
					render();
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		render();
	}

	/**
	 * Decodes twice: first only the bounds, then the pixels with a power-of-two inSampleSize. The
	 * loop doubles the sample while halving once more would still leave a side of at least twice
	 * the screen width. E.g. at 1080 px wide, side is 2160: a 5000x3000 photo gets sample 2 (2500
	 * >= 2160, then 1250 < 2160) and decodes near 2500x1500, while 4000x3000 keeps sample 1. The
	 * stream is reopened because the first decode consumed it.
	 */
	private Bitmap load(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int side = getResources().getDisplayMetrics().widthPixels * 2;
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= side || options.outHeight / (options.inSampleSize * 2) >= side) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private ImageView addSwatch(LinearLayout row, int resId, View.OnClickListener listener) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(resId);
		iv.setPadding(6, 6, 6, 6);
		iv.setOnClickListener(listener);
		// 40 dp square swatches; at density 2.75 that is 110 px.
		int side = (int) (40 * getResources().getDisplayMetrics().density);
		row.addView(iv, new LinearLayout.LayoutParams(side, side));
		return iv;
	}

	void selectTool(int t) {
		tool = t;
		paintView.enabled = t == DRAW;
		llSwatches.removeAllViews();
		llSwatches2.removeAllViews();
		edText.setVisibility(t == TEXT ? View.VISIBLE : View.GONE);
		lvFonts.setVisibility(t == TEXT ? View.VISIBLE : View.GONE);
		sbAdjust.setVisibility(t >= BRIGHTNESS ? View.VISIBLE : View.GONE);
		switch (t) {
		case DRAW:
			for (int i = 0; i < Utils.mDrawColor.length; i++) {
				final int k = i;
				addSwatch(llSwatches, Utils.mDrawColor[i], new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Swatch 0 is the eraser: a transparent colour drawn with CLEAR, which
						// wipes strokes from the layer. Every other swatch takes the colour at the
						// same index of Utils.mpaintColor.
						paintView.setColor(k == 0 ? Color.TRANSPARENT : getResources().getColor(Utils.mpaintColor[k]), k == 0);
					}
				});
			}
			for (int i = 0; i < Utils.mStrokeSizer.length; i++) {
				final int k = i;
				addSwatch(llSwatches2, Utils.mStrokeSizer[i], new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The size goes into the shared Utils.STROKE_WIDTH, which the PaintView
						// constructor also reads, so later editor sessions start with it. While
						// the eraser is on, the eraser width stays in force.
						Utils.STROKE_WIDTH = Utils.mstrokeWidth[k];
						paintView.paint.setStrokeWidth(paintView.eraser ? Utils.ERASER_WIDTH : Utils.STROKE_WIDTH);
					}
				});
			}
			break;
		case TEXT:
			if (drawText.selectedTextObject == null) {
				drawText.addText();
			}
			// Starts at 1, skipping the eraser entry, so text swatch n uses colour n + 1.
			for (int i = 1; i < Utils.mDrawColor.length; i++) {
				final int k = i;
				addSwatch(llSwatches, Utils.mDrawColor[i], new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						drawText.setTextColor(getResources().getColor(Utils.mpaintColor[k]));
					}
				});
			}
			break;
		case EFFECT:
			// Replaces photo with the Amaro result, so each tap applies the effect again on top of
			// the last one.
			photo = new Amaro().transform(photo);
			render();
			break;
		case CROP:
			for (int i = 0; i < Utils.cropArrRes.length; i++) {
				final int k = i;
				addSwatch(llSwatches, Utils.cropArrRes[i], new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						photo = crop(photo, Utils.cropArr[k]);
						render();
					}
				});
			}
			break;
		case ORIENTATION:
			// Also replaces photo, so four taps bring it back to its first orientation.
			photo = turn(photo);
			render();
			break;
		default:
			// Puts this adjustment's stored value back into the bar. SeekBar calls the listener
			// only when that value differs from the bar's current one, and the listener then
			// re-renders.
			sbAdjust.setProgress(adjust[t - BRIGHTNESS]);
		}
	}

	/**
	 * The largest centred part of the photo with the ratio of the label ("Square", " 3:4 " ...);
	 * "Custom" keeps the photo's own.
	 */
	static Bitmap crop(Bitmap src, String label) {
		// Apart from "Custom" and "Square", the trimmed label must read w:h or parsing fails. A
		// photo wider than the ratio keeps its height and loses width; otherwise it keeps its
		// width. E.g. 300x400 with Square: 0.75 < 1, so newH = 300, and the crop starts at y = 50,
		// giving 300x300.
		String ratio = label.trim();
		if (ratio.equals("Custom")) {
			return src;
		}
		String[] parts = ratio.equals("Square") ? new String[] { "1", "1" } : ratio.split(":");
		float rw = Float.parseFloat(parts[0]), rh = Float.parseFloat(parts[1]);
		int w = src.getWidth(), h = src.getHeight();
		int newW = w, newH = h;
		if ((float) w / h > rw / rh) {
			newW = Math.round(h * rw / rh);
		} else {
			newH = Math.round(w * rh / rw);
		}
		return Bitmap.createBitmap(src, (w - newW) / 2, (h - newH) / 2, newW, newH);
	}

	/**
	 * The photo turned 90 degrees clockwise.
	 */
	static Bitmap turn(Bitmap src) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * The photo with focus (softened by scaling down and up again) and then brightness, contrast
	 * and saturation applied; it is also what the editor shows.
	 */
	Bitmap render() {
		Bitmap shown = photo;
		// Focus values 0 to 9 leave the photo sharp. A value of 25 gives soften 3, so the photo is
		// shrunk to a third and stretched back, losing detail.
		int soften = 1 + adjust[3] / 10;
		if (soften > 1) {
			Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / soften),
					Math.max(1, photo.getHeight() / soften), true);
			shown = Bitmap.createScaledBitmap(small, photo.getWidth(), photo.getHeight(), true);
		}
		// Brightness shifts each channel by 1.28 per step from 100, e.g. 150 adds 64. Contrast c
		// scales each channel about 128, since c*v + (1 - c)*128 = 128 + c*(v - 128). With c = 1.5
		// and brightness 150, t = -64 + 64 = 0.
		float c = adjust[1] / 100f, b = (adjust[0] - 100) * 1.28f;
		float t = (1 - c) * 128 + b;
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(adjust[2] / 100f);
		// postConcat applies contrast and brightness after saturation; alpha passes through
		// unchanged.
		cm.postConcat(new ColorMatrix(new float[] { c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0 }));
		Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(out).drawBitmap(shown, 0, 0, paint);
		ivEditImage.setImageBitmap(out);
		return out;
	}

	/**
	 * Draws the paint and the text over the photo, mapping the part of the editor the photo is
	 * shown in onto the photo, and writes the result to "output".
	 */
	void save() {
		// Starts from render's output, so the saved photo includes every adjustment. The overlay
		// is built at the editor's full size, so strokes and text keep the coordinates they were
		// drawn in.
		Bitmap out = render().copy(Bitmap.Config.ARGB_8888, true);
		drawText.refreshViewForDraw();
		Bitmap overlay = Bitmap.createBitmap(flEditor.getWidth(), flEditor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas overlayCanvas = new Canvas(overlay);
		paintView.draw(overlayCanvas);
		drawText.draw(overlayCanvas);
		// Maps the photo's bounds through the image view's matrix to find where it is shown; that
		// rectangle of the overlay is then scaled onto the whole photo. E.g. a 300x300 photo shown
		// at scale 2 and 150 px down covers (0,150)-(600,750), which is shrunk by half onto
		// 300x300.
		RectF shown = new RectF(0, 0, out.getWidth(), out.getHeight());
		ivEditImage.getImageMatrix().mapRect(shown);
		Rect src = new Rect();
		shown.round(src);
		new Canvas(out).drawBitmap(overlay, src, new Rect(0, 0, out.getWidth(), out.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
		try {
			FileOutputStream fos = new FileOutputStream(getIntent().getStringExtra("output"));
			// JPEG keeps no alpha. A write error gives RESULT_CANCELED, and the activity finishes
			// either way.
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			setResult(RESULT_OK);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * The layer painted with the finger while the draw tool is on; the eraser clears it.
	 */
	static class PaintView extends View {
		/**
		 * Strokes go into the layer bitmap, which onDraw copies to the screen. The paint's colour,
		 * width and CLEAR mode come from the swatches through setColor and the paint field.
		 */
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boolean enabled, eraser;
		Bitmap layer;
		Canvas layerCanvas;
		float lastX, lastY;

		PaintView(Context context) {
			super(context);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(Utils.STROKE_WIDTH);
			paint.setColor(Utils.color);
		}

		void setColor(int color, boolean eraser) {
			this.eraser = eraser;
			paint.setColor(color);
			paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
			paint.setStrokeWidth(eraser ? Utils.ERASER_WIDTH : Utils.STROKE_WIDTH);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Recreated on every size change, so earlier strokes are lost. Each side is at least 1
			// because Bitmap.createBitmap rejects a zero side.
			layer = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
			layerCanvas = new Canvas(layer);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!enabled) {
				return false;
			}
			// DOWN only records the start point. Every other action, UP included, draws a segment
			// from the last point, so a gesture becomes a line through each reported point.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				layerCanvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (layer != null) {
				canvas.drawBitmap(layer, 0, 0, null);
			}
		}
	}
}
