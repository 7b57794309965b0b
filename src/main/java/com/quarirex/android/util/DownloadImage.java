/*
 * Downloads an image on a background thread, decodes it into a Bitmap and, back on the main
 * thread, writes it into a subfolder of the app's image cache directory. execute takes three
 * strings: the URL, the id used as the file name, and the subfolder name. doInBackground stores
 * the last two in fields so that onPostExecute can read them after the download. The format given
 * to the two-argument constructor selects PNG when it equals "PNG" in any case, and JPEG
 * otherwise, so the one-argument constructor always yields JPEG.
 */
package com.quarirex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
    private final String TAG = "DownloadImage";
    private Context mContext;
    private String download_img_id = "";
    private String dir = "";
   String imgFormat= "";


    public DownloadImage(Context context) {

        this.mContext = context;

    }

    public DownloadImage(Context context, String imgFormat) {

        this.mContext = context;

        this.imgFormat = imgFormat;

    }


    /**
     * Any failure while opening or decoding, such as a malformed URL or a network error, is caught
     * and returns null, which onPostExecute treats as nothing to save.
     */
    private Bitmap downloadImageBitmap(String sUrl, String id) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
            if (Build.VERSION.SDK_INT <= 24) // 24= nougat
            {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4: a
                // 2000x1600 image decodes at 500x400, a sixteenth of the pixels.
                bmOptions.inSampleSize = 5; // bit map sampling to lower the memory size requirement
                bitmap = BitmapFactory.decodeStream(inputStream, null, bmOptions);
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream);// Decode Bitmap
            }

            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        download_img_id = params[1];
        dir = params[2];
        bitmap = downloadImageBitmap(params[0], download_img_id);
        return bitmap;
    }



    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        saveUserImage(mContext,bitmap,download_img_id);
    }


    private void saveImage(Context context, Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUserImage(Context mContext, Bitmap bitmap, String imgID) {
        FileOutputStream outPng;
        FileOutputStream outJpg;
        try {
            // mkdirs creates the subfolder and any missing parents; if the folder still can't be
            // written to, the exception from FileOutputStream is caught below.
            File dest = new File(Utils.getImageCacheDir(mContext), dir);
            dest.mkdirs();
            // PNG ignores the quality value, and JPEG is written at quality 50; for id "42" and
            // format "" the file is 42.jpeg inside the dir subfolder.
            if (imgFormat.equalsIgnoreCase("PNG")) {
                outPng = new FileOutputStream(new File(dest, imgID + ".png"));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPng);
                outPng.close();
            } else {
                outJpg = new FileOutputStream(new File(dest, imgID + ".jpeg"));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outJpg);
                outJpg.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
