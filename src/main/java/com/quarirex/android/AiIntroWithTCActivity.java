/*
 * Shows an AI intro screen with a terms checkbox before a workout opens. The launching Intent
 * supplies the workout's ids, title, image and type. "Get started" works only when the box is
 * ticked: it saves "TC" as true in the AI preferences, opens the exercise, yoga or chapter screen
 * that matches the type, then closes this screen. "Skip" opens the same target without saving the
 * flag and leaves this screen on the back stack.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.quarirex.android.util.Constants;

public class AiIntroWithTCActivity extends AppCompatActivity {
    private TextView getStartBtn,tvSkip;
    private RelativeLayout parentConstraint;
    private CheckBox acceptCB;
    private Context mCon;
    /**
     * Copied from the launching Intent and passed on unchanged to the next screen. proId and
     * proType stay null unless the type is "program".
     */
    private String catId = "", favorite = "", catTitle, aiEnabled = "", workoutType, proId, proType,imgUrl;
    private Integer jalvoNexId;
    private int videoId;
    private boolean isCompleted = false;
    private SharedPreferences sharedPreferences;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_intro_with_tcactivity);
        mCon = this;
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, MODE_PRIVATE);

        Intent mIntent = getIntent();

        acceptCB = findViewById(R.id.tcCheckBox);
        getStartBtn=findViewById(R.id.getStartBtn);
        parentConstraint=findViewById(R.id.parentConstraint);
        imgBack = findViewById(R.id.imgBack);
        tvSkip = findViewById(R.id.tvSkip);

        catId = mIntent.getStringExtra("catId");
        // Defaults to 0 when the extra is missing. The same holds for videoId below.
        jalvoNexId = mIntent.getIntExtra(Constants.JALVONEX_ID,0);
        workoutType = mIntent.getStringExtra(Constants.WORKOUT_TYPE);
        catTitle = mIntent.getStringExtra("catTitle");
        aiEnabled = mIntent.getStringExtra(Constants.AI_ENABLED);
        imgUrl = mIntent.getStringExtra("imgUrl");
        videoId = mIntent.getIntExtra("vid",0);

        // workoutType must be present in the Intent, because equalsIgnoreCase is called on it here
        // and in both click handlers.
        if(workoutType.equalsIgnoreCase("program")) {
            proType = mIntent.getStringExtra("proType");
            proId = mIntent.getStringExtra("proId");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is case-insensitive: "exercise" and "yoga" have their own screens, and
                // any other value opens the chapter screen as a program.
                if (workoutType.equalsIgnoreCase("exercise")) {
                    Intent mIntent = new Intent(mCon, ActivityExerciseDtls.class);
                    mIntent.putExtra("catId", catId);
                    mIntent.putExtra("catTitle", catTitle);
                    mIntent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    mIntent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    mIntent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                    mIntent.putExtra("vid", videoId);
                    mIntent.putExtra("imgUrl", imgUrl);
                    startActivity(mIntent);
                } else if(workoutType.equalsIgnoreCase("yoga")) {
                    Intent mIntent = new Intent(mCon, ActivityYogaDtls.class);
                    mIntent.putExtra("catId", catId);
                    mIntent.putExtra("catTitle", catTitle);
                    mIntent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    mIntent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    mIntent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                    mIntent.putExtra("vid", videoId);
                    mIntent.putExtra("imgUrl", imgUrl);
                    startActivity(mIntent);
                } else {
                    // The program branch always sends "program" as the type and adds proId and
                    // proType, but sends no image URL.
                    Intent mIntent = new Intent(mCon, ActivityChapterization.class);
                    mIntent.putExtra("catId", catId);
                    mIntent.putExtra("catTitle", catTitle);
                    mIntent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    mIntent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    mIntent.putExtra(Constants.WORKOUT_TYPE, "program");
                    mIntent.putExtra("vid", videoId);
                    mIntent.putExtra("proId", proId);
                    mIntent.putExtra("proType", proType);
                    mIntent.putExtra("vid", videoId);
                    startActivity(mIntent);
                }
            }
        });

        // Both the flag and the navigation need the ticked box. An unticked box only shows the
        // Snackbar below.
        getStartBtn.setOnClickListener(view -> {
            if (acceptCB.isChecked()) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // "TC" true is stored in the AI preferences, which ActivityYogaCatList also reads,
                // for its "aiStatus" flag.
                editor.putBoolean("TC", true);
                editor.apply();
                if(workoutType.equalsIgnoreCase("exercise")) {
                    Intent intent = new Intent(mCon, ActivityExerciseDtls.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    // Unlike Skip, which sends a fixed "exercise", this forwards workoutType with
                    // the caller's original casing.
                    intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                    intent.putExtra("imgUrl", imgUrl);
                    intent.putExtra("vid", videoId);
                    startActivity(intent);
                    // Closing the intro means Back from the workout screen does not return to it.
                    finish();
                } else if(workoutType.equalsIgnoreCase("yoga")) {
                    Intent intent = new Intent(mCon, ActivityYogaDtls.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                    intent.putExtra("imgUrl", imgUrl);
                    intent.putExtra("vid", videoId);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(mCon, ActivityChapterization.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
                    intent.putExtra(Constants.AI_ENABLED, aiEnabled);
                    intent.putExtra(Constants.WORKOUT_TYPE, "program");
                    intent.putExtra("vid", videoId);
                    intent.putExtra("proId", proId);
                    intent.putExtra("proType", proType);
                    intent.putExtra("vid", videoId);
                    startActivity(intent);
                    finish();
                }
            } else {
                // The OK action has an empty handler, so tapping it only dismisses the message.
                Snackbar.make(parentConstraint,"Please Accept Terms & Conditions",Snackbar.LENGTH_LONG)
                        .setAction("OK", view1 -> {

                        })
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
