/*
 * Keeps a SQLite database that starts as a copy of the bundled asset imgdata.sqlite and records
 * selected images, crop choices and a list of image URIs in three tables. The constructor copies
 * the asset into the app's databases folder when no file is there, and otherwise opens that file
 * directly and makes sure the tables exist. Each add, update and delete method gets a writable
 * handle from SQLiteOpenHelper, makes one change and closes that handle. getAllImageDetail reads
 * the stored rows into the shared Utils.selectImageList and Utils.cropSelection collections.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnovel.anniversaryvideomaker.videomaker.model.ImageSelect;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class AssetsDataBaseHelper extends SQLiteOpenHelper {
    private static String DB_NAME;
    private static String TABLE_NAME;
    private static String TABLE_NAME_CROP;
    private static String TABLE_NAME_IMAGE;
    /**
     * This handle is set only by opendatabase and is separate from the one SQLiteOpenHelper
     * manages, which is why close() closes both.
     */
    public SQLiteDatabase myDataBase;
    private String DB_PATH;
    private Context mycontext;

    static {
        DB_NAME = "imgdata.sqlite";
        TABLE_NAME = "imagedetail";
        TABLE_NAME_CROP = "cropdetail";
        TABLE_NAME_IMAGE = "instaimage";
    }

    public AssetsDataBaseHelper(Context context) throws IOException {
        super(context, DB_NAME, null, 1);
        this.DB_PATH = "";
        this.mycontext = context;
        // The folder where SQLiteOpenHelper keeps DB_NAME, so the existence check and the copy
        // target agree with the helper's own file.
        this.DB_PATH = this.mycontext.getDatabasePath(DB_NAME).getParent() + "/";
        // On the first run the file is missing, so the asset is copied and myDataBase stays null.
        // On later runs the existing file is opened directly.
        if (checkdatabase()) {
            opendatabase();
        } else {
            createdatabase();
        }
    }

    public void createdatabase() throws IOException {
        if (!checkdatabase()) {
            // Creating the helper's database first makes the databases directory exist; it is
            // closed again so that the copy overwrites a file no connection (or journal) holds.
            getReadableDatabase();
            close();
            try {
                copydatabase();
            } catch (IOException e) {
                e.printStackTrace();
                // The IOException becomes an Error, which is unchecked, so a caller catching the
                // constructor's IOException does not catch a failed copy.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Only tests that a file with the database name exists in the folder. It does not check that
     * the file is a valid database or holds the expected tables.
     */
    private boolean checkdatabase() {
        boolean checkdb = false;
        try {
            checkdb = new File(this.DB_PATH + DB_NAME).exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    /**
     * Copies the asset in 1024-byte chunks until read returns 0 or -1. For example, a 2500-byte
     * asset is written as 1024, 1024 and 452 bytes, and then both streams are flushed and closed.
     */
    private void copydatabase() throws IOException {
        InputStream myinput = this.mycontext.getAssets().open(DB_NAME);
        OutputStream myoutput = new FileOutputStream(this.DB_PATH + DB_NAME);
        byte[] buffer = new byte[1024];
        while (true) {
            int length = myinput.read(buffer);
            if (length > 0) {
                myoutput.write(buffer, 0, length);
            } else {
                myoutput.flush();
                myoutput.close();
                myinput.close();
                return;
            }
        }
    }

    /**
     * Flag 0 opens the file read-write. onCreate is called by hand here because SQLiteOpenHelper
     * does not call it for a file it did not create, and the IF NOT EXISTS clauses add only tables
     * the copied file lacks.
     */
    public void opendatabase() throws SQLException {
        this.myDataBase = SQLiteDatabase.openDatabase(this.DB_PATH + DB_NAME, null, 0);
        onCreate(this.myDataBase);
    }

    /**
     * Closes the directly opened handle as well as the helper's own, so both connections are
     * released.
     */
    public synchronized void close() {
        if (this.myDataBase != null) {
            this.myDataBase.close();
        }
        super.close();
    }

    /**
     * getAllImageDetail reads columns by position, so the column order in these statements has to
     * match the indexes used there.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_IMAGE + "(imguri VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(indexid INTEGER,imgid INTEGER,imguri VARCHAR,cropindex INTEGER,isfb BOOL,imgpos INTEGER,isdrop BOOL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_CROP + "(cropindex INTEGER,imguri VARCHAR)");
    }

    /**
     * The helper is built with version 1, and onUpgrade has no steps. Schema changes therefore
     * come only from onCreate, which can add missing tables but never alters existing ones.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts one row per call. Nothing prevents two rows with the same indexid, and later updates
     * by indexid change all of them.
     */
    public void addImageDetail(ImageSelect obj) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("indexid", obj.getindexId());
        values.put("imgid", obj.getImgId());
        values.put("imguri", obj.getImgUri());
        values.put("cropindex", obj.getCropIndex());
        values.put("isfb", obj.getIsFb());
        values.put("imgpos", obj.getImgPos());
        values.put("isdrop", obj.getIsDropBox());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void addCropDetail(int pos, String imguri) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cropindex", pos);
        values.put("imguri", imguri);
        db.insert(TABLE_NAME_CROP, null, values);
        db.close();
    }

    /**
     * Appends to Utils.selectImageList without clearing it, so calling this twice duplicates every
     * image. Rows arrive sorted by imgpos. Integer columns are read as strings and parsed, so a
     * NULL in any of them makes parseInt throw.
     */
    public void getAllImageDetail() {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " Order By imgpos";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ImageSelect appObj = new ImageSelect();
                appObj.indexId = Integer.parseInt(cursor.getString(0));
                appObj.imgId = Integer.parseInt(cursor.getString(1));
                appObj.imgUri = cursor.getString(2);
                appObj.cropIndex = Integer.parseInt(cursor.getString(3));
                appObj.isFb = cursor.getInt(4) != 0;
                appObj.imgPos = Integer.parseInt(cursor.getString(5));
                appObj.isDropBox = cursor.getInt(6) != 0;
                Utils.selectImageList.add(appObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Cursor cropcursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME_CROP, null);
        if (cropcursor.moveToFirst()) {
            do {
                // Each crop row is stored as a new set that holds only its imguri, keyed by its
                // cropindex.
                int key = Integer.parseInt(cropcursor.getString(0));
                Set<String> values = new HashSet();
                values.add(cropcursor.getString(1));
                Utils.cropSelection.put(key, values);
            } while (cropcursor.moveToNext());
        }
        cropcursor.close();
        db.close();
    }

    /**
     * Rewrites the URI of every crop row with this cropindex. When no row matches, nothing is
     * inserted and the call has no effect.
     */
    public void updateCropDetail(int pos, String imguri) {
        SQLiteDatabase db = getWritableDatabase();
        String[] value = new String[]{String.valueOf(pos)};
        ContentValues values = new ContentValues();
        values.put("imguri", imguri);
        db.update(TABLE_NAME_CROP, values, " cropindex = ?", value);
        db.close();
    }

    /**
     * pos is matched against indexid, not cropindex, and only the cropindex column of the matching
     * image rows changes.
     */
    public void updateRecord(int pos, int cropindex) {
        SQLiteDatabase db = getWritableDatabase();
        String[] value = new String[]{String.valueOf(pos)};
        ContentValues values = new ContentValues();
        values.put("cropindex", cropindex);
        db.update(TABLE_NAME, values, " indexid = ?", value);
        db.close();
    }

    public void updateImgPos(int indexid, int imgpos) {
        SQLiteDatabase db = getWritableDatabase();
        String[] value = new String[]{String.valueOf(indexid)};
        ContentValues values = new ContentValues();
        values.put("imgpos", imgpos);
        db.update(TABLE_NAME, values, " indexid = ?", value);
        db.close();
    }

    /**
     * Empties the image and crop tables but leaves the instaimage table untouched.
     */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.delete(TABLE_NAME_CROP, null, null);
        db.close();
    }

    /**
     * The same cropindex filter removes both the image rows and the crop rows of that index.
     */
    public void deleteSingleImage(int pos) {
        SQLiteDatabase db = getWritableDatabase();
        String where = " cropindex = ? ";
        String[] value = new String[]{String.valueOf(pos)};
        db.delete(TABLE_NAME, where, value);
        db.delete(TABLE_NAME_CROP, where, value);
        db.close();
    }

    /**
     * Removes image rows by their position only, so crop rows that share the removed rows'
     * cropindex stay in place.
     */
    public void deleteSingleImagePos(int pos) {
        SQLiteDatabase db = getWritableDatabase();
        String[] value = new String[]{String.valueOf(pos)};
        db.delete(TABLE_NAME, " imgpos = ? ", value);
        db.close();
    }

    public void addInstaImageDetail(String imguri) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("imguri", imguri);
        db.insert(TABLE_NAME_IMAGE, null, values);
        db.close();
    }

    /**
     * Returns true when at least one row has exactly this URI. Because String.valueOf turns a null
     * url into the text "null", a null argument looks up that literal text rather than a NULL
     * value.
     */
    public Boolean getInstaImage(String url) {
        Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM " + TABLE_NAME_IMAGE + " where imguri=?", new String[]{String.valueOf(url)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Removes every row with this exact URI, so duplicates added by addInstaImageDetail all go at
     * once.
     */
    public void deleteInstaImage(String url) {
        SQLiteDatabase db = getWritableDatabase();
        String[] value = new String[]{url};
        db.delete(TABLE_NAME_IMAGE, " imguri = ? ", value);
        db.close();
    }
}
