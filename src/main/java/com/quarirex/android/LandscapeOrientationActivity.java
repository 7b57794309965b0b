/*
 * Shows a screen asking for landscape orientation and forwards the incoming workout extras to
 * AiWalkthroughActivity when the next button is tapped. Back closes the screen.
 */
package com.quarirex.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarirex.android.util.Constants;

public class LandscapeOrientationActivity extends AppCompatActivity {
    private int VIDEO_ID;
    private String catId = "", catTitle, workoutType;
    private int videoId;
    private String proId;
    private  String proType;
    private String efvdoid;

    private TextView tvNext;
    private ImageView imgBack;
    boolean fresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_orientation);

        Intent intent = getIntent();
        VIDEO_ID = intent.getIntExtra(Constants.JALVONEX_ID, 0);
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        catTitle = intent.getStringExtra("catTitle");
        videoId = intent.getIntExtra("vid", 0);
        catId = intent.getStringExtra("catId");
        Log.e("workoutType",workoutType+VIDEO_ID+videoId+catTitle);
        // Unlike the get-in-frame screen, a missing workout type is tolerated here; the program
        // extras are read only for a "program" workout and otherwise stay null.
        if (workoutType != null && workoutType.equalsIgnoreCase("program")) {
            proId = intent.getStringExtra("proId");
            proType = intent.getStringExtra("proType");
            efvdoid = intent.getStringExtra("efvdoid");
        }
        tvNext = findViewById(R.id.tvNext);
        imgBack = findViewById(R.id.imgBack);

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The program extras are always forwarded, possibly as null, so the next screen
                // receives the same keys for every workout type. "DP" is not passed on.
                Intent intent = new Intent(LandscapeOrientationActivity.this, AiWalkthroughActivity.class);
                intent.putExtra(Constants.JALVONEX_ID, VIDEO_ID);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                intent.putExtra("vid", videoId);
                intent.putExtra("proId", proId);
                intent.putExtra("proType", proType);
                intent.putExtra("efvdoid", efvdoid);
                startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
