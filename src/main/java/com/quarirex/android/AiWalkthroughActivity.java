/*
 * Drives a three-step walkthrough from a single step index. showStep shows the current step's
 * counter, title and text. Next moves forward and the back handler moves backward, and each leaves
 * the screen at its end. The player's view choice is appears only on the last step. setDisplay
 * stores that choice and swaps which option button looks selected. openGetInFrame forwards every
 * extra it received together with the stored choice.
 */
package com.quarirex.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarirex.android.util.Constants;

/**
 * The step between the rotate-phone screen (LandscapeOrientationActivity) and the get-in-frame
 * screen (GetInFrameIllusionActivity): a short walkthrough of how to set up for an AI-tracked
 * workout, whose last step picks the player's view. The extras it is started with are passed on,
 * plus "DP", the view the players read: "OT" shows the trainer only (the camera pane is hidden
 * once the user is in frame), anything else keeps the trainer and the camera side by side.
 */
public class AiWalkthroughActivity extends AppCompatActivity {
    /**
     * These are the two values sent under "DP". setDisplay compares only against DISPLAY_SPLIT, so
     * any other value highlights the trainer-only button.
     */
    public static final String DISPLAY_TRAINER_ONLY = "OT";
    public static final String DISPLAY_SPLIT = "SP";

    /**
     * TITLES and TEXTS are parallel arrays indexed by step. They must have the same length,
     * because showStep reads both at one index but the step count comes from TITLES.length alone.
     */
    private static final int[] TITLES = {R.string.ai_walkthrough_step1_title,
            R.string.ai_walkthrough_step2_title, R.string.ai_walkthrough_step3_title};
    private static final int[] TEXTS = {R.string.ai_walkthrough_step1_text,
            R.string.ai_walkthrough_step2_text, R.string.ai_walkthrough_step3_text};

    /**
     * Two ints are kept, one read under Constants.JALVONEX_ID and one under "vid". Each is
     * forwarded under its own key and defaults to 0 when absent.
     */
    private int VIDEO_ID;
    private int videoId;
    private String catId, catTitle, workoutType, proId, proType, efvdoid;
    /**
     * Starts as split, so skipping before the last step still sends a "DP" value.
     */
    private String display = DISPLAY_SPLIT;
    /**
     * Zero-based index, kept between 0 and TITLES.length - 1 by the Next and back handlers.
     */
    private int step = 0;

    private TextView tvStep, tvTitle, tvDesc, tvNext, tvSkip, tvSplitView, tvTrainerOnly;
    private LinearLayout linLayDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_walkthrough);

        // String extras missing from the intent stay null and are forwarded as null.
        Intent intent = getIntent();
        VIDEO_ID = intent.getIntExtra(Constants.JALVONEX_ID, 0);
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        catId = intent.getStringExtra("catId");
        catTitle = intent.getStringExtra("catTitle");
        videoId = intent.getIntExtra("vid", 0);
        proId = intent.getStringExtra("proId");
        proType = intent.getStringExtra("proType");
        efvdoid = intent.getStringExtra("efvdoid");

        tvStep = findViewById(R.id.tvStep);
        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);
        tvNext = findViewById(R.id.tvNext);
        tvSkip = findViewById(R.id.tvSkip);
        tvSplitView = findViewById(R.id.tvSplitView);
        tvTrainerOnly = findViewById(R.id.tvTrainerOnly);
        linLayDisplay = findViewById(R.id.linLayDisplay);
        ImageView imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Skip leaves from any step. The view options are shown only on the last step, so skipping
        // earlier always sends the split default.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGetInFrame();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three titles, Next advances from 0 to 1 to 2. On step 2 it opens the next
                // screen instead of advancing.
                if (step < TITLES.length - 1) {
                    step++;
                    showStep();
                } else {
                    openGetInFrame();
                }
            }
        });
        tvSplitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDisplay(DISPLAY_SPLIT);
            }
        });
        tvTrainerOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDisplay(DISPLAY_TRAINER_ONLY);
            }
        });

        // Renders step 0 and highlights the split button, so the buttons match the initial display
        // value.
        showStep();
        setDisplay(DISPLAY_SPLIT);
    }

    private void showStep() {
        // The counter is one-based, so step 0 of three reads "1 / 3".
        tvStep.setText((step + 1) + " / " + TITLES.length);
        tvTitle.setText(TITLES[step]);
        tvDesc.setText(TEXTS[step]);
        boolean last = step == TITLES.length - 1;
        // GONE hides the view choice on earlier steps and also frees its space in the layout.
        linLayDisplay.setVisibility(last ? View.VISIBLE : View.GONE);
        tvNext.setText(last ? R.string.ai_get_started : R.string.ai_next);
    }

    private void setDisplay(String value) {
        display = value;
        // The selected option gets the filled background and white text, and the other option gets
        // the secondary background and primary text colour.
        boolean split = DISPLAY_SPLIT.equals(value);
        tvSplitView.setBackgroundResource(split ? R.drawable.bg_button : R.drawable.bg_button_secondary);
        tvTrainerOnly.setBackgroundResource(split ? R.drawable.bg_button_secondary : R.drawable.bg_button);
        tvSplitView.setTextColor(getResources().getColor(split ? R.color.white : R.color.text_primary));
        tvTrainerOnly.setTextColor(getResources().getColor(split ? R.color.text_primary : R.color.white));
    }

    /**
     * This screen is not finished here, so going back from the next screen returns to the step it
     * was left on.
     */
    private void openGetInFrame() {
        Intent intent = new Intent(this, GetInFrameIllusionActivity.class);
        intent.putExtra(Constants.JALVONEX_ID, VIDEO_ID);
        intent.putExtra("catId", catId);
        intent.putExtra("catTitle", catTitle);
        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
        intent.putExtra("vid", videoId);
        intent.putExtra("proId", proId);
        intent.putExtra("proType", proType);
        intent.putExtra("efvdoid", efvdoid);
        intent.putExtra("DP", display);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back arrow also calls this. It moves back one step, and only from step 0 does it
        // leave the screen.
        if (step > 0) {
            step--;
            showStep();
        } else {
            super.onBackPressed();
        }
    }
}
