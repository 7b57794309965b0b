package com.quarirex.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quarirex.android.models.programs.proDayDtls.ProDayDtlsInfo;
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
 * Serves as the click listener for its own views, the row listener that AdapterDayDtls calls
 * through onRowClick, and the PlaybackPreparer that the PlayerView calls when playback must be
 * prepared again.
 */
public class ActivityProgramSDPDayDtls extends BaseActivity implements View.OnClickListener,AdapterDayDtls.OnClickRowListener, PlaybackPreparer {

    private Context mContext;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private RecyclerView rvWorkout, rvRequiredEqui;

    private LinearLayoutManager managerWorkout, managerRequiredEqui;
    private AppCompatButton btnStartWorkout;
    private ImageButton imgDownload;
    DatabaseHelper databaseHelper;
    private TextView tvTitle, tvProTitle, tvClickHere, tvReqEquipment, tvDietPlanHeader,tvTodayPlan,tvMarkAsComplete;
    private TableRow tblDietPlan;
    private FrameLayout frmPreview;
    private ImageView imgPlayPausePreview,imgVideoPreview;
    private ProgressDialog progressDialog;
    /**
     * catId and proId come from intent extras with no fallback, so callers must supply both;
     * checkDownloads calls equals on them. diet_pdf and pricingType stay "" when their extras are
     * absent.
     */
    private String catId = "", proId = "", diet_pdf = "", pricingType = "", strBannerImg = "";
    private String title;
    private ImageView imgBack;
    private SeekBar seekBar;
    /**
     * downloaded is true when a matching database row has status Completed. downloadQueue is true
     * when any matching row exists, so it is also true whenever downloaded is. checkDownloads
     * recomputes both.
     */
    private boolean downloaded,downloadQueue;

    private List<MediaItem> mediaItems;
    SimpleExoPlayer player;
    PlayerView playerView;
    private ImageView imgBackword, imgPlayPause, imgRepeat, imgForword, imgOriatation,imgOverlay1,imgOverlay;
    private int width, height;
    private DisplayMetrics dm;
    private ProgressBar progress_bar;
    private FrameLayout frmContainer,frmOverLay,frmMarkAsComplete;
    private boolean isPotrait;

    private Retrofit retrofit;
    private String subscriptionStatus = "";

    private String proName = "",sdpTitle = "";
    /**
     * Moves the seek bar to the player position in milliseconds, which matches setPlayerReady
     * setting the bar's max to the duration in milliseconds. It reposts itself every 1000 ms only
     * while the player is playing, so it stops after a pause or the end of the clip.
     * setPlayerReady and the play button must post it again.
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

    /**
     * Holds "1" once the day is complete and "0" otherwise. It becomes "1" when the server reports
     * day_status "completed" or when a workout returns RES_WORKOUT. It is passed on as the
     * "isCompleted" extra.
     */
    private String isComplete = "0";

    /**
     * Time of the last accepted click in elapsedRealtime milliseconds, used by the one-second
     * throttle in onClick.
     */
    private long mLastClickTime = 0;

    private String programSubCategory = "";

    /**
     * jct, pxe and st are token values that are copied into headers. androidCdnUrl is the URL
     * queued for download, and overviewAndroidCDNUrl is the preview the player streams.
     */
    private String jct = "", pxe = "", st = "", androidCdnUrl = "", overviewAndroidCDNUrl = "";
    /**
     * Request headers handed to ExoplayerUtil.setHeader. getProDayDtls and getJioCDNToken clear
     * and refill this map, so it holds only the latest four entries.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private static final int RECOVERY_REQUEST = 1;

    /**
     * REQ_WORKOUT tags the chapterization screen launched from a row click, and RES_WORKOUT is the
     * result code meaning the workout was finished. REQ_DOWNLOAD tags the downloads screen.
     */
    public static final int REQ_WORKOUT = 1, RES_WORKOUT = 2,REQ_DOWNLOAD = 11;

    private ConstraintLayout consPrevVideo;

    public static final String VIEW_NAME_HEADER_IMAGE = "detail:header:image";
    /**
     * Last snapshot of the "programs" download rows, loaded by checkDownloads. getVideoUrl reads
     * this field, so checkDownloads must have run before it.
     */
    ArrayList<HashMap<String, String>> listDownloads;
    private DataSource.Factory dataSourceFactory;
    private DownloadTracker downloadTracker;
    private OfflineUtils offlineUtils;
    private String TAG = ActivityProgramSDPDayDtls.class.getSimpleName(),url="";

    private String videoId = "",downloadTitle = "";

    /**
     * isBuffering is true only while the player is in STATE_BUFFERING. isAddedToDownload is set
     * after a download row is inserted, so the next onResume refreshes the icon once.
     */
    private boolean isBuffering = false,isAddedToDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_day_dtls);

        mContext = ActivityProgramSDPDayDtls.this;

        // This single Retrofit instance serves every REST call in the screen.
        retrofit = RetrofitUtils.getRetrofit(mContext);

        offlineUtils = new OfflineUtils(mContext);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        toolbar = findViewById(R.id.toolbar);

        // On Lollipop and later the window is laid out within the entire screen area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        // Must be created before showProgressDialog runs a few lines below.
        progressDialog = new ProgressDialog(this);

        databaseHelper = DatabaseHelper.getInstance(mContext);
        btnStartWorkout = findViewById(R.id.btnStartWorkout);
        rvWorkout = findViewById(R.id.rvWorkout);
        // Both lists use a vertical LinearLayoutManager and fixed-size optimisation; their
        // adapters are set only when the details response arrives.
        rvWorkout.setHasFixedSize(true);
        managerWorkout = new LinearLayoutManager(mContext);
        rvWorkout.setLayoutManager(managerWorkout);

        rvRequiredEqui = findViewById(R.id.rvRequiredEqui);
        rvRequiredEqui.setHasFixedSize(true);
        managerRequiredEqui = new LinearLayoutManager(mContext);
        rvRequiredEqui.setLayoutManager(managerRequiredEqui);

        imgDownload = findViewById(R.id.imgDownload);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvProTitle = findViewById(R.id.tvProTitle);
        appBar = findViewById(R.id.appBar);
        tvClickHere = findViewById(R.id.tvClickHere);
        seekBar = findViewById(R.id.seekBar);
        tvReqEquipment = findViewById(R.id.tvReqEquipment);
        tvDietPlanHeader = findViewById(R.id.tvDietPlanHeader);
        tblDietPlan = findViewById(R.id.tblDietPlan);
        frmPreview = findViewById(R.id.frmPreview);
        imgPlayPausePreview = findViewById(R.id.imgPlayPausePreview);
        consPrevVideo = findViewById(R.id.consPrevVideo);
        imgVideoPreview = findViewById(R.id.imgVideoPreview);
        tvTodayPlan = findViewById(R.id.tvTodayPlan);
        tvMarkAsComplete = findViewById(R.id.tvMarkAsComplete);
        // Removes the seek bar's default padding so its track spans the bar's full bounds.
        seekBar.setPadding(0, 0, 0, 0);

        Intent intent = getIntent();
        catId = intent.getStringExtra("catId");
        proId = intent.getStringExtra("proId");
        if (intent.hasExtra("diet_pdf"))
            diet_pdf = intent.getStringExtra("diet_pdf");

        if (intent.hasExtra("pricingType"))
            pricingType = intent.getStringExtra("pricingType");

        // The spinner cannot be cancelled by the user. The callbacks in getProDayDtls or onDestroy
        // dismiss it.
        showProgressDialog("Awesome, loading your plan");

        progress_bar = findViewById(R.id.progress_bar);
        frmContainer = findViewById(R.id.frmContainer);
        imgOverlay1 = findViewById(R.id.imgOverlay1);
        imgOverlay = findViewById(R.id.imgOverlay);
        imgBackword = findViewById(R.id.imgBackword);
        imgPlayPause = findViewById(R.id.imgPlayPause);
        imgRepeat = findViewById(R.id.imgRepeat);
        imgForword = findViewById(R.id.imgForword);
        imgOriatation = findViewById(R.id.imgOriatation);

        // The screen size in pixels sets the minimum width of the player container and the
        // PlayerView; their minimum height is 200 px.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        frmContainer.setMinimumWidth(width);
        frmContainer.setMinimumHeight(200);
        frmOverLay = findViewById(R.id.frmOverlay);
        frmMarkAsComplete = findViewById(R.id.frmMarkAsComplete);
        // The player area starts disabled behind a spinner, and setPlayerReady enables taps once
        // the stream reaches STATE_READY.
        progress_bar.setVisibility(View.VISIBLE);
        frmContainer.setEnabled(false);
        playerView = (PlayerView) findViewById(R.id.exoPlayer);
        playerView.setMinimumWidth(width);
        playerView.setMinimumHeight(200);
        // Playback errors shown by the PlayerView are turned into text by
        // PlayerErrorMessageProvider.
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());

        // Of the player controls, only play/pause stays visible; seeking, orientation and repeat
        // are hidden.
        imgBackword.setVisibility(View.GONE);
        imgForword.setVisibility(View.GONE);
        imgOriatation.setVisibility(View.GONE);
        imgRepeat.setVisibility(View.GONE);

        // Details are fetched only when a connection is available; otherwise the screen keeps its
        // empty layout.
        if (isOnline(mContext))
            getProDayDtls();
        else
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();

        // Every listener points to this activity, so all taps go through the throttled onClick
        // switch.
        imgBack.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        btnStartWorkout.setOnClickListener(this);
        imgOriatation.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        frmMarkAsComplete.setOnClickListener(this);
        tvClickHere.setOnClickListener(this);
        imgPlayPausePreview.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a download has been queued, returning to this screen rereads the database so the
        // icon shows the new state. The flag is then cleared so later resumes skip the read.
        if (isAddedToDownload) {
            checkDownloads();
            isAddedToDownload = false;
        }
    }

    /**
     * Fetches the day for catId and proId with type "sdp" and builds the whole screen from the
     * answer. A 401 logs the user out. Other non-2xx codes hide the content and toast the server's
     * "message", except 500 to 504, which stay silent. A network failure hides the content and
     * toasts the error text.
     */
    private void getProDayDtls() {
        RestCallInterface rest = retrofit.create(RestCallInterface.class);
        Call<ProDayDtlsResp> getProDayDtlsCall = rest.getProSdpDayDtls(catId, "sdp", proId);
        getProDayDtlsCall.enqueue(new Callback<ProDayDtlsResp>() {
            @Override
            public void onResponse(Call<ProDayDtlsResp> call, Response<ProDayDtlsResp> response) {
                if (response.isSuccessful()) {

                    // Content is shown as soon as the HTTP call succeeds, before the status field
                    // is checked, so the controls appear even when status is not "true".
                    showData(true);
                    // A missing subscription status is normalised to "".
                    subscriptionStatus = response.body().getSubscriptionStatus();
                    if (subscriptionStatus == null)
                        subscriptionStatus = "";

                    // status is compared through toString with "true", and the info object must be
                    // present. Otherwise only the server message is toasted.
                    if (response.body().getStatus().toString().equals("true") && response.body().getProDayDtlsInfo() != null) {

                        proName = response.body().getProDayDtlsInfo().getProgram_title();
                        title = response.body().getProDayDtlsInfo().getTitle();
                        sdpTitle = response.body().getProDayDtlsInfo().getTitle();
                        programSubCategory = response.body().getProDayDtlsInfo().getProgramSubCategory();

                        tvTitle.setText(proName);
                        tvProTitle.setText(title);

                        downloadTitle = proName;

                        // Assumes the response always carries the token object. pxe is turned into
                        // text by concatenation.
                        jct = response.body().getProDayDtlsInfo().getJioCdnObject().getJct();
                        pxe = "" + response.body().getProDayDtlsInfo().getJioCdnObject().getPxe();
                        st = response.body().getProDayDtlsInfo().getJioCdnObject().getSt();

                        // Headers are filled before setVideoView runs further down, so the
                        // player's first requests already carry these tokens.
                        if (headers != null && headers.size() > 0) {
                            headers.clear();
                        }

                        headers.put("User-Agent", "com.quarirex.android");
                        headers.put("jct", jct);
                        headers.put("pxe", pxe);
                        headers.put("st", st);

                        androidCdnUrl = response.body().getProDayDtlsInfo().getAndroidCdnUrl();

                        // Logs a view event for this day through BranchUtils, using catId and the
                        // program title.
                        new BranchUtils(mContext).logBranchEventViewItemDayDetails(catId, proName, "program", "");

                        // Sets the download icon now that proId and catId are known.
                        checkDownloads();

                        String day_status = response.body().getProDayDtlsInfo().getDay_status();
                        if (day_status == null)
                            day_status = "";

                        // The server's "completed" is matched without regard to case. Any other
                        // value leaves isComplete as it was, which may already be "1" from
                        // onActivityResult.
                        if (day_status.equalsIgnoreCase("completed")) {
                            isComplete = "1";
                        }

                        if (isComplete.equals("1")) {
                            tvMarkAsComplete.setVisibility(View.GONE);
                        } else {
                            tvMarkAsComplete.setVisibility(View.VISIBLE);
                        }

                        String dayNumber = "" + response.body().getProDayDtlsInfo().getDay();

                        // vegUrl and nonVegUrl are static fields read by other screens. Null
                        // becomes "" so the emptiness test below works. The diet section is hidden
                        // only when both URLs are empty.
                        Constants.vegUrl = response.body().getProDayDtlsInfo().getDietPlanVeg();
                        if (Constants.vegUrl == null)
                            Constants.vegUrl = "";

                        Constants.nonVegUrl = response.body().getProDayDtlsInfo().getDietPlanNonVeg();
                        if (Constants.nonVegUrl == null)
                            Constants.nonVegUrl = "";

                        if (Constants.vegUrl.isEmpty() && Constants.nonVegUrl.isEmpty()) {
                            tvDietPlanHeader.setVisibility(View.GONE);
                            tblDietPlan.setVisibility(View.GONE);
                        } else {
                            tvDietPlanHeader.setVisibility(View.VISIBLE);
                            tblDietPlan.setVisibility(View.VISIBLE);
                        }

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        float w = Resources.getSystem().getDisplayMetrics().density;

                        // Concatenation turns a null image URL into the text "null" rather than an
                        // empty string.
                        strBannerImg = "" + response.body().getProDayDtlsInfo().getDownload_image_url();

                        // The cast requires the model to return an ArrayList; the section below is
                        // shown only for a non-empty list.
                        ArrayList<String> requiredEquipments = (ArrayList<String>) response.body().getProDayDtlsInfo().getRequiredEquipments();

                        if (requiredEquipments != null && requiredEquipments.size() > 0) {

                            tvReqEquipment.setVisibility(View.VISIBLE);
                            rvRequiredEqui.setVisibility(View.VISIBLE);

                            AdapterRequiredEqui adapterRequiredEqui = new AdapterRequiredEqui(mContext, requiredEquipments);
                            rvRequiredEqui.setAdapter(adapterRequiredEqui);
                        } else {
                            tvReqEquipment.setVisibility(View.GONE);
                            rvRequiredEqui.setVisibility(View.GONE);
                        }

                        // The preview block is shown, and the player is built, only for a
                        // non-null, non-empty overview URL.
                        if (response.body().getProDayDtlsInfo().getDayOverviewAndroidCdnUrl() != null) {
                            if (!response.body().getProDayDtlsInfo().getDayOverviewAndroidCdnUrl().equals("")) {
                                consPrevVideo.setVisibility(View.VISIBLE);
                                setVideoView(response.body().getProDayDtlsInfo());
                            }else
                                consPrevVideo.setVisibility(View.GONE);
                        }else
                            consPrevVideo.setVisibility(View.GONE);

                        String download_image_url = strBannerImg;
                        String token = getImageToken(strBannerImg);

                        // The banner is drawn into the preview placeholder that covers the player
                        // until imgPlayPausePreview is tapped.
                        new GlideUtils().loadGlideImage(mContext,imgVideoPreview,download_image_url);
                        ArrayList<ProDayDetail> dayDetailList = (ArrayList<ProDayDetail>) response.body().getProDayDtlsInfo().getProDayDetails();

                        // Rows call back into onRowClick, which asks for confirmation before
                        // starting the workout.
                        AdapterDayDtls adapterDayDtls = new AdapterDayDtls(mContext, dayDetailList);
                        adapterDayDtls.setOnRowClickListener(ActivityProgramSDPDayDtls.this);
                        rvWorkout.setAdapter(adapterDayDtls);

                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An expired session (401) logs the user out instead of showing an error.
                    if (response.code() == 401) {
                        logoutUser();
                    } else {

                        hideProgressDialog();
                        showData(false);

                        // server errors (5xx) are not shown to the user
                        if (response.code() != 500 && response.code() != 501 && response.code() != 502 && response.code() != 503 && response.code() != 504) {
                            try {
                                // The error body is parsed as JSON for its "message". A body that
                                // cannot be parsed or has no message is only logged.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }

                // Runs after every onResponse path, including 401, so the loading dialog never
                // outlives the response.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ProDayDtlsResp> call, Throwable t) {
                // On a network failure, both the loading dialog and the BaseActivity progress are
                // hidden, and the content is hidden.
                hideProgressDialog();
                showData(false);

                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the overview URL before initializePlayer reads it through createMediaItems. It also
     * makes container taps fade the control overlay out or in over 500 ms.
     */
    private void setVideoView(ProDayDtlsInfo proDetailInfo) {

        overviewAndroidCDNUrl = proDetailInfo.getDayOverviewAndroidCdnUrl();
        initializePlayer();

        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                    // The overlay fades to transparent and only then becomes INVISIBLE, so the
                    // fade stays visible until it ends.
                    frmOverLay.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            frmOverLay.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    // The overlay is made visible before it fades in. Clearing the listener
                    // matters because a ViewPropertyAnimator keeps its listener, and an
                    // onAnimationEnd left over from the fade-out would hide the overlay again.
                    frmOverLay.setVisibility(View.VISIBLE);
                    frmOverLay.animate().alpha(1f).setDuration(500).setListener(null);
                }
            }
        });
    }

    /**
     * Runs on every STATE_READY, including after buffering. It removes the spinner and poster,
     * enables overlay taps, and sizes the seek bar to the duration in milliseconds; the int cast
     * covers clips shorter than about 24.8 days. It then starts the position ticker.
     */
    private void setPlayerReady() {
        progress_bar.setVisibility(View.INVISIBLE);
        frmContainer.setEnabled(true);
        imgOverlay1.setVisibility(View.INVISIBLE);

        seekBar.setMax((int) player.getDuration());
        seekBar.postDelayed(onEverySecond, 1000);
    }

    /**
     * At the end of the clip, the button goes back to the play icon.
     */
    private void setPlaybackComplete() {
        imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
    }

    /**
     * Nulling the field makes the next initializePlayer build a new player instead of reusing a
     * released one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // PlaybackPreparer implementation
    @Override
    public void preparePlayback() {
        // Called by the PlayerView when playback must be prepared again. It assumes
        // initializePlayer has already built the player.
        player.prepare();
    }

    /**
     * Keeps the display awake through the PlayerView, which the listener does while buffering or
     * playing.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (playerView != null) {
            playerView.setKeepScreenOn(keepScreenOn);
        }
    }


    /**
     * Hands the current headers to ExoplayerUtil before getting the data source factory, so stream
     * requests carry the tokens. The first call builds a player that autoplays; later calls
     * restart the existing one from 0. Returns false only when no media item could be built.
     */
    protected boolean initializePlayer() {

        LogUtils.LOGD("Downloader","initializePlayer");
        ExoplayerUtil.setHeader(headers);
        dataSourceFactory = ExoplayerUtil.getDataSourceFactory(/* context= */ this);

        if (player == null) {
            // We need to create a new player.
            mediaItems = createMediaItems();

            // mediaItems is kept in a field because the reuse branch below uses the list built by
            // the first call.
            LogUtils.LOGD("Downloader init", "mediaItem :" + mediaItems.toString());

            if (mediaItems.isEmpty()) {
                return false;
            }

            // Renderers come from ExoplayerUtil; the false flag is passed through unchanged.
            RenderersFactory renderersFactory = ExoplayerUtil.buildRenderersFactory(/* context= */ this,false);
            // Media sources are built on the header-aware data source factory, with the PlayerView
            // as the ad view provider.
            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(playerView);

            player =
                    new SimpleExoPlayer.Builder(/* context= */ this, renderersFactory)
                            .setMediaSourceFactory(mediaSourceFactory)
                            .build();
            player.addListener(new PlayerEventListener());
            // With handleAudioFocus true, the player requests audio focus and reacts to its loss.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
            // Starts playback as soon as preparation finishes, while the preview image may still
            // cover the container.
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

        } else {
            // An existing player keeps the mediaItems from its first build, so a changed
            // overviewAndroidCDNUrl takes effect only after releasePlayer.
            player.seekTo(0);
            player.setPlayWhenReady(true);

        }

        LogUtils.LOGD("Downloader", "" + mediaItems.get(0).playbackProperties.uri);

        // Replacing the items and calling prepare is needed on both paths; without prepare the
        // player stays idle.
        player.setMediaItems(mediaItems);
        player.prepare();

        return true;
    }

    /**
     * Builds the items from the current overview URL and the download tracker held by
     * ExoplayerUtil.
     */
    private List<MediaItem> createMediaItems() {
        return createMediaItems(overviewAndroidCDNUrl,ExoplayerUtil.getDownloadTracker(this));
    }

    /**
     * Returns a one-item list. If the tracker holds a download request for the stream's URI, the
     * item is rebuilt with that request's id, URI, cache key, MIME type, stream keys and DRM key
     * set, so playback reads the downloaded copy.
     */
    private List<MediaItem> createMediaItems(String overviewAndroidCDNUrl, DownloadTracker downloadTracker) {

        List<MediaItem> mediaItems = new ArrayList<>();
        // The item's metadata title is the fixed text "Title".
        MediaItem item = createPlaylist("Title",overviewAndroidCDNUrl);
        // use the offline copy when this item was downloaded
        DownloadRequest downloadRequest =
                downloadTracker.getDownloadRequest(Assertions.checkNotNull(item.playbackProperties).uri);
        if (downloadRequest != null) {
            MediaItem.Builder builder = item.buildUpon();
            builder
                    .setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys)
                    .setDrmKeySetId(downloadRequest.keySetId);
            mediaItems.add(builder.build());
        } else {
            mediaItems.add(item);
        }
        return mediaItems;
    }

    /**
     * Builds an item whose MIME type is inferred from the URL's extension. For example, a path
     * ending in ".m3u8" infers TYPE_HLS, which maps to "application/x-mpegURL". An unrecognised
     * extension gives TYPE_OTHER, and the MIME type stays null so the media source factory
     * decides.
     */
    public MediaItem createPlaylist(String title,String url) {
            Uri uri = Uri.parse(url);
            MediaItem.Builder builder = new MediaItem.Builder();
            String mimeType =
                    Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, /* overrideExtension= */ null));
            builder.setUri(uri)
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                    .setMimeType(mimeType);
        return builder.build();
    }

    /**
     * Turns playback errors into text for the PlayerView. Every error gets the generic message
     * except decoder-initialisation failures in a renderer, which get a specific one.
     */
    private class PlayerErrorMessageProvider
            implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {

            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null codecInfo means no decoder was selected: either querying decoders
                    // failed, or a secure decoder was required and none exists. Otherwise the
                    // named decoder failed to instantiate. Any other case keeps the generic text.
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
            // The first element of the pair is always 0; only the text varies.
            return Pair.create(0, errorString);
        }
    }

    /**
     * Maps player states to the spinner, screen wake lock and play icon, and forwards errors to
     * Utils.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            // Reset on every state change, so the flag is true only while the state is buffering.
            isBuffering = false;
            switch (playbackState) {
                case Player.STATE_BUFFERING: {
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.VISIBLE);
                    isBuffering = true;
                    break;
                }
                case Player.STATE_IDLE: {
                    setKeepScreenOn(false);
                    break;
                }
                // READY hides the spinner and calls setPlayerReady, which resizes the seek bar and
                // starts the ticker.
                case Player.STATE_READY: {
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.GONE);
                    setPlayerReady();
                    break;
                }
                case Player.STATE_ENDED: {
                    setKeepScreenOn(false);
                    setPlaybackComplete();
                    progress_bar.setVisibility(View.GONE);
                    break;
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Errors are only passed to Utils with their type and exception; the listener changes
            // no views.
            Utils.exoplayerErrorType(e.type);
            Utils.exoplayerErrorMessage(e);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

}
    }

    @Override
    public void onClick(View v) {
        // ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnStartWorkout:
                // Launched with startActivity, not for result, so finishing the workout from here
                // does not deliver RES_WORKOUT. Only onRowClick's launch does that. The title is
                // sent as both "title" and "proName".
                Intent intent = new Intent(mContext, ActivityChapterization.class);
                intent.putExtra("catId", catId);
                intent.putExtra("proId", proId);
                intent.putExtra("proType", "sdp");
                intent.putExtra("title", title);
                intent.putExtra("proName", title);
                intent.putExtra("isCompleted",isComplete);
                startActivity(intent);
                break;
            case R.id.imgPlayPause:
                // Requires an existing player, which only setVideoView creates.
                if (player.isPlaying()) {
                    imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                    player.setPlayWhenReady(false);
                } else {
                    imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
                    player.setPlayWhenReady(true);
                    // The ticker stops reposting while paused, so it must be posted again on
                    // resume.
                    seekBar.postDelayed(onEverySecond, 1000);
                }
                break;
            case R.id.imgOriatation:
                // isPotrait starts false, so the first tap takes the else branch and requests
                // portrait; the next tap requests landscape.
                if (isPotrait) {
                    isPotrait = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isPotrait = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            case R.id.frmMarkAsComplete:
                if (isOnline(mContext)) {
                    setMarkAsComplete();
                } else Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvClickHere:

                // Opens the diet plan for this category with day fixed at "1", duration 0 and
                // proType "sdp", passing the program title and subcategory read from the details
                // response.
                Intent i = new Intent(mContext, ActivityDietPlan.class);
                i.putExtra("catId", catId);
                i.putExtra("diet_pdf", diet_pdf);
                i.putExtra("pricingType", pricingType);
                i.putExtra("dietPlanTitle",proName);
                i.putExtra("dietPlanDay","1");
                i.putExtra("proType","sdp");
                i.putExtra("subCategory",programSubCategory);
                i.putExtra("duration",0);
                startActivity(i);
                break;
            case R.id.imgDownload:

                // Rereads the database first so the three-way decision below uses current state.
                checkDownloads();

                // A finished download opens the downloads screen, a queued one shows a toast, and
                // otherwise a new download is requested.
                if (downloaded){
                    Intent intent1 = new Intent(ActivityProgramSDPDayDtls.this,
                            ActivityDownloads.class);
                    startActivityForResult(intent1, REQ_DOWNLOAD);
                }else if (downloadQueue){
                    Toast.makeText(mContext, "Video already added to downloads", Toast.LENGTH_SHORT).show();
                }else{

                    DatabaseHelper db = DatabaseHelper.getInstance(mContext);

                    String user_status = db.getUserStatus();

                    // With an empty user status, the account screen opens and the break skips the
                    // download request.
                    if (user_status.isEmpty()){
                        //goto sign up
                        Intent intent1 = new Intent(mContext, ActivityMyAccountWL.class);
                        mContext.startActivity(intent1);
                        break;
                    }

                    if (isOnline(mContext)) {
                        getDownloadData();
                    } else {
                        Toast.makeText(mContext, "Internet is not available...",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            // Swaps the poster frame for the player container and resumes playback if a player was
            // built.
            case R.id.imgPlayPausePreview:
                frmPreview.setVisibility(View.GONE);
                frmContainer.setVisibility(View.VISIBLE);
                if (player != null)
                    player.setPlayWhenReady(true);
                break;

        }
    }

    /**
     * Sends the completion request for catId and proId with null as the second argument. On
     * success it opens ActivitySuccess with proType "SDP" and finishes this screen. A 401 logs
     * out, 500 to 504 stay silent, and other errors toast the server's "message".
     */
    private void setMarkAsComplete() {
        showProgress(mContext);

        RestCallInterface rest = retrofit.create(RestCallInterface.class);
        Call<MarkAsCompletedResp> markAsCompletedRespCall = rest.getMarkAsComplete(catId, null, proId);
        markAsCompletedRespCall.enqueue(new Callback<MarkAsCompletedResp>() {
            @Override
            public void onResponse(Call<MarkAsCompletedResp> call, Response<MarkAsCompletedResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().toString().equals("true") && response.body().getMarkAsCompletedInfo() != null) {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intentSuccess = new Intent(mContext, ActivitySuccess.class);
                        intentSuccess.putExtra("catId", catId);
                        intentSuccess.putExtra("proId", proId);
                        intentSuccess.putExtra("proType", "SDP");
                        startActivity(intentSuccess);
                        // Finishing removes this day from the back stack, so back from the success
                        // screen does not return here.
                        finish();
                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 401) {
                        logoutUser();
                    } else {
                        // Server errors 500 to 504 produce no message.
                        if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MarkAsCompletedResp> call, Throwable t) {
                hideProgress();
                // A network failure clears the progress indicator and toasts the error text.
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the download payload for proId with type "sdp" and "a". On status "true", it records
     * the download through getVideoUrl and saves every cue image and the banner. Failure toasts
     * follow the same pattern as the other calls: 500 to 504 stay silent.
     */
    private void getDownloadData() {
        showProgress(mContext);

        RestCallInterface service1 = retrofit.create(RestCallInterface.class);

        Call<JsonObject> call = service1.getDownloadData(proId, "sdp", "a");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgress();
                if (response.isSuccessful()) {

                    JSONObject jsonObject = null;
                    try {
                        // String.valueOf on the Gson JsonObject gives its JSON text, which
                        // org.json parses again for the lookups below.
                        jsonObject = new JSONObject("" + String.valueOf(response.body()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // dDate is the current time as "dd-MM-yyyy HH:mm", and eDate is the same time
                    // seven days later. Calendar.add carries over into the next month or year when
                    // needed.
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");

                    String dDate = sdf.format(date);

                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_MONTH, 7);

                    String eDate = sdf.format(calendar.getTime());

                    LogUtils.LOGD("DownloadProgram", "dDate:" + dDate + " eDate:" + eDate);

                    // The full payload text is stored with the download row as data.
                    String data = jsonObject.toString();

                    try {
                        // "data" is read before status is checked, so a reply without it throws
                        // JSONException, which the catch below handles.
                        JSONObject jObj = (JSONObject) jsonObject.get("data");
                        JSONArray jArray;

                        if (jsonObject.getString("status").equals("true")) {

                            String proId = jObj.getString("program_id");
                            String id = jObj.getString("id");
                            String videoId = jObj.getString("workout_video_id");

                            // The database row and the token request start before the images are
                            // collected; a later JSONException does not undo them.
                            getVideoUrl(videoId, proId, id, data, dDate, eDate);
                            jArray = jObj.getJSONArray("chapterization_details");

                            Log.e("JArray :- ", "" + jArray);


                            // Collects every cue's cp_image from every chapter, in chapter order,
                            // then cue order.
                            ArrayList<String> wp_Img = new ArrayList<>();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONArray jArray1 = jArray.getJSONObject(i).getJSONArray("cue_details");
                                for (int j = 0; j < jArray1.length(); j++) {
                                    Object object = jArray1.get(j);
                                    JSONObject jObject = (JSONObject) object;
                                    wp_Img.add(jObject.get("cp_image").toString());
                                }
                            }

                            for (int k = 0; k < wp_Img.size(); k++) {
                                String download_imgurl = wp_Img.get(k);
                                String token = getImageToken(wp_Img.get(k));
                                // Each image is saved under its last path segment by a separate
                                // AsyncTask.
                                new DownloadShowImage().execute(download_imgurl, token);
                            }

                            // The banner image is saved the same way as the cue images.
                            String download_imgurl = strBannerImg;

                            String token = getImageToken(strBannerImg);
                            new DownloadShowImage().execute(download_imgurl, token);

                            Log.e("Data :-", data);

                        } else {
                            Toast.makeText(mContext, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // No branch checks for 401 here; codes 500 to 504 are silent and any others
                    // toast the server message.
                    if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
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
     * Looks through the download rows for one whose id equals proId and whose mdpId equals id. If
     * none matches and the device is online, it inserts a "running" row and asks getJioCDNToken to
     * start the transfer.
     */
    private void getVideoUrl(String videoId, String proId, String id, String data, String dDate, String eDate) {
        DatabaseHelper db = DatabaseHelper.getInstance(mContext);
        db.getDownloadData("ALL");

        ArrayList<HashMap<String, String>> programDownloads = db.getDownloadData("programs");

        String isAdded = "0";
        for (int i = 0; i < programDownloads.size(); i++) {

            String mdpId = programDownloads.get(i).get("mdpId");

            if (proId.equals(programDownloads.get(i).get("id")) && id.equals(mdpId)) {
                isAdded = "1";
                break;
            }

        }

        // A match only shows a toast; no second row is inserted.
        if (isAdded.equals("1")) {
            // already added
            Toast.makeText(mContext, "Video already added to downloads...", Toast.LENGTH_SHORT).show();
        } else {
            if (isOnline(mContext)) {

                // The row stores the payload, both dates, the video and banner URLs, type
                // "programs", "SDP" and the day title, with status "running".
                db.insertDownloadData(id, proId,
                        proName, videoId, data, "running", dDate, eDate, "",
                        androidCdnUrl, strBannerImg, "programs", "1",
                        "SDP", sdpTitle, "Active");

                LogUtils.LOGD("Downloader", "proId :" + proId);

                // Set before the token request so onResume refreshes the icon when the user
                // returns.
                isAddedToDownload = true;
                getJioCDNToken();
            } else
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches fresh token values, rebuilds headers and passes them to ExoplayerUtil. It then
     * starts the download service and queues androidCdnUrl through OfflineUtils. A Snackbar
     * confirms the start and links to the downloads screen.
     */
    private void getJioCDNToken() {

        showProgress(mContext);

        RestCallInterface service = retrofit.create(RestCallInterface.class);
        Call<JioCdnTokenResp> jctResp = service.getJctPxeSt();

        jctResp.enqueue(new Callback<JioCdnTokenResp>() {
            @Override
            public void onResponse(Call<JioCdnTokenResp> call, Response<JioCdnTokenResp> response) {
                hideProgress();
                if (response.isSuccessful()) {

                    LogUtils.LOGD(TAG, response.body().getData().getJioCdn().toString());

                    JioCdnTokenResp.JioCdn jioCdnResp = response.body().getData().getJioCdn();

                    jct = jioCdnResp.getJct();
                    pxe = "" + jioCdnResp.getPxe();
                    st = jioCdnResp.getSt();

                    if (headers != null && headers.size() > 0) {
                        headers.clear();
                    }

                    headers.put("User-Agent", "com.quarirex.android");
                    headers.put("jct", jct);
                    headers.put("pxe", pxe);
                    headers.put("st", st);

                    LogUtils.LOGD("Downloader Headers",headers.toString());
                    LogUtils.LOGD("Downloader","title :" + title + " url" + androidCdnUrl);
                    ExoplayerUtil.setHeader(headers);
                    downloadTracker = ExoplayerUtil.getDownloadTracker(mContext);
                    try {
                        // On newer Android versions, starting a service from the background throws
                        // IllegalStateException, so the service is started as a foreground service
                        // instead.
                        DownloadService.start(mContext, ExoplayerDownloadService.class);
                    } catch (IllegalStateException e) {
                        DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
                    }

                    OfflineUtils utils = new OfflineUtils(mContext);
                    // The playlist must be created before onDownloadButtonClicked, which queues it
                    // with the tracker.
                    utils.createPlaylist("",androidCdnUrl);
                    utils.onDownloadButtonClicked(downloadTracker);

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Download started...", Snackbar.LENGTH_LONG)
                            .setAction("View...", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext,
                                            ActivityDownloads.class);
                                    startActivityForResult(intent, REQ_DOWNLOAD);
                                }
                            });

                    snackbar.setActionTextColor(Color.parseColor("#6a71e6"));
                    View sbView = snackbar.getView();
                    // Snackbar text is forced to white for contrast with its background.
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JioCdnTokenResp> call, Throwable t) {
                // A failed token request only hides the progress indicator. The database row
                // inserted earlier stays in place.
                hideProgress();
            }
        });
    }

    /**
     * Returns the text after the last "/". For example, ".../img/abc.jpg" gives "abc.jpg", and a
     * string with no slash returns whole because lastIndexOf gives -1. A null URL throws inside
     * the try and gives "".
     */
    private String getImageToken(String url) {
        String token;
        try {
            token = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
            e.printStackTrace();
            token = "";
        }

        return token;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into filesDir/show_image/picName, creating the
     * folder first. A null bitmap or an I/O error is only printed, and nothing is saved.
     */
    private void saveShowImage(Context context, Bitmap b, String picName) {
        try {
            File file = new File(context.getFilesDir(), "show_image");
            file.mkdirs();
            try (FileOutputStream fos = new FileOutputStream(new File(file, picName))) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the image URL as the first parameter and the file name as the second. It downloads and
     * decodes off the main thread, then saves on the main thread as name + "_other.jpeg". For
     * example, "abc.jpg" is saved as "abc.jpg_other.jpeg".
     */
    private class DownloadShowImage extends AsyncTask<String, Void, Bitmap> {
        String download_imgname = "";

        private Bitmap downloadImageBitmap(String sUrl, String download_imgname) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                // decodeStream returns null for data it cannot decode, which saveShowImage then
                // fails to write.
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            download_imgname = params[1];
            return downloadImageBitmap(params[0], download_imgname);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveShowImage(mContext, result, download_imgname + "_other.jpeg");
        }
    }

    /**
     * Recomputes downloaded and downloadQueue from the "programs" rows whose mdpId equals proId
     * and whose id equals catId. The first matching row decides the result. The icon is the done
     * icon only for a finished download; queued and absent both show the plain icon. Returns
     * downloadQueue.
     */
    private boolean checkDownloads() {

        listDownloads = databaseHelper.getDownloadData("programs");

        downloaded = false;
        downloadQueue = false;

        if (listDownloads != null) {
            for (int i = 0; i < listDownloads.size(); i++) {

                String mdpId = listDownloads.get(i).get("mdpId");
                String id = listDownloads.get(i).get("id");
                String status = listDownloads.get(i).get("status");

                // Both flags are reset above, so a deleted row clears them. A matching row must
                // carry a non-null status.
                if (proId.equals(mdpId)
                        && catId.equals(id) && status.equalsIgnoreCase("Completed")) {

                    downloaded = true;
                    downloadQueue = true;
                    break;
                } else if (proId.equals(mdpId)
                        && catId.equals(id)) {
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

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here also stops the ticker, because it reposts only while playing.
        if (player != null && player.getPlayWhenReady()) {
            imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_WORKOUT:
                // Only a workout started from onRowClick returns here. RES_WORKOUT marks the day
                // complete locally and hides the mark-complete label.
                if (resultCode == RES_WORKOUT) {

                    isComplete = "1";
                    tvMarkAsComplete.setVisibility(View.GONE);
                }
                break;

            case REQ_DOWNLOAD:
                // Downloads may have finished or been removed on that screen, so the icon is
                // refreshed.
                checkDownloads();
                break;
        }
    }

    /**
     * Shows or hides the content together. The download button becomes INVISIBLE rather than GONE,
     * so it keeps its space in the toolbar.
     */
    private void showData(boolean isShow) {
        if (isShow) {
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
     * Shows each required-equipment name as one row of list_item_benefits; only tvTitle is bound.
     */
    private class AdapterRequiredEqui extends RecyclerView.Adapter<AdapterRequiredEqui.MyViewHolder> {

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
        public AdapterRequiredEqui.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_benefits, parent, false);

            return new AdapterRequiredEqui.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdapterRequiredEqui.MyViewHolder holder, int position) {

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
            // dataList is never null here, because the adapter is built only for a non-empty list.
            return dataList.size();
        }
    }

    private void showProgressDialog(String message) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity. The player is released afterwards.
        hideProgressDialog();
        super.onDestroy();

        releasePlayer();
    }

    /**
     * Asks for confirmation, then opens chapterization for REQ_WORKOUT. Its RES_WORKOUT result
     * lets onActivityResult mark the day complete.
     */
    @Override
    public void onRowClick() {

        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Start Workout")
                    .setMessage("Do you want to start workout ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intent = new Intent(mContext, ActivityChapterization.class);
                            intent.putExtra("catId", catId);
                            intent.putExtra("proId", proId);
                            intent.putExtra("proType", "sdp");
                            intent.putExtra("title", title);
                            intent.putExtra("proName", title);
                            intent.putExtra("isCompleted",isComplete);
                            startActivityForResult(intent,REQ_WORKOUT);
                        }
                    });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();
            // Returning true consumes every key while the dialog is shown. Back dismisses it, and
            // other keys do nothing.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Dismiss the dialog when the back button is pressed.
                        arg0.dismiss();
                    }

                    return true;
                }
            });

            // The buttons exist only once the dialog is shown, so their colour is set in onShow.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).
                            setTextColor(getResources().getColor(R.color.colorAccent));

                    alert.getButton(AlertDialog.BUTTON_POSITIVE).
                            setTextColor(getResources().getColor(R.color.colorAccent));
                }
            });
            alert.show();
        }
    }
}
