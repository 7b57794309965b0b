/*
 * Shows a workout summary whose calorie and accuracy values come from Intent extras, while the
 * main picture (a Base64 string) and the greeting name come from the AI shared preferences. The
 * summary layout can be shared as an image, and ending the workout clears AI data and routes by
 * workout type to the exercise, yoga or chapter screen. onCreate fills fields and views inside a
 * try whose catch discards every exception. The three click listeners are attached after that
 * block, so the buttons are still wired when setup stops early, and they read whatever fields were
 * set before the stop.
 */
package com.quarirex.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.GlideUtils;

import java.io.ByteArrayOutputStream;

import static com.quarirex.android.util.Constants.AI_ENABLED;
import static com.quarirex.android.util.Constants.AI_SHARED_PREF;
import static com.quarirex.android.util.Constants.JALVONEX_ID;
import static com.quarirex.android.util.Constants.WORKOUT_TYPE;

public class ShareSummaryImageActivity extends AppCompatActivity {
    private Context mCon;
    private ImageView imgBack;
    private TextView tvShareTo,tvEndWorkout;
    private TextView userNameTv,avgAccPercntTv,dailyCalorieTv,weeklyCalorieTv;
    /**
     * Opened in onCreate on AI_SHARED_PREF. It supplies "imageStr1" and "username".
     */
    SharedPreferences sharedPreferences;
    private String unameStr;
    private String uimg;
    CircularProgressIndicator avgAccurayPiView;
    private DatabaseHelper dbHandler;
    double accuracy;
    private String workoutType,dailyCalorie,accuracyStr;
    private String weeklyCalorie;
    private String catTitle;
    private String totalDuration;
    private ImageView circularImg;
    private boolean isTypeFree;
    /**
     * isCompleted starts as "0" and is reset to "0" when the program path finds no extra, so the
     * chapter screen never gets null for it.
     */
    private String catId,proId,proType,title,proName,isCompleted="0";
    private int videoId;
    /**
     * Int form of the "duration" extra, read only on the program path and passed to the chapter
     * screen. It stays 0 otherwise.
     */
    private int duration=0;
    private int efvdoid;
    private String aiEnabled;
    private ImageView mainUserImg;
    /**
     * Request code passed to requestPermissions so the permission result callback can match this
     * request.
     */
    private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_summary_image);
        mCon=ShareSummaryImageActivity.this;
        try {
            Intent intent = getIntent();
            workoutType = intent.getStringExtra(WORKOUT_TYPE);
            imgBack = findViewById(R.id.imgBack);
            tvShareTo = findViewById(R.id.tvShareTo);
            tvEndWorkout = findViewById(R.id.tvEndWorkout);
            avgAccPercntTv = findViewById(R.id.avgAccPercntTv);
            dailyCalorieTv = findViewById(R.id.dailyCalorieTv);
            weeklyCalorieTv = findViewById(R.id.weeklyCalorieTv);
            avgAccurayPiView = findViewById(R.id.avgAccurayPiView);
            circularImg = findViewById(R.id.circularImg);
            userNameTv = findViewById(R.id.userNameTv);
            mainUserImg = findViewById(R.id.mainImg);
            dbHandler = DatabaseHelper.getInstance(mCon);
            sharedPreferences = getSharedPreferences(AI_SHARED_PREF, Context.MODE_PRIVATE);


            // Asks only on API 23 or later while the permission is denied. The prompt is
            // asynchronous and setup continues without waiting for the answer.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_EXTERNAL_STORAGE);

            }
            dailyCalorie = intent.getStringExtra("dailyCalorie");
            accuracy = intent.getDoubleExtra("accuracy", 0d);
            weeklyCalorie = intent.getStringExtra("weekCalorie");
            totalDuration = intent.getStringExtra("duration");
            accuracyStr = intent.getStringExtra("accuracyStr");
            unameStr = intent.getStringExtra("uname");
            uimg = intent.getStringExtra("uimg");
            catId = intent.getStringExtra("catId");
            isTypeFree = intent.getBooleanExtra("isTypeFree", false);
            aiEnabled = intent.getStringExtra(AI_ENABLED);
            efvdoid = intent.getIntExtra(JALVONEX_ID, 0);
            videoId = intent.getIntExtra("vid", 0);
            workoutType = intent.getStringExtra(WORKOUT_TYPE);
            catTitle = intent.getStringExtra("catTitle");

            // The match ignores case. A null workoutType throws here and the empty catch leaves
            // every view below unfilled.
            if (workoutType.equalsIgnoreCase("program")) {
                catId = intent.getStringExtra("catId");
                proId = intent.getStringExtra("proId");
                proType = intent.getStringExtra("proType");
                title = intent.getStringExtra("title");
                proName = intent.getStringExtra("proName");
                // hasExtra only checks the key. If the stored value is a String, getIntExtra
                // returns 0 rather than throwing.
                if (intent.hasExtra("duration")) {
                    duration = intent.getIntExtra("duration", 0);
                }
                if (intent.hasExtra("proName")) {
                    proName = intent.getStringExtra("proName");
                }
                isCompleted = intent.getStringExtra("isCompleted");
                if (isCompleted == null) {
                    isCompleted = "0";
                }
            }
            // A missing key yields "", which decodes to a zero-length array. decodeByteArray then
            // returns null, and setImageBitmap(null) leaves the main image empty.
            String imageStr = sharedPreferences.getString("imageStr1", "");
            Log.e("imageStr", "" + imageStr);
            Bitmap bitmap = StringToBitMap(imageStr);
            Log.e("bm", "" + bitmap);

            mainUserImg.setImageBitmap(bitmap);

            // An empty uimg shows the bundled round icon, and other values go through GlideUtils.
            // A null uimg throws and the rest of setup is skipped.
            if (uimg.isEmpty()) {
                circularImg.setImageDrawable(getResources().getDrawable(R.drawable.app_icon_round));
            } else {
                GlideUtils glideUtils = new GlideUtils();
                glideUtils.loadGlideImage(mCon, circularImg, uimg);
            }

            // The ring is drawn against a maximum of 100, so an accuracy of 72.5 fills 72.5% of
            // it.
            avgAccurayPiView.setProgress(accuracy, 100);
            avgAccPercntTv.setText(accuracyStr);
            dailyCalorieTv.setText(dailyCalorie);
            weeklyCalorieTv.setText(weeklyCalorie);

            // The greeting uses the name saved in preferences, not the uname extra. A missing or
            // empty name shows just "Hey", and a name N shows "Hey N".
            String name = sharedPreferences.getString("username", "");
            String userImg = sharedPreferences.getString("userImg", "");
            String temp="Hey "+name;
            if (name!=null && !name.isEmpty()){
                userNameTv.setText(temp);
            }else {
                userNameTv.setText("Hey");
            }

        }catch (Exception e){

        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvShareTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the shareable layout at its current size. This handler has no try, so
                // an exception from createBitmap propagates out of onClick.
                RelativeLayout relativeLayout = findViewById(R.id.sharebleImage);
                Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                relativeLayout.draw(canvas);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // insertImage returns a content URI string, or null when the image could not be
                // saved.
                String path = MediaStore.Images.Media.insertImage(mCon.getContentResolver(), bitmap, "Title", null);
                // On a null path the click does nothing more and no chooser opens.
                if (path == null) {
                    return;
                }
                Uri imageUri =  Uri.parse(path);
                Intent share = new Intent();
                share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=com.quarirex.android");
                share.setType("image/*");
                startActivity(Intent.createChooser(share, "Share with"));


            }
        });
        tvEndWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AI data is deleted before branching, so it happens on every path.
                dbHandler.deleteAiData();
                // "exercise" and "yoga" go back to their detail screens with id, category, title,
                // type and video extras plus AI_ENABLED set to "yes". Any other type goes to the
                // chapter screen.
                if (workoutType.equalsIgnoreCase("exercise")) {
                    Intent i = new Intent(mCon, ActivityExerciseDtls.class);
                    // CLEAR_TOP removes activities above an existing instance of the target, and
                    // finish() closes this screen, so back does not return to the summary.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(JALVONEX_ID, efvdoid);
                    i.putExtra("catId", catId);
                    i.putExtra("catTitle", catTitle);
                    i.putExtra(WORKOUT_TYPE, workoutType);
                    i.putExtra("vid", videoId);
                    i.putExtra(AI_ENABLED, "yes");
                    startActivity(i);
                    finish();
                }
                else if (workoutType.equalsIgnoreCase("yoga")){
                    Intent i =new Intent(mCon,ActivityYogaDtls.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(JALVONEX_ID, efvdoid);
                    i.putExtra("catId", catId);
                    i.putExtra("catTitle", catTitle);
                    i.putExtra(WORKOUT_TYPE, workoutType);
                    i.putExtra("vid", videoId);
                    i.putExtra(AI_ENABLED, "yes");
                    startActivity(i);
                    finish();
                }
                else {
                    Intent intent = new Intent(mCon, ActivityChapterization.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("catId", catId);
                    intent.putExtra("proId", proId);
                    intent.putExtra("proType", proType);
                    intent.putExtra("title", title);
                    intent.putExtra("proName", proName);
                    intent.putExtra("isCompleted", isCompleted);
                    // Sends the int duration, which is 0 unless the program path set it.
                    intent.putExtra("duration", duration);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    /**
     * Decodes the string with Base64 DEFAULT flags, then decodes the bytes as an image. Input that
     * is not valid Base64 throws inside the try and the method returns null. Bytes that are not a
     * supported image make decodeByteArray return null.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    /**
     * Defers to the default back handling; the back arrow reaches it through imgBack.
     */
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }
}
