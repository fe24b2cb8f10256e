/*
 * Background task that downloads frame.png, thumb.png and dimen.txt from a remote folder URL into
 * VideoFrame/<folder name> under the app's files directory. A horizontal dialog with a maximum of
 * 3 tracks the progress. Network availability is checked once, in the constructor. The hosting
 * Activity must implement MyDownloadListener, because the constructor casts it to that type. On
 * success, onPostExecute passes the destination folder to onDownloadCompleted. When the device is
 * offline or a file fails, it calls isInternetNotAvailable instead. After a failed file,
 * onDownloadInterrupted has also been called and the partly filled folder is deleted.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.webservice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@TargetApi(Build.VERSION_CODES.GINGERBREAD) public class DownloadData
    extends AsyncTask<Void, Void, String> {
  MyDownloadListener mListener;
  String[] imageUrls;
  Activity a;
  ProgressDialog pd;
  boolean available;
  /**
   * A permit-all policy turns off StrictMode checks on whichever thread applies it. The
   * constructor applies it to the thread that creates the task.
   */
  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
  String folderPath;

  public DownloadData(Activity a, String folderPath) {
    StrictMode.setThreadPolicy(policy);
    this.a = a;
    this.available = isNetworkAvailable();
    // Throws ClassCastException if the Activity does not implement MyDownloadListener.
    this.mListener = (MyDownloadListener) a;
    this.folderPath = folderPath;
  }

  @Override protected void onPreExecute() {
    pd = new ProgressDialog(a);
    pd.setMessage("Downloading file(s)..");
    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    pd.setMax(3);
    pd.setCancelable(false);
    pd.show();
    super.onPreExecute();
  }

  @Override protected String doInBackground(Void... arg0) {
    if (Looper.myLooper() == null) {
      Looper.prepare();
    }
    String destinationPath = null;
    // When there was no network at construction, destinationPath stays null, which onPostExecute
    // uses to skip the folder cleanup.
    if (!available) {
      destinationPath = null;
    } else {
      imageUrls = new String[] {
          folderPath + "/frame.png", folderPath + "/thumb.png", folderPath + "/dimen.txt"
      };
      // For example, a folderPath ending in /hearts gives <filesDir>/VideoFrame/hearts.
      destinationPath =
          a.getFilesDir() + "/VideoFrame/" + new File(folderPath).getName();
      File dir= new File(destinationPath);
      if (!dir.exists()){
    	dir.mkdirs();
      }
      // Each output name matches the remote name at the same index, so imageUrls[i] is saved to
      // output[i].
      String[] output =
		  {dir.getAbsolutePath()+"/frame.png", dir.getAbsolutePath()+"/thumb.png", dir.getAbsolutePath()+"/dimen.txt"};

      // total is 3, matching pd.setMax(3), so the bar steps to 1, 2 and then 3.
      long total = imageUrls.length;
      int count;
      for (int i = 0; i < total; i++) {
        try {
          pd.setProgress(i + 1);
          Log.d("main", "input url: " + imageUrls[i]);

          URL url = new URL(imageUrls[i]);
          URLConnection connection = url.openConnection();
          connection.connect();
          InputStream input = new BufferedInputStream(url.openStream(), 8192);
          Log.d("main", "output url: " + output[i]);
          OutputStream pathx = new FileOutputStream(output[i]);
          byte data[] = new byte[1024];
          while ((count = input.read(data)) != -1) {
            pathx.write(data, 0, count);
          }
          pathx.flush();
          pathx.close();
          input.close();
        } catch (Exception e) {
          // The first failure stops the loop and clears available, which sends onPostExecute down
          // the cleanup path with a non-null destinationPath.
          mListener.onDownloadInterrupted();
          available = false;
          break;
        }
      }
    }
    return destinationPath;
  }



  @Override protected void onPostExecute(String destinationPath) {
    super.onPostExecute(destinationPath);
    if (available) {
      mListener.onDownloadCompleted(destinationPath);
    } else {
      // A refused download leaves no folder behind, so the frame is offered again.
      if (destinationPath != null) {
        // Only direct children are removed, which is enough because the three outputs sit directly
        // in the folder, and the folder itself can then be deleted empty.
        for (File part : new File(destinationPath).listFiles()) {
          part.delete();
        }
        new File(destinationPath).delete();
      }
      mListener.isInternetNotAvailable();
    }
    pd.dismiss();
  }

  /**
   * Returns true only when there is an active network and it reports being connected.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnected()) {
      return true;
    }
    return false;
  }
}
