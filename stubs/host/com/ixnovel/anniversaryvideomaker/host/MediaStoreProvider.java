/*
 * Device stand-in (host part, test class path only) for the media store, registered for the
 * authority "media". At its start it indexes the image and audio files under external storage;
 * it answers queries on the images and audio tables (rows computed from the files: _id, _data,
 * bucket, size, duration ...; a file deleted since keeps its row, as on a device until a rescan),
 * with the "col = ?" and "col != ?" selections and "col ASC|DESC" orders the app uses, takes
 * inserts of files, and serves a row's file through openFile.
 */
package com.ixnovel.anniversaryvideomaker.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
	private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*(!=|=)\\s*\\?\\s*");
	private final List<File> files = new ArrayList<File>();

	@Override
	public boolean onCreate() {
		index(Environment.getExternalStorageDirectory());
		return true;
	}

	private void index(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			if (f.isDirectory()) {
				index(f);
			} else if (isImage(f) || isAudio(f)) {
				files.add(f);
			}
		}
	}

	private static boolean isImage(File f) {
		return f.getName().toLowerCase().matches(".*\\.(jpe?g|png)");
	}

	private static boolean isAudio(File f) {
		return f.getName().toLowerCase().matches(".*\\.(wav|mp3|m4a|aac)");
	}

	private static boolean isAudio(Uri uri) {
		return uri.getPathSegments().contains("audio");
	}

	private Map<String, Object> row(int index) {
		File f = files.get(index);
		String name = f.getName();
		Map<String, Object> row = new HashMap<String, Object>();
		row.put(MediaStore.MediaColumns._ID, (long) index + 1);
		row.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		row.put(MediaStore.MediaColumns.TITLE, name.replaceFirst("\\.[^.]*$", ""));
		row.put(MediaStore.MediaColumns.SIZE, f.length());
		row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(f.getParent().hashCode()));
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
		if (isImage(f)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			if (f.exists()) {
				BitmapFactory.decodeFile(f.getAbsolutePath(), options);
			}
			row.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
			row.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
			row.put(MediaStore.MediaColumns.MIME_TYPE, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
		} else {
			row.put(MediaStore.Audio.Media.DURATION, Host.durationOf(f));
			row.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		}
		return row;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		boolean audio = isAudio(uri);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < files.size(); i++) {
			if (isAudio(files.get(i)) == audio) {
				Map<String, Object> row = row(i);
				if (matches(uri, row, selection, selectionArgs)) {
					rows.add(row);
				}
			}
		}
		if (sortOrder != null) {
			final String[] orders = sortOrder.split(",");
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					for (String order : orders) {
						String[] parts = order.trim().split("\\s+");
						int c = compareValues(a.get(parts[0]), b.get(parts[0]));
						if (c != 0) {
							return parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? -c : c;
						}
					}
					return 0;
				}
			});
		}
		if (projection == null) {
			projection = rows.isEmpty() ? new String[] { MediaStore.MediaColumns._ID } : rows.get(0).keySet().toArray(new String[0]);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	private static boolean matches(Uri uri, Map<String, Object> row, String selection, String[] args) {
		String last = uri.getLastPathSegment();
		if (last.matches("\\d+") && !row.get(MediaStore.MediaColumns._ID).equals(Long.parseLong(last))) {
			return false;
		}
		if (selection == null) {
			return true;
		}
		Matcher m = CONDITION.matcher(selection);
		if (!m.matches()) {
			// In this stub only a single "col = ?" or "col != ?" compared with the first argument
			// is understood, and any other selection throws, unlike the Android media store, which
			// takes any SQL WHERE clause.
			throw new IllegalArgumentException("selection not understood: " + selection);
		}
		boolean equal = String.valueOf(row.get(m.group(1))).equals(args[0]);
		return m.group(2).equals("=") == equal;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object a, Object b) {
		if (a instanceof String && b instanceof String) {
			return ((String) a).compareTo((String) b);
		}
		return ((Comparable) a).compareTo(b);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		// Only the DATA path is kept and the new id is the list size; every other value given is
		// ignored, unlike the Android media store, which stores the columns passed in.
		files.add(new File(values.getAsString(MediaStore.MediaColumns.DATA)));
		return ContentUris.withAppendedId(isAudio(uri) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int index = (int) ContentUris.parseId(uri) - 1;
		if (index < 0 || index >= files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		// The mode is ignored and the file always opens read-only, unlike the Android media store,
		// which honours a write mode.
		return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return isAudio(uri) ? "audio/*" : "image/jpeg";
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Nothing is removed and 0 is returned, unlike the Android media store, which deletes the
		// matching rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
