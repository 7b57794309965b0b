/*
 * Plays an exercise or yoga video in ExoPlayer while the pose base class scores the user from the
 * camera, and collects those scores for a summary at the end. onCreate fetches the content details
 * and, when a user id exists, a pose access token, video and session for the base class. Pressing
 * start builds CDN request headers and a single media item, preferring a downloaded copy, then
 * prepares the player. A 50 ms poller copies position, playing state and duration into fields that
 * the base-class hooks read. Each pose result is stored in the local database; when playback ends
 * the rows are aggregated, posted, and the stats screen opens, while Cast callbacks can move
 * playback to a remote receiver.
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
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import co.lujun.androidtagview.TagContainerLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.instabug.library.Instabug;
import com.quarirex.android.cast.ExpandedControlsActivity;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.JioCdnTokenResp;
import com.quarirex.android.models.exeDtls.ExeDtlsCategory;
import com.quarirex.android.models.exeDtls.ExeDtlsInfo;
import com.quarirex.android.models.exeDtls.ExeDtlsRelatedExcercise;
import com.quarirex.android.models.exeDtls.ExeDtlsResp;
import com.quarirex.android.models.exeDtls.ExeDtlsTag;
import com.quarirex.android.models.yogaDtls.YogaDtlsCategory;
import com.quarirex.android.models.yogaDtls.YogaDtlsInfo;
import com.quarirex.android.models.yogaDtls.YogaDtlsRelatedYoga;
import com.quarirex.android.models.yogaDtls.YogaDtlsResp;
import com.quarirex.android.models.yogaDtls.YogaDtlsTag;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Overrides the ElitePoseActivity hooks (getService, getCurrentTime, isVideoPlaying,
 * onVisibilityChange, onResult) and serves as the click listener for the play and start buttons
 * and as the PlayerView retry hook through PlaybackPreparer.
 */
public class ExoplayerTestActivity extends ElitePoseActivity implements View.OnClickListener, PlaybackPreparer {
    public static final int REQ_DOWNLOAD = 11;
    /**
     * Holds the activity only through a weak reference; onStop clears any queued messages and
     * callbacks on it.
     */
    private final MyHandler mHandler = new MyHandler(this);
    SimpleExoPlayer player;
    ProgressDialog progress;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    Timer timer;
    PlayerView playerView;
    OfflineUtils offlineUtils;
    CircularProgressIndicator accuracyCircularProgress;
    OperatorService service;
    ArrayList<HashMap<String, String>> listDownloads;
    private String TAG = "ExoplayerTestActivity";
    private String PlayerTAG = "PlayerIssueTAG";
    /**
     * Counts playback errors: errors one and two show the retry dialog, the third shows the report
     * dialog and sets the count back to 0.
     */
    private int errorCounter = 0;
    private String url = "";
    /**
     * Copies the player position in milliseconds into the seek bar, whose max is the duration in
     * milliseconds set in setPlayerReady, and reposts itself every 1000 ms only while the player
     * is playing, so the loop ends on pause; setPlayerReady, togglePlayback, playLocal and the
     * call-idle handler start it again.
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
    private ImageView imgOverlay, imgOverlay1;
    private RelativeLayout aiCameraRelative;
    private RelativeLayout playerRelative;
    private FrameLayout frmContainer;
    /**
     * False only while the screen is in landscape; onBackPressed and setPlaybackComplete use it to
     * rotate back to portrait first.
     */
    private boolean isPotrait = true;
    private String catId = "";
    private String catTitle;
    private String exeID = "";
    private String yogaID = "";
    private DisplayMetrics dm;
    private int width;
    private int height;
    private String freeContent = "";
    private Toolbar toolbar;
    private BranchUtils branchUtils;
    private String userStatus = "";
    private String subscriptionStatus = "";
    private String isRepeate = "0";
    private String vidId = "";
    private String imgUrl = "";
    private String slug = "";
    private String title = "";
    private String share_url = "";
    private String pxe = "";
    private String st = "";
    private Context mContext;
    private SeekBar seekBar;
    private ImageView imgPlayPause;
    private ProgressBar progress_bar;
    private ImageView imgRepeat;
    private ImageView imgFavourite;
    /**
     * Playback position in milliseconds saved in onPause and when a call rings or goes off hook;
     * the call-idle handlers seek back to it.
     */
    private long currentSeekPos = 0;
    /**
     * Set true by initializePlayer and false by resetCurrentVideo; it gates the call-idle seek and
     * the pause in onResume.
     */
    private boolean isVideoReady;
    private boolean isBuffering = false;
    /**
     * Set by resetCurrentVideo; while true, onPause leaves the play/pause icon alone.
     */
    private boolean isVideoReset = false;
    private ConstraintLayout frmStartVideo;
    private ConstraintLayout constLayVideo;
    private ImageView imgVideoPreview;
    private ImageView imgStartVideo;
    /**
     * True only after playback ended without repeat; onBackPressed sends the "No" full-view event
     * only while this is false.
     */
    private boolean isCompleted = false;
    private int mHeight, mWidth;
    private LinearLayout linLayData, linLayVideos;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean isAddedToDownload = false;
    private String videoPath = "";
    private FrameLayout frmOverLay;
    private String exeCategory = "";
    private String TAG_EVENTS = "BCoveEvent";
    private String session = "";
    private String video_name = "";
    private String video_duration = "";
    private String bightcoveError = "";
    /**
     * Whole seconds shown by the seek bar, derived from its progress in milliseconds; if it is
     * still 0 when playback ends, the activity finishes.
     */
    private int video_seconds_viewed = 0;
    final Handler handlerEvents = new Handler();
    private RecyclerView rvEquipment, rvBenefits, rvMoreExe;
    private LinearLayoutManager managerEquipment, managerBenefits, managerMoreExe;
    private LinearLayoutManager manager;
    private TextView tvDifficulty, tvDuration;
    private TextView tvTitle, tvReqEquipment, tvStartTime, tvEndTime, textViewMoreExe;
    private TagContainerLayout tagCategory, targatedMuscle;
    private TableRow tblBottam;
    private ArrayList<String> relatedEquList;
    private ArrayList<String> benefitsList;
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, used by onClick to drop
     * clicks that come within one second.
     */
    private long mLastClickTime = 0;
    private ImageView imgForword, imgBackword;
    private ArrayList<ExeDtlsTag> exeTagList;
    private ArrayList<ExeDtlsCategory> exeCatList;
    private ArrayList<ExeDtlsRelatedExcercise> exeRelatedList;
    private String share_text = "";
    private String description = "";
    private ArrayList<YogaDtlsTag> yogaTagList;
    private ArrayList<YogaDtlsCategory> yogaCatList;
    private ArrayList<YogaDtlsRelatedYoga> yogaRelatedList;
    private BranchUniversalObject buo;
    private String jct = "";
    private String androidCdnUrl = "";
    private String chromecastUrl = "";
    /**
     * Filled from the details response; the shown code only writes it to the logs.
     */
    private int streamMode = 0;
    private String provider = "";
    private String exerciseSubCategory = "";
    private String vdoDuration = "";
    private String yogaSubCategory = "";
    private DatabaseHelper dbHandler;
    /**
     * These three hold the player state captured by releasePlayer just before the player is
     * released.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private DatabaseHelper db;
    /**
     * CDN request headers (User-Agent, jct, pxe, st), rebuilt by getJioCDNToken, setDataYoga and
     * playCdnVideo; initializePlayer refuses to play when any token is blank and passes the map to
     * ExoplayerUtil.setHeader.
     */
    HashMap<String, String> headers = new HashMap<String, String>();
    private DownloadTracker downloadTracker;
    private Retrofit retrofit;
    /**
     * Every stored pose result row, read from the database when playback ends and handed to
     * getSingleDataList.
     */
    private ArrayList<AIDataModel> downloadAiList;
    private String favorite = "";
    private String aiEnabled = "";
    private String userEmail = "";
    /**
     * Rebuilt on every initializePlayer call, after the headers are set, so requests carry the
     * latest tokens.
     */
    private DataSource.Factory dataSourceFactory;
    private String DISPLAY = "";
    private TextView tvGetInFrame;
    private ImageView getInFrameImg, getInFrameImg2, backImage;
    /**
     * Makes updateCount run once per activity instance, on the first initializePlayer call.
     */
    private boolean isFirstPlay = false;
    /**
     * Written by the 50 ms poller in initializePlayer and read by isVideoPlaying and
     * getCurrentTime, so the base class never touches the player object itself.
     */
    private boolean isPlayingVDO = false;
    private double currentPosition = 0;
    private TelephonyManager telephonyManager = null;
    private PhoneStateListener phoneStateListener = null;
    /**
     * Created only on Android S and later, where TelephonyCallback exists, and stays null below
     * it; callStateListener() registers it only when READ_PHONE_STATE is granted. Idle seeks back
     * to the saved position and restarts the seek bar loop but does not resume playback; ringing
     * or off hook saves the position, shows the play icon and pauses.
     */
    private CallStateListener callStateListener = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
            new CallStateListener() {
                @Override
                public void onCallStateChanged(int state) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            Log.d("ChapterizationLC", "call idle");
                            if (isVideoReady && player != null) {
                                player.seekTo(currentSeekPos);
                                seekBar.post(onEverySecond);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            Log.d("ChapterizationLC", "call ringing");
                            if (player != null) {
                                currentSeekPos = player.getCurrentPosition();
                                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                                if (player.isPlaying()) {
                                    player.setPlayWhenReady(false);
                                }
                            }
                            break;
                    }
                }
            } : null;
    // Offers a retry when the video has not been prepared in time
    private final Runnable sRunnable = new Runnable() {
        // Shows the timeout dialog only while isVideoPrepared is false. The builder is made once
        // and reused, so its message keeps the bightcoveError text from the first time it was
        // built; Yes calls playCdnVideo again, and the back key only dismisses because the key
        // listener returns true and consumes every key. bightcoveError is cleared on both paths.
        @Override
        public void run() {
            if (!isVideoPrepared) {
                if (builder == null) {
                    builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Playback Timeout");
                    builder.setMessage("We're having trouble loading this video, would you like to try again? Error: " + bightcoveError)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    playCdnVideo();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                }
                            });
                }
                dialog = builder.create();
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.dismiss();
                        }
                        return true;
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                Log.e("VideoTimeout", "isVideoPrepared: true");
            }
            bightcoveError = "";
        }
    };
    private final String sampleVideoUrl = "https://ssavod.cdn.jio.com/hlsmedia/ssapp/1/797_3007201636_mobile.m3u8?__hdnea__=st=1639052196~exp=1639916196~acl=/hlsmedia/ssapp/1/797_3007201636_mobile.m3u8~hmac=HMAC_PLACEHOLDER";
    /**
     * Last position in milliseconds reported by the Cast progress listener; playLocal seeks the
     * local player there and then sets it back to 0, so it is used once.
     */
    private long lastRemoteProgress = 0;
    private RemoteMediaClient.ProgressListener remoteProgressListener;
    private String efvdoid;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * State and location that drive togglePlayback and play; state starts as PLAYING in
     * initCastHelpers and location is set in onResume from the Cast session.
     */
    private PlaybackState mPlaybackState;
    private PlaybackLocation mLocation;
    private MenuItem mediaRouteMenuItem;
    /**
     * Handler and runnable of the 50 ms state poller created with the player in initializePlayer.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Set by setPlayerReady when the player first reaches STATE_READY; sRunnable checks it to
     * decide whether to offer a retry.
     */
    private boolean isVideoPrepared;
    private CustomScrollView nestedScroll;
    /**
     * Pose video id from the JALVONEX_ID extra, 0 when absent; loadVideo runs only when it is
     * non-zero and the access token succeeds.
     */
    private int VIDEO_ID;
    private String workoutType;
    /**
     * Id from the "vid" extra, sent as the content id when the aggregated pose data is posted.
     */
    private int exerciseId;
    private String proId;
    private String proType;
    private int videoId;
    private boolean downloaded;
    private boolean downloadQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        initCastHelpers();
        branchUtils = new BranchUtils(mContext);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        db = DatabaseHelper.getInstance(mContext);
        offlineUtils = new OfflineUtils(mContext);
        relatedEquList = new ArrayList<>();
        benefitsList = new ArrayList<>();
        exeTagList = new ArrayList<>();
        exeCatList = new ArrayList<>();
        exeRelatedList = new ArrayList<>();
        yogaTagList = new ArrayList<>();
        yogaCatList = new ArrayList<>();
        yogaRelatedList = new ArrayList<>();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        frmContainer = findViewById(R.id.frmContainer);
        frmStartVideo = findViewById(R.id.frmStartVideo);
        imgOverlay = findViewById(R.id.imgOverlay);
        imgOverlay1 = findViewById(R.id.imgOverlay1);
        aiCameraRelative = findViewById(R.id.aiCameraRelative);
        playerRelative = findViewById(R.id.playerRelative);
        imgOverlay = findViewById(R.id.imgOverlay);
        imgPlayPause = findViewById(R.id.imgPlayPause);
        imgVideoPreview = findViewById(R.id.imgVideoPreview);
        imgStartVideo = findViewById(R.id.imgStartVideo);
        accuracyCircularProgress = findViewById(R.id.accuracyCircularProgress);
        getInFrameImg = findViewById(R.id.getInFrameImg);
        getInFrameImg2 = findViewById(R.id.getInFrameImg2);
        tvGetInFrame = findViewById(R.id.tvGetInFrame);
        backImage = findViewById(R.id.backImage);

        // Screen size in pixels; its width is used as the minimum width of the player and its
        // container, with a minimum height of 200 px.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;//height in px
        width = dm.widthPixels;//width in px
        playerView = findViewById(R.id.exoPlayer);
        playerView.setMinimumWidth(width);
        playerView.setMinimumHeight(200);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        frmContainer.setMinimumWidth(width);
        frmContainer.setMinimumHeight(200);
        frmOverLay = findViewById(R.id.frmOverlay);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setPadding(0, 0, 0, 0);
        // The touch listener returns true and consumes every touch, so the user cannot drag the
        // seek bar; its progress changes only through onEverySecond.
        seekBar.setOnTouchListener((v, event) -> true);
        progress_bar.setVisibility(VISIBLE);
        // The container stays disabled, and its overlay toggle inactive, until setPlayerReady
        // enables it.
        frmContainer.setEnabled(false);
        Intent intent = getIntent();
        // Removes itself on the first pre-draw, so the preview size is measured once after layout
        // and kept in mHeight and mWidth.
        imgVideoPreview.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        imgVideoPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                        mHeight = imgVideoPreview.getMeasuredHeight();
                        mWidth = imgVideoPreview.getMeasuredWidth();
                        return true;
                    }
                });

        // Spinner shown at STATE_ENDED while the aggregated pose data is posted; postAiData
        // dismisses it when the request completes or fails.
        progress = new ProgressDialog(this);
        progress.setMessage("Please  wait....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);

        // Separate DatabaseHelper instance, used for the user id and for storing and reading pose
        // results; db above is the shared instance from getInstance.
        dbHandler = new DatabaseHelper(this);
        tvGetInFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so for example 65432 becomes 65 seconds through
                // integer division.
                video_seconds_viewed = progress / 1000;                 // update current video seconds viewed
                LogUtils.LOGD("onProgressChangedT", "progress: " + video_seconds_viewed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        downloaded = false;
        downloadQueue = false;

        // Intent extras feed the later steps: catId keys the details request and the Branch data,
        // workoutType picks the endpoints, and DISPLAY controls the layout in onVisibilityChange.
        VIDEO_ID = intent.getIntExtra(Constants.JALVONEX_ID, 0);

        catId = intent.getStringExtra("catId");
        catTitle = intent.getStringExtra("catTitle");
        DISPLAY = intent.getStringExtra("DP");
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        exerciseId = getIntent().getIntExtra("vid", 0);
        videoId = exerciseId;
        Log.e("VIDEO_ID", "" + VIDEO_ID);
        Log.e("exerciseId", "" + exerciseId);
        Log.e("videoId", "" + catId);
        Log.e("DISPLAY", "" + DISPLAY);
        // With an empty user id, no access token is requested, so no pose video, session or
        // workout starts; the details request below still runs.
        String userId = dbHandler.getUserId();
        Log.e("userId", "==" + userId);

        // Gives the pose layout id to the base class before the service is built; getService
        // returns the service to the base class once it is set below.
        startRendering(R.id.elite_pose_layout);
        service = new OperatorService("YOUR_API_KEY", "YOUR_API_SECRET", getString(R.string.api_base_url) + "pose/");

        if (!userId.isEmpty()) {
            // The access token is the first step of a chain: success loads the pose video when
            // VIDEO_ID is non-zero, loadVideo then creates a session, and createSession starts the
            // workout.
            service.getAccessToken(userId, new IDataResponse<AccessTokenResponse>() {
                @Override
                public void onSuccess(AccessTokenResponse response) {
                    if (VIDEO_ID != 0) {
                        loadVideo(VIDEO_ID);
                    } else {
                        Log.e(TAG, "VIDEO_ID" + VIDEO_ID);
                    }
                    Log.e(TAG, "getAccessToken");
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, "getAccessTokeneror" + error);
                }
            });
        }
        // A workoutType of "yoga", compared without case, uses the yoga endpoint; any other value
        // uses the exercise endpoint. Offline, only a toast is shown and no details load.
        if (BaseActivity.isOnline(mContext)) {
            if (workoutType.equalsIgnoreCase("yoga")) {
                getYogaDtls();
            } else {
                getExeDtls();
            }
        } else {
            Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();
        }

        // All three views go through onClick, which has no case for imgOverlay, so a click on it
        // is only debounced and then ignored.
        imgOverlay.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgStartVideo.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_exoplayer_test;
    }

    /**
     * Get Exercise details
     **/
    private void getExeDtls() {
        // Loads the exercise details, copies them into the fields that playback, sharing and Cast
        // use, and finishes with setData. Subscription status comes from the application object,
        // and null becomes "" so the comparisons below cannot throw.
        retrofit.create(RestCallInterface.class).getExeDtls(catId).enqueue(new retrofit2.Callback<ExeDtlsResp>() {
            @Override
            public void onResponse(final Call<ExeDtlsResp> call, Response<ExeDtlsResp> response) {
                try {
                    Log.e("ExeciseDtl", "exoplayer");
                    if (response.isSuccessful()) {
                        subscriptionStatus = ((MyApplication) getApplication()).getSubscriptionStatus();
                        if (subscriptionStatus == null) {
                            subscriptionStatus = "";
                        }
                        // The status is compared through its string form, so only a value that
                        // prints as "true" counts as success.
                        if (response.body().getStatus().toString().equals("true")
                                && response.body().getExeDtlsInfo() != null) {
                            exeID = "" + response.body().getExeDtlsInfo().getId();
                            freeContent = "" + response.body().getExeDtlsInfo().getType();
                            imgUrl = response.body().getExeDtlsInfo().getImageUrl();
                            share_url = response.body().getExeDtlsInfo().getShare_url();
                            share_text = response.body().getExeDtlsInfo().getShareText();
                            streamMode = response.body().getExeDtlsInfo().getStreamMode();
                            exerciseSubCategory = response.body().getExeDtlsInfo().getExerciseSubCategory();

                            // Premium content with an empty userStatus finishes and opens the
                            // account screen; with an "Inactive" subscription it stores the
                            // content identity in the Constants globals and opens the plans
                            // screen. finish() does not return, so the rest of this method still
                            // runs.
                            if (freeContent.equalsIgnoreCase("Premium")) {
                                if (userStatus.isEmpty()) {
                                    finish();
                                    Intent intent = new Intent(mContext, ActivityMyAccountWL.class);
                                    startActivity(intent);
                                } else if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                                    finish();
                                    Constants.CONTENT_TYPE = "exercise";
                                    Constants.CONTENT_ID = catId;
                                    Constants.CONTENT_PRO_ID = "";
                                    Constants.PROGRAM_TYPE = "";
                                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                                    mContext.startActivity(intent);
                                }
                            }

                            // Takes the part after the last '/', so ".../img/pic.jpg" gives
                            // "pic.jpg".
                            int last = imgUrl.lastIndexOf('/');
                            String download_img = imgUrl.substring(last + 1);
                            GlideUtils glideUtils = new GlideUtils();
                            glideUtils.loadGlideImage(mContext, imgVideoPreview, imgUrl);

                            // The casts require that the model returns ArrayList instances; any
                            // other list type throws ClassCastException, which the outer catch
                            // prints.
                            relatedEquList = (ArrayList<String>) response.body().getExeDtlsInfo().getExeDtlsRequiredEquipments();
                            benefitsList = (ArrayList<String>) response.body().getExeDtlsInfo().getExeDtlsBenefits();
                            exeTagList = (ArrayList<ExeDtlsTag>) response.body().getExeDtlsInfo().getExeDtlsTags();
                            exeCatList = (ArrayList<ExeDtlsCategory>) response.body().getExeDtlsInfo().getExeDtlsCategories();
                            exeRelatedList = (ArrayList<ExeDtlsRelatedExcercise>) response.body().getExeDtlsInfo().getExeDtlsRelatedExcercises();

                            setData(response.body().getExeDtlsInfo());
                        } else {
                            Log.e("getExeDtls", "" + response.body().getMessage());
                        }
                    } else if (response.code() != 500 && response.code() != 501 && response.code() != 502
                            && response.code() != 503 && response.code() != 504) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Log.e("jObjError", "" + jObjError.getString("message"));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Call<ExeDtlsResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Yoga version of getExeDtls: the subscription status is read from the response body rather
     * than the application, there is no premium check, and errors and failures are shown as toasts
     * rather than only logged.
     */
    private void getYogaDtls() {
        retrofit.create(RestCallInterface.class).getYogaDtls(catId).enqueue(new retrofit2.Callback<YogaDtlsResp>() {
            @Override
            public void onResponse(final Call<YogaDtlsResp> call, Response<YogaDtlsResp> response) {
                try {
                    if (response.isSuccessful()) {
                        subscriptionStatus = response.body().getSubscriptionStatus();
                        if (subscriptionStatus == null) {
                            subscriptionStatus = "";
                        }
                        if (response.body().getStatus().toString().equals("true")
                                && response.body().getYogaDtlsInfo() != null) {
                            yogaID = "" + response.body().getYogaDtlsInfo().getId();
                            freeContent = "" + response.body().getYogaDtlsInfo().getType();
                            imgUrl = response.body().getYogaDtlsInfo().getImageUrl();
                            streamMode = response.body().getYogaDtlsInfo().getStreamMode();
                            int last = imgUrl.lastIndexOf('/');
                            String download_img = imgUrl.substring(last + 1);
                            GlideUtils glideUtils = new GlideUtils();
                            glideUtils.loadGlideImage(mContext, imgVideoPreview, imgUrl);

                            relatedEquList = (ArrayList<String>) response.body().getYogaDtlsInfo().getYogaDtlsRequiredEquipments();
                            benefitsList = (ArrayList<String>) response.body().getYogaDtlsInfo().getYogaDtlsBenefits();
                            yogaTagList = (ArrayList<YogaDtlsTag>) response.body().getYogaDtlsInfo().getYogaDtlsTags();
                            yogaCatList = (ArrayList<YogaDtlsCategory>) response.body().getYogaDtlsInfo().getYogaDtlsCategories();
                            yogaRelatedList = (ArrayList<YogaDtlsRelatedYoga>) response.body().getYogaDtlsInfo().getYogaDtlsRelatedYoga();

                            share_url = response.body().getYogaDtlsInfo().getShare_url();
                            share_text = response.body().getYogaDtlsInfo().getShareText();
                            yogaSubCategory = response.body().getYogaDtlsInfo().getYogaSubCategory();

                            setDataYoga(response.body().getYogaDtlsInfo());
                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Call<YogaDtlsResp> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetch Jio CDN tokens, then start the download or the playback
     **/
    private void getJioCDNToken(boolean isDownload) {
        retrofit.create(RestCallInterface.class).getJctPxeSt().enqueue(new retrofit2.Callback<JioCdnTokenResp>() {
            @Override
            public void onResponse(final Call<JioCdnTokenResp> call, Response<JioCdnTokenResp> response) {
                if (response.isSuccessful()) {
                    // pxe is concatenated to "" so the header map always receives a String
                    // whatever type getPxe returns.
                    JioCdnTokenResp.JioCdn jioCdn = response.body().getData().getJioCdn();
                    LogUtils.LOGD(TAG, "getJioCDNToken : tokens received");
                    jct = jioCdn.getJct();
                    pxe = "" + jioCdn.getPxe();
                    st = jioCdn.getSt();

                    // Clearing before the puts removes any keys other than the four set here; put
                    // alone would overwrite the four but keep extra ones.
                    if (headers != null && headers.size() > 0) headers.clear();
                    headers.put("User-Agent", "com.quarirex.android");
                    headers.put("jct", jct);
                    headers.put("pxe", pxe);
                    headers.put("st", st);
                    LogUtils.LOGD(PlayerTAG, "getJioCDNToken :" + headers.keySet().toString());

                    LogUtils.LOGD("Downloader Headers", "" + headers.keySet().toString());

                    if (isDownload) {
                        downloadExercise();
                    } else {
                        initializePlayer();
                    }

                } else if (!isDownload && !isFinishing()) {
                    showRetryDialog();
                }
            }

            @Override
            public void onFailure(final Call<JioCdnTokenResp> call, Throwable t) {
                if (!isDownload && !isFinishing()) {
                    showRetryDialog();
                }
            }
        });
    }


    /**
     * setHeader runs before the tracker is fetched so download requests carry the current CDN
     * tokens. The download service starts only if it is not already running, and startForeground
     * is the fallback when a plain start throws IllegalStateException, which Android 8 and later
     * do for background starts; the playlist is then built from title and androidCdnUrl and the
     * download is started.
     */
    public void downloadExercise() {
        ExoplayerUtil.setHeader(headers);
        downloadTracker = ExoplayerUtil.getDownloadTracker(this);

        if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
            try {
                DownloadService.start(this, ExoplayerDownloadService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(this, ExoplayerDownloadService.class);
            }
        }
        offlineUtils.createPlaylist(title, androidCdnUrl);
        offlineUtils.onDownloadButtonClicked(downloadTracker);
    }

    /**
     * Matches the class name against running services; on newer Android releases
     * getRunningServices lists only the caller's own services, which is enough for this app
     * service.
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
     * Returns the text after the last '/', such as "c" for "a/b/c"; with no '/', lastIndexOf gives
     * -1 and the whole string returns; a null input throws inside the try and "" returns.
     */
    private String getImageToken(String tokenUrl) {
        String subValue = "";
        try {
            subValue = tokenUrl.substring(tokenUrl.lastIndexOf("/") + 1, tokenUrl.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subValue;
    }

    /**
     * Writes the bitmap as PNG into files/show_image/picName, creating the folder if needed; the
     * quality value 100 has no effect for PNG. A null bitmap is skipped, other failures are only
     * printed, and the stream is always closed.
     */
    private void saveShowImage(Context context, Bitmap b, String picName) {
        if (b == null)
            return;
        try {
            File directory = new File(context.getFilesDir(), "show_image");
            directory.mkdirs();
            try (FileOutputStream fos = new FileOutputStream(new File(directory, picName))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setData, this copies the CDN tokens into the header map at once, then keeps the
     * stream URLs, text fields and Branch data. tvDuration and tvDifficulty are not looked up in
     * onCreate, so their text is set only when they exist.
     */
    private void setDataYoga(YogaDtlsInfo data) {
        jct = data.getJioCdnObject().getJct();
        pxe = data.getJioCdnObject().getPxe();
        st = data.getJioCdnObject().getSt();
        if (headers != null && headers.size() > 0) headers.clear();
        headers.put("User-Agent", "com.quarirex.android");
        headers.put("jct", jct);
        headers.put("pxe", pxe);
        headers.put("st", st);

        androidCdnUrl = data.getAndroidCdnUrl();
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " androidCdnUrl :" + androidCdnUrl);
        chromecastUrl = data.getChromecastUrl();
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " chromecastUrl :" + chromecastUrl);

        slug = data.getSlug();
        title = data.getTitle();
        if (tvDuration != null) {
            tvDuration.setText(data.getExerciseDuration());
        }
        if (tvDifficulty != null) {
            tvDifficulty.setText(data.getDifficultylevel());
        }
        description = data.getDescription();

        logBranchEventViewItem();

        createBranchUniversalObject();
        vidId = data.getVideo();
        // Taps toggle the control overlay: a visible overlay fades to alpha 0 over 500 ms and
        // becomes INVISIBLE when the animation ends; a hidden one fades in and closeOverlay hides
        // it again after 3 seconds.
        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frmOverLay.getVisibility() == VISIBLE) {
                    frmOverLay.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    frmOverLay.setVisibility(INVISIBLE);
                                }
                            });
                } else {
                    frmOverLay.setVisibility(VISIBLE);
                    frmOverLay.animate()
                            .alpha(1f)
                            .setDuration(500)
                            .setListener(null);
                    closeOverlay();
                }
            }
        });
    }

    /**
     * Keeps the CDN tokens and stream URLs without touching the header map; playCdnVideo builds
     * the headers from these fields when the user starts the video.
     */
    private void setData(ExeDtlsInfo data) {
        slug = data.getSlug();
        title = data.getTitle();

        jct = data.getJioCdnObject().getJct();
        pxe = data.getJioCdnObject().getPxe();
        st = data.getJioCdnObject().getSt();
        androidCdnUrl = data.getAndroidCdnUrl();
        chromecastUrl = data.getChromecastUrl();
        LogUtils.LOGD(PlayerTAG, "setData : CDN tokens updated");
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " androidCdnUrl :" + androidCdnUrl);
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " chromecastUrl :" + chromecastUrl);


        logBranchEventViewItem();

        createBranchUniversalObject();
        vidId = data.getVideo();
        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frmOverLay.getVisibility() == VISIBLE) {
                    frmOverLay.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    frmOverLay.setVisibility(INVISIBLE);
                                }
                            });
                } else {
                    frmOverLay.setVisibility(VISIBLE);
                    frmOverLay.animate()
                            .alpha(1f)
                            .setDuration(500)
                            .setListener(null);
                    closeOverlay();
                }
            }
        });
    }

    /**
     * Checks visibility only when the 3000 ms delay ends, so if the user already hid the overlay
     * nothing happens; the Handler is created on the main thread and so runs there.
     */
    private void closeOverlay() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (frmOverLay.getVisibility() == VISIBLE) {
                            frmOverLay.animate()
                                    .alpha(0f)
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            frmOverLay.setVisibility(INVISIBLE);
                                        }
                                    });
                        }
                    }
                },
                3000);
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {

            case R.id.imgPlayPause: {
                togglePlayback();
                break;
            }
            // Swaps the preview for the player container and shows the spinner before playback
            // starts; isBuffering lets onPause hide the spinner if the user leaves before the
            // first buffer.
            case R.id.imgStartVideo: {
                Log.e("catId", "test" + catId);
                Log.e("catTitle", "test" + catTitle);
                Log.e("videoId", "test" + exerciseId);
                isBuffering = true;
                progress_bar.setVisibility(VISIBLE);
                frmContainer.setVisibility(VISIBLE);
                frmStartVideo.setVisibility(GONE);
                frmOverLay.setVisibility(INVISIBLE);
                playCdnVideo();
                break;

            }
        }
    }

    /**
     * Rebuilds the headers from the jct, pxe and st fields set by the details response and starts
     * the player; the provider label is reported with any playback error.
     */
    public void playCdnVideo() {
        LogUtils.LOGD("playCdnVideo", "initializePlayer");
        provider = "Jio";
        LogUtils.LOGD("videoViewLC : ", "Exercise " + androidCdnUrl);
        if (headers != null && headers.size() > 0) headers.clear();
        headers.put("User-Agent", "com.quarirex.android");
        headers.put("jct", jct);
        headers.put("pxe", pxe);
        headers.put("st", st);
        LogUtils.LOGD(PlayerTAG, "playCdnVideo : CDN headers set");

        initializePlayer();
    }

    /**
     * Returns false without playing when any token is missing or blank (after showing the retry
     * dialog) or when no media item can be built. The first call builds the player, its listeners
     * and the 50 ms poller; later calls reuse the player and seek to 0. Both paths then set the
     * media items and prepare.
     */
    protected boolean initializePlayer() {

        if (!isFirstPlay) {
            updateCount();
            isFirstPlay = true;
        }
        LogUtils.LOGD("Downloader", "initializePlayer");
        isVideoReady = true;
        isCompleted = false;
        // headers.isEmpty() is checked first so the get calls are not reached on an empty map; the
        // trim checks also reject tokens made only of spaces, such as " ", which pass isEmpty.
        if (headers.isEmpty() || headers.get("jct").isEmpty() || headers.get("jct").trim().equalsIgnoreCase("") ||
                headers.get("pxe").isEmpty() || headers.get("pxe").trim().equalsIgnoreCase("") ||
                headers.get("st").isEmpty() || headers.get("st").trim().equalsIgnoreCase("")) {
            showRetryDialog();
            return false;
        }

        // The headers must be set before getDataSourceFactory, because the factory built from it
        // sends them with every stream request.
        ExoplayerUtil.setHeader(headers);
        LogUtils.LOGD(PlayerTAG, "initializePlaye :" + headers.keySet().toString());
        dataSourceFactory = ExoplayerUtil.getDataSourceFactory(this);
        if (player == null) {
            mediaItems = createMediaItems();
            LogUtils.LOGD("Downloader init", "mediaItem :" + mediaItems.toString());
            if (mediaItems.isEmpty()) {
                return false;
            }

            // Instantiate the core ExoPlayer object
            RenderersFactory renderersFactory =
                    ExoplayerUtil.buildRenderersFactory(this, false);
            DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(dataSourceFactory)
                    .setAdViewProvider(playerView);
            // The renderers factory and the media source factory share the header-carrying data
            // source; audio attributes with handleAudioFocus true let the player pause when
            // another app takes audio focus.
            player = new SimpleExoPlayer.Builder(this, renderersFactory)
                    .setMediaSourceFactory(factory)
                    .build();
            player.addListener(new PlayerEventListener());
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            // Dispatches on mLocation: LOCAL sets playWhenReady and seeks to lastRemoteProgress,
            // REMOTE loads the content on the Cast receiver.
            play(0);

            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

            // Poll the player state for the pose SDK
            handler = new Handler();
            runnable = () -> {
                if (player != null) {
                    currentPosition = player.getContentPosition() / 1000D;
                    isPlayingVDO = player.isPlaying();
                    vdoDuration = String.valueOf(player.getDuration());
                }
                handler.postDelayed(runnable, 50);
            };
            handler.postDelayed(runnable, 0);
        } else {
            // Reuse path: back to the start of the stream before new media items replace the old
            // ones.
            player.seekTo(0);
            play(0);
        }
        // mediaItems is non-empty here, since the create path returns early when it is empty and
        // the reuse path keeps the list built on the first call.
        LogUtils.LOGD("Downloader", "" + mediaItems.get(0).playbackProperties.uri);
        player.setMediaItems(mediaItems);
        player.prepare();

        return true;
    }

    /**
     * Logs a missing-token analytics event before asking. Retry calls getJioCDNToken(false), whose
     * success calls initializePlayer directly; Cancel dismisses and goes back. The back key only
     * dismisses, since the key listener consumes every key.
     */
    private void showRetryDialog() {
        Bundle params = new Bundle();
        params.putString("cdn_missing", "Exercise Player CDN Missing");
        mFirebaseAnalytics.logEvent("eventCDNTokenMissing", params);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle("Playback Failed")
                .setMessage("Please retry to start again")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getJioCDNToken(false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
        final AlertDialog alertDialog = dialog.create();

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();
                }
                return true;
            }
        });
        alertDialog.show();
    }

    /**
     * Runs on every STATE_READY, including after each rebuffer: it dismisses the timeout dialog,
     * marks the video prepared and sizes the seek bar to the duration in milliseconds. Removing
     * the callback before posting keeps a single update loop however often this runs.
     */
    private void setPlayerReady() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        isVideoPrepared = true;
        frmContainer.setEnabled(true);
        imgOverlay1.setVisibility(INVISIBLE);
        LogUtils.LOGD("videoViewLC", "OnPreparedListener");
        seekBar.setMax((int) player.getDuration());
        seekBar.removeCallbacks(onEverySecond);
        seekBar.postDelayed(onEverySecond, 1000);
    }

    /**
     * REPEAT_MODE_ONE keeps playing and restarts the seek bar loop; otherwise it returns to
     * portrait, shows the preview and marks playback complete. Both send the "Yes" full-view
     * event. A viewed time of 0 seconds finishes the activity.
     */
    private void setPlaybackComplete() {
        LogUtils.LOGD("videoViewLC", "OnCompletionListener");
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
            pushCTContentViewEvent("Yes");
            imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
            if (player != null) {
                player.setPlayWhenReady(true);
            }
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
        if (video_seconds_viewed == 0) {
            finish();
        }
    }

    /**
     * Saves play state, position and window before releasing and clears the field, so later null
     * checks see no player.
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
     * Called on each playback state change so the screen stays on only while buffering or ready.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (playerView != null) {
            playerView.setKeepScreenOn(keepScreenOn);
        }
    }

    /**
     * Builds from androidCdnUrl, with a tracker that the shared helper holds.
     */
    private List<MediaItem> createMediaItems() {
        return createMediaItems(androidCdnUrl, ExoplayerUtil.getDownloadTracker(this));
    }

    // Uses the downloaded copy of the stream when one exists
    private List<MediaItem> createMediaItems(String videoUrl, DownloadTracker tracker) {
        // Looks up a download by the item's URI; on a hit the item takes the download's id, URI,
        // cache key, MIME type, stream keys and DRM key set so ExoPlayer reads the stored copy.
        // The list always holds exactly one item.
        List<MediaItem> items = new ArrayList<>();
        MediaItem item = createPlaylist("Title", videoUrl);
        DownloadRequest downloadRequest = tracker.getDownloadRequest(Assertions.checkNotNull(item.playbackProperties).uri);
        if (downloadRequest != null) {
            MediaItem.Builder itemBuilder = item.buildUpon();
            itemBuilder.setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys)
                    .setDrmKeySetId(downloadRequest.keySetId);
            items.add(itemBuilder.build());
        } else {
            items.add(item);
        }
        return items;
    }

    /**
     * Infers the stream type from the URI, so a ".m3u8" path maps to HLS and its adaptive MIME
     * type; an unknown type gives a null MIME type and ExoPlayer infers the format itself.
     */
    public MediaItem createPlaylist(String itemTitle, String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        MediaItem.Builder itemBuilder = new MediaItem.Builder();
        String adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null));
        itemBuilder.setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(itemTitle).build())
                .setMimeType(adaptiveMimeType);
        return itemBuilder.build();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            currentSeekPos = player.getCurrentPosition();
            if (!isVideoReset) {
                imgPlayPause.setBackgroundResource(R.drawable.exo_icon_play);
            }
            if (player.isPlaying()) {
                player.setPlayWhenReady(false);
            }
            if (isBuffering && progress_bar.getVisibility() == VISIBLE) {
                progress_bar.setVisibility(GONE);
                frmContainer.setEnabled(false);
                player.setPlayWhenReady(false);
            }
        }

        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        unregisterListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        callStateListener();
        if (player != null && isVideoReady) {
            player.setPlayWhenReady(false);
        }
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
        if (mCastSession != null && mCastSession.isConnected()) {
            updatePlaybackLocation(PlaybackLocation.REMOTE);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isPotrait) {
            isPotrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!isCompleted) {
                pushCTContentViewEvent("No");
            }
            super.onBackPressed();
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * Seeks to the start and shows the preview; isVideoReady false stops the call-idle seek and
     * the onResume pause from acting on this player.
     */
    private void resetCurrentVideo() {
        isVideoReady = false;
        isVideoReset = true;
        if (player != null) {
            player.seekTo(0);
        }
        showPreviewImage();
    }

    /**
     * Sends nothing when there is no player or the position is 0; the watched duration is
     * formatted from the position in milliseconds.
     */
    private void pushCTContentViewEvent(String fullVideoStatus) {
        if (player != null && player.getCurrentPosition() != 0) {
            new CleverTapUtils(mContext).pushContentView(title, -1, -1, "Video", "",
                    "exercise", exerciseSubCategory,
                    Utils.getCurrentDuration(player.getCurrentPosition()),
                    fullVideoStatus, -1);
        }
    }

    /**
     * Builds a new PhoneStateListener each call. On S and later only the TelephonyCallback is
     * registered, and only with READ_PHONE_STATE granted; below S the legacy listener is
     * registered for call state changes.
     */
    private void callStateListener() {
        telephonyManager = (TelephonyManager) getSystemService((Context.TELEPHONY_SERVICE));
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        //Not in call / Free
                        if (player != null && isVideoReady) {
                            player.seekTo(currentSeekPos);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (player != null) {
                            currentSeekPos = player.getCurrentPosition();
                            imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                            if (player.isPlaying()) {
                                player.setPlayWhenReady(false);
                            }
                        }
                        break;
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.registerTelephonyCallback(getMainExecutor(), callStateListener);
            }
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Detaches the legacy PhoneStateListener with LISTEN_NONE and drops the reference so the next
     * onResume builds a new one.
     */
    private void unregisterListener() {
        telephonyManager = (TelephonyManager) getSystemService((Context.TELEPHONY_SERVICE));
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && callStateListener != null) {
            telephonyManager.unregisterTelephonyCallback(callStateListener);
        }
    }

    @Override
    protected void onStop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        CastSession castSession = mCastSession;
        if (castSession != null && castSession.getRemoteMediaClient() != null && remoteProgressListener != null) {
            castSession.getRemoteMediaClient().removeProgressListener(remoteProgressListener);
        }
        if (Util.SDK_INT > 23) {
            try {
                if (playerView != null) {
                    playerView.onPause();
                }
            } catch (Exception ignored) {
            }
        }
        releasePlayer();
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive;
         * handleMessage only resolves that reference.
         */
        private final WeakReference<ExoplayerTestActivity> mActivity;

        public MyHandler(ExoplayerTestActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ExoplayerTestActivity activity = mActivity.get();
        }
    }

    /**
     * Fetches the pose video by id and passes it to createSession; any exception thrown while
     * starting the session is logged, not raised.
     */
    private void loadVideo(int videoId) {
        Log.e(TAG, "videoId" + videoId);
        service.getVideoById(videoId, new IDataResponse<Video>() {
            @Override
            public void onSuccess(final Video v) {
                Log.e(TAG, "loadvideo1" + v.toString());
                try {
                    createSession(v);
                } catch (Exception e) {
                    Log.e("session", "" + e.getMessage());
                }
            }

            @Override
            public void onError(final String error) {
                Log.e(TAG, "loadvideo2" + error);

            }
        });
    }

    /**
     * A new session id leads to setting the user weight to 60 kg and starting the pose workout
     * with that session and video.
     */
    private void createSession(Video v) {
        service.createSession(v.getId(), new IDataResponse<String>() {
            @Override
            public void onSuccess(String sessionId) {
                Log.e(TAG, "createSession1" + sessionId);
                Log.e(TAG, "createSession1" + v.getId());
                setUserWeightKg(60);
                startWorkout(sessionId, v);
            }

            @Override
            public void onError(final String error) {

                Log.e(TAG, "createSession2" + error);
            }
        });
    }

    @Override
    public OperatorService getService() {
        return service;
    }

    @Override
    public double getCurrentTime() {
        if (player != null) {
            return currentPosition;
        }
        return 0.0;
    }

    @Override
    public boolean isVideoPlaying() {
        Log.e("isVideoPlaying", "=1=" + isPlayingVDO);
        return isPlayingVDO;
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        String status = visible ? "User in Frame" : "User not in Frame";
        Log.v("onVisibilityChange", status);
        String finalStatus = status;
        runOnUiThread(() -> {
            if (finalStatus.equals("User in Frame")) {
                Log.e("runOnUiThread", "" + DISPLAY);
                getInFrameImg2.setImageDrawable(getResources().getDrawable(R.drawable.green_getin_frame));
                getInFrameImg.setImageDrawable(getResources().getDrawable(R.drawable.you_r_in_frame));
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                getInFrameImg.setVisibility(View.GONE);
                                getInFrameImg2.setVisibility(View.GONE);
                                tvGetInFrame.setVisibility(View.GONE);
                                backImage.setVisibility(VISIBLE);
                                accuracyCircularProgress.setVisibility(VISIBLE);
                                if (DISPLAY.equals("OT")) {
                                    aiCameraRelative.setVisibility(GONE);
                                    LinearLayout.LayoutParams params =
                                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    playerRelative.setLayoutParams(params);

                                }

                            }
                        },
                        1000);
            }
            Toast.makeText(mContext, finalStatus, Toast.LENGTH_SHORT).show();
        });
    }


    @Override
    public void onResult(UploadPoseResponse response) {
        Log.e("onResult", "" + response.getInstanceScore());
        String accuracy = response.getAvgAccuracy();
        String calories = response.getCalorieBurnt();
        String score = response.getInstanceScore();
        String scoreColorCode = response.getScoreColorCode();
        List<String> message = response.getMessage();
        int validTotalTime = response.getValidTotalTime();
        Random rand = new Random();

        if (!message.isEmpty()) {
            // nextInt(size) picks an index from 0 to size - 1, so three messages give index 0, 1
            // or 2 with equal chance.
            String randomElement = message.get(rand.nextInt(message.size()));
            Toast.makeText(mContext, "" + randomElement, Toast.LENGTH_SHORT).show();
        }

        // Saved into the local db; all entries are posted to the server when the video ends
        dbHandler.insertAiData(calories, vdoDuration, score, accuracy, String.valueOf(validTotalTime));
        // Color.parseColor accepts codes such as "#RRGGBB" and throws IllegalArgumentException on
        // any other form.
        accuracyCircularProgress.setProgress(Double.parseDouble(accuracy), 100);

        accuracyCircularProgress.setProgressColor(Color.parseColor(scoreColorCode));

        accuracyCircularProgress.setTextColor(Color.parseColor(scoreColorCode));
    }

    /*Branch*/
    private void createBranchUniversalObject() {
        String canonicalId = getResources().getString(R.string.canonical_identifier, "exercise", catId);

        if (buo == null) {
            buo = new BranchUniversalObject()
                    .setCanonicalIdentifier(canonicalId)
                    .setTitle(title)
                    .setContentDescription(description)
                    .setContentImageUrl(imgUrl)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        }
    }

    /**
     * Both Branch events are keyed by catId and title with the "exercise" content type and are
     * skipped if branchUtils is null.
     */
    private void logBranchEventViewItem() {
        if (branchUtils != null) {
            branchUtils.logBranchEventViewItem(catId, title, "exercise");
        }
    }

    private void logBranchEventShare() {
        if (branchUtils != null) {
            branchUtils.logBranchEventShare(catId, title, "exercise");
        }
    }
    /* Branch */

    private void showPreviewImage() {
        frmContainer.setVisibility(GONE);
        frmStartVideo.setVisibility(VISIBLE);
        frmOverLay.setVisibility(INVISIBLE);
    }

    /**
     * Skipped while finishing. Try Again rewinds, pauses, requests the content details again and
     * replays at once with the tokens already held, since the details arrive later; Cancel and
     * back finish the activity.
     */
    private void displayVideoErrorDialog(Context context, String message) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton("Try Again",
                    (dialog, which) -> {
                        player.seekTo(0);
                        player.setPlayWhenReady(false);

                        if (workoutType.equalsIgnoreCase("yoga")) {
                            getYogaDtls();
                        } else {
                            getExeDtls();
                        }
                        playCdnVideo();

                        dialog.dismiss();

                    });

            alertDialog.setNegativeButton("Cancel",
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        finish();
                    }
                    return true;
                }
            });
            android.app.AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    /**
     * Skipped while finishing; Report Issue opens Instabug and finishes, and Cancel and back only
     * finish.
     */
    private void displayReportIssueDialog(Context context, String message) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Report Issue",
                    (dialog, which) -> {
                        Instabug.show();
                        finish();
                    });
            alertDialog.setNegativeButton("Cancel",
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        finish();
                    }
                    return true;
                }
            });
            android.app.AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    //Chromecast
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
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        return true;
    }

    private void setupCastListener() {
        // Started and resumed sessions are treated as connected, while ended, failed-start and
        // failed-resume sessions are treated as disconnected; the other callbacks do nothing.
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

            // While PLAYING, it pauses the local view and loads the content on the receiver, then
            // returns early, skipping the menu refresh; otherwise it goes IDLE and marks the
            // location as REMOTE.
            private void onApplicationConnected(CastSession castSession) {
                LogUtils.LOGD(TAG, "onApplicationConnected:");

                mCastSession = castSession;
                if (mPlaybackState == PlaybackState.PLAYING) {
                    if (playerView != null) {
                        playerView.onPause();
                    }
                    LogUtils.LOGD(TAG, "onApplicationConnected:2");
                    loadRemoteMedia(seekBar.getProgress(), true);

                    return;
                } else {
                    mPlaybackState = PlaybackState.IDLE;
                    updatePlaybackLocation(PlaybackLocation.REMOTE);
                }

                supportInvalidateOptionsMenu();

            }

            // Switches back to local playback in IDLE state, so the next play press goes through
            // playLocal.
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
     * Builds the Cast description from chromecastUrl as an HLS stream, with the title, preview
     * image and the custom fields from addExeData; the stream duration is a fixed constant, not
     * the player's duration.
     */
    private MediaInfo buildMediaInfo() {
        com.google.android.gms.cast.MediaMetadata movieMetadata =
                new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, "Exercise");
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, title);
        movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        com.google.android.gms.cast.MediaMetadata mediaMetadata = addExeData(movieMetadata);

        LogUtils.LOGD(TAG, "buildMediaInfo androidCdnUrl: " + androidCdnUrl);
        LogUtils.LOGD(TAG, "buildMediaInfo sampleVideoUrl: " + sampleVideoUrl);

        return new MediaInfo.Builder(chromecastUrl)

                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(mediaMetadata)
                .setStreamDuration(596000)
                .build();
    }

    /**
     * Adds custom string keys for the receiver: content identity, favorite flag, the stream URL
     * and the CDN token values; video_id and horizontal_poster_url are always empty.
     */
    private com.google.android.gms.cast.MediaMetadata addExeData(com.google.android.gms.cast.MediaMetadata mContentDetailCommonModel) {
        mContentDetailCommonModel.putString("contentType", "exercise");
        mContentDetailCommonModel.putString("contentTitle", title);
        mContentDetailCommonModel.putString("contentUrl", androidCdnUrl);
        mContentDetailCommonModel.putString("catId", catId);
        mContentDetailCommonModel.putString("favorite", favorite);
        mContentDetailCommonModel.putString("video_id", "");
        mContentDetailCommonModel.putString("video_jct", jct);
        mContentDetailCommonModel.putString("video_pxe", pxe);
        mContentDetailCommonModel.putString("video_st", st);
        mContentDetailCommonModel.putString("horizontal_poster_url", "");
        return mContentDetailCommonModel;
    }

    /**
     * Only records the location; play and togglePlayback read it.
     */
    private void updatePlaybackLocation(PlaybackLocation location) {
        LogUtils.LOGD(TAG, "updatePlaybackLocation: " + location);
        mLocation = location;
    }


    private void loadRemoteMedia(int position, boolean autoPlay) {
        // Reads the session into a local so a listener clearing mCastSession meanwhile cannot
        // cause a null dereference.
        CastSession castSession = mCastSession;
        // to prevent crash, check for null again.
        if (castSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // Opens the expanded controls on the first status update and unregisters itself at once,
        // so the screen opens only once per load.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(ExoplayerTestActivity.this, ExpandedControlsActivity.class);
                startActivity(intent);
                remoteMediaClient.unregisterCallback(this);
            }
        });

        // Loads at the given position in milliseconds, so remote playback continues from there.
        remoteMediaClient
                .load(new MediaLoadRequestData.Builder()
                                .setMediaInfo(buildMediaInfo())
                                .setAutoplay(autoPlay)
                                .setCredentials("user-credentials")
                                .setAtvCredentials("atv-user-credentials")
                                .setCurrentTime(position)
                                .build());

        LogUtils.LOGD(TAG, "remoteMediaClient.load:");

        // Polled every 1000 ms; it stores the remote position in milliseconds only when it
        // changes, and playLocal later resumes the local player from it.
        if (remoteProgressListener != null) {
            remoteMediaClient.removeProgressListener(remoteProgressListener);
        }
        remoteProgressListener = (progress, duration) -> {
            if (progress != lastRemoteProgress) {
                lastRemoteProgress = progress;
                LogUtils.LOGD("onProgressUpdated", "onProgressUpdated: progress:" + progress + ", duration: " + duration);

            }

        };
        remoteMediaClient.addProgressListener(remoteProgressListener, 1000);
    }

    /**
     * Media items built on the first initializePlayer call and set on the player on every call.
     */
    private List<MediaItem> mediaItems;

    /**
     * Chooses local or remote playback from mLocation.
     */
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
     * Play/pause state machine. PAUSED resumes locally or finishes on REMOTE; PLAYING always
     * pauses the local player and shows the play icon; IDLE starts local playback or, with a
     * connected session, loads remote media.
     */
    private void togglePlayback() {
        Log.e("togglePlayback", "==");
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
                imgPlayPause.setBackgroundResource(R.drawable.exo_icon_play);
                player.setPlayWhenReady(false);
                break;
            case IDLE:
                switch (mLocation) {
                    case LOCAL:
                        playLocal();
                        break;
                    case REMOTE:
                        CastSession castSession = mCastSession;
                        if (castSession != null && castSession.isConnected()) {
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
     * Seeks to the last Cast position and then zeroes it, so a second call plays from the current
     * spot; with no player it still marks the state PLAYING and the location LOCAL.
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

    /**
     * Loads the content on the receiver and marks the state PLAYING and the location REMOTE.
     */
    private void playRemote() {
        Log.d(TAG, "Playing remote...");
        loadRemoteMedia(seekBar.getProgress(), true);
        mPlaybackState = PlaybackState.PLAYING;
        updatePlaybackLocation(PlaybackLocation.REMOTE);

    }

    //Chromecast


    private class PlayerEventListener implements Player.EventListener {


        @Override
        public void onPlaybackStateChanged(int playbackState) {
            isBuffering = false;
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    setKeepScreenOn(false);
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(VISIBLE);
                    isBuffering = true;
                    break;
                case ExoPlayer.STATE_READY:
                    progress_bar.setVisibility(GONE);
                    frmOverLay.setVisibility(VISIBLE);
                    setKeepScreenOn(true);
                    setPlayerReady();
                    break;
                case ExoPlayer.STATE_ENDED:
                    setPlaybackComplete();
                    progress_bar.setVisibility(GONE);
                    setKeepScreenOn(false);
                    progress.show();
                    downloadAiList = dbHandler.getAiData();
                    getSingleDataList(downloadAiList);
                    break;
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            String errorType = Utils.exoplayerErrorType(error.type);
            String errorMessage = Utils.exoplayerErrorMessage(error);

            errorCounter++;
            if (errorCounter > 2) {
                errorCounter = 0;
                displayReportIssueDialog(mContext, getString(R.string.media_network_error));
            } else {
                displayVideoErrorDialog(mContext, "Can't play this video");
            }
            Bundle params = new Bundle();
            params.putString("content_type", "Exercise");
            params.putString("content_id", catId);
            params.putString("content_title", title);
            params.putString("provider", provider);
            params.putString("exo_error_message", errorMessage);
            params.putString("exo_error_type", errorType);
            params.putString("app_version", Utils.getVersionInfo(mContext));
            mFirebaseAnalytics.logEvent("eventExoPlaybackError", params);
        }
    }

    /**
     * Used by PlayerView to show an error message: decoder start failures get a specific text
     * (decoder query failure, missing secure decoder for the MIME type, no decoder, or the name of
     * the decoder that failed), and all other errors the generic string. The first element of the
     * pair is always 0.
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
     * Merges TelephonyCallback with its CallStateListener interface so one object can be passed to
     * registerTelephonyCallback; both exist only from Android S, which is why the field is built
     * only there.
     */
    private abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public abstract void onCallStateChanged(int state);
    }

    @Override
    public void preparePlayback() {
        player.prepare();
    }

    /**
     * Playback states used by the Cast and play/pause logic.
     */
    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * Where playback runs: on this device or on a Cast receiver.
     */
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    // Downloads a show image and stores it in the app's files directory
    private class DownloadShowImage extends AsyncTask<String, Void, Bitmap> {
        String download_imgname = "";

        /**
         * Returns null when opening or decoding fails; the stream is closed only on success.
         */
        private Bitmap downloadImageBitmap(String imageUrl, String imageName) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(imageUrl).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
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
            saveShowImage(mContext, result, download_imgname + "_other.png");
        }
    }

    /**
     * Calorie values of "0" are dropped, every accuracy is kept and the last row's accuracy is
     * used, and scores of "0" or "" are dropped. For calories "1.234" and "2.5" the sum is 3.734,
     * rounded to 3.73. An empty list makes accuracy.get(-1) throw; the catch logs it and nothing
     * is posted.
     */
    private void getSingleDataList(ArrayList<AIDataModel> getDataList) {
        Log.e("getSingleDataList", "" + getDataList.size());
        try {
            ArrayList<String> calorie = new ArrayList<>();
            ArrayList<String> accuracy = new ArrayList<>();
            ArrayList<String> score = new ArrayList<>();

            for (int i = 0; i < getDataList.size(); i++) {
                String calorieItem = getDataList.get(i).getCalories();
                String accuracyItem = getDataList.get(i).getAccuracy();
                String scoreItem = getDataList.get(i).getScore();
                String timeItem = getDataList.get(i).getTime();
                if (!calorieItem.equals("0")) {
                    calorie.add(calorieItem);
                }
                accuracy.add(accuracyItem);
                if (!scoreItem.equals("0") && !scoreItem.isEmpty()) {
                    score.add(scoreItem);
                }
            }

            String finalAccuracy = accuracy.get(accuracy.size() - 1);

            double sumOfCalorie = 0;
            //Iterate through ArrayList
            for (int i = 0; i < calorie.size(); i++) {
                //Accumulate sum of ArrayList values
                sumOfCalorie = sumOfCalorie + Double.parseDouble(calorie.get(i));
            }

            double roundedCalorie = Double.parseDouble(new DecimalFormat("####0.00").format(sumOfCalorie));

            double sumOfScore = 0;
            int validScores = 0;
            Log.e("scoreList", "" + score.size());
            for (int j = 0; j < score.size(); j++) {
                if (!score.get(j).isEmpty() && !score.get(j).equalsIgnoreCase("nan")) {
                    double aDouble = Double.parseDouble(score.get(j));
                    Log.e("score", "" + aDouble);
                    //Accumulate sum of ArrayList values
                    sumOfScore = sumOfScore + aDouble;
                    validScores++;
                }
            }
            // Values of "nan" are skipped in both the sum and the count, so scores "80", "nan",
            // "70" give 150 / 2 = 75.0; with no valid score the average is 0.
            double scoreValue = validScores == 0 ? 0 : sumOfScore / validScores;

            // The "####0.00" format rounds to two decimals before parsing back, so 76.666 becomes
            // 76.67.
            double finalScore = Double.parseDouble(new DecimalFormat("####0.00").format(scoreValue));

            System.out.println("finalScore: "+ finalScore);

            Log.e("sumOfCalorie", "" + sumOfCalorie);
            Log.e("calo", "" + calorie.size());

            Log.e("calsum", "" + sumOfCalorie);
            Log.e("scosum", "" + sumOfScore);
            Log.e("acc", "" + accuracy.size());
            Log.e("sco", "" + score.size());


            // The rounded calorie sum is passed both as the total and as the weekly value;
            // vdoDuration is the player duration in milliseconds from the poller, parsed as a
            // float.
            postAiData(calorie, finalAccuracy, finalScore, roundedCalorie, Float.parseFloat(vdoDuration), roundedCalorie);

        } catch (Exception e) {
            Log.e("getSingleDataList", "" + e.getMessage());
            e.printStackTrace();
            progress.dismiss();
        }
    }

    /**
     * Builds the JSON payload from the aggregate model and posts it to the exercise or yoga
     * endpoint chosen by workoutType, with fixed "Normal" and "android" values. Success and any
     * non-success response both open the stats screen and finish; network failure only dismisses
     * the spinner.
     */
    private void postAiData(ArrayList<String> calorie, String accuracy, double score, double sumOfCalorie,
                            float videoDuration, double weeklycalorie) {


        AiDataListModel aiDataListModel = new AiDataListModel(accuracy, calorie, score, sumOfCalorie, videoDuration, catTitle);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("score", aiDataListModel.getScoreTotal());
            jsonObject.put("accuracy", aiDataListModel.getAccuracyTotal());
            jsonObject.put("time", aiDataListModel.getDuration());
            jsonObject.put("calories", aiDataListModel.getCalorieList());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestCallInterface rci = retrofit.create(RestCallInterface.class);
        Call<SaveAiDataModel> call = null;
        if (workoutType.equalsIgnoreCase("exercise")) {
            call = rci.postAiDataForExcercise(String.valueOf(jsonObject), "Normal", "android",
                    String.valueOf(exerciseId), aiDataListModel.getTitle(), weeklycalorie);
        } else if (workoutType.equalsIgnoreCase("yoga")) {
            call = rci.postAiDataForYoga(String.valueOf(jsonObject), "Normal", "android",
                    String.valueOf(exerciseId), aiDataListModel.getTitle(), weeklycalorie);
        }

        call.enqueue(new retrofit2.Callback<SaveAiDataModel>() {
            @Override
            public void onResponse(final Call<SaveAiDataModel> call, Response<SaveAiDataModel> response) {
                try {
                    if (response.isSuccessful()) {
                        Log.e("onResponse", "" + response.body().getMessage());
                        SaveAiDataModel body = response.body();
                        DecimalFormat df = new DecimalFormat("####0.00");
                        // Rounds the server's weekly calorie string to two decimals, so "123.456"
                        // becomes 123.46; it is passed on as a double extra.
                        double weeklyCalorie = Double.parseDouble(df.format(Double.parseDouble(body.getWeeklyCalorieResponce().getWeeklyCalorie())));

                        Log.e("onResponse1", "" + response.body());

                        Intent intent = new Intent(mContext, WorkoutStaticsActivity.class);
                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                        intent.putExtra("weeklyCalorie", weeklyCalorie);
                        intent.putExtra(Constants.JALVONEX_ID, VIDEO_ID);
                        intent.putExtra("catId", catId);
                        intent.putExtra("catTitle", catTitle);
                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                        intent.putExtra("vid",videoId);
                        intent.putExtra("proId",proId);
                        intent.putExtra("proType",proType);
                        intent.putExtra("efvdoid",efvdoid);

                        startActivity(intent);
                        finish();
                        progress.dismiss();
                    } else {

                        // A non-success response still opens the stats screen, with a weekly
                        // calorie value of 0 as an int extra.
                        Intent intent = new Intent(mContext, WorkoutStaticsActivity.class);
                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                        intent.putExtra("weeklyCalorie", 0);
                        intent.putExtra(Constants.JALVONEX_ID, VIDEO_ID);
                        intent.putExtra("catId", catId);
                        intent.putExtra("catTitle", catTitle);
                        intent.putExtra(Constants.WORKOUT_TYPE, workoutType);
                        intent.putExtra("vid",videoId);
                        intent.putExtra("proId",proId);
                        intent.putExtra("proType",proType);
                        intent.putExtra("efvdoid",efvdoid);
                        startActivity(intent);
                        finish();
                        progress.dismiss();
                    }
                } catch (Exception e) {
                    progress.dismiss();
                    Log.e("statusstr", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(final Call<SaveAiDataModel> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progress.dismiss();
            }
        });
    }

    /**
     * Result is only logged: the count and message on success, the message otherwise; a failed
     * call prints its stack trace.
     */
    private void updateCount() {
        retrofit.create(RestCallInterface.class).updateCount().enqueue(new retrofit2.Callback<AccessCountRespo>() {
            @Override
            public void onResponse(final Call<AccessCountRespo> call, Response<AccessCountRespo> response) {
                try {
                    if (response.isSuccessful()) {
                        Log.e("popo", "===" + response.body().getMessage());
                        AccessCountRespo body = response.body();
                        if (body.getStatus()) {
                            int count = body.getAccessCountModel().getCount();
                            Log.e("statusstr", body.getAccessCountModel().getMessage() + count);
                        } else {
                            Log.e("statusstr", "" + response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.e("statusstr", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(final Call<AccessCountRespo> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}
