/*
 * Shows one exercise, looked up by the catId intent extra. It fetches the exercise details over
 * Retrofit, fills the screen and its lists, and plays the HLS stream in ExoPlayer. Every stream
 * request carries the three CDN tokens from the shared headers map. setData stores the stream URL
 * and tokens, so getExeDtls must finish before the start button leads into playCdnVideo and then
 * initializePlayer. Downloads go through a local database row, a fresh token fetch and the
 * ExoPlayer download service. The activity also handles favourites, sharing, free-access and
 * subscription gating for related exercises, phone-call pausing and Chromecast sessions. mLocation
 * and mPlaybackState decide what the play, seek and repeat controls do.
 */
package com.quarirex.android;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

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
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.instabug.library.Instabug;
import com.quarirex.android.cast.ExpandedControlsActivity;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.AddFavResp;
import com.quarirex.android.models.AiVdoDataModel;
import com.quarirex.android.models.JioCdnTokenResp;
import com.quarirex.android.models.exeDtls.ExeDtlsCategory;
import com.quarirex.android.models.exeDtls.ExeDtlsInfo;
import com.quarirex.android.models.exeDtls.ExeDtlsRelatedExcercise;
import com.quarirex.android.models.exeDtls.ExeDtlsResp;
import com.quarirex.android.models.exeDtls.ExeDtlsTag;
import com.quarirex.android.models.searchResult.SearchResp;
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
import com.quarirex.android.util.clevertap.CleverTapUtils;
import com.quarirex.android.views.CustomScrollView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityExerciseDtls extends BaseActivity implements View.OnClickListener, PlaybackPreparer {
    private final String sampleVideoUrl = "https://ssavod.cdn.jio.com/hlsmedia/ssapp/1/797_3007201636_mobile.m3u8?__hdnea__=st=1639052196~exp=1639916196~acl=/hlsmedia/ssapp/1/797_3007201636_mobile.m3u8~hmac=HMAC_PLACEHOLDER";
    /**
     * Request code for the downloads screen. onActivityResult re-runs checkDownloads when a result
     * with this code comes back, so the download icon matches what the user did on that screen.
     */
    public static final int REQ_DOWNLOAD = 11;

    /**
     * Holds the activity only through a weak reference, so queued messages cannot keep a finished
     * activity in memory. onStop clears every pending callback and message on it.
     */
    private final MyHandler mHandler = new MyHandler(this);

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private CustomScrollView nestedScroll;
    private Context mContext;
    private AlertDialog dialog;

    private PlayerView playerView;
    private FrameLayout frmContainer, frmShare, frmDownload, frmOverLay;
    private ConstraintLayout frmStartVideo;
    private ImageView imgFavourite;
    private ImageView imgBack, imgPlayPause;
    private ImageView imgBackword, imgForword, imgRepeat, imgOriatation;
    private ImageView imgStartVideo, imgVideoPreview;
    private ImageView imgOverlay, imgOverlay1, imgDownload, imgDesc;
    private ProgressBar progress_bar;
    private SeekBar seekBar;
    /**
     * isPotrait is the orientation this screen last requested or saw. It is flipped by the
     * orientation button, checkOrientation, the back key and playback completion. isCheck comes
     * from the "TC" preference and decides whether the free-access dialog's continue button opens
     * the intro screen or goes straight to an exercise.
     */
    private boolean isPotrait = true, isCheck;
    /**
     * catId is the launching extra used as the id in every API call. exeID is the server's numeric
     * id turned into a string, used to match download rows. freeContent is the content type
     * string, for example "Free" or "Premium", and it drives download and access gating.
     */
    private String catId = "", exeID = "", freeContent = "", userStatus = "", subscriptionStatus = "";
    private String isRepeate = "0", vidId = "";
    private String imgUrl = "";
    /**
     * isVideoReady becomes true when initializePlayer starts and false in resetCurrentVideo. It
     * controls whether the call-idle handler seeks back and whether onResume forces a pause.
     * isVideoPrepared becomes true at the first STATE_READY and is read by the playback timeout
     * check.
     */
    private boolean isVideoReady, isVideoPrepared;
    private TextView tvDuration, tvDifficulty, tvDesc, tvTitle, tvExerciseTitle, tvReadMore;
    private RecyclerView rvMoreExe, rvEquipment, rvBenefits;
    private TagContainerLayout targatedMuscle, tagCategory;

    private ArrayList<ExeDtlsRelatedExcercise> exeRelatedList;
    private ArrayList<ExeDtlsTag> exeTagList;
    private ArrayList<ExeDtlsCategory> exeCatList;
    private ArrayList<String> benefitsList;
    private ArrayList<String> relatedEquList;

    private String slug = "", title = "", share_url = "";
    /**
     * Playback position in milliseconds. It is saved when the activity pauses or a call starts
     * ringing, and the player seeks back to it when the call ends.
     */
    private long currentSeekPos = 0;
    private boolean isBuffering = false;
    private boolean isVideoReset = false;
    private LinearLayoutManager manager, managerMoreExe, managerEquipment, managerBenefits;
    private SharedPreferences sharedPreferences;
    private DatabaseHelper db;
    /**
     * Both flags are reset and recomputed by checkDownloads from the database. downloaded means a
     * completed row exists; downloadQueue means any row exists for exeID, completed or not.
     */
    private boolean downloaded, downloadQueue;
    private DisplayMetrics dm;
    private int height, width;
    private TextView textViewMoreExe;
    private ConstraintLayout constLayVideo;
    private TableRow tblBottam;
    private LinearLayout linLayData, linLayVideos;
    private TextView tvContinue, tvReqEquipment;
    private ImageView imgClose;
    Dialog freeAccessDialog;
    private RelativeLayout circleRelative;
    private TextView subscribeBtn, orTv, finalUpgradeTv, continueWAITv, earlyBirdDiscountTv;
    private CircularProgressIndicator progressIndicator;
    private TextView firstMessageTv, nextBtn, subscribeNowTv, tvUpgradeText, tvNoThanks, countTv, countMsgTv;
    /**
     * Remaining free AI sessions, taken from getAccessCount. The values 0 to 3 each pick a
     * different layout in initDialog, and a value above zero lets the start button open the AI
     * screen.
     */
    private int freeCount;
    private String countMsg, freeCountMsg;
    private int mHeight, mWidth;

    private TelephonyManager telephonyManager = null;
    private PhoneStateListener phoneStateListener = null;
    /**
     * Built only on API 31 and above, where TelephonyCallback exists; older devices get null here
     * and use the PhoneStateListener made in callStateListener(). Both react to calls the same
     * way.
     */
    private CallStateListener callStateListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new CallStateListener() {
        @Override
        public void onCallStateChanged(int state) {
            switch (state) {
                // When the call ends, the player only seeks back to the saved position. Playback
                // stays paused until the user presses play.
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("ChapterizationLC", "call idle");
                    if (isVideoReady && player != null)
                        player.seekTo(currentSeekPos);
                    break;
                // Ringing and an answered call are handled alike: save the position, show the play
                // icon and pause if playing.
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("ChapterizationLC", "call ringing");
                    if (player != null) {
                        currentSeekPos = player.getCurrentPosition();
                        imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                        if (player.isPlaying()) player.setPlayWhenReady(false);
                    }
                    break;
            }
        }
    } : null;

    /**
     * Joins TelephonyCallback with its CallStateListener interface, so one anonymous object can be
     * passed to registerTelephonyCallback and still receive call-state changes.
     */
    private abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public abstract void onCallStateChanged(int state);
    }

    SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private List<MediaItem> mediaItems;

    /**
     * A static nested class with a weak reference, so the handler never holds the activity
     * strongly.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ActivityExerciseDtls> mActivity;

        public MyHandler(ActivityExerciseDtls activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityExerciseDtls activity = mActivity.get();
        }
    }


    private DownloadTracker downloadTracker;

    /**
     * Playback timeout check. If the player has not reached READY, it shows a non-cancelable
     * dialog offering to retry with playCdnVideo. The builder is kept in a field, so title,
     * message and buttons are set only the first time; later runs reuse them, including the error
     * text captured then.
     */
    private final Runnable sRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isVideoPrepared) {
                if (null == builder) {
                    builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Playback Timeout");
                    builder.setMessage("We're having trouble loading this video, would you like to try again? " + "Error: " + bightcoveError)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    playCdnVideo();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    });
                }
                // A new dialog is made from the cached builder on every run and stored in the
                // dialog field. setPlayerReady and onStop can then dismiss it.
                dialog = builder.create();
                // The listener returns true for every key, so the dialog consumes all key presses.
                // Back only dismisses it and never reaches the activity.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            arg0.dismiss();
                        }
                        return true;
                    }
                });

                if (!dialog.isShowing())
                    dialog.show();
            } else {
                Log.e("VideoTimeout", "isVideoPrepared: " + true);
            }
            // The error text is cleared after each check, so a later message does not carry text
            // from an earlier failure.
            bightcoveError = "";
        }
    };

    /**
     * True when the launching screen marked this exercise as free. For AI-enabled exercises it
     * makes the start button play the stream here instead of opening the AI screen.
     */
    private boolean isTypeFree = false;

    private TextView tvSubscribeNow;

    private boolean isCompleted = false, isAddedToDownload = false;
    /**
     * Id sent to the AI screen. It is read from the JALVONEX_ID extra only when aiEnabled is "yes"
     * in any case, and is 0 otherwise.
     */
    private int VIDEO_ID;

    /**
     * The "vid" extra. It is forwarded unchanged to the AI screen and stored in aiVdoDataModel.
     */
    private int videoIdForAi;
    private String workoutType;
    private Retrofit retrofit;
    private AiVdoDataModel aiVdoDataModel;
    private String catTitle;

    private Timer timer;
    private String videoPath = "", exeCategory = "";

    private String TAG = "ActivityExerciseDtls";
    private String PlayerTAG = "PlayerIssueTAG";
    private String TAG_EVENTS = "BCoveEvent";
    private String bightcoveError = "";
    private String session = "", video_name = "", video_duration = "";
    private int video_seconds_viewed = 0;
    /**
     * Shared by every run of the timeout check; it is built once and reused.
     */
    private AlertDialog.Builder builder;

    final Handler handlerEvents = new Handler();
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime, used by onClick to ignore
     * taps that come less than a second apart.
     */
    private long mLastClickTime = 0;

    // Branch Integration
    private BranchUtils branchUtils;
    /**
     * Branch share object. It is created once, after the first details load, and shareContent does
     * nothing while it is still null.
     */
    private BranchUniversalObject buo;
    private String share_text = "", description = "";

    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stream tokens. setData first fills them from the details response, and getJioCDNToken
     * replaces them later. They are copied into the headers map and into the cast metadata.
     */
    private String jct = "", pxe = "", st = "";
    /**
     * Taken from the details response and only written to the log.
     */
    private int streamMode = 0;
    private String androidCdnUrl = "";
    private String chromecastUrl = "";
    private String provider = "";
    private String exerciseSubCategory = "";
    /**
     * Player state saved by releasePlayer just before the player is released.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    /**
     * Request headers shared by streaming and downloading. playCdnVideo and getJioCDNToken clear
     * and refill it, initializePlayer checks that all three tokens are present, and both paths
     * pass it to ExoplayerUtil.setHeader.
     */
    HashMap<String, String> headers = new HashMap<>();

    /**
     * The "1"/"0" favourite flag from the details response, copied into the cast metadata.
     */
    private String favorite = "";
    /**
     * aiEnabled comes from the launching intent and must be present, because equalsIgnoreCase is
     * called on it in onCreate. aiEnabledMV is set from the related exercise the user tapped and
     * is forwarded by the free-access dialog.
     */
    private String aiEnabled = "", aiEnabledMV = "";
    /**
     * Whether the user holds an AI subscription. getAccessCount sets it and also saves it under
     * "aiStatus". It lets the start button and related-exercise taps skip the free-access count.
     */
    boolean aiSubscriptionStatus = false;
    /**
     * Set to true just before initDialog is called from a related-exercise tap; initDialog shows
     * the dialog only when this flag is true.
     */
    private boolean isClick = false;

    /**
     * Builds the playlist entry and starts the download through the tracker in downloadExercise.
     */
    OfflineUtils offlineUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_dtls);
        mContext = this;
        // Must run before onResume, which reads mCastContext and mCastSession on every resume.
        initCastHelpers();
        branchUtils = new BranchUtils(mContext);

        // The same preferences file holds "TC", read just below, and "aiStatus", written by
        // getAccessCount.
        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, Context.MODE_PRIVATE);

        retrofit = RetrofitUtils.getRetrofit(mContext);
        isCheck = sharedPreferences.getBoolean("TC", false);
        db = DatabaseHelper.getInstance(mContext);
        offlineUtils = new OfflineUtils(mContext);
        relatedEquList = new ArrayList<>();
        benefitsList = new ArrayList<>();
        exeTagList = new ArrayList<>();
        exeCatList = new ArrayList<>();
        exeRelatedList = new ArrayList<>();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Lets the screen draw under a translucent status bar. showSystemUI keeps the matching
        // layout flags when it brings the bars back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        frmShare = findViewById(R.id.frmShare);
        frmDownload = findViewById(R.id.frmDownload);
        imgFavourite = findViewById(R.id.imgFavourite);
        tvDuration = findViewById(R.id.tvDuration);
        tvDifficulty = findViewById(R.id.tvDifficulty);
        tvDesc = findViewById(R.id.tvDesc);
        tvTitle = findViewById(R.id.tvTitle);
        tvExerciseTitle = findViewById(R.id.tvExerciseTitle);
        tblBottam = findViewById(R.id.tblBottam);
        linLayData = findViewById(R.id.linLayData);
        progress_bar = findViewById(R.id.progress_bar);
        tvReadMore = findViewById(R.id.tvReadMore);
        frmContainer = findViewById(R.id.frmContainer);
        frmStartVideo = findViewById(R.id.frmStartVideo);
        imgOverlay1 = findViewById(R.id.imgOverlay1);
        imgOverlay = findViewById(R.id.imgOverlay);
        imgBackword = findViewById(R.id.imgBackword);
        imgPlayPause = findViewById(R.id.imgPlayPause);
        imgForword = findViewById(R.id.imgForword);
        imgOriatation = findViewById(R.id.imgOriatation);
        imgRepeat = findViewById(R.id.imgRepeat);
        imgVideoPreview = findViewById(R.id.imgVideoPreview);
        imgStartVideo = findViewById(R.id.imgStartVideo);
        textViewMoreExe = findViewById(R.id.textViewMoreExe);
        constLayVideo = findViewById(R.id.constLayVideo);
        linLayVideos = findViewById(R.id.linLayVideos);
        tvReqEquipment = findViewById(R.id.tvReqEquipment);
        imgDownload = findViewById(R.id.imgDownload);
        imgDesc = findViewById(R.id.imgDesc);
        // The screen width in pixels becomes the minimum width of the player and its container.
        // checkOrientation sets it again on every return to portrait.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

        // Initialize view objects from your layout
        playerView = findViewById(R.id.exoPlayer);
        // A 200 px minimum height keeps the player area visible before any video size is known.
        playerView.setMinimumWidth(width);
        playerView.setMinimumHeight(200);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        frmContainer.setMinimumWidth(width);
        frmContainer.setMinimumHeight(200);
        frmOverLay = findViewById(R.id.frmOverlay);
        imgBack = findViewById(R.id.imgBack);
        nestedScroll = findViewById(R.id.nestedScroll);
        nestedScroll.setEnableScrolling(true);
        seekBar = findViewById(R.id.seekBar);

        // Removing the padding and consuming every touch makes the seek bar display-only. Its
        // progress is driven by onEverySecond, never by the user.
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setOnTouchListener((v, event) -> true);

        // The spinner shows and taps on the video area are ignored until the player reports READY;
        // setPlayerReady re-enables the container.
        progress_bar.setVisibility(View.VISIBLE);
        frmContainer.setEnabled(false);

        Intent intent = getIntent();

        // One-shot listener: it removes itself on the first pre-draw, then records the preview
        // image's measured size in mHeight and mWidth.
        imgVideoPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imgVideoPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = imgVideoPreview.getMeasuredHeight();
                mWidth = imgVideoPreview.getMeasuredWidth();
                return true;
            }
        });

        // Progress is in player milliseconds, so dividing by 1000 gives whole seconds watched. For
        // example 65400 gives 65. setPlaybackComplete reads the result.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                video_seconds_viewed = progress / 1000;
                LogUtils.LOGD("onProgressChangedT", "progress: " + video_seconds_viewed);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        targatedMuscle = findViewById(R.id.tagView);
        tagCategory = findViewById(R.id.tagCat);

        rvMoreExe = findViewById(R.id.rvMoreExe);
        rvMoreExe.setHasFixedSize(true);
        managerMoreExe = new LinearLayoutManager(mContext);
        rvMoreExe.setLayoutManager(managerMoreExe);

        rvEquipment = findViewById(R.id.rvEquipment);
        rvEquipment.setHasFixedSize(true);
        managerEquipment = new LinearLayoutManager(mContext);
        rvEquipment.setLayoutManager(managerEquipment);

        rvBenefits = findViewById(R.id.rvBenefits);
        rvBenefits.setHasFixedSize(true);
        managerBenefits = new LinearLayoutManager(mContext);
        rvBenefits.setLayoutManager(managerBenefits);

        downloaded = false;
        downloadQueue = false;

        catId = intent.getStringExtra("catId");
        isTypeFree = intent.getBooleanExtra("isTypeFree", false);
        Log.e("isTypeFree", isTypeFree + catId);

        // Required extra: equalsIgnoreCase is called on it directly, and later code calls
        // toUpperCase on it.
        aiEnabled = intent.getStringExtra(Constants.AI_ENABLED);

        // "yes", "YES" and "Yes" all take the JALVONEX_ID extra, defaulting to 0 when it is
        // missing; any other value gives 0.
        if (aiEnabled.equalsIgnoreCase("yes"))
            VIDEO_ID = intent.getIntExtra(Constants.JALVONEX_ID, 0);
        else
            VIDEO_ID = 0;

        videoIdForAi = intent.getIntExtra("vid", 0);
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        Log.e("workoutType", "detail" + workoutType);
        catTitle = intent.getStringExtra("catTitle");
        Log.e("aiEnabled", "detail" + videoIdForAi + " " + VIDEO_ID);

        aiVdoDataModel = new AiVdoDataModel(aiEnabled, catId, isTypeFree, VIDEO_ID, videoIdForAi, catTitle, workoutType);


        // Both requests are asynchronous and their responses can arrive in either order. onResume
        // sends the same two requests each time the screen comes back.
        if (isOnline(mContext)) {
            getAccessCount();
            getExeDtls();
        } else
            Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();

        // Every control goes through onClick, which also applies the one-second debounce.
        imgBack.setOnClickListener(this);
        imgBackword.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgForword.setOnClickListener(this);
        imgOriatation.setOnClickListener(this);
        imgRepeat.setOnClickListener(this);
        imgFavourite.setOnClickListener(this);
        frmDownload.setOnClickListener(this);
        frmShare.setOnClickListener(this);
        imgStartVideo.setOnClickListener(this);
        imgDesc.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvExerciseTitle.setOnClickListener(this);
        tvReadMore.setOnClickListener(this);

    }


    /**
     * Maps a MediaPlayer error extra code to a message. Only MEDIA_ERROR_IO shows the
     * network-error dialog and returns true; every other code returns false.
     */
    private boolean handleExtras(int extras) {
        switch (extras) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                showToast("Media unsupported");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                showToast("Media malformed");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                showDialog(getString(R.string.media_network_error));
                return true;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                showToast("Media time out");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                showToast("Extra : Not valid for progressive playback");
                break;
        }

        return false;
    }

    /**
     * Shows the "Try Again"/"Cancel" error dialog with the given text.
     */
    public void showDialog(String errorMessage) {
        displayVideoErrorDialog(mContext, errorMessage);
    }

    /**
     * Loads the exercise details and applies them in order. It stores ids and URLs, sends premium
     * content to login or the plans screen when needed, refreshes the download icon, replaces the
     * list fields and calls setData. The spinner is hidden first, so a parse failure later on
     * still leaves the screen usable.
     */
    private void getExeDtls() {
        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<ExeDtlsResp> call = restCallInterface.getExeDtls(catId);
        call.enqueue(new Callback<ExeDtlsResp>() {
            @Override
            public void onResponse(Call<ExeDtlsResp> call, Response<ExeDtlsResp> response) {
                try {
                    Log.e("ExeciseDtl", "videolist");
                    hideProgress();
                    if (response.isSuccessful()) {
                        // Read from the application object and normalised to "", so later equals
                        // and equalsIgnoreCase calls never run on null.
                        subscriptionStatus = ((MyApplication) getApplication()).getSubscriptionStatus();
                        if (subscriptionStatus == null)
                            subscriptionStatus = "";
                        // The status is compared as text, so any value other than the string
                        // "true" shows the server message instead.
                        if (response.body().getStatus().toString().equals("true")
                                && response.body().getExeDtlsInfo() != null) {

                            // Converts the numeric id to a string so checkDownloads can compare it
                            // with the "exeId" values stored in download rows.
                            exeID = response.body().getExeDtlsInfo().getId() + "";
                            freeContent = response.body().getExeDtlsInfo().getType() + "";
                            imgUrl = response.body().getExeDtlsInfo().getImageUrl();
                            share_url = response.body().getExeDtlsInfo().getShare_url();
                            share_text = response.body().getExeDtlsInfo().getShareText();

                            streamMode = response.body().getExeDtlsInfo().getStreamMode();
                            exerciseSubCategory = response.body().getExeDtlsInfo().getExerciseSubCategory();

                            // Premium content needs a signed-in user and a subscription that is
                            // not "Inactive". A status of "" passes this check, because only an
                            // exact "Inactive" in any case closes the screen.
                            if (freeContent.equalsIgnoreCase("Premium")) {
                                userStatus = db.getUserStatus();
                                if (userStatus == null || userStatus.isEmpty()) {
                                    // finish() only marks the activity as finishing. The rest of
                                    // this callback still runs and fills views that are about to
                                    // go away.
                                    finish();
                                    Intent intent = new Intent(mContext, ActivityMyAccountWL.class);
                                    startActivity(intent);
                                } else {
                                    if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                                        finish();
                                        // The content being opened is recorded in the global
                                        // Constants fields before the plans screen starts.
                                        Constants.CONTENT_TYPE = "exercise";
                                        Constants.CONTENT_ID = catId;
                                        Constants.CONTENT_PRO_ID = "";
                                        Constants.PROGRAM_TYPE = "";
                                        Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }

                            // Must come after exeID is assigned above, because checkDownloads
                            // matches rows against exeID.
                            checkDownloads();
                            int index = imgUrl.lastIndexOf('/');
                            String fileName = imgUrl.substring(index + 1);

                            new GlideUtils().loadGlideImage(mContext, imgVideoPreview, imgUrl);

                            // The raw casts require the model to return ArrayList instances. Any
                            // other List type throws ClassCastException, which the generic catch
                            // below logs, and setData is then skipped.
                            relatedEquList = (ArrayList) response.body().getExeDtlsInfo().getExeDtlsRequiredEquipments();
                            benefitsList = (ArrayList) response.body().getExeDtlsInfo().getExeDtlsBenefits();
                            exeTagList = (ArrayList) response.body().getExeDtlsInfo().getExeDtlsTags();

                            exeCatList = (ArrayList) response.body().getExeDtlsInfo().getExeDtlsCategories();

                            exeRelatedList = (ArrayList) response.body().getExeDtlsInfo().getExeDtlsRelatedExcercises();
                            // Runs last, because it reads the list fields assigned just above.
                            setData(response.body().getExeDtlsInfo());

                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                        // Server errors are ignored
                    } else {
                        // For other error codes, the body is parsed as JSON and only its "message"
                        // is logged; a body that is not JSON falls into the catch.
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Log.e("jObjError", "" + jObjError.getString("message"));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ExeDtlsResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches download metadata as a raw Gson object. From it the method takes the id, the video
     * URL and the image URL, starts saving the image, and passes everything to getUrlFromId, which
     * decides whether to insert a new download row.
     */
    private void getDownloadExeDtls() {
        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<JsonObject> call = restCallInterface.getDownloadExeDtls(catId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    hideProgress();
                    if (response.isSuccessful()) {
                        // get("status").toString() gives the JSON text of the element, so a
                        // boolean true matches "true", while a quoted string would print with its
                        // quotes and not match.
                        if (response.body().get("status").toString().equals("true")) {
                            try {
                                String id = "";

                                // Converts the Gson object to org.json through its string form, so
                                // getString can be used. resMain keeps the whole response for the
                                // database row.
                                JSONObject jObjResp = new JSONObject("" + String.valueOf(response.body()));
                                String resMain = jObjResp.toString();

                                JSONObject dataObj = (JSONObject) jObjResp.get("data");

                                id = dataObj.getString("id");
                                String download_url = dataObj.getString("video");
                                String downloadShowImage = dataObj.getString("download_image_url");
                                // The file name is the last path segment of the image URL;
                                // DownloadShowImage then saves it under show_image with an
                                // "_other.png" suffix.
                                String show_img_name = getImageToken(downloadShowImage);
                                new DownloadShowImage().execute(downloadShowImage, show_img_name);
                                ArrayList<HashMap<String, String>> listDownloads = db.getDownloadData("ALL");

                                // With no download rows of any type the value is "pending", and
                                // with one or more it is "queue".
                                String queueStatus = "pending";
                                if (listDownloads.size() > 0) {
                                    queueStatus = "queue";
                                }

                                getUrlFromId(download_url, id, queueStatus, "exercise", resMain);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "" + response.body().get("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                        // Server errors are ignored
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Log.e("jObjError", "" + jObjError.getString("message"));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
            }
        });
    }

    /**
     * Adds the exercise to the download table unless a row with the same id exists, then fetches
     * fresh tokens with isDownload true. That callback continues into downloadExercise, so
     * downloads always start with current tokens.
     */
    private void getUrlFromId(final String download_url, String id, String queueStatus, String type, String resMain) {
        Date c = new Date();
        // Both dates use the pattern "dd-MM-yyyy HH:mm" in the default locale. The end is the same
        // wall-clock time seven days after the start.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String startDate = df.format(c);

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, 7);
        String endDate = df.format(cal.getTime());

        ArrayList<HashMap<String, String>> listDownloads = db.getDownloadData("ALL");
        ArrayList<HashMap<String, String>> listExe = db.getDownloadData("exercise");
        String isExist = "0";

        // Duplicate check: any exercise row whose "exeId" equals the new id stops the insert and
        // shows a toast, whatever that row's status is.
        for (int i = 0; i < listExe.size(); i++) {
            if (id.equals(listExe.get(i).get("exeId"))) {
                isExist = "1";
                break;
            }
        }
        if (isExist.equals("1")) {
            Toast.makeText(mContext, "Video already added to downloads...", Toast.LENGTH_SHORT).show();
        } else {
            if (isOnline(mContext)) {
                // The row is inserted with status "running" and the stream URL before the tokens
                // arrive. isAddedToDownload makes the next onResume refresh the icon from the
                // table.
                db.insertDownloadData(id, "", "", download_url, resMain, "running", startDate, endDate, "", androidCdnUrl, "", "exercise", "", "", "", "Active");
                isAddedToDownload = true;
                getJioCDNToken(true);
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches a fresh set of tokens and rebuilds the headers map from them. If isDownload is true
     * it then starts the download; otherwise it starts the player. A failed or unsuccessful
     * response only hides the spinner, so nothing further happens.
     */
    private void getJioCDNToken(boolean isDownload) {

        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<JioCdnTokenResp> call = restCallInterface.getJctPxeSt();
        call.enqueue(new Callback<JioCdnTokenResp>() {
            @Override
            public void onResponse(Call<JioCdnTokenResp> call, Response<JioCdnTokenResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    LogUtils.LOGD(TAG, "" + response.body().getData().getJioCdn().toString());
                    JioCdnTokenResp.JioCdn cdnData = response.body().getData().getJioCdn();
                    jct = cdnData.getJct();
                    // pxe is concatenated with "" to turn it into a String, whatever type the
                    // model returns.
                    pxe = cdnData.getPxe() + "";
                    st = cdnData.getSt();

                    // Clearing first leaves only the four keys written below, even if other keys
                    // had been added earlier.
                    if (headers != null && headers.size() > 0)
                        headers.clear();

                    headers.put("User-Agent", "com.quarirex.android");
                    headers.put("jct", jct);
                    headers.put("pxe", pxe);
                    headers.put("st", st);
                    LogUtils.LOGD(PlayerTAG, "getJioCDNToken :" + headers.toString());
                    LogUtils.LOGD("Downloader Headers", headers.toString());

                    if (isDownload)
                        downloadExercise();
                    else
                        initializePlayer();

                }
            }

            @Override
            public void onFailure(Call<JioCdnTokenResp> call, Throwable t) {
                hideProgress();
            }
        });


    }

    /**
     * Passes the current headers to ExoplayerUtil before getting the tracker, starts the download
     * service if it is not running, then queues the stream under the exercise title and shows a
     * snackbar linking to the downloads screen.
     */
    public void downloadExercise() {
        ExoplayerUtil.setHeader(headers);
        downloadTracker = ExoplayerUtil.getDownloadTracker(mContext);
        if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
            try {
                // Starting a background service can throw IllegalStateException on newer Android
                // versions when the app is not in the foreground; the catch then falls back to a
                // foreground start.
                DownloadService.start(mContext, ExoplayerDownloadService.class);
            } catch (IllegalStateException ex) {
                DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
            }
        }

        offlineUtils.createPlaylist(title, androidCdnUrl);
        offlineUtils.onDownloadButtonClicked(downloadTracker);
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "Download started...", Snackbar.LENGTH_SHORT)
                .setAction("View...", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ActivityDownloads.class);
                        intent.putExtra("ActivityFrom", "ActivityExerciseDtls");
                        // Opened for a result, so onActivityResult refreshes the download icon
                        // when the user comes back.
                        startActivityForResult(intent, REQ_DOWNLOAD);
                    }
                });
        snackbar.setActionTextColor(Color.parseColor("#6a71e6"));
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * Compares class names against every running service the system reports. On newer Android
     * versions getRunningServices lists only the caller's own services, which still covers this
     * app's download service.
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
     * Returns the text after the last slash. For example ".../img/abc.png" gives "abc.png". A URL
     * with no slash gives the whole string, because lastIndexOf returns -1, and a null URL is
     * caught and gives "".
     */
    private String getImageToken(String download_img_url) {
        String image_name = "";
        try {
            int lastIndexSlash = download_img_url.lastIndexOf("/");
            image_name = download_img_url.substring(lastIndexSlash + 1, download_img_url.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image_name;
    }


    /**
     * Writes the bitmap as PNG into the app's private files directory under "show_image"; mkdirs
     * does nothing when the folder already exists. The quality value 100 has no effect for PNG,
     * which is lossless. Failures are only logged.
     */
    private void saveShowImage(Context context, Bitmap b, String imageName) {
        if (b == null)
            return;
        try {
            File newFile = new File(context.getFilesDir(), "show_image");
            newFile.mkdirs();
            try (FileOutputStream foStream = new FileOutputStream(new File(newFile, imageName))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads the share image on a background thread and saves it on the main thread. The
     * parameters are the URL and then the file name; a name of "abc.png" is saved as
     * "abc.png_other.png".
     */
    private class DownloadShowImage extends AsyncTask<String, Void, Bitmap> {

        String download_imgname = "";

        @Override
        protected Bitmap doInBackground(String... URL) {
            String imageURL = URL[0];
            download_imgname = URL[1];

            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                // Any network or decode error is logged and null is returned; onPostExecute still
                // calls saveShowImage with it.
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveShowImage(mContext, bitmap, download_imgname + "_other.png");
        }


    }

    /**
     * Copies the details into fields and views. Order matters: title and description must be set
     * before the Branch event and share object are created, and the list fields must be filled
     * before the tags, adapters and section visibility are built.
     */
    private void setData(ExeDtlsInfo exedtls) {
        slug = exedtls.getSlug();
        title = exedtls.getTitle();

        // Video URL
        jct = exedtls.getJioCdnObject().getJct();
        // These are the first tokens the player will use. getJioCDNToken replaces them only on a
        // retry or when a download starts.
        pxe = exedtls.getJioCdnObject().getPxe();
        st = exedtls.getJioCdnObject().getSt();
        androidCdnUrl = exedtls.getAndroidCdnUrl();
        chromecastUrl = exedtls.getChromecastUrl();

        LogUtils.LOGD(PlayerTAG, "setData :" + jct + " : " + pxe + " : " + st);
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " androidCdnUrl :" + androidCdnUrl);
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " chromecastUrl :" + chromecastUrl);


        tvDuration.setText(exedtls.getExerciseDuration());
        tvDifficulty.setText(exedtls.getDifficultyLevel());
        description = exedtls.getDescription();
        tvDesc.setText(description);
        // The share object is built only once per activity, so later refreshes from onResume
        // change the views but not the shared title or description.
        logBranchEventViewItem();
        createBranchUniversalObject();

        tvTitle.setText(title);
        tvExerciseTitle.setText(title);
        favorite = exedtls.getIsFavourite();

        // The favourite flag must not be null, because equals is called on it; only "1" shows the
        // filled heart.
        if (exedtls.getIsFavourite().equals("1")) {
            imgFavourite.setBackgroundResource(R.drawable.ic_heart_fill);
        } else {
            imgFavourite.setBackgroundResource(R.drawable.ic_heart_unfill);
        }

        ArrayList<String> tagsList = new ArrayList<>();
        for (int i = 0; i < exeTagList.size(); i++) {
            tagsList.add(exeTagList.get(i).getTitle());
        }
        targatedMuscle.setTags(tagsList);
        // Tapping a muscle tag searches for that tag's title and opens the search results. The
        // position indexes exeTagList, which lines up with the tag list built just above.
        targatedMuscle.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                String title = "" + exeTagList.get(position).getTitle();
                getResult(title);
            }

            @Override
            public void onTagLongClick(int position, String text) { }
            @Override
            public void onTagCrossClick(int position) { }
            @Override
            public void onSelectedTagDrag(int position, String text) { }
        });

        // When the category list is empty, exeCategory keeps its previous value, "" on first load.
        if (exeCatList.size() > 0)
            exeCategory = exeCatList.get(0).getTitle();

        ArrayList<String> catList = new ArrayList<>();

        vidId = exedtls.getVideo();

        // Tapping the video fades the control overlay in or out over 500 ms. Showing it also
        // schedules closeOverlay, which hides it after three seconds.
        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is set to INVISIBLE only when the fade ends, so it stays tappable while
                // fading.
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                    frmOverLay.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            frmOverLay.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    frmOverLay.setVisibility(View.VISIBLE);
                    // Clearing the listener stops a still-pending fade-out callback from hiding
                    // the overlay that was just shown, because the view's animator keeps its
                    // listener between animations.
                    frmOverLay.animate().alpha(1.0f).setDuration(500).setListener(null);
                    closeOverlay();
                }
            }
        });

        // The "More Exercises from" heading appears only when there are related exercises, and it
        // uses the first category title.
        if (exeRelatedList.size() > 0) {
            textViewMoreExe.setText("More Exercises from " + exeCategory);
            textViewMoreExe.setVisibility(View.VISIBLE);
        } else
            textViewMoreExe.setVisibility(View.GONE);

        AdapterRelatedExe adapterRelatedExe = new AdapterRelatedExe(mContext, exeRelatedList);
        rvMoreExe.setAdapter(adapterRelatedExe);

        // The equipment heading and list are shown only for a non-null, non-empty list; benefits
        // are always bound.
        if (relatedEquList != null && relatedEquList.size() > 0) {
            tvReqEquipment.setVisibility(View.VISIBLE);
            rvEquipment.setVisibility(View.VISIBLE);

            AdapterEquipment adapterEquipment = new AdapterEquipment(mContext, relatedEquList);
            rvEquipment.setAdapter(adapterEquipment);
        } else {
            tvReqEquipment.setVisibility(View.GONE);
            rvEquipment.setVisibility(View.GONE);
        }

        AdapterBenefits adapterBenefits = new AdapterBenefits(mContext, benefitsList);
        rvBenefits.setAdapter(adapterBenefits);

    }

    /**
     * Hides the overlay three seconds after it is shown. It checks visibility when it fires, so if
     * the user already hid it, nothing changes.
     */
    private void closeOverlay() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                    frmOverLay.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            frmOverLay.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }, 3000);

    }

    /**
     * Runs a search for a tag title and opens the results screen. The four shared result lists are
     * reset to empty first, so a section the response leaves out shows nothing rather than results
     * from an earlier search.
     */
    private void getResult(String searchTxt) {
        Constants.searchProgramList = new ArrayList<>();
        Constants.searchExerciseList = new ArrayList<>();
        Constants.searchYogaList = new ArrayList<>();
        Constants.searchRecipeList = new ArrayList<>();

        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        retrofit2.Call<SearchResp> call = restCallInterface.getSearch(searchTxt, "3000", "android");
        call.enqueue(new retrofit2.Callback<SearchResp>() {
            @Override
            public void onResponse(retrofit2.Call<SearchResp> call, Response<SearchResp> response) {
                try {
                    if (response.isSuccessful()) {
                        hideProgress();
                        Constants.searchSubscription = response.body().getSubscriptionStatus();
                        if (Constants.searchSubscription == null)
                            Constants.searchSubscription = "";
                        if (response.body().getStatus().toString().equals("true")) {
                            // Each section is copied only when present, so the results screen can
                            // rely on non-null lists.
                            if (response.body().getSearchInfo().getSearchProgramsResp() != null)
                                Constants.searchProgramList = (ArrayList) response.body().getSearchInfo().getSearchProgramsResp().getSearchProgramsInfo();
                            if (response.body().getSearchInfo().getSearchExercisesResp() != null)
                                Constants.searchExerciseList = (ArrayList) response.body().getSearchInfo().getSearchExercisesResp().getSearchExerciseInfo();
                            if (response.body().getSearchInfo().getSearchYogaResp() != null)
                                Constants.searchYogaList = (ArrayList) response.body().getSearchInfo().getSearchYogaResp().getSearchYogaInfo();
                            if (response.body().getSearchInfo().getSearchRecipesResp() != null)
                                Constants.searchRecipeList = (ArrayList) response.body().getSearchInfo().getSearchRecipesResp().getSearchRecipeInfo();
                            // The total count is sent as a String extra.
                            String totalCount = response.body().getSearchInfo().getTotalCount().toString();
                            Intent intent = new Intent(mContext, ActivitySearchResult.class);
                            intent.putExtra("searchTxt", searchTxt);
                            intent.putExtra("count", totalCount);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                        // Server errors are ignored
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Log.e("jObjError", "" + jObjError.getString("message"));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SearchResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
            }
        });
    }

    /**
     * Central click handler. It drops any click that arrives less than 1000 ms after the last
     * accepted one. For example, accepted at 5000 ms, a tap at 5600 ms is ignored and one at 6100
     * ms is handled. Ignored taps do not move the timestamp.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // Rewind and forward move 10 seconds from the current position. Both do nothing while
            // casting, because allowLocalActions is false when mLocation is REMOTE.
            case R.id.imgBackword:
                if (player != null) {
                    if (allowLocalActions()) {
                        long position = player.getCurrentPosition();
                        position -= 10000;
                        player.seekTo(position);
                    }
                }
                break;
            case R.id.imgPlayPause:
                togglePlayback();
                break;
            case R.id.imgForword:
                if (player != null) {
                    if (allowLocalActions()) {
                        long position = player.getCurrentPosition();
                        position += 10000;
                        player.seekTo(position);
                    }
                }
                break;
            // This only requests the new orientation. The layout change itself happens in
            // checkOrientation when the configuration change arrives.
            case R.id.imgOriatation:

                if (allowLocalActions()) {
                    if (isPotrait) {
                        isPotrait = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        isPotrait = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }


                break;
            // Toggles single-item repeat. setPlaybackComplete reads this mode to decide whether
            // playback continues or the preview comes back.
            case R.id.imgRepeat:
                if (allowLocalActions()) {
                    if (player.getRepeatMode() != Player.REPEAT_MODE_ONE) {
                        Toast.makeText(mContext, "Repeat: On", Toast.LENGTH_SHORT).show();
                        imgRepeat.setBackgroundResource(R.drawable.ic_repeat_on);
                        player.setRepeatMode(Player.REPEAT_MODE_ONE);
                    } else {
                        Toast.makeText(mContext, "Repeat: Off", Toast.LENGTH_SHORT).show();
                        imgRepeat.setBackgroundResource(R.drawable.ic_repeat);
                        player.setRepeatMode(Player.REPEAT_MODE_OFF);
                    }

                }
                break;
            case R.id.imgFavourite:
                // An empty user status means nobody is signed in, so the account screen opens
                // instead of the favourite request.
                userStatus = db.getUserStatus();
                if (userStatus.isEmpty()) {
                    Intent intent = new Intent(mContext, ActivityMyAccountWL.class);
                    mContext.startActivity(intent);
                } else {
                    if (isOnline(mContext))
                        addToFavourite();
                    else
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                }
                break;
            // Downloads need a signed-in user. "Free" content can be downloaded by anyone signed
            // in; other content needs a subscription status of exactly "Active", compared
            // case-sensitively here.
            case R.id.frmDownload:
                if (db.getUserStatus().isEmpty()) {
                    Intent intent = new Intent(mContext, ActivityMyAccountWL.class);
                    mContext.startActivity(intent);
                } else {
                    if (freeContent.equals("Free")) {
                        downloadData();
                    } else {
                        if (subscriptionStatus.equals("Active")) {
                            downloadData();
                        } else {
                            Toast.makeText(mContext, "You need an active subscription to access downloads", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case R.id.frmShare:
                // The share analytics event is logged before the share sheet opens, even if the
                // share object is not ready and nothing is shown.
                Bundle bundle = new Bundle();
                bundle.putString("event_type", "Content Share");
                bundle.putString("content_type", "Exercise");
                bundle.putString("item", title);
                mFirebaseAnalytics.logEvent("eventShare", bundle);

                shareContent();
                break;
            // For AI-enabled exercises that are not marked free, the AI screen opens when free
            // sessions remain or the user has an AI subscription; every other case plays the
            // normal stream here. For example, freeCount 2 opens the AI screen, while freeCount 0
            // without an AI subscription plays the stream.
            case R.id.imgStartVideo:

                Log.e("imgStartVideo", "test" + aiEnabled);
                Log.e("VIDEO_ID", "test" + VIDEO_ID);
                Log.e("catId", "test" + catId);
                Log.e("catTitle", "test" + catTitle);
                Log.e("videoIdForAi", "test" + videoIdForAi);
                Log.e("freeCount", "test" + freeCount);



                // Uppercasing with Locale.ROOT makes "yes", "Yes" and "YES" match alike,
                // independent of the device language.
                if (aiEnabled.toUpperCase(Locale.ROOT).equals("YES")) {

                    if (isTypeFree) {
                        // isBuffering is set before the player exists, so pausing the activity
                        // before the first READY still hides the spinner and disables the
                        // container.
                        isBuffering = true;
                        progress_bar.setVisibility(View.VISIBLE);
                        frmContainer.setVisibility(View.VISIBLE);
                        frmStartVideo.setVisibility(View.GONE);
                        frmOverLay.setVisibility(View.INVISIBLE);
                        playCdnVideo();
                    } else {
                        if (freeCount > 0 || aiSubscriptionStatus) {
                            Intent intent2 = new Intent(mContext, LandscapeOrientationActivity.class);
                            intent2.putExtra(Constants.JALVONEX_ID, VIDEO_ID);
                            intent2.putExtra("catId", catId);
                            intent2.putExtra("catTitle", catTitle);
                            intent2.putExtra(Constants.WORKOUT_TYPE, workoutType);
                            intent2.putExtra("vid", videoIdForAi);
                            startActivity(intent2);
                        } else {
                            isBuffering = true;
                            progress_bar.setVisibility(View.VISIBLE);
                            frmContainer.setVisibility(View.VISIBLE);
                            frmStartVideo.setVisibility(View.GONE);
                            frmOverLay.setVisibility(View.INVISIBLE);
                            playCdnVideo();
                        }
                    }

                } else {
                    isBuffering = true;
                    progress_bar.setVisibility(View.VISIBLE);
                    frmContainer.setVisibility(View.VISIBLE);
                    frmStartVideo.setVisibility(View.GONE);
                    frmOverLay.setVisibility(View.INVISIBLE);
                    playCdnVideo();
                }
                break;

            // The description's max line count serves as the expanded flag: expandView sets it to
            // Integer.MAX_VALUE and collapseView sets it back to 2, so more than 2 means expanded.
            case R.id.imgDesc:
            case R.id.tvDesc:
            case R.id.tvExerciseTitle:
            case R.id.tvReadMore:
                if (tvDesc.getMaxLines() > 2) {
                    collapseView(tvDesc);
                    imgDesc.animate().rotation(0).start();
                    tvReadMore.setText(getString(R.string.read_more));
                } else {
                    expandView(tvDesc);
                    imgDesc.animate().rotation(180).start();
                    tvReadMore.setText(getString(R.string.read_less));
                }
                break;
        }
    }

    /**
     * Refreshes the flags from the table first. A completed download opens the downloads screen, a
     * queued one only shows a toast, and anything else fetches download details when online.
     */
    private void downloadData() {
        boolean exeDownload = checkDownloads();
        if (downloaded) {
            Intent intent = new Intent(this, ActivityDownloads.class);
            intent.putExtra("ActivityFrom", "ActivityExerciseDtls");
            startActivityForResult(intent, REQ_DOWNLOAD);
        } else if (downloadQueue) {
            Toast.makeText(mContext, "Video already added to downloads", Toast.LENGTH_SHORT).show();
        } else {
            if (isOnline(mContext)) {
                getDownloadExeDtls();
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The request toggles the favourite on the server. The heart is filled only when the message
     * is exactly "Added to favourite"; any other success message shows the empty heart.
     */
    private void addToFavourite() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<AddFavResp> call = restCallInterface.addInFav(catId, "exercise");
        call.enqueue(new Callback<AddFavResp>() {
            @Override
            public void onResponse(Call<AddFavResp> call, Response<AddFavResp> response) {
                try {
                    if (response.isSuccessful()) {
                        // The global flag is raised on any 2xx response, even when the body
                        // reports status false.
                        Constants.FAVORITE_CHANGED = true;
                        if (response.body().getStatus().toString().equals("true")) {


                            if (response.body().getMessage().equals("Added to favourite")) {
                                imgFavourite.setBackgroundResource(R.drawable.ic_heart_fill);
                            } else {
                                imgFavourite.setBackgroundResource(R.drawable.ic_heart_unfill);

                            }
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                        // Server errors are ignored
                    } else {
                        // A 401 signs the user out through logoutUser; other non-5xx errors are
                        // only logged.
                        if (response.code() == 401) {
                            logoutUser();
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Log.e("jObjError", "" + jObjError.getString("message"));
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AddFavResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation(newConfig);
    }

    /**
     * Switches between full-screen landscape, where the video fills the screen and details and
     * scrolling are hidden, and portrait, where the video sits at 16:9 above the scrolling
     * details. It also keeps isPotrait and the orientation icon in step with the real
     * configuration.
     */
    private void checkOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.LOGD("OrientationMyApp", "Current Orientation : Landscape");
            hideSystemUI();
            getSupportActionBar().hide();

            nestedScroll.setEnableScrolling(false);
            linLayData.setVisibility(View.GONE);
            tblBottam.setVisibility(View.GONE);

            constLayVideo.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frmContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constLayVideo);
            // Replaces the portrait 16:9 ratio, so the container simply fills the parent set just
            // above.
            constraintSet.setDimensionRatio(R.id.frmContainer, "0:0");
            constraintSet.applyTo(constLayVideo);

            isPotrait = false;
            imgOriatation.setBackgroundResource(R.drawable.ic_fullscreen_exit);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.LOGD("OrientationMyApp", "Current Orientation : Portrait");
            showSystemUI();
            getSupportActionBar().show();

            nestedScroll.setEnableScrolling(true);
            linLayData.setVisibility(View.VISIBLE);
            tblBottam.setVisibility(View.VISIBLE);

            // Restores the same minimum size as onCreate, so the player never shrinks below screen
            // width by 200 px.
            frmContainer.setMinimumWidth(width);
            frmContainer.setMinimumHeight(200);

            constLayVideo.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Height 0 lets ConstraintLayout compute the height from the ratio below. For example,
            // a width of 1080 px gives about 607 px at 16:9.
            frmContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constLayVideo);
            constraintSet.setDimensionRatio(R.id.frmContainer, "16:9");
            constraintSet.applyTo(constLayVideo);

            isPotrait = true;
            imgOriatation.setBackgroundResource(R.drawable.ic_full_screen);
        }
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the content
                // doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide nav bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Keeps the stable, full-screen layout flags, so content still draws under the translucent
     * status bar while both bars are visible.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    /**
     * Rebuilds the headers from the current token fields, then starts the player. The provider
     * string set here is reported with playback errors.
     */
    public void playCdnVideo() {
        provider = "Jio";
        LogUtils.LOGD("videoViewLC : ", "Exercise " + androidCdnUrl);
        if (headers != null && headers.size() > 0)
            headers.clear();

        headers.put("User-Agent", "com.quarirex.android");
        headers.put("jct", jct);
        headers.put("pxe", pxe);
        headers.put("st", st);

        LogUtils.LOGD(PlayerTAG, "playCdnVideo :" + jct + " : " + pxe + " : " + st);
        initializePlayer();


    }

    /**
     * Starts playback with the current headers. The first call creates the player and builds the
     * media list from androidCdnUrl. Later calls reuse the same player and the media list built on
     * the first call, rewinding to 0. Either way the list is set and the player prepared again.
     */
    protected boolean initializePlayer() {
        LogUtils.LOGD("Downloader", "initializePlayer");
        // This is set before the token check, so even a call that fails validation counts as a
        // started video for the call and resume handling.
        isVideoReady = true; //Important
        isCompleted = false;

        // All three tokens must be present and not blank. For example, a pxe of "  " trims to ""
        // and shows the retry dialog. The values must not be null, because isEmpty is called on
        // each one.
        if (headers.isEmpty() || headers.get("jct").isEmpty() || headers.get("jct").trim().equalsIgnoreCase("") || headers.get("pxe").isEmpty() || headers.get("pxe").trim().equalsIgnoreCase("") || headers.get("st").isEmpty() || headers.get("st").trim().equalsIgnoreCase("")) {
            showRetryDialog();
            return false;
        }
        // The headers are handed over before the data source factory is fetched, matching the
        // order used for downloads.
        ExoplayerUtil.setHeader(headers);
        LogUtils.LOGD(PlayerTAG, "initializePlaye :" + headers.toString());
        dataSourceFactory = ExoplayerUtil.getDataSourceFactory(this);

        if (player == null) {
            mediaItems = createMediaItems();
            LogUtils.LOGD("Downloader init", "mediaItem :" + mediaItems.toString());
            if (mediaItems.isEmpty()) {
                return false;
            }
            RenderersFactory renderersFactory = ExoplayerUtil.buildRenderersFactory(this, false);
            // Media sources are built on the data source factory fetched above, with the player
            // view as the ad view provider.
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                    .setAdViewProvider(playerView);

            player = new SimpleExoPlayer.Builder(/* context= */ this, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .build();

            player.addListener(new PlayerEventListener());
            // Passing true lets the player take audio focus and pause or duck when another app
            // plays sound.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
            // play dispatches on mLocation, which onResume has already set, and that decides
            // whether the local player starts or the media is sent to the cast device.
            play(0);
            playerView.setPlayer(player);
            // Registering this activity as the preparer means a retry from the player view calls
            // preparePlayback.
            playerView.setPlaybackPreparer(this);
        } else {
            player.seekTo(0);
            play(0);
        }
        LogUtils.LOGD("Downloader", "" + mediaItems.get(0).playbackProperties.uri);
        player.setMediaItems(mediaItems);
        player.prepare();

        return true;
    }

    /**
     * Shown when tokens are missing. It logs an analytics event, and Retry fetches fresh tokens
     * with isDownload false, which goes back into initializePlayer. Cancel leaves the screen; Back
     * only dismisses, because the key listener consumes every key.
     */
    private void showRetryDialog() {

        Bundle bundle = new Bundle();
        bundle.putString("cdn_missing", "Exercise Player CDN Missing");
        mFirebaseAnalytics.logEvent("eventCDNTokenMissing", bundle);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Playback Failed")
                .setMessage("Please retry to start again")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        getJioCDNToken(false);
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Turns player state changes into UI changes: the spinner, keeping the screen on, readiness
     * and completion. It also counts playback errors to choose between the retry dialog and the
     * report dialog.
     */
    private class PlayerEventListener implements Player.EventListener {

        @SuppressLint("SwitchIntDef")
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Reset on every state change, so isBuffering is true only while the latest state is
            // BUFFERING.
            isBuffering = false;

            switch (playbackState) {
                case (Player.STATE_IDLE):
                    // The player does not have any media to play.
                    setKeepScreenOn(false);
                    break;
                case (Player.STATE_BUFFERING):
                    // The player is not able to immediately play from its current position.
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.VISIBLE);
                    isBuffering = true;
                    break;
                case (Player.STATE_READY):
                    // The player is able to immediately play from its current position.
                    progress_bar.setVisibility(View.GONE);
                    frmOverLay.setVisibility(View.VISIBLE);
                    setKeepScreenOn(true);
                    setPlayerReady();
                    break;
                case (Player.STATE_ENDED):
                    // The player has finished playing the media.
                    setPlaybackComplete();
                    progress_bar.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Every error is counted. The first and second show the retry dialog; the third shows
            // the report dialog and resets the count, so errors four and five show the retry
            // dialog again.
            String errorType = Utils.exoplayerErrorType(error.type);
            String errorMessage = Utils.exoplayerErrorMessage(error);
            errorCounter++;

            if (errorCounter > 2) {
                errorCounter = 0;
                displayReportIssueDialog(mContext, getString(R.string.media_network_error));
            } else displayVideoErrorDialog(mContext, "Can't play this video");

            // Each error is also logged to Firebase with the content ids, provider, error details
            // and app version.
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "Exercise");
            bundle.putString("content_id", catId);
            bundle.putString("content_title", title);
            bundle.putString("provider", provider);
            bundle.putString("exo_error_message", errorMessage);
            bundle.putString("exo_error_type", errorType);
            bundle.putString("app_version", Utils.getVersionInfo(mContext));
            mFirebaseAnalytics.logEvent("eventExoPlaybackError", bundle);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }

    /**
     * Runs on every READY, including after each rebuffer. removeCallbacks comes before
     * postDelayed, so only one progress loop ever runs. The duration in milliseconds becomes the
     * seek bar's maximum; a three-minute video gives 180000.
     */
    private void setPlayerReady() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        isVideoPrepared = true;
        frmContainer.setEnabled(true);
        imgOverlay1.setVisibility(View.INVISIBLE);
        LogUtils.LOGD("videoViewLC", "OnPreparedListener");

        seekBar.setMax((int) player.getDuration());
        seekBar.removeCallbacks(onEverySecond);
        seekBar.postDelayed(onEverySecond, 1000);
    }

    /**
     * With single repeat on, playback continues, the progress loop restarts and isCompleted stays
     * false. Otherwise the screen returns to portrait, the start-video preview comes back and
     * isCompleted becomes true, so leaving afterwards does not report an unfinished view.
     */
    private void setPlaybackComplete() {
        LogUtils.LOGD("videoViewLC", "OnCompletionListener");

        if (null != timer) {
            timer.cancel();
            timer.purge();
        }

        if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
            pushCTContentViewEvent("Yes");
            imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
            if (player != null) player.setPlayWhenReady(true);
            isCompleted = false;
            seekBar.removeCallbacks(onEverySecond);
            seekBar.postDelayed(onEverySecond, 1000);
        } else {
            if (!isPotrait) {
                isPotrait = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
            showPreviewImage();
            isCompleted = true;
            pushCTContentViewEvent("Yes");
        }

        // If the seek bar never reached one full second (for example, progress 999 gives 0
        // seconds), the screen is closed here.
        if (video_seconds_viewed == 0) {
            finish();
        }
    }

    /**
     * Saves the play flag, position and window index before releasing. Setting player to null
     * makes the next initializePlayer build a fresh player.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();

            player.release();
            player = null;
        }
    }

    /**
     * Called by the player view when the user retries from its own controls; it prepares the
     * current media again.
     */
    @Override
    public void preparePlayback() {
        player.prepare();
    }

    public void setKeepScreenOn(boolean isKeepScreeOn) {
        if (playerView != null) {
            playerView.setKeepScreenOn(isKeepScreeOn);
        }
    }


    /**
     * Uses the stream URL from the details response and the shared download tracker.
     */
    private List<MediaItem> createMediaItems() {
        return createMediaItems(androidCdnUrl, ExoplayerUtil.getDownloadTracker(this));
    }

    /**
     * Builds a one-item list. When the tracker holds a download for the same URI, the item is
     * rebuilt with that download's id, URI, cache key, MIME type, stream keys and DRM key set id,
     * so it matches the stored download.
     */
    private List<MediaItem> createMediaItems(String url, DownloadTracker downloadTracker) {
        List<MediaItem> mediaItems = new ArrayList<>();

        MediaItem mediaItem = createPlaylist("Title", url);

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

            mediaItems.add(builder.build());
        } else {
            mediaItems.add(mediaItem);
        }

        return mediaItems;
    }

    /**
     * The MIME type is inferred from the URI. A ".m3u8" path is recognised as HLS and gets
     * "application/x-mpegURL", while an unrecognised type gives a null MIME type and leaves
     * detection to the player.
     */
    public MediaItem createPlaylist(String title, String uri) {
        Uri uri2 = Uri.parse(uri);
        int type = Util.inferContentType(uri2, null);
        MediaItem.Builder builder = new MediaItem.Builder();

        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);

        builder.setUri(uri2)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .setMimeType(mimeType);

        return builder.build();
    }

    /**
     * Saves the position and pauses. The play icon is shown unless the preview was restored by
     * resetCurrentVideo. If the screen is paused while the first buffering spinner is up, the
     * spinner is hidden and the video area disabled. The cast and phone listeners added in
     * onResume are removed here.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            currentSeekPos = player.getCurrentPosition();
            if (!isVideoReset) {
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
            }
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
            if (mLocation == PlaybackLocation.LOCAL && mPlaybackState == PlaybackState.PLAYING) {
                mPlaybackState = PlaybackState.PAUSED;
            }
            // Only the buffering-with-spinner case disables the container; setPlayerReady enables
            // it again at the next READY.
            if (isBuffering && progress_bar.getVisibility() == View.VISIBLE) {
                progress_bar.setVisibility(View.GONE);
                frmContainer.setEnabled(false);
                player.setPlayWhenReady(false);
            }
        }
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        unregisterListener();
    }

    /**
     * Registers the phone listener and keeps any existing player paused, so the user must press
     * play again. The access count and details are refreshed, and the download icon is rechecked
     * after a download was added. The playback location is then set from the cast session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callStateListener();
        if (player != null && isVideoReady) {
            player.setPlayWhenReady(false);
        }
        if (isOnline(mContext)) {
            getAccessCount();
            getExeDtls();
        }
        if (isAddedToDownload) {
            boolean exeDownload = checkDownloads();
            isAddedToDownload = false;
        }
        mCastContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class);
        // mLocation is null until this runs. play and togglePlayback switch on it, and a switch on
        // a null enum throws, so this must happen before any playback.
        if (mCastSession != null && mCastSession.isConnected()) {
            updatePlaybackLocation(PlaybackLocation.REMOTE);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }
    }


    /**
     * In landscape the first Back only returns to portrait. From portrait, leaving reports an
     * unfinished view unless playback reached the end.
     */
    @Override
    public void onBackPressed() {
        if (!isPotrait) {
            isPotrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!isCompleted)
                pushCTContentViewEvent("No");
            super.onBackPressed();
        }
    }

    /**
     * Called before opening another exercise. isVideoReady false stops the call and resume
     * handlers from touching the player, isVideoReset keeps onPause from changing the play icon,
     * and the preview panel replaces the video.
     */
    private void resetCurrentVideo() {
        isVideoReady = false;
        isVideoReset = true;

        if (player != null)
            player.seekTo(0);

        showPreviewImage();
    }

    /**
     * Counts player errors across retries for onPlayerError; it is reset after the third error.
     */
    private int errorCounter = 0;

    /**
     * Reports a content view to CleverTap with the current position as a formatted duration and
     * the given completion flag. Nothing is sent before playback has moved past 0 ms. The numeric
     * parameters are passed as -1.
     */
    private void pushCTContentViewEvent(String isCompleted) {

        if (player != null && player.getCurrentPosition() != 0) {

            CleverTapUtils cleverTapUtils = new CleverTapUtils(mContext);
            cleverTapUtils.pushContentView(title, -1, -1, "Video",
                    "", "exercise", exerciseSubCategory,
                    Utils.getCurrentDuration(player.getCurrentPosition()), isCompleted,
                    -1);
        }
    }


    /**
     * Scans exercise download rows for exeID. A "Completed" status, compared ignoring case, sets
     * both flags; any other status sets only downloadQueue. The done icon appears only when
     * downloaded is true. Before details load exeID is "", so only a row with an empty id would
     * match.
     */
    private boolean checkDownloads() {

        boolean isExist = false;
        ArrayList<HashMap<String, String>> listDownloads = db.getDownloadData("exercise");
        downloaded = false;
        downloadQueue = false;
        if (listDownloads != null) {
            for (int i = 0; i < listDownloads.size(); i++) {
                String downloadId = listDownloads.get(i).get("exeId");
                String downloadStatus = listDownloads.get(i).get("status");

                if (exeID.equals(downloadId) && downloadStatus.equalsIgnoreCase("Completed")) {
                    downloaded = true;
                    downloadQueue = true;
                    isExist = true;
                    break;
                } else if (exeID.equals(downloadId)) {
                    downloadQueue = true;
                    isExist = true;
                    break;
                }
            }
        }
        // Queued and absent downloads show the same icon; only a completed download changes it.
        if (downloaded) {
            imgDownload.setBackgroundResource(R.drawable.ic_download_done);
        } else if (downloadQueue) {
            imgDownload.setBackgroundResource(R.drawable.ic_download);
        } else {
            imgDownload.setBackgroundResource(R.drawable.ic_download);
        }
        return isExist;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the downloads screen, where rows may have changed, refreshes the flags
        // and icon.
        if (requestCode == REQ_DOWNLOAD) {
            boolean exeDownload = checkDownloads();
        }
    }


    /**
     * Listens for phone calls. Ringing or an answered call saves the position and pauses; when the
     * call ends, the player seeks back to that position. On API 31 and above the callback is
     * registered only when READ_PHONE_STATE is granted, and runs on the main executor; older
     * versions use listen.
     */
    private void callStateListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (player != null && isVideoReady)
                            player.seekTo(currentSeekPos);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (player != null) {
                            currentSeekPos = player.getCurrentPosition();
                            imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                            if (player.isPlaying()) player.setPlayWhenReady(false);
                        }
                        break;
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.registerTelephonyCallback(this.getMainExecutor(), callStateListener);
            }
        } else telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Undoes the registration from onResume. On API 31 and above the callback is unregistered,
     * then the listener is detached with LISTEN_NONE and dropped, so the next onResume creates a
     * new one.
     */
    private void unregisterListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager.unregisterTelephonyCallback(callStateListener);
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
    }

    /**
     * Animates the text view from 0 to its measured height while allowing unlimited lines. At the
     * last frame the height switches to WRAP_CONTENT, so later text changes still resize it.
     */
    private void expandView(View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                tvDesc.setMaxLines(Integer.MAX_VALUE);
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Collapses a view.
     *
     * @param view the view to collapse.
     */
    private void collapseView(View view) {
        // The height is not animated; each frame only limits the text to two lines. For example,
        // 300 px at density 2.0 gives 150 ms.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                tvDesc.setMaxLines(2);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }


    /**
     * Clears the handler queue and dismisses the timeout dialog, so no dialog stays attached to a
     * stopped window.
     */
    @Override
    protected void onStop() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        if (null != dialog) {
            dialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Removes the remote progress listener, pauses the player view on API levels above 23 and
     * releases the player on every API level.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CastSession castSession = mCastSession;
        if (castSession != null && castSession.getRemoteMediaClient() != null && remoteProgressListener != null) {
            castSession.getRemoteMediaClient().removeProgressListener(remoteProgressListener);
        }
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
        }
        releasePlayer();
    }

    /**
     * The canonical id is formatted from a string resource with "exercise" and catId. The null
     * check means the object is built once, from the title, description and image that were
     * current at the first setData.
     */
    private void createBranchUniversalObject() {
        String canonicalIdentifier = getResources().getString(R.string.canonical_identifier, ("exercise"), catId);

        if (buo == null) {
            buo = new BranchUniversalObject()
                    .setCanonicalIdentifier(canonicalIdentifier)
                    .setTitle(title)
                    .setContentDescription(description)
                    .setContentImageUrl(imgUrl)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        }
    }

    /**
     * Builds a new free-access dialog on every call. It sets the upgrade and subscribe buttons to
     * open plans by subscription status, and the continue buttons to open the chosen exercise. The
     * remaining count decides which controls are visible. The dialog shows only when isClick is
     * true.
     */
    private void initDialog(int freeCount, final String catId, final String catTitle, String imgUrl, final Integer efId, String aiEnabledMV, boolean isClick, int vdoId, boolean isFree) {
        Log.e("initDialog", "listing2" + efId + " " + vdoId + catTitle);
        freeAccessDialog = new Dialog(mContext);
        freeAccessDialog.setContentView(R.layout.free_access_count_dialog);

        // A transparent background lets the layout's own shape show; full width with wrap height;
        // not cancelable, so only the dialog's buttons close it.
        freeAccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        freeAccessDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        freeAccessDialog.setCancelable(false);
        freeAccessDialog.getWindow().getAttributes().windowAnimations = R.style.animation;

        countTv = freeAccessDialog.findViewById(R.id.countTv);
        subscribeNowTv = freeAccessDialog.findViewById(R.id.subscribeNowTv);
        nextBtn = freeAccessDialog.findViewById(R.id.nextBtn);
        tvUpgradeText = freeAccessDialog.findViewById(R.id.tvUpgradeText);
        earlyBirdDiscountTv = freeAccessDialog.findViewById(R.id.earlyBirdDiscountTv);
        tvContinue = freeAccessDialog.findViewById(R.id.tvContinue);
        imgClose = freeAccessDialog.findViewById(R.id.imgClose);
        countMsgTv = freeAccessDialog.findViewById(R.id.countMsgTv);
        subscribeBtn = freeAccessDialog.findViewById(R.id.subscribeBtn);
        orTv = freeAccessDialog.findViewById(R.id.orTv);
        circleRelative = freeAccessDialog.findViewById(R.id.circleRelative);
        finalUpgradeTv = freeAccessDialog.findViewById(R.id.finalUpgradeTv);
        progressIndicator = freeAccessDialog.findViewById(R.id.progressIndicator);
        continueWAITv = freeAccessDialog.findViewById(R.id.continueWAITv);
        // Users who already have a subscription see the AI upgrade and special-discount texts
        // instead of the defaults.
        if (subscriptionStatus != null && subscriptionStatus.equalsIgnoreCase("Active")) {
            tvUpgradeText.setText(R.string.upgrade_to_ai);
            earlyBirdDiscountTv.setText(R.string.special_discount);
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                freeAccessDialog.dismiss();
            }
        });
        // If the "TC" preference was false at startup, the AI intro screen opens; otherwise this
        // screen opens again for the chosen exercise. Both pass the workout type "exercise".
        tvContinue.setOnClickListener(view -> {
            Log.e("ischeck", "==" + isCheck);
            if (!isCheck) {
                Intent aiProfile = new Intent(mContext, AiIntroWithTCActivity.class);
                aiProfile.putExtra("catId", catId);
                aiProfile.putExtra("catTitle", catTitle);
                aiProfile.putExtra(Constants.JALVONEX_ID, efId);
                aiProfile.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                aiProfile.putExtra(Constants.WORKOUT_TYPE, "exercise");
                aiProfile.putExtra("vid", vdoId);
                aiProfile.putExtra("imgUrl", imgUrl);
                mContext.startActivity(aiProfile);
            } else {
                Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, efId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                intent.putExtra("vid", vdoId);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });
        // The plan type depends on the subscription status: "Inactive" gives "eb", "Active" gives
        // "sp", and anything else gives "ai". This button passes "freeDialog" as the parent.
        tvUpgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tvUpgradeText", "" + subscriptionStatus);

                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                }
                freeAccessDialog.dismiss();
            }
        });


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, efId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
                intent.putExtra("vid", vdoId);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });
        // Same plan-type choice as the upgrade text, but no parentActivity extra is sent.
        subscribeBtn.setOnClickListener(view -> {
            if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "eb");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "sp");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                intent.putExtra("proId", efId);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });

        earlyBirdDiscountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("earlyBirdDiscountTv", "" + subscriptionStatus);

                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                }
                freeAccessDialog.dismiss();
            }
        });

        finalUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("earlyBirdDiscountTv", "" + subscriptionStatus);

                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", efId);
                    mContext.startActivity(intent);
                }
                freeAccessDialog.dismiss();
            }
        });

        // Opens the chosen exercise's screen with its free flag and without a workout type.
        continueWAITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                intent.putExtra("vid", vdoId);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, efId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                intent.putExtra("imgUrl", imgUrl);
                intent.putExtra("isTypeFree", isFree);
                mContext.startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });
        countTv.setText(String.valueOf(freeCount));


        // A count of 3 shows continue, the upgrade text and "or"; 2 and 1 show subscribe-now, the
        // early-bird offer and next; 0 shows the final upgrade and continue-without-AI and greys
        // the counter. Any other count leaves the layout's default visibility.
        if (freeCount == 3) {
            tvContinue.setVisibility(View.VISIBLE);
            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else if (freeCount == 2) {
            subscribeBtn.setVisibility(View.GONE);
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            tvContinue.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);
        } else if (freeCount == 1) {
            subscribeBtn.setVisibility(View.GONE);
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);
        } else if (freeCount == 0) {
            subscribeBtn.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.VISIBLE);
            continueWAITv.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.GONE);
            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.GONE);
            countTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            circleRelative.setBackground(mContext.getResources().getDrawable(R.drawable.double_stroke_holo_round_grey));
        }

        // Counts 2 and 1 add a prefix line; for example 2 gives "You have 2 free access left."
        // followed by the server message on a new line.
        if (freeCount == 2 || freeCount == 1) {
            String str = "You have " + freeCount + " free access left.\n" + countMsg;
            countMsgTv.setText(str);
        } else {
            Log.e("countMsgTv", "" + countMsg);
            countMsgTv.setText(countMsg);
        }
        if (isClick) {
            freeAccessDialog.show();
        }

        // The ring is always drawn full, 100 out of 100, whatever the count.
        progressIndicator.setProgress(100.0, 100.0);

    }

    /**
     * Refreshes the AI subscription flag and subscription status on every call, and saves the flag
     * to preferences. The free count and its message change only when the response status is true.
     * getExeDtls also writes subscriptionStatus, so whichever response arrives last decides its
     * value.
     */
    private void getAccessCount() {
        Log.e("getAccessCount", "===");
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<AccessCountRespo> call = restCallInterface.getFreeAccessCount();
        call.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                Log.e("getAccessCount", "onResponse");
                if (response.isSuccessful()) {
                    aiSubscriptionStatus = response.body().isAiSubscriptionStatus();

                    subscriptionStatus = response.body().getSubscriptionStatus();
                    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                    prefsEditor.putBoolean("aiStatus", aiSubscriptionStatus);
                    prefsEditor.apply();

                    AccessCountRespo accessCountRespo = response.body();
                    if (accessCountRespo.getStatus()) {
                        freeCount = accessCountRespo.getAccessCountModel().getCount();
                        countMsg = accessCountRespo.getAccessCountModel().getMessage();
                        Log.e("getAccessCount", "" + freeCount);
                    }
                }
            }

            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t) {
                t.printStackTrace();

                Log.e("onFailure", "count" + t.getMessage());
            }
        });
    }

    /**
     * Does nothing until setData has created the share object. The share sheet lists the preferred
     * channels first, and choosing a channel logs a Branch share event.
     */
    private void shareContent() {
        if (buo == null)
            return;

        LinkProperties linkProperties = new LinkProperties()
                .setFeature("content_share")
                .setCampaign("inapp_share")
                .addControlParameter("$desktop_url", "https://www.wellnessapp.example/")
                .addControlParameter("content_type", "exercise")
                .addControlParameter("content_id", catId);

        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(this, "Check this out on the Wellness app", share_text)
                .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.GMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        buo.showShareSheet(this, linkProperties, shareSheetStyle, new Branch.BranchLinkShareListener() {
            @Override
            public void onShareLinkDialogLaunched() {
                LogUtils.LOGD(TAG + "T", "onShareLinkDialogLaunched");
            }

            @Override
            public void onShareLinkDialogDismissed() {
                LogUtils.LOGD(TAG + "T", "onShareLinkDialogDismissed");
            }

            @Override
            public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                LogUtils.LOGD(TAG + "T", "onLinkShareResponse: " + sharedChannel);
            }

            @Override
            public void onChannelSelected(String channelName) {
                LogUtils.LOGD(TAG + "T", "onChannelSelected: " + channelName);
                logBranchEventShare();
            }
        });

    }


    // Logging Branch Events
    private void logBranchEventPlay() {
        // Each logging helper skips the event when branchUtils is null.
        if (null != branchUtils)
            branchUtils.logBranchEventPlay(catId, title, "exercise", "");
    }

    private void logBranchEventViewItem() {
        if (null != branchUtils)
            branchUtils.logBranchEventViewItem(catId, title, "exercise");
    }

    private void logBranchEventShare() {
        if (null != branchUtils)
            branchUtils.logBranchEventShare(catId, title, "exercise");
    }


    public void showToast(String message) { }

    /**
     * Swaps the video area for the start-video panel without releasing the player. The next start
     * tap reuses the same player through initializePlayer's rewind branch.
     */
    private void showPreviewImage() {
        frmContainer.setVisibility(View.GONE);
        frmStartVideo.setVisibility(View.VISIBLE);
        frmOverLay.setVisibility(View.INVISIBLE);
    }


    /**
     * Turns renderer decoder-initialisation failures into specific messages for the player view.
     * Without codec info it reports a decoder query failure, a missing secure decoder for the MIME
     * type, or no decoder at all; with codec info it names the codec that failed. Every other
     * error uses the generic string.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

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
                        } else {
                            errorString = "error no decoder";
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }

            LogUtils.LOGE(TAG, errorString);
            return Pair.create(0, errorString);
        }
    }

    /**
     * Shown only while the activity is not finishing, since a dialog shown on a finishing activity
     * cannot attach to its window. Try Again rewinds and pauses, reloads the details and restarts
     * playback with the current tokens. Cancel and Back both close the screen.
     */
    private void displayVideoErrorDialog(Context context, String errorMessage) {

        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(errorMessage);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            player.seekTo(0);
                            player.setPlayWhenReady(false);
                            getExeDtls();
                            playCdnVideo();
                            dialog.dismiss();
                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        arg0.dismiss();
                        finish();
                    }
                    return true;
                }
            });

            AlertDialog dialog = alertDialogBuilder.create();

            // Button colours are set when the dialog shows, because getButton returns null before
            // then.
            dialog.setOnShowListener(dialog1 -> {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            });

            dialog.show();
        }
    }

    /**
     * After repeated errors this offers the Instabug report screen. Both choices, and Back, close
     * this screen.
     */
    private void displayReportIssueDialog(Context context, String errorMessage) {

        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(errorMessage);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder
                    .setPositiveButton("Report Issue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            Instabug.show();
                            finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        arg0.dismiss();
                        finish();
                    }
                    return true;
                }
            });

            AlertDialog dialog = alertDialogBuilder.create();

            dialog.setOnShowListener(dialog1 -> {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            });

            dialog.show();
        }
    }

    /* ===== Chromecast ===== */

    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private MenuItem mediaRouteMenuItem;
    /**
     * Starts as PLAYING in initCastHelpers, so the first play/pause tap pauses.
     */
    private PlaybackState mPlaybackState;
    /**
     * Set by updatePlaybackLocation: REMOTE blocks seeking, orientation and repeat through
     * allowLocalActions, and selects remote loading in play.
     */
    private PlaybackLocation mLocation;

    /**
     * The session listener exists before the cast context is fetched. A session that is already
     * connected is picked up immediately.
     */
    private void initCastHelpers() {
        mPlaybackState = PlaybackState.PLAYING;
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(this);
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cast, menu);
        // Adds the cast button to the menu item from menu_cast.
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu,
                R.id.media_route_menu_item);
        return true;
    }

    /**
     * Ended and failed sessions go back to local playback; started and resumed sessions call
     * onApplicationConnected.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            private void onApplicationConnected(CastSession castSession) {
                LogUtils.LOGD(TAG, "onApplicationConnected:");

                mCastSession = castSession;
                // While the state is PLAYING, the local view is paused and the media loaded on the
                // cast device; returning early skips the menu refresh. Otherwise the state becomes
                // IDLE and the location REMOTE, so the next play tap loads remote media.
                if (mPlaybackState == PlaybackState.PLAYING) {
                    if (playerView != null) playerView.onPause(); //pause local video if connected
                    LogUtils.LOGD(TAG, "onApplicationConnected:2");
                    loadRemoteMedia(seekBar.getProgress(), true);
                    return;
                } else {
                    mPlaybackState = PlaybackState.IDLE;
                    updatePlaybackLocation(PlaybackLocation.REMOTE);
                }
                supportInvalidateOptionsMenu();
            }

            // Returns to local, idle playback and refreshes the menu, so the play button starts
            // the local player again.
            private void onApplicationDisconnected() {
                LogUtils.LOGD(TAG, "onApplicationDisconnected:");
                updatePlaybackLocation(PlaybackLocation.LOCAL);
                mPlaybackState = PlaybackState.IDLE;
                mLocation = PlaybackLocation.LOCAL;
                supportInvalidateOptionsMenu();
            }
        };
    }

    /**
     * Builds the cast request from chromecastUrl as an HLS, buffered stream with the title, image
     * and extra exercise fields. A fixed duration of 596000 ms is sent for every exercise.
     */
    private MediaInfo buildMediaInfo() {
        com.google.android.gms.cast.MediaMetadata movieMetadata =
                new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, "Exercise");
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, title);

        movieMetadata.addImage(new WebImage(android.net.Uri.parse(imgUrl)));

        movieMetadata = addExeData(movieMetadata);

        LogUtils.LOGD(TAG, "buildMediaInfo androidCdnUrl: " + androidCdnUrl);
        LogUtils.LOGD(TAG, "buildMediaInfo sampleVideoUrl: " + sampleVideoUrl);
        return new MediaInfo.Builder(chromecastUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .setStreamDuration(596000)
                .build();
    }

    /**
     * Adds custom string fields to the cast metadata: content type, title, stream URL, ids, the
     * favourite flag and the three tokens.
     */
    private com.google.android.gms.cast.MediaMetadata addExeData(com.google.android.gms.cast.MediaMetadata movieMetadata) {

        movieMetadata.putString("contentType", "exercise");
        movieMetadata.putString("contentTitle", title);
        movieMetadata.putString("contentUrl", androidCdnUrl);
        movieMetadata.putString("catId", catId);
        movieMetadata.putString("favorite", favorite);
        movieMetadata.putString("video_id", "");
        movieMetadata.putString("video_jct", jct);
        movieMetadata.putString("video_pxe", pxe);
        movieMetadata.putString("video_st", st);
        movieMetadata.putString("horizontal_poster_url", "");
        return movieMetadata;
    }

    /**
     * Only records the location; allowLocalActions, play and togglePlayback read it.
     */
    private void updatePlaybackLocation(PlaybackLocation location) {
        LogUtils.LOGD(TAG, "updatePlaybackLocation: " + location);
        mLocation = location;
    }

    /**
     * Needs a connected session with a remote media client, otherwise it returns early. A one-shot
     * callback opens the expanded controls screen on the first status update and then unregisters
     * itself. The receiver starts at the given position in milliseconds, and a progress listener,
     * replacing any earlier one, records the remote position every second.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {

                Intent intent = new Intent(ActivityExerciseDtls.this, ExpandedControlsActivity.class);
                startActivity(intent);
                remoteMediaClient.unregisterCallback(this);
            }
        });
        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(buildMediaInfo())
                .setAutoplay(autoPlay)
                .setCredentials("user-credentials")
                .setAtvCredentials("atv-user-credentials")
                .setCurrentTime(position).build());
        LogUtils.LOGD(TAG, "remoteMediaClient.load:");

        if (remoteProgressListener != null) {
            remoteMediaClient.removeProgressListener(remoteProgressListener);
        }
        remoteProgressListener = new RemoteMediaClient.ProgressListener() {
            @Override
            public void onProgressUpdated(long progressMs, long durationMs) {
                // The last remote position is kept so playLocal can resume the local player there;
                // for example, casting to 42000 ms then going local seeks to 42000.
                if (progressMs != lastRemoteProgress) {
                    lastRemoteProgress = progressMs;
                    LogUtils.LOGD("onProgressUpdated", "onProgressUpdated: progress:" + progressMs + ", duration: " + durationMs);
                }
            }
        };
        remoteMediaClient.addProgressListener(remoteProgressListener, 1000);

    }

    private long lastRemoteProgress = 0;
    private RemoteMediaClient.ProgressListener remoteProgressListener;

    public enum PlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE;
    }

    public enum PlaybackLocation {
        LOCAL,
        REMOTE;
    }

    /**
     * Any location other than REMOTE, including null before onResume, allows local actions.
     */
    private boolean allowLocalActions() {
        return mLocation != PlaybackLocation.REMOTE;
    }

    private void play(int position) {
        switch (mLocation) {
            case LOCAL:
                playLocal();
                break;
            case REMOTE:
                playRemote();
                break;
            default:
                break;
        }
    }

    /**
     * PAUSED resumes the local player and restarts the progress loop; when the location is remote,
     * it closes the screen. PLAYING pauses. IDLE starts local playback, or loads on the cast
     * device when a session is connected.
     */
    private void togglePlayback() {
        switch (mPlaybackState) {
            case PAUSED:
                switch (mLocation) {
                    case LOCAL:
                        Log.d(TAG, "Playing locally...");
                        if (null != player) {
                            imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
                            player.setPlayWhenReady(true);
                            seekBar.post(onEverySecond);
                        }
                        mPlaybackState = PlaybackState.PLAYING;
                        updatePlaybackLocation(PlaybackLocation.LOCAL);
                        break;
                    case REMOTE:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case PLAYING:
                mPlaybackState = PlaybackState.PAUSED;
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                player.setPlayWhenReady(false);
                break;
            case IDLE:
                switch (mLocation) {
                    case LOCAL:
                        playLocal();
                        break;
                    case REMOTE:
                        if (mCastSession != null && mCastSession.isConnected()) {
                            loadRemoteMedia(seekBar.getProgress(), true);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only moves PLAYING to PAUSED; it is used before the free-access dialog so the video does not
     * keep playing behind it.
     */
    private void togglePause() {
        switch (mPlaybackState) {

            case PLAYING:
                mPlaybackState = PlaybackState.PAUSED;
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                if (player != null)
                    player.setPlayWhenReady(false);
                break;
            default:
                break;
        }
    }

    private void playOrShowAlbumArt() {
    }

    /**
     * Seeks to the last remote position and then clears it, so a later local start does not jump
     * there again. Without a player only the state and location change.
     */
    private void playLocal() {
        Log.d(TAG, "Playing locally...");
        if (null != player) {
            imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
            player.seekTo(lastRemoteProgress);
            lastRemoteProgress = 0;
            player.setPlayWhenReady(true);
            seekBar.post(onEverySecond);
        }
        mPlaybackState = PlaybackState.PLAYING;
        updatePlaybackLocation(PlaybackLocation.LOCAL);
    }

    private void playRemote() {
        Log.d(TAG, "Playing remote...");
        loadRemoteMedia(seekBar.getProgress(), true);
        mPlaybackState = PlaybackState.PLAYING;
        updatePlaybackLocation(PlaybackLocation.REMOTE);
    }

    /**
     * Copies the position in milliseconds into the seek bar once a second, for example 12345 gives
     * progress 12345 and 12 seconds watched. It reschedules only while playing, so pausing or
     * ending stops the loop until setPlayerReady, togglePlayback, playLocal or setPlaybackComplete
     * posts it again.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {

            if (null != seekBar && null != player)
                seekBar.setProgress((int) player.getCurrentPosition());

            if ((player != null) && (player.isPlaying()))
                seekBar.postDelayed(onEverySecond, 1000);
        }

    };

    /**
     * Shows each benefit string as one row of list_item_benefits.
     */
    private class AdapterBenefits extends RecyclerView.Adapter<AdapterBenefits.MyViewHolder> {
        private ArrayList<String> dataList;
        private Context mContext;

        public AdapterBenefits(Context mContext, ArrayList<String> dataList) {
            this.dataList = dataList;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_benefits, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                holder.tvTitle.setText(dataList.get(position));
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvCat;
            public TextView tvDifficulty;
            public TextView tvTitle;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * Shows each required equipment string as one row of list_item_equipments.
     */
    private class AdapterEquipment extends RecyclerView.Adapter<AdapterEquipment.MyViewHolder> {
        private ArrayList<String> dataList;
        private Context mContext;

        public AdapterEquipment(Context mContext, ArrayList<String> dataList) {
            this.dataList = dataList;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_equipments, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                holder.tvTitle.setText(dataList.get(position));
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvCat;
            public TextView tvDifficulty;
            public TextView tvTitle;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * Lists related exercises with badges. A tap decides, from login, subscription and AI flags,
     * whether to open the exercise, open login or show the free-access dialog.
     */
    private class AdapterRelatedExe extends RecyclerView.Adapter<AdapterRelatedExe.MyViewHolder> {
        /**
         * Highest position animated so far. Only rows beyond it animate, so scrolling back up does
         * not replay the slide-in.
         */
        int lastPosition = -1;
        private int mWidth = 0;
        private int mHeight = 0;
        private Context mContext;
        private ArrayList<ExeDtlsRelatedExcercise> dataList;

        public AdapterRelatedExe(Context mContext, ArrayList<ExeDtlsRelatedExcercise> dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_exercise_listing, parent, false);
            final MyViewHolder holder = new MyViewHolder(itemView);
            // One-shot pre-draw listener that stores the first thumbnail's measured size in the
            // adapter's own fields.
            holder.imgExcercise.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.imgExcercise.getViewTreeObserver().removeOnPreDrawListener(this);
                    AdapterRelatedExe.this.mHeight = holder.imgExcercise.getMeasuredHeight();
                    AdapterRelatedExe.this.mWidth = holder.imgExcercise.getMeasuredWidth();
                    return true;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                holder.tvTitle.setText("" + dataList.get(position).getTitle());
                holder.tvTags.setText("" + dataList.get(position).getTags());
                holder.tvDifficulty.setText("Difficulty : " + dataList.get(position).getDifficultyLevel());
                // The premium badge is hidden only for type "Free", and the AI badge is shown for
                // "yes" in any case.
                if (dataList.get(position).getType().equals("Free")) {
                    holder.imgPremium.setVisibility(View.GONE);
                } else {
                    holder.imgPremium.setVisibility(View.VISIBLE);
                }
                String image = dataList.get(position).getImage();
                image.substring(image.lastIndexOf('/') + 1);
                new GlideUtils().loadGlideImage(mContext, holder.imgExcercise, image);
                if (dataList.get(position).getAienabled().equalsIgnoreCase("yes")) {
                    holder.imgAi.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAi.setVisibility(View.GONE);
                }
                if (position > lastPosition) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                    holder.itemView.startAnimation(animation);
                    lastPosition = position;
                }
                // Reports the current video as unfinished, then routes the tap. Free non-AI
                // exercises open directly. AI exercises go to the free-access dialog for signed-in
                // users without an AI subscription, open directly with an AI subscription, or go
                // to login otherwise. Paid ones need login, then an active subscription or an AI
                // subscription.
                holder.linLayContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userStatus = DatabaseHelper.getInstance(mContext).getUserStatus();
                        pushCTContentViewEvent("No");
                        // The subscription status is reread from the application at tap time. The
                        // cast requires mContext to be an Activity, which holds here because the
                        // adapter gets this activity as its context.
                        subscriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();
                        ExeDtlsRelatedExcercise exercise = dataList.get(position);
                        String exeId = "" + exercise.getId();
                        int videoId = exercise.getId();
                        aiEnabledMV = exercise.getAienabled().toUpperCase(Locale.ROOT);
                        boolean isFree = exercise.getType().equals("Free");

                        if (isFree) {
                            if (aiEnabledMV.equalsIgnoreCase("yes")) {
                                if (!userStatus.isEmpty() && !aiSubscriptionStatus) {
                                    togglePause();
                                    // freeCount is never below 0 from the server count, so the
                                    // dialog is shown here. A count of 0 shows the final-upgrade
                                    // layout.
                                    if (freeCount >= 0) {
                                        showFreeAccessDialog(exercise, videoId, isFree);
                                    }
                                } else if (aiSubscriptionStatus) {
                                    resetCurrentVideo();
                                    openExerciseDtls(exercise, videoId, true);
                                } else {
                                    openLogin("exercise", exeId);
                                }
                            } else {
                                Log.e("userStatus", "=4=" + userStatus);
                                resetCurrentVideo();
                                openExerciseDtls(exercise, videoId, false);
                            }
                        } else if (userStatus.isEmpty()) {
                            openLogin("exercise", exeId);
                        } else if (subscriptionStatus.equals("Active") && !aiSubscriptionStatus) {
                            if (aiEnabledMV.equalsIgnoreCase("yes")) {
                                togglePause();
                                if (freeCount >= 0) {
                                    showFreeAccessDialog(exercise, videoId, isFree);
                                }
                            } else {
                                resetCurrentVideo();
                                openExerciseDtls(exercise, videoId, false);
                            }
                        } else if (aiSubscriptionStatus) {
                            Log.e("case", "=3=" + aiSubscriptionStatus);
                            resetCurrentVideo();
                            openExerciseDtls(exercise, videoId, true);
                        } else {
                            // Paid exercises with no active subscription and no AI subscription go
                            // to login with the content type "exercise".
                            openLogin("exercise", exeId);
                        }
                    }
                });
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The elite fit id is only parsed for AI enabled exercises
        private int getJalvoNexId(ExeDtlsRelatedExcercise exercise) {
            // The "YES" comparison ignores case. parseInt throws NumberFormatException for a
            // non-numeric id, and the click listener has no catch around it.
            if (exercise.getAienabled().equalsIgnoreCase("YES")) {
                return Integer.parseInt(exercise.getElitefitid());
            }
            return 0;
        }

        /**
         * Sets isClick so initDialog actually shows the dialog, passing the exercise's id, title,
         * image, elite fit id and uppercased AI flag.
         */
        private void showFreeAccessDialog(ExeDtlsRelatedExcercise exercise, int videoId, boolean isFree) {
            String exeTitle = "" + exercise.getTitle();
            String exeImage = "" + exercise.getImage();
            int jalvoNexId = getJalvoNexId(exercise);
            String exeAiEnabled = exercise.getAienabled().toUpperCase(Locale.ROOT);
            isClick = true;
            initDialog(freeCount, "" + exercise.getId(), exeTitle, exeImage, jalvoNexId, exeAiEnabled, isClick, videoId, isFree);
        }

        /**
         * Opens a new copy of this screen for the related exercise. The workout type "exercise" is
         * added only for users with an AI subscription.
         */
        private void openExerciseDtls(ExeDtlsRelatedExcercise exercise, int videoId, boolean withWorkoutType) {
            String exeTitle = "" + exercise.getTitle();
            String exeImage = "" + exercise.getImage();
            int jalvoNexId = getJalvoNexId(exercise);
            String exeAiEnabled = exercise.getAienabled().toUpperCase(Locale.ROOT);
            Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
            intent.putExtra("catId", "" + exercise.getId());
            intent.putExtra("catTitle", exeTitle);
            intent.putExtra(Constants.JALVONEX_ID, jalvoNexId);
            intent.putExtra(Constants.AI_ENABLED, exeAiEnabled);
            if (withWorkoutType)
                intent.putExtra(Constants.WORKOUT_TYPE, "exercise");
            intent.putExtra("vid", videoId);
            intent.putExtra("imgUrl", exeImage);
            mContext.startActivity(intent);
        }

        /**
         * Records the content type and id in the global Constants fields, so the login screen has
         * the content the user asked for.
         */
        private void openLogin(String contentType, String contentId) {
            Constants.CONTENT_TYPE = contentType;
            Constants.CONTENT_ID = contentId;
            Constants.CONTENT_PRO_ID = "";
            Constants.PROGRAM_TYPE = "";
            Intent intent = new Intent(mContext, ActivityLogin.class);
            mContext.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private TextView tvTags;
            private TextView tvDifficulty;
            private ImageView imgPremium;
            private ImageView imgExcercise;
            private ConstraintLayout linLayContainer;
            private ImageView imgAi;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvTags = view.findViewById(R.id.tvTags);
                tvDifficulty = view.findViewById(R.id.tvDifficulty);
                imgPremium = view.findViewById(R.id.imgPremium);
                imgExcercise = view.findViewById(R.id.imgExcercise);
                linLayContainer = view.findViewById(R.id.consMain);
                imgAi = view.findViewById(R.id.imgAi);
            }
        }
    }

}
