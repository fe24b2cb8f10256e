/*
 * Drives a slideshow editor built around the photos already prepared in the app folder's tmp
 * directory. The user picks seconds per slide, a GPUImage filter, a frame overlay, stickers and a
 * music slice. The result is previewed by chaining fade animations across the decoded bitmaps in
 * bArr. Rendering composes every photo into a square JPEG, hands an ffmpeg-style argument list to
 * PhotostoryMakerActivity.createSV, and then opens the video viewer. The choices live in statics:
 * Utils.filterIndex (-1 means no filter) and Utils.framePosition (-1 means no frame). Utils.bitmap
 * carries the image being composed from the decode step through compose and save.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.sticker.StickerData;
import com.ixnovel.anniversaryvideomaker.sticker.StickerListActivity;
import com.ixnovel.anniversaryvideomaker.sticker.StickerTagView;
import com.ixnovel.anniversaryvideomaker.sticker.StickerTouchSingleFingerView;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.AudioSelectActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.Activity.VideoViewActivity;
import com.ixnovel.anniversaryvideomaker.videomaker.VideoSliceSeekBar.SeekBarChangeListener;
import com.ixnovel.anniversaryvideomaker.videomaker.adapter.TimeAdapter;
import com.ixnovel.anniversaryvideomaker.videomaker.drawtext.PhotoThumb;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IF1977Filter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFAmaroFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFHefeFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFHudsonFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFInkwellFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFLomoFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFLordKelvinFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFNashvilleFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFRiseFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFSierraFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFToasterFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFValenciaFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFWaldenFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.filter.IFXprollFilter;
import com.ixnovel.anniversaryvideomaker.videomaker.model.FramePointSet;
import com.ixnovel.anniversaryvideomaker.videomaker.model.VideoPlayerState;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.PreferenceManager;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;
import com.ixnovel.anniversaryvideomaker.videomaker.view.CustomTextView;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.BitmapCompression;
import com.ixnovel.anniversaryvideomaker.videomaker.webservice.DownloadData;
import com.ixnovel.anniversaryvideomaker.videomaker.webservice.HsItem;
import com.ixnovel.anniversaryvideomaker.videomaker.webservice.MyDownloadListener;
import com.ixnovel.anniversaryvideomaker.videomaker.webservice.PrefetchData;
import com.ixnovel.anniversaryvideomaker.videomaker.webservice.onDataLoad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.ResponseListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import seton.photo.storymaker.PhotostoryMakerActivity;

/**
 * Acts as its own click listener for frame thumbnails, as the GPUImage callback that receives one
 * filtered thumbnail per filter, and as the onDataLoad receiver for the frame names PrefetchData
 * delivers.
 */
public class BirthdayVideoMakerActivity extends Activity implements OnClickListener, ResponseListener<Bitmap>, onDataLoad, MyDownloadListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult only has cases for the sticker,
	 * music and themes codes.
	 */
	public static final int RESULT_FROM_STICKER = 4;
	private static final int RESULT_FROM_MUSIC = 91;
	private static final int RESULT_FROM_THEMES = 92;
	private static final int RESULT_FROM_FRONTCOVER = 93;
	private static final int RESULT_FROM_BACKCOVER = 94;
	int screenheight;
	int screenwidth;
	/**
	 * Decoded preview slides in display order: front cover, then the tmp photos, then back cover.
	 * getSelectionListtoDisplay fills it and processVideoCreate clears and nulls it once rendering
	 * starts.
	 */
	ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();
	/**
	 * 99 marks the base screen for onBackPressed; any other value means a bottom strip is open,
	 * and Back then only closes that strip.
	 */
	int backPage = 99;
	/**
	 * Filters in the fixed order set by addFilters. Utils.filterIndex indexes this list directly,
	 * so 0 is the first filter and "no filter" is -1.
	 */
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
	GPUImage mGpuImage;

	FrameLayout flPreview;
	DisplayImageOptions optsFull;
	DisplayImageOptions optsThumb;
	LinearLayout llFrameList;
	HorizontalScrollView hsFrameList;
	/**
	 * True only while the filter strip is being built, so response() adds views for addThumbToHs
	 * results and ignores them once the frame task has set it false.
	 */
	private boolean addEffectThumbsAsync;
	Context mContext;
	private boolean isFilterClicked;

	private InterstitialAd iad;
	LinearLayout llHSView, lnr_bg_change;
	HorizontalScrollView hsBottomView;
	LinearLayout llBottomView;
	ArrayList<LinearLayout> ivFilterEffect, ivThumbEffect;

	HorizontalScrollView title_horizontalScrollView;
	LinearLayout linearLayoutFilter;
	SeekBar sbVideo;
	ImageView iv_music, ivBtnPreview, ivBtnNext, iv_theme, iv_sticker, iv_filter, iv_time, slide_frame;
	CustomTextView cus_txt_seconds;

	View filter_layout, theme_layout, time_layout, music_layout;
	HorizontalListView1 time_listView;
	TextView txttme;

	String folderPath = null;
	ImageLoader imageLoader;
	CustomTextView toolbarTitle;
	String names[];
	int frameWidth;
	addFrameThumbToHs framesHsTask;
	ArrayList<String> timeItems = null;
	Handler handler = new Handler();
	TimeAdapter timeAdapter;
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	/**
	 * Position of the highlighted frame thumbnail. Each thumbnail compares its own position with
	 * it when the strip is built, so the chosen one gets the selected border.
	 */
	int selectedFrame;
	// The frame chosen before the last tap, chosen again when that tap's download is refused.
	int frameBeforeTap, framePositionBeforeTap = -1;
	int selectedFilter;
	int i2 = 1, selectedTrans;
	SeekBar seekslideincrese;
	boolean isBackFromMusic = false;
	Boolean isPlay = false;
	ArrayList<String> themeNameArr;

	public static boolean Theme_Status = false;
	public static boolean Theme_Filter = false;
	public static boolean Theme_Second = false;
	int noOfImg = 0;
	ArrayList<String> themeFilter;
	private static String audioPath = null;
	private static String Theme_Path = null;
	static String suffix = "n";

	LinearLayout llSlideDetail;
	/**
	 * -1 means no slide has been shown yet. animate() reads it as the index of the slide last
	 * shown, and when it equals the index passed in, as the signal to stop advancing.
	 */
	int lastImageIndex = -1;

	public static int Theme_Number;

	ImageView slide_0, ivPreview;
	TextView tvEndVideo, tvStartVideo;
	ImageButton ivBtnBack, ivBtnDecrement, ivBtnIncrement;
	CustomTextView tvNoofSlide, tvSlideCount, tvSlideDuration, tvSlideCountDesc, tvSlideCountDesc_Interval;

	ImageButton ivBtnAddMusic, ivBtnCleraFilter;
	RelativeLayout llMusicView;
	CustomTextView tvMusicTitle;
	ImageView ivBtnMusicPlay, ivBtnMusicClear;
	VideoSliceSeekBar seekMusic;
	RecyclerView recyclerView;
	CustomTextView tvSeekLeft, tvSeekRight;
	String outputPath = "";
	Toolbar mToolBar;
	/**
	 * Shared counter. response() uses it to name and tag filter thumbnails in arrival order, and
	 * prepareImage() uses it as the next output frame number after processVideoCreate resets it to
	 * 1.
	 */
	private int i;
	int mDuration;
	Timer mTimer;
	MediaPlayer mPlayer = null;
	PhotoThumb photoThumb;
	/**
	 * Last custom seconds-per-slide value entered in the dialog; 0 means none, and the dialog then
	 * opens blank.
	 */
	int save_alert;
	/**
	 * Elapsed preview time in milliseconds; seekaddval is the step the preview timer adds on each
	 * 100 ms tick.
	 */
	int seekindex = 0;
	int seekaddval;

	Button btn_eight, btn_six, btn_four, btn_two, btn_ten, btn_alertdialog;
	/**
	 * Runs after encoding: it closes the progress dialog, opens VideoViewActivity on outputPath,
	 * then ends the process with System.exit(0). ProcessVideo posts it twice, and the
	 * removeCallbacks at the start means the first run cancels the second pending post.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			handler.removeCallbacks(runnable);
			Intent i = new Intent(BirthdayVideoMakerActivity.this, VideoViewActivity.class);
			i.putExtra("videourl", outputPath);
			i.putExtra("fromactivity", "vmaker");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}
	};

	String[] StickerFolder;

	/**
	 * Stops the preview and fully releases any current player before opening the music picker, so
	 * onActivityResult always builds a fresh MediaPlayer. An interstitial ad is shown only if one
	 * has already loaded.
	 */
	OnClickListener onclickAddMusic = new OnClickListener() {
		public void onClick(View view) {
			isFilterClicked = false;
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.release();
				mPlayer = null;
			}
			startActivityForResult(new Intent(BirthdayVideoMakerActivity.this, AudioSelectActivity.class), RESULT_FROM_MUSIC);

			if (iad.isLoaded()) {
				iad.show();
			}
		}

	};
	OnClickListener onclickBack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Stops preview and music on any tap; only tag 1 swaps the scrolling bottom bar for the
	 * expanded llBottomView.
	 */
	OnClickListener onclickBottomView = new OnClickListener() {
		public void onClick(View view) {
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getLeftProgress());
				}
			}
			// The tag is parsed as an int, so every view using this listener needs a numeric tag.
			int position = Integer.parseInt(String.valueOf(view.getTag()));
			if (position == 1) {
				hsBottomView.setVisibility(View.GONE);
				llBottomView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Tag 0 clears the theme and redraws ivPreview. With no filter chosen it renders with filter 0
	 * and then puts filterIndex back to -1, so the preview changes but the selection does not. Tag
	 * 1 sets filterIndex to -1 without a theme and to 0 with one.
	 */
	OnClickListener onclickEffectClear = new OnClickListener() {
		public void onClick(View view) {
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getLeftProgress());
				}
			}
			int position = Integer.parseInt(String.valueOf(view.getTag()));
			if (position == 0) {
				Utils.themeName = null;
				if (Utils.filterIndex >= 0) {
					if (bArr != null && bArr.size() > 0) {
						photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
					}
					// When bArr is empty, photoThumb is not rebuilt and the preview uses whatever
					// bitmap it last held.
					ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));

				} else {
					Utils.filterIndex = 0;
					if (bArr != null && bArr.size() > 0) {
						photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
					}
					ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));
					Utils.filterIndex = -1;
				}
			} else if (position == 1) {
				if (Utils.themeName == null) {
					Utils.filterIndex = -1;
				} else {
					Utils.filterIndex = 0;
				}
				if (Utils.filterIndex >= 0) {
					if (bArr != null && bArr.size() > 0) {
						photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
					}
					ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));
				} else {
					if (bArr != null && bArr.size() > 0) {
						ivPreview.setImageBitmap(bArr.get(0));
					}
				}

			}
		}
	};

	/**
	 * Finds the tapped filter thumbnail by identity in ivFilterEffect, highlights it, and maps its
	 * position to a filter. Position 0 is the "none" thumbnail and sets -1; position k sets k - 1,
	 * so tapping the third thumbnail selects fList[1]. The preview is reset to the first slide.
	 */
	OnClickListener onclickFilterApply = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int lastIndex = ivFilterEffect.size();
			for (int i = 0; i < lastIndex; i++) {
				if (v == ivFilterEffect.get(i)) {
					selectedFilter = i;
					// hsViewsFilterList was filled in the same order as ivFilterEffect, so equal
					// indexes refer to the same thumbnail.
					for (int i2 = 0; i2 < hsViewsFilterList.size(); i2++) {
						if (i2 == selectedFilter)
							hsViewsFilterList.get(i2).setBackgroundResource(R.drawable.select2_frame);
						else
							hsViewsFilterList.get(i2).setBackgroundResource(R.drawable.filter_border);
					}
					if (i == 0) {
						Utils.filterIndex = -1;
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						ivBtnPreview.setVisibility(View.VISIBLE);
						isPlay = false;
					} else {
						Utils.filterIndex = i - 1;
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						ivBtnPreview.setVisibility(View.VISIBLE);
						isPlay = false;
					}
					break;
				}
			}
		}
	};

	/**
	 * Closes the expanded bottom view, returns Back handling to the base state and drops the views
	 * built in llHSView.
	 */
	OnClickListener onclickFilterCancel = new OnClickListener() {
		public void onClick(View view) {
			backPage = 99;
			llBottomView.setVisibility(View.GONE);
			hsBottomView.setVisibility(View.VISIBLE);
			if (llHSView.getChildCount() > 0) {
				llHSView.removeAllViews();
			}
		}
	};

	/**
	 * Frame picker. Position 0 removes the frame and lets slide_0 fill the preview again. Other
	 * positions read list at the same index, because the frame thumbnails were added in list
	 * order.
	 */
	OnClickListener onclickFrameApply = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int lastIndex = ivThumbEffect.size();
			for (int i = 0; i < lastIndex; i++) {
				if (v == ivThumbEffect.get(i)) {
					frameBeforeTap = selectedFrame;
					framePositionBeforeTap = Utils.framePosition;
					selectedFrame = i;
					for (int i2 = 0; i2 < hsViewsList.size(); i2++) {
						if (i2 == selectedFrame)
							hsViewsList.get(i2).setBackgroundResource(R.drawable.select2_frame);
						else
							hsViewsList.get(i2).setBackgroundResource(R.drawable.filter_border);
					}
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					isPlay = false;
					if (i == 0) {
						Utils.framePosition = -1;
						slide_0.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						slide_0.setScaleType(ScaleType.FIT_CENTER);
						slide_frame.setImageBitmap(null);
					} else {
						// Utils.framePosition stores this list position; createScaledImage later
						// uses it to fetch the same HsItem when rendering.
						Utils.framePosition = i;
						HsItem item = list.get(i);
						if (item.isAvailable) {
							if (mapFrame(flPreview.getWidth(), flPreview.getHeight()) == null) {
								slide_0.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
								slide_0.setScaleType(ScaleType.FIT_CENTER);
							} else {
								slide_0.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
								slide_0.setScaleType(ScaleType.FIT_CENTER);
							}
							try {
								slide_frame.setImageBitmap(BitmapCompression.decodeSampledBitmapFromAssets(mContext,
										item.path.replace("assets://", ""), Utils.width, Utils.width));
							} catch (IOException e) {
								setOfflineFrame();
							}
						} else {
							// Frames that are not on the device are downloaded; the folder address
							// is the thumbnail path with "/thumb.png" removed.
							new DownloadData(BirthdayVideoMakerActivity.this, item.path.replace("/thumb.png", "")).execute();
						}
					}
					break;
				}
			}
		}
	};
	/**
	 * Removing music stops the preview, releases the player, hides the music panel and stores the
	 * no-music flag. The encoder tasks read that flag and then build the video-only argument list.
	 */
	public OnClickListener onclickMusicClear = new OnClickListener() {

		public void onClick(View view) {
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				mPlayer.release();
				mPlayer = null;
			}
			llMusicView.setVisibility(View.GONE);
			ivBtnAddMusic.setVisibility(View.VISIBLE);
			PreferenceManager.setisMusic(false);
		}
	};

	/**
	 * Toggles music playback. Playback always resumes from the slice's left thumb, and
	 * StateObserver is started to move the progress marker and pause at the right thumb.
	 */
	OnClickListener onclickMusicPlay = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
				isPlay = false;

				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
					mPlayer.seekTo(seekMusic.getLeftProgress());
					seekMusic.setSliceBlocked(false);
					seekMusic.removeVideoStatusThumb();
				}
			}

			// If the preview branch above already paused the player, isPlaying is false here, so
			// the same tap restarts the music from the left thumb.
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					seekMusic.setSliceBlocked(false);
					mPlayer.seekTo(seekMusic.getLeftProgress());
					seekMusic.removeVideoStatusThumb();
				} else {
					mPlayer.seekTo(seekMusic.getLeftProgress());
					mPlayer.start();
					ivBtnMusicPlay.setImageResource(R.drawable.pause);
					seekMusic.videoPlayingProgress(seekMusic.getLeftProgress());
					videoStateObserver.startVideoProgressObserving();
				}
			}
		}
	};

	/**
	 * Pauses preview and music and keeps the track length in mDuration for the encoder's audio
	 * choice. It refreshes the screen size that becomes the output square's side, then starts
	 * ProcessImage, which renders the frames and then the video.
	 */
	OnClickListener onclickNext = new OnClickListener() {
		public void onClick(View v) {
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
			}
			if (mPlayer != null) {
				mDuration = mPlayer.getDuration();
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenheight = Utils.getScreenHeight();
			screenwidth = Utils.getScreenWidth();
			// The encoder's rate follows the seconds per slide shown, however they were set.
			usersec = String.valueOf(tvSlideCount.getText());

			ProcessImage processimage = new ProcessImage();
			processimage.execute();

		}
	};
	/**
	 * Toggles the slide preview. Stopping cancels the progress timer and pauses music. Starting
	 * reads the total length from tvSlideDuration, runs a 100 ms timer that moves sbVideo and the
	 * clock label, starts the slide chain at lastImageIndex + 1, and starts music from the left
	 * thumb when the player still sits at position 0.
	 */
	OnClickListener onclickPreview = new OnClickListener() {

		public void onClick(View view) {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.pause();
					if (mTimer != null) {
						mTimer.cancel();
					}
					Log.e("", " ==1==");

				}
			}

			if (isPlay) {
				isPlay = false;
				if (mTimer != null) {
					mTimer.cancel();
				}
				if (bArr.size() > 0) {
					if (mTimer != null) {
						mTimer.cancel();
					}
					ivBtnPreview.setImageResource(R.drawable.play);
					animate(slide_0, lastImageIndex, false);
					if (mPlayer != null) {
						if (mPlayer.isPlaying()) {
							if (mTimer != null) {
								mTimer.cancel();
							}
							mPlayer.pause();
						}
					}
				}
				Log.e("", " == 2==");
			} else {
				Log.e("", " ===3==");
				Log.e("", "===number" + seekMusic.getLeftProgress());
				if (bArr.size() > 0) {
					// The total is parsed from the label text: "6 Seconds" gives val 6 and seekval
					// 6000 ms.
					int val = Integer.parseInt((tvSlideDuration.getText().toString().replace(" Seconds", "")));
					final int seekval = Math.round((val * 1000));
					// For whole seconds, seekval / 100 is val * 10, so seekaddval is always 100.
					// With 6000 the bar gains 100 ms per tick and reaches 6000 exactly after 60
					// ticks; a bar left further on by a longer run also ends at the test below.
					seekaddval = seekval / (seekval / 100);
					sbVideo.setMax(seekval);
					if (isPlay) {
						seekindex = 0;
						sbVideo.setProgress(0);
					}
					isPlay = true;
					// A timer left running when the preview was stopped elsewhere ends here.
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTimer = new Timer();
					mTimer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							// Timer tasks run on a background thread, so the bar, label and button
							// are changed only inside runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									seekindex = seekindex + seekaddval;
									sbVideo.setProgress(seekindex);
									try {
										tvStartVideo.setText(formatTimeUnit(seekindex));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									if (seekindex >= seekval) {
										sbVideo.setProgress(0);
										seekindex = 0;
										tvStartVideo.setText("00:00");
										ivBtnPreview.setImageResource(R.drawable.play);
										if (mTimer != null) {
											mTimer.cancel();
										}
									}
								}
							});
						}
					}, 100, 100);
					isPlay = true;
					ivBtnPreview.setImageResource(R.drawable.pause);
					animate(slide_0, lastImageIndex + 1, false);
					if (mPlayer != null) {
						if (mPlayer.getCurrentPosition() == 0)
							mPlayer.seekTo(seekMusic.getLeftProgress());
						mPlayer.start();
						videoStateObserver.startVideoProgressObserving();
					}
				}
			}
		}
	};
	/**
	 * These two buttons keep seconds per slide within 1..99. The total is per-slide seconds times
	 * the slide count, so 3 s with 4 slides shows "12 Seconds".
	 */
	OnClickListener onclickSlideDecrement = new OnClickListener() {

		public void onClick(View view) {
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getLeftProgress());
				}
			}
			// tvSlideCount holds the per-slide seconds that animate() also reads, so a change here
			// changes the preview timing as well.
			int val = Integer.parseInt(tvSlideCount.getText().toString());
			if (val <= 1) {
				Toast.makeText(mContext, "Minimum value Exceed.", Toast.LENGTH_SHORT).show();
			} else {
				val--;
				int noofslide = 0;
				if (bArr != null) {
					noofslide = bArr.size();
				}
				tvSlideCount.setText(String.valueOf(val));
				tvNoofSlide.setText(noofslide + " Slides");
				tvSlideDuration.setText(val * noofslide + " Seconds");
			}
		}
	};
	OnClickListener onclickSlideIncrement = new OnClickListener() {
		public void onClick(View view) {
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				ivBtnPreview.setImageResource(R.drawable.play);
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getLeftProgress());
				}
			}
			// The 99 ceiling matches the decrement button's floor of 1; both read the current
			// value back from the label text.
			int val = Integer.parseInt(tvSlideCount.getText().toString());
			if (val >= 99) {
				Toast.makeText(mContext, "Maximum value Exceed.", Toast.LENGTH_SHORT).show();
			} else {
				val++;
				tvSlideCount.setText(String.valueOf(val));
				int noofslide = 0;
				if (bArr != null) {
					noofslide = bArr.size();
				}
				tvSlideCount.setText(String.valueOf(val));
				tvNoofSlide.setText(noofslide + " Slides");
				tvSlideDuration.setText(val * noofslide + " Seconds");
			}
		}
	};

	ProgressDialog pd = null;
	/**
	 * Polls the music player while it plays and stops it at the slice end; see StateObserver.
	 */
	private StateObserver videoStateObserver = new StateObserver();

	/**
	 * Resets the static choices (no filter, no frame, theme flags off), binds views, builds the
	 * filter list and starts loading frame thumbnails. It then attaches the bottom-bar handlers.
	 * The layout must be set before FindByID, and every handler below depends on the views
	 * FindByID binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_storymaker);
		mContext = this;
		Theme_Status = false;
		Theme_Filter = false;
		Theme_Second = false;
		Utils.filterIndex = -1;
		Utils.framePosition = -1;
		mToolBar = (Toolbar) findViewById(R.id.toolbar);
		FindByID();

		mGpuImage = new GPUImage(mContext);
		addFilters();

		btn_alertdialog = (Button) findViewById(R.id.btn_alertdialog);
		txttme = (TextView) findViewById(R.id.txttme);
		txttme.setText("2");

		btn_two = (Button) findViewById(R.id.btn_two);
		btn_four = (Button) findViewById(R.id.btn_four);
		btn_six = (Button) findViewById(R.id.btn_six);
		btn_eight = (Button) findViewById(R.id.btn_eight);
		btn_ten = (Button) findViewById(R.id.btn_ten);
		OnClickListener secondsButtonClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Button b : new Button[] { btn_two, btn_four, btn_six, btn_eight, btn_ten, btn_alertdialog }) {
					b.setBackgroundColor(Color.parseColor(b == v ? "#7ac5f6" : "#2980b9"));
				}
				setSlideSeconds(Integer.parseInt(((Button) v).getText().toString()));
			}
		};
		for (Button b : new Button[] { btn_two, btn_four, btn_six, btn_eight, btn_ten }) {
			b.setOnClickListener(secondsButtonClick);
		}

		iv_theme.setImageResource(R.drawable.theme_presed);

		framesHsTask = new addFrameThumbToHs();
		framesHsTask.execute();

		// Labels "1s" to "9s" feed the time list; the item click handler gets the number back by
		// removing "s".
		timeItems = new ArrayList<String>();
		timeItems.add("1s");
		timeItems.add("2s");
		timeItems.add("3s");
		timeItems.add("4s");
		timeItems.add("5s");
		timeItems.add("6s");
		timeItems.add("7s");
		timeItems.add("8s");
		timeItems.add("9s");
		btn_two.setBackgroundColor(Color.parseColor("#7ac5f6"));

		folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);

		// Uses Utils.width as it stands before the screen width is stored into it a few lines
		// below, and trims 15/480 of it. With 1080 that gives 1080 - 33 = 1047, the base that
		// setOfflineFrame scales dimen.txt percentages against.
		frameWidth = Utils.width - ((Utils.width * 15) / 480);
		// A first frame left in tmp is shown as the initial still preview.
		File ffile = new File(folderPath + "/tmp/frame_00001.jpg");
		if (ffile.exists()) {
			ivPreview.setImageBitmap(BitmapFactory.decodeFile(ffile.getAbsolutePath()));
		}
		screenheight = Utils.getScreenHeight();
		screenwidth = Utils.getScreenWidth();
		Utils.width = Utils.getScreenWidth();
		Utils.textFont = 1;

		cus_txt_seconds = (CustomTextView) findViewById(R.id.cus_txt_seconds);

		initImageLoader();
		Theme_Path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
		setupRecyclerFeed();

		seekslideincrese = (SeekBar) findViewById(R.id.seekslideincrese);
		tvSlideCountDesc_Interval = (CustomTextView) findViewById(R.id.tvSlideCountDesc_Interval);
		tvSlideCountDesc_Interval.setText("2");
		// Progress 0..14 maps to 1..15 seconds per slide.
		seekslideincrese.setMax(14);
		seekslideincrese.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.e("", "value" + progress);
				// Progress 3 gives 4 s; with 5 slides the labels then show 4 per slide and 20
				// Seconds in total.
				int custom_value = (progress + 1);
				tvSlideCountDesc_Interval.setText(String.valueOf(custom_value));

				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
				}
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						ivBtnMusicPlay.setImageResource(R.drawable.play);
						mPlayer.seekTo(seekMusic.getLeftProgress());
					}
				}

				tvSlideCount.setText(String.valueOf(custom_value));
				int noofslide = 0;
				if (bArr != null) {
					noofslide = bArr.size();
				}
				tvSlideCount.setText(String.valueOf(custom_value));
				cus_txt_seconds.setText(String.valueOf(custom_value * noofslide));
				tvSlideDuration.setText(custom_value * noofslide + " Seconds");

			}
		});
		// The music, time, filter and theme tabs share one pattern. Tapping an open tab closes it;
		// otherwise that tab opens and the other three close with unpressed icons, so at most one
		// panel is visible.
		iv_music.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (music_layout.getVisibility() == View.VISIBLE) {
					music_layout.setVisibility(View.GONE);
					iv_music.setImageResource(R.drawable.music_unpresed);
				} else {
					iv_music.setImageResource(R.drawable.music_presed);
					iv_time.setImageResource(R.drawable.time_unpresed);
					iv_filter.setImageResource(R.drawable.filter_unpresed);
					iv_theme.setImageResource(R.drawable.theme_unpresed);
					music_layout.setVisibility(View.VISIBLE);
					time_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.GONE);
				}
			}
		});

		iv_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (time_layout.getVisibility() == View.VISIBLE) {
					time_layout.setVisibility(View.GONE);
					iv_time.setImageResource(R.drawable.time_unpresed);

				} else {
					// The adapter is rebuilt each time the time panel opens, so it starts from the
					// current timeItems.
					timeAdapter = new TimeAdapter(getApplicationContext(), timeItems);
					time_listView.setAdapter(timeAdapter);
					iv_time.setImageResource(R.drawable.time_presed);
					iv_music.setImageResource(R.drawable.music_unpresed);
					iv_theme.setImageResource(R.drawable.theme_unpresed);
					iv_filter.setImageResource(R.drawable.filter_unpresed);
					time_layout.setVisibility(View.VISIBLE);
					music_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.GONE);
				}
			}
		});

		// selecting a seconds-per-slide entry from the time list
		time_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {

				// Utils.textFont records the chosen position before the adapter redraws.
				Utils.textFont = position;
				timeAdapter.notifyDataSetChanged();

				setSlideSeconds(Integer.parseInt(timeItems.get(position).replace("s", "")));
			}
		});

		// Opening filters stops the preview. isFilterClicked and the empty-strip check mean
		// addThumbToHs runs only once per visit; the theme tab clears isFilterClicked again.
		iv_filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (filter_layout.getVisibility() == View.VISIBLE) {
					filter_layout.setVisibility(View.GONE);
					iv_filter.setImageResource(R.drawable.filter_unpresed);
				} else {
					iv_music.setImageResource(R.drawable.music_unpresed);
					iv_time.setImageResource(R.drawable.time_unpresed);
					iv_theme.setImageResource(R.drawable.theme_unpresed);
					iv_filter.setImageResource(R.drawable.filter_presed);
					time_layout.setVisibility(View.GONE);
					music_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.VISIBLE);

				}

				title_horizontalScrollView.setVisibility(View.VISIBLE);
				linearLayoutFilter.setVisibility(View.VISIBLE);
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				isPlay = false;
				if (!isFilterClicked) {
					if (linearLayoutFilter.getChildCount() < 1) {
						new addThumbToHs().execute();
					}
				}
				isFilterClicked = true;
			}
		});

		// Opens the sticker picker on the first folder under the "stickers" assets. The chosen
		// bitmap comes back through onActivityResult with RESULT_FROM_STICKER.
		iv_sticker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_music.setImageResource(R.drawable.music_unpresed);
				iv_time.setImageResource(R.drawable.time_unpresed);
				iv_theme.setImageResource(R.drawable.theme_presed);
				iv_filter.setImageResource(R.drawable.filter_presed);
				time_layout.setVisibility(View.GONE);
				music_layout.setVisibility(View.GONE);
				theme_layout.setVisibility(View.VISIBLE);
				filter_layout.setVisibility(View.GONE);
				iv_filter.setImageResource(R.drawable.filter_unpresed);

				try {
					StickerFolder = getAssets().list("stickers");
				} catch (IOException e) {
				}

				Intent it = new Intent(BirthdayVideoMakerActivity.this, StickerListActivity.class);
				it.putExtra("folderName", StickerFolder[0]);
				startActivityForResult(it, RESULT_FROM_STICKER);
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		// Shows the frame strip and stops the preview; the strip is only rebuilt when it has no
		// children.
		iv_theme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (theme_layout.getVisibility() == View.VISIBLE) {
					theme_layout.setVisibility(View.GONE);
					iv_theme.setImageResource(R.drawable.theme_unpresed);
				} else {
					iv_music.setImageResource(R.drawable.music_unpresed);
					iv_time.setImageResource(R.drawable.time_unpresed);
					iv_filter.setImageResource(R.drawable.filter_unpresed);
					iv_theme.setImageResource(R.drawable.theme_presed);
					time_layout.setVisibility(View.GONE);
					music_layout.setVisibility(View.GONE);
					filter_layout.setVisibility(View.GONE);
					theme_layout.setVisibility(View.VISIBLE);
				}

				hsFrameList.setVisibility(View.VISIBLE);

				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				isPlay = false;
				isFilterClicked = false;
				if (llFrameList.getChildCount() < 1) {
					framesHsTask = new addFrameThumbToHs();
					framesHsTask.execute();
				}
			}
		});

		// Custom seconds-per-slide dialog. It pauses preview and music first and pre-fills the
		// last custom value held in save_alert.
		btn_alertdialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.e("", "===alert Dialog Click");
				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						ivBtnMusicPlay.setImageResource(R.drawable.play);
						seekMusic.setSliceBlocked(false);
						mPlayer.seekTo(seekMusic.getLeftProgress());
						seekMusic.removeVideoStatusThumb();
					}
				}
				Builder alertDialogBuilder = new Builder(BirthdayVideoMakerActivity.this);
				final AlertDialog alertDialog = alertDialogBuilder.create();
				LayoutInflater inflater = LayoutInflater.from(BirthdayVideoMakerActivity.this);
				View view = inflater.inflate(R.layout.dialog_speed, null);
				alertDialog.setView(view);
				final EditText alert_editslide = (EditText) view.findViewById(R.id.alert_editslide);
				ImageButton btn_dialog = (ImageButton) view.findViewById(R.id.btn_dialog);
				if (save_alert == 0) {
					Log.e("", "== 1==");
					alert_editslide.setText("");
				} else {
					alert_editslide.setText(String.valueOf(save_alert));
				}

				btn_dialog.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Log.e("", "===" + alert_editslide.getText());

						// Empty input restores the 2-second default labels, clears save_alert and
						// gives the two-second button the selected colour. A number is instead
						// copied into the labels, remembered in save_alert and shown on the custom
						// button.
						if (alert_editslide.getText().toString().length() == 0) {
							Log.e("", "== 1==");
							txttme.setText("2");

							int noofslide = 0;
							if (bArr != null) {
								noofslide = bArr.size();
							}

							int custom = 2;

							tvSlideCountDesc_Interval.setText("" + custom);
							tvSlideCount.setText("" + 2);
							tvSlideDuration.setText(noofslide * custom + " Seconds");

							save_alert = 0;

							btn_alertdialog.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_two.setBackgroundColor(Color.parseColor("#7ac5f6"));
							btn_four.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_six.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_eight.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_ten.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_alertdialog.setText("Custom");

						} else {
							Log.e("", "== 2 ==");
							// As with the - button, a slide lasts at least 1 second.
							if (Integer.parseInt(alert_editslide.getText().toString()) < 1) {
								Toast.makeText(mContext, "Minimum value Exceed.", Toast.LENGTH_SHORT).show();
								return;
							}

							txttme.setText(alert_editslide.getText().toString());

							int noofslide = 0;
							if (bArr != null) {
								noofslide = bArr.size();
							}

							tvSlideCountDesc_Interval.setText(alert_editslide.getText().toString());
							tvSlideCount.setText(alert_editslide.getText().toString());

							// The entry is parsed as an int; 5 with 4 slides gives "20 Seconds".
							int f = Integer.parseInt(alert_editslide.getText().toString());

							tvSlideDuration.setText(f * noofslide + " Seconds");

							save_alert = f;
							btn_alertdialog.setBackgroundColor(Color.parseColor("#7ac5f6"));
							btn_two.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_four.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_six.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_eight.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_ten.setBackgroundColor(Color.parseColor("#2980b9"));
							btn_alertdialog.setText(alert_editslide.getText().toString() + " Sec/Silde ");

						}

						alertDialog.dismiss();

					}
				});
				alertDialog.show();
				// Not cancelable, so the dialog only closes through its own button.
				alertDialog.setCancelable(false);
			}
		});
	}

	/**
	 * Sets the seconds per slide, as the time list's entries and the 2 to 10 buttons do.
	 */
	private void setSlideSeconds(int seconds) {
		int noofslide = 0;
		if (bArr != null) {
			noofslide = bArr.size();
		}
		// 3 seconds with 5 slides make the duration label "15 Seconds" and the end label
		// formatTimeUnit(15000) = "00:15".
		tvSlideDuration.setText(noofslide * seconds + " Seconds");

		if (isPlay) {
			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			ivBtnPreview.setImageResource(R.drawable.play);
			isPlay = false;
		}
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				seekMusic.setSliceBlocked(false);
				mPlayer.seekTo(seekMusic.getLeftProgress());
				seekMusic.removeVideoStatusThumb();
			}
		}

		// usersec is the per-slide seconds the encoder later uses as its input rate
		// 1/usersec.
		usersec = seconds + "";
		if (bArr != null) {
			noofslide = bArr.size();
		}
		tvSlideCount.setText("" + seconds);
		tvSlideCountDesc_Interval.setText("" + seconds * noofslide);

		try {
			tvEndVideo.setText(formatTimeUnit(seconds * noofslide * 1000));
		} catch (ParseException E) {
			E.printStackTrace();
		} catch (NumberFormatException N) {
			N.printStackTrace();
		}
	}

	/**
	 * Sets a horizontal list whose layout manager asks for 300 extra pixels of layout space, so
	 * items beyond the visible edge are laid out ahead. The list starts hidden, and onBackPressed
	 * hides it again.
	 */
	private void setupRecyclerFeed()
	{
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
		{
			@Override
			protected int getExtraLayoutSpace(RecyclerView.State state)
			{
				return 300;
			}
		};
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setVisibility(View.GONE);

	}

	/**
	 * Creates and loads a fresh interstitial on every resume and restores folder paths and the
	 * image loader if they were lost. Slides load only when no render has begun (pd is null) and
	 * bArr is empty, so coming back from a picker does not reload them.
	 */
	@Override
	protected void onResume() {
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.setoninterestial));
		iad.loadAd(new AdRequest.Builder().build());
		super.onResume();
		if (folderPath == null || folderPath.equals("")) {
			folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
		}
		if (pd == null) {
			if (bArr != null && bArr.size() <= 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getSelectionListtoDisplay();
						int noofslide = bArr.size();
						int duration = Integer.parseInt(tvSlideCount.getText().toString());
						Log.e("", "Size of Array" + noofslide);
						Log.e("", "Size Duration" + (duration * noofslide));
						toolbarTitle.setText(getResources().getString(R.string.create_movie_title));
						tvNoofSlide.setText(noofslide + " Slides");
						try {
							// The end label assumes the 2-second default: 5 slides give 10000 ms,
							// shown as "00:10".
							tvEndVideo.setText(formatTimeUnit(noofslide * 2 * 1000));
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (NumberFormatException N) {
							N.printStackTrace();
						}

						tvSlideDuration.setText(noofslide * 2 + " Seconds");
						cus_txt_seconds.setText("" + duration * noofslide);

					}
				});
			}
		}
		if (Theme_Path == null) {
			Theme_Path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
		}
		if (imageLoader == null) {
			initImageLoader();
		}

		Log.e("", "Music ===");

	}

	/**
	 * Binds views and attaches the fixed listeners. It has to run before any handler, because the
	 * handlers use these fields without null checks.
	 */
	private void FindByID() {

		toolbarTitle = (CustomTextView) findViewById(R.id.toolbar_title);

		time_listView = (HorizontalListView1) findViewById(R.id.timelist_View);

		title_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.title_horizontalScrollView);
		hsFrameList = (HorizontalScrollView) findViewById(R.id.hsFrameList);
		linearLayoutFilter = (LinearLayout) findViewById(R.id.linearLayoutFilter);
		llFrameList = (LinearLayout) findViewById(R.id.llFrameList);
		linearLayoutFilter.setOnClickListener(onclickFilterApply);

		iv_music = (ImageView) findViewById(R.id.iv_music);

		sbVideo = (SeekBar) findViewById(R.id.sbVideo);
		iv_time = (ImageView) findViewById(R.id.iv_time);
		iv_filter = (ImageView) findViewById(R.id.iv_filter);
		iv_sticker = (ImageView) findViewById(R.id.iv_sticker);
		iv_theme = (ImageView) findViewById(R.id.iv_theme);

		slide_frame = (ImageView) findViewById(R.id.slide_frame);
		flPreview = (FrameLayout) findViewById(R.id.flPreview);
		// Slides, frames and stickers are placed on a square as wide as the screen.
		flPreview.getLayoutParams().height = Utils.getScreenWidth();
		music_layout = findViewById(R.id.music_layout);
		theme_layout = findViewById(R.id.theme_layout);
		time_layout = findViewById(R.id.time_layout);
		filter_layout = findViewById(R.id.filter_layout);

		tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
		slide_0 = (ImageView) findViewById(R.id.slide_1);
		tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);

		tvSlideDuration = (CustomTextView) findViewById(R.id.tvSlideDuration2);

		tvStartVideo.setText("00:00");
		// If the duration label's starting text is not a bare number, the NumberFormatException is
		// caught and the end label keeps its layout text.
		try {
			tvEndVideo.setText(formatTimeUnit(Integer.parseInt(tvSlideDuration.getText().toString()) * 1000));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		ivBtnBack = (ImageButton) findViewById(R.id.ivBtnBack);
		ivBtnBack.setOnClickListener(onclickBack);
		ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
		ivBtnNext.setOnClickListener(onclickNext);

		llSlideDetail = (LinearLayout) findViewById(R.id.SlideDetail);
		ivPreview = (ImageView) findViewById(R.id.ivPreview);

		ivBtnPreview = (ImageView) findViewById(R.id.ivBtnPreview);
		ivBtnPreview.setOnClickListener(onclickPreview);

		tvNoofSlide = (CustomTextView) findViewById(R.id.tvNoofSlide);
		ivBtnDecrement = (ImageButton) findViewById(R.id.ivBtnDecrement);
		ivBtnDecrement.setOnClickListener(onclickSlideDecrement);
		ivBtnIncrement = (ImageButton) findViewById(R.id.ivBtnIncrement);
		ivBtnIncrement.setOnClickListener(onclickSlideIncrement);
		tvSlideCount = (CustomTextView) findViewById(R.id.tvSlideCount);
		tvSlideCount.setText("2");

		ivBtnAddMusic = (ImageButton) findViewById(R.id.ivBtnAddMusic);
		ivBtnAddMusic.setOnClickListener(onclickAddMusic);
		llMusicView = (RelativeLayout) findViewById(R.id.MusicView);
		tvMusicTitle = (CustomTextView) findViewById(R.id.tvMusicTitle);
		ivBtnMusicClear = (ImageView) findViewById(R.id.ivBtnMusicClear);
		ivBtnMusicClear.setOnClickListener(onclickMusicClear);
		ivBtnMusicPlay = (ImageView) findViewById(R.id.ivBtnMusicPlay);
		ivBtnMusicPlay.setOnClickListener(onclickMusicPlay);
		seekMusic = (VideoSliceSeekBar) findViewById(R.id.seekMusic);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The slice bar is given the screen width in pixels to size its track.
		seekMusic.setScreenSize(metrics.widthPixels);
		tvSeekLeft = (CustomTextView) findViewById(R.id.tvSeekLeft);
		tvSeekRight = (CustomTextView) findViewById(R.id.tvSeekRight);

		// For Filter Bottom Bar
		hsBottomView = (HorizontalScrollView) findViewById(R.id.hsBottomView);
		llBottomView = (LinearLayout) findViewById(R.id.llBottomView);
		llHSView = (LinearLayout) findViewById(R.id.llHSView);
		ivBtnCleraFilter = (ImageButton) findViewById(R.id.ivBtnCleraFilter);
		ivBtnCleraFilter.setOnClickListener(onclickFilterCancel);
	}

	/**
	 * Matches the tapped view against the frame thumbnails in ivThumbEffect and stores the
	 * position in Theme_Number. It uses that position directly as Utils.filterIndex, so 0 stays 0,
	 * and redraws ivPreview from the first slide through PhotoThumb.
	 */
	@Override
	public void onClick(View view) {
		int i = 0;
		for (i = 0; i < ivThumbEffect.size(); i++) {
			if (view == ivThumbEffect.get(i)) {
				Log.e("", "Original Selected Item" + i);
				Theme_Number = i;
				if (llHSView.getChildCount() > 0) {
					llHSView.removeAllViews();
				}
				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					ivBtnPreview.setImageResource(R.drawable.play);
					isPlay = false;
				}
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						ivBtnMusicPlay.setImageResource(R.drawable.play);
						mPlayer.seekTo(seekMusic.getLeftProgress());
					}
				}
				if (i == 0) {
					Utils.filterIndex = 0;
				} else {
					Utils.filterIndex = i;
				}
				if (Utils.filterIndex >= 0) {
					if (bArr.size() > 0) {
						photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
						ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));
					}
				} else {
					if (bArr.size() > 0)
						ivPreview.setImageBitmap(bArr.get(0));
				}
				break;
			}
		}
	}

	/**
	 * Rebuilds bArr as front cover, tmp photos, back cover. Each file is decoded twice: first for
	 * bounds only, then with inSampleSize from calculateInSampleSize against the screen size. Any
	 * exception ends loading silently and leaves bArr with whatever was already added.
	 */
	private void getSelectionListtoDisplay() {

		try {
			int screenheight = Utils.getScreenHeight();
			int screenwidth = Utils.getScreenWidth();
			String tmppath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";

			if (bArr != null && bArr.size() > 0) {
				bArr.clear();
			}
			if (Utils.frontCover != null) {
				// Covers are looked up by file name inside tmp, not at their original paths.
				File f = new File(tmppath + "/" + new File(Utils.frontCover).getName());
				if (f.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(f.getAbsolutePath(), options);
					int reqWidth = screenwidth;
					int reqHeight = screenheight;
					// Calculate inSampleSize
					options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
					// Decode bitmap with inSampleSize set
					options.inJustDecodeBounds = false;
					bArr.add(BitmapFactory.decodeFile(f.getAbsolutePath(), options));
				}
			}
			File appimages = new File(tmppath);
			if (appimages.exists()) {
				File[] files = appimages.listFiles(new MyFileNameFilter());
				if (files != null) {
					// listFiles gives no order; the frames go by their numbers.
					Arrays.sort(files);
					int fileslength = files.length;
					if (fileslength > 0) {
						for (int i = 0; i < fileslength; i++) {
							// frame_00000.jpg is skipped because ProcessImage writes a composed
							// copy of the first slide under that name.
							if (!files[i].getName().equals("frame_00000.jpg")) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
								int reqWidth = screenwidth;
								int reqHeight = screenheight;
								// Calculate inSampleSize
								options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
								// Decode bitmap with inSampleSize set
								options.inJustDecodeBounds = false;
								bArr.add(BitmapFactory.decodeFile(files[i].getAbsolutePath(), options));
							}
						}
					}
				}
			}
			if (Utils.backCover != null) {
				File fend = new File(tmppath + "/" + new File(Utils.backCover).getName());
				if (fend.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(fend.getAbsolutePath(), options);
					int reqWidth = screenwidth;
					int reqHeight = screenheight;
					// Calculate inSampleSize
					options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
					// Decode bitmap with inSampleSize set
					options.inJustDecodeBounds = false;
					bArr.add(BitmapFactory.decodeFile(fend.getAbsolutePath(), options));
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Shows one slide and schedules the next. The slide is bArr[imageIndex], or bArr[imageIndex +
	 * 1] when imageIndex equals lastImageIndex, passed through fList[Utils.filterIndex] unless the
	 * index is -1. Callers either pass lastImageIndex + 1 to continue, or set lastImageIndex to -1
	 * and pass -1 to show the first slide and stop.
	 */
	private void animate(final ImageView imageView, final int imageIndex, final boolean forever) {

		if (usersec.equals("")) {
			usersec = "2";
		}
		// The hold time is the per-slide seconds from tvSlideCount, so "2" holds each slide for
		// 2000 ms.
		final int timeBetween = (int) (1000f * Float.parseFloat(tvSlideCount.getText().toString()));
		imageView.setVisibility(View.INVISIBLE);
		if (lastImageIndex != imageIndex) {
			if (bArr.size() > 0) {
				if (Utils.filterIndex == -1) {
					imageView.setImageBitmap(bArr.get(imageIndex));
				} else {
					// GPUImage renders a filtered copy on every call, so each slide change pays
					// for one full filter pass.
					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imageIndex));
					imageView.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
				}
			}
		} else {
			if (bArr.size() > 0) {
				if (Utils.filterIndex == -1) {
					imageView.setImageBitmap(bArr.get(imageIndex + 1));
				} else {
					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imageIndex + 1));
					imageView.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
				}
			}
		}
		// A 0 ms fade-in shows the slide at once, and a 1 ms fade-out begins after timeBetween, so
		// each slide is effectively held for the per-slide seconds.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(0);
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(timeBetween + 0);
		fadeOut.setDuration(1);
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Equal indexes mean stop: the slide after lastImageIndex is shown and the chain
				// ends. Otherwise the chain advances while slides remain and records the index
				// just shown. With 3 slides it runs 0, 1, 2; at 2, size - 1 is not greater, so a
				// non-repeating chain returns to slide 0 and clears isPlay.
				if (lastImageIndex == imageIndex) {
					slide_0.setVisibility(View.VISIBLE);
					if (isBackFromMusic) {
						lastImageIndex = -1;
					}
					if (bArr.size() > 0) {
						if (Utils.filterIndex == -1) {
							slide_0.setImageBitmap(bArr.get(lastImageIndex + 1));
						} else {
							mGpuImage.setFilter(fList.get(Utils.filterIndex));
							mGpuImage.setImage(bArr.get(lastImageIndex + 1));
							slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
						}
					}
				} else {
					if ((bArr.size() - 1) > imageIndex) {
						lastImageIndex = imageIndex;
						animate(imageView, imageIndex + 1, forever);
					} else {
						if (forever)
							animate(imageView, 0, forever);
						lastImageIndex = -1;
						isPlay = false;

						slide_0.setVisibility(View.VISIBLE);
						if (bArr.size() > 0) {
							if (Utils.filterIndex == -1) {
								slide_0.setImageBitmap(bArr.get(0));
							} else {
								mGpuImage.setFilter(fList.get(Utils.filterIndex));
								mGpuImage.setImage(bArr.get(0));
								slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
							}
						}
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Formats milliseconds as minutes and seconds: 125000 gives minutes 2 and seconds 125 - 120 =
	 * 5, so "02:05". Minutes are not wrapped at 60.
	 */
	private String formatTimeUnit(long millis) throws ParseException {
		return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) -
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}

	/**
	 * The order here must match thumbName, which labels the filter thumbnails position by
	 * position.
	 */
	private void addFilters() {
		fList.add(new IF1977Filter(getApplicationContext()));
		fList.add(new IFAmaroFilter(getApplicationContext()));
		fList.add(new IFHefeFilter(getApplicationContext()));
		fList.add(new IFHudsonFilter(getApplicationContext()));
		fList.add(new IFInkwellFilter(getApplicationContext()));
		fList.add(new IFLomoFilter(getApplicationContext()));
		fList.add(new IFLordKelvinFilter(getApplicationContext()));
		fList.add(new IFNashvilleFilter(getApplicationContext()));
		fList.add(new IFRiseFilter(getApplicationContext()));
		fList.add(new IFSierraFilter(getApplicationContext()));
		fList.add(new IFToasterFilter(getApplicationContext()));
		fList.add(new IFValenciaFilter(getApplicationContext()));
		fList.add(new IFWaldenFilter(getApplicationContext()));
		fList.add(new IFXprollFilter(getApplicationContext()));

		i2 = 0;
	}

	/**
	 * Stops the preview first. On the base screen, open theme overlays close one per press; with
	 * none open, the editor is left. Otherwise Back only closes the open bottom strip and returns
	 * backPage to 99.
	 */
	@Override
	public void onBackPressed() {
		if (isPlay) {
			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			ivBtnPreview.setImageResource(R.drawable.play);
			isPlay = false;
		}
		if (backPage == 99) {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					seekMusic.setSliceBlocked(false);
					mPlayer.seekTo(seekMusic.getLeftProgress());
					seekMusic.removeVideoStatusThumb();
				}
			}
			if (Theme_Status) {
				recyclerView.setVisibility(View.GONE);
				Theme_Status = false;
			} else if (Theme_Second) {
				llSlideDetail.setVisibility(View.GONE);
				Theme_Second = false;
			} else {
				// Leaving the editor deletes the .jpg and .png files in tmp except names starting
				// with "crop", and clears the filter and theme statics before finishing.
				folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
				removeFrameImageNoCrop(folderPath);
				Utils.filterIndex = -1;
				Utils.themeName = null;
				finish();
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		} else {
			Log.e("", "===yes ==");

			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ivBtnMusicPlay.setImageResource(R.drawable.play);
					mPlayer.seekTo(seekMusic.getLeftProgress());
				}
			}
			backPage = 99;
			if (llHSView.getChildCount() > 0) {
				llHSView.removeAllViews();
			}
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the music, time and filter tab icons to their unpressed images after a sticker is
	 * added.
	 */
	private void resetBottomClick() {
		iv_music.setImageResource(R.drawable.music_unpresed);
		iv_time.setImageResource(R.drawable.time_unpresed);
		iv_filter.setImageResource(R.drawable.filter_unpresed);
	}

	/**
	 * Called by GPUImage.getBitmapForMultipleFilters once per filtered thumbnail, possibly off the
	 * main thread, so the view work is posted to the UI thread. Results are dropped when
	 * addEffectThumbsAsync is false.
	 */
	@Override
	public void response(final Bitmap item) {
		if (addEffectThumbsAsync) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LinearLayout layout = new LinearLayout(getApplicationContext());
					layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					layout.setGravity(Gravity.CENTER);
					int hslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
					int lhslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
					layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);
					View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);
					LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
					ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
					iv.setImageBitmap(item);
					TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
					// The name is read before i grows, so result k (from 0) is labelled
					// thumbName[k] and tagged k + 1. That matches its index in ivFilterEffect
					// behind the "none" entry at 0.
					tvEffect.setText(thumbName[i]);
					i++;
					fl.setTag(i);
					fl.setOnClickListener(onclickFilterApply);
					if (addEffectThumbsAsync) {
						ivFilterEffect.add(fl);
						layout.addView(child);
						hsViewsFilterList.add((FrameLayout) iv.getParent());
						linearLayoutFilter.addView(layout);
						// Re-highlights the thumbnail whose tag equals the remembered
						// selectedFilter.
						if (i == selectedFilter) {
							((FrameLayout) iv.getParent()).setBackgroundResource(R.drawable.select2_frame);
						}
					}
				}
			});
		}
	}

	/**
	 * Display names for the filters in the same order as addFilters.
	 */
	String[] thumbName = new String[] { "1977", "Amaro", "Hefe", "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster",
			"Valencia", "Walden", "Xp roll" };

	/**
	 * Adds the "none" thumbnail at position 0 with tag 0 and highlights it. onclickFilterApply
	 * treats position 0 as filterIndex -1.
	 */
	public void addDefaultThumb() {
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		int hslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
		int lhslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
		layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);
		View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);
		LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
		ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
		iv.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.none_unpresed), 100, 100));
		TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
		tvEffect.setText("none");
		fl.setTag(0);
		fl.setOnClickListener(onclickFilterApply);
		ivFilterEffect.add(fl);
		layout.addView(child);
		hsViewsFilterList.add((FrameLayout) iv.getParent());
		linearLayoutFilter.addView(layout);
		((FrameLayout) iv.getParent()).setBackgroundResource(R.drawable.select2_frame);
	}

	/**
	 * Builds the filter strip. onPreExecute runs on the UI thread before the background work, so
	 * the "none" entry is always first; results arrive later through response().
	 */
	private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ivFilterEffect = new ArrayList<LinearLayout>();
			addEffectThumbsAsync = true;
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Resets the shared counter for the next build.
			i = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// One 100x100 thumbnail of a bundled drawable is rendered through every filter in
			// fList; the bitmaps reach response() and the task itself returns null.
			Bitmap thumb = ThumbnailUtils.extractThumbnail(
					BitmapFactory.decodeResource(BirthdayVideoMakerActivity.this.getResources(), R.drawable.flower_img1), 100, 100);
			GPUImage.getBitmapForMultipleFilters(thumb, fList, BirthdayVideoMakerActivity.this);
			return null;
		}

	}

	/**
	 * Prefixes each asset name with its folder so it can be used as an asset path, e.g. "frame"
	 * and "a.png" give "frame/a.png".
	 */
	private String[] getNames(String string) {
		String[] names = null;
		try {
			names = getAssets().list(string);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			names[i] = string + "/" + names[i];
		}
		return names;
	}

	/**
	 * Frame items in strip order: bundled assets first, then folders under VideoFrame, then remote
	 * names added by onlistLoaded. Thumbnail tags and Utils.framePosition index this list.
	 */
	ArrayList<HsItem> list = new ArrayList<HsItem>();

	/**
	 * Builds the frame strip. onPreExecute clears list and ivThumbEffect and turns off
	 * filter-thumbnail handling. doInBackground collects the items and posts one thumbnail view
	 * per item to the UI thread.
	 */
	private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			addEffectThumbsAsync = false;
			ivThumbEffect = new ArrayList<LinearLayout>();
			list.clear();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			names = getNames("frame");

			for (String string : names) {
				list.add(new HsItem("assets://" + string, true));
			}

			// Downloaded frames live in subfolders of VideoFrame in internal storage; the folder
			// is created if missing, and each subfolder contributes its frame.png.
			File root = new File(getFilesDir() + "/VideoFrame");
			if (!root.exists())
				root.mkdirs();
			int index = 0;
			for (File frame : root.listFiles()) {
				// After a frame was downloaded, its folder is recorded as the selected frame (by
				// its position in list, as every other path stores it) and applied through
				// setOfflineFrame, then the flag is cleared so this happens once.
				if (Utils.isFromOnlineFrame) {
					if (frame.getAbsolutePath().equals(Utils.onlineFramePath)) {
						Utils.framePosition = names.length + index;
						selectedFrame = names.length + index;
					}
				}
				list.add(new HsItem("file://" + frame.getAbsolutePath() + "/frame.png", true));
				index++;
			}
			if (Utils.isFromOnlineFrame) {
				setOfflineFrame();
				Utils.isFromOnlineFrame = false;
			}
			// PrefetchData requests the remote frame names; they arrive in onlistLoaded.
			new PrefetchData(BirthdayVideoMakerActivity.this, "frames").execute();
			int len = list.size();
			for (int i = 0; i < len; i++) {
				// Cancellation is checked before each post, so a cancelled task stops adding
				// thumbnails.
				if (!framesHsTask.isCancelled()) {
					// The index is copied to a final local so each posted runnable keeps its own
					// position.
					final int pos = i;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LinearLayout layout = new LinearLayout(getApplicationContext());
							layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
							layout.setGravity(Gravity.CENTER);
							int hslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
							int lhslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
							layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);
							View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);
							LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
							ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
							TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
							tvEffect.setText("");
							// Frames have no caption, so the name label is shrunk to 1x1 pixel.
							tvEffect.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
							imageLoader.displayImage(list.get(pos).path, iv, optsThumb);
							fl.setTag(pos);
							fl.setOnClickListener(onclickFrameApply);
							ivThumbEffect.add(fl);
							layout.addView(child);
							llFrameList.addView(layout);
							hsViewsList.add((FrameLayout) iv.getParent());
							if (pos == selectedFrame) {
								((FrameLayout) iv.getParent()).setBackgroundResource(R.drawable.select2_frame);
							}
						}
					});
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}

	/**
	 * Loads the frame image for selectedFrame into slide_frame and fits slide_0 inside it. The
	 * first line of dimen.txt beside the frame holds four whitespace-separated percentages of
	 * frameWidth: left, top, right and bottom insets. If that file is missing, slide_0 covers
	 * Utils.width by Utils.height at the origin. Both view changes are posted to the UI thread
	 * because addFrameThumbToHs calls this from the background.
	 */
	private void setOfflineFrame() {
		final HsItem item = list.get(selectedFrame);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("word", "Utils w: " + Utils.width);
				// The path drops "file:" and swaps "thumb" for "frame" to reach the full-size
				// image.
				slide_frame.setImageBitmap(BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("file:", "").replace("thumb", "frame"),
						Utils.width, Utils.width));
			}
		});

		File parent = new File(item.path).getParentFile();
		String textFilePath = parent.getPath() + "/dimen.txt";
		textFilePath = textFilePath.replace("file:", "");
		FramePointSet fps = new FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = Utils.width;
		fps.height = Utils.height;
		Log.d("word", "fps w: " + Utils.width);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(textFilePath)));

			int[] values = toIntArray(br.readLine());
			// With frameWidth 1047 and "10 20 10 20": left 104, top 209, bottom 209, width 1047 -
			// (104 + 104) = 839, height 1047 - (209 + 209) = 629.
			fps.left = (frameWidth * values[0]) / 100;
			fps.top = (frameWidth * values[1]) / 100;

			int bottom = (frameWidth * values[3]) / 100;
			fps.width = (frameWidth - (fps.left + (frameWidth * values[2]) / 100));
			fps.height = (frameWidth - (fps.top + bottom));
			Log.d("word", "fps w: " + fps.width);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fps.width, fps.height);
		params.setMargins(fps.left, fps.top, 0, 0);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				slide_0.setLayoutParams(params);
				slide_0.setScaleType(ScaleType.FIT_XY);
			}
		});
	}

	/**
	 * Splits on single whitespace characters and turns each token into an int. Tokens that are not
	 * numbers, including the empty token between two spaces, become -1, so "10 x 20" gives [10,
	 * -1, 20].
	 */
	public int[] toIntArray(String stringFromFile) {
		String[] allStrings = stringFromFile.split("\\s");
		int[] intArray = new int[allStrings.length];
		for (int i = 0; i < allStrings.length; i++) {
			try {
				intArray[i] = Integer.parseInt(allStrings[i]);
			} catch (NumberFormatException e) {
				intArray[i] = -1;
				e.printStackTrace();
			}
		}
		return intArray;
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled picker changes nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_STICKER: {
				// Inflating with flPreview as the root attaches the sticker layout to it, which is
				// why the new sticker view is the preview's last child.
				final FrameLayout frame = (FrameLayout) LayoutInflater.from( this ).inflate(
						R.layout.row_image_sticker, flPreview);
				final StickerTouchSingleFingerView sfv = (StickerTouchSingleFingerView) frame.getChildAt( frame.getChildCount() - 1 );
				// The tag index and list index both equal the list size before the add, so the
				// newest sticker is at selectedPos = size - 1.
				sfv.setTag(new StickerTagView(Utils.clgstickerviewsList.size(), ""));
				Utils.clgstickerviewsList.add(new StickerData(sfv, Utils.clgstickerviewsList.size()));
				Utils.selectedPos = Utils.clgstickerviewsList.size()-1;

				if (requestCode == RESULT_FROM_STICKER) {
					sfv.setDrawable(new BitmapDrawable(StickerListActivity.bmp));
				} else {
					StickerListActivity.bmp=null;
				}

				// Every sticker's handle is hidden and only the new one shows its handle.
				for (int i = 0; i< Utils.clgstickerviewsList.size(); i++ ) {
					Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
				}
				sfv.showPushView();
				resetBottomClick();

				break;
			}
			case RESULT_FROM_THEMES: {

				// The suffix follows the image mode: "n" for square, "p" for portrait, "l"
				// otherwise. The theme name is the file name without "<suffix>_", and the preview
				// only changes if the matching thumbnail exists under Themes.
				String imgMode = PreferenceManager.getImageMode();
				String suffix;
				if (imgMode.equals("square")) {
					suffix = "n";
				} else if (imgMode.equals("portrait")) {
					suffix = "p";
				} else {
					suffix = "l";
				}
				String themename = new File(Utils.themeName.replace("file://", "")).getName().replace(suffix + "_", "");
				if (folderPath == null) {
					folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
				}
				if (new File(folderPath + "/Themes/" + suffix + "_thumb_" + themename).exists()) {

					if (Utils.filterIndex >= 0) {
						if (bArr != null && bArr.size() > 0) {
							photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
						}
						ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));
					} else {
						Utils.filterIndex = 0;
						if (bArr != null && bArr.size() > 0) {
							photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
						}
						ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));
					}
				}
			}
				break;

			case RESULT_FROM_MUSIC: {

				seekMusic.setSliceBlocked(false);
				seekMusic.removeVideoStatusThumb();
				ivBtnAddMusic.setVisibility(View.GONE);
				// The picker returns the file path and a display name for the chosen track.
				audioPath = data.getStringExtra("audiopath");
				tvMusicTitle.setText(data.getStringExtra("audioname"));
				if (mPlayer != null) {
					mPlayer = null;
				}
				// A new player is prepared synchronously from the file and moved to the start.
				mPlayer = new MediaPlayer();
				try {
					mPlayer.setDataSource(audioPath);
					mPlayer.prepare();
					mPlayer.seekTo(0);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Playback state kept across a configuration change is reused; otherwise only the
				// file name is stored.
				Object retained = getLastNonConfigurationInstance();
				if (retained != null) {
					videoPlayerState = (VideoPlayerState) retained;
				} else {
					videoPlayerState.setFilename(audioPath);
				}

				mPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {

						// Slice bar handler. Dragging the left thumb (selected 1) seeks the player
						// there; both thumbs are stored in videoPlayerState and shown as mm:ss.
						seekMusic.setSeekBarChangeListener(new SeekBarChangeListener() {
							@Override
							public void SeekBarValueChanged(int leftThumb, int rightThumb) {
								int selected = seekMusic.getSelectedThumb();
								seekMusic.removeVideoStatusThumb();
								Log.e("", "Selected ==" + selected);
								if (selected == 1) {
									mPlayer.seekTo(seekMusic.getLeftProgress());
								}
								seekMusic.videoPlayingProgress(seekMusic.getLeftProgress());
								seekMusic.removeVideoStatusThumb();
								videoPlayerState.setStart(leftThumb);
								videoPlayerState.setStop(rightThumb);
								try {
									tvSeekLeft.setText(formatTimeUnit(leftThumb));
									tvSeekRight.setText(formatTimeUnit(rightThumb));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						});
						// The slice starts as the whole track, from 0 to its duration.
						seekMusic.setMaxValue(mediaPlayer.getDuration());
						seekMusic.setLeftProgress(0);
						seekMusic.setRightProgress(mediaPlayer.getDuration());
					}
				});

				// At the end of the track the player rewinds to the left thumb and the play icon
				// returns.
				mPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

						mPlayer.seekTo(seekMusic.getLeftProgress());
						ivBtnMusicPlay.setImageResource(R.drawable.play);
					}
				});
				llMusicView.setVisibility(View.VISIBLE);
				// The stored music flag makes the encoder tasks add the audio input.
				PreferenceManager.setisMusic(true);
				break;
			}

			}
		}
	}

	/**
	 * Clears the keep-screen-on flag, wipes both caches of the shared ImageLoader instance and
	 * dismisses the progress dialog if it is still showing.
	 */
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		if (imageLoader != null) {
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
		}
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * Starts at 2 and only doubles, so every decode at least halves each side. For 4000x3000
	 * against 1080x1920 the halves are 2000 and 1500; 1500 / 2 is not above 1920, so it returns 2.
	 * For 8000x6000 against 1000x1000 it returns 4.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 2;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Double inSampleSize while both halved dimensions still exceed the requested size
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Paths of the photos to render, rebuilt by either getFileList variant.
	 */
	ArrayList<String> fileList;

	/**
	 * Accepts names starting with "frame_00" in any letter case, so "FRAME_00012.JPG" passes and
	 * "frame_1.jpg" does not.
	 */
	public static class MyFileNameFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return name.toLowerCase().startsWith("frame_00");
		}
	}

	/**
	 * Collects render paths in the same order getSelectionListtoDisplay uses: front cover, tmp
	 * photos except frame_00000.jpg, then back cover. Only paths are collected; nothing is
	 * decoded.
	 */
	private void getFileList() {
		fileList = new ArrayList<String>();
		String tmppath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
		if (Utils.frontCover != null) {
			File file = new File(tmppath + "/" + new File(Utils.frontCover).getName());
			if (file.exists()) {
				fileList.add(file.getAbsolutePath());
			}
		}
		File appimages = new File(tmppath);
		if (appimages.exists()) {
			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				// listFiles gives no order; the frames go by their numbers.
				Arrays.sort(files);
				int fileslength = files.length;
				if (fileslength > 0) {
					for (int i = 0; i < fileslength; i++) {
						if (!files[i].getName().equals("frame_00000.jpg")) {
							fileList.add(files[i].getAbsolutePath());
						}
					}
				}
			}
		}
		if (Utils.backCover != null) {
			File file = new File(tmppath + "/" + new File(Utils.backCover).getName());
			if (file.exists()) {
				fileList.add(file.getAbsolutePath());
			}
		}
	}

	/**
	 * processCnt indexes fileList for prepareImage, and length is the number of files to process.
	 */
	int processCnt;
	int length = 0;

	/**
	 * One step of a recursion with callFurtherLoop. It decodes fileList[processCnt], applies
	 * PhotoThumb's effect with Utils.framePosition as the index, and skips the file when the result
	 * is null. Otherwise it writes a quality-70 JPEG into the app folder root and moves on.
	 */
	private void prepareImage() {
		photoThumb = new PhotoThumb(mContext, BitmapFactory.decodeFile(fileList.get(processCnt)));
		Bitmap bitmap = photoThumb.ApplyEffectToImg(Utils.framePosition);
		if (bitmap == null) {
			callFurtherLoop();
		} else {
			folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
			File f = new File(folderPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			// i starts at 1 from processVideoCreate, so the root sequence begins at
			// frame_00001.jpg; i = 3 gives frame_00003.jpg.
			File file = new File(f, "frame_" + String.format(Locale.US, "%05d", i) + ".jpg");
			i++;

			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					callFurtherLoop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				callFurtherLoop();
			}
			callFurtherLoop();
		}
	}

	/**
	 * Advances to the next file. After the last one, SaveExtraBitmap adds frame 0 and then the
	 * encoder runs.
	 */
	private void callFurtherLoop() {
		processCnt++;
		if (processCnt < length) {
			prepareImage();
		} else {
			new SaveExtraBitmap().execute();
		}
	}

	/**
	 * Deletes tmp files whose names start with the given prefix.
	 */
	private void deleteCoverImage(String name) {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp");
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().startsWith(name)) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Deletes the top-level .jpg and .png files of a folder; subfolders are left alone.
	 */
	private void removeFrameImage(String path) {
		File appimages = new File(path);
		if (appimages.exists()) {
			File[] files = appimages.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Same as removeFrameImage but keeps files whose names start with "crop".
	 */
	private void removeFrameImageNoCrop(String path) {
		File appimages = new File(path);
		if (appimages.exists()) {
			File[] files = appimages.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) {
						if (!f.getName().startsWith("crop")) {
							f.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Asks for a story name before rendering. Screens 720 px or wider get a 320 dp dialog;
	 * narrower ones get full width with an 8 dp margin.
	 */
	private void openStoryNameDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.AppDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.setContentView(R.layout.dialog_story_caption);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(window.getAttributes());
		if (Utils.getScreenWidth() >= 720) {
			lp.width = Utils.dpToPx(320);
		} else {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.horizontalMargin = Utils.dpToPx(8);
		}
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		final EditText edName = (EditText) dialog.findViewById(R.id.edStoryName);
		long timeInMillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy HH mm ss");
		// The default name is a timestamp, preselected so typing replaces it.
		edName.setText(" Video Story " + sdf.format(calendar.getTime()));
		edName.selectAll();
		edName.requestFocus();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		String filefolder = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
		ImageView ivStory = (ImageView) dialog.findViewById(R.id.ivStoryThumb);
		try {
			// Without frame_00001.jpg in tmp there is nothing to show, so Back handling runs.
			if (!new File(filefolder, "frame_00001.jpg").exists()) {
				onBackPressed();
			}
			ivStory.setImageBitmap(BitmapFactory.decodeFile(filefolder + "/frame_00001.jpg"));
		} catch (Exception e) {
		}
		CustomTextView tvSave = (CustomTextView) dialog.findViewById(R.id.tvSave);
		CustomTextView tvCancel = (CustomTextView) dialog.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		tvSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				edName.getText();
				boolean isContinue = true;
				String storyname = String.valueOf(edName.getText());

				// An empty name, or an existing "<name>.mp4" in the Square, Portrait or Landscape
				// folder for the current image mode, keeps the dialog open; otherwise rendering
				// starts.
				if (storyname.equals("")) {
					Toast.makeText(mContext, "Please Enter Story Name.", Toast.LENGTH_SHORT).show();
					edName.setFocusable(true);
					edName.setSelected(true);
					isContinue = false;
				} else {
					File file;
					if (PreferenceManager.getImageMode().equals("square")) {
						file = new File(folderPath + "/Square");
					} else if (PreferenceManager.getImageMode().equals("portrait")) {
						file = new File(folderPath + "/Portrait");
					} else {
						file = new File(folderPath + "/Landscape");
					}
					File file2 = new File(file, storyname + ".mp4");
					if (file2.exists()) {
						Toast.makeText(mContext, "Story Name Already Exist.", Toast.LENGTH_SHORT).show();
						edName.setFocusable(true);
						edName.setSelected(true);
						isContinue = false;
					}
				}
				if (isContinue) {
					dialog.dismiss();
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					processVideoCreate(storyname);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Per-slide seconds as text, used as the encoder's input rate 1/usersec: "3" means one image
	 * every 3 seconds.
	 */
	String usersec = "2";

	/**
	 * Shows a non-cancelable progress dialog, releases the player after keeping its length, and
	 * chooses outputPath by image mode. It then takes one of three paths: compose with a frame,
	 * encode tmp directly, or compose with a filter, cover or theme.
	 */
	private void processVideoCreate(String storyname) {
		pd = new ProgressDialog(mContext, R.style.AppDialogTheme);
		pd.setMessage("Creating your Video Story ");
		pd.setCancelable(false);
		pd.show();
		if (mPlayer != null) {
			mDuration = mPlayer.getDuration();
			mPlayer.release();
			mPlayer = null;
		}
		if (PreferenceManager.getImageMode().equals("square")) {
			outputPath = folderPath + "/Square";

			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = file.getAbsolutePath() + "/" + storyname + ".mp4";
		} else if (PreferenceManager.getImageMode().equals("portrait")) {
			outputPath = folderPath + "/Portrait";

			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = file.getAbsolutePath() + "/" + storyname + ".mp4";
		} else {
			outputPath = folderPath + "/Landscape";

			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = file.getAbsolutePath() + "/" + storyname + ".mp4";
		}

		length = 0;
		processCnt = 0;
		i = 1;
		// Loaded preview slides are dropped here and length stays 0, so only the branches below
		// that rebuild fileList go on to prepareImage.
		if (bArr != null && bArr.size() > 0) {
			usersec = String.valueOf(tvSlideCount.getText());
			bArr.clear();
			bArr = null;
		} else {
			getFileList();
			length = fileList.size();
			usersec = String.valueOf(tvSlideCount.getText());
		}

		// With no filter, covers or theme, a chosen frame sends every file through prepareImage;
		// with no frame, the tmp photos are encoded as they are.
		if (Utils.filterIndex < 0 && Utils.frontCover == null && Utils.backCover == null && Utils.themeName == null) {
			if (Utils.framePosition > -1) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				getFileList();
				BitmapFactory.decodeFile(fileList.get(0), options);
				options.inSampleSize = BitmapCompression.calculateInSampleSize(options, screenwidth, screenwidth);
				options.inJustDecodeBounds = false;
				getFileList();
				length = fileList.size();
				// Each pass overwrites Utils.bitmap, which ends up holding the last file's decode.
				for (int i = 0; i < length; i++) {
					Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), options);
				}
				if (length > 0) {
					prepareImage();
				}
			} else {
				folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
				ProcessVideoAsync processvideo = new ProcessVideoAsync();
				processvideo.execute();
			}
		} else {
			// Any other combination needs an effect index, so a missing filter becomes filter 0.
			if (Utils.filterIndex == -1) {
				Utils.filterIndex = 0;
			}

			getFileList();
			length = fileList.size();

			if (length > 0) {
				prepareImage();
			}
		}
	}

	/**
	 * optsFull keeps images unscaled in ARGB_8888 and is used for local frame thumbnails in
	 * onlistLoaded. optsThumb scales exactly in ARGB_4444 and is the loader's default. Both cache
	 * on disk, and the memory cache holds weak references.
	 */
	private void initImageLoader() {
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.trans)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(optsThumb).memoryCache(new WeakMemoryCache())
				.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Applies a theme chosen elsewhere: it stops playback, stores the theme and previews the first
	 * slide with the current filter, or filter 0. The suffix is fixed to "n" whatever the image
	 * mode.
	 */
	public void callEditIntent(String string) {
		if (isPlay) {
			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			ivBtnPreview.setImageResource(R.drawable.play);
			isPlay = false;
		}
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				ivBtnMusicPlay.setImageResource(R.drawable.play);
				seekMusic.setSliceBlocked(false);
				mPlayer.seekTo(seekMusic.getLeftProgress());
				seekMusic.removeVideoStatusThumb();
			}
		}

		Utils.themeName = string;
		suffix = "n";
		String themename = new File(Utils.themeName.replace("file://", "")).getName().replace(suffix + "_", "");
		if (folderPath == null) {
			folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
		}
		if (new File(folderPath + "/Themes/" + suffix + "_thumb_" + themename).exists()) {

			if (Utils.filterIndex >= 0) {
				if (bArr != null && bArr.size() > 0) {
					photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
				}
				ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));
			} else {
				Utils.filterIndex = 0;
				if (bArr != null && bArr.size() > 0) {
					photoThumb = new PhotoThumb(BirthdayVideoMakerActivity.this.mContext, bArr.get(0));
				}
				ivPreview.setImageBitmap(photoThumb.ApplyEffectToImg(Utils.filterIndex));
			}
		}
	}

	/**
	 * Writes Utils.bitmap as a quality-100 JPEG named by the index, so i 0 gives frame_00000.jpg,
	 * into tmp or the app folder root. Nothing is written unless tmp exists, and mkdir creates
	 * only the last folder level.
	 */
	private void saveImage(int i, boolean saveTmp) {
		Utils.getScreenHeight();
		Utils.getScreenWidth();
		String filefolder = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
		File filefol = new File(filefolder);
		if (filefol.exists()) {
			String outputpath;
			if (saveTmp) {
				outputpath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
			} else {
				outputpath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
			}
			File file = new File(outputpath);

			if (!file.exists()) {
				file.mkdir();
			}
			File file2 = new File(outputpath, "frame_" + String.format(Locale.US, "%05d", i) + ".jpg");
			Log.v("file", file2 + "");

			try {
				FileOutputStream fos = new FileOutputStream(file2);
				try {
					Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Like getFileList() but for one folder, with photos only and no covers.
	 */
	private void getFileList(String tmppath) {
		fileList = new ArrayList<String>();
		File appimages = new File(tmppath);
		if (appimages.exists()) {
			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				// listFiles gives no order; the frames go by their numbers.
				Arrays.sort(files);
				int fileslength = files.length;
				if (fileslength > 0) {
					for (int i = 0; i < fileslength; i++) {
						if (!files[i].getName().equals("frame_00000.jpg")) {
							fileList.add(files[i].getAbsolutePath());
						}
					}
				}
			}
		}
	}

	/**
	 * Composes one output frame on a square canvas whose side is the screen width. The background
	 * is black or white by preference, then the photo is drawn, optionally filtered, followed by
	 * the frame overlay and every sticker. Sticker positions are scaled from the preview layout's
	 * size to the square.
	 */
	private Bitmap createScaledImage(boolean createframe, boolean isFilter) {
		int layoutwidth = flPreview.getWidth();
		int layoutheight = flPreview.getHeight();

		Paint colorPaint = new Paint();
		if (PreferenceManager.getBackgroundColor() == Color.BLACK) {
			colorPaint.setColor(Color.BLACK);
		} else {
			colorPaint.setColor(getResources().getColor(R.color.white));
		}

		Bitmap overlay = Bitmap.createBitmap(screenwidth, screenwidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.drawRect(0, 0, screenwidth, screenwidth, colorPaint);
		// i stays 0 here, so the photo is always drawn centred after getResizedBitmap.
		int i = 0;
		Bitmap resized;
		FramePointSet point = null;
		HsItem item = null;
		if (createframe) {
			item = list.get(Utils.framePosition);
			point = new FramePointSet(0, 0, Utils.width, Utils.width);
		}
		if (isFilter && createframe) {
			// The filter replaces Utils.bitmap with its filtered copy before drawing.
			mGpuImage.setFilter(fList.get(Utils.filterIndex));
			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();
			if (i == 0) {
				resized = BitmapCompression.getResizedBitmap(Utils.bitmap);
				canvas.drawBitmap(resized, canvas.getWidth() / 2 - resized.getWidth() / 2, canvas.getHeight() / 2 - resized.getHeight() / 2, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap, point.width, point.height, false), point.left, point.top, null);
			}
		} else if (isFilter) {
			mGpuImage.setFilter(fList.get(Utils.filterIndex));
			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();
			resized = BitmapCompression.getResizedBitmap(Utils.bitmap);
			canvas.drawBitmap(resized, canvas.getWidth() / 2 - resized.getWidth() / 2, canvas.getHeight() / 2 - resized.getHeight() / 2, null);
		} else if (createframe) {
			if (i== 0) {
				resized = BitmapCompression.getResizedBitmap(Utils.bitmap);
				canvas.drawBitmap(resized, canvas.getWidth() / 2 - resized.getWidth() / 2, canvas.getHeight() / 2 - resized.getHeight() / 2, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap, point.width, point.height, false), point.left, point.top, null);
			}
		} else {
			resized = BitmapCompression.getResizedBitmap(Utils.bitmap);
			canvas.drawBitmap(resized, canvas.getWidth() / 2 - resized.getWidth() / 2, canvas.getHeight() / 2 - resized.getHeight() / 2, null);
		}
		// The frame image is stretched over the whole square; file-based frames reach it through
		// the IOException path, with "thumb" swapped for "frame".
		if (createframe) {
			try {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromAssets(mContext, item.path.replace("assets://", ""), Utils.width, Utils.width), screenwidth, screenwidth,
						false), 0, 0, null);
			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromLocal(mContext, item.path.replace("thumb", "frame").replace("file://", ""), Utils.width, Utils.width),
						screenwidth, screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}
		}

		for (StickerData info : Utils.clgstickerviewsList) {
			final StickerTouchSingleFingerView sfv = info.singlefview;
			// With a 540-pixel preview and 1080-pixel output, a sticker at x 100 lands at 200.
			// Heights are also scaled by the square's side, because the output is square.
			int x1 = (sfv.getImageX()*screenwidth)/layoutwidth;
	        int y1 = (sfv.getImageY()*screenwidth)/layoutheight;
	        int width = sfv.getImageWidth()*screenwidth/layoutwidth;
	        int height = sfv.getImageHeight()*screenwidth/layoutheight;
	        int rotation = (int) sfv.getRotation();
	        BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv.getBitmapDrawable();
			if (bitmapDrawable.getBitmap()!=null) {
				canvas.drawBitmap(Sticker(bitmapDrawable.getBitmap(), rotation, width, height), x1, y1, null);
			}
		}
		return overlay;
	}
	/**
	 * Scales the sticker to the mapped size, then rotates it; the rotated bitmap grows to fit the
	 * turned image.
	 */
	public Bitmap Sticker(Bitmap bitmap, int Angle, int width, int height) {
		Matrix matrix = new Matrix();
	    matrix.postRotate(Angle);
	    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,width,height,true);
	    Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		return rotatedBitmap;
	}

	/**
	 * Fixed image windows for some frame positions, in percentages of the given size; others
	 * return null. For case 2 at 1000x1000: left 150, top 250, bottom 200, width 1000 - (150 +
	 * 100) = 750, height 1000 - (250 + 200) = 550.
	 */
	private FramePointSet mapFrame(int swidth, int shieght) {
		FramePointSet point = new FramePointSet();
		switch (Utils.framePosition) {
		case 0: {
			point = null;
			break;
		}
		case 1: {
			point.left = 0;
			point.top = 0;
			int bottom = (shieght * 10) / 100;
			point.width = (swidth - (point.left + (swidth * 0) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 2: {
			point.left = (swidth * 15) / 100;
			point.top = (shieght * 25) / 100;
			int bottom = (shieght * 20) / 100;
			point.width = (swidth - (point.left + (swidth * 10) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}

		case 3: {
			point = null;
			break;
		}
		case 4: {
			point = null;
			break;
		}
		case 5: {
			point.left = (swidth * 20) / 100;
			point.top = (shieght * 15) / 100;
			int bottom = (shieght * 30) / 100;
			point.width = (swidth - (point.left + (swidth * 20) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 6: {
			point.left = (swidth * 5) / 100;
			point.top = (shieght * 25) / 100;
			int bottom = (shieght * 30) / 100;
			point.width = (swidth - (point.left + (swidth * 30) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 7: {
			point.left = (swidth * 5) / 100;
			point.top = (shieght * 10) / 100;
			int bottom = (shieght * 20) / 100;
			point.width = (swidth - (point.left + (swidth * 5) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 8: {
			point.left = (swidth * 12) / 100;
			point.top = (shieght * 10) / 100;
			int bottom = (shieght * 30) / 100;
			point.width = (swidth - (point.left + (swidth * 12) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 9: {
			point.left = (swidth * 17) / 100;
			point.top = (shieght * 35) / 100;
			int bottom = (shieght * 17) / 100;
			point.width = (swidth - (point.left + (swidth * 17) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 10: {
			point.left = (swidth * 20) / 100;
			point.top = (shieght * 19) / 100;
			int bottom = (shieght * 22) / 100;
			point.width = (swidth - (point.left + (swidth * 5) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 15: {
			point.left = (swidth * 18) / 100;
			point.top = (shieght * 30) / 100;
			int bottom = (shieght * 20) / 100;
			point.width = (swidth - (point.left + (swidth * 18) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 16: {
			point.left = (swidth * 5) / 100;
			point.top = (shieght * 12) / 100;
			int bottom = (shieght * 12) / 100;
			point.width = (swidth - (point.left + (swidth * 5) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 17: {
			point = null;
			break;
		}
		case 19: {
			point.left = (swidth * 5) / 100;
			point.top = (shieght * 15) / 100;
			int bottom = (shieght * 15) / 100;
			point.width = (swidth - (point.left + (swidth * 5) / 100));
			point.height = (shieght - (point.top + bottom));
			break;
		}
		case 20: {
			point = null;
			break;
		}
		default:
			point = null;
			break;
		}
		return point;
	}

	/**
	 * Reads dimen.txt like setOfflineFrame but against Utils.width, without touching views. It
	 * returns the full-size default when the file can't be read.
	 */
	private FramePointSet getOfflineFramePoint(HsItem item) {
		File parent = new File(item.path).getParentFile();
		String textFilePath = parent.getPath() + "/dimen.txt";
		FramePointSet fps = new FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = Utils.width;
		fps.height = Utils.height;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(textFilePath.replace("file:", ""))));
			int[] values = toIntArray(br.readLine());
			fps.left = (Utils.width * values[0]) / 100;
			fps.top = (Utils.width * values[1]) / 100;
			int bottom = (Utils.width * values[3]) / 100;
			fps.width = (Utils.width - (fps.left + (Utils.width * values[2]) / 100));
			fps.height = (Utils.width - (fps.top + bottom));
			br.close();
			return fps;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fps;
	}

	/**
	 * Formats hours, minutes and seconds, with minutes shown modulo 60. 65000 ms gives hour 0,
	 * minutes 1 and seconds 5, so "00:01:05" with two digits or "0:1:05" without.
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		int hour = timeInMills / 3600000;
		int minutes = timeInMills / 60000;
		int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
		String result = (display2DigitsInMinsSection && hour < 10) ? "0" : "";
		result = result + hour + ":";
		String str = (display2DigitsInMinsSection && minutes < 10) ? "0" : "";
		result = result + str + (minutes % 60) + ":";
		return seconds < 10 ? result + "0" + seconds : result + seconds;
	}

	/**
	 * Holds the music file name and the slice start and stop.
	 */
	private VideoPlayerState videoPlayerState = new VideoPlayerState();

	/**
	 * Poll loop on the main thread. startVideoProgressObserving sends one message only when none
	 * is pending. Each message moves the slice bar's marker to the player position, and either
	 * reposts in 50 ms or pauses once playback stops or passes the right thumb.
	 */
	@SuppressLint("HandlerLeak")
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Clearing the flag first lets the delayed observerWork start the next round.
			alreadyStarted = false;
			if (mPlayer != null) {
				seekMusic.videoPlayingProgress(mPlayer.getCurrentPosition());
				if (!mPlayer.isPlaying() || mPlayer.getCurrentPosition() >= seekMusic.getRightProgress()) {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
					}
					seekMusic.setSliceBlocked(false);
					seekMusic.removeVideoStatusThumb();
				} else {
					postDelayed(observerWork, 50);
				}

			}
		}
	}

	/**
	 * Renders frames into tmp. The first photo is composed and saved as frame 0, then each photo i
	 * is saved as frame i + 1. With 3 photos, frames 0 to 3 exist and frames 0 and 1 show the same
	 * first photo. It needs at least one frame_00 file in tmp.
	 */
	class ProcessImage extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(mContext, R.style.AppDialogTheme);
			pd.setMessage("Creating your Video Story ");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			String tmppath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
			Log.v("tmppath", tmppath);
			getFileList(tmppath);
			int length = fileList.size();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileList.get(0), options);
			options.inSampleSize = BitmapCompression.calculateInSampleSize(options, screenwidth, screenwidth);
			options.inJustDecodeBounds = false;
			Utils.bitmap = BitmapFactory.decodeFile(fileList.get(0), options);
			// The compose mode follows the current choices: frame and filter, frame only, filter
			// only, or neither.
			if (Utils.framePosition > -1 && Utils.filterIndex > -1) {
				Utils.bitmap = createScaledImage(true, true);
			} else if (Utils.framePosition > -1) {
				Utils.bitmap = createScaledImage(true, false);
				Log.v("frame", "frame");
			} else if (Utils.filterIndex > -1) {
				Utils.bitmap = createScaledImage(false, true);
			} else {
				Utils.bitmap = createScaledImage(false, false);
			}
			saveImage(0, true);

			for (int i = 0; i < length; i++) {
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileList.get(i), options1);
				options1.inSampleSize = BitmapCompression.calculateInSampleSize(options1, screenwidth, screenwidth);
				options1.inJustDecodeBounds = false;
				Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), options1);

				if (Utils.framePosition > -1 && Utils.filterIndex > -1) {
					Utils.bitmap = createScaledImage(true, true);
				} else if (Utils.framePosition > -1) {
					Utils.bitmap = createScaledImage(true, false);
				} else if (Utils.filterIndex > -1) {
					Utils.bitmap = createScaledImage(false, true);
				} else {
					Utils.bitmap = createScaledImage(false, false);
				}
				saveImage(i + 1, true);
			}

			return null;
		}

		/**
		 * Once the frames are written, encoding starts.
		 */
		@Override
		protected void onPostExecute(Boolean arg0) {
			ProcessVideo processvideo = new ProcessVideo();
			processvideo.execute();

		}

	}

	/**
	 * Encodes the tmp frames into a timestamped video_*.mp4 in the app folder root, then cleans up
	 * and hands over to the viewer through runnable.
	 */
	public class ProcessVideo extends AsyncTask<Void, Integer, Void> {
		String[] args;
		String inputpath;

		@Override
		protected void onPreExecute() {
			Log.v("processvideo", "processvideo");
		}

		@SuppressLint("SdCardPath")
		@Override
		protected Void doInBackground(Void... params) {
			String currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
			if (Utils.filterIndex > -1 || Utils.framePosition > -1) {
				inputpath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";

			} else {
				inputpath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
			}

			outputPath = folderPath + "/Landscape";

			File file = new File(outputPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/" + "video_"
					+ currentDateandTime + ".mp4";

			// With music, the slideshow length is compared with the track. A 10-second show (10000
			// ms) and a 180000 ms song take the second form, which adds "-shortest" so the video
			// ends with the slides.
			if (PreferenceManager.getisMusic()) {
				if (mDuration < Integer.parseInt((tvSlideDuration.getText().toString().replace(" Seconds", ""))) * 1000) {
					// "-r 1/usersec" before the input makes each image last usersec seconds. "-ss"
					// skips the audio to the left thumb in whole seconds, and the maps take video
					// from input 0 and audio from input 1.
					args = new String[] { "ve", "-y", "-r", "1/" + usersec, "-i", inputpath + "/frame_%5d.jpg", "-ss",
							String.valueOf(seekMusic.getLeftProgress() / 1000), "-i", audioPath, "-map", "0:0", "-map", "1:0", "-vcodec", "libx264", "-acodec",
							"aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-preset", "ultrafast", outputPath };
					PhotostoryMakerActivity.createSV(args);
				} else {
					args = new String[] { "ve", "-y", "-r", "1/" + usersec, "-i", inputpath + "/frame_%5d.jpg", "-ss",
							String.valueOf(seekMusic.getLeftProgress() / 1000), "-i", audioPath, "-map", "0:0", "-map", "1:0", "-vcodec", "libx264", "-acodec",
							"aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-shortest", "-preset", "ultrafast", outputPath };
					PhotostoryMakerActivity.createSV(args);
				}
			} else {
				args = new String[] { "ve", "-y", "-r", "1/" + usersec, "-i", inputpath + "/frame_%5d.jpg", "-vcodec", "libx264", "-r", "2", "-pix_fmt",
						"yuv420p", "-preset", "ultrafast", outputPath };
				PhotostoryMakerActivity.createSV(args);
			}
			return null;
		}

		/**
		 * Deletes the .jpg and .png files in the app folder and in tmp, registers the video with
		 * the media scanner, and schedules runnable to open the viewer.
		 */
		@Override
		protected void onPostExecute(Void result) {

			removeFrameImage(folderPath);
			removeFrameImage(folderPath + "/tmp");
			MediaScannerConnection.scanFile(BirthdayVideoMakerActivity.this, new String[] { outputPath }, new String[] { "mp4" }, null);
			handler.postDelayed(runnable, 2000);

			PreferenceManager.setCounter(0);
			File f = new File(outputPath);
			MediaScannerConnection.scanFile(mContext, new String[] { f.getAbsolutePath() }, new String[] { "mp4" }, null);
			handler.postDelayed(runnable, 2000);
			pd.dismiss();

		}
	}

	/**
	 * Same encoding as ProcessVideo but reads frames from folderPath, which is the root folder
	 * after prepareImage or tmp when processVideoCreate skips composing. It writes to the
	 * outputPath chosen by processVideoCreate.
	 */
	class ProcessVideoAsync extends AsyncTask<Void, Void, Boolean> {

		String[] args = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			if (PreferenceManager.getisMusic()) {
				if (mDuration < Integer.parseInt((tvSlideDuration.getText().toString().replace(" Seconds", ""))) * 1000) {
					args = new String[] { "ve", "-y", "-r", "1/" + usersec, "-i", folderPath + "/frame_%5d.jpg", "-ss",
							String.valueOf(seekMusic.getLeftProgress() / 1000), "-i", audioPath, "-map", "0:0", "-map", "1:0", "-vcodec", "libx264", "-acodec",
							"aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-preset", "ultrafast", outputPath };
					PhotostoryMakerActivity.createSV(args);
				} else {
					args = new String[] { "ve", "-y", "-r", "1/" + usersec, "-i", folderPath + "/frame_%5d.jpg", "-ss",
							String.valueOf(seekMusic.getLeftProgress() / 1000), "-i", audioPath, "-map", "0:0", "-map", "1:0", "-vcodec", "libx264", "-acodec",
							"aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-shortest", "-preset", "ultrafast", outputPath };
					PhotostoryMakerActivity.createSV(args);
				}
			} else {
				args = new String[] { "ve", "-y", "-r", "1/" + usersec, "-i", folderPath + "/frame_%5d.jpg", "-vcodec", "libx264", "-r", "2", "-pix_fmt",
						"yuv420p", "-preset", "ultrafast", outputPath };
				PhotostoryMakerActivity.createSV(args);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			removeFrameImage(folderPath);
			PreferenceManager.setCounter(0);
			MediaScannerConnection.scanFile(BirthdayVideoMakerActivity.this, new String[] { outputPath }, new String[] { "mp4" }, null);
			handler.postDelayed(runnable, 2000);
		}
	}

	/**
	 * Copies frame_00001.jpg to frame_00000.jpg in folderPath at quality 70, so the prepareImage
	 * sequence starts at 0. Encoding follows whatever doInBackground returns.
	 */
	class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				File f = new File(folderPath);
				File file = null;
				if (f.exists()) {
					file = new File(f, "frame_" + String.format(Locale.US, "%05d", 0) + ".jpg");
				}
				try {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						BitmapFactory.decodeFile(folderPath + "/frame_00001.jpg").compress(Bitmap.CompressFormat.JPEG, 70, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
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
			ProcessVideoAsync processvideo = new ProcessVideoAsync();
			processvideo.execute();
		}
	}

	/**
	 * Adds the remote frame names not already present, matching each against the folder name of
	 * existing items. Each new name gets a thumbnail tagged with its list position, continuing
	 * from the current size. With an empty list nothing is added, since add only becomes true
	 * inside the inner loop.
	 */
	@Override
	public void onlistLoaded(String[] names) {
		boolean add = false;
		int index = list.size();
		for (String string : names) {
			if (!framesHsTask.isCancelled()) {
				for (HsItem item : list) {
					if (new File(item.path).getParentFile().getName().equals(string)) {
						add = false;
						break;
					} else {
						add = true;
					}
				}
				if (add) {
					list.add(new HsItem("http://www.frames.example/psm/frames/" + string + "/thumb.png", false));
					LinearLayout layout = new LinearLayout(getApplicationContext());
					layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					layout.setGravity(Gravity.CENTER);
					int hslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
					int lhslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
					layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);
					View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);
					LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
					ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
					TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
					tvEffect.setText("");
					tvEffect.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
					HsItem item = list.get(index);
					if (item.isAvailable) {
						imageLoader.displayImage(item.path, iv, optsFull);
					} else {
						imageLoader.displayImage(item.path, iv, optsThumb);
					}

					fl.setTag(index);
					fl.setOnClickListener(onclickFrameApply);
					ivThumbEffect.add(fl);
					layout.addView(child);
					llFrameList.addView(layout);
					hsViewsList.add((FrameLayout) iv.getParent());
					index++;
				}
			}
		}
	}
	/**
	 * Connectivity results are ignored here.
	 */
	@Override
	public void isInternetAvailable(boolean isAvailable) {

	}

	@Override
	public void onDownloadStarted(String folder) {
	}

	/**
	 * Marks the downloaded folder and rebuilds the frame strip, which selects it and places the
	 * slide by its dimen.txt.
	 */
	@Override
	public void onDownloadCompleted(String path) {
		Utils.isFromOnlineFrame = true;
		Utils.onlineFramePath = path;
		llFrameList.removeAllViews();
		hsViewsList.clear();
		framesHsTask = new addFrameThumbToHs();
		framesHsTask.execute();
	}

	/**
	 * Called from the download's background thread when a file could not be fetched.
	 */
	@Override
	public void onDownloadInterrupted() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, "Download interrupted.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void isInternetNotAvailable() {
		Toast.makeText(mContext, "The frame could not be downloaded.", Toast.LENGTH_SHORT).show();
		selectedFrame = frameBeforeTap;
		Utils.framePosition = framePositionBeforeTap;
		for (int i2 = 0; i2 < hsViewsList.size(); i2++) {
			hsViewsList.get(i2).setBackgroundResource(i2 == selectedFrame ? R.drawable.select2_frame : R.drawable.filter_border);
		}
	}
}
