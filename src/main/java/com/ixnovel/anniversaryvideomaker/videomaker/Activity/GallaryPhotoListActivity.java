/*
 * Lets the user browse device images grouped by folder and collect picks in a horizontal strip
 * before opening ImageArrangeActivity. Each resume scans MediaStore in the background through
 * getMediaAsync. That scan fills data and arraylist with one entry per folder, and Utils.imageUri
 * with that folder's images at the same index. getMediaBasedOnTask then builds the grid for the
 * folder at bucketid, and callBucketDisplay repeats that load for another folder. The selected URI
 * strings live in the shared Extend.Final_Selected_Image list, which the resume, clear, delete and
 * back paths read or empty. selectImage animates one pick into the strip and adds a removable row,
 * and onResume replays it for every URI still selected.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.videomaker.adapter.GallaryPhotoGridAdapter;
import com.ixnovel.anniversaryvideomaker.videomaker.adapter.GallaryPhotoListAdapter;
import com.ixnovel.anniversaryvideomaker.videomaker.dbhelper.AssetsDataBaseHelper;
import com.ixnovel.anniversaryvideomaker.videomaker.model.AlbumImage;
import com.ixnovel.anniversaryvideomaker.videomaker.model.AlbumImageSelect;
import com.ixnovel.anniversaryvideomaker.videomaker.model.Extend;
import com.ixnovel.anniversaryvideomaker.videomaker.model.GallaryPhoto;
import com.ixnovel.anniversaryvideomaker.videomaker.model.GallaryPhotoGrid;
import com.ixnovel.anniversaryvideomaker.videomaker.model.GallaryPhotoList;
import com.ixnovel.anniversaryvideomaker.videomaker.model.ImageSelect;
import com.ixnovel.anniversaryvideomaker.videomaker.model.SelectBucketImage;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.PreferenceManager;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;
import com.ixnovel.anniversaryvideomaker.videomaker.view.CustomTextView;
import com.ixnovel.anniversaryvideomaker.videomaker.view.PagerViewer;
import com.ixnovel.anniversaryvideomaker.videomaker.view.RevealBackgroundView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GallaryPhotoListActivity extends Activity {

    ListView listview;
    /**
     * Static, so both outlive this instance. The list adapter is replaced after each folder scan
     * and the grid adapter after each grid load, and GridDisplay and callBucketDisplay use
     * whichever was set last.
     */
    public static GallaryPhotoListAdapter adapter;
    public static GallaryPhotoGridAdapter gridadapter;
    ImageLoader imageLoader;
    /**
     * Index of the folder whose size textViewTotal shows after a scan; onResume resets it to 0.
     */
    public static int Listview_Selected_Pos = 0;
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
    FrameLayout lnr_gridview;
    TextView textViewselected, textViewTotal;
    GridView gridView;
    ImageButton ivBtnBack, ivBtnNext;
    CustomTextView toolbarTitle;

    LinearLayout llHsList, rlParentView, flMoveArea;

    /**
     * Side length in pixels of a strip thumbnail, read from a dimension resource; it is also the
     * slot width in selectImage's position math.
     */
    int imgsize;
    ImageButton imgbtn_delete, imgbtn_next;
    Context mContext;
    /**
     * Tag source for strip rows. It only grows, so each row and its delete button share a tag no
     * other row has, and the delete handler finds the row by that tag.
     */
    static int count = 0;
    /**
     * Screen width minus 100 dp, set in onCreate; selectImage and the delete handler compare the
     * strip width against it to decide whether another thumbnail fits.
     */
    int width;
    ImageView imageViewDelete, imageViewNext;

    /**
     * arraylist holds one entry per folder and gridlist one entry per image of the shown folder;
     * both are static and cleared on every resume.
     */
    public static ArrayList<GallaryPhotoList> arraylist = new ArrayList<GallaryPhotoList>();
    public static ArrayList<GallaryPhotoGrid> gridlist = new ArrayList<GallaryPhotoGrid>();
    /**
     * Scratch state for getMedia: albumdata collects the images of the folder being read, and
     * selection together with lastBucketID describes that folder until it is closed into
     * Utils.imageUri.
     */
    ArrayList<AlbumImageSelect> albumdata = null;
    /**
     * Index into Utils.imageUri of the folder shown in the grid. Only callBucketDisplay sets it,
     * so it keeps its value across resumes.
     */
    int bucketid = 0;
    /**
     * Folder entries from the last scan, index-aligned with Utils.imageUri. It is replaced before
     * each scan and cleared by getMediaBasedOnTask once arraylist has been built from it.
     */
    ArrayList<GallaryPhoto> data = null;
    String lastBucketID = "";
    SelectBucketImage selection = null;
    RevealBackgroundView vRevealBackground;
    PagerViewer hsList;

    private InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_albumlist);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = this;

        initImageLoader();
        imgsize = (int) getResources().getDimension(R.dimen.imgsize);

        rlParentView = (LinearLayout) findViewById(R.id.rlParentView);
        lnr_gridview = (FrameLayout) findViewById(R.id.lnr_gridview);
        listview = (ListView) findViewById(R.id.listview);
        gridView = (GridView) findViewById(R.id.gridView);
        textViewTotal = (TextView) findViewById(R.id.textViewTotal);
        hsList = (PagerViewer) findViewById(R.id.hsList);
        llHsList = (LinearLayout) findViewById(R.id.llHsList);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Removes the same 100 dp offset that selectImage takes off its start X; if dpToPx(100)
        // returns 300, a 1080-pixel screen gives 780.
        width = displayMetrics.widthPixels - Utils.dpToPx(100);
        flMoveArea = (LinearLayout) findViewById(R.id.flMoveArea);
        FindByID();

    }

    @Override
    protected void onResume() {
        // A fresh interstitial is built and loaded on every resume; onclickNext and onBackPressed
        // show it only when isLoaded is true, so a slow load just skips the ad.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.setoninterestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);

        super.onResume();
        initImageLoader();
        // The static lists are cleared before reloading, so returning to this screen does not add
        // the albums a second time.
        arraylist.clear();
        gridlist.clear();
        Utils.imageUri.clear();
        Listview_Selected_Pos = 0;
        x = 0;
        // The scan runs off the UI thread, and the first grid load is started from its
        // onPostExecute, after Utils.imageUri has been rebuilt.
        new getMediaAsync().execute();
        // Rebuilds the strip from the URIs still selected: each selectImage call starts from (0,
        // 0) and adds one row, and x was reset above so the rows fill from the first slot. The
        // counter text set by these calls is overwritten when the grid load finishes.
        if (Extend.Final_Selected_Image.size() != 0) {

            llHsList.removeAllViews();
            for (int i = 0; i < Extend.Final_Selected_Image.size(); i++) {

                selectImage(Uri.parse(Extend.Final_Selected_Image.get(i).toString()), 0, 0, i);
            }

        }
    }

    private void setupRecyclerFeed() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Extra layout space makes RecyclerView lay out items this many pixels beyond the
                // visible area.
                return 300;
            }
        };


    }

    private void initImageLoader() {


        // Configures the ImageLoader singleton: a weakly referenced memory cache, caching in
        // memory and on disk, RGB_565 bitmaps (two bytes per pixel instead of four for ARGB_8888)
        // and a 400 ms fade-in.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(400))
                        .build()
                )
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    /**
     * Wires the toolbar and the bottom bar. Both next controls share onclickNext, so the two-image
     * minimum applies to either one.
     */
    private void FindByID() {

        toolbarTitle = (CustomTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.selectphoto_title));
        ivBtnBack = (ImageButton) findViewById(R.id.ivBtnBack);
        ivBtnBack.setOnClickListener(onclickBack);

        ivBtnNext = (ImageButton) findViewById(R.id.ivBtnNext);
        ivBtnNext.setOnClickListener(onclickNext);

        imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
        textViewselected = (TextView) findViewById(R.id.textViewselected);

        imageViewDelete.setOnClickListener(onclickClearAll);

        imageViewNext = (ImageView) findViewById(R.id.imageViewNext);
        imageViewNext.setOnClickListener(onclickNext);
    }


    /**
     * Runs on the AsyncTask worker thread and fills data and Utils.imageUri side by side: one
     * GallaryPhoto per folder with at least one image file on disk, and one SelectBucketImage
     * holding that folder's images at the same index. Example: rows A1, A2, B1 give data [A, B]
     * and Utils.imageUri [A:[A1, A2], B:[B1]], with B closed after the loop.
     */
    private void getMedia() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


        String[] projection = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
        };
        ArrayList<String> ids = new ArrayList<String>();
        // Images in the folder named by R.string.app_folder_name are left out of the scan.
        Cursor cursor = getContentResolver().query(uri, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != ?", new String[]{getResources().getString(R.string.app_folder_name)}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," + MediaStore.Images.Media.BUCKET_ID + " ASC," + MediaStore.Images.Media._ID + " DESC");


        // Rows come sorted by bucket name, then by bucket (folders may share a name) and then by
        // newest id, so all images of one bucket arrive together. The bucket-change check below
        // relies on that grouping.
        if (cursor.getCount() >= 0 && cursor.moveToFirst()) {


            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int Column_Bucket_Id = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int media_Id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            // The first row's bucket seeds lastBucketID; the first album opens without closing an
            // empty previous bucket, also when the first buckets have no file on disk.
            lastBucketID = cursor.getString(Column_Bucket_Id);
            selection = new SelectBucketImage();
            albumdata = new ArrayList<AlbumImageSelect>();
            selection.bucketid = lastBucketID;
            do {
                GallaryPhoto gallaryAlbum = new GallaryPhoto();
                gallaryAlbum.bucketName = cursor.getString(bucketColumn);
                gallaryAlbum.bucketId = cursor.getString(Column_Bucket_Id);
                int imageID = cursor.getInt(media_Id);

                Uri imguri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Integer.toString(imageID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File f = new File(path);
                // Rows whose file no longer exists are skipped completely, so a folder with no
                // file on disk gets neither an album entry nor an image list.
                if (f.exists()) {
                    // Fallback sizes for when the stored values cannot be parsed: width 0 and
                    // height 1.
                    int width = 0;
                    int height = 1;
                    try {
                        width = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                        height = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    } catch (Exception e) {

                    }


                    // First image of a new bucket: record the album and close the previous bucket's list
                    if (!ids.contains(gallaryAlbum.bucketId)) {
                        ids.add(gallaryAlbum.bucketId);
                        gallaryAlbum.imgUri = imguri;
                        gallaryAlbum.imgId = imageID;
                        data.add(gallaryAlbum);
                        if (albumdata.isEmpty()) {
                            lastBucketID = gallaryAlbum.bucketId;
                        }

                        // A new folder after the first one closes the previous folder. Its
                        // collected images are copied into selection and appended to
                        // Utils.imageUri at the same index as that folder's entry in data.
                        if (!lastBucketID.equals(gallaryAlbum.bucketId)) {


                            selection.bucketid = lastBucketID;
                            selection.imgUri = new ArrayList<>();
                            selection.imgUri.addAll(albumdata);
                            Utils.imageUri.add(selection);
                            lastBucketID = gallaryAlbum.bucketId;
                            selection = new SelectBucketImage();
                            albumdata = new ArrayList<>();
                        }
                    }
                    AlbumImageSelect albumimg = new AlbumImageSelect();
                    albumimg.imgUri = imguri;
                    albumimg.imgId = imageID;
                    albumimg.imgPos = -1;

                    albumimg.width = width;
                    albumimg.height = height;
                    albumdata.add(albumimg);

                }

            } while (cursor.moveToNext());
            // Closes the last folder, since no later folder change will do it.
            selection.bucketid = lastBucketID;
            selection.imgUri = new ArrayList<>();
            selection.imgUri.addAll(albumdata);
            Utils.imageUri.add(selection);
        }
        cursor.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog of a grid load that is still running, so it is not left
        // showing after the activity stops.
        if (pdmedia != null) {
            pdmedia.dismiss();
        }
    }

    /**
     * Switches the grid to the folder at position in arraylist, which is also its index in
     * Utils.imageUri. It relies on adapter and gridadapter having been set by an earlier load.
     * gridlist is cleared first because getMediaBasedOnTask appends to it.
     */
    public void callBucketDisplay(int position) {

        Log.e("", "Bucket position number" + position);
        gridlist.clear();
        bucketid = position;

        listview.invalidateViews();
        adapter.notifyDataSetChanged();
        gridadapter.notifyDataSetChanged();
        // Reads get_Folder_Size from arraylist, so position must be within arraylist.
        textViewTotal.setText(" / " + arraylist.get(position).get_Folder_Size() + " selected");
        new getMediaBasedOnTask().execute();

    }

    /**
     * Redraws the current grid cells without reloading gridlist; the selection handlers call it
     * after changing Extend.Final_Selected_Image.
     */
    public void GridDisplay() {
        gridView.invalidateViews();
        gridadapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection and the strip before leaving; onBackPressed repeats the clear and may
     * show the interstitial.
     */
    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Extend.Final_Selected_Image.clear();
            llHsList.removeAllViews();
            GridDisplay();
            onBackPressed();

        }
    };

    /**
     * Opens the arrangement screen without the two-image check that onclickNext applies.
     */
    View.OnClickListener onclickBtnFinal = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Log.e("", "===On Click btn" + Extend.Final_Selected_Image.size());

            Intent i = new Intent(GallaryPhotoListActivity.this, ImageArrangeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
    };

    /**
     * Resets all selection state at once: strip rows, selected URIs, counter text, the grid
     * adapter's count and the slot index x, so the next selectImage aims at the first slot.
     */
    View.OnClickListener onclickClearAll = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            llHsList.removeAllViews();
            Extend.Final_Selected_Image.clear();
            GridDisplay();
            textViewselected.setText("0");
            gridadapter.setcount(0);
            x = 0;

        }
    };

    View.OnClickListener onclickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the positive button is handled; the negative button just closes the dialog and
            // leaves the selection unchanged.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            Extend.Final_Selected_Image.clear();
                            llHsList.removeAllViews();
                            GridDisplay();

                            if (Extend.Final_Selected_Image.size() == 0) {
                                txtview_selected_size.setText("0");
                            } else {
                                txtview_selected_size.setText(String.valueOf(Extend.Final_Selected_Image.size()));
                            }

                            dialog.dismiss();

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(GallaryPhotoListActivity.this);
            builder.setMessage("Are you sure you want to delete All this  Pictures ?").setPositiveButton("Ok", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener).show();


        }
    };

    /**
     * Needs at least two selected images; with zero or one, only the toast appears. Otherwise it
     * starts ImageArrangeActivity with NEW_TASK and CLEAR_TOP and shows the interstitial if it
     * finished loading.
     */
    View.OnClickListener onclickNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("", "===Size " + Extend.Final_Selected_Image.size());
            int img_size = Extend.Final_Selected_Image.size();
            if (img_size == 0) {
                Toast.makeText(mContext, "Select At Least 2 Images ...", Toast.LENGTH_SHORT).show();
            } else if (img_size == 1) {
                Toast.makeText(mContext, "Select At Least 2 Images ...", Toast.LENGTH_SHORT).show();
            } else {

                Intent i = new Intent(GallaryPhotoListActivity.this, ImageArrangeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                if (iad.isLoaded()) {
                    iad.show();
                }
            }


        }
    };
    ProgressDialog pdSelection = null;
    ProgressDialog pdmedia = null;

    /**
     * Stores the selected images in the assets database and in Utils.selectImageList, then opens
     * the arrangement screen. onPreExecute empties the table on the UI thread before the worker
     * adds rows.
     */
    private class getSelection extends AsyncTask<Void, Void, String> {

        AssetsDataBaseHelper db = null;

        @Override
        protected void onPreExecute() {
            try {
                db = new AssetsDataBaseHelper(getApplicationContext());
                db.deleteAll();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        @Override
        protected String doInBackground(Void... voids) {
            try {
                Utils.selectImageList.clear();
                for (int i = 0; i < Extend.Final_Selected_Image.size(); i++) {
                    ImageSelect selval = new ImageSelect();
                    // Each image takes the stored index and advances it, so ids keep rising across
                    // runs: with 7 stored, three images get 7, 8 and 9, and 10 is stored.
                    int index = PreferenceManager.getIndexId();
                    selval.indexId = index;
                    PreferenceManager.setIndexId(index + 1);
                    selval.imgId = -1;
                    selval.imgUri = "file:///" + getRealPathFromURI(getApplicationContext(), Uri.parse(Extend.Final_Selected_Image.get(i)));
                    selval.cropIndex = -1;
                    selval.isFb = false;
                    selval.imgPos = i;
                    selval.isDropBox = false;
                    db.addImageDetail(selval);
                    Utils.selectImageList.add(selval);
                }
            } catch (ArrayIndexOutOfBoundsException e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            PreferenceManager.setImageMode("square");
            Intent i = new Intent(GallaryPhotoListActivity.this, ImageArrangeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
    }

    TextView txtview_selected_size;

    /**
     * Runs getMedia off the UI thread, then turns its output into the folder list and starts the
     * first grid load.
     */
    class getMediaAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {        //Background Thread Execute Before

            // data is replaced on the UI thread before the worker starts adding to it.
            data = new ArrayList<GallaryPhoto>();

        }

        @Override
        protected String doInBackground(Void... params) {
            getMedia();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {        //Result of DoInBackground is pass to this method  and executed when doInBackground() is finished
            super.onPostExecute(result);
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    Log.e("", "===Data" + data.get(i).bucketId);
                    Log.e("", "===Data" + data.get(i).bucketName);
                    Log.e("", "===Data" + data.get(i).count);
                    Log.e("", "===Data" + data.get(i).imgId);
                    Log.e("", "===Data" + data.get(i).imgUri);


                    // data and Utils.imageUri are built in the same folder order, so index i gives
                    // this folder's image count.
                    int length = Utils.imageUri.get(i).imgUri.size();

                    arraylist.add(new GallaryPhotoList(data.get(i).bucketId, data.get(i).bucketName, data.get(i).count, data.get(i).imgId, data.get(i).imgUri, length));

                    Log.e("", "Size of Bucket " + length);
                }


                adapter = new GallaryPhotoListAdapter(GallaryPhotoListActivity.this, arraylist, imageLoader);
                listview.setAdapter(adapter);

                // Listview_Selected_Pos was reset to 0 on resume, so this shows the first folder's
                // size, while the grid load below uses bucketid.
                textViewTotal.setText(" / " + arraylist.get(Listview_Selected_Pos).get_Folder_Size() + " selected");
                textViewselected.setText("0");

                // Runs only when at least one folder was found; with none, only the toast appears
                // and the grid keeps its previous adapter.
                new getMediaBasedOnTask().execute();
            } else {
                Toast.makeText(GallaryPhotoListActivity.this, "No Media Record Found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the grid for the folder at bucketid. It shows a blocking dialog, builds gridlist on
     * the worker thread while counting how many of the folder's images are already selected, then
     * installs a new grid adapter with that count.
     */
    private class getMediaBasedOnTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdmedia = new ProgressDialog(mContext, R.style.AppDialogTheme);
            pdmedia.setMessage("Loading...");
            pdmedia.setCancelable(false);
            pdmedia.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (data.size() > 0) {
                // The folder entries are no longer needed here once arraylist has been built from
                // them.
                data.clear();
            }

            Boolean b = true;
            PreferenceManager.getImageMode();

            try {

                // An index past the end of Utils.imageUri, or any other exception, makes the task
                // return false; the old grid adapter then stays and only the dialog is dismissed.
                int length = Utils.imageUri.get(bucketid).imgUri.size();
                totalcount = 0;
                for (int i = 0; i < length; i++) {

                    AlbumImage albumImage = new AlbumImage();
                    GallaryPhotoGrid gl_file = new GallaryPhotoGrid(Utils.imageUri.get(bucketid).imgUri.get(i).imgUri);

                    if (Extend.Final_Selected_Image.contains(Utils.imageUri.get(bucketid).imgUri.get(i).imgUri.toString())) {
                        totalcount++;
                    }


                    gridlist.add(gl_file);

                }

            } catch (Exception e) {
                b = false;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // totalcount is written on the worker thread and read here; AsyncTask makes the
                // worker's writes visible to onPostExecute. The counter now shows the picks within
                // the shown folder.
                textViewselected.setText("" + totalcount);
                gridadapter = new GallaryPhotoGridAdapter(GallaryPhotoListActivity.this, gridlist, imageLoader);
                gridadapter.setcount(totalcount);
                gridView.setAdapter(gridadapter);
            }
            if (pdmedia != null) {
                if (pdmedia.isShowing()) {
                    pdmedia.dismiss();
                }
            }
        }

    }

    /**
     * Selected images in the shown folder, from the last grid load; it also seeds the grid
     * adapter's count.
     */
    int totalcount = 0;
    int x = 0;


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void selectImage(final Uri uri, float moveX, float moveY, final int selectedCount) {
        Log.e("", "Run" + uri);
        // Shifts the start X left by 100 dp, the same offset removed from width in onCreate.
        moveX = moveX - Utils.dpToPx(100);
        textViewselected.setText("" + selectedCount);


        final ImageView ivMovable = new ImageView(mContext);
        ivMovable.setLayoutParams(new FrameLayout.LayoutParams(imgsize, imgsize));
        ivMovable.setScaleType(ImageView.ScaleType.FIT_XY);
        // The moving image lives in lnr_gridview, a FrameLayout, so setLeft, setTop and the
        // translation animation place it over the grid.
        lnr_gridview.addView(ivMovable);
        ivMovable.setLeft((int) moveX);
        ivMovable.setTop((int) moveY + 10);
        Log.e("", "==Selected Image URI" + uri.toString());


        ivMovable.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), Integer.parseInt(uri.toString().replace("content://media/external/images/media/", "")), MediaStore.Images.Thumbnails.MICRO_KIND, null));

        AnimatorSet set = new AnimatorSet();
        int h = gridView.getHeight();
        // Target Y is just below the grid: its height plus 5 pixels.
        int hh = h + 5;


        // Fly the thumbnail down to the strip; once the strip is full, aim at its right edge
        if (llHsList.getWidth() + imgsize < width + Utils.dpToPx(100)) {
            // Example: with imgsize 150, x 2 and dpToPx(60) returning 180, the thumbnail flies to
            // X 120.
            set.playTogether(
                    ObjectAnimator.ofFloat(ivMovable, "translationX", moveX, (x * (imgsize - 0) - Utils.dpToPx(60))),
                    ObjectAnimator.ofFloat(ivMovable, "translationY", moveY + 10, hh)
            );
            // x counts the filled slots. It grows here, is lowered again in the delete handler and
            // starts at 0 when the strip is emptied or rebuilt.
            x++;
        } else {
            hsList.computeScroll();
            set.playTogether(
                    ObjectAnimator.ofFloat(ivMovable, "translationX", moveX, width - imgsize),
                    ObjectAnimator.ofFloat(ivMovable, "translationY", moveY + 10, hh)
            );
        }


        // iv and btndelete are set by the start runnable 800 ms after the animation begins and
        // read by the end runnable about 1100 ms after it begins; the end step depends on that
        // order.
        set.addListener(new AnimatorListenerAdapter() {
            ImageButton btndelete;
            ImageView iv;

            @Override
            public void onAnimationEnd(Animator animation) {

                // The thumbnail is fetched again for the strip row; the moving copy is cleared and
                // removed 100 ms later.
                final Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), Integer.parseInt(uri.toString().replace("content://media/external/images/media/", "")), MediaStore.Images.Thumbnails.MICRO_KIND, null);


                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageBitmap(bitmap);
                        btndelete.setVisibility(View.VISIBLE);
                        ivMovable.setImageBitmap(null);
                        lnr_gridview.removeView(ivMovable);

                    }
                }, 100);

            }


            @Override
            public void onAnimationStart(Animator animation) {


                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The row and its delete button both get the static count as tag, so the
                        // delete handler finds the row by comparing tags.
                        View inflatedView = View.inflate(mContext, R.layout.act_row_thumb, null);
                        iv = (ImageView) inflatedView.findViewById(R.id.ivThumb);
                        btndelete = (ImageButton) inflatedView.findViewById(R.id.btnDelete);

                        btndelete.setTag(count);
                        inflatedView.setTag(count);
                        count++;
                        // Hidden until the flight ends, when the end runnable shows it.
                        btndelete.setVisibility(View.GONE);

                        btndelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Removes this URI from the shared selection, then lowers the
                                // counter by parsing its current text, so that text must hold a
                                // plain integer.
                                Extend.Final_Selected_Image.remove(uri.toString());

                                int delcount = Integer.parseInt(textViewselected.getText().toString());
                                gridadapter.setcount(delcount - 1);
                                textViewselected.setText(String.valueOf(delcount - 1));
                                GridDisplay();

                                int viewtag = Integer.parseInt(String.valueOf(v.getTag()));

                                int length = llHsList.getChildCount();
                                for (int i = 0; i < length; i++) {

                                    // Only the row whose tag equals the button's tag is removed;
                                    // the loop stops at the first match.
                                    if (Integer.parseInt(String.valueOf(llHsList.getChildAt(i).getTag())) == viewtag) {


                                        final LinearLayout child = (LinearLayout) llHsList.getChildAt(i);


                                        // Relies on the act_row_thumb layout: the row's first
                                        // child is a FrameLayout whose second child is the delete
                                        // button.
                                        FrameLayout fl = (FrameLayout) child.getChildAt(0);
                                        ImageButton btnDelete = (ImageButton) fl.getChildAt(1);
                                        btnDelete.setVisibility(View.GONE);

                                        // Shrink the thumbnail step by step, then remove it from the strip
                                        final Handler handler = new Handler();
                                        // After a 200 ms wait, the row shrinks 30 pixels every 100
                                        // ms. A 100-pixel row goes 70, 40, 10, -20 and is removed
                                        // on the fourth step, 500 ms after the tap.
                                        handler.postDelayed(new Runnable() {
                                            int childwidth = child.getWidth();

                                            @Override
                                            public void run() {

                                                if (childwidth > 0) {
                                                    childwidth = childwidth - 30;
                                                    child.setLayoutParams(new LinearLayout.LayoutParams(childwidth,
                                                            imgsize));
                                                    if (childwidth <= 0) {
                                                        llHsList.removeView(child);
                                                        handler.removeCallbacks(this);
                                                    } else {
                                                        handler.postDelayed(this, 100);
                                                    }
                                                }
                                            }
                                        }, 200);
                                        break;
                                    }

                                }

                                // length is the child count before the row is removed, so x
                                // becomes the number of rows left; with 3 rows that fit in width,
                                // x becomes 2. When the strip is wider than width, x stays
                                // unchanged.
                                if (imgsize * length < width) {
                                    x = length - 1;
                                }

                            }
                        });


                        llHsList.addView(inflatedView);
                        hsList.fullScrollOnLayout(View.FOCUS_RIGHT);

                    }
                }, 800);


            }
        });
        // One second of flight: the row appears at 800 ms, and the moving copy is removed about
        // 100 ms after the end.
        set.setDuration(1000).start();
    }

    /**
     * Resolves a content URI to the DATA column's file path. The URI must match a MediaStore row,
     * since the first row's value is returned; the cursor is closed in finally even when the read
     * throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * super.onBackPressed finishes the activity; the selection and strip are still cleared
     * afterwards, and the interstitial is shown if it finished loading.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Extend.Final_Selected_Image.clear();
        llHsList.removeAllViews();
        GridDisplay();
        finish();

        if (iad.isLoaded()) {
            iad.show();
        }

    }
}
