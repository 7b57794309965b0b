/*
 * Shows a workout summary (accuracy ring, daily and weekly calories, user name and avatar) over a
 * background photo, then hands off to ShareSummaryImageActivity. onCreate reads all values from
 * intent extras, and the program-specific fields only when the workout type is "program". The user
 * can replace the photo with a camera shot or a gallery pick. The camera writes into a file from
 * createImageFile, whose path is kept in currentPhotoPath and saved across recreation so
 * onActivityResult can decode it. On share, the shown photo is PNG-encoded to Base64 and stored in
 * shared preferences under "imageStr1", while the summary values go as intent extras.
 */
package com.quarirex.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity extends AppCompatActivity {
    /**
     * Request code for the capture intent, checked in onActivityResult.
     */
    public static final int CAMERA_PERM_CODE = 101;
    public static final int GALLERY_REQUEST_CODE = 105;
    SharedPreferences sharedPreferences;
    CircularProgressIndicator avgAccurayPiView;
    ProgressDialog progress;
    ImageView cameraClick;
    Uri picUri;
    Bitmap cameraBitmap;
    private Context mCon;
    private ImageView tvShare, imgCamera, imgGallery, imgBack, imgRefresh, mainUserImg, circularImg;
    private Uri imgUri;
    private TextView avgAccPercntTv, dailyCalorieTv, weeklyCalorieTv, userNameTv;
    private int efvdoid, videoId;
    /**
     * currentPhotoPath starts empty and is set by createImageFile, or restored from the saved
     * state bundle.
     */
    private String dailyCalorie, weeklyCalorie, accuracyStr, catId, currentPhotoPath = "", unameStr = "", uimg = "";
    private String title, proId, proType, proName, catTitle, isCompleted;
    private double accuracy;
    private boolean isTypeFree;
    private String avgAccuracyProgress, totalDuration, aiEnabled;
    private String workoutType;
    /**
     * Integer program duration. totalDuration reads the same "duration" key as a String.
     */
    private int duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Defaults to "0"; only the program branch can overwrite it.
        isCompleted = "0";
        mCon = this;
        // Restores the photo path so a camera result that arrives after the activity is recreated
        // can still be decoded.
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
        Intent intent = getIntent();
        // workoutType must be present, because the program check below and the share handler call
        // equalsIgnoreCase on it.
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        tvShare = findViewById(R.id.imgDone);
        imgBack = findViewById(R.id.imgBack);
        cameraClick = findViewById(R.id.imgCamera);
        imgGallery = findViewById(R.id.imgGallery);
        imgRefresh = findViewById(R.id.imgRefresh);
        mainUserImg = findViewById(R.id.mainImg);
        avgAccPercntTv = findViewById(R.id.avgAccPercntTv);
        dailyCalorieTv = findViewById(R.id.dailyCalorieTv);
        weeklyCalorieTv = findViewById(R.id.weeklyCalorieTv);
        avgAccurayPiView = findViewById(R.id.avgAccurayPiView);
        circularImg = findViewById(R.id.circularImg);
        userNameTv = findViewById(R.id.userNameTv);
        dailyCalorie = intent.getStringExtra("dailyCalorie");
        accuracy = intent.getDoubleExtra("accuracy", 0);
        weeklyCalorie = intent.getStringExtra("weekCalorie");
        // Reads "duration" as a String, while the program branch reads the same key as an int.
        // Bundle returns the default for whichever type does not match the stored value.
        totalDuration = intent.getStringExtra("duration");
        accuracyStr = intent.getStringExtra("accuracyStr");
        unameStr = intent.getStringExtra("uname");
        uimg = intent.getStringExtra("uimg");
        catId = intent.getStringExtra("catId");
        isTypeFree = intent.getBooleanExtra("isTypeFree", false);
        aiEnabled = intent.getStringExtra(Constants.AI_ENABLED);
        efvdoid = intent.getIntExtra(Constants.JALVONEX_ID, 0);
        videoId = intent.getIntExtra("vid", 0);
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        catTitle = intent.getStringExtra("catTitle");
        if(workoutType.equalsIgnoreCase("program"))
        {
            catId = intent.getStringExtra("catId");
            proId = intent.getStringExtra("proId");
            proType = intent.getStringExtra("proType");
            title = intent.getStringExtra("title");
            proName = intent.getStringExtra("proName");
            // The hasExtra check keeps duration at 0 when the extra is absent.
            if(intent.hasExtra("duration"))
                duration = intent.getIntExtra("duration", 0);
            if(intent.hasExtra("proName"))
                proName = intent.getStringExtra("proName");

            isCompleted =intent.getStringExtra("isCompleted");

            // A program without the "isCompleted" extra counts as not completed.
            if(isCompleted==null)
                isCompleted="0";

        }



        progress = new ProgressDialog(this);
        progress.setMessage("Please  wait....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);

        // Draws accuracy against a maximum of 100, so 75.5 fills about three quarters of the ring.
        avgAccurayPiView.setProgress(accuracy, 100);
        avgAccPercntTv.setText(accuracyStr);
        dailyCalorieTv.setText(dailyCalorie);
        weeklyCalorieTv.setText(weeklyCalorie);
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);

        // An empty avatar URL shows the round app icon; otherwise Glide loads the URL into the
        // circular view.
        if (uimg.isEmpty())
            circularImg.setImageDrawable(getResources().getDrawable(R.drawable.app_icon_round));

        else {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(mCon, circularImg, uimg);
        }
        String helloName= "Hey "+unameStr;

        // A missing or empty name shows just "Hey" with no trailing space.
        if (unameStr == null || unameStr.isEmpty())
            userNameTv.setText("Hey");
        else
            userNameTv.setText(helloName);

        cameraClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the target file first and passes its content URI through the
                // FileProvider authority, so the camera app writes the full-size photo there.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(ShareActivity.this,
                                "com.quarirex.android.provider",
                                photoFile));
                // Launches only when some app can handle the capture intent; otherwise it shows a
                // toast.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, CAMERA_PERM_CODE);
                } else {
                    Toast.makeText(ShareActivity.this, "There is No Camera app", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens any image picker; the chosen URI is handled under GALLERY_REQUEST_CODE.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST_CODE);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.show();
                Drawable mainDrawable, circularDrawable;
                Log.e("setOnClickListener", "tvShare");
                try {

                    mainDrawable = mainUserImg.getDrawable();

                    circularDrawable = circularImg.getDrawable();

                    // The cast needs mainUserImg to hold a BitmapDrawable. Any other drawable, or
                    // none, throws here, and the catch below shows "Unable to share image".
                    Bitmap mainBitmap = ((BitmapDrawable) mainUserImg.getDrawable()).getBitmap();

                    Log.d("mainimage", "==" + mainBitmap);
                    String imageStr1 = BitMapToString(mainBitmap);

                    // The encoded photo is passed through AI_SHARED_PREF under "imageStr1", not in
                    // the intent.
                    SharedPreferences.Editor e = sharedPreferences.edit();
                    e.putString("imageStr1", imageStr1);

                    e.apply();

                    Intent intShare = new Intent(mCon, ShareSummaryImageActivity.class);
                    intShare.putExtra(Constants.WORKOUT_TYPE, workoutType);
                    // getText() returns a CharSequence, so these extras are stored as
                    // CharSequence, not String.
                    intShare.putExtra("dailyCalorie", dailyCalorieTv.getText());
                    intShare.putExtra("accuracy", accuracy);
                    intShare.putExtra("weekCalorie", weeklyCalorieTv.getText());
                    intShare.putExtra("accuracyStr", avgAccPercntTv.getText());
                    intShare.putExtra("uname", unameStr);
                    intShare.putExtra("uimg", uimg);

                    // Program shares carry the program fields. All other types carry the video and
                    // category fields instead.
                    if(workoutType.equalsIgnoreCase("program")) {
                        intShare.putExtra("catId", catId);
                        intShare.putExtra("proId", proId);
                        intShare.putExtra("proType", proType);
                        intShare.putExtra("title", title);
                        intShare.putExtra("proName", proName);
                        intShare.putExtra("isCompleted",isCompleted);
                        intShare.putExtra("duration", duration);
                    }else {
                        intShare.putExtra(Constants.JALVONEX_ID, efvdoid);
                        intShare.putExtra("catId", catId);
                        intShare.putExtra("catTitle", catTitle);
                        intShare.putExtra(Constants.WORKOUT_TYPE, workoutType);
                        intShare.putExtra("vid", videoId);
                        intShare.putExtra(Constants.AI_ENABLED, aiEnabled);
                    }

                    startActivity(intShare);
                    // The dialog is dismissed right after startActivity returns, whether or not
                    // the next screen has opened yet.
                    progress.dismiss();
                } catch (Exception e) {
                    Log.e("", "" + e.getMessage());
                    progress.dismiss();
                    Toast.makeText(mCon, "Unable to share image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainUserImg.setImageURI(null);
                // Clears any chosen URI and restores the bundled default background drawable.
                mainUserImg.setImageDrawable(getResources().getDrawable(R.drawable.shilpa_share));
            }
        });

    }


    /**
     * Encodes the bitmap as PNG, which is lossless and ignores the quality value. Base64.DEFAULT
     * inserts line breaks into the output string.
     */
    private String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }


    /**
     * Checks for a camera app before creating the file, and launches only if createImageFile
     * succeeds.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();

            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = null;

                photoURI = FileProvider.getUriForFile(this, "com.quarirex.android.provider", photoFile);


                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PERM_CODE);
            }
        }
    }

    /**
     * Creates a unique file in the app-specific external Pictures directory. createTempFile puts a
     * random number between the prefix and ".jpg", so repeated shots within the same second do not
     * collide.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        Log.e("createImageFile", "" + image.getAbsolutePath());
        // Remember the path so the captured photo can be decoded on result
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult1", "" + requestCode + resultCode + currentPhotoPath);
        Bitmap bitmap;
        // On RESULT_OK the saved file is decoded. On any other result it is still decoded, but the
        // view changes only if decoding gives a bitmap, so an empty file keeps the previous image.
        if (requestCode == CAMERA_PERM_CODE) {
            if (resultCode == RESULT_OK) {
                Log.e("onActivityResult", "" + currentPhotoPath);
                bitmap = BitmapFactory.decodeFile(currentPhotoPath);
                mainUserImg.setImageBitmap(bitmap);
            } else {
                bitmap = BitmapFactory.decodeFile(currentPhotoPath);
                if (bitmap != null)
                    mainUserImg.setImageBitmap(bitmap);
            }
        } else if (requestCode==GALLERY_REQUEST_CODE){
            if (resultCode==RESULT_OK){
                // A successful gallery pick returns the image as the intent's data URI, which is
                // shown directly.
                Uri imageUri=data.getData();
                mainUserImg.setImageURI(imageUri);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path so onCreate can restore it if the system destroys the
        // activity while the camera is open.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
