/*
 * Runs the custom controls over a YouTube player and, when a video ends, posts a workout summary
 * before opening a statistics screen. Player callbacks keep the time labels, progress bar and
 * play/pause icon in step. The play/pause button also sends one access-count request on the first
 * play, and the back button asks for confirmation before returning to the exercise or yoga
 * listing. On ENDED, rows from DatabaseHelper.getAiData are reduced to calories, last accuracy and
 * an averaged score, then sent through Retrofit to the exercise or yoga endpoint under a spinner;
 * a successful reply opens WorkoutStaticsActivity with the weekly calorie total.
 */
package com.quarirex.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.utils.TimeUtilities;
import com.quarirex.android.AIDataModel;
import com.quarirex.android.AccessCountRespo;
import com.quarirex.android.ActivityExerciseListing;
import com.quarirex.android.ActivityYogaCatList;
import com.quarirex.android.AiDataListModel;
import com.quarirex.android.R;
import com.quarirex.android.SaveAiDataModel;
import com.quarirex.android.WorkoutStaticsActivity;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomPlayerUiController extends AbstractYouTubePlayerListener implements YouTubePlayerFullScreenListener {

    /**
     * Registered on the player in the constructor; its getState decides whether the play/pause
     * button pauses or plays.
     */
    private final YouTubePlayerTracker playerTracker;
    private final View playerUi;
    private Context context;
    private YouTubePlayerView youTubePlayerView;
    private LinearProgressIndicator linearProgressIndicator;
    private ImageView backImage;
    private boolean fullscreen = false;
    private TextView videoCurrentTimeTextView, videoDurationTextView;
    private ImageView playPauseButton;
    private LinearLayout parentRelative;
    private View panel;
    private YouTubePlayer youTubePlayer;
    private String currentSeconds;
    /**
     * Set only by onVideoDuration; it stays 0 until then, which makes the progress max 0 and sends
     * a time of 0 if the video ends first.
     */
    private float videoDurationSeconds;
    private String videoDuration;
    /**
     * One spinner for the end-of-video upload: shown on ENDED and dismissed on each error, failure
     * or response path of that upload.
     */
    ProgressDialog progress;
    private ArrayList<AIDataModel> downloadList;
    private DatabaseHelper dbHandler;
    private Retrofit retrofit;
    private String workoutType, weeklyCalorie, catTitle;
    private View progressbar;
    /**
     * Set after the first play click so updateCount runs at most once per controller, whether or
     * not that request succeeds.
     */
    private boolean isFirstPlay = false;
    private int VIDEO_ID = 0;

    @SuppressLint("ResourceAsColor")
    public CustomPlayerUiController(Context context, View playerUi, YouTubePlayer youTubePlayer, LinearLayout parentRelative, String workoutType, int videoid, String catTitle) {
        this.playerUi = playerUi;
        this.context = context;
        this.youTubePlayer = youTubePlayer;
        this.parentRelative = parentRelative;
        this.workoutType = workoutType;
        this.VIDEO_ID = videoid;
        this.catTitle = catTitle;
        Log.e("workoutType", "" + workoutType);
        Log.e("VIDEO_IDlast", "" + VIDEO_ID);
        playerTracker = new YouTubePlayerTracker();
        // Adding the tracker here lets it follow player state from before the first click.
        youTubePlayer.addListener(playerTracker);
        progress = new ProgressDialog(context);
        progress.setMessage("Please  wait....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
        initViews(playerUi);
    }


    private void initViews(View playerUi) {
        // The database and Retrofit instances fetched here are used later by the ENDED handler and
        // by updateCount.
        dbHandler = DatabaseHelper.getInstance(context);
        retrofit = RetrofitUtils.getRetrofit(context);
        linearProgressIndicator = playerUi.findViewById(R.id.linearProgressIndicator);
        videoCurrentTimeTextView = playerUi.findViewById(R.id.startTimeTv);
        videoDurationTextView = playerUi.findViewById(R.id.endTimeTv);
        backImage = playerUi.findViewById(R.id.backImage);
        playPauseButton = playerUi.findViewById(R.id.imgPlayPause);
        // Any tracked state other than PLAYING, such as PAUSED, ENDED or BUFFERING, leads to play,
        // and the icon is swapped before the player call.
        playPauseButton.setOnClickListener(v -> {
            if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play_arrow));
                youTubePlayer.pause();
            } else {
                playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                youTubePlayer.play();
                // Count the access only once, on the first play
                if (!isFirstPlay) {
                    updateCount();
                    isFirstPlay = true;
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setMessage("Are you sure you want to close this Player?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Matches "exercise" or "yoga" ignoring case and starts the matching
                        // listing with CLEAR_TOP and NEW_TASK; the yoga branch also finishes the
                        // Activity, and any other type does nothing on Yes.
                        if (workoutType.equalsIgnoreCase("exercise")) {
                            Intent ll = new Intent(context, ActivityExerciseListing.class);
                            ll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(ll);
                        } else if (workoutType.equalsIgnoreCase("yoga")) {
                            Intent ll = new Intent(context, ActivityYogaCatList.class);
                            ll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(ll);
                            ((Activity) context).finish();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // Button colours are set after show because AlertDialog.getButton returns null
                // until the dialog has been created.
                alert.getButton(alert.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                alert.getButton(alert.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }
        });
    }

    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
        linearProgressIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
        // PAUSED and ENDED both reset the icon to play, keeping the button in step with pauses
        // that did not come from it.
        if (state == PlayerConstants.PlayerState.PAUSED) {
            playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play_arrow));
        } else if (state == PlayerConstants.PlayerState.ENDED) {
            playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play_arrow));
            // The stored rows are read, the spinner is shown and the summary is built and posted;
            // the spinner is closed along that path, not here.
            downloadList = dbHandler.getAiData();
            progress.show();
            getSingleDataList(downloadList);
            Log.e("lstsize", "" + downloadList.size());
        }
    }

    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
        currentSeconds = TimeUtilities.formatTime(second);
        videoCurrentTimeTextView.setText("" + currentSeconds);
        // Progress and max are whole seconds truncated from floats, so 12.9 s of a 300.4 s video
        // shows 12 of 300; max is reapplied on every tick.
        linearProgressIndicator.setProgress((int) second);
        linearProgressIndicator.setMax((int) videoDurationSeconds);
        Log.e("curentsecond", "" + currentSeconds);
    }

    /**
     * Reduces the rows to a summary: calories other than "0" are summed, every accuracy is kept
     * but only the last is sent, and scores that are not "0", empty or "nan" in any case are
     * averaged. An empty list makes accuracyList.get(-1) throw, and a non-numeric calorie or score
     * throws NumberFormatException; both land in the catch, which closes the spinner and posts
     * nothing.
     */
    private void getSingleDataList(ArrayList<AIDataModel> downloadList) {
        try {
            ArrayList<String> calorieList = new ArrayList<String>();
            ArrayList<String> accuracyList = new ArrayList<String>();
            ArrayList<String> scoreList = new ArrayList<String>();

            for (int i = 0; i < downloadList.size(); i++) {
                String calorie = downloadList.get(i).getCalories();
                String accuracy = downloadList.get(i).getAccuracy();
                String score = downloadList.get(i).getScore();
                downloadList.get(i).getTime();

                if (!calorie.equals("0")) {
                    calorieList.add(calorie);
                }
                accuracyList.add(accuracy);
                if (!score.equals("0")) {
                    if (!score.isEmpty()) {
                        scoreList.add(score);
                    }
                }
            }
            // The last recorded accuracy is the final one
            String finalAcuracy = accuracyList.get(accuracyList.size() - 1);

            double sumOfCalorie = 0;
            double finalScore = 0;
            int scoreCount = 0;
            for (int i = 0; i < calorieList.size(); i++) {
                double calSum = Double.parseDouble(calorieList.get(i));
                sumOfCalorie = sumOfCalorie + calSum;
            }

            // "####0.00" keeps two decimals, so calories "1.5", "0" and "2.25" skip the "0", sum
            // to 3.75 and give a calSum of 3.75.
            DecimalFormat df = new DecimalFormat("####0.00");
            String formateDouble = df.format(sumOfCalorie);
            double calSum = Double.parseDouble(formateDouble);


            Log.e("scoreList", "" + scoreList.size());
            for (int i = 0; i < scoreList.size(); i++) {

                String checkNull = scoreList.get(i);
                if (!checkNull.isEmpty() && !scoreList.get(i).equalsIgnoreCase("nan")) {
                    double score = Double.parseDouble(scoreList.get(i));
                    Log.e("score", "" + score);
                    finalScore = score + finalScore;
                    scoreCount++;
                }
            }
            // Divides only when a valid score exists, else uses 0; scores "80", "nan" and "90"
            // give (80 + 90) / 2 = 85.00.
            String formate = df.format(scoreCount > 0 ? finalScore / scoreCount : 0);
            double scr = Double.parseDouble(formate);
            System.out.println("finalScore: " + scr);

            Log.e("sumOfCalorie", "" + sumOfCalorie);
            Log.e("calo", "" + calorieList.size());
            Log.e("calsum", "" + sumOfCalorie);
            Log.e("scosum", "" + finalScore);
            Log.e("acc", "" + accuracyList.size());
            Log.e("sco", "" + scoreList.size());

            // The rounded calorie sum is passed both as calSum and as the sumOfCalorie argument,
            // along with the raw float duration.
            postAiData(calorieList, finalAcuracy, scr, calSum, videoDurationSeconds, calSum);

        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
        }
    }

    /**
     * Wraps the summary in AiDataListModel, copies its score, accuracy, duration and calorie list
     * into a JSON object sent as a string, and adds fixed "Normal" and "android" values, the video
     * id as text, the category title and the calorie sum.
     */
    private void postAiData(ArrayList<String> calorieList, String finalAcuracy, double scr, double calSum, float videoDurationSeconds, double sumOfCalorie) {
        AiDataListModel cal = new AiDataListModel(finalAcuracy, calorieList, scr, calSum, videoDurationSeconds, catTitle);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("score", cal.getScoreTotal());
            jsonObject.put("accuracy", cal.getAccuracyTotal());
            jsonObject.put("time", cal.getDuration());
            jsonObject.put("calories", cal.getCalorieList());
        } catch (JSONException e) {
            // Only printed; the request still goes out with the keys put before the failure.
            e.printStackTrace();
        }

        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<SaveAiDataModel> call = null;
        // The workout type picks the endpoint; both take the same arguments.
        if (workoutType.equalsIgnoreCase("exercise")) {
            call = restCallInterface.postAiDataForExcercise(jsonObject.toString(), "Normal", "android", String.valueOf(VIDEO_ID), cal.getTitle(), sumOfCalorie);
        } else if (workoutType.equalsIgnoreCase("yoga")) {
            call = restCallInterface.postAiDataForYoga(jsonObject.toString(), "Normal", "android", String.valueOf(VIDEO_ID), cal.getTitle(), sumOfCalorie);
        }

        // Runs asynchronously; every outcome closes the spinner, and only a successful response
        // with parsable weekly data leaves this screen.
        call.enqueue(new Callback<SaveAiDataModel>() {
            @Override
            public void onResponse(Call<SaveAiDataModel> call, Response<SaveAiDataModel> response) {
                try {
                    if (response.isSuccessful()) {
                        Log.e("onResponse", "" + response.body().getMessage());

                        SaveAiDataModel respo = response.body();
                        DecimalFormat df = new DecimalFormat("####0.00");
                        // A null body, missing weekly data or unparsable number throws here and
                        // ends in the catch below, closing the spinner without navigating; a
                        // weekly value of "1234.567" becomes 1234.57.
                        String formate = df.format(Double.parseDouble(respo.getWeeklyCalorieResponce().getWeeklyCalorie()));
                        double calWeek = Double.parseDouble(formate);
                        Log.e("onResponse1", "" + String.valueOf(response.body()));
                        // Opens the statistics screen with the workout type and the rounded weekly
                        // calories as a double extra, then finishes this Activity.
                        Intent intentNext = new Intent(context, WorkoutStaticsActivity.class);
                        intentNext.putExtra(Constants.WORKOUT_TYPE, workoutType);
                        intentNext.putExtra("weeklyCalorie", calWeek);
                        context.startActivity(intentNext);
                        ((Activity) context).finish();
                        progress.dismiss();
                    } else {
                        progress.dismiss();
                    }
                } catch (Exception e) {
                    Log.e("statusstr", "" + e.getMessage());
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SaveAiDataModel> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progress.dismiss();
            }
        });
    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
        try {
            // Stored for the progress bar max and for the time sent with the upload.
            videoDurationSeconds = duration;
            videoDuration = TimeUtilities.formatTime(duration);
            videoDurationTextView.setText("" + videoDuration);
        } catch (Exception e) {
            Log.e("onVideoDuration", e.getMessage());
        }
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        // Full screen makes the player view fill its parent in both directions; exit restores
        // wrap-content height and keeps full width.
        ViewGroup.LayoutParams params = playerUi.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerUi.setLayoutParams(params);
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        ViewGroup.LayoutParams params = playerUi.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerUi.setLayoutParams(params);
    }

    /**
     * Asks the server to record one access; the result is only logged, and a failure neither
     * changes playback nor resets isFirstPlay, so the request is not retried.
     */
    private void updateCount() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<AccessCountRespo> call = restCallInterface.updateCount();
        call.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                // Retrofit gives a null body for non-2xx responses, so the HTTP code is logged
                // instead.
                Log.e("popo", "===" + (response.body() != null ? response.body().getMessage() : response.code()));
                try {
                    if (response.isSuccessful()) {
                        AccessCountRespo respo = response.body();
                        // A null body or missing count model throws inside the try and is only
                        // logged.
                        if (respo.getStatus()) {
                            int count = respo.getAccessCountModel().getCount();
                            Log.e("statusstr", respo.getAccessCountModel().getMessage() + count);
                        } else {
                            Log.e("statusstr", "" + response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.e("statusstr", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
