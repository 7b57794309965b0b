/*
 * Wraps Glide image loading for views and for sharing an image as a PDF. downloadImageUsingGlide
 * loads a URL into a Bitmap and shows a progress dialog while it loads. getPdfUri then draws the
 * bitmap onto a one-page PDF in the app's external pictures folder, and the resulting URI is
 * offered to a share chooser. The progressDialog field is shared state: showProgress creates it
 * once and reuses it, and hideProgress dismisses it, so both must be called on the same GlideUtils
 * instance. The loadGlideImage overloads put images into ImageViews after checking that an
 * Activity context is still alive.
 */
package com.quarirex.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quarirex.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideUtils {

    private ProgressDialog progressDialog;

    public void downloadImageUsingGlide(final String imgPath, final Context context,final String imageTittle) {

        final String imgFormat = getImageType(imgPath);

        Glide.with(context)
                .asBitmap()
                .load(imgPath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Use the loaded bitmap
                        LogUtils.LOGD("dietPlan", "onResourceReady");
                        // The dialog shown in onLoadStarted is hidden before the PDF is written
                        // and the chooser opens.
                        hideProgress();

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("application/pdf");
                        // If writing the PDF throws an IOException, uri is null and the chooser is
                        // still started, with a null stream extra.
                        Uri uri = getPdfUri(resource,imgFormat,context,imageTittle);
                        shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Called when resource is no longer needed
                        LogUtils.LOGD("dietPlan", "onLoadCleared");
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        LogUtils.LOGD("dietPlan", "onLoadStarted");
                        showProgress(context);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LogUtils.LOGD("dietPlan", "onLoadFailed");
                        // Hiding here as well keeps the non-cancelable dialog from staying on
                        // screen after a failed load.
                        hideProgress();

                    }
                });
    }


    /**
     * Matching is case-sensitive and checks only the suffix: "a/b.png" gives ".png", while
     * "a/b.PNG" or "a/b.webp" give ".jpeg".
     */
    public String getImageType(String imgPath) {

        String imgFormat;
        if (imgPath.endsWith(".png")) {
            imgFormat = ".png";
        } else {
            imgFormat = ".jpeg";
        }

        return imgFormat;

    }


    /**
     * Returns a configured but hidden dialog. It is shown once, given a transparent window
     * background, the custom layout and a tinted spinner, then dismissed, so showProgress decides
     * when it appears. A BadTokenException from show, thrown when the context's window is no
     * longer valid, is swallowed and setup continues.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the dialog cannot be shown for this context; continue setting it up
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.progress_dialog_layout);
        ProgressBar pogressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
        pogressBar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.colorBullet), PorterDuff.Mode.MULTIPLY);
        dialog.dismiss();
        return dialog;

    }


    public void showProgress(Context mContext) {
        try {
            // Created lazily on first use; later calls reuse the same dialog even when a different
            // context is passed.
            if (progressDialog == null)
                progressDialog = createProgressDialog(mContext);
            if (!progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void loadGlideImage(Context context, ImageView image, String img_url, int placeId) {

        // Glide rejects requests tied to a destroyed Activity, so a finishing or destroyed
        // Activity returns early and the view keeps its current image. Other contexts, such as the
        // application context, skip this check.
        if(context instanceof Activity){

            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        // The same drawable is shown while loading and when the load fails, for example on a null
        // or unreachable URL.
        RequestBuilder<Drawable> load = Glide.with(context).load(img_url)
                .placeholder(placeId)
                .error(placeId);


        load.into(image);
    }

    /**
     * The convenience overloads differ only in the fallback drawable they pass.
     */
    public void loadGlideImage(Context context, ImageView image, String img_url) {

        loadGlideImage(context, image, img_url, R.drawable.ic_default_img);
    }

    public void loadGlideImageSmall(Context context, ImageView image, String img_url) {

        loadGlideImage(context, image, img_url, R.drawable.ic_default_img_small);
    }

    public void loadGlideImage(Context context, ImageView image, File img_path) {


        if(context instanceof Activity){

            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        Glide.with(context)
                .load(img_path)
                .addListener(new RequestListener<Drawable>() {
                    // Both listener methods return false, so Glide still applies the result or the
                    // error drawable to the view; the listener only logs success.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.LOGD("loadGlideImage", "loading complete :");
                        return false;
                    }
                })
                .error(R.drawable.ic_default_img_small)
                .into(image);
    }

    public void loadGlideImage(Context context, ImageView image, int drawable) {

        if(context instanceof Activity){

            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        Glide.with(context)
                .load(drawable)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.LOGD("loadGlideImage", "loading complete :");
                        return false;
                    }
                })
                .error(R.drawable.ic_default_img_small)
                .into(image);
    }

    public void hideProgress() {

        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds a PDF whose single page matches the bitmap's pixel size, so a 1080x1920 bitmap gives
     * a 1080x1920-point page with the image at its top-left corner.
     */
    public Uri getPdfUri(Bitmap bmp, String imgFormat, Context context, String headingText) {
        PdfDocument document = new PdfDocument();
        Uri uri = null;


        try {


            int pageNumber = 1;

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bmp.getWidth(), bmp.getHeight() , pageNumber).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();

            canvas.drawBitmap(bmp, 0, 0, null);
            document.finishPage(page);

            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), headingText + ".pdf");

            // A PDF already saved under the same title is kept and shared as it is; the new page
            // is written only when no such file exists.
            if (!file.exists()) {

                LogUtils.LOGD("DietPan", "file do not exists");
                FileOutputStream fos = new FileOutputStream(file);
                document.writeTo(fos);
                fos.close();
            } else
                LogUtils.LOGD("DietPan", "file exists");


            // From API 24 the file is exposed through FileProvider, using the package name plus
            // ".provider" as the authority (a package com.example.app gives
            // com.example.app.provider), which must match a provider declared in the manifest.
            // Older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {

                uri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".provider",
                        file);
            }else {
                uri = Uri.fromFile(file);
            }




        } catch (IOException e) {
            e.printStackTrace();

        }
        // Closing after the try releases the document's native resources even when writing failed
        // with an IOException.
        document.close();

        return uri;
    }


}
