/*
 * Shows a finished-workout summary built from Intent extras. The user can share a snapshot of the
 * summary layout as an image, or end the workout and go to the screen that matches the workout
 * type. onCreate first copies every extra into fields, then fills the views, then registers click
 * listeners that read those same fields later. The workout type string decides which extras are
 * read (program extras only for "program") and where ending the workout leads. All setup sits in
 * one try block, so an exception stops setup at the point where it is thrown.
 */
package com.quarirex.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.GlideUtils;

import java.io.ByteArrayOutputStream;

import static com.quarirex.android.util.Constants.AI_ENABLED;
import static com.quarirex.android.util.Constants.JALVONEX_ID;
import static com.quarirex.android.util.Constants.WORKOUT_TYPE;

public class ShareSummaryActivity extends AppCompatActivity {
    private int videoId;
    private Context mCon;
    private ImageView imgBack;
    private TextView tvShareTo,tvEndWorkout;
    SharedPreferences sharedPreferences;
    private int efvdoid;
    private ImageView circularImg;
    private TextView userNameTv,totalDurationTv,avgAccPercntTv,dailyCalorieTv,weeklyCalorieTv;
    private String unameStr="";
    private String uimg="";
    private String workoutType,dailyCalorie,accuracyStr;
    private double accuracy;
    CircularProgressIndicator avgAccurayPiView;
    private String weekCalorie,duration;
    private String catTitle;
    private String aiEnabled;
    private DatabaseHelper dbHandler;
    private boolean isTypeFree;
    /**
     * isCompleted starts as "0" and is reset to "0" when the program path finds no extra, so the
     * chapter screen never receives null for it.
     */
    private String catId,proId,proType,title,proName,isCompleted="0";
    /**
     * Set only on the "program" path, from the same "duration" key that is also read as a String
     * into duration.
     */
    private int durationForVdo=0;
    private TextView messageTv;
    /**
     * Request code passed to requestPermissions so the permission result callback can match this
     * request.
     */
    private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_summary);
        mCon = ShareSummaryActivity.this;
        try {
            Intent intent=getIntent();
            // equalsIgnoreCase is called on workoutType below, so a missing WORKOUT_TYPE extra
            // throws there and the catch ends setup before any view is filled.
            workoutType=intent.getStringExtra(WORKOUT_TYPE);
            dailyCalorie=intent.getStringExtra("dailyCalorie");
            accuracy=intent.getDoubleExtra("accuracy",0d);
            weekCalorie=intent.getStringExtra("weekCalorie");
            duration=intent.getStringExtra("duration");
            accuracyStr=intent.getStringExtra("accuracyStr");
            unameStr=intent.getStringExtra("uname");
            uimg=intent.getStringExtra("uimg");
            catId=intent.getStringExtra("catId");
            isTypeFree=intent.getBooleanExtra("isTypeFree",false);
            Log.e("isTypeFree","sharesum"+isTypeFree+catId);
            aiEnabled=intent.getStringExtra(AI_ENABLED);
            efvdoid=intent.getIntExtra(JALVONEX_ID,0);
            videoId=intent.getIntExtra("vid",0);
            catTitle=intent.getStringExtra("catTitle");


            // The match ignores case, so "Program" also takes this path. For other types proId,
            // proType, title and proName stay null.
            if (workoutType.equalsIgnoreCase("program")){
                catId=intent.getStringExtra("catId");
                proId=intent.getStringExtra("proId");
                proType=intent.getStringExtra("proType");
                title=intent.getStringExtra("title");
                proName=intent.getStringExtra("proName");
                // hasExtra only checks that the key exists. If the value under "duration" is a
                // String, getIntExtra returns its default 0 instead of throwing.
                if (intent.hasExtra("duration")){
                    durationForVdo=intent.getIntExtra("duration",0);
                }
                if (intent.hasExtra("proName")){
                    proName=intent.getStringExtra("proName");
                }
                isCompleted=intent.getStringExtra("isCompleted");
                if (isCompleted==null){
                    isCompleted="0";
                }
            }
            dbHandler=DatabaseHelper.getInstance(mCon);
            imgBack=findViewById(R.id.imgBack);
            tvShareTo=findViewById(R.id.tvShareTo);
            tvEndWorkout=findViewById(R.id.tvEndWorkout);
            userNameTv=findViewById(R.id.userNameTv);
            totalDurationTv=findViewById(R.id.totalDurationTv);
            avgAccPercntTv=findViewById(R.id.avgAccPercntTv);
            dailyCalorieTv=findViewById(R.id.dailyCalorieTv);
            avgAccurayPiView=findViewById(R.id.avgAccurayPiView);
            weeklyCalorieTv=findViewById(R.id.weeklyCalorieTv);
            circularImg=findViewById(R.id.circularImg);


            // Progress is drawn against a maximum of 100, so an accuracy of 72.5 fills 72.5% of
            // the ring.
            avgAccurayPiView.setProgress(accuracy,100);
            dailyCalorieTv.setText(dailyCalorie);
            weeklyCalorieTv.setText(weekCalorie);
            totalDurationTv.setText(duration);
            avgAccPercntTv.setText(accuracyStr);


            // Asks only on API 23 or later, and only while the permission is denied. The prompt is
            // asynchronous, so setup goes on and the screen fills whether or not the user grants
            // it.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_EXTERNAL_STORAGE);

            }


            // An empty uimg shows the bundled round app icon, and any other value is loaded
            // through GlideUtils. A null uimg makes isEmpty throw, which ends setup in the catch.
            if(uimg.isEmpty()){
                circularImg.setImageDrawable(getResources().getDrawable(R.drawable.app_icon_round));
            }
            else{
                GlideUtils glideUtils=new GlideUtils();
                glideUtils.loadGlideImage(mCon,circularImg,uimg);
            }
            String temp="Hey "+unameStr;
            // The literal string "null" counts as no name. Both "" and "null" show just "Hey",
            // while a name N shows "Hey N".
            if (!unameStr.isEmpty() && !unameStr.equals("null")){
                userNameTv.setText(temp);
            }else {
                userNameTv.setText("Hey");
            }
            imgBack.setOnClickListener(view -> {
                onBackPressed();
            });
            tvShareTo.setOnClickListener(view ->{
                try {
                    // Renders the shareable layout into an ARGB_8888 bitmap at its current
                    // on-screen size. Before layout its width or height is 0, so createBitmap
                    // throws and the catch shows the toast.
                    RelativeLayout relativeLayout = findViewById(R.id.sharableImg);
                    Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    relativeLayout.draw(canvas);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage saves the bitmap to the shared media store and returns a content
                    // URI string, or null on failure. Uri.parse(null) throws, which lands in the
                    // same catch.
                    String path = MediaStore.Images.Media.insertImage(mCon.getContentResolver(), bitmap, "Title", null);
                    Uri imageUri =  Uri.parse(path);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=com.quarirex.android");
                    share.setType("image/*");
                    startActivity(Intent.createChooser(share, "Share with"));
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mCon, "Unable to share the summary", Toast.LENGTH_SHORT).show();

                }


            });
            tvEndWorkout.setOnClickListener(view ->{
                // AI data is deleted before any branch runs, so it happens whichever screen comes
                // next.
                dbHandler.deleteAiData();
                Log.e("tvEndWorkout===",catId+workoutType);
                // "exercise" and "yoga" return to their detail screens with the same id, category
                // and video extras, plus AI_ENABLED set to "yes". Any other type, including
                // "program", goes to the chapter screen.
                if (workoutType.equalsIgnoreCase("exercise")) {
                    Intent i = new Intent(mCon, ActivityExerciseDtls.class);
                    // CLEAR_TOP removes activities above an existing instance of the target, and
                    // finish() closes this summary, so back does not return here.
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
                    // Types other than "program" that reach this branch still have null proId,
                    // proType, title and proName.
                    Intent intent1 = new Intent(mCon, ActivityChapterization.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("catId", catId);
                    intent1.putExtra("proId", proId);
                    intent1.putExtra("proType", proType);
                    intent1.putExtra("title", title);
                    intent1.putExtra("proName", proName);
                    intent1.putExtra("isCompleted", isCompleted);
                    // Sends the String read from "duration", not durationForVdo.
                    intent1.putExtra("duration", duration);
                    startActivity(intent1);
                    finish();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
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
