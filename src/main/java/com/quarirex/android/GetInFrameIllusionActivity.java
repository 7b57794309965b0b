/*
 * Shows a get-in-frame screen before a workout and passes the received video and category extras
 * to the player. The start button picks ProgramExoPlayerActivity when the workout type is
 * "program", comparing case-insensitively, and ExoplayerTestActivity otherwise. Back simply closes
 * the screen.
 */
package com.quarirex.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarirex.android.util.Constants;

public class GetInFrameIllusionActivity extends AppCompatActivity {

    private int VIDEO_ID;
    private String catId = "", catTitle;
    private int videoId;
    private String workoutType;
    private String proId;
    private String proType;
    private String efvdoid,DISPLAY = "";

    private ImageView imgBack;
    TextView tvStartWorkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_in_frame_illusion);

        Intent intent = getIntent();
        // VIDEO_ID and videoId come from different extras and both default to 0 when absent.
        VIDEO_ID = intent.getIntExtra(Constants.JALVONEX_ID,0);
        catId = intent.getStringExtra("catId");
        catTitle = intent.getStringExtra("catTitle");
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        DISPLAY = intent.getStringExtra("DP");
        videoId = intent.getIntExtra("vid",0);
        Log.e("workoutType","getinfrm  "+workoutType+VIDEO_ID+videoId+catTitle);
        // The WORKOUT_TYPE extra must be present, since it is dereferenced here and again on each
        // tap. The program extras are read only for a program workout and stay null otherwise.
        if (workoutType.equalsIgnoreCase("program")) {
            proId = intent.getStringExtra("proId");
            proType = intent.getStringExtra("proType");
            efvdoid = intent.getStringExtra("efvdoid");
        }
        imgBack = findViewById(R.id.imgBack);
        tvStartWorkout = findViewById(R.id.tvStartWorkout);

        tvStartWorkout.setOnClickListener(view -> {


            // Only the program player receives proId, proType and efvdoid; both branches forward
            // the shared extras under the same keys they were read from.
            if (workoutType.equalsIgnoreCase("program")) {
                Intent intent1 = new Intent(this, ProgramExoPlayerActivity.class);
                intent1.putExtra(Constants.JALVONEX_ID,VIDEO_ID);
                intent1.putExtra("catId",catId);
                intent1.putExtra("catTitle",catTitle);
                intent1.putExtra("DP",DISPLAY);
                intent1.putExtra(Constants.WORKOUT_TYPE,workoutType);
                intent1.putExtra("vid",videoId);
                intent1.putExtra("proId",proId);
                intent1.putExtra("proType",proType);
                intent1.putExtra("efvdoid",efvdoid);
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(this, ExoplayerTestActivity.class);
                Log.e("startIntent",VIDEO_ID+catId+catTitle+DISPLAY+workoutType+videoId);

                intent1.putExtra(Constants.JALVONEX_ID,VIDEO_ID);
                intent1.putExtra("catId",catId);
                intent1.putExtra("catTitle",catTitle);
                intent1.putExtra("DP",DISPLAY);
                intent1.putExtra(Constants.WORKOUT_TYPE,workoutType);
                intent1.putExtra("vid",videoId);
                startActivity(intent1);
            }
        });
        imgBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
