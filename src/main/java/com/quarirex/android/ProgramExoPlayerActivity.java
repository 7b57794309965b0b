/*
 * Plays a chaptered workout program in ExoPlayer while the pose-tracking base class scores the
 * user through the camera. onCreate fetches chapter details over REST. Those details supply the
 * stream URL and CDN tokens, and their cues are flattened into a row list (myDataList) and a
 * parallel cue-point list (tempList), which both recycler views share through one AdapterWorkout.
 * Pressing start builds the player from those tokens; as the seek bar follows playback, its
 * listener walks positionTemp through the cue points, moves the highlight and can pause for a
 * 30-second rest screen. Pose results are stored in the local database as they arrive, and when
 * playback ends they are aggregated and posted before the statistics screen opens. A Cast session
 * can take playback over through a remote media client.
 */
package com.quarirex.android;

import ai.jalvonex.pose.ElitePoseActivity;
import ai.jalvonex.pose.models.AccessTokenResponse;
import ai.jalvonex.pose.models.UploadPoseResponse;
import ai.jalvonex.pose.models.Video;
import ai.jalvonex.pose.services.IDataResponse;
import ai.jalvonex.pose.services.OperatorService;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.instabug.library.Instabug;
import com.quarirex.android.cast.ExpandedControlsActivity;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.JioCdnTokenResp;
import com.quarirex.android.models.chapterization.ChapterCueDetail;
import com.quarirex.android.models.chapterization.ChapterDetail;
import com.quarirex.android.models.chapterization.ChapterInfo;
import com.quarirex.android.models.chapterization.ChapterResp;
import com.quarirex.android.models.chapterization.CuePointIDModel;
import com.quarirex.android.models.chapterization.horizontal.ChapterCueDetailHor;
import com.quarirex.android.models.chapterization.horizontal.ChapterDetailHor;
import com.quarirex.android.models.chapterization.horizontal.ChapterRespHor;
import com.quarirex.android.models.chapterization.horizontal.CuePointIDModelHor;
import com.quarirex.android.offlineDownloads.DownloadTracker;
import com.quarirex.android.offlineDownloads.ExoplayerUtil;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.AudioPlayer;
import com.quarirex.android.util.BranchUtils;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;
import com.quarirex.android.views.LinearLayoutManagerWithSmoothScroller;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener for the start and play/pause buttons,
 * ChapterizationAdapterListener so the adapter's seek bar listener can call onEventListener to
 * rebind the rows, and PlaybackPreparer so the PlayerView retry control reaches preparePlayback.
 * The ElitePoseActivity hooks overridden below (getService, getCurrentTime, isVideoPlaying,
 * onVisibilityChange, onResult, getContentViewId) connect the pose tracking to this player's
 * state.
 */
public class ProgramExoPlayerActivity extends ElitePoseActivity implements View.OnClickListener,ChapterizationAdapterListener, PlaybackPreparer {
    public   FrameLayout frmContainer,frmOverLay,frmStartVideo;
    public ImageView imgBack,imgOriatation, imgStartVideo,imgVideoPreview,imgOverlay,imgOverlay1,imgPlayPause,imgForword,imgBackword;
    private LinearLayout linLayData,linLayView,linLayRest;
    public ProgressBar progress_bar;
ProgressDialog progress;
    /**
     * Index into the adapter's tempList of the cue point currently playing. It is static, so it
     * outlives the activity; onCreate and onDestroy reset it to 0, and row taps, the start button
     * and the seek bar listener move it.
     */
    public static Integer positionTemp = 0;
    public static Boolean flag = false;
    private RecyclerView rvChapterization,rvHorizontal;
    private   AdapterWorkout adapterVertical,adapterVertical2;
    /**
     * Chapters as returned by the chapter-details call; each holds its own cue list, which the
     * parse loop flattens into myDataList.
     */
    private ArrayList<ChapterDetail> chapterList;
    /**
     * myDataList is the flattened list of cues across all chapters in chapter order; its index is
     * the adapter position, and cue-point entries refer back to it by scroll position.
     */
    private ArrayList<ChapterCueDetail> myDataList,myDataList2;
    private ArrayList<ChapterDetailHor> chapterListHor;
    private ArrayList<ChapterCueDetailHor> myDataListHor;
    private LinearLayoutManager managerChapterization;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private Context mContext;
    private DisplayMetrics dm;
    /**
     * selectedItemId holds the cue id of the highlighted row, with -1 meaning no row is selected
     * yet; width and height are refreshed from the display metrics on each orientation change.
     */
    private int height, width,totalDuration, selectedItemId = -1;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    public String vidId = "";
    private String TAG = "ProgramExoPlayerActivity";
    private String imgUrl = "",catId="",proId="",proType="",videoId;
    private int mWidth = 0, mHeight = 0;
    public TextView tvTitle;
    private TextView tvEndTime, tvStartTime;
    /**
     * Main-thread handler shared by the 50 ms position sampler and the rest countdown's UI posts;
     * initializePlayer replaces it with a new Handler, and onDestroy removes the sampler from it.
     */
    private Handler handler = new Handler();
    /**
     * The WeakReference inside MyHandler lets the activity be collected even while messages are
     * queued; onStop clears any pending callbacks.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private boolean isVideoPlayPressed = true;

    private DatabaseHelper db,dbHandler;
    CircularProgressIndicator accuracyCircularProgress;

    private FloatingActionButton fabNavi, fabClose;
    private RelativeLayout playerRelative, aiCameraRelative;

    // Keeps the seek bar in step with the player while it plays
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            // The seek bar's max is the player duration in milliseconds (set in setPlayerReady),
            // so the raw position in ms maps directly onto it.
            if (player != null && seekBar != null) {
                seekBar.setProgress((int) player.getCurrentPosition());
            }
            // The runnable reschedules itself only while the player is playing, so the loop stops
            // on pause, and every resume path (hideRest, togglePlayback, call idle, onResume) has
            // to post it again.
            if (player != null && player.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };
    private AudioPlayer audioPlayer;
    public SeekBar seekBar;
    /**
     * Player duration in ms, captured when the player reaches the ready state.
     */
    private long maxDuration = 0;
    private boolean isVideoLoaded = false;
    private ProgressDialog progressDialog;

    private ProgressBar mProgress;
    private long currentSeekPos = 0;
    /**
     * Seconds left in the rest countdown; 30 matches the max that onCreate sets on the circular
     * mProgress bar.
     */
    private int pStatus = 30;
    /**
     * resumed gates the countdown and rest audio (the thread only decrements while it is true);
     * isRest tells onPause and onResume to leave the player alone while the rest screen is up;
     * restVisible keeps the countdown thread looping.
     */
    private boolean resumed = true, isRest, restVisible = false;
    /**
     * Static buffering flag set by the player state listener; onPause reads it to hide the spinner
     * when leaving mid-buffer.
     */
    public static boolean isBuffering = false;
    private TextView tvRest,tvSkip;
    private int isFromSkip = 0;
    private String title = "",proName="";
    /**
     * Copy of positionTemp taken when the seek bar listener moves to another cue point.
     */
    private int currentCuePoint=0;
    private PlaybackState mPlaybackState;
    private PlaybackLocation mLocation;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private MenuItem mediaRouteMenuItem;
    private TextView tvGetInFrame;
    private ImageView getInFrameImg, getInFrameImg2, backImage;
    private ConstraintLayout consMain;
    private String url ="";
    private int duration;

    private Retrofit retrofit;
    private int day;
    /**
     * isCompleted defaults to "0" and is overwritten by the intent extra when present; jct, pxe
     * and st are the CDN token values that become request headers, and the three URLs are the
     * stream addresses for the phone, the TV receiver metadata and the Cast load.
     */
    private String isCompleted = "0",provider = "", jct="",pxe="",st="",androidCdnUrl="",tvCdnUrl="",chromecastUrl="";

    private BranchUtils branchUtils;
    final MediaPlayer.OnInfoListener onInfoToPlayStateListener =
            new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Maps MediaPlayer info events onto the shared spinner and isBuffering flag;
                    // returning true marks the three handled codes as consumed, and any other code
                    // returns false.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                            progress_bar.setVisibility(View.INVISIBLE);
                            isBuffering=false;
                            return true;
                        }
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                            progress_bar.setVisibility(View.VISIBLE);
                            isBuffering=true;
                            return true;
                        }
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                            progress_bar.setVisibility(View.INVISIBLE);
                            isBuffering=false;
                            return true;
                        }
                    }
                    return false;
                }
            };
private FirebaseAnalytics mFirebaseAnalytics;
SimpleExoPlayer player;
PlayerView playerView;
    /**
     * Static readiness flags set in setPlayerReady; isVideoReady decides whether the start button
     * resumes an existing player and whether onResume and the call-idle callback seek back to the
     * saved position.
     */
    private static boolean isVideoPrepared,isVideoReady;

    private DataSource.Factory dataSourceFactory;
    private List<MediaItem>  mediaItems;
    /**
     * Request headers for the stream: a User-Agent plus the three CDN tokens; initializePlayer
     * refuses to build the player unless jct, pxe and st are all non-blank.
     */
    private HashMap<String, String> headers;
    private Runnable runnable;

    /**
     * Counts playback errors: the first two show a "Can't play" dialog, the third shows the
     * report-issue dialog and resets the count to 0.
     */
    private int errorCounter;
    private int streamMode = 0;
    private String programSubCategory="";

    /**
     * These three are saved in releasePlayer from the player being released.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;

    /**
     * Video id parsed from the "efvdoid" extra; a non-zero value triggers loadVideo once the pose
     * service grants an access token.
     */
    private int efvdoid;
    private String workoutType;
    private ArrayList<AIDataModel> downloadAiList;
    /**
     * When true, onBackPressed pushes the incomplete-view event even after the video has
     * completed.
     */
    private boolean directBack = false;
    /**
     * Set when playback reaches STATE_ENDED; the start button then restarts from 0, and
     * onBackPressed skips the "No" analytics event.
     */
    private boolean isCompletedVideo = false;
    /**
     * Player duration in ms as a string, refreshed by the 50 ms sampler; it is stored with each
     * pose result row and parsed as a float when the results are posted.
     */
    private String vdoDuration = "";
    private String isAiEnabled = "";
    private int VIDEO_ID = 0;
    /**
     * Playback position in seconds, refreshed every 50 ms by the sampler so getCurrentTime can
     * answer without querying the player.
     */
    private double currentPosition = 0.0;
    private boolean isPlayingVDO = false;
    /**
     * Guards updateCount so the access-count call runs on the first initializePlayer of this
     * activity instance and not on later restarts.
     */
    private boolean isFirstPlay = false;
    private final String sampleVideoUrl = "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8";

    /**
     * Re-lays out the screen for the new orientation. Landscape hides the system bars, the action
     * bar and the chapter list and pins the drawer's bottom to the parent; portrait reverses each
     * step. Both branches close an open right-hand drawer and swap the fullscreen icon.
     */
    private void checkOrientation(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.LOGD("OrientationMyApp", "Current Orientation : Landscape");
            hideSystemUI();
            getSupportActionBar().hide();
            linLayData.setVisibility(View.GONE);
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
            width = dm.widthPixels;
            playerView.setMinimumWidth(width);
            playerView.setMinimumHeight(height);
            ConstraintSet set = new ConstraintSet();
            set.clone(consMain);
            // ConstraintSet.PARENT_ID is 0, so this connects the drawer's bottom edge to the
            // parent's bottom and lets it fill the height freed by hiding linLayData.
            set.connect(R.id.drawer_layout,ConstraintSet.BOTTOM,0,ConstraintSet.BOTTOM,0);
            set.applyTo(consMain);
            if(drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            }
            isPotrait = false;
            imgOriatation.setBackgroundResource(R.drawable.ic_fullscreen_exit);

        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.LOGD("OrientationMyApp", "Current Orientation : Portrait");
            showSystemUI();
            getSupportActionBar().show();
            linLayData.setVisibility(View.VISIBLE);

            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
            width = dm.widthPixels;
            playerView.setMinimumWidth(width);
            playerView.setMinimumHeight(height);

            ConstraintSet set = new ConstraintSet();
            set.clone(consMain);
            // Removing the bottom constraint lets the drawer return to its portrait size above the
            // chapter list.
            set.clear(R.id.drawer_layout, ConstraintSet.BOTTOM);
            set.applyTo(consMain);
            if(drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            }
            isPotrait = true;
            imgOriatation.setBackgroundResource(R.drawable.ic_full_screen);
        }
    }

    private void hideSystemUI() {
        // Sticky immersive mode: hides the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Shows the system bars while keeping the content laid out under them.
    private void showSystemUI() {
        // Omitting the HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE flags brings the bars back while
        // the LAYOUT flags keep the content from resizing.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private String bightcoveError = "";
    private String TAG_EVENTS = "BCoveEvent";
    private String DISPLAY = "",session="",video_name="",video_duration="";
    private int video_seconds_viewed = 0;
    /**
     * Time of the last accepted click, used by onClick to ignore taps less than 1000 ms apart.
     */
    private long mLastClickTime = 0;
    private boolean isPotrait = true;

    private static class MyHandler extends Handler {
        private final WeakReference<ProgramExoPlayerActivity> mActivity;

        public MyHandler(ProgramExoPlayerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProgramExoPlayerActivity activity = mActivity.get();
        }
    }

    private AppBarLayout appBar;
    private Toolbar toolbar;
/**
 * currentCueListIndex is the row (myDataList index) of the cue point last reached; currentState is
 * the 1/2 highlight state of the selected how-to row, saved during binding so it can be restored
 * after a pause or call.
 */
private int currentCueListIndex =0,currentState=0;
/**
 * Built only on API 31 (S) and later, where TelephonyCallback exists; on older devices the field
 * is null and the legacy PhoneStateListener is used. Ringing or off-hook saves the position and
 * pauses; idle seeks back to the saved position when the video is ready and posts the seek bar
 * updater once, leaving playback paused.
 */
private CallStateListener callStateListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new CallStateListener() {
    @Override
    public void onCallStateChanged(int state) {
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            Log.d("ChapterizationLC", "call ringing");
            if (player != null) {
                currentSeekPos = player.getCurrentPosition();
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            Log.d("ChapterizationLC", "call idle");
            if (isVideoReady && player != null) {
                player.seekTo(currentSeekPos);
                seekBar.post(onEverySecond);
            }
        }
    }
} : null;
private PhoneStateListener phoneStateListener = null;
/**
 * The selected how-to row found during binding; onResume and the legacy call-idle handler write
 * currentState back into it.
 */
private ChapterCueDetail cueDetailTemp=null;

    private TelephonyManager telephonyManager=null;

    /**
     * Last position in ms reported by the Cast progress listener; playLocal seeks to it when
     * playback returns to the phone and then clears it.
     */
    private long lastRemoteProgress = 0;
    private RemoteMediaClient.ProgressListener remoteProgressListener;
    Timer timer;


    /**
     * Hands the base class the pose service created in onCreate; it is null until onCreate assigns
     * it.
     */
    @Override
    public OperatorService getService() {
        return service;
    }

    OperatorService service;


    /**
     * Order matters here: the Cast helpers and the Retrofit instance must exist before the chapter
     * fetch; the views must be found before the pose callbacks and the chapter response touch
     * them; the access token must arrive before loadVideo can start the pose session.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_exo_player);
        isRest = false;
        mContext = this;

        initCastHelpers();
        retrofit= RetrofitUtils.getRetrofit(mContext);
        db = DatabaseHelper.getInstance(mContext);
        branchUtils = new BranchUtils(mContext);
        Intent intent = getIntent();
        catId = intent.getStringExtra("catId");
        proId = intent.getStringExtra("proId");
        proType = intent.getStringExtra("proType");

        title =  intent.getStringExtra("title");
        DISPLAY =  intent.getStringExtra("DP");

        // Integer.parseInt throws on a missing or non-numeric "efvdoid" extra, so the caller must
        // always pass it as a numeric string.
        efvdoid = Integer.parseInt(intent.getStringExtra("efvdoid"));
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        videoId =  intent.getStringExtra("vid");
        Log.e(TAG, "VIDEO_IDefvdo" +efvdoid );
        // Without a "duration" extra the field stays 0, which makes pushCTContentViewEvent skip
        // the day-progress event for MDP programs.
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
        // The static cue index survives from earlier instances, so a new session must start at the
        // first cue point.
        positionTemp = 0;


        setSupportActionBar(toolbar);


        progressDialog = new ProgressDialog(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        progress = new ProgressDialog(this);
        progress.setMessage("Please  wait....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
        dbHandler=new DatabaseHelper(this);
        drawer = this.findViewById(R.id.drawer_layout);

        drawer.addDrawerListener(toggle);
        linLayView = (LinearLayout) findViewById(R.id.linLayView);
        frmStartVideo = (FrameLayout) findViewById(R.id.frmStartVideo);


        rvChapterization = (RecyclerView) findViewById(R.id.rvChapterization);
        rvChapterization.setHasFixedSize(true);
        managerChapterization = new LinearLayoutManager(mContext);
        rvChapterization.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(mContext));


        rvHorizontal = (RecyclerView) findViewById(R.id.rvHorizontal);
        rvHorizontal.setHasFixedSize(true);
        rvHorizontal.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(mContext));

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setPadding(0, 0, 0, 0);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        frmContainer = (FrameLayout) findViewById(R.id.frmContainer);
        imgOverlay1 = (ImageView) findViewById(R.id.imgOverlay1);
        imgOverlay = (ImageView) findViewById(R.id.imgOverlay);
        imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
        imgVideoPreview = (ImageView) findViewById(R.id.imgVideoPreview);
        imgStartVideo = (ImageView) findViewById(R.id.imgStartVideo);
        linLayRest = (LinearLayout) findViewById(R.id.linLayRest);
        accuracyCircularProgress = findViewById(R.id.accuracyCircularProgress);
        tvGetInFrame = (TextView) findViewById(R.id.tvGetInFrame);
        backImage = (ImageView) findViewById(R.id.backImage);

        getInFrameImg = (ImageView) findViewById(R.id.getInFrameImg);
        getInFrameImg2 = (ImageView) findViewById(R.id.getInFrameImg2);
        aiCameraRelative = findViewById(R.id.aiCameraRelative);
        playerRelative = findViewById(R.id.playerRelative);

        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        tvRest = (TextView) findViewById(R.id.tvRest);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        // The circular rest bar starts full at 30 of 30; showRest counts it down through
        // setProgress.
        Drawable draw = (Drawable) getResources().getDrawable(R.drawable.circular);
        mProgress.setProgress(30);   // Main Progress
        mProgress.setSecondaryProgress(30); // Secondary Progress
        mProgress.setMax(30); // Maximum Progress
        mProgress.setProgressDrawable(draw);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        // The container starts at the full display size, measured in pixels.
        frmContainer.setMinimumWidth(width);
        frmContainer.setMinimumHeight(height);
        frmOverLay = (FrameLayout) findViewById(R.id.frmOverlay);

        // The spinner shows and taps on the video container are ignored until setPlayerReady runs
        // on the first STATE_READY.
        progress_bar.setVisibility(View.VISIBLE);
        frmContainer.setEnabled(false);

        // Measures the preview image once, on its first draw, then removes the listener so it does
        // not run on every frame.
        imgVideoPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imgVideoPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = imgVideoPreview.getMeasuredHeight();
                mWidth = imgVideoPreview.getMeasuredWidth();
                return true;
            }
        });

        // startRendering draws the pose camera view into elite_pose_layout; the access token
        // request needs the stored user id and must succeed before a video session can be loaded.
        String userId = dbHandler.getUserId();
        startRendering(R.id.elite_pose_layout);
        service = new OperatorService("YOUR_API_KEY",
                "YOUR_API_SECRET",
                getString(R.string.api_base_url) + "pose/");
        service.getAccessToken(userId,new IDataResponse<AccessTokenResponse>() {
            @Override
            public void onSuccess(AccessTokenResponse response) {
                // A zero id means no pose session is started, and only a log line is written.
                if (efvdoid != 0) {
                    loadVideo(efvdoid);
                }else {

                    Log.e(TAG, "VIDEO_ID" + efvdoid);
                }
                Log.e(TAG, "getAccessToken received");
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "getAccessTokeneror" + error);
            }
        });

        // The stream URL and tokens come only from this response, so without a connection there is
        // nothing to play.
        if (BaseActivity.isOnline(mContext)) {
            getChapterizationDtls();
        } else {
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
        }

        imgPlayPause.setOnClickListener(this);
        imgStartVideo.setOnClickListener(this);

        // Tapping the rest panel pauses or resumes both the rest audio and the countdown, since
        // the countdown thread decrements only while resumed is true.
        linLayRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resumed) {
                    resumed = false;
                    audioPlayer.pause();
                } else {
                    resumed = true;
                    audioPlayer.start();
                }
            }
        });

        tvRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resumed) {
                    resumed = false;
                    audioPlayer.pause();
                } else {
                    resumed = true;
                    audioPlayer.start();
                }
            }
        });

        tvGetInFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Skipping ends the rest early; hideRest restarts the video 400 ms later.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromSkip = 1;
                hideRest();
            }
        });


        audioPlayer = new AudioPlayer();
        playerView =  findViewById(R.id.exoPlayer);
        playerView.setMinimumHeight(height);
        playerView.setMinimumWidth(width);

        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        // Chooses where the first play goes: an already connected Cast session sends it to the
        // receiver, otherwise it plays on the phone.
        if (mCastSession != null && mCastSession.isConnected()) {
            updatePlaybackLocation(PlaybackLocation.REMOTE);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }

        // With IDLE the first play/pause tap calls playLocal or loads remote media;
        // initializePlayer's play(0) moves the state to PLAYING.
        mPlaybackState = PlaybackState.IDLE;
    }

    /**
     * Fetches the pose video record by id and, on success, opens a pose session for it; exceptions
     * thrown while creating the session are caught and logged so the callback does not crash the
     * activity.
     */
    private void loadVideo(int videoId) {
        Log.e(TAG, "videoId" +videoId );
        service.getVideoById(videoId, new IDataResponse<Video>() {
            @Override
            public void onSuccess(Video video) {
                Log.e(TAG, "loadvideo1" +video.toString());

                try{
                    createSession(video);
                }catch (Exception e) {
                    Log.e("session", "" + e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "loadvideo2" +error);
            }
        });
    }

    private void createSession(Video video) {
        // On success the base class starts the workout with the returned session id and a body
        // weight of 60 kg; on failure only a log line is written and no pose tracking starts.
        service.createSession(video.getId(), new IDataResponse<String>() {
            @Override
            public void onSuccess(String sessionId) {
                Log.e(TAG, "createSession1" +sessionId);
                Log.e(TAG, "createSession1"+ video.getId());
                setUserWeightKg(60);
                startWorkout(sessionId, video);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "createSession2" +error);

            }
        });
    }

    @Override
    public double  getCurrentTime(){
        Log.e("getCurrentTime", "" + currentPosition);

        if (player != null) {
            return currentPosition;
        }

        return 0.0;
    }

    @Override
    public boolean isVideoPlaying(){

        Log.e("isVideoPlaying", "=1=" + isPlayingVDO);

        return isPlayingVDO;
    }

    @Override
    public void onVisibilityChange(boolean inFrame) {
               String message = inFrame ? "User in Frame" : "User not in Frame";
        Log.v("onVisibilityChange", message);

        runOnUiThread(() -> {

            String resultToDisplay = message;

            // Comparing the message built above is equivalent to testing inFrame.
            if(resultToDisplay.equals("User in Frame")) {
                getInFrameImg2.setImageDrawable(getResources().getDrawable(R.drawable.green_getin_frame));
                getInFrameImg.setImageDrawable(getResources().getDrawable(R.drawable.you_r_in_frame));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInFrameImg.setVisibility(View.GONE);
                        getInFrameImg2.setVisibility(View.GONE);
                        tvGetInFrame.setVisibility(View.GONE);
                        backImage.setVisibility(View.VISIBLE);
                        accuracyCircularProgress.setVisibility(View.VISIBLE);
                        // DISPLAY comes from the "DP" extra, so a missing extra makes it null and
                        // this call would throw.
                        if (DISPLAY.equals("OT")){
                            aiCameraRelative.setVisibility(View.GONE);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            playerRelative.setLayoutParams(params);
                        }
                    }
                }, 1000);

            }


            Toast.makeText(mContext,resultToDisplay, Toast.LENGTH_SHORT).show();

        });
    }

    @Override
    public void onResult(UploadPoseResponse result) {

        String avgAccuracy = result.getAvgAccuracy();
        String calorieBurnt = result.getCalorieBurnt();
        String InstanceScore = result.getInstanceScore();
        String ScoreColorCode = result.getScoreColorCode();
        List<String> message = result.getMessage();
        int validTotalTime = result.getValidTotalTime();


        Log.e(TAG, "getAvgAccuracy" + result.getAvgAccuracy());
        Log.e(TAG, "getInstanceScore" +InstanceScore);
        Log.e(TAG, "getScoreColorCode" +ScoreColorCode);
        for (int i = 0; i < message.size(); i++) {
            Log.e(TAG, "getMessage" +message.get(i));
        }

        Random rand = new Random();
        String randomMessage = "";
        if (!message.isEmpty()) {
             // For a list of three messages nextInt(3) yields 0, 1 or 2, so any entry can be
             // shown; an empty list shows nothing.
             randomMessage = message.get(rand.nextInt(message.size()));
            Toast.makeText(mContext, "" +randomMessage, Toast.LENGTH_SHORT).show();
        }

        // One row per result; setPlaybackComplete later reads all rows back through getAiData to
        // total them.
        dbHandler.insertAiData(calorieBurnt, vdoDuration, InstanceScore, avgAccuracy,String.valueOf(validTotalTime));

        // parseDouble throws on a non-numeric accuracy and Color.parseColor throws on an
        // unrecognised colour string, so the server must send both in valid form.
        accuracyCircularProgress.setProgress(Double.parseDouble(avgAccuracy), 100.0);
        accuracyCircularProgress.setProgressColor(Color.parseColor(result.getScoreColorCode()));
        accuracyCircularProgress.setTextColor(Color.parseColor(result.getScoreColorCode()));
    }

    @Override
    public void preparePlayback() {
        player.prepare();
    }

    public void setKeepScreenOn(boolean value){
        if (playerView != null) {
            playerView.setKeepScreenOn(value);
        }
    }

    /**
     * Builds the player on the first call and restarts it on later calls. It returns false without
     * playing when any CDN token is blank (a retry dialog appears) or no media item could be made;
     * otherwise it loads the media items, prepares them and returns true, and STATE_READY later
     * triggers setPlayerReady.
     */
    protected boolean initializePlayer() {
        if (!isFirstPlay){
            updateCount();
            isFirstPlay = true;
        }
        LogUtils.LOGD("Downloader", "initializePlayer");
        // An empty map or an empty or whitespace-only jct, pxe or st stops here; the retry dialog
        // then fetches fresh tokens and comes back through initializePlayer.
        if (headers.isEmpty() || headers.get("jct").isEmpty() || headers.get("jct").trim().equalsIgnoreCase("") || headers.get("pxe").isEmpty() || headers.get("pxe").trim().equalsIgnoreCase("") || headers.get("st").isEmpty() || headers.get("st").trim().equalsIgnoreCase("")) {
            showRetryDialog();
            return false;
        }
        // The headers are handed to ExoplayerUtil before the data source factory is fetched from
        // it.
        ExoplayerUtil.setHeader(headers);

        dataSourceFactory = ExoplayerUtil.getDataSourceFactory(this);


        if (player == null) {
            mediaItems = createMediaItems();
            LogUtils.LOGD("Downloader init", "mediaItem :" + mediaItems.toString());
            if (mediaItems.isEmpty()) {
                return false;
            }
            RenderersFactory renderersFactory = ExoplayerUtil.buildRenderersFactory(this, /* preferExtensionDecoders= */ false);

            // Media sources built from this factory request their data through the data source
            // factory above.
            DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(playerView);

            player = new SimpleExoPlayer.Builder(/* context= */ this, renderersFactory).setMediaSourceFactory(defaultMediaSourceFactory)
                    .build();

            player.addListener(new PlayerEventListener());

            // With handleAudioFocus true, ExoPlayer requests audio focus itself and reacts when
            // another app takes it.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);

                // In LOCAL mode play calls playLocal, which sets playWhenReady, so the item starts
                // as soon as prepare below completes; in REMOTE mode the Cast receiver is loaded
                // instead.
                play(0);

            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

            // Samples the playback position for the pose tracking every 50 ms
            handler = new Handler();
            // Runs every 50 ms for the life of the activity, copying position, playing state and
            // duration into fields the pose callbacks read; onDestroy removes it.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (player!=null) {
                        // Content position is in ms, so 12345 ms becomes 12.345 seconds.
                        currentPosition = (double) player.getContentPosition() / 1000;
                        isPlayingVDO = player.isPlaying();
                        vdoDuration= String.valueOf(player.getDuration());
                    }
                    handler.postDelayed(runnable, 50);
                }
            };
            handler.postDelayed(runnable, 0);
        } else {
            // A restart resets lastRemoteProgress so playLocal seeks to 0 instead of to a stale
            // Cast position.
            player.seekTo(0);
            lastRemoteProgress = 0;
            play(0);
        }

        // On restarts the list built on the first call is reused, so a changed androidCdnUrl is
        // not picked up here.
        LogUtils.LOGD("Downloader", "" + mediaItems.get(0).playbackProperties.uri);
        // setMediaItems replaces the playlist and resets the position, and prepare starts loading
        // it.
        player.setMediaItems(mediaItems);
        player.prepare();

        return true;

    }

    private void showRetryDialog() {
        // Logs a missing-token event to Firebase Analytics, then offers Retry, which refetches the
        // tokens, or Cancel, which leaves the screen.
        Bundle bundle = new Bundle();
        bundle.putString("cdn_missing", "Program Player CDN Missing");
        mFirebaseAnalytics.logEvent("eventCDNTokenMissing", bundle);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Playback Failed").setMessage("Please retry to start again").setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getJioCDNToken();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                // Returning true consumes every key, so the back key only dismisses the dialog
                // instead of closing the screen behind it.
                return true;
            }
        });
        alertDialog.show();
    }

    private void getJioCDNToken() {
        // Fetches fresh CDN tokens. On success the headers are rebuilt and initializePlayer runs
        // again; a network failure reopens the retry dialog unless the activity is finishing, and
        // an unsuccessful response does nothing.
        RestCallInterface gitApiInterface = retrofit.create(RestCallInterface.class);
        Call<JioCdnTokenResp> call = gitApiInterface.getJctPxeSt();

        call.enqueue(new Callback<JioCdnTokenResp>() {
            @Override
            public void onResponse(Call<JioCdnTokenResp> call, Response<JioCdnTokenResp> response) {
                if (response.isSuccessful()) {
                    LogUtils.LOGD(TAG, response.body().getData().getJioCdn().toString());

                    JioCdnTokenResp.JioCdn jioCdn = response.body().getData().getJioCdn();
                    jct = jioCdn.getJct();
                    // Appending "" turns the pxe value into a String.
                    pxe = jioCdn.getPxe() + "";
                    st = jioCdn.getSt();
                    // The map created by playCdnVideo is reused here, so it is emptied before the
                    // fresh tokens go in.
                    if (headers != null && headers.size() > 0) {
                        headers.clear();
                    }
                    headers.put("User-Agent", "com.quarirex.android");
                    headers.put("jct", jct);
                    headers.put("pxe", pxe);
                    headers.put("st", st);
                    LogUtils.LOGD("Downloader Headers", headers.toString());
                    initializePlayer();

                }
            }

            @Override
            public void onFailure(Call<JioCdnTokenResp> call, Throwable t) {
                if (!isFinishing()) {
                    showRetryDialog();
                }
            }
        });
    }

    private List<MediaItem> createMediaItems() {
        // Builds the item list from androidCdnUrl, checking the download tracker so an offline
        // copy is used when one exists.
        return createMediaItems(androidCdnUrl, ExoplayerUtil.getDownloadTracker(this));
    }

    private List<MediaItem> createMediaItems(String androidCdnUrl, DownloadTracker downloadTracker) {
        List<MediaItem> mediaItems = new ArrayList<>();
        MediaItem mediaItem = createPlaylist("Title", androidCdnUrl);
        DownloadRequest downloadRequest =
                downloadTracker.getDownloadRequest(Assertions.checkNotNull(mediaItem.playbackProperties).uri);
        // A stored download request rebuilds the item around the downloaded data, with its id,
        // URI, cache key, MIME type, stream keys and DRM key-set id, so playback reads the local
        // copy.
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
     * Builds a single MediaItem whose MIME type is inferred from the URL's path: a .m3u8 URL
     * becomes HLS, and a URL with no known adaptive extension gets a null MIME type.
     */
    public MediaItem createPlaylist(String mediaTitle, String mediaUrl) {
        Uri uri = Uri.parse(mediaUrl);
        MediaItem.Builder builder = new MediaItem.Builder();
        String adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null));
        builder.setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(mediaTitle).build())
                .setMimeType(adaptiveMimeType);

        return builder.build();
    }

    /**
     * Runs on every STATE_READY, including after seeks and rebuffering. It dismisses dialogs,
     * marks the video ready and loaded, sets the seek bar range to the duration in ms, starts the
     * seek bar updater and fills in the last cue's duration.
     */
    private void setPlayerReady() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        isVideoReady = true;
        isVideoPrepared = true;
        hideProgressDialog();
        frmContainer.setEnabled(true);
        imgOverlay1.setVisibility(View.INVISIBLE);
        maxDuration = player.getDuration();
        isVideoLoaded = true;
        seekBar.setMax((int) player.getDuration());
        // Posting the updater on each ready state can queue an extra copy, but every copy
        // reschedules only while playing.
        seekBar.postDelayed(onEverySecond, 1000);
        maxDuration = player.getDuration();
        totalDuration = (int) player.getDuration();
        // The last cue runs until the end of the video, so its duration is known only now
        if (myDataList != null && myDataList.size() > 0 && totalDuration > 0) {
            int lastIndex = myDataList.size() - 1;
            int lastCueSeek = myDataList.get(lastIndex).getCueSeek();
            // For a 600000 ms video whose last cue starts at 540 s, 600 - 540 = 60 s becomes
            // Date(60000), printed as "01:00"; the GMT zone keeps the epoch offset out of the
            // result, and mm wraps past an hour, so 3700 s prints "01:40".
            int remainingSeconds = totalDuration / 1000 - lastCueSeek;
            Date date = new Date(remainingSeconds * 1000L);
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String cueDuration = format.format(date);
            myDataList.get(lastIndex).setCueDuration(cueDuration);
        }
        // Rebinding shows the new last-cue duration and lets the first row take the start
        // highlight now that isVideoLoaded is true.
        adapterVertical.notifyDataSetChanged();
        adapterVertical.notifyDataSetChanged();
        LogUtils.LOGD("SeekBarChangeListener", "videoView isPrepared:" + player.getDuration());
    }

    /**
     * Handles the end of the video: records a completed view, pauses, shows the waiting dialog and
     * turns the stored pose rows into one summary post. When the seek bar never reported any
     * progress, the activity finishes right away.
     */
    private void setPlaybackComplete() {
        isCompletedVideo = true;
        pushCTContentViewEvent("Yes", player.getCurrentPosition());
        player.pause();
        progress_bar.setVisibility(View.GONE);
        progress.show();
        LogUtils.LOGD(TAG, "Playback ended!");
        downloadAiList = dbHandler.getAiData();
        getSingleDataList(downloadAiList);
        // video_seconds_viewed is written by the seek bar listener as progress / 1000, so it stays
        // 0 if no progress was seen.
        if (video_seconds_viewed == 0) {
            finish();
        }
    }

    /**
     * Saves the play-when-ready flag, position and window index, then releases the player; setting
     * it to null makes the next initializePlayer build a new one.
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
     * Forwards player state changes to the UI: the buffering spinner, screen wake lock, ready
     * handling and end-of-video handling, plus error counting and reporting.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // Cleared on every state change and set again only in BUFFERING, so any other state
            // ends the buffering flag.
            isBuffering = false;
            switch (state) {
                case Player.STATE_IDLE:
                    setKeepScreenOn(false);
                    LogUtils.LOGD(TAG, "Playback IDLE!");
                    break;
                case Player.STATE_BUFFERING:
                    setKeepScreenOn(true);
                    LogUtils.LOGD(TAG, "Playback Buffering!");
                    progress_bar.setVisibility(View.VISIBLE);
                    isBuffering = true;
                    break;
                case Player.STATE_READY:
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.GONE);
                    // The controls overlay is shown each time the player becomes ready.
                    frmOverLay.setVisibility(View.VISIBLE);
                    LogUtils.LOGD(TAG, "Playback ready!");
                    setPlayerReady();
                    break;
                case Player.STATE_ENDED:
                    setKeepScreenOn(false);
                    setPlaybackComplete();
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String exo_error_type = Utils.exoplayerErrorType(e.type);
            String exo_error_message = Utils.exoplayerErrorMessage(e);
            LogUtils.LOGD("Playback error", "error type :" + exo_error_type);
            LogUtils.LOGD("Playback error", "error message :" + exo_error_message);
            // With the counter at 0, errors one and two show the retry dialog; the third shows the
            // report dialog and sets the counter back to 0, so a fourth error starts the cycle
            // again.
            errorCounter++;
            if (errorCounter > 2) {
                errorCounter = 0;
                displayReportIssueDialog(mContext, getString(R.string.media_network_error));
            }else {
                displayVideoErrorDialog(mContext,"Can't play this video");
            }

            Bundle bundle = new Bundle();
            bundle.putString("content_type", "Program");
            bundle.putString("content_id", catId);
            bundle.putString("content_title", proName);
            bundle.putString("exo_error_message", exo_error_message);
            bundle.putString("exo_error_type", exo_error_type);
            bundle.putString("app_version", Utils.getVersionInfo(mContext));
            // For MDP programs the analytics bundle also carries the program id and day.
            if (proType.equalsIgnoreCase("MDP")) {
                bundle.putString("mdp_id", proId);
                bundle.putString("program_day", day+"");
            }
            mFirebaseAnalytics.logEvent("eventExoPlaybackError", bundle);
        }
    }

    /**
     * Gives the PlayerView's error text: the generic message unless a renderer failed to
     * initialise a decoder. Without codec info the cause is either a failed decoder query or a
     * missing secure decoder for the MIME type; with codec info, the message names the decoder
     * that could not be created. The code in the pair is 0.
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
                                            R.string.error_no_secure_decoder,
                                            decoderInitializationException.mimeType);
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

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {


            case R.id.imgStartVideo:
                // The first press comes before any player exists, so isVideoReady is false and
                // only the views change; both branches then call playCdnVideo, which builds the
                // player on the first press and, on later presses, seeks it to 0 and reloads the
                // media items.
                if (isVideoReady) {
                    isBuffering = true;
                    frmContainer.setVisibility(View.VISIBLE);
                    frmStartVideo.setVisibility(View.GONE);
                    if (!isCompletedVideo) {
                    if (player != null) {
                        player.setPlayWhenReady(true);}

                    } else {
                        // A finished video restarts from the first cue: the index and selection
                        // are cleared and both lists scroll to the top.
                        player.seekTo(0);
                        lastRemoteProgress = 0;
                        player.setPlayWhenReady(true);
                        positionTemp = 0;
                        selectedItemId = -1;
                        rvChapterization.smoothScrollToPosition(0);
                        rvHorizontal.smoothScrollToPosition(0);

                    }
                    seekBar.post(onEverySecond);
                    LogUtils.LOGD("videoViewLC : ","Program " + url);
                    isVideoPlayPressed = false;

                } else {
                    isBuffering = false;
                    frmContainer.setVisibility(View.VISIBLE);
                    frmStartVideo.setVisibility(View.GONE);
                    isVideoPlayPressed = true;
                }
                playCdnVideo();


                break;


             // Play/pause goes through the playback-state machine in togglePlayback.
             case  R.id.imgPlayPause:
                 togglePlayback();

                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the portrait or landscape layout for the new configuration.
        checkOrientation(newConfig);
    }

    /**
     * Loads the chapter details for proId and proType behind a progress dialog. A successful
     * response supplies the day, stream mode, sub-category, tokens and URLs, sets up the preview,
     * and builds the row list and cue-point list for the adapter. Server errors 500–504 leave the
     * screen through the superclass back handler, which skips this class's onBackPressed and its
     * analytics event; other non-401 errors toast the message from the JSON error body; a 401 gets
     * no handling here.
     */
    private void getChapterizationDtls() {

        showProgressDialog("Preparing your playback experience");
        RestCallInterface gitApiInterface = retrofit.create(RestCallInterface.class);
        Call<ChapterResp> call = gitApiInterface.getChapetrizationDtls(proId, proType,"a");


        call.enqueue(new Callback<ChapterResp>() {

            @Override
            public void onResponse(Call<ChapterResp> call, Response<ChapterResp> response) {
                if (response.isSuccessful()) {

                    ChapterResp chapterResp = response.body();
                    // The status is compared as text, so only a value whose string form is exactly
                    // "true" passes.
                    if (chapterResp.getStatus().toString().equals("true") && response.body().getChapterInfo() != null) {

                        linLayView.setVisibility(View.VISIBLE);



                        day = chapterResp.getChapterInfo().getDay();
                        streamMode = chapterResp.getChapterInfo().getStreamMode();
                        programSubCategory = chapterResp.getChapterInfo().getProgramSubCategory();

                        jct = chapterResp.getChapterInfo().getJioCdnObject().getJct();
                        pxe = chapterResp.getChapterInfo().getJioCdnObject().getPxe();
                        st = chapterResp.getChapterInfo().getJioCdnObject().getSt();

                        androidCdnUrl = chapterResp.getChapterInfo().getAndroidCdnUrl();
                        tvCdnUrl = chapterResp.getChapterInfo().getTvCdnUrl();
                        chromecastUrl = chapterResp.getChapterInfo().getChromecastUrl();

                        setVideoView(chapterResp.getChapterInfo());

                        chapterList = new ArrayList<>();
                        myDataList = new ArrayList<>();
                        myDataList2 = new ArrayList<>();
                        // The cast expects getChapterDetails to return an ArrayList; any other
                        // List type would throw ClassCastException.
                        chapterList = (ArrayList<ChapterDetail>)response.body().getChapterInfo().getChapterDetails();
                        ArrayList<CuePointIDModel> tempList=new ArrayList<>();
                        int cuePointCounter=0;
                        // Flattens the chapters into one cue list; a workout with a how-to gets an extra cue point
                        for (int i = 0; i < chapterList.size(); i++) {

                            // Worked example: chapter A holds an "Other" cue at 0 s, chapter B a
                            // Workout cue with a how-to at 30 s and its workout at 60 s. The rows
                            // are [A, B], and tempList gets {A, 0 s, row 0, skip rest}, {B, 30 s,
                            // row 1, how-to, skip rest}, {B, 60 s, row 1, workout}.
                            for (int j = 0; j < chapterList.get(i).getChapterCueDetails().size(); j++) {

                                // The scroll position is the chapter index and the title position
                                // the index inside the chapter; a title position of 0 makes the
                                // adapter show the group header.
                                chapterList.get(i).getChapterCueDetails().get(j).setScrollPosition(i);
                                chapterList.get(i).getChapterCueDetails().get(j).setTitlePosition(j);
                                chapterList.get(i).getChapterCueDetails().get(j).setGroup_title(chapterList.get(i).getGroupTitle());
                                chapterList.get(i).getChapterCueDetails().get(j).setPassedCuePoint(false);
                                chapterList.get(i).getChapterCueDetails().get(j).setState(1);

                                chapterList.get(i).getChapterCueDetails().get(j).setScrollPosition(i);
                                chapterList.get(i).getChapterCueDetails().get(j).setTitlePosition(j);
                                chapterList.get(i).getChapterCueDetails().get(j).setGroup_title(chapterList.get(i).getGroupTitle());
                                chapterList.get(i).getChapterCueDetails().get(j).setPassedCuePoint(false);
                                chapterList.get(i).getChapterCueDetails().get(j).setState(1);

                                if(chapterList.get(i).getChapterCueDetails().get(j).getCpType().equals("Workout")){

                                    // Every Workout cue is expected to carry a how-to object; its
                                    // how-to entry is added before the main entry, so a search by
                                    // id finds the how-to first.
                                    if(chapterList.get(i).getChapterCueDetails().get(j).getChapterHowTo().getHowto().equals("Yes")){

                                        CuePointIDModel cuePointIDModel=new CuePointIDModel();
                                        cuePointIDModel.setId(chapterList.get(i).getChapterCueDetails().get(j).getId());
                                        cuePointIDModel.setCuePoint(chapterList.get(i).getChapterCueDetails().get(j).getChapterHowTo().getCueSeek());

                                        // Both entries of one workout get the same row index
                                        // (cuePointCounter), which is how the seek bar listener
                                        // tells a how-to-to-workout step from a move to another
                                        // row.
                                        cuePointIDModel.setScrollPostion(cuePointCounter);
                                        cuePointIDModel.setSkipRestScreen(true);
                                        cuePointIDModel.setWorkout(true);
                                        cuePointIDModel.setHowTo(true);
                                        tempList.add(cuePointIDModel);

                                    }

                                }

                                CuePointIDModel cuePointIDModel=new CuePointIDModel();
                                cuePointIDModel.setId(chapterList.get(i).getChapterCueDetails().get(j).getId());
                                cuePointIDModel.setCuePoint(chapterList.get(i).getChapterCueDetails().get(j).getCueSeek());
                                cuePointIDModel.setScrollPostion(cuePointCounter);
                                // "Other" cues never lead into the rest screen; every other type
                                // may, though the rest check also requires the row to be a
                                // Workout.
                                if(chapterList.get(i).getChapterCueDetails().get(j).getCpType().equals("Other")) {
                                    cuePointIDModel.setSkipRestScreen(true);
                                } else {
                                    cuePointIDModel.setSkipRestScreen(false);
                                }
                                if(chapterList.get(i).getChapterCueDetails().get(j).getCpType().equals("Workout")) {
                                    cuePointIDModel.setWorkout(true);
                                    cuePointIDModel.setHowTo(false);
                                } else {
                                    cuePointIDModel.setWorkout(false);
                                    cuePointIDModel.setHowTo(false);
                                }
                                tempList.add(cuePointIDModel);

                                myDataList.add(chapterList.get(i).getChapterCueDetails().get(j));
                                cuePointCounter++;
                            }
                        }

                        // One adapter instance serves both lists, so a single notifyDataSetChanged
                        // refreshes both.
                        adapterVertical = new AdapterWorkout(chapterList, myDataList,tempList,ProgramExoPlayerActivity.this);
                        rvChapterization.setAdapter(adapterVertical);
                        rvHorizontal.setAdapter(adapterVertical);

                    } else {
                        hideProgressDialog();
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (response.code() != 401) {
                      hideProgressDialog();
                        if (response.code() == 500 || response.code() == 501||response.code() == 502||response.code() == 503||response.code() == 504) {
                            // Calling the superclass method skips this class's onBackPressed and
                            // its analytics event.
                            ProgramExoPlayerActivity.super.onBackPressed();
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }

                        }
                    }
                }

            }


            @Override
            public void onFailure(Call<ChapterResp> call, Throwable t) {
                hideProgressDialog();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records a play event, stores the tokens and stream URLs, picks the preview image from the
     * first cue of the first chapter, and makes taps on the video container fade the control
     * overlay out or in.
     */
    private void setVideoView(ChapterInfo chapterizationDetail) {

        logBranchEventPlay();
        jct = chapterizationDetail.getJioCdnObject().getJct();
        pxe = chapterizationDetail.getJioCdnObject().getPxe();
        st = chapterizationDetail.getJioCdnObject().getSt();

        androidCdnUrl = chapterizationDetail.getAndroidCdnUrl();
        tvCdnUrl = chapterizationDetail.getTvCdnUrl();
        chromecastUrl = chapterizationDetail.getChromecastUrl();

        // At least one chapter with at least one cue is required; an empty list throws here.
        imgUrl = chapterizationDetail.getChapterDetails().get(0).getChapterCueDetails().get(0).getCpImage();
        vidId = chapterizationDetail.getWorkoutVideoId();


        hideProgressDialog();

        // The cache name is the last path segment plus ".jpeg": ".../img/abc.png" becomes
        // "abc.png.jpeg"; the preview is set only when that file already exists.
        int lastInd = imgUrl.lastIndexOf("/");
        String imgName = imgUrl.substring(lastInd + 1);
        File file = new File( Utils.getImageCacheDir(mContext)+ "/ssk_img_cache/Programs/Chapterization",imgName+".jpeg");

        if (file.exists()) {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(mContext, imgVideoPreview, file);
        }
        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible overlay fades to 0 over 500 ms and then becomes INVISIBLE; a hidden
                // one is shown, fades in and is scheduled to hide again after 3 s.
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                    frmOverLay.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            frmOverLay.setVisibility(View.INVISIBLE);
                        }
                    });
                }else {
                    frmOverLay.setVisibility(View.VISIBLE);
                    // ViewPropertyAnimator keeps its listener between animations, so it is cleared
                    // here; otherwise the fade-out listener would hide the overlay at the end of
                    // this fade-in.
                    frmOverLay.animate().alpha(1.0f).setDuration(500).setListener(null);
                    closeOverlay();
                }

            }
        });
    }

    /**
     * Fades the overlay out 3 s after it was shown, unless it has already been hidden.
     */
    private void closeOverlay() {
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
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
     * Same flattening as getChapterizationDtls for the horizontal models, always with type "mdp".
     * Its cue points carry no workout or how-to flags, and the result stays in chapterListHor and
     * myDataListHor without an adapter.
     */
    private void getChapterizationDtlsHor() {

        RestCallInterface gitApiInterface = retrofit.create(RestCallInterface.class);
        Call<ChapterRespHor> call = gitApiInterface.getChapetrizationDtlsHor(proId,"mdp","a");


        call.enqueue(new Callback<ChapterRespHor>() {

            @Override
            public void onResponse(Call<ChapterRespHor> call, Response<ChapterRespHor> response) {
                if (response.isSuccessful()) {

                    ChapterRespHor chapterResp = response.body();
                    if (chapterResp.getStatus().toString().equals("true") && response.body().getChapterInfo() != null) {

                        linLayView.setVisibility(View.VISIBLE);

                        chapterListHor = new ArrayList<>();
                        myDataListHor = new ArrayList<>();
                        chapterListHor = (ArrayList<ChapterDetailHor>)response.body().getChapterInfo().getChapterDetails();
                        ArrayList<CuePointIDModelHor> tempList=new ArrayList<>();
                        int cuePointCounter=0;
                        for (int i = 0; i < chapterListHor.size(); i++) {

                            for (int j = 0; j < chapterListHor.get(i).getChapterCueDetails().size(); j++) {

                                chapterListHor.get(i).getChapterCueDetails().get(j).setScrollPosition(i);
                                chapterListHor.get(i).getChapterCueDetails().get(j).setTitlePosition(j);
                                chapterListHor.get(i).getChapterCueDetails().get(j).setGroup_title(chapterListHor.get(i).getGroupTitle());
                                chapterListHor.get(i).getChapterCueDetails().get(j).setPassedCuePoint(false);
                                chapterListHor.get(i).getChapterCueDetails().get(j).setState(1);

                                if(chapterListHor.get(i).getChapterCueDetails().get(j).getCpType().equals("Workout")){

                                    if(chapterListHor.get(i).getChapterCueDetails().get(j).getChapterHowTo().getHowto().equals("Yes")){

                                        CuePointIDModelHor cuePointIDModel=new CuePointIDModelHor();
                                        cuePointIDModel.setId(chapterListHor.get(i).getChapterCueDetails().get(j).getId());
                                        cuePointIDModel.setCuePoint(chapterListHor.get(i).getChapterCueDetails().get(j).getChapterHowTo().getCueSeek());

                                        cuePointIDModel.setScrollPostion(cuePointCounter);
                                        cuePointIDModel.setSkipRestScreen(true);
                                        tempList.add(cuePointIDModel);

                                    }

                                }

                                CuePointIDModelHor cuePointIDModel=new CuePointIDModelHor();
                                cuePointIDModel.setId(chapterListHor.get(i).getChapterCueDetails().get(j).getId());
                                cuePointIDModel.setCuePoint(chapterListHor.get(i).getChapterCueDetails().get(j).getCueSeek());
                                cuePointIDModel.setScrollPostion(cuePointCounter);
                                if(chapterListHor.get(i).getChapterCueDetails().get(j).getCpType().equals("Other")) {
                                    cuePointIDModel.setSkipRestScreen(true);
                                } else {
                                    cuePointIDModel.setSkipRestScreen(false);
                                }
                                tempList.add(cuePointIDModel);

                                myDataListHor.add(chapterListHor.get(i).getChapterCueDetails().get(j));
                                cuePointCounter++;
                            }
                        }

                    } else {
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }


            @Override
            public void onFailure(Call<ChapterRespHor> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        positionTemp = 0;
        handler.removeCallbacks(runnable);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD("ChapterizationLC","onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111) {
            player.setPlayWhenReady(true);
            player.seekTo(Constants.cuePoint*1000);
        }

    }

    @Override
    public void onEventListener() {

        adapterVertical.notifyDataSetChanged();

    }

    /**
     * Builds a fresh header map from the current tokens each time, replacing any earlier map, then
     * asks initializePlayer to build or restart the player.
     */
    public void playCdnVideo() {
        provider = "Jio";
        headers = new HashMap<>();
        headers.put("User-Agent", "com.quarirex.android");
        headers.put("jct", jct);
        headers.put("pxe", pxe);
        headers.put("st", st);
        LogUtils.LOGD("videoViewLC : ", "program " + androidCdnUrl);
        initializePlayer();
    }

    /**
     * Inner (non-static) adapter, so rows read and write the activity's selection state, cue
     * index, player, seek bar and both recycler views. One instance drives both lists, and each
     * bind re-registers the shared seek bar listener that advances cues during playback.
     */
    public class AdapterWorkout extends RecyclerView.Adapter<AdapterWorkout.MyViewHolder> {

        private ArrayList<ChapterCueDetail> myDataList;
        private ArrayList<CuePointIDModel> tempList;
        private int mWidthChapter = 0, mHeightChapter = 0;
        ChapterizationAdapterListener mListener;
        private int mPos;

        /**
         * Holds the row views: the chapter header, title and time, and the three table rows for
         * the how-to, workout and rest parts of a Workout cue.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linLayData, linLayHowTo,linLayItems;
            public CardView cardView;
            public ImageView imgBanner;
            public TextView tvGroupTitle,tvTitle,tvTime,tvInstructional,tvInstTime,tvWorkout,tvWorkoutTime,tvReps,tvRestTime;
            public TableRow tblWorkoutTitle, tblRest,tblInstTime,tblWorkOut;

            public MyViewHolder(View view) {
                super(view);
                linLayData = (LinearLayout) view.findViewById(R.id.linLayData);
                cardView = (CardView) view.findViewById(R.id.cardView);
                imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
                linLayItems = view.findViewById(R.id.linLayItems);
                linLayHowTo = view.findViewById(R.id.linLayHowTo);
                tblRest = view.findViewById(R.id.tblRest);
                tblInstTime = view.findViewById(R.id.tblInstTime);
                tblWorkOut = view.findViewById(R.id.tblWorkOut);
                tvGroupTitle = (TextView) view.findViewById(R.id.tvGroupTitle);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvTime = (TextView) view.findViewById(R.id.tvTime);
                tvInstructional = (TextView) view.findViewById(R.id.tvInstructional);
                tvInstTime = (TextView) view.findViewById(R.id.tvInstTime);
                tvWorkout = (TextView) view.findViewById(R.id.tvWorkout);
                tvWorkoutTime = (TextView) view.findViewById(R.id.tvWorkoutTime);
                tvReps = (TextView) view.findViewById(R.id.tvReps);
                tvRestTime = (TextView) view.findViewById(R.id.tvRestTime);
                tblWorkoutTitle = view.findViewById(R.id.tblWorkoutTitle);
            }
        }


        public AdapterWorkout(ArrayList<ChapterDetail> mDataList, ArrayList<ChapterCueDetail> myDataList, ArrayList<CuePointIDModel> tempList, ChapterizationAdapterListener listener) {
            this.myDataList = myDataList;
            this.tempList = tempList;
            this.mListener = listener;
        }

        @Override
        public AdapterWorkout.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chapter, parent, false);
            final MyViewHolder myViewHolder = new MyViewHolder(itemView);
            // Measures the banner on its first draw and then removes the listener.
            myViewHolder.imgBanner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    myViewHolder.imgBanner.getViewTreeObserver().removeOnPreDrawListener(this);
                    mHeightChapter = myViewHolder.imgBanner.getMeasuredHeight();
                    mWidthChapter = myViewHolder.imgBanner.getMeasuredWidth();
                    return true;
                }
            });

            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {


            // Binding row 0 clears the saved how-to row and state, so a full rebind recomputes
            // them from the selected row.
            if(position==0){
                cueDetailTemp=null;
                currentState=0;
            }

            LogUtils.LOGD("onBindViewHolder1","onBindViewHolder:"+position);

            ChapterCueDetail cueDetail =  myDataList.get(position);

            String groupTitle = cueDetail.getGroup_title();
            groupTitle = (groupTitle == null) ? "" : groupTitle;

            // The header shows on the first cue of each chapter unless the group is titled "other"
            // in any case.
            if (cueDetail.getTitlePosition() == 0 && !groupTitle.equalsIgnoreCase("other")) {
                holder.tvGroupTitle.setText(groupTitle);
                holder.tvGroupTitle.setVisibility(View.VISIBLE);
            }
            else {
                holder.tvGroupTitle.setVisibility(View.GONE);
            }

            holder.tvTitle.setText(cueDetail.getCpTitle());
            holder.tvTime.setText(cueDetail.getCueDuration()+"");
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_primary));

            String urltoDownload = cueDetail.getCpImage();
            int lastInd = urltoDownload.lastIndexOf("/");
            String imgName = urltoDownload.substring(lastInd + 1);

            GlideUtils glideUtils = new GlideUtils();
            glideUtils.loadGlideImage(mContext, holder.imgBanner, urltoDownload);

            // Rest seconds become mm:ss with US digits, so 95 prints "01:35"; a null rest leaves
            // the text empty.
            String restTime = cueDetail.getRest() == null ? "" : String.format(Locale.US, "%02d:%02d", cueDetail.getRest() / 60, cueDetail.getRest() % 60);
            holder.tvRestTime.setText(restTime);

            String instTime =  cueDetail.getCueDuration();
            holder.tvWorkoutTime.setText(instTime);

            String setValue = cueDetail.getSets()+"";
            String repetitionsValue = cueDetail.getRepetitions()+"";

            // Concatenating a null gives the text "null", so the "3 x 12" label appears only when
            // both sets and repetitions are present.
            if (!setValue.equals("null") && !repetitionsValue.equals("null")) {
                String infoText = setValue + " x " + repetitionsValue;
                holder.tvReps.setText(infoText);

            }

            final String strWorkoutType = cueDetail.getCpType();

            if (strWorkoutType.equals("Workout")){
                holder.tblRest.setVisibility(View.VISIBLE);
                holder.tblInstTime.setVisibility(View.VISIBLE);
                holder.tblWorkOut.setVisibility(View.VISIBLE);


                // The same "null" text test checks whether the how-to object exists.
                if(!(cueDetail.getChapterHowTo() +"").equals("null")){
                    if ((cueDetail.getChapterHowTo().getHowto()+"").equals("Yes")){
                        holder.linLayHowTo.setVisibility(View.VISIBLE);


                        String howToTime =  cueDetail.getChapterHowTo().getCueDuration();
                        holder.tvInstTime.setText(howToTime);
                    } else {
                        holder.linLayHowTo.setVisibility(View.GONE);
                        holder.tblInstTime.setVisibility(View.GONE);
                    }
                } else {
                    holder.linLayHowTo.setVisibility(View.GONE);
                }

            } else {
                holder.linLayHowTo.setVisibility(View.GONE);
                holder.tblRest.setVisibility(View.GONE);
                holder.tblInstTime.setVisibility(View.GONE);
                holder.tblWorkOut.setVisibility(View.GONE);
            }

            // Recycled rows may still hold highlight colours from another cue, so every part is
            // reset before the selection is applied.
            holder.tblWorkOut.setBackgroundColor( mContext.getResources().getColor(android.R.color.transparent));
            holder.tblInstTime.setBackgroundColor( mContext.getResources().getColor(android.R.color.transparent));
            holder.tvInstructional.setTextColor(mContext.getResources().getColor(R.color.text_primary));
            holder.tvInstTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
            holder.tvWorkout.setTextColor(mContext.getResources().getColor(R.color.text_primary));
            holder.tvWorkoutTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
            holder.tvReps.setTextColor(mContext.getResources().getColor(R.color.text_secondary));

            // Only the row whose cue id matches selectedItemId gets highlighted.
            if(selectedItemId == cueDetail.getId()){

                if (strWorkoutType.equals("Workout")){
                    holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.light_transparent));

                }else {
                    holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));
                    holder.tvTime.setTextColor(Color.WHITE);
                    holder.tvTitle.setTextColor(Color.WHITE);
                }

                if (strWorkoutType.equals("Workout")) {

                    if (cueDetail.getChapterHowTo().getHowto().equals("Yes")) {
                        // States 11 and 22 are saved as 1 and 2, so a restore after a pause or
                        // call restarts the pair for the part that was showing.
                        cueDetailTemp=cueDetail;
                        if(cueDetail.getState() == 11) {
                            currentState=1;
                        }else if(cueDetail.getState() == 22) {
                            currentState=2;
                        } else {
                            currentState=cueDetail.getState();
                        }
                        Log.d("SelectedItemId", "Id: " + cueDetail.getId() + " State: " + cueDetail.getState());
                        // States: 1/11 highlight the how-to part, 2/22 the workout part
                        if(cueDetail.getState() == 1) {

                            // Each bind of the selected how-to row moves its state one step: 1 to
                            // 11 and 11 to 2 highlight the how-to part, 2 to 22 and any other
                            // value to 1 highlight the workout part. Starting from 1, the how-to
                            // part shows on two binds and the workout part on the next two.
                            cueDetail.setState(11);

                            holder.tblInstTime.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));

                            holder.tblWorkOut.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

                            holder.tvInstructional.setTextColor(Color.WHITE);
                            holder.tvInstTime.setTextColor(Color.WHITE);
                            holder.tvWorkout.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                            holder.tvWorkoutTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));

                        }else if(cueDetail.getState() == 11){

                            cueDetail.setState(2);

                            holder.tblInstTime.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));

                            holder.tblWorkOut.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

                            holder.tvInstructional.setTextColor(Color.WHITE);
                            holder.tvInstTime.setTextColor(Color.WHITE);
                            holder.tvWorkout.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                            holder.tvWorkoutTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));

                        }else if(cueDetail.getState() == 2){

                            cueDetail.setState(22);

                            holder.tblInstTime.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

                            holder.tblWorkOut.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));

                            holder.tvInstructional.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                            holder.tvInstTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));

                            holder.tvWorkout.setTextColor(Color.WHITE);
                            holder.tvWorkoutTime.setTextColor(Color.WHITE);
                            holder.tvReps.setTextColor(Color.WHITE);

                        }else{
                            cueDetail.setState(1);

                            holder.tblInstTime.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

                            holder.tblWorkOut.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));


                            holder.tvInstructional.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                            holder.tvInstTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
                            holder.tvWorkout.setTextColor(Color.WHITE);
                            holder.tvWorkoutTime.setTextColor(Color.WHITE);
                            holder.tvReps.setTextColor(Color.WHITE);
                        }

                    }else{

                        // A Workout row without a how-to highlights only its workout part.
                        holder.tblInstTime.setBackgroundColor( mContext.getResources().getColor(android.R.color.transparent));
                        holder.tblWorkOut.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));

                        holder.tvInstructional.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                        holder.tvInstTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
                        holder.tvWorkout.setTextColor(Color.WHITE);
                        holder.tvWorkoutTime.setTextColor(Color.WHITE);
                        holder.tvReps.setTextColor(Color.WHITE);

                    }
                } else {
                    holder.tblInstTime.setBackgroundColor( mContext.getResources().getColor(android.R.color.transparent));
                    holder.tblWorkOut.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));


                    holder.tvInstructional.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                    holder.tvInstTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
                    holder.tvWorkout.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                    holder.tvWorkoutTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));

                }
            } else {
                holder.linLayItems.setBackgroundColor( mContext.getResources().getColor(android.R.color.transparent));
            }


            // Before any cue is chosen and once the video has loaded, the first row is highlighted
            // as the current cue.
            if (mPos == 0 && positionTemp== 0 && position == 0 && isVideoLoaded) {
                if (strWorkoutType.equals("Workout")){
                    holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.light_transparent));


                    holder.tblInstTime.setBackgroundColor( mContext.getResources().getColor(android.R.color.transparent));
                    holder.tblWorkOut.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));


                    holder.tvInstructional.setTextColor(mContext.getResources().getColor(R.color.text_primary));
                    holder.tvInstTime.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
                    holder.tvWorkout.setTextColor(Color.WHITE);
                    holder.tvWorkoutTime.setTextColor(Color.WHITE);
                    holder.tvReps.setTextColor(Color.WHITE);

                }else{
                    holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));
                    holder.tvTime.setTextColor(Color.WHITE);
                    holder.tvTitle.setTextColor(Color.WHITE);
                }
            }

            if (strWorkoutType.equals("Workout")){
                // INVISIBLE keeps the time view's space, so titles stay aligned between Workout
                // and other rows.
                holder.tvTime.setVisibility(View.INVISIBLE);
            }else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }

            holder.tblWorkoutTitle.setOnClickListener(new View.OnClickListener() {
                // Tapping a title seeks to the cue: to the how-to start when the how-to part is
                // shown, otherwise to the cue start. Taps before the video has loaded are ignored.
                @Override
                public void onClick(View v) {



                    if (!isVideoLoaded) {
                        return;
                    }

                    cueDetail.setState(1);

                    int curPos=0;

                    if(holder.linLayHowTo.getVisibility() == View.VISIBLE){
                        // The cast applies only to 1000, so the seconds are multiplied as ints: 45
                        // s becomes 45000 ms.
                        curPos=(int) 1000 * cueDetail.getChapterHowTo().getCueSeek();
                    } else {
                        curPos=(int) 1000 * cueDetail.getCueSeek();
                    }
                    positionTemp=0;
                    if (player != null) {
                        player.seekTo(curPos);
                    }
                    cueDetail.setState(1);

                    selectedItemId = cueDetail.getId();

                    // The first entry with this id wins, which for a workout with a how-to is the
                    // how-to entry, since it was added first.
                    for(int i=0;i<tempList.size();i++){
                        if(selectedItemId==tempList.get(i).getId()){
                            positionTemp=i;
                            break;
                        }
                    }

                    if (strWorkoutType.equals("Workout")) {
                        holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.light_transparent));
                    }

                    else {
                        holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));
                        holder.tvTime.setTextColor(Color.WHITE);
                        holder.tvTitle.setTextColor(Color.WHITE);

                    }

                    notifyDataSetChanged();

                    rvChapterization.smoothScrollToPosition(position);
                    rvHorizontal.smoothScrollToPosition(position);

                    if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                        drawer.closeDrawer(Gravity.RIGHT);
                    }

                }

            });


            holder.tblInstTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the how-to time behaves like tapping the title.
                    holder.tblWorkoutTitle.performClick();

                }
            });
            holder.tblWorkOut.setOnClickListener(new View.OnClickListener() {
                // Tapping the workout part jumps past the how-to. The search keeps only the entry
                // whose rest is not skipped, which is the main workout entry, and seeks to the cue
                // start; for other cue types no entry matches, so the index stays 0 and the player
                // does not seek.
                @Override
                public void onClick(View v) {

                    if (!isVideoLoaded) {
                        return;
                    }
                    cueDetail.setState(2);

                    positionTemp=0;

                    selectedItemId = cueDetail.getId();

                    for(int i=0;i<tempList.size();i++){
                        if(selectedItemId==tempList.get(i).getId()){
                            if(!tempList.get(i).getSkipRestScreen()) {
                                positionTemp = i;

                                int curPos = (int) 1000 * cueDetail.getCueSeek();
                                // isVideoLoaded is set only once a player has reached the ready
                                // state, so the guard above protects this call.
                                player.seekTo(curPos);

                                break;
                            }

                        }
                    }

                    if (strWorkoutType.equals("Workout")) {
                        holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.light_transparent));
                    }

                    else {

                        holder.linLayItems.setBackgroundColor(mContext.getResources().getColor(R.color.colorBulletLight));
                        holder.tvTime.setTextColor(Color.WHITE);
                        holder.tvTitle.setTextColor(Color.WHITE);

                    }

                    notifyDataSetChanged();

                    rvChapterization.smoothScrollToPosition(position);
                    rvHorizontal.smoothScrollToPosition(position);

                    if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                        drawer.closeDrawer(Gravity.RIGHT);
                    }

                }

            });


            // The shared seek bar gets a new listener on every bind, so the holder and cueDetail
            // it captures belong to whichever row bound last.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Progress is in ms, so 65400 becomes 65 seconds viewed.
                    video_seconds_viewed = progress / 1000;


                     Integer progressTemp = seekBar.getProgress();

                    // Cue tracking runs only while playing and while the index lies inside
                    // tempList.
                    if (player != null && player.isPlaying() && positionTemp <tempList.size() ) {

                        // cuePoint: start of the next cue; cuePointInt: start of the current cue
                        int cuePointInt = 0, cuePoint = 0, curPos = 0;
                        Boolean isWorkout =null;

                        // This default comes from the last-bound row and is replaced by the next
                        // entry's cue point whenever the current entry is not the last one.
                        if(holder.linLayHowTo.getVisibility() == View.VISIBLE){
                            Integer howToCueSeek = cueDetail.getChapterHowTo().getCueSeek();
                            if (howToCueSeek != null) {
                                cuePoint = howToCueSeek;
                            } else {
                                cuePoint = 0;
                            }
                        }else {
                            cuePoint=cueDetail.getCueSeek();
                        }

                        isWorkout=false;
                        // Whole seconds, matching the cue-point units.
                        curPos =progressTemp / 1000;
                        if(positionTemp<(tempList.size()-1)) {

                            cuePoint=tempList.get(positionTemp + 1).getCuePoint();
                        }


                        // cuePointInt stays 0 for the first entry, so the backward branch cannot
                        // fire from index 0.
                        if(positionTemp>0 && positionTemp<tempList.size()) {

                            cuePointInt=tempList.get(positionTemp).getCuePoint();
                        }

                        // Forward step: with the example list at index 0 and the next entry at 30
                        // s, progress 30500 ms gives curPos 30, which is at least 30, so the index
                        // moves to 1.
                        if (curPos >= cuePoint && cuePoint>0) {

                            flag = false;

                            if(positionTemp<(tempList.size()-1)) {

                                try{

                                    for(int i=0;i<tempList.size();i++){
                                        Log.d("skipPoint", positionTemp + "-- " + tempList.get(i).getSkipRestScreen());
                                    }

                                    positionTemp++;



                                    selectedItemId=tempList.get(positionTemp).getId();



                                    // Entering a how-to entry resets its row to state 1, so the
                                    // how-to part is highlighted first.
                                    if(tempList.get(positionTemp).getWorkout() && tempList.get(positionTemp).getHowTo()) {
                                        ChapterCueDetail temp = myDataList.get(tempList.get(positionTemp).getScrollPostion());
                                        temp.setState(1);
                                    }

                                    int pos= tempList.get(positionTemp).getScrollPostion();

                                    rvChapterization.smoothScrollToPosition(pos);
                                    rvHorizontal.smoothScrollToPosition(pos);

                                    currentCueListIndex=pos;
                                    currentCuePoint=positionTemp;
                                    // Stored in seconds for onActivityResult to seek back to.
                                    Constants.cuePoint=curPos;

                                    // A finished workout cue is followed by the rest screen
                                    if(!tempList.get(positionTemp-1).getSkipRestScreen() && myDataList.get(tempList.get(positionTemp-1).getScrollPostion()).getCpType().equals("Workout")) {

                                        // The rest screen opens only when the entry just left is a
                                        // main workout entry (not a how-to or "Other" entry);
                                        // isRest keeps onPause and onResume from touching the
                                        // player while it is shown.
                                        isRest=true;
                                        mListener.onEventListener();
                                        showRest();
                                    }else{
                                        mListener.onEventListener();
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                            } else if(positionTemp<tempList.size()) {
                                mListener.onEventListener();
                            }

                        }else if (curPos<(cuePointInt-5) && cuePointInt>0){


                            Log.d("CuePoint ", "prev");

                            if(positionTemp<tempList.size()) {
                                positionTemp--;

                                selectedItemId=tempList.get(positionTemp).getId();

                                int pos= tempList.get(positionTemp).getScrollPostion();
                                int pos1= tempList.get(positionTemp+1).getScrollPostion();

                                currentCueListIndex=pos;
                                currentCuePoint=positionTemp;

                                // Equal rows mean the step went from a workout's main entry back
                                // to its how-to entry, so the row returns to state 1.
                                if(pos==pos1) {
                                    ChapterCueDetail temp = myDataList.get(pos);
                                    temp.setState(1);
                                } else if(tempList.get(positionTemp).getWorkout()){
                                    if(tempList.get(positionTemp).getHowTo()){
                                        ChapterCueDetail temp = myDataList.get(pos);
                                        temp.setState(1);
                                    } else {
                                        ChapterCueDetail temp = myDataList.get(pos);
                                        temp.setState(2);
                                    }
                                }

                                boolean temp=tempList.get(positionTemp).getWorkout();

                                rvChapterization.smoothScrollToPosition(pos);
                                rvHorizontal.smoothScrollToPosition(pos);
                                mListener.onEventListener();
                            }
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


        }


        @Override
        public int getItemCount() {
            return myDataList.size();
        }

        public void seekTenBackword() {

        }

    }


    @Override
    public void onPause() {
        LogUtils.LOGD("ChapterizationLC","onPause");
       super.onPause();
        if (!isRest) {
            if (player != null) {

                currentSeekPos = player.getCurrentPosition();
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);

                if(player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }

                if (isBuffering) {

                    if (progress_bar.getVisibility() == View.VISIBLE) {
                        progress_bar.setVisibility(View.GONE);
                        frmContainer.setEnabled(false);
                        player.setPlayWhenReady(false);
                    }

                }
            }
        }

        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        unregisterListener();
    }

    @Override
    public void onResume() {
        LogUtils.LOGD("ChapterizationLC","onResume");
        super.onResume();
        callStateListener();
        if (!isRest) {
            if (isVideoReady) {

                if (cueDetailTemp!=null && currentState != 0) {
                    LogUtils.LOGD("onResumeCue",""+currentState);
                    cueDetailTemp.setState(currentState);
                }
                if (player != null) {
                    player.seekTo(currentSeekPos);

                    seekBar.postDelayed(onEverySecond, 1000);

                }
            }
        }

        isRest = false;

        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);

        if (mCastSession != null && mCastSession.isConnected()) {
            updatePlaybackLocation(PlaybackLocation.REMOTE);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }

    }


    @Override
    public void onBackPressed() {


        if(directBack || !isCompletedVideo){
            if (player!=null) {
                pushCTContentViewEvent("No", player.getCurrentPosition());
            }
            super.onBackPressed();
        }else {
            directBack=false;
            super.onBackPressed();
        }

    }


    /**
     * Pauses the video, shows the rest panel, resets the countdown to 30 seconds, starts the rest
     * audio and runs the countdown on a background thread.
     */
    private void showRest() {
        Log.e("showRest", "==");
        player.setPlayWhenReady(false);
        linLayRest.setVisibility(View.VISIBLE);
        pStatus = 30;
        resumed = true;
        isFromSkip = 0;
        restVisible = true;
        audioPlayer.play(mContext, R.raw.rest_audio);
        // Counts the rest down once per second while it is not paused
        new Thread(new Runnable() {
            @Override
            public void run() {
                // hideRest clears restVisible, which ends the loop within about one second; while
                // paused the loop still wakes each second but does not decrement.
                while (pStatus > 0 && restVisible) {
                    if (resumed) {
                        pStatus--;
                    }
                    // View updates go through the main-thread handler, since the countdown thread
                    // cannot touch views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.setProgress(pStatus);
                            tvRest.setText(pStatus+"");

                            // When the displayed value reaches "0" the rest ends as if it had run
                            // out, not as a skip.
                            if (tvRest.getText().toString().equals("0")){
                                isFromSkip = 0;
                                hideRest();
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Stops the rest audio, ends the countdown loop and hides the panel, then restarts playback
     * and the seek bar updater after 400 ms.
     */
    private void hideRest() {
        audioPlayer.stop();
        restVisible = false;
     linLayRest.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                player.setPlayWhenReady(true);
                seekBar.post(onEverySecond);

            }
        },400);



    }

    @Override
    protected void onStop() {
        LogUtils.LOGD("ChapterizationLC","onStop");
        super.onStop();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Registers for call-state changes on each resume. On API 31 and later the TelephonyCallback
     * is registered only when READ_PHONE_STATE is granted; earlier versions use the legacy
     * PhoneStateListener, whose idle case also restores the how-to state before seeking back. A
     * fresh legacy listener is built on every call.
     */
    private void callStateListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    LogUtils.LOGD("ChapterizationLC","call ringing");
                    //Incoming call: Pause music
                    if (player != null) {
                        currentSeekPos = player.getCurrentPosition();
                        imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                        if(player.isPlaying()) {
                            player.setPlayWhenReady(false);
                        }
                    }
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    LogUtils.LOGD("ChapterizationLC","call idle");
                    //Not in call: Play music
                    if (player != null) {
                        if (cueDetailTemp!=null && currentState != 0) {
                            cueDetailTemp.setState(currentState);
                        }
                        player.seekTo(currentSeekPos);
                        seekBar.post(onEverySecond);
                    }
                }
            }
        };
        // Register the PhoneStateListener to detect incoming calls and end calls
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.registerTelephonyCallback(getMainExecutor(), callStateListener);
            }
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Combines TelephonyCallback with its CallStateListener interface so a single anonymous object
     * can be passed to registerTelephonyCallback.
     */
    private abstract static class CallStateListener extends TelephonyCallback implements
            TelephonyCallback.CallStateListener {
        @Override
        public abstract void onCallStateChanged(int state);

    }

    /**
     * LISTEN_NONE stops the legacy listener; on API 31 and later the callback is unregistered as
     * well.
     */
    private void unregisterListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            telephonyManager.unregisterTelephonyCallback(callStateListener);
        }
        phoneStateListener = null;
    }


    /**
     * Sends the content-view analytics event with the viewed time. For MDP programs it is sent
     * only when duration is above 0, and the next day is day + 1 while that stays within the
     * duration, otherwise -1: day 3 of 5 reports 4, day 5 of 5 reports -1. Other programs send -1
     * for every day field.
     */
    private void pushCTContentViewEvent(String isCompleted,long progress) {

        CleverTapUtils cleverTapUtils = new CleverTapUtils(mContext);

        String contentType = "_";
        if (proType.equalsIgnoreCase("MDP")) {
            contentType = "mdp";

            if (duration > 0) {
                String progress_percentage = (day)+" of "+duration;
                if (day+1<=duration) {
                    cleverTapUtils.pushContentView(proName, day, duration, "Video", contentType,"program",programSubCategory,Utils.getCurrentDuration(progress), isCompleted,day+1);
                }else {
                    cleverTapUtils.pushContentView(proName, day, duration, "Video", contentType,"program",programSubCategory,Utils.getCurrentDuration(progress), isCompleted,-1);
                }
            }
        } else {
            contentType = "sdp";
            cleverTapUtils.pushContentView(proName, -1, -1, "Video", contentType,"program",programSubCategory,Utils.getCurrentDuration(progress), isCompleted,-1);
        }
    }

    /**
     * Non-cancelable spinner with the given message; hideProgressDialog dismisses it only while it
     * is showing.
     */
    private void showProgressDialog(String msg){
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }
    private void hideProgressDialog(){
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void logBranchEventPlay(){
        // Logs the play event with the category, program name and day.
        branchUtils.logBranchEventPlay(catId,proName,"program",day+"");

    }


    /**
     * Shows a non-cancelable error dialog while the activity is not finishing. Try Again rewinds
     * and pauses the player and reloads the chapter details; Cancel or the back key finishes the
     * activity.
     */
    private void displayVideoErrorDialog(Context mContext, String error_message){

        if (!isFinishing()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setMessage(error_message);
            alert.setCancelable(false);
            alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    player.seekTo(0);
                    player.setPlayWhenReady(false);

                    getChapterizationDtls();
                    startVideo(vidId);
                    dialog.dismiss();


                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                    }
                    return true;
                }
            });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }

    private void startVideo(String vidId1) {
    }


    /**
     * Offers the bug-reporting screen or Cancel; both buttons and the back key finish the
     * activity.
     */
    private void displayReportIssueDialog(Context mContext,String message) {

        if (!isFinishing()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setMessage(message);
            alert.setCancelable(false);
            alert.setPositiveButton("Report Issue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Instabug.show();
                    finish();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                    }
                    return true;
                }
            });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }


    /** Defines possible playback locations */

    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * PLAYING and PAUSED are switched by togglePlayback and playLocal; IDLE is set at start and
     * when a Cast session disconnects.
     */
    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /** Creates the SessionManagerListener, CastContext, and CastSession */
    private void initCastHelpers() {
        // The session listener has to exist before onResume adds it to the session manager.
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(this);
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cast, menu);
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                menu,
                R.id.media_route_menu_item);
        return true;
    }

    /** Defines callbacks for CastSession status events  */
    private void setupCastListener() {
        // Session started or resumed goes to onApplicationConnected; ended, start failed or resume
        // failed goes to onApplicationDisconnected; the other events are ignored.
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
            public void onSessionStarting(CastSession session) {}

            @Override
            public void onSessionEnding(CastSession session) {}

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {}

            @Override
            public void onSessionSuspended(CastSession session, int reason) {}

            // While playing locally, pauses the player view and loads the receiver at the seek
            // bar's position in ms with autoplay, returning before the menu refresh; otherwise it
            // resets to IDLE with the remote location.
            private void onApplicationConnected(CastSession castSession) {
                LogUtils.LOGD(TAG,"onApplicationConnected:");
                mCastSession = castSession;
                if (mPlaybackState == PlaybackState.PLAYING) {
                    if (playerView != null) {
                        playerView.onPause();
                    }

                    LogUtils.LOGD(TAG,"onApplicationConnected:2");

                    loadRemoteMedia(seekBar.getProgress(), true);
                    return;
                } else {
                    mPlaybackState = PlaybackState.IDLE;
                    updatePlaybackLocation(PlaybackLocation.REMOTE);
                }
                supportInvalidateOptionsMenu();
            }

            // Returns playback control to the phone in the IDLE state; the next play/pause tap
            // then calls playLocal, which seeks to the last remote position.
            private void onApplicationDisconnected() {
                LogUtils.LOGD(TAG,"onApplicationDisconnected:");
                updatePlaybackLocation(PlaybackLocation.LOCAL);
                mPlaybackState = PlaybackState.IDLE;
                mLocation = PlaybackLocation.LOCAL;
                supportInvalidateOptionsMenu();
            }
        };
    }

    /**
     * Builds the MediaInfo object
     */
    private MediaInfo buildMediaInfo() {

        // Describes the stream for the receiver: the title, a subtitle of "Program", the preview
        // image, the three CDN tokens and the program fields from addProgramData, with
        // chromecastUrl as the content id and HLS as the content type.
        com.google.android.gms.cast.MediaMetadata movieMetadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, "Program");
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, title);

        // imgUrl is set in setVideoView, so the chapter details must have loaded before casting.
        movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));


        movieMetadata.putString("jct",jct);
        movieMetadata.putString("pxe",pxe);
        movieMetadata.putString("st",st);

        movieMetadata = addProgramData(movieMetadata);

        LogUtils.LOGD(TAG, "buildMediaInfo androidCdnUrl: " + androidCdnUrl);
        LogUtils.LOGD(TAG, "buildMediaInfo sampleVideoUrl: " + sampleVideoUrl);

        return new MediaInfo.Builder(chromecastUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .setStreamDuration(0)
                .build();
    }

    /**
     * Adds the program fields to the Cast metadata: the TV stream URL, title, ids, completion flag
     * and day.
     */
    private com.google.android.gms.cast.MediaMetadata addProgramData(com.google.android.gms.cast.MediaMetadata movieMetadata) {
        movieMetadata.putString("content_type", "program");
        movieMetadata.putString("contentUrl", tvCdnUrl);
        movieMetadata.putString("contentTitle", title);
        movieMetadata.putString("catId", catId);
        movieMetadata.putString("proId", proId );
        movieMetadata.putString("proType", proType );
        movieMetadata.putString("isCompleted", isCompleted);
        movieMetadata.putInt("currentDay", day);
        movieMetadata.putInt("currentDay", day);
        movieMetadata.putString("horizontal_poster_url", "");
        return movieMetadata;
    }

    private void updatePlaybackLocation(PlaybackLocation location) {
        // Only records the location; play and togglePlayback read it to choose between local and
        // Cast playback.
        mLocation = location;
    }

    /**
     * Loading the MediaInfo object into the remote media client, which
     * casts the current video/audio to the video/audio playing on the TV.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        // Returns quietly when there is no session or the session has no media client.
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // One-shot callback: the first status update opens the expanded controls and unregisters
        // itself.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {

            @Override
            public void onStatusUpdated() {
                    Intent intent = new Intent(ProgramExoPlayerActivity.this, ExpandedControlsActivity.class);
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

        LogUtils.LOGD(TAG, "remoteMediaClient.load: position: " + position);


        // Any earlier progress listener is removed first, so exactly one updates
        // lastRemoteProgress, sampled every 1000 ms; playLocal resumes from that value when
        // playback comes back to the phone.
        if (remoteProgressListener != null) {
            remoteMediaClient.removeProgressListener(remoteProgressListener);
        }
        remoteProgressListener = (progress, duration) -> {
            if (progress != lastRemoteProgress) {
                lastRemoteProgress = progress;
                LogUtils.LOGD("onProgressUpdated", "onProgressUpdated: progress:" + progress + ", duration: " + duration);
            }
        };
        remoteMediaClient.addProgressListener(remoteProgressListener,1000);
    }

    private boolean allowLocalActions() {
        // True unless playback is currently on a Cast receiver.
        return mLocation != PlaybackLocation.REMOTE;
    }


    private void play(int position) {
        // Dispatches on the current location, calling playLocal or playRemote.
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
     * Play/pause state machine. PLAYING pauses; PAUSED resumes locally, or finishes the activity
     * when the location is remote; IDLE plays locally or loads the receiver if a session is
     * connected. The first tap after the start button pauses, because initializePlayer's play(0)
     * already set PLAYING.
     */
    private void togglePlayback() {

        switch (mPlaybackState) {
            case PAUSED:
                switch (mLocation) {
                    case LOCAL:
                        Log.d(TAG, "Playing locally...");
                        if (player != null) {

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
     * Seeks to lastRemoteProgress (0 on a normal start, the last Cast position after a
     * disconnect), clears it, and starts playback and the seek bar updater.
     */
    private void playLocal() {

        Log.d(TAG, "Playing locally...");

        if (player != null) {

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
        // Loads the receiver at the seek bar position in ms with autoplay and marks the state as
        // remote playing.
        Log.d(TAG, "Playing remote...");


        loadRemoteMedia(seekBar.getProgress(), true);
        mPlaybackState = PlaybackState.PLAYING;
        updatePlaybackLocation(PlaybackLocation.REMOTE);
    }


    /**
     * Aggregates the stored pose rows: non-"0" calories are summed and rounded to two places, the
     * last accuracy becomes endTime, and scores that are not "0", empty or "nan" are averaged. Any
     * exception, including an empty row list, dismisses the waiting dialog and leaves the screen
     * open.
     */
    private void getSingleDataList(ArrayList<AIDataModel> downloadAi) {
        Log.e("getSingleDataList", downloadAi.size()+"");
        try {

ArrayList<String> calorieList = new ArrayList<>();
ArrayList<String> accuracyList = new ArrayList<>();
ArrayList<String> scoreList = new ArrayList<>();
            String time = "";
            String calories = "";
            String z = "";
            String score = "";
            for (int i=0; i<downloadAi.size(); i++){
                calories = downloadAi.get(i).getCalories();
                z = downloadAi.get(i).getAccuracy();
                score = downloadAi.get(i).getScore();
                time = downloadAi.get(i).getTime();

                if (!calories.equals("0")) {
                    calorieList.add(calories);
                }

                accuracyList.add(z);
                if (!score.equals("0") && !score.isEmpty()) {
                    scoreList.add(score);
                }
            }

            // An empty row list makes this index -1 and throws, which the catch below handles.
            String endTime = accuracyList.get((accuracyList.size()-1));

            double sumOfCalorie = 0.0;
            for (int i=0; i<calorieList.size(); i++) {
                sumOfCalorie += Double.parseDouble(calorieList.get(i));
            }
            DecimalFormat decimalFormat = new DecimalFormat("####0.00");
            // Calories "1.234", "0" and "2.5" sum to 3.734, which formats to "3.73" and parses
            // back to 3.73.
            double finalCalorie = Double.parseDouble(decimalFormat.format(sumOfCalorie));

            double overAllScores = 0.0;
            int scoreCount = 0;
            Log.e("scoreList", scoreList.size() + "");
            for (int i = 0; i<scoreList.size(); i++) {
                if (!scoreList.get(i).isEmpty() && !scoreList.get(i).equalsIgnoreCase("nan")) {
                    double score1 = Double.parseDouble(scoreList.get(i));
                    Log.e("score", score1+"");
                    overAllScores += score1;
                    scoreCount++;
                }
            }
            // Scores "80", "nan" and "90" average to 85.0; with no usable score the result is 0.
            double totalscore = Double.parseDouble(decimalFormat.format(scoreCount > 0 ? overAllScores / scoreCount : 0));
            System.out.println("finalScore: " + totalscore);
            Log.e("sumOfCalorie", sumOfCalorie+"");
            Log.e("calo", calorieList.size()+"");
            Log.e("calsum", sumOfCalorie+"");
            Log.e("scosum", overAllScores+"");
            Log.e("acc", accuracyList.size()+"");
            Log.e("sco", scoreList.size()+"");
            // vdoDuration is the player duration in ms as a string, parsed here as a float.
            postAiData(calorieList,endTime,totalscore,finalCalorie,Float.parseFloat(vdoDuration),finalCalorie);

        } catch (Exception e) {
            Log.e("getSingleDataList", "" + e.getMessage());
            progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Packs the summary into a JSON string of score, accuracy, time and calories and posts it with
     * the workout video id and program name. On success it rounds the returned weekly calorie
     * total, opens the statistics screen with the program extras and finishes; failures dismiss
     * the waiting dialog.
     */
    private void postAiData(ArrayList<String> calorieList,String endTime, double finalTime,double finalCalorie, float vdoDuration, double overAllScores) {
        AiDataListModel aiDataListModel = new AiDataListModel(endTime, calorieList, finalTime, finalCalorie,vdoDuration,proName);
        JSONObject scArrJSonId = new JSONObject();
        try {
            scArrJSonId.put("score",  aiDataListModel.getScoreTotal());
            scArrJSonId.put("accuracy",  aiDataListModel.getAccuracyTotal());
            scArrJSonId.put("time",  aiDataListModel.getDuration());
            scArrJSonId.put("calories",  aiDataListModel.getCalorieList());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestCallInterface gitApiInterface = retrofit.create(RestCallInterface.class);
        Call<SaveAiDataModel> call = gitApiInterface.postAiDataForSdp(scArrJSonId.toString(), "Normal", "android", String.valueOf(vidId),aiDataListModel.getTitle(),overAllScores);

        call.enqueue(new Callback<SaveAiDataModel>() {

            @Override
            public void onResponse(Call<SaveAiDataModel> call, Response<SaveAiDataModel> response) {
                try {
                    if (response.isSuccessful()) {

                        Log.e("onResponse", response.body().getMessage() + "");

                        SaveAiDataModel taskModelResp = response.body();


                        String weeklyCalorie =  taskModelResp.getWeeklyCalorieResponce().getWeeklyCalorie();

                        DecimalFormat decimalFormat = new DecimalFormat("####0.00");
                        // A weekly total of 123.456 becomes 123.46.
                        double finalCalorie = Double.parseDouble(decimalFormat.format(Double.parseDouble(weeklyCalorie)));

                        Log.e("onResponse1", response.body() + "");

                        Intent in = new Intent(mContext, WorkoutStaticsActivity.class);
                        in.putExtra(Constants.WORKOUT_TYPE, workoutType);
                        in.putExtra("weeklyCalorie", finalCalorie);

                        in.putExtra("catId", catId);
                        in.putExtra("proId", proId);
                        in.putExtra("proType", proType);
                        in.putExtra("title",title);
                        in.putExtra("proName", proName);
                        in.putExtra("isCompleted", isCompleted);
                        in.putExtra("duration", duration);
                        startActivity(in);
                        finish();

                        progress.dismiss();
                    }
                } catch (Exception    e) {
                    progress.dismiss();
                    Log.e("statusstr", e.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<SaveAiDataModel> call, Throwable t) {
                Log.e("onFailure", t.getMessage() + "");
                progress.dismiss();
            }
        });

    }

    private void updateCount() {
        // Reports one more access to the server; the result is only logged.
        RestCallInterface gitApiInterface = retrofit.create(RestCallInterface.class);
        Call<AccessCountRespo> call = gitApiInterface.updateCount();

        call.enqueue(new Callback<AccessCountRespo>() {

            @Override
            public void onResponse(Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                Log.e("popo","==="+(response.body() != null ? response.body().getMessage() : response.code()));

                try {

                    if (response.isSuccessful()) {

                        AccessCountRespo taskModelResp = response.body();

                        if (taskModelResp.getStatus()) {

                           int count =  taskModelResp.getAccessCountModel().getCount();
                           String message = taskModelResp.getAccessCountModel().getMessage();

                            Log.e("statusstr", message+count);

                        }else {
                            Log.e("statusstr", response.body().getMessage() + "");

                        }

                    }
                } catch (Exception e) {
                    Log.e("statusstr", e.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<AccessCountRespo> call, Throwable t) {

                t.printStackTrace();
            }
        });
    }

    private void playOrShowAlbumArt() {
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_program_exo_player;
    }

    public void showDialog(String text) {

    }

    public void showToast(String text) {

    }

}
