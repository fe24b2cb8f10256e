/*
 * Shows the shared list Extend.Final_Selected_Image in a grid that can be reordered by dragging,
 * lets the user pick a layout mode and open one image in an editor, and on Next renders every
 * image into numbered JPEG frames before starting BirthdayVideoMakerActivity. The static field i
 * holds the mode (0 original, 1 square or crop, 2 fill); grid refreshes and frame rendering both
 * read it. Rendering is a chain of callbacks: onclickNext resets the counters, prepareImage loads
 * image idx, onLoadingComplete decodes and shapes it, saveImage or saveImageBackground writes it,
 * and callIntent either loads the next image or runs SaveExtraBitmap. That chain shares idx,
 * loopcount, frameNumber and the bitmap field, so it relies on nothing else changing them while it
 * runs.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.animoto.android.views.DraggableGridView;
import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.BirthdayVideoMakerActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.adapter.CheeseDynamicAdapter;
import com.ixnovel.anniversaryvideomaker.videomaker.model.Extend;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.BitmapCompression;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.PreferenceManager;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.SaveImageAsync;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;
import com.ixnovel.anniversaryvideomaker.videomaker.view.CustomTextView;
import com.pelvetra.editorpack.ImageEditorActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.askerov.dynamicgrid.DynamicGridView;

public class ImageArrangeActivity extends Activity {

	/**
	 * Request code for the editor started by callEditIntent; onActivityResult acts only on results
	 * that carry it.
	 */
	private static final int RESULT_FROM_MOVE_ACTIVITY = 99;
	View.OnClickListener onclickBack = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageArrangeActivity.this.onBackPressed();
		}
	};
	/**
	 * Starts the frame export for the current list order and mode.
	 */
	View.OnClickListener onclickNext = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// loopcount is both the stop point and the divisor for progress in callIntent. A list
			// with fewer than two images only shows a toast, so the divisor is never zero.
			loopcount = Extend.Final_Selected_Image.size();
			if (loopcount == 0) {
				Toast.makeText(mContext, "Select At Least 2 Images ..", Toast.LENGTH_SHORT).show();
			} else if (loopcount == 1) {
				Toast.makeText(mContext, "Select At Least 2 Images..", Toast.LENGTH_SHORT).show();
			} else {
				// The chain always begins at the first grid item, whatever a previous run left in
				// idx.
				idx = 0;

				// callIntent updates this dialog's progress without checking for null, so it must
				// exist before the first image loads. It cannot be cancelled, so the user waits
				// until SaveExtraBitmap dismisses it.
				pdProcess = new ProgressDialog(mContext, R.style.AppDialogTheme);
				pdProcess.setMax(100);
				pdProcess.setProgress(0);
				pdProcess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pdProcess.setCancelable(false);
				pdProcess.show();

				// Copies the shown dialog's window attributes and changes only the height, 120 dp,
				// and the centering.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				Window window = pdProcess.getWindow();
				lp.copyFrom(window.getAttributes());
				lp.height = Utils.dpToPx(120);
				lp.gravity = Gravity.CENTER;
				window.setAttributes(lp);

				// tmp is to hold this selection's frames only, so those of an earlier visit go.
				File[] earlier = new File(folderPath + "/tmp").listFiles();
				// listFiles returns null when the tmp folder does not exist yet, so the loop guard
				// also covers a first run.
				for (int k = 0; earlier != null && k < earlier.length; k++) {
					earlier[k].delete();
				}
				// Images are numbered from 1 because SaveExtraBitmap writes frame 0 itself after
				// all images are done.
				frameNumber = 1;
				prepareImage(idx);
			}
		}
	};
	Context mContext;
	CheeseDynamicAdapter adapter;
	/**
	 * When null, frames go to folderPath/tmp and SaveExtraBitmap opens the video screen. Any other
	 * value picks that subfolder and no screen is started.
	 */
	String saveFolder = null;
	ImageView ivBtnBack, ivBtnNext, ivBtnAdd;
	CustomTextView toolbarTitle;
	/**
	 * Dismisses pwindo, which initiatePopupWindow creates.
	 */
	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pwindo.dismiss();
		}
	};
	Button btn_options;
	private DynamicGridView gridView;
	private static final String TAG = ImageArrangeActivity.class.getName();
	/**
	 * Static loader set up by initImageLoader; prepareImage loads through it and SaveExtraBitmap
	 * clears its caches.
	 */
	public static ImageLoader imageLoader;
	public static DraggableGridView dragGridView;
	/**
	 * Number of the next frame that saveImage writes. It goes up once per write attempt.
	 */
	int frameNumber = 1;
	public static int old_PO, new_PO;
	/**
	 * Root folder for tmp and edittmp: the external storage root plus the app folder name
	 * resource. It is static, and saveImage and SaveExtraBitmap rebuild it when null.
	 */
	private static String folderPath = null;
	/**
	 * Layout mode read by onLoadingComplete, callBucketDisplay and onResume: 0 original
	 * (letterboxed on a color), 1 square crop, 2 fill.
	 */
	public static int i;
	LinearLayout lnr_original, lnr_square, lnr_fill;
	ProgressDialog pdProcess;
	/**
	 * Index into Final_Selected_Image of the image the export chain is working on.
	 */
	int idx = 0;
	int loopcount = 0;
	/**
	 * Working bitmap handed from onLoadingComplete to saveImageBackground, then to saveImage, and
	 * finally reused by SaveExtraBitmap.
	 */
	Bitmap bitmap = null;
	ImageButton imagbtn_fill;
	ImageButton imgbtn_original;
	ImageButton imgbtn_sqaure;
	/**
	 * Static reference read by pxFromDp and getRealPathFromURI, so both need onCreate to have run.
	 */
	public static Activity act;
	private PopupWindow pwindo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumarrage);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Keeps the display on while the long frame export runs.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = ImageArrangeActivity.this;
		// The loader has to be configured before onResume or the export chain asks it for images.
		initImageLoader();
		// Creates VideoMaker/temp under the external storage root. This is a different tree from
		// folderPath.
		createFolderProject("temp");
		Utils2.width = getWindowManager().getDefaultDisplay().getWidth();
		FindByID();
		// Assigned before any listener can fire, because pxFromDp reads it inside the options
		// popup.
		act = this;
		gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);

		folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name);
		// Each new instance starts in original mode, even though i is static and would otherwise
		// keep the previous value.
		i = 0;
		// drag and drop to reorder the selected images
		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {
				Log.d(TAG, "drag started at position " + position);
			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
				Log.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));
				Log.e("", "size of array" + Extend.Final_Selected_Image.size());
				Log.e("", "Old Position " + oldPosition);
				Log.e("", "new Position " + newPosition);
				String oldposition_url = Extend.Final_Selected_Image.get(oldPosition);
				Extend.Final_Selected_Image.set(oldPosition, Extend.Final_Selected_Image.get(newPosition));
				Extend.Final_Selected_Image.set(newPosition, oldposition_url);
				gridView.stopEditMode();
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A long press starts drag mode at that cell. Returning true consumes the press so
				// no click follows.
				gridView.startEditMode(position);
				return true;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				callEditIntent(position);
			}
		});

		btn_options = (Button) findViewById(R.id.btn_options);
		btn_options.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A fresh popup is built on each click. An empty BitmapDrawable background
				// together with setOutsideTouchable lets a touch outside the popup dismiss it.
				final PopupWindow pWindow = new PopupWindow(act);
				View view = getLayoutInflater().inflate(R.layout.screen_popup, null);
				pWindow.setContentView(view);
				pWindow.setBackgroundDrawable(new BitmapDrawable());
				pWindow.setOutsideTouchable(true);
				pWindow.setFocusable(true);
				view.findViewById(R.id.txt_original).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "Original");
						// Same effect as the original buttons below: mode 0, CENTER_INSIDE, and
						// the task run with false.
						i = 0;
						pWindow.dismiss();
						adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, false);
						saveTask.execute();
						saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

							@Override
							public void onBitmapSaved() {
								adapter.notifyDataSetInvalidated();
							}
						});
					}
				});

				view.findViewById(R.id.txt_crop).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "Crop");
						// Crop sets mode 1, the same export mode as the square buttons, while the
						// grid preview here uses FIT_XY instead of CENTER_CROP.
						i = 1;
						adapter.setScaleType(ImageView.ScaleType.FIT_XY);
						SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, true);
						saveTask.execute();
						saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

							@Override
							public void onBitmapSaved() {
								adapter.notifyDataSetInvalidated();
							}
						});

						pWindow.dismiss();
					}
				});
				// Width is 160 dp converted to pixels (320 px at density 2.0). The height of 200
				// is in raw pixels.
				pWindow.setWidth((int) pxFromDp(160.0f));
				pWindow.setHeight(200);
				pWindow.showAsDropDown(btn_options, -5, 5);

			}
		});
		lnr_original = (LinearLayout) findViewById(R.id.lnr_original);
		lnr_square = (LinearLayout) findViewById(R.id.lnr_square);
		lnr_fill = (LinearLayout) findViewById(R.id.lnr_fill);

		imgbtn_original = (ImageButton) findViewById(R.id.imgbtn_original);
		imgbtn_sqaure = (ImageButton) findViewById(R.id.imgbtn_sqaure);
		imagbtn_fill = (ImageButton) findViewById(R.id.imagbtn_fill);

		// The six mode listeners below come in pairs, one checkbox button and one row per mode.
		// Each pair highlights its checkbox, sets i, sets the grid scale type and reruns
		// SaveImageAsync, passing false only for original mode. The grid is invalidated once the
		// task reports a saved bitmap.
		imgbtn_original.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox);
				imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				i = 0;
				adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, false);
				saveTask.execute();
				saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

					@Override
					public void onBitmapSaved() {
						adapter.notifyDataSetInvalidated();
					}
				});
			}
		});
		imgbtn_sqaure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox);
				i = 1;
				adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
				SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, true);
				saveTask.execute();
				saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

					@Override
					public void onBitmapSaved() {
						adapter.notifyDataSetInvalidated();
					}
				});
			}
		});
		lnr_original.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox);
				imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				i = 0;
				adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, false);
				saveTask.execute();
				saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

					@Override
					public void onBitmapSaved() {
						adapter.notifyDataSetInvalidated();
					}
				});
			}
		});
		lnr_square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox);
				i = 1;
				adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
				SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, true);
				saveTask.execute();
				saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

					@Override
					public void onBitmapSaved() {
						adapter.notifyDataSetInvalidated();
					}
				});
			}
		});

		lnr_fill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox);
				i = 2;
				adapter.setScaleType(ImageView.ScaleType.FIT_XY);
				SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, true);
				saveTask.execute();
				saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

					@Override
					public void onBitmapSaved() {
						adapter.notifyDataSetInvalidated();
					}
				});
			}
		});

		imagbtn_fill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imgbtn_original.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imgbtn_sqaure.setBackgroundResource(R.drawable.arrange_checkbox_outline);
				imagbtn_fill.setBackgroundResource(R.drawable.arrange_checkbox);
				i = 2;
				adapter.setScaleType(ImageView.ScaleType.FIT_XY);
				SaveImageAsync saveTask = new SaveImageAsync(ImageArrangeActivity.this, true);
				saveTask.execute();
				saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

					@Override
					public void onBitmapSaved() {
						adapter.notifyDataSetInvalidated();
					}
				});
			}
		});

	}

	/**
	 * Converts dp to px with the current density, for example 160 dp at density 1.5 gives 240 px.
	 * It depends on the static act.
	 */
	public static float pxFromDp(float dp) {
		return dp * act.getResources().getDisplayMetrics().density;
	}

	/**
	 * Shows a fixed 300x370 px popup from screen_popup, 150 px up from the bottom edge, that does
	 * not take focus. Any exception is printed and swallowed, and then no popup appears.
	 */
	private void initiatePopupWindow() {
		try {
			// We need to get the instance of the LayoutInflater
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(ImageArrangeActivity.this
					.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.screen_popup, (ViewGroup) findViewById(R.id.popup_element));
			pwindo = new PopupWindow(layout, 300, 370, false);
			pwindo.setFocusable(false);
			pwindo.setOutsideTouchable(true);

			pwindo.showAtLocation(layout, Gravity.BOTTOM, 0, 150);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the toolbar. The add button shares the back listener, so it returns to the previous
	 * screen.
	 */
	private void FindByID() {
		toolbarTitle = (CustomTextView) findViewById(R.id.toolbar_title);
		toolbarTitle.setText(getResources().getString(R.string.editphoto_title));

		ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
		ivBtnBack.setOnClickListener(onclickBack);
		ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
		ivBtnNext.setOnClickListener(onclickNext);
		ivBtnAdd = (ImageView) findViewById(R.id.ivBtnAdd);
		ivBtnAdd.setOnClickListener(onclickBack);
	}

	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, 2 bytes per pixel against 4
	 * for ARGB_8888. The weak memory cache lets the garbage collector reclaim entries. Loaded
	 * images fade in over 400 ms.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions;

		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
	}

	@Override
	public void onBackPressed() {
		if (gridView.isEditMode()) {
			gridView.stopEditMode();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Rebuilds the grid adapter over the shared list with the column count resource, then
	 * reapplies the scale type for the current mode and reruns SaveImageAsync. Mode 1 uses
	 * CENTER_CROP here. Any other value of i leaves the adapter with its default scale type and
	 * runs no task.
	 */
	public void callBucketDisplay() {
		Log.e("", "===Size of Array " + Extend.Final_Selected_Image.size());
		Log.e("", "Original i value " + i);
		adapter = new CheeseDynamicAdapter(this, Extend.Final_Selected_Image,
				getResources().getInteger(R.integer.column_count));
		gridView.setAdapter(adapter);
		if (i == 0) {
			adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			SaveImageAsync saveTask = new SaveImageAsync(this, false);
			saveTask.execute();
			saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

				@Override
				public void onBitmapSaved() {
					adapter.notifyDataSetInvalidated();
				}
			});
		} else if (i == 1) {
			adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
			SaveImageAsync saveTask = new SaveImageAsync(this, true);
			saveTask.execute();
			saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

				@Override
				public void onBitmapSaved() {
					adapter.notifyDataSetInvalidated();
				}
			});
		} else if (i == 2) {
			adapter.setScaleType(ImageView.ScaleType.FIT_XY);
			SaveImageAsync saveTask = new SaveImageAsync(this, true);
			saveTask.execute();
			saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

				@Override
				public void onBitmapSaved() {
					adapter.notifyDataSetInvalidated();
				}
			});
		}
	}

	/**
	 * Loads the image at pos and turns it into one frame. The loader's callback continues the
	 * chain; a failed load skips the image, a cancelled one does not continue.
	 */
	private void prepareImage(int pos) {
		// pos must be a valid index into the shared list; callIntent keeps it below loopcount.
		Log.e("", "====prepare image ===Size" + Extend.Final_Selected_Image.size());
		imageLoader.loadImage(Extend.Final_Selected_Image.get(pos), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {
				Log.e("", "==== image  1 ==");

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				Log.e("", "=== image 2 ==");
				// A failed image writes no frame and frameNumber does not change, so the frame
				// files stay contiguous. For example, if image 2 of 3 fails, the frames are 1 and
				// 2.
				callIntent();
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bmp) {
				Log.e("", "===  image  3==");
				Log.e("Path =====(((=", s + view);
				// The decode is aimed at a square whose side is the screen width.
				int width = Utils.getScreenWidth();

				// The loader's key is a content URI, so it is turned back into a file path so
				// BitmapFactory can read the file. getRealPathFromURI returns null when the URI
				// has no matching row; the loaded bitmap is used as it is then.
				String realPath = getRealPathFromURI(Uri.parse(s));
				// This is a two-pass decode. The first pass reads only the dimensions and
				// allocates no pixels, the sample size is chosen from them, and the second pass
				// decodes for real. A sample size of 4, for example, turns a 4000x3000 file into
				// about 1000x750.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(realPath, opts);
				opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts, width, width);
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(realPath, opts);
				// With no file path the loader's own bitmap is used. Otherwise the decoded bitmap
				// goes through adjustImageOrientation together with its source file.
				bitmap = realPath == null ? bmp : BitmapCompression.adjustImageOrientation(new File(realPath), bitmap);

				// Square mode crops to a width x width square. Fill mode keeps the decoded bitmap
				// unchanged.
				if (i == 1) {
					Log.e("", "=== Size " + i);
					bitmap = BitmapCompression.scaleCenterCrop(bitmap, width, width);
				}

				// Original mode goes through saveImageBackground to letterbox the image onto a
				// colored 640x640 square. Square and fill modes save directly.
				if (i == 0) {
					saveImageBackground pdsave = new saveImageBackground();
					pdsave.execute();
				} else {
					saveImage();
				}

			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}

	class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				if (folderPath == null)
					folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
							+ getResources().getString(R.string.app_folder_name);

				File f = null;
				if (saveFolder == null)
					f = new File(folderPath + "/tmp");
				else
					f = new File(folderPath + "/" + saveFolder);
				if (!f.exists()) {
					f.mkdirs();
				}

				// Index 0 formatted with %05d gives frame_00000.jpg, so this frame sorts before
				// all the others.
				File file = new File(f, "frame_" + String.format(Locale.US, "%05d", 0) + ".jpg");

				try {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						// the first frame is copied in front as frame 0
						bitmap = BitmapFactory.decodeFile(folderPath + "/tmp/frame_00001.jpg");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						return true;
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Clears the chain state, dismisses the progress dialog and recycles the last working
			// bitmap, then frees both loader caches.
			idx = 0;
			if (pdProcess != null && pdProcess.isShowing())
				pdProcess.dismiss();

			try {
				if (bitmap != null) {
					bitmap.recycle();
				}
			} catch (Exception e) {

			}
			if (imageLoader != null) {
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
			}
			if (saveFolder != null) {
				Log.e("", "===Main Activity");
			} else {
				Log.e("", "===Video Maker");
				Intent intent = new Intent(ImageArrangeActivity.this, BirthdayVideoMakerActivity.class);
				// CLEAR_TOP finishes any activities above an existing BirthdayVideoMakerActivity
				// in the back stack instead of stacking a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		}

	}

	/**
	 * Writes the working bitmap as a JPEG at quality 70 to the next frame file, then moves the
	 * chain on. callIntent runs even when the write fails.
	 */
	private void saveImage() {

		if (folderPath == null)
			folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
					+ getResources().getString(R.string.app_folder_name);

		File f = null;
		if (saveFolder == null)
			f = new File(folderPath + "/tmp");
		else
			f = new File(folderPath + "/" + saveFolder);
		if (!f.exists()) {
			f.mkdirs();
		}
		// Five-digit zero-padded names keep the frames in sorted order. For example, frameNumber 3
		// gives frame_00003.jpg. Locale.US keeps the digits ASCII.
		File file = new File(f, "frame_" + String.format(Locale.US, "%05d", frameNumber) + ".jpg");
		Log.e("", "File name ====>>" + file);
		// The number is taken before the write, so a failed write still uses it up.
		frameNumber++;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		callIntent();
	}

	void callIntent() {
		// Progress is set before idx moves on. With 4 images the bar shows 0, 25, 50 and 75, and
		// the dialog is dismissed before it would show 100. Integer division truncates, so 3
		// images give 0, 33 and 66.
		pdProcess.setProgress((idx * 100 / loopcount));
		idx++;
		// When idx reaches loopcount every image has been tried, and frame 0 is written last.
		if (idx < loopcount) {
			prepareImage(idx);
		} else {
			SaveExtraBitmap saveBack = new SaveExtraBitmap();
			saveBack.execute();
		}
	}

	void createFolderProject(String dir1Name) {
		// mkdirs also creates the missing VideoMaker parent folder.
		String extStore = Environment.getExternalStorageDirectory().getPath();
		File folder = new File(extStore + "/" + "VideoMaker" + "/" + dir1Name);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled edits leave the list unchanged.
		if (resultCode == RESULT_OK) {
			// The editor was given Extend.Temp_URL as its output path, and Temp_Position is the
			// grid slot it edited. The slot gets a MediaStore URI for that file, so the editor
			// must have written it: getImageContentUri returns null for a missing file. onResume
			// runs after this and builds the adapter again.
			Log.e("", "=== OK === ");

			if (requestCode == RESULT_FROM_MOVE_ACTIVITY) {
				Log.e("", "====Call");
				for (int i = 0; i < Extend.Final_Selected_Image.size(); i++) {
					Log.e("", "==Above==" + Extend.Final_Selected_Image.get(i));
				}
				Log.e("", "File Path=======AAAAA" + getImageContentUri(mContext, new File(Extend.Temp_URL)) + "");
				Extend.Final_Selected_Image.set(Extend.Temp_Position,
						getImageContentUri(mContext, new File(Extend.Temp_URL)).toString());
				scanFile(Extend.Temp_URL);
				for (int i = 0; i < Extend.Final_Selected_Image.size(); i++) {
					Log.e("", "==Below==" + Extend.Final_Selected_Image.get(i));
				}
				callBucketDisplay();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("", "=== OK call=== ");
		for (int i = 0; i < Extend.Final_Selected_Image.size(); i++) {
			Log.e("", "Value of url on Resume " + Extend.Final_Selected_Image.get(i));
		}
		adapter = new CheeseDynamicAdapter(this, Extend.Final_Selected_Image,
				getResources().getInteger(R.integer.column_count));
		adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		gridView.setAdapter(adapter);
		if (i == 0) {
			adapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			SaveImageAsync saveTask = new SaveImageAsync(this, false);
			saveTask.execute();
			saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

				@Override
				public void onBitmapSaved() {
					adapter.notifyDataSetInvalidated();
				}
			});
		} else if (i == 1 || i == 2) {
			adapter.setScaleType(ImageView.ScaleType.FIT_XY);
			SaveImageAsync saveTask = new SaveImageAsync(this, true);
			saveTask.execute();
			saveTask.onUpdateListener(new SaveImageAsync.onUpdateAdapter() {

				@Override
				public void onBitmapSaved() {
					adapter.notifyDataSetInvalidated();
				}
			});
		}
	}

	public static Uri getImageContentUri(Context context, File imageFile) {
		// Looks up the MediaStore row whose DATA column equals the absolute path. If it is found
		// with _ID 42, the result is EXTERNAL_CONTENT_URI/42. If it is not found and the file
		// exists, a row is inserted and its new URI returned. If the file does not exist, the
		// result is null. The cursor is closed on every path.
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private void scanMedia(String path) {
		// Asks for a media scan by broadcasting ACTION_MEDIA_MOUNTED with the file's URI.
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
		sendBroadcast(scanFileIntent);
		Log.e("", "Scan File Path" + path);
	}

	private void scanFile(String path) {

		// Scans just this one path. The null MIME type list leaves the type to the file extension,
		// and completion is only logged.
		MediaScannerConnection.scanFile(this, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) {
				Log.i("TAG", "Finished scanning " + path);
			}
		});

	}

	public void callEditIntent(int position) {
		// Each edit gets a unique output file, edittmp/crop_ plus the current time in milliseconds
		// plus .jpg. The path and slot are kept in Extend statics so onActivityResult knows which
		// entry to replace. folderPath must already be set by onCreate.
		Intent in = new Intent(mContext, ImageEditorActivity.class);
		in.putExtra("imguri", Extend.Final_Selected_Image.get(position));
		File file = new File(folderPath, "/" + "edittmp");
		if (!file.exists()) {
			file.mkdirs();
		}
		String output_Path = file.getAbsolutePath() + "/crop_" + System.currentTimeMillis() + ".jpg";
		Extend.Temp_URL = output_Path;
		Extend.Temp_Position = position;
		Log.e("", "=== File Path ===" + output_Path);
		in.putExtra("output", output_Path);
		startActivityForResult(in, RESULT_FROM_MOVE_ACTIVITY);
	}

	public String getRealPathFromURI(Uri contentUri) {
		// Reads the DATA column of the first row for the URI and returns null when there is no
		// row. It expects the resolver to return a cursor and uses the static act.
		String path = null;
		String[] proj = { MediaStore.MediaColumns.DATA };
		Cursor cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			path = cursor.getString(column_index);
		}
		cursor.close();
		return path;
	}

	public void display_Array() {
		// Logs every entry of Extend.Final_POS.
		for (int i = 0; i < Extend.Final_POS.size(); i++) {
			Log.e("", "after POS" + Extend.Final_POS.get(i));
		}
	}

	public void display_Array2() {
		// Logs every entry of the shared image list.
		for (int i = 0; i < Extend.Final_Selected_Image.size(); i++) {
			Log.e("", "before path" + Extend.Final_Selected_Image.get(i));
		}
	}

	void draggableRearrangeAdapter(int n1, int n2) {
		// Moves the entry at n1 to n2 and shifts the entries in between by one. For example,
		// [A,B,C,D] with n1=3 and n2=1 gives [A,D,B,C], and with n1=0 and n2=2 gives [B,C,A,D].
		// Equal indexes change nothing, and neither index is range-checked.
		int position2;
		if (n1 != n2) {
			if (n1 > n2) {
				ArrayList<String> arrayl = new ArrayList<String>();
				arrayl.add(Extend.Final_Selected_Image.get(n1));
				position2 = n1;
				while (position2 > n2) {
					Extend.Final_Selected_Image.set(position2, Extend.Final_Selected_Image.get(position2 - 1));
					--position2;
				}
				Extend.Final_Selected_Image.set(n2, arrayl.get(0));
			} else {
				ArrayList<String> arrayl = new ArrayList<String>();
				arrayl.add(Extend.Final_Selected_Image.get(n1));
				for (int position3 = n1; position3 < n2; position3++) {
					Extend.Final_Selected_Image.set(position3, Extend.Final_Selected_Image.get(position3 + 1));
				}
				Extend.Final_Selected_Image.set(n2, arrayl.get(0));
			}
		}
	}

	// Centers the bitmap on a 640x640 canvas filled with the chosen background color
	class saveImageBackground extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// The stored background color fills the square behind the image.
			Paint color = new Paint();

			Log.e("", "=====Get Color " + PreferenceManager.getBackgroundColor());
			// The preset colors are matched by value. Any other stored value is used as it is, so
			// the chain only normalizes the presets.
			if (PreferenceManager.getBackgroundColor() == Color.BLACK) {
				color.setColor(Color.parseColor("#000000"));
			} else if (PreferenceManager.getBackgroundColor() == Color.WHITE) {
				color.setColor(Color.parseColor("#FFFFFF"));
			} else if (PreferenceManager.getBackgroundColor() == Color.BLUE) {
				color.setColor(Color.parseColor("#0000FF"));
			} else if (PreferenceManager.getBackgroundColor() == Color.RED) {
				color.setColor(Color.parseColor("#ff0000"));
			} else if (PreferenceManager.getBackgroundColor() == Color.GREEN) {
				color.setColor(Color.parseColor("#008000"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#800080")) {
				color.setColor(Color.parseColor("#800080"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#ffa500")) {
				color.setColor(Color.parseColor("#ffa500"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#ffff00")) {
				color.setColor(Color.parseColor("#ffff00"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#FF69B4")) {
				color.setColor(Color.parseColor("#FF69B4"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#EE82EE")) {
				color.setColor(Color.parseColor("#EE82EE"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#FA8072")) {
				color.setColor(Color.parseColor("#FA8072"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {
				color.setColor(Color.parseColor("#F0E68C"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#9ACD32")) {
				color.setColor(Color.parseColor("#9ACD32"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#20B2AA")) {
				color.setColor(Color.parseColor("#20B2AA"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#F0E68C")) {
				color.setColor(Color.parseColor("#F0E68C"));
			} else if (PreferenceManager.getBackgroundColor() == Color.parseColor("#8B4513")) {
				color.setColor(Color.parseColor("#8B4513"));
			} else {
				// Any stored color outside the presets is drawn as it is.
				color.setColor(PreferenceManager.getBackgroundColor());
			}

			// The longer side is scaled to 640 and the image is centered along the other side. For
			// example, 1600x1200 becomes 640x480 at y=80, and 900x1200 becomes 480x640 at x=80. A
			// square image takes the second branch and fills the whole canvas. Integer division
			// truncates any odd remainder.
			int imgwidth = bitmap.getWidth();
			int imgheight = bitmap.getHeight();
			int devicemaxwidth = Utils.getScreenWidth();
			Utils.getScreenHeight();
			Log.e("", "");
			Log.e("", "width" + imgwidth);
			Log.e("", "width" + imgheight);
			int width, height, x, y;
			if (imgwidth > imgheight) {
				Log.e("", "case1");

				width = 640;
				height = (imgheight * width) / imgwidth;
				x = 0;
				y = (640 - height) / 2;
				Log.e("", "imgheight" + imgheight);
				Log.e("", "imgwidth" + imgwidth);
				Log.e("", "device width" + devicemaxwidth);
				Log.e("", "final height" + height);
				Log.e("", "new Width640");
			} else {
				Log.e("", "case2");
				height = 640;
				width = (imgwidth * height) / imgheight;
				y = 0;
				x = (640 - width) / 2;

				Log.e("", "X POS" + x);
				Log.e("", "Y POS" + y);
				Log.e("", "width" + width);
				Log.e("", "height640");
			}
			// Fills the 640x640 ARGB_8888 canvas with the color, then draws the scaled image
			// without filtering at the computed offset. The result replaces the working bitmap.
			Bitmap finalImage = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(finalImage);
			canvas.drawRect(0F, 0F, 640, 640, color);
			Bitmap zoomedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
			canvas.drawBitmap(zoomedBitmap, x, y, null);
			bitmap = finalImage;
			if (bitmap != null) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the letterboxed bitmap is written as the next frame. Otherwise the image
			// is skipped and the chain continues.
			if (result) {
				saveImage();
			} else {
				callIntent();
			}
		}
	}
}
