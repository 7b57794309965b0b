/*
 * Shows one program day by fetching its details from the REST service and filling in the titles,
 * the equipment list, the diet-plan row and the workout list. It also plays an optional overview
 * video through ExoPlayer, with a control overlay that fades in and out and a seek bar updated
 * once a second. The day response supplies CDN token values, which are kept in a shared header map
 * and handed to ExoplayerUtil before both playback and offline download. Download state lives in
 * the local database: checkDownloads reads matching rows to set the icon and two flags. The
 * download button fetches download metadata, caches cue and banner images, inserts a row, then
 * refreshes tokens and starts the download service.
 */
package com.quarirex.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.quarirex.android.adapter.AdapterDayDtls;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.JioCdnTokenResp;
import com.quarirex.android.models.chapterization.MarkAsCompletedResp;
import com.quarirex.android.models.programs.proDayDtls.ProDayDetail;
import com.quarirex.android.models.programs.proDayDtls.ProDayDtlsResp;
import com.quarirex.android.offlineDownloads.DownloadTracker;
import com.quarirex.android.offlineDownloads.ExoplayerDownloadService;
import com.quarirex.android.offlineDownloads.ExoplayerUtil;
import com.quarirex.android.offlineDownloads.OfflineUtils;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as click listener for its own views, as row-click listener for AdapterDayDtls, and as
 * PlaybackPreparer so the player view's retry action calls preparePlayback on the existing player.
 */
public class ActivityProgramDayDtls extends BaseActivity implements View.OnClickListener, AdapterDayDtls.OnClickRowListener, PlaybackPreparer {

    private static final int RECOVERY_REQUEST = 1;
    public static final String VIEW_NAME_HEADER_IMAGE = "detail:header:image";
    private Context mContext;
    private CoordinatorLayout coordinatorLayout;

    /**
     * REQ_WORKOUT and RES_WORKOUT share the value 1, one as request code and one as the result
     * code the workout screen must return for this screen to finish as well. REQ_DOWNLOAD (11)
     * only triggers a download-status refresh when the downloads screen returns.
     */
    public static final int REQ_WORKOUT = 1, RES_WORKOUT = 1, REQ_DOWNLOAD = 11;

    /**
     * Written only by checkDownloads: downloaded is true when a matching row has status Completed,
     * and downloadQueue is true for any matching row, so a finished download sets both.
     */
    private boolean downloadQueue, downloaded;

    private Toolbar toolbar;
    private TextView tvMarkAsComplete, tvClickHere, tvReqEquipment, tvTitle, tvProTitle, tvDietPlanHeader, tvTodayPlan;
    private AppCompatButton btnStartWorkout;
    private RecyclerView rvWorkout, rvRequiredEqui;
    private ImageButton imgDownload;
    private ImageView imgBack, imgOverlay, imgOverlay1, imgPlayPause, imgPlayPausePreview, imgVideoPreview;
    private Retrofit retrofit;
    /**
     * The empty defaults are replaced in onCreate by intent extras (catId, proId, isComplete, and
     * diet_pdf or pricingType when present) and later by fields of the day-details response
     * (title, proName, overviewAndroidCDNUrl, strBannerImg, subsciptionStatus).
     */
    private String catId = "",
            diet_pdf = "",
            pricingType = "",
            proId = "",
            isComplete = "0",
            TAG = "ActivityProgramDayDtlsT",
            url = "",
            videoId = "",
            overviewAndroidCDNUrl = "",
            strBannerImg = "",
            subsciptionStatus = "",
            proName = "";
    /**
     * Day number from the response as text, used for the start button label, the diet-plan extra
     * and the inserted download row.
     */
    private String proDay = "";
    private ProgressDialog progressDialog;
    private LinearLayoutManager managerWorkout, managerRequiredEqui;
    private ProgressBar progress_bar;
    private FrameLayout frmContainer, frmOverLay, frmPreview, frmMarkAsComplete;
    private ImageView imgRepeat, imgForword, imgBackword, imgOriatation;
    DatabaseHelper databaseHelper;
    /**
     * Rows of type "programs" read most recently by checkDownloads.
     */
    ArrayList<HashMap<String, String>> listDownloads;
    /**
     * Taken from the intent with a default of 0 and passed unchanged to the workout and diet-plan
     * screens.
     */
    private int duration;


    /**
     * Display size in pixels captured once in onCreate and used as the minimum width of the player
     * containers.
     */
    private int width, height;
    /**
     * Starts false, so the first tap on the orientation button takes the else branch and requests
     * portrait; each later tap alternates.
     */
    private boolean isPotrait;
    private AppBarLayout appBar;
    private DisplayMetrics dm;
    private SeekBar seekBar;
    private TableRow tblDietPlan;
    private ConstraintLayout consPrevVideo;
    private VideoView videoView;


    /**
     * Copies the player position in milliseconds into the seek bar and posts itself again after
     * 1000 ms only while the player is playing. Once playback pauses or ends the chain stops, so
     * setPlayerReady and the play button must post it again to resume updates.
     */
    private Runnable onEverySecond = new Runnable() {

        @Override
        public void run() {

            if (seekBar != null && player != null) {
                seekBar.setProgress((int) player.getCurrentPosition());
            }

            if (player != null && player.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }

        }
    };
    private String title = "";
    /**
     * Elapsed-realtime value of the last click onClick accepted; it drives the one-second debounce
     * shared by every button on this screen.
     */
    private long mLastClickTime = 0;
    private String programSubCategory = "";

    private OfflineUtils offlineUtils;
    /**
     * Null until initializePlayer builds it and again after releasePlayer.
     */
    SimpleExoPlayer player;
    /**
     * Holds the single overview item built by createMediaItems; it is reused when an existing
     * player is restarted.
     */
    private List<MediaItem> mediaItems;
    private boolean isBuffering = false;
    PlayerView playerView;
    private DataSource.Factory dataSourceFactory;
    /**
     * CDN token values, filled first from the day-details response and refreshed by the token
     * request before a download; they are copied into headers each time they change.
     */
    private String jct = "", pxe = "", st = "";
    private String androidCdnUrl = "";
    /**
     * One map reused for every request header set: it is cleared and refilled with User-Agent plus
     * the three tokens, then handed to ExoplayerUtil.setHeader before a data source or download
     * tracker is obtained.
     */
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * Program name and day title joined by a space, so "Yoga" and "Day 1" give "Yoga Day 1".
     */
    private String downloadTitle = "";
    private DownloadTracker downloadTracker;


    /**
     * Finds the views, reads the intent extras and starts the day-details request. The request is
     * enqueued only after the views it fills have been looked up, and the click listeners are
     * attached afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_day_dtls);

        mContext = ActivityProgramDayDtls.this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        offlineUtils = new OfflineUtils(mContext);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Lets the window lay out within the whole screen on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        progressDialog = new ProgressDialog(this);
        // Shared database instance; checkDownloads and the download button read download rows
        // through it.
        databaseHelper = DatabaseHelper.getInstance(mContext);
        tvMarkAsComplete = (TextView) findViewById(R.id.tvMarkAsComplete);
        tvClickHere = (TextView) findViewById(R.id.tvClickHere);
        btnStartWorkout = (AppCompatButton) findViewById(R.id.btnStartWorkout);
        rvWorkout = (RecyclerView) findViewById(R.id.rvWorkout);
        rvWorkout.setHasFixedSize(true);
        managerWorkout = new LinearLayoutManager(mContext);
        rvWorkout.setLayoutManager(managerWorkout);

        rvRequiredEqui = (RecyclerView) findViewById(R.id.rvRequiredEqui);
        rvRequiredEqui.setHasFixedSize(true);
        managerRequiredEqui = new LinearLayoutManager(mContext);
        rvRequiredEqui.setLayoutManager(managerRequiredEqui);

        imgDownload = (ImageButton) findViewById(R.id.imgDownload);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvProTitle = (TextView) findViewById(R.id.tvProTitle);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvReqEquipment = (TextView) findViewById(R.id.tvReqEquipment);
        tvDietPlanHeader = (TextView) findViewById(R.id.tvDietPlanHeader);
        tblDietPlan = (TableRow) findViewById(R.id.tblDietPlan);
        consPrevVideo = (ConstraintLayout) findViewById(R.id.consPrevVideo);
        // Removes the seek bar's default padding so the track draws to the edges of its view.
        seekBar.setPadding(0, 0, 0, 0);

        frmPreview = (FrameLayout) findViewById(R.id.frmPreview);
        imgPlayPausePreview = (ImageView) findViewById(R.id.imgPlayPausePreview);
        imgVideoPreview = (ImageView) findViewById(R.id.imgVideoPreview);
        tvTodayPlan = (TextView) findViewById(R.id.tvTodayPlan);
        frmMarkAsComplete = (FrameLayout) findViewById(R.id.frmMarkAsComplete);


        // Toggles the toolbar title and back-arrow style as the app bar collapses and expands.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks that the total scroll range has not been read; it is read once on the
                // first callback and cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // With a range of 300, an offset of -300 sums to 0, so the bar is fully collapsed:
                // the title shows in black with the dark arrow. Any other offset hides the title
                // and uses the white arrow, but only once, because isShow turns false until the
                // bar collapses again.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(Color.BLACK);
                    imgBack.setImageResource(R.mipmap.ic_back_arrow);
                } else if (isShow) {
                    isShow = false;
                    tvTitle.setVisibility(View.INVISIBLE);
                    imgBack.setImageResource(R.drawable.ic_back_arrow_w);
                }
            }
        });

        Intent intent = getIntent();
        catId = intent.getStringExtra("catId");
        proId = intent.getStringExtra("proId");
        isComplete = intent.getStringExtra("isComplete");
        duration = intent.getIntExtra("duration", 0);
        // The hasExtra checks keep the empty-string defaults instead of the null that
        // getStringExtra returns for a missing key.
        if (intent.hasExtra("diet_pdf")) {
            diet_pdf = intent.getStringExtra("diet_pdf");
        }
        if (intent.hasExtra("pricingType")) {
            pricingType = intent.getStringExtra("pricingType");
        }

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        frmContainer = (FrameLayout) findViewById(R.id.frmContainer);
        imgOverlay1 = (ImageView) findViewById(R.id.imgOverlay1);
        imgOverlay = (ImageView) findViewById(R.id.imgOverlay);
        imgBackword = (ImageView) findViewById(R.id.imgBackword);
        imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
        imgForword = (ImageView) findViewById(R.id.imgForword);
        imgRepeat = (ImageView) findViewById(R.id.imgRepeat);
        imgOriatation = (ImageView) findViewById(R.id.imgOriatation);

        dm = new DisplayMetrics();
        ActivityProgramDayDtls.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        frmContainer.setMinimumWidth(width);
        // Gives the player area a 200-pixel floor before any video size is known.
        frmContainer.setMinimumHeight(200);
        frmOverLay = (FrameLayout) findViewById(R.id.frmOverlay);
        // Spinner shown and container taps disabled until the player reaches READY; setPlayerReady
        // reverses both.
        progress_bar.setVisibility(View.VISIBLE);
        frmContainer.setEnabled(false);

        playerView = findViewById(R.id.exoPlayer);
        playerView.setMinimumWidth(width);
        playerView.setMinimumHeight(200);


        // Supplies the text PlayerView shows on a playback error; see PlayerErrorMessageProvider.
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        // Skip, orientation and repeat controls start hidden; the orientation handler in onClick
        // is reached only if the button is made visible.
        imgBackword.setVisibility(View.GONE);
        imgForword.setVisibility(View.GONE);
        imgOriatation.setVisibility(View.GONE);
        imgRepeat.setVisibility(View.GONE);
        // When offline, only a toast is shown and the request is never retried from this screen.
        if (isOnline(mContext)) {
            getProDayDtls();
        } else {
            Toast.makeText(mContext, "Internet is not availble...", Toast.LENGTH_SHORT).show();
        }
        imgBack.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        btnStartWorkout.setOnClickListener(this);
        tvMarkAsComplete.setOnClickListener(this);
        tvClickHere.setOnClickListener(this);
        imgOriatation.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgPlayPausePreview.setOnClickListener(this);


        // A day already marked complete hides the Mark as complete action.
        if (isComplete.equals("1")) {
            tvMarkAsComplete.setVisibility(View.GONE);
        } else {
            tvMarkAsComplete.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // isAddedToDownload is set by getVideoUrl after a row is inserted, so the icon is
        // refreshed from the database once on return and the flag is then cleared.
        if (isAddedToDownload) {
            checkDownloads();
            isAddedToDownload = false;
        }
    }

    /**
     * Runs on every transition to READY: it clears the loading UI, sets the seek bar maximum to
     * the duration in milliseconds and restarts the once-a-second position updates.
     */
    private void setPlayerReady() {
        progress_bar.setVisibility(View.INVISIBLE);
        frmContainer.setEnabled(true);
        imgOverlay1.setVisibility(View.INVISIBLE);
        seekBar.setMax((int) player.getDuration());
        seekBar.postDelayed(onEverySecond, 1000);
    }

    /**
     * Only swaps the icon to play; the player itself stays in the ended state.
     */
    private void setPlaybackComplete() {
        imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
    }

    /**
     * Nulling the field makes the next initializePlayer build a new player instead of reusing the
     * released one.
     */
    private void releasePlayer() {
        if (player != null) {

            player.release();
            player = null;
        }
    }

    /**
     * Called by PlayerView's retry action; it re-prepares the current player with the media items
     * already set.
     */
    @Override
    public void preparePlayback() {
        player.prepare();
    }

    /**
     * Keeps the display awake while buffering or playing; the listener turns it off on ENDED and
     * IDLE.
     */
    public void setKeepScreenOn(boolean enable) {
        if (playerView != null) {
            playerView.setKeepScreenOn(enable);
        }
    }

    /**
     * Requests the day details for catId and proId together with the shared date and time
     * constants and the "app" marker. A successful body with status "true" fills every section of
     * the screen, a 401 logs the user out, and other failures hide the content. The loading dialog
     * is dismissed after every response branch because the hide call sits after the whole if
     * chain.
     */
    private void getProDayDtls() {
        showProgressDialog("Awesome, loading your plan");
        final RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<ProDayDtlsResp> mService = restCallInterface.getProDayDtls(catId, Constants.strDate, Constants.strTime,
                "app", proId);
        mService.enqueue(new Callback<ProDayDtlsResp>() {
            @Override
            public void onResponse(Call<ProDayDtlsResp> call, Response<ProDayDtlsResp> response) {
                if (response.isSuccessful()) {
                    showData(true);
                    // A missing subscription status is stored as "" so later string comparisons
                    // cannot meet null.
                    subsciptionStatus = response.body().getSubscriptionStatus();
                    if (subsciptionStatus == null) {
                        subsciptionStatus = "";
                    }
                    // Comparing toString() with "true" accepts the status whether the model holds
                    // it as a Boolean or as a String.
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getProDayDtlsInfo() != null) {
                        LogUtils.LOGD("DietPlan", "" + response.body().getProDayDtlsInfo().getDay());

                        title = response.body().getProDayDtlsInfo().getTitle();
                        proName = response.body().getProDayDtlsInfo().getProgram_title();
                        programSubCategory = response.body().getProDayDtlsInfo().getProgramSubCategory();
                        // Takes the three token values from the response's CDN object; appending
                        // "" turns a numeric or null pxe into text, so a null becomes "null".
                        jct = response.body().getProDayDtlsInfo().getJioCdnObject().getJct();
                        pxe = response.body().getProDayDtlsInfo().getJioCdnObject().getPxe() + "";
                        st = response.body().getProDayDtlsInfo().getJioCdnObject().getSt();
                        // Clearing first keeps values from an earlier request out of the header
                        // set.
                        if (headers != null && headers.size() > 0) {
                            headers.clear();
                        }
                        headers.put("User-Agent", "com.quarirex.android");
                        headers.put("jct", jct);
                        headers.put("pxe", pxe);
                        headers.put("st", st);
                        androidCdnUrl = response.body().getProDayDtlsInfo().getAndroidCdnUrl();

                        tvTitle.setText(proName);
                        tvProTitle.setText(title);
                        downloadTitle = proName + " " + title;
                        proDay = response.body().getProDayDtlsInfo().getDay() + "";

                        // Records a view event for this category, program name and day.
                        new BranchUtils(mContext).logBranchEventViewItemDayDetails(catId, proName, "program", proDay);
                        btnStartWorkout.setText("Start Day " + proDay);
                        // Runs here so the download icon reflects the database now that catId and
                        // proId are known.
                        checkDownloads();

                        // Diet-plan URLs are kept in static Constants fields and null is
                        // normalised to "" so the isEmpty checks below cannot throw.
                        Constants.vegUrl = response.body().getProDayDtlsInfo().getDietPlanVeg();

                        if (Constants.vegUrl == null) {
                            Constants.vegUrl = "";
                        }

                        Constants.nonVegUrl = response.body().getProDayDtlsInfo().getDietPlanNonVeg();
                        if (Constants.nonVegUrl == null) {
                            Constants.nonVegUrl = "";
                        }

                        // The diet-plan header and row are shown when at least one of the two URLs
                        // is non-empty.
                        if (Constants.vegUrl.isEmpty() && Constants.nonVegUrl.isEmpty()) {
                            tvDietPlanHeader.setVisibility(View.GONE);
                            tblDietPlan.setVisibility(View.GONE);
                        } else {
                            tvDietPlanHeader.setVisibility(View.VISIBLE);
                            tblDietPlan.setVisibility(View.VISIBLE);
                        }

                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int screenHeight = displaymetrics.heightPixels;
                        int screenWidth = displaymetrics.widthPixels;
                        float density = Resources.getSystem().getDisplayMetrics().density;

                        // Appending "" turns a null image URL into the text "null".
                        strBannerImg = response.body().getProDayDtlsInfo().getDownload_image_url() + "";

                        ArrayList<String> arrReqEqui = (ArrayList<String>) response.body().getProDayDtlsInfo().getRequiredEquipments();

                        // The equipment header and list appear only when the response has at least
                        // one item.
                        if (arrReqEqui != null && arrReqEqui.size() > 0) {
                            tvReqEquipment.setVisibility(View.VISIBLE);
                            rvRequiredEqui.setVisibility(View.VISIBLE);
                            AdapterRequiredEqui adapterRequiredEqui = new AdapterRequiredEqui(mContext, arrReqEqui);
                            rvRequiredEqui.setAdapter(adapterRequiredEqui);
                        } else {
                            tvReqEquipment.setVisibility(View.GONE);
                            rvRequiredEqui.setVisibility(View.GONE);
                        }

                        // showData(true) has already made the preview section visible; these
                        // branches settle its final visibility and build the player only for a
                        // non-null, non-empty overview URL.
                        overviewAndroidCDNUrl = response.body().getProDayDtlsInfo().getDayOverviewAndroidCdnUrl();

                        if (overviewAndroidCDNUrl != null) {
                            if (!overviewAndroidCDNUrl.equals("")) {
                                consPrevVideo.setVisibility(View.VISIBLE);
                                downloadOverviewThumbnailImage();
                                setVideoView();
                            } else {
                                consPrevVideo.setVisibility(View.GONE);
                            }
                        } else {
                            consPrevVideo.setVisibility(View.GONE);
                        }

                        // Row clicks from the workout list come back to onRowClick through the
                        // listener set below.
                        ArrayList<ProDayDetail> arrWorkout = (ArrayList<ProDayDetail>) response.body().getProDayDtlsInfo().getProDayDetails();
                        AdapterDayDtls adapterDayDtls = new AdapterDayDtls(mContext, arrWorkout);
                        adapterDayDtls.setOnRowClickListener(ActivityProgramDayDtls.this);
                        rvWorkout.setAdapter(adapterDayDtls);

                    } else {

                        // A successful HTTP response whose status is not "true" shows the server's
                        // message.
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    logoutUser();
                } else {
                    hideProgressDialog();
                    showData(false);
                    // Server errors (5xx) show no message
                    if (response.code() != 500 && response.code() != 501 && response.code() != 502
                            && response.code() != 503 && response.code() != 504) {
                        try {
                            // Non-5xx error bodies are expected to be JSON with a "message" field;
                            // a parse failure is only logged.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ProDayDtlsResp> call, Throwable t) {
                hideProgressDialog();
                showData(false);
                hideProgress();

                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the banner image URL into the video preview thumbnail.
     */
    public void downloadOverviewThumbnailImage() {
        String otherImgUrl = strBannerImg;
        String imgNameOther = getImageToken(otherImgUrl);

        new GlideUtils().loadGlideImageSmall(mContext, imgVideoPreview, otherImgUrl);
    }


    /**
     * Builds the player, then makes taps on the video container toggle the control overlay with
     * 500 ms alpha fades.
     */
    private void setVideoView() {

        initializePlayer();
        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                    frmOverLay
                            .animate()
                            .alpha(0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Set to INVISIBLE only after the fade ends so the overlay
                                    // keeps its layout space and fades smoothly.
                                    frmOverLay.setVisibility(View.INVISIBLE);
                                }
                            });
                } else {
                    // The view must be visible before alpha can animate back to 1. Clearing the
                    // listener keeps the earlier fade-out's end callback off this fade-in, which
                    // would otherwise hide the overlay when it finishes.
                    frmOverLay.setVisibility(View.VISIBLE);
                    frmOverLay
                            .animate()
                            .alpha(1f)
                            .setDuration(500)
                            .setListener(null);

                    // Schedules the automatic fade-out three seconds after the overlay is shown.
                    closeOverlay();
                }
            }
        });
    }

    /**
     * Headers go to ExoplayerUtil before the data source factory is obtained. With no player, one
     * is built around the overview item, starts playing as soon as it is ready and uses this
     * activity for retries. An existing player is rewound to 0 and resumed. In both paths the
     * items are set and prepared, and true is returned.
     */
    protected boolean initializePlayer() {
        LogUtils.LOGD("Downloader", "initializePlayer");
        ExoplayerUtil.setHeader(headers);
        dataSourceFactory = ExoplayerUtil.getDataSourceFactory(this);
        if (player == null) {
            mediaItems = createMediaItems();
            LogUtils.LOGD("Downloader init", "mediaItem :" + mediaItems.toString());
            // createMediaItems below always adds exactly one item, so this early return is not
            // reached through it.
            if (mediaItems.isEmpty()) {
                return false;
            }

            RenderersFactory renderersFactory = ExoplayerUtil.buildRenderersFactory(this, false);
            DefaultMediaSourceFactory defaultMediaSourceFactory =
                    new DefaultMediaSourceFactory(dataSourceFactory)
                            .setAdViewProvider(playerView);
            player =
                    new SimpleExoPlayer.Builder(this, renderersFactory)
                            .setMediaSourceFactory(defaultMediaSourceFactory)
                            .build();
            player.addListener(new PlayerEventListener());
            // Passing true lets the player manage audio focus for these attributes.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            // Playback starts automatically once preparation finishes.
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
        } else {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
        }
        LogUtils.LOGD("Downloader", mediaItems.get(0).playbackProperties.uri + "");
        player.setMediaItems(mediaItems);
        player.prepare();
        return true;
    }

    /**
     * Builds the overview item from overviewAndroidCDNUrl, checking the shared download tracker
     * for an offline copy.
     */
    private List<MediaItem> createMediaItems() {

        return createMediaItems(overviewAndroidCDNUrl, ExoplayerUtil.getDownloadTracker(this));
    }

    /**
     * When the tracker holds a download request for the item's URI, the item is rebuilt with that
     * request's id, URI, cache key, MIME type, stream keys and DRM key set so playback reads the
     * downloaded content; otherwise the streaming item is used. The list always holds exactly one
     * item.
     */
    private List<MediaItem> createMediaItems(String uri, DownloadTracker downloadTracker) {
        List<MediaItem> result = new ArrayList<>();

        MediaItem mediaItem = createPlaylist("Title", uri);

        // checkNotNull throws if playbackProperties is missing; it is present here because
        // createPlaylist always sets a URI.
        DownloadRequest downloadRequest =
                downloadTracker.getDownloadRequest(Assertions.checkNotNull(mediaItem.playbackProperties).uri);
        if (downloadRequest != null) {
            MediaItem.Builder builder = mediaItem.buildUpon();
            builder
                    .setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys)
                    .setDrmKeySetId(downloadRequest.keySetId);
            result.add(builder.build());
        } else {
            result.add(mediaItem);
        }
        return result;
    }


    /**
     * Infers the stream type from the URI, so a ".m3u8" path maps to the HLS MIME type; for a type
     * that is not adaptive the lookup gives null and no explicit MIME type is applied.
     */
    public MediaItem createPlaylist(String title, String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        MediaItem.Builder builder = new MediaItem.Builder();
        int contentType = Util.inferContentType(uri, null);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(contentType);
        builder
                .setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .setMimeType(mimeType);
        return builder.build();
    }

    /**
     * Three seconds after the overlay appears, fades it out if it is still visible; a tap that
     * already hid it makes this a no-op.
     */
    private void closeOverlay() {
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (frmOverLay.getVisibility() == View.VISIBLE) {
                            frmOverLay
                                    .animate()
                                    .alpha(0f)
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            frmOverLay.setVisibility(View.INVISIBLE);
                                        }
                                    });

                        }
                    }
                },
                3000);
    }

    @Override
    public void onClick(View v) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            // Example: clicks at 10,000 ms and 10,400 ms elapsed differ by 400, so the second is
            // ignored on any button.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgPlayPause:
                // Toggles playback and the icon; resuming also posts the position updater again
                // because it stops itself while paused.
                if (player.isPlaying()) {
                    imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                    player.setPlayWhenReady(false);
                } else {
                    imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
                    player.setPlayWhenReady(true);
                    seekBar.postDelayed(onEverySecond, 1000);
                }
                break;


            // Launches the workout for this day; a RES_WORKOUT result is handled in
            // onActivityResult.
            case R.id.btnStartWorkout:
                Intent intent = new Intent(mContext, ActivityChapterization.class);
                intent.putExtra("catId", catId);
                intent.putExtra("proId", proId);
                intent.putExtra("proType", "mdp");
                intent.putExtra("title", title);
                intent.putExtra("proName", proName);
                // The completion flag is sent under the key "isCompleted".
                intent.putExtra("isCompleted", isComplete);
                intent.putExtra("duration", duration);

                startActivityForResult(intent, REQ_WORKOUT);
                break;

            // Marks the day complete only when online.
            case R.id.tvMarkAsComplete:
                if (isOnline(mContext)) {
                    setMarkAsComplete();
                } else {
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }

                break;

            // Opens the diet plan with the program name, day and subcategory from the response.
            case R.id.tvClickHere:
                Intent intent1 = new Intent(mContext, ActivityDietPlan.class);
                intent1.putExtra("catId", catId);
                intent1.putExtra("diet_pdf", diet_pdf);
                intent1.putExtra("pricingType", pricingType);
                intent1.putExtra("dietPlanTitle", proName);
                intent1.putExtra("dietPlanDay", proDay);

                intent1.putExtra("proType", "mdp");
                intent1.putExtra("subCategory", programSubCategory);
                intent1.putExtra("duration", duration);
                startActivity(intent1);
                break;

            case R.id.imgOriatation:
                if (isPotrait) {
                    isPotrait = false;
                    ActivityProgramDayDtls.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isPotrait = true;
                    ActivityProgramDayDtls.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            // Re-reads download state first. A finished download opens the downloads screen, a
            // queued one shows a toast, and otherwise a user without account status is sent to the
            // account screen instead of starting a download.
            case R.id.imgDownload:
                checkDownloads();
                if (downloaded) {
                    Intent intent2 = new Intent(this, ActivityDownloads.class);

                    ActivityProgramDayDtls.this.startActivityForResult(intent2, REQ_DOWNLOAD);

                } else if (downloadQueue) {
                    Toast.makeText(mContext, "Video already added to downloads", Toast.LENGTH_SHORT).show();
                } else {
                    if (databaseHelper.getUserStatus().isEmpty()) {
                        Intent i = new Intent(mContext, ActivityMyAccountWL.class);
                        mContext.startActivity(i);
                    } else {

                        if (isOnline(mContext)) {
                            getDownloadData();
                        } else {
                            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;

            // Hides the preview image, shows the player container and resumes playback if a player
            // exists.
            case R.id.imgPlayPausePreview:
                frmPreview.setVisibility(View.GONE);
                frmContainer.setVisibility(View.VISIBLE);
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Sends the completion request for catId and proId. On success it opens the success screen and
     * finishes this one. FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target to the
     * success screen, so any result it sets reaches the caller.
     */
    private void setMarkAsComplete() {
        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<MarkAsCompletedResp> mService = restCallInterface.getMarkAsComplete(catId, proId, null);
        mService.enqueue(new Callback<MarkAsCompletedResp>() {
            @Override
            public void onResponse(Call<MarkAsCompletedResp> call, Response<MarkAsCompletedResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true")
                            && response.body().getMarkAsCompletedInfo() != null) {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent2 = new Intent(mContext, ActivitySuccess.class);
                        intent2.putExtra("catId", catId);
                        intent2.putExtra("proId", proId);
                        intent2.putExtra("proType", "MDP");

                        intent2.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(intent2);
                        finish();
                    } else {

                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    logoutUser();
                } else if (response.code() != 500 && response.code() != 501 && response.code() != 502
                        && response.code() != 503 && response.code() != 504) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MarkAsCompletedResp> call, Throwable t) {
                hideProgress();

                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Requests download metadata for proId with type "mdp". The row is inserted and the token
     * request started by getVideoUrl before the cue images are collected, so a later JSON error
     * still leaves the download queued. Cue images and the banner are then cached on disk.
     */
    private void getDownloadData() {
        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<JsonObject> mService = restCallInterface.getDownloadData(proId, "mdp", "a");
        mService.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        // Gson's JsonObject is turned back into text and parsed as org.json; on
                        // failure jsonObject stays null.
                        jsonObject = new JSONObject(response.body() + "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Start time is now and expiry is seven days later, both formatted as
                    // day-month-year hour:minute and stored with the download row.
                    Date dateStart = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    String strDateStart = simpleDateFormat.format(dateStart);

                    Calendar c = GregorianCalendar.getInstance();
                    c.setTime(new Date());
                    c.add(Calendar.DAY_OF_MONTH, 7);

                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    String newDate = df.format(c.getTime());
                    // The whole response JSON text is passed on to getVideoUrl and stored in the
                    // inserted download row.
                    String dummyUrl = jsonObject.toString();
                    try {


                        JSONObject jobj = (JSONObject) jsonObject.get("data");

                        String program_id = jobj.getString("program_id");
                        String id = jobj.getString("id");
                        String workout_video_id = jobj.getString("workout_video_id");
                        getVideoUrl(workout_video_id, program_id, id, dummyUrl, strDateStart, newDate);

                        JSONArray chapterization_details = jobj.getJSONArray("chapterization_details");

                        Log.e("JArray :- ", "" + chapterization_details);

                        // Gathers the cp_image URL of every cue in every chapter, in order.
                        ArrayList<String> arrList_CpImage = new ArrayList<String>();
                        for (int i = 0; i < chapterization_details.length(); i++) {
                            JSONObject jobj_cue_details = chapterization_details.getJSONObject(i);
                            JSONArray jArrayCueDetails = jobj_cue_details.getJSONArray("cue_details");

                            for (int j = 0; j < jArrayCueDetails.length(); j++) {
                                JSONObject jObjCueList = (JSONObject) jArrayCueDetails.get(j);

                                String cp_image_url = jObjCueList.get("cp_image").toString();
                                arrList_CpImage.add(cp_image_url);
                            }
                        }

                        // Each cue image is fetched in the background and saved as its last path
                        // segment plus "_other.jpeg"; these are fetched again on every download
                        // request.
                        for (int i = 0; i < arrList_CpImage.size(); i++) {
                            String otherImgUrl = arrList_CpImage.get(i);
                            String imgNameOther = getImageToken(arrList_CpImage.get(i));

                            new DownloadShowImage().execute(otherImgUrl, imgNameOther);
                        }

                        String otherImgUrl1 = strBannerImg;
                        String imgNameOther1 = getImageToken(strBannerImg);
                        File file = new File(getFilesDir() + "/show_image"
                                , imgNameOther1 + "_other.jpeg");
                        if (!file.exists()) {
                            new DownloadShowImage().execute(otherImgUrl1, imgNameOther1);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() != 500 && response.code() != 501 && response.code() != 502
                        && response.code() != 503 && response.code() != 504) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks "programs" rows for a match: the catId argument, which receives program_id, must
     * equal the row's id, and the id argument must equal its mdpId. A match shows a toast.
     * Otherwise, when online, a row is inserted with status "running", type "programs" and "MDP",
     * the resume flag is set, and fresh CDN tokens are requested to start the download.
     */
    private void getVideoUrl(String videoId, String catId, String id, String dummyUrl, String strDateStart, String newDate) {
        ArrayList<HashMap<String, String>> listDownloads;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);

        listDownloads = databaseHelper.getDownloadData("ALL");
        listDownloads = databaseHelper.getDownloadData("programs");
        String strVideoAdded = "0";
        for (int i = 0; i < listDownloads.size(); i++) {

            String id1 = listDownloads.get(i).get("mdpId");
            String strCatId = listDownloads.get(i).get("id");

            if (catId.equals(strCatId) && id.equals(id1)) {
                strVideoAdded = "1";
                break;
            }
        }

        if (strVideoAdded.equals("1")) {
            Toast.makeText(mContext, "Video already added to downloads...", Toast.LENGTH_SHORT).show();
        } else {
            if (isOnline(mContext)) {
                databaseHelper.insertDownloadData(id, catId, proName, "", dummyUrl, "running", strDateStart, newDate, "", androidCdnUrl, strBannerImg, "programs", proDay, "MDP", "", "Active");
                // Makes onResume refresh the download icon once the user returns to this screen.
                isAddedToDownload = true;
                LogUtils.LOGD("Downloader", "proId :" + catId);
                getJioCDNToken();
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }

        }


    }


    /**
     * Applies the current headers, then starts the download service only when it is not already
     * running. On newer Android a plain start can throw IllegalStateException when the app is in
     * the background, so a foreground start is used instead. Finally it queues the download under
     * downloadTitle and offers a snackbar link to the downloads screen.
     */
    private void downloadProgram() {

        ExoplayerUtil.setHeader(headers);
        downloadTracker = ExoplayerUtil.getDownloadTracker(mContext);
        if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
            try {
                DownloadService.start(mContext, ExoplayerDownloadService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
            }
        }

        offlineUtils.createPlaylist(downloadTitle, androidCdnUrl);
        offlineUtils.onDownloadButtonClicked(downloadTracker);
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "Download started...", Snackbar.LENGTH_LONG)
                .setAction("View...", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ActivityDownloads.class);
                        ActivityProgramDayDtls.this.startActivityForResult(intent, REQ_DOWNLOAD);
                    }
                });

        snackbar.setActionTextColor(Color.parseColor("#6a71e6"));

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Fetches fresh CDN tokens, rebuilds the header map and hands it to ExoplayerUtil before
     * taking the download tracker, so the download requests carry the new values. It then starts
     * the download service, queues androidCdnUrl with an empty title and shows a snackbar. A
     * non-success response or a failure only hides the progress indicator.
     */
    private void getJioCDNToken() {
        showProgress(mContext);
        final RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<JioCdnTokenResp> mService = restCallInterface.getJctPxeSt();
        mService.enqueue(new Callback<JioCdnTokenResp>() {
            @Override
            public void onResponse(Call<JioCdnTokenResp> call, Response<JioCdnTokenResp> response) {
                hideProgress();
                if (response.isSuccessful()) {

                    LogUtils.LOGD(TAG, "JioCdn token received");
                    JioCdnTokenResp.JioCdn items = response.body().getData().getJioCdn();
                    jct = items.getJct();
                    pxe = items.getPxe() + "";
                    st = items.getSt();
                    if (headers != null && headers.size() > 0) {
                        headers.clear();
                    }
                    headers.put("User-Agent", "com.quarirex.android");
                    headers.put("jct", jct);
                    headers.put("pxe", pxe);
                    headers.put("st", st);
                    LogUtils.LOGD("Downloader Headers", headers.keySet().toString());
                    LogUtils.LOGD("Downloader", "title :" + title + " url" + androidCdnUrl);

                    ExoplayerUtil.setHeader(headers);
                    downloadTracker = ExoplayerUtil.getDownloadTracker(mContext);
                    try {
                        // Unlike downloadProgram, the service is started here without checking
                        // whether it is already running.
                        DownloadService.start(mContext, ExoplayerDownloadService.class);
                    } catch (IllegalStateException e) {
                        DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
                    }

                    OfflineUtils offlineUtils = new OfflineUtils(mContext);
                    offlineUtils.createPlaylist("", androidCdnUrl);
                    offlineUtils.onDownloadButtonClicked(downloadTracker);
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, "Download started...", Snackbar.LENGTH_LONG)
                            .setAction("View...", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityDownloads.class);
                                    ActivityProgramDayDtls.this.startActivityForResult(intent, REQ_DOWNLOAD);
                                }
                            });

                    snackbar.setActionTextColor(Color.parseColor("#6a71e6"));

                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();


                }
            }

            @Override
            public void onFailure(Call<JioCdnTokenResp> call, Throwable t) {
                hideProgress();
            }
        });
    }


    /**
     * Compares class names against the running-service list; on recent Android versions that list
     * holds only the calling app's own services.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the image URL as the first argument and the file-name token as the second. The bitmap
     * is decoded off the main thread and saved in onPostExecute; a failed fetch yields null, which
     * saveShowImage skips, so nothing is written.
     */
    private class DownloadShowImage extends AsyncTask<String, Void, Bitmap> {
        String download_imgname = "";

        private Bitmap downloadImageBitmap(String sImage, String download_imgname) {

            Bitmap bitmap = null;
            try {
                InputStream in = new URL(sImage).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            download_imgname = urls[1];
            String url = urls[0];

            return downloadImageBitmap(url, download_imgname);
        }

        protected void onPostExecute(Bitmap result) {
            //Save in Internal storage.
            saveShowImage(mContext, result, download_imgname + "_other.jpeg");
        }
    }

    /**
     * Creates files/show_image if needed and writes the bitmap as a quality-100 JPEG, overwriting
     * any file with the same name; any error is only printed.
     */
    private void saveShowImage(Context mContext, Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            File mydir = new File(mContext.getFilesDir(), "show_image");
            mydir.mkdirs();
            File file = new File(mydir, imageName);
            if (b == null) {
                return;
            }

            foStream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last '/'. For "x/y/pic.png" that is "pic.png"; with no slash
     * lastIndexOf gives -1, so the whole string is returned. A null URL throws inside the try and
     * yields "".
     */
    private String getImageToken(String imgUrl) {
        String strImgName = "";
        try {
            strImgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strImgName;
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQ_WORKOUT:
                // Passes the workout result up to this screen's caller and closes this screen, so
                // both return together.
                if (resultCode == RES_WORKOUT) {
                    setResult(RES_WORKOUT);
                    finish();
                }
                break;

            case REQ_DOWNLOAD:
                // Returning from the downloads screen refreshes the icon, since downloads may have
                // been removed or finished there.
                checkDownloads();
                break;

        }
    }

    /**
     * Asks for confirmation before launching the workout with the same extras as the start button.
     * The dialog cannot be cancelled by touching outside it.
     */
    @Override
    public void onRowClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Start Workout")
                .setMessage("Do you want to start workout ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(mContext, ActivityChapterization.class);
                        intent.putExtra("catId", catId);
                        intent.putExtra("proId", proId);
                        intent.putExtra("proType", "mdp");
                        intent.putExtra("title", title);
                        intent.putExtra("proName", proName);
                        intent.putExtra("isCompleted", isComplete);
                        intent.putExtra("duration", duration);

                        startActivityForResult(intent, REQ_WORKOUT);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Key code 4 dismisses the dialog, and returning true marks every key event as
                // handled by this listener.
                if (keyCode == 4) {
                    arg0.dismiss();
                }
                return true;
            }
        });
        // The buttons exist only once the dialog is shown, so their accent colour is applied in
        // the show listener.
        alert.setOnShowListener(dialog -> {
            Button buttonNegative = alert.getButton(Dialog.BUTTON_NEGATIVE);
            buttonNegative.setTextColor(getResources().getColor(R.color.colorAccent));
            Button buttonPositive = alert.getButton(Dialog.BUTTON_POSITIVE);
            buttonPositive.setTextColor(getResources().getColor(R.color.colorAccent));
        });
        alert.show();
    }

    /**
     * Pauses playback and shows the play icon; the position updater stops on its own once the
     * player is not playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {

            if (player.getPlayWhenReady()) {
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                player.setPlayWhenReady(false);
            }
        }

    }


    /**
     * Reads the "programs" rows and lets the first row whose mdpId equals proId and whose id
     * equals catId decide. Status "Completed", in any letter case, sets both flags; any other
     * status sets only downloadQueue. The icon is the done image only for a completed download,
     * and the method returns downloadQueue.
     */
    private boolean checkDownloads() {
        listDownloads = databaseHelper.getDownloadData("programs");
        downloaded = false;
        downloadQueue = false;

        if (listDownloads != null) {
            for (int i = 0; i < listDownloads.size(); i++) {
                String strId = listDownloads.get(i).get("mdpId");
                String strCatId = listDownloads.get(i).get("id");
                String strStatus = listDownloads.get(i).get("status");
                // A row without status is treated as "" so the comparison cannot throw.
                if (strStatus == null) {
                    strStatus = "";
                }
                if (proId.equals(strId) && catId.equals(strCatId) && strStatus.equalsIgnoreCase("Completed")) {
                    downloaded = true;
                    downloadQueue = true;
                    break;
                } else if (proId.equals(strId) && catId.equals(strCatId)) {

                    downloadQueue = true;

                    break;
                }
            }
        }

        if (downloaded) {
            imgDownload.setImageResource(R.drawable.ic_download_done);
        } else if (downloadQueue) {
            imgDownload.setImageResource(R.drawable.ic_download);
        } else {
            imgDownload.setImageResource(R.drawable.ic_download);
        }
        return downloadQueue;
    }

    /**
     * Set after a download row is inserted and cleared by onResume once the icon has been
     * refreshed.
     */
    private boolean isAddedToDownload = false;

    /**
     * Maps player states to screen state. Buffering and ready keep the display awake, and ready
     * also re-runs setPlayerReady, including after a rebuffer. Ended shows the play icon, and
     * ended or idle let the screen sleep. isBuffering is reset on every change and is true only
     * while buffering.
     */
    private class PlayerEventListener implements Player.EventListener {

        @SuppressLint("SwitchIntDef")
        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            isBuffering = false;
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.VISIBLE);
                    isBuffering = true;
                    break;
                case Player.STATE_READY:
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.GONE);
                    setPlayerReady();
                    break;
                case Player.STATE_ENDED:
                    setKeepScreenOn(false);
                    setPlaybackComplete();
                    progress_bar.setVisibility(View.GONE);
                    break;
                case Player.STATE_IDLE:
                    setKeepScreenOn(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            Utils.exoplayerErrorType(e.type);
            Utils.exoplayerErrorMessage(e);
        }

        @Override

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray newTracks) {
        }


    }

    /**
     * Shows or hides the day content together. On failure the download button turns INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    private void showData(boolean status) {
        if (status) {
            consPrevVideo.setVisibility(View.VISIBLE);
            tvTodayPlan.setVisibility(View.VISIBLE);
            frmMarkAsComplete.setVisibility(View.VISIBLE);
            btnStartWorkout.setVisibility(View.VISIBLE);
            imgDownload.setVisibility(View.VISIBLE);
        } else {
            consPrevVideo.setVisibility(View.GONE);
            tvTodayPlan.setVisibility(View.GONE);
            frmMarkAsComplete.setVisibility(View.GONE);
            btnStartWorkout.setVisibility(View.GONE);
            imgDownload.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A spinner dialog that cannot be cancelled, so it stays until hideProgressDialog runs.
     */
    private void showProgressDialog(String message) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the window is destroyed avoids the leaked-window error
        // Android reports for dialogs still showing.
        hideProgressDialog();
        super.onDestroy();
        // On API levels above 23 the player view is paused here; the player is released on every
        // level.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
        }
        releasePlayer();
    }

    /**
     * One row per required-equipment string, inflated from list_item_benefits with only tvTitle
     * bound; it is created only for a non-empty list.
     */
    public class AdapterRequiredEqui extends RecyclerView.Adapter<AdapterRequiredEqui.MyViewHolder> {
        private ArrayList<String> dataList;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle, tvCat, tvDifficulty;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            }
        }


        public AdapterRequiredEqui(Context mContext, ArrayList<String> dataList) {
            this.dataList = dataList;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_benefits, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Any exception while binding is printed, and the row keeps whatever text it had
            // before.
            try {

                holder.tvTitle.setText(dataList.get(position));
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }


    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        /**
         * Starts from the generic message. For a renderer error caused by decoder initialisation:
         * no codec info plus a decoder-query cause gives the querying message, no codec info with
         * a secure decoder required gives the secure-decoder message with the MIME type, and codec
         * info present gives the instantiation message with the codec name. Zero is returned as
         * the pair's first element.
         */
        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }
}
