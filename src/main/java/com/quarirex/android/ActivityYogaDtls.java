/*
 * Shows one yoga session's detail screen. It loads the session from the REST API and fills the
 * title, description, tags, equipment, benefits and related sessions. It plays the session's
 * stream in an ExoPlayer view or hands it to a Google Cast receiver. getYogaDtls feeds setData,
 * which stores the CDN URLs and the jct, pxe and st token headers that both initializePlayer and
 * downloadYoga need; when those are blank, getJioCDNToken fetches new ones and resumes either
 * playback or a download. Player state flows through PlayerEventListener into setPlayerReady and
 * setPlaybackComplete, which drive the seek-bar ticker, a ten-second engagement timer and
 * analytics events, while mLocation and mPlaybackState are shared between the local controls and
 * the cast session listener.
 */
package com.quarirex.android;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import androidx.annotation.NonNull;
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
import com.quarirex.android.models.JioCdnTokenResp;
import com.quarirex.android.models.brightcove.Source;
import com.quarirex.android.models.brightcove.VideoResponse;
import com.quarirex.android.models.searchResult.SearchResp;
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
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements PlaybackPreparer so the PlayerView's retry control lands in preparePlayback. It
 * implements View.OnClickListener so that one onClick method serves every control registered at
 * the end of onCreate, branching on the view id.
 */
public class ActivityYogaDtls extends BaseActivity implements View.OnClickListener, PlaybackPreparer {
    /**
     * Request code used when opening ActivityDownloads, from downloadData and from the snackbar in
     * downloadYoga. onActivityResult re-reads the download table when that screen returns, so the
     * download icon follows any change made there.
     */
    public static final int REQ_DOWNLOAD = 11;
    private static final String BCOVE_ACCOUNT_ID = "BRIGHTCOVE_ACCOUNT_ID";
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Created lazily by initializePlayer the first time playback is requested and set back to null
     * by releasePlayer. Many handlers check it for null because the user may never have tapped the
     * start button.
     */
    SimpleExoPlayer player;
    PlayerView playerView;
    AlertDialog.Builder builder;
    /**
     * Shared dialog field; setPlayerReady dismisses it once the player is ready and onStop
     * dismisses it whenever the screen stops.
     */
    AlertDialog dialog;
    /**
     * Timer for the periodic engagement report. startVideoEngagementHandler replaces it, and
     * setPlaybackComplete cancels and purges it when playback ends.
     */
    Timer timer;
    private String TAG = "ActivityYogaDtls";
    private String TAG_EVENTS = "BCoveEvent";
    /**
     * Compared with each stored yoga download's rPath in getUrlFromId; a download row counts as a
     * duplicate only when this value and the id both match.
     */
    private String url = "";
    private String catId = "";
    /**
     * Server id of the loaded session, stored as text. checkDownloads matches it against each
     * download row's yogaId, so it must be assigned before that method runs.
     */
    private String yogaID = "";
    /**
     * Session type copied from the detail response. The exact value "Free" lets any logged-in user
     * download without an active subscription.
     */
    private String freeContent = "";
    private String userStatus = "";
    private String subsciptionStatus = "";
    private String isRepeate = "0";
    /**
     * Value of the "vid" extra, defaulting to 0. It is passed on unchanged whenever the AI screen
     * is opened from the start button.
     */
    private int videoId;
    /**
     * Taken from the JALVONEX_ID extra only when the aiEnabled extra equals "yes" in any letter
     * case. Otherwise it is 0, and it also stays 0 when the aiEnabled extra is missing.
     */
    private int VIDEO_ID;
    private String workoutType;
    private DisplayMetrics dm;
    private int height;
    private int width;
    /**
     * Measured size of the preview image, captured once by the pre-draw listener registered in
     * onCreate.
     */
    private int mWidth;
    private int mHeight;
    private FrameLayout frmContainer;
    private ProgressBar progress_bar;
    private FrameLayout frmOverLay;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private ImageView imgFavourite;
    private ImageView imgForword;
    private ImageView imgBackword;
    private ImageView imgPlayPause;
    private ImageView imgOriatation;
    private ImageView imgRepeat;
    private ImageView imgOverlay;
    private ImageView imgOverlay1;
    private ImageView imgDownload, imgDesc;
    private TextView tvDuration;
    private TextView tvDifficulty;
    private TextView textViewMoreYoga;
    private TextView tvReqEquipment;
    private TextView tvDesc;
    private TextView tvTitle;
    private TextView tvYogaTitle;
    private TextView tvReadMore;
    private SeekBar seekBar;
    /**
     * Set true by setPlayerReady once the player first reaches STATE_READY.
     */
    private boolean isVideoPrepared;
    /**
     * True once local playback has been requested through playCdnVideo. onResume and the call-idle
     * handlers seek back to currentSeekPos only while it holds, and resetCurrentVideo clears it
     * before another session opens.
     */
    private boolean isVideoReady;
    private TagContainerLayout targatedMuscle, tagCategory;
    private ArrayList<YogaDtlsRelatedYoga> yogaRelatedList;
    private ArrayList<YogaDtlsTag> yogaTagList;
    private ArrayList<String> relatedEquList;
    private ArrayList<String> benefitsList;
    private ArrayList<YogaDtlsCategory> yogaCatList;
    private RecyclerView rvMoreExe, rvEquipment, rvBenefits;
    private LinearLayoutManager managerMoreExe, managerEquipment, managerBenefits;
    private Context mContext;
    private TableRow tblBottam;
    private LinearLayout linLayData, linLayVideos;
    private CustomScrollView nestedScroll;
    private ConstraintLayout constLayVideo;
    private ConstraintLayout frmStartVideo;
    private ImageView imgStartVideo, imgVideoPreview;
    private ImageView imgBack;
    /**
     * Both flags are written by checkDownloads. downloaded means a completed row exists for this
     * session. downloadQueue means any row exists, so it is also true whenever downloaded is true.
     */
    private boolean downloaded, downloadQueue;
    ArrayList<HashMap<String, String>> listDownloads;
    private BranchUtils branchUtils;
    private ImageView imgClose;
    private TextView tvContinue;
    private TextView tvNoThanks;
    private FrameLayout frmDownload;
    private FrameLayout frmShare;
    /**
     * Self-rescheduling ticker that copies the player position in milliseconds into the seek bar.
     * It posts itself again one second later only while the player is playing, so it stops on its
     * own after a pause or the end and must be posted again whenever playback resumes.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null && player != null) {
                seekBar.setProgress((int) player.getCurrentPosition());
            }


            if (player != null) {
                if (player.isPlaying()) {
                    seekBar.postDelayed(onEverySecond, 1000);
                }
            }

        }
    };
    private String catTitle;
    private DataSource.Factory dataSourceFactory;
    private TextView firstMessageTv;
    private TextView countTv;
    /**
     * Remaining free AI sessions, refreshed by getAccessCount on create and on every resume. The
     * start button and the related-session taps read whatever value it holds at tap time.
     */
    private int freeCount;
    private TextView countMsgTv;
    /**
     * Server message shown in the free-access dialog under the count.
     */
    private String countMsg;
    Dialog freeAccessDialog;
    private TextView subscribeBtn;
    private TextView subscribeNowTv;
    private TextView nextBtn;
    private ImageView cancelImg;
    /**
     * The AI preferences file. It holds the "TC" flag read into isCheck and the "aiStatus" flag
     * that getAccessCount writes.
     */
    private SharedPreferences sharedPreferences;
    private RelativeLayout circleRelative;
    private TextView continueWAITv;
    private TextView orTv;
    private TextView finalUpgradeTv;
    private String freeCountMsg;
    private CircularProgressIndicator progressIndicator;
    private TextView tvUpgradeText;
    private TextView earlyBirdDiscountTv;

    // Asks the user to retry when the video has not been prepared in time
    private final Runnable sRunnable = new Runnable() {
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
                                public void onClick(DialogInterface dialog, int which) {
                                    playCdnVideo();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                }
                            });
                }
                dialog = builder.create();
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            arg0.dismiss();

                        }
                        return true;
                    }
                });
                dialog.setOnShowListener(dialog1 -> {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }

            } else {
                Log.e("VideoTimeout", "isVideoPrepared: " + true);
            }

            bightcoveError = "";

        }
    };
    private BranchUniversalObject buo;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Elapsed-realtime stamp of the last accepted click. onClick drops any tap that comes less
     * than one second after it.
     */
    private long mLastClickTime = 0;
    /**
     * Tracks the orientation this screen last asked for. Back press and playback completion
     * restore portrait when it is false, and checkOrientation keeps it in step with the real
     * configuration.
     */
    private boolean isPotrait = true;

    /**
     * Read from the "isTypeFree" extra. For AI-enabled sessions it lets the start button play the
     * video on this screen instead of opening the AI screen.
     */
    private boolean isTypeFree = false;

    /**
     * Starts as PLAYING because initCastHelpers sets it that way. togglePlayback, togglePause and
     * the cast listener read this state, not the player's own, to decide what a tap or a
     * connection does.
     */
    private PlaybackState mPlaybackState;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private MenuItem mediaRouteMenuItem;
    /**
     * LOCAL or REMOTE, written only through updatePlaybackLocation and the disconnect handler.
     * allowLocalActions blocks seeking, repeat and rotation while it is REMOTE. play() switches on
     * it, so onResume must have set it before initializePlayer runs.
     */
    private PlaybackLocation mLocation;

    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    progress_bar.setVisibility(View.VISIBLE);
                    isBuffering = true;
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    progress_bar.setVisibility(View.GONE);
                    isBuffering = false;
                    return true;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    progress_bar.setVisibility(View.GONE);
                    isBuffering = false;
                    return true;
            }
            return false;
        }
    };

    private String imgUrl = "", slug = "", title = "", share_url = "", share_text = "";
    private String favorite = "";
    private String aiEnabled = "";
    private String aiEnabledMV = "";
    private String subscriptionStatus = "";
    private String description = "";
    /**
     * Player position in milliseconds. It is saved on pause and when a call rings or goes
     * off-hook, and restored in onResume or when the call goes idle.
     */
    private long currentSeekPos = 0;
    private String yogaCategory = "";
    private TelephonyManager telephonyManager = null;
    private PhoneStateListener phoneStateListener = null;
    private String session = "";
    private String video_name = "";
    private String video_duration = "";
    private String bightcoveError = "";
    private String video_range = "";
    /**
     * Whole seconds taken from the seek-bar progress, for example progress 45300 ms gives 45.
     * Engagement events send it, and setPlaybackComplete closes the screen when it is still 0 at
     * the end.
     */
    private int video_seconds_viewed = 0;
    /**
     * True after playback ends without repeat. onBackPressed then skips the not-completed
     * content-view event.
     */
    private boolean isCompleted = false;

    /**
     * Created on the main thread when the activity object is constructed. The engagement TimerTask
     * posts to it, so player calls run on the main thread and not on the timer's own thread.
     */
    final Handler handlerEvents = new Handler();
    private boolean isLive = false;
    /**
     * Set while the player is buffering or a start has just been requested. onPause uses it to
     * hide the spinner and keep the player paused if the user leaves during loading.
     */
    private boolean isBuffering = false;

    // Jio CDN Token
    private String jct = "";
    /**
     * Token parts copied into headers by setData and getJioCDNToken. addYogaData also forwards
     * them to the cast receiver.
     */
    private String pxe = "";
    private String st = "";
    /**
     * Three clients are kept: the app API used for details, favourites, search, tokens and counts,
     * a video client, and a client for the analytics events service.
     */
    private Retrofit retrofit;
    private Retrofit retrofitVideo;
    private Retrofit retrofitEvents;
    private DatabaseHelper db;
    /**
     * androidCdnUrl is the stream played and downloaded on the device. When it is empty, or when
     * streamMode is 1, the view and engagement analytics events are sent; otherwise they are
     * skipped.
     */
    private String androidCdnUrl = "", tvCdnUrl = "";
    /**
     * Content URL given to the cast receiver by buildMediaInfo, separate from the on-device
     * stream.
     */
    private String chromecastUrl = "";
    /**
     * Video identifier from the detail response, sent as the "video" field of analytics events.
     */
    private String vidId = "";
    /**
     * Stream mode from the detail response. The value 1 turns on the view and engagement analytics
     * even when a CDN URL is present.
     */
    private int streamMode = 0;

    /**
     * Set once a download row has been inserted. onResume then refreshes the download icon a
     * single time and clears the flag.
     */
    private boolean isAddedToDownload;
    private boolean isClick;
    /**
     * AI subscription flag from getAccessCount. With freeCount it decides whether the start button
     * and related-session taps play here, show the free-access dialog or open another screen.
     */
    boolean aiSubscriptionStatus;
    private String yogaSubCategory = "";
    OfflineUtils offlineUtils;
    private DownloadTracker downloadTracker;
    private String provider = "";
    /**
     * HTTP headers for the stream: a User-Agent plus the jct, pxe and st tokens. initializePlayer
     * needs all three token values to be non-blank. setData and getJioCDNToken each clear and
     * rebuild the map so old tokens never mix with new ones.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private List<MediaItem> mediaItems;

    /**
     * Set by resetCurrentVideo. onPause then leaves the play/pause icon alone, because the preview
     * image is showing instead of the player.
     */
    private boolean isVideoReset = false;
    /**
     * Counts player errors. Errors one and two show the retry dialog, while the third shows the
     * report-issue dialog and sets the count back to 0, so a fourth error shows the retry dialog
     * again.
     */
    private int errorCounter = 0;
    private final String sampleVideoUrl = "https://ssavod.cdn.jio.com/hlsmedia/ssapp/1/797_3007201636_mobile.m3u8?__hdnea__=CDN_TOKEN_PLACEHOLDER";
    /**
     * State used by the play/pause toggles and the cast listener. It is kept apart from
     * ExoPlayer's own playback state.
     */
    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }
    /**
     * Says whether controls act on the local ExoPlayer or on the cast receiver.
     */
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }
    /**
     * Last receiver position in milliseconds reported by the remote progress listener. playLocal
     * seeks the local player to it and then resets it to 0, so leaving a cast session resumes near
     * where the receiver was.
     */
    private long lastRemoteProgress = 0;
    /**
     * Kept in a field so loadRemoteMedia can swap it out and onDestroy can detach it from the
     * remote client.
     */
    private RemoteMediaClient.ProgressListener remoteProgressListener;

    /**
     * Builds the views and clients, reads the launch extras and starts the free-count and detail
     * requests. No player is created here; that happens only when the start button or a retry
     * calls playCdnVideo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yoga_dtls);
        mContext = this;
        // Must run before onResume, which adds mSessionManagerListener to mCastContext; this call
        // creates both of them.
        initCastHelpers();

        branchUtils = new BranchUtils(mContext);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        retrofitVideo = RetrofitUtils.getRetrofitBrightCove(mContext);
        retrofitEvents = RetrofitUtils.getRetrofitBrightCoveEvents();
        db = DatabaseHelper.getInstance(mContext);
        offlineUtils = new OfflineUtils(mContext);

        relatedEquList = new ArrayList<>();
        benefitsList = new ArrayList<>();
        yogaTagList = new ArrayList<>();
        yogaCatList = new ArrayList<>();
        yogaRelatedList = new ArrayList<>();


        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Lets the layout draw under a translucent status bar. showSystemUI keeps the matching
        // layout flags later on.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        frmShare = findViewById(R.id.frmShare);
        frmDownload = findViewById(R.id.frmDownload);

        sharedPreferences = getSharedPreferences(Constants.AI_SHARED_PREF, MODE_PRIVATE);
        retrofit = RetrofitUtils.getRetrofit(mContext);
        // isCheck records whether the "TC" flag is stored as true. The free-access dialog's
        // continue button uses it to choose between the intro screen and opening this screen
        // directly.
        isCheck = sharedPreferences.getBoolean("TC", false);

        imgFavourite = findViewById(R.id.imgFavourite);
        tvDuration = findViewById(R.id.tvDuration);
        tvDifficulty = findViewById(R.id.tvDifficulty);
        tvDesc = findViewById(R.id.tvDesc);
        tvTitle = findViewById(R.id.tvTitle);
        tvYogaTitle = findViewById(R.id.tvYogaTitle);
        tvReadMore = findViewById(R.id.tvReadMore);
        tblBottam = findViewById(R.id.tblBottam);
        linLayData = findViewById(R.id.linLayData);
        linLayVideos = findViewById(R.id.linLayVideos);
        progress_bar = findViewById(R.id.progress_bar);
        frmContainer = findViewById(R.id.frmContainer);
        constLayVideo = findViewById(R.id.constLayVideo);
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
        textViewMoreYoga = findViewById(R.id.textViewMoreYoga);
        tvReqEquipment = findViewById(R.id.tvReqEquipment);
        imgDownload = findViewById(R.id.imgDownload);
        imgDesc = findViewById(R.id.imgDesc);

        // *** Set Default Height Width of Video Frame ***
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        frmContainer.setMinimumWidth(width);
        frmContainer.setMinimumHeight(200);

        frmOverLay = findViewById(R.id.frmOverlay);

        imgBack = findViewById(R.id.imgBack);
        nestedScroll = findViewById(R.id.nestedScroll);
        nestedScroll.setEnableScrolling(true);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setPadding(0, 0, 0, 0); // remove invisible thumb
        // Consumes every touch, so the seek bar only displays progress and moves only when
        // onEverySecond writes to it.
        seekBar.setOnTouchListener((v, event) -> true);
        progress_bar.setVisibility(View.VISIBLE);
        // The container stays disabled until setPlayerReady enables it, so its overlay toggle
        // ignores taps while the video is loading.
        frmContainer.setEnabled(false);
        Intent intent = getIntent();

        // One-shot pre-draw listener that records the preview image's measured size and then
        // removes itself, so it does not run again on later frames.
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

        // Progress is in milliseconds because setPlayerReady sets the max to the player duration,
        // so dividing by 1000 gives whole seconds viewed, with the remainder dropped.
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
        // Fixed size lets each RecyclerView skip re-measuring itself when its adapter contents
        // change.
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
        // catId identifies the session for the detail, download, favourite, search-free share and
        // Branch calls made from this screen.
        catId = intent.getStringExtra("catId");
        videoId = intent.getIntExtra("vid", 0);
        isTypeFree = intent.getBooleanExtra("isTypeFree", false);
        Log.e("videoId", "==" + videoId);
        // The start-button handler calls toUpperCase on aiEnabled, so launches are expected to
        // carry this extra. The field stays null when the extra is absent.
        aiEnabled = intent.getStringExtra(Constants.AI_ENABLED);
        if (aiEnabled != null) {
            if (aiEnabled.equalsIgnoreCase("yes")) {
                VIDEO_ID = intent.getIntExtra(Constants.JALVONEX_ID, 0);
            } else {
                VIDEO_ID = 0;
            }

        }
        workoutType = intent.getStringExtra(Constants.WORKOUT_TYPE);
        catTitle = intent.getStringExtra("catTitle");

        // Both requests are queued at the same time and may answer in either order. Without a
        // connection neither runs, and the screen keeps only the progress bar and empty views.
        if (isOnline(mContext)) {
            getAccessCount();
            getYogaDtls();
        } else {
            Toast.makeText(mContext, "No internet available...", Toast.LENGTH_SHORT).show();
        }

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
        tvYogaTitle.setOnClickListener(this);
        tvReadMore.setOnClickListener(this);

        playerView = findViewById(R.id.exoPlayer);
        playerView.setMinimumWidth(width);
        playerView.setMinimumHeight(200);
        // Gives the PlayerView readable text for decoder failures instead of the library's default
        // text.
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());

    }

    /**
     * Called by the PlayerView's retry control. It re-prepares the existing player, so it relies
     * on initializePlayer having built one already.
     */
    @Override
    public void preparePlayback() {
        player.prepare();
    }

    public void setKeepScreenOn(boolean isKeepScreenOn) {
        if (playerView != null) {
            playerView.setKeepScreenOn(isKeepScreenOn);
        }
    }

    /**
     * Builds or reuses the ExoPlayer for androidCdnUrl and returns whether playback was prepared.
     * If any of jct, pxe or st is blank after trimming, it shows the retry dialog and returns
     * false. A new player gets a header-aware data source, the PlayerEventListener and audio
     * focus; an existing one is rewound to 0. In both cases the items are set and prepare() is
     * called last, so the READY state then reaches setPlayerReady.
     */
    protected boolean initializePlayer() {
        if (!headers.isEmpty() && !headers.get("jct").isEmpty() && !headers.get("jct").trim().equalsIgnoreCase("") &&
                !headers.get("pxe").isEmpty() && !headers.get("pxe").trim().equalsIgnoreCase("") &&
                !headers.get("st").isEmpty() && !headers.get("st").trim().equalsIgnoreCase("")) {

            // The headers go to ExoplayerUtil before the factory is built, so every segment
            // request carries the current tokens.
            ExoplayerUtil.setHeader(headers);
            dataSourceFactory = ExoplayerUtil.getDataSourceFactory(this);

            if (player == null) {
                // When a download for the URL is known to the tracker, createMediaItems returns
                // the offline item instead. An empty list stops here before any player is built.
                mediaItems = createMediaItems();
                LogUtils.LOGD("Downloader init", "mediaItem :" + mediaItems.toString());
                if (mediaItems.isEmpty()) {
                    return false;
                }

                RenderersFactory renderersFactory = ExoplayerUtil.buildRenderersFactory(this, false);
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                        .setAdViewProvider(playerView);

                player = new SimpleExoPlayer.Builder(this, renderersFactory)
                        .setMediaSourceFactory(mediaSourceFactory)
                        .build();
                player.addListener(new PlayerEventListener());
                // Passing true lets the player manage audio focus, so it pauses when another app
                // takes the audio.
                player.setAudioAttributes(AudioAttributes.DEFAULT, true);
                // For LOCAL, playLocal sets playWhenReady before the media is attached, so
                // playback begins as soon as prepare() below has loaded enough data.
                play(0);
                playerView.setPlayer(player);
                playerView.setPlaybackPreparer(this);
            } else {
                player.seekTo(0);
                play(0);
            }
            LogUtils.LOGD("Downloader", "" + mediaItems.get(0).playbackProperties.uri);
            // Replaces any previous playlist. Together with prepare() this restarts loading on
            // both the new-player path and the reuse path.
            player.setMediaItems(mediaItems);
            player.prepare();
            return true;
        } else {
            showRetryDialog();
            return false;
        }
    }

    /**
     * Logs a missing-CDN-token analytics event and then asks the user to retry. Retry fetches new
     * tokens through getJioCDNToken(false), which then calls playCdnVideo; Cancel leaves the
     * screen through onBackPressed.
     */
    private void showRetryDialog() {
        // create firebase event
        Bundle bundle = new Bundle();
        bundle.putString("cdn_missing", "Yoga Player CDN Missing");
        mFirebaseAnalytics.logEvent("eventCDNTokenMissing", bundle);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Playback Failed")
                .setMessage("Please retry to start again")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getJioCDNToken(false);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });

        final AlertDialog alertDialog = builder.create();
        // Consumes every key. Back only closes the dialog and stays on the screen, unlike the
        // Cancel button, which also leaves.
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();

                }
                return true;
            }
        });
        // Button colours are set in the show listener because AlertDialog returns its buttons only
        // once the dialog is shown.
        alertDialog.setOnShowListener(dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        });
        alertDialog.show();

    }

    /**
     * Runs on every transition into STATE_READY, which also follows seeks and re-buffering. The
     * view event, a fresh engagement timer and another ticker post can therefore happen more than
     * once per video, although startVideoEngagementHandler cancels the previous timer first.
     */
    private void setPlayerReady() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (streamMode == 1 || androidCdnUrl.isEmpty()) {
            eventVideoView();
        }
        startVideoEngagementHandler();

        isVideoPrepared = true;
        frmContainer.setEnabled(true);

        imgOverlay1.setVisibility(View.INVISIBLE);
        // The max is the duration in milliseconds, matching the millisecond positions that
        // onEverySecond writes, so progress and max stay on the same scale.
        seekBar.setMax((int) player.getDuration());
        seekBar.postDelayed(onEverySecond, 1000);

    }

    /**
     * Handles STATE_ENDED. In repeat-one mode it keeps the player view, shows the pause icon and
     * restarts the ticker. Otherwise it returns to portrait, shows the preview image and marks the
     * video completed. Either way a completed content-view event is pushed.
     */
    private void setPlaybackComplete() {
        if (streamMode == 1 || androidCdnUrl.isEmpty()) {
            eventVideoEngagement();
        }
        // Stops the ten-second engagement reports; the final engagement event has just been sent
        // above.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
            pushCTContentViewEvent("Yes");

            imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
            isCompleted = false;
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

        // video_seconds_viewed comes from the seek bar. If it is still 0 when playback ends, the
        // screen closes.
        if (video_seconds_viewed == 0) {
            finish();
        }
    }

    /**
     * Saves play-when-ready, position and window index into the fields declared beside
     * togglePlayback. It then releases the player and sets it to null, so later handlers treat it
     * as absent.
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

    private boolean handleExtras(int extra) {
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                showToast("Extra : Not valid for progressive playback");
                return false;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                showToast("Media unsupported");
                return false;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                showToast("Media malformed");
                return false;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                showToast("Media time out");
                return false;
            case MediaPlayer.MEDIA_ERROR_IO:
                showDialog(getString(R.string.media_network_error));
                return true;
        }
        return false;
    }

    public void showToast(String message) {
    }

    public void showDialog(String message) {
        displayVideoErrorDialog(mContext, message);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation(newConfig);
    }

    /**
     * Landscape hides the system bars, the action bar, the data section and the bottom row, and
     * stretches the video to fill the screen. Portrait restores them and sets the container to a 0
     * height so the 16:9 ratio decides it; for example, a 1080-px-wide screen gives a video about
     * 608 px high.
     */
    private void checkOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI();
            getSupportActionBar().hide();
            nestedScroll.setEnableScrolling(false);
            linLayData.setVisibility(View.GONE);
            tblBottam.setVisibility(View.GONE);
            constLayVideo.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            frmContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            ConstraintSet set = new ConstraintSet();
            set.clone(constLayVideo);
            // "0:0" removes the ratio constraint, so the MATCH_PARENT width and height set above
            // take effect.
            set.setDimensionRatio(R.id.frmContainer, "0:0");
            set.applyTo(constLayVideo);
            // Keeps isPotrait in step when the rotation came from the device rather than from the
            // orientation button.
            isPotrait = false;
            imgOriatation.setBackgroundResource(R.drawable.ic_fullscreen_exit);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            Log.d("OrientationMyApp", "Current Orientation : Portrait");

            showSystemUI();
            getSupportActionBar().show();
            nestedScroll.setEnableScrolling(true);
            linLayData.setVisibility(View.VISIBLE);
            tblBottam.setVisibility(View.VISIBLE);
            frmContainer.setMinimumWidth(width);
            frmContainer.setMinimumHeight(200);
            constLayVideo.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
            // A 0 height lets the "16:9" ratio applied through the ConstraintSet below compute the
            // height from the width.
            frmContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    0));
            ConstraintSet set = new ConstraintSet();
            set.clone(constLayVideo);
            set.setDimensionRatio(R.id.frmContainer, "16:9");
            set.applyTo(constLayVideo);
            imgOriatation.setBackgroundResource(R.drawable.ic_full_screen);
            isPotrait = true;
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again, without ending
     * full-screen mode.
     */
    private void hideSystemUI() {
        // Hides status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Keeps LAYOUT_STABLE and LAYOUT_FULLSCREEN so content stays under the translucent status bar
     * set in onCreate, while the bars become visible again.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Handles every control registered in onCreate and branches on the view id. All branches share
     * the one-second debounce.
     */
    @Override
    public void onClick(View v) {

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The stamp is updated only for accepted taps. For example, with taps at 0 s, 0.6 s and
        // 1.2 s, the second is dropped and the third is accepted, because it is measured from 0 s.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.frmDownload:
                if (isLive) {
                    Toast.makeText(mContext, "Live events cannot be downloaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Login and subscription state are read fresh on each tap. An empty user status
                // means nobody is logged in, and the account screen opens instead.
                userStatus = db.getUserStatus();
                subsciptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();
                if (userStatus.isEmpty()) {
                    Intent intent = new Intent(mContext, ActivityMyAccountWL.class);
                    mContext.startActivity(intent);
                } else {
                    // Free sessions download for any logged-in user. Other sessions need the
                    // application-wide subscription status to be exactly "Active".
                    if (freeContent.equals("Free")) {
                        downloadData();
                    } else {
                        if (subsciptionStatus.equals("Active")) {
                            downloadData();
                        } else {
                            Toast.makeText(mContext, "You need an active subscription to access downloads", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.frmShare:
                // firebase event share
                Bundle bundle = new Bundle();
                bundle.putString("event_type", "Content Share");
                bundle.putString("content_type", "Yoga");
                bundle.putString("item", title);
                mFirebaseAnalytics.logEvent("eventShare", bundle);

                shareContent();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgBackword:
                // Jumps 10 000 ms back from the current position. Nothing happens while casting or
                // before a player exists.
                if (player != null && allowLocalActions()) {
                    long pos = player.getCurrentPosition();
                    pos -= 10000; // 10 seconds
                    player.seekTo(pos);
                }
                break;
            case R.id.imgOriatation:
                if (!allowLocalActions()) {
                    break;
                }
                // The requested orientation triggers onConfigurationChanged, which swaps the
                // layout. isPotrait is flipped first so it already matches the request.
                if (isPotrait) {
                    isPotrait = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // initiates Landscape mode
                } else {
                    isPotrait = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //set Portrait Mode
                }
                break;

            case R.id.imgPlayPause:
                // togglePlayback decides what to do from mPlaybackState and mLocation, not from
                // the player itself.
                togglePlayback();
                break;
            case R.id.imgFavourite:
                userStatus = db.getUserStatus();
                if (userStatus.isEmpty()) {
                    Intent intent = new Intent(mContext, ActivityMyAccountWL.class);
                    mContext.startActivity(intent);
                } else {
                    if (isOnline(mContext)) {
                        addToFavourite();
                    } else {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.imgForword:
                if (player != null && allowLocalActions()) {
                    long pos = player.getCurrentPosition();
                    pos += 10000; // 10 seconds
                    player.seekTo(pos);
                }
                break;

            case R.id.imgRepeat:
                if (!allowLocalActions()) {
                    break;
                }

                // The icon and toast mirror the new repeat mode. setPlaybackComplete reads the
                // same mode to choose between looping and showing the preview.
                if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
                    Toast.makeText(mContext, "Repeat: Off", Toast.LENGTH_SHORT).show();
                    imgRepeat.setBackgroundResource(R.drawable.ic_repeat);
                    player.setRepeatMode(Player.REPEAT_MODE_OFF);
                } else {
                    Toast.makeText(mContext, "Repeat: On", Toast.LENGTH_SHORT).show();
                    imgRepeat.setBackgroundResource(R.drawable.ic_repeat_on);
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                }
                break;
            // For AI-enabled sessions, a free-typed session plays here. With no free AI sessions
            // left and no AI subscription, the plain video also plays here. Otherwise, when free
            // uses remain or an AI subscription exists, the AI screen opens with the session ids.
            // Non-AI sessions always play here.
            case R.id.imgStartVideo:
                Log.e("imgStartVideo", "test" + aiEnabled);
                Log.e("VIDEO_ID", "test" + VIDEO_ID);
                Log.e("catId", "test" + catId);
                Log.e("catTitle", "test" + catTitle);
                Log.e("videoId", "test" + videoId);
                // Compared in upper case so "yes", "Yes" and "YES" all match.
                if (aiEnabled.toUpperCase(Locale.ROOT).equals("YES")) {
                    if (isTypeFree) {
                        // isBuffering is set before the player exists so onPause can hide the
                        // spinner if the user leaves while the stream is loading.
                        isBuffering = true;
                        progress_bar.setVisibility(View.VISIBLE);
                        frmContainer.setVisibility(View.VISIBLE);
                        frmStartVideo.setVisibility(View.GONE);
                        frmOverLay.setVisibility(View.INVISIBLE);
                        playCdnVideo();
                    } else if (freeCount <= 0 && !aiSubscriptionStatus) {
                        isBuffering = true;
                        progress_bar.setVisibility(View.VISIBLE);
                        frmContainer.setVisibility(View.VISIBLE);
                        frmStartVideo.setVisibility(View.GONE);
                        frmOverLay.setVisibility(View.INVISIBLE);
                        playCdnVideo();
                    } else {
                        Intent intent = new Intent(mContext, LandscapeOrientationActivity.class);
                        intent.putExtra(Constants.JALVONEX_ID, VIDEO_ID);
                        intent.putExtra("catId", catId);
                        intent.putExtra("catTitle", catTitle);
                        intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                        intent.putExtra("vid", videoId);
                        startActivity(intent);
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

            case R.id.imgDesc:
            case R.id.tvReadMore:
            case R.id.tvDesc:
            case R.id.tvYogaTitle:
                // The collapsed state is maxLines 2 and expandView sets Integer.MAX_VALUE, so any
                // value above 2 means the text is expanded.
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
     * checkDownloads refreshes the flags first. A completed download opens the downloads list, a
     * session not yet stored starts the download request, and a session already queued only shows
     * a toast.
     */
    private void downloadData() {
        checkDownloads();
        if (downloaded) {
            Intent intent = new Intent(this, ActivityDownloads.class);
            intent.putExtra("ActivityFrom", "ActivityYogaDtls");
            startActivityForResult(intent, REQ_DOWNLOAD);
        } else if (!downloadQueue) {
            if (isOnline(mContext)) {
                getDownloadYogaDtls();
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "Video already added to downloads", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the session details. On a true status with info present, it stores ids, type, image,
     * stream mode, lists and share data, refreshes the download icon and passes the info to
     * setData. 5xx responses are dropped silently, and other error codes log the error body's
     * message. Any exception in the handler, including a missing body, is caught and printed, so
     * the callback does not crash the screen.
     */
    private void getYogaDtls() {
        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<YogaDtlsResp> call = restCallInterface.getYogaDtls(catId);
        call.enqueue(new Callback<YogaDtlsResp>() {
            @Override
            public void onResponse(@NonNull Call<YogaDtlsResp> call, @NonNull Response<YogaDtlsResp> response) {
                try {
                    hideProgress();
                    if (response.isSuccessful()) {
                        // A null subscription status becomes "" so later equals calls have a
                        // non-null receiver.
                        subsciptionStatus = response.body().getSubscriptionStatus();
                        if (subsciptionStatus == null) {
                            subsciptionStatus = "";
                        }

                        if (response.body().getStatus().toString().equals("true")
                                && response.body().getYogaDtlsInfo() != null) {
                            // The + "" turns the id and type into text, so a null type becomes
                            // "null", which is not "Free".
                            yogaID = response.body().getYogaDtlsInfo().getId() + "";
                            freeContent = response.body().getYogaDtlsInfo().getType() + "";
                            imgUrl = response.body().getYogaDtlsInfo().getImageUrl();
                            streamMode = response.body().getYogaDtlsInfo().getStreamMode();

                            // Runs after yogaID is assigned just above, because it matches
                            // download rows by that id.
                            checkDownloads();
                            int idx1 = imgUrl.lastIndexOf('/');
                            String imgFile = imgUrl.substring(idx1 + 1);
                            new GlideUtils().loadGlideImage(mContext, imgVideoPreview, imgUrl);

                            // The lists are cast to ArrayList, so the response model is expected
                            // to build them as ArrayList instances.
                            relatedEquList = (ArrayList<String>) response.body().getYogaDtlsInfo().getYogaDtlsRequiredEquipments();
                            benefitsList = (ArrayList<String>) response.body().getYogaDtlsInfo().getYogaDtlsBenefits();
                            yogaTagList = (ArrayList<YogaDtlsTag>) response.body().getYogaDtlsInfo().getYogaDtlsTags();
                            yogaCatList = (ArrayList<YogaDtlsCategory>) response.body().getYogaDtlsInfo().getYogaDtlsCategories();
                            yogaRelatedList = (ArrayList<YogaDtlsRelatedYoga>) response.body().getYogaDtlsInfo().getYogaDtlsRelatedYoga();

                            share_url = response.body().getYogaDtlsInfo().getShare_url();
                            share_text = response.body().getYogaDtlsInfo().getShareText();
                            yogaSubCategory = response.body().getYogaDtlsInfo().getYogaSubCategory();
                            // Called last because it reads the list and share fields filled above,
                            // for example yogaTagList for the muscle tags.
                            setData(response.body().getYogaDtlsInfo());

                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 5xx responses are dropped without logging. Only other codes parse the
                        // error body for its message.
                        switch (response.code()) {
                            case 500:
                                break;
                            case 501:
                                break;
                            case 502:
                                break;
                            case 503:
                                break;
                            case 504:
                                break;
                            default:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Log.e("jObjError", "" + jObjError.getString("message"));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                break;
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<YogaDtlsResp> call, @NonNull Throwable t) {
                hideProgress();
                t.printStackTrace();

            }
        });
    }

    /**
     * Fetches this session's download payload as raw JSON. On a true status it reads id and
     * download_image_url from data, saves the thumbnail in the background and hands the raw JSON
     * to getUrlFromId. The download type passed along is "queue" when any download row exists, or
     * "pending" when none does.
     */
    private void getDownloadYogaDtls() {
        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<JsonObject> call = restCallInterface.getDownloadYogaDtls(catId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {

                    hideProgress();
                    if (response.isSuccessful()) {

                        // toString on the element gives its JSON text. A boolean true prints as
                        // true and passes the check, while a string "true" prints with quotes and
                        // fails it.
                        if (response.body().get("status").toString().equals("true")) {
                            try {

                                // Re-parses the Gson tree with org.json so the same text can be
                                // stored in the database and read with getString.
                                JSONObject jsonObj = new JSONObject("" + String.valueOf(response.body()));
                                String respStrng = jsonObj.toString();

                                JSONObject data = (JSONObject) jsonObj.get("data");
                                String id = data.getString("id");
                                String videoId = data.getString("video");
                                String download_imagename = data.getString("download_image_url");

                                // Keeps the last path segment as the image's file name; for
                                // example, "a/b/c.jpg" gives "c.jpg".
                                String download_imgname = getImageToken(download_imagename);
                                new DownloadShowImage().execute(download_imagename, download_imgname);
                                List<HashMap<String, String>> listDownloadProgress = db.getDownloadData("ALL");

                                String downloadType = "pending";
                                if (listDownloadProgress.size() > 0) {
                                    downloadType = "queue";
                                }

                                getUrlFromId(id, downloadType, "yoga", respStrng);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(mContext, "" + response.body().get("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        switch (response.code()) {
                            case 500:
                                break;
                            case 501:
                                break;
                            case 502:
                                break;
                            case 503:
                                break;
                            case 504:
                                break;
                            default:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Log.e("jObjError", "" + jObjError.getString("message"));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                break;
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                hideProgress();
                t.printStackTrace();

            }
        });
    }

    /**
     * Records a download row unless this session is already stored, then fetches tokens to start
     * the transfer. Dates use "dd-MM-yyyy HH:mm" with an expiry seven days after the start; for
     * example, a start on day 1 at 10:00 expires on day 8 at 10:00.
     */
    private void getUrlFromId(String id, String downloadType, String activityType, String respStrng) {
        String isExistsOnDb = "0";

        Date date = new Date();
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String download_start_date = formatter.format(date);
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(new Date());
        int noOfDays = 7;
        c.add(Calendar.DATE, noOfDays);
        String download_expire_date = formatter.format(c.getTime());

        List<HashMap<String, String>> listDownloadsAll = db.getDownloadData("ALL");
        List<HashMap<String, String>> listDownloads = db.getDownloadData("yoga");

        for (int i = 0; i < listDownloads.size(); i++) {
            String dbId = listDownloads.get(i).get("yogaId");
            String rPath = listDownloads.get(i).get("rPath");
            LogUtils.LOGD("Downloader", "yogaId" + dbId + " remoteURL :" + rPath);
            // A row counts as a duplicate only when its yogaId equals id and its rPath equals the
            // url field.
            if (id.equals(dbId) && this.url.equals(rPath)) {
                isExistsOnDb = "1";
                break;
            }
        }

        if (isExistsOnDb.equals("1")) {
            Toast.makeText(mContext, "Video already added to downloads...", Toast.LENGTH_SHORT).show();
        } else {
            if (isOnline(mContext)) {

                // The row is stored with status "running", the raw payload JSON and the CDN URL
                // before the transfer itself starts.
                db.insertDownloadData(id,
                        "", "", "", respStrng,
                        "running", download_start_date, download_expire_date, "",
                        androidCdnUrl, "",
                        activityType, "", "",
                        "", "Active");

                // onResume refreshes the download icon once this flag is set.
                isAddedToDownload = true;
                // New tokens are fetched, and with isDownload true the response handler calls
                // downloadYoga to start the transfer.
                getJioCDNToken(true);

            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Scans running services for a class-name match. On current Android versions
     * getRunningServices reports only the caller's own services, which covers the app's download
     * service checked here.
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
     * Toggles the favourite on the server. A success message of exactly "Added to favourite" fills
     * the heart, and any other message on a true status empties it. FAVORITE_CHANGED is raised for
     * any 2xx response, even when the status is false, and a 401 logs the user out.
     */
    private void addToFavourite() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<AddFavResp> call = restCallInterface.addInFav(catId, "yoga");
        call.enqueue(new Callback<AddFavResp>() {
            @Override
            public void onResponse(@NonNull Call<AddFavResp> call, @NonNull Response<AddFavResp> response) {
                try {
                    if (response.isSuccessful()) {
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
                    } else {
                        if (response.code() == 401) {
                            logoutUser();
                        } else {
                            switch (response.code()) {
                                case 500:
                                    break;
                                case 501:
                                    break;
                                case 502:
                                    break;
                                case 503:
                                    break;
                                case 504:
                                    break;
                                default:
                                    try {
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        Log.e("jObjError", "" + jObjError.getString("message"));
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage());
                                    }
                                    break;
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<AddFavResp> call, @NonNull Throwable t) {
                t.printStackTrace();

            }
        });
    }

    /**
     * Copies the CDN tokens into headers, stores URLs, title and description, then fills the text,
     * favourite icon, tags, overlay toggle and the three lists. It needs the list fields that
     * getYogaDtls assigns just before calling it.
     */
    private void setData(YogaDtlsInfo yogaDtlsInfo) {
        jct = yogaDtlsInfo.getJioCdnObject().getJct();
        pxe = yogaDtlsInfo.getJioCdnObject().getPxe();
        st = yogaDtlsInfo.getJioCdnObject().getSt();

        // The map is rebuilt from scratch so no token from an earlier load remains.
        if (headers != null && headers.size() > 0) {
            headers.clear();
        }
        headers.put("User-Agent", "com.quarirex.android");
        headers.put("jct", jct);
        headers.put("pxe", pxe);
        headers.put("st", st);

        androidCdnUrl = yogaDtlsInfo.getAndroidCdnUrl();
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " androidCdnUrl :" +androidCdnUrl);
        chromecastUrl = yogaDtlsInfo.getChromecastUrl();
        LogUtils.LOGD("videoViewLC", "stream mode :" + streamMode + " chromecastUrl :" +chromecastUrl);

        slug = yogaDtlsInfo.getSlug();
        title = yogaDtlsInfo.getTitle();

        tvDuration.setText(yogaDtlsInfo.getExerciseDuration());
        tvDifficulty.setText(yogaDtlsInfo.getDifficultylevel());
        description = yogaDtlsInfo.getDescription();

        // The Branch event and share object use title, description and imgUrl, so they follow the
        // assignments above. createBranchUniversalObject builds the object only once per screen.
        logBranchEventViewItem();
        createBranchUniversalObject();

        tvDesc.setText(description);
        tvTitle.setText(title);
        tvYogaTitle.setText(title); // set this title on video and top

        favorite = yogaDtlsInfo.getIsFavourite();
        // Only the exact string "1" counts as a favourite; anything else shows the empty heart.
        if (yogaDtlsInfo.getIsFavourite().equals("1")) {
            imgFavourite.setBackgroundResource(R.drawable.ic_heart_fill);
        } else {
            imgFavourite.setBackgroundResource(R.drawable.ic_heart_unfill);
        }

        ArrayList<String> tagList = new ArrayList<>();
        for (int i = 0; i < yogaTagList.size(); i++) {
            tagList.add(yogaTagList.get(i).getTitle());
        }
        targatedMuscle.setTags(tagList);
        // Tapping a muscle tag runs a search for that tag's title and opens the results screen.
        targatedMuscle.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                String TagText = "" + tagList.get(position);
                getResult(TagText);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        ArrayList<String> tagCat = new ArrayList<>();

        // The first category's title names the related-sessions header; with no categories, the
        // header uses the previous value, which starts as "".
        if (yogaCatList.size() > 0) {
            yogaCategory = yogaCatList.get(0).getTitle();
        }

        vidId = yogaDtlsInfo.getVideo();
        // Taps show or hide the controls overlay with a 500 ms fade, and closeOverlay hides a
        // shown overlay again after 3 s. While the container is disabled, before setPlayerReady,
        // the listener is not called.
        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                    frmOverLay.animate()
                            .alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                // Visibility changes only when the fade ends, so the fade itself
                                // stays visible.
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    frmOverLay.setVisibility(View.INVISIBLE);

                                }
                            });

                } else {
                    frmOverLay.setVisibility(View.VISIBLE);
                    frmOverLay.animate()
                            .alpha(1.0f)
                            .setDuration(500)
                            .setListener(null);
                    closeOverlay();
                }
            }
        });

        if (yogaRelatedList.size() > 0) {
            textViewMoreYoga.setText("More Asanas from " + yogaCategory);
            textViewMoreYoga.setVisibility(View.VISIBLE);
        } else {
            textViewMoreYoga.setVisibility(View.GONE);
        }

        // program yoga
        AdapterRelatedYoga adapterRelatedYoga = new AdapterRelatedYoga(mContext, yogaRelatedList);
        rvMoreExe.setAdapter(adapterRelatedYoga);

        // The equipment header and list hide together when the list is null or empty.
        if (relatedEquList != null && relatedEquList.size() > 0) {
            tvReqEquipment.setVisibility(View.VISIBLE);
            rvEquipment.setVisibility(View.VISIBLE);
            // related Equipment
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
     * Schedules a fade-out 3000 ms later. Each tap that shows the overlay schedules another one,
     * and the visibility check skips the fade when the overlay is already hidden.
     */
    private void closeOverlay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // This method will be executed once the timer is over
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                    frmOverLay.animate()
                            .alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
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
     * Clears the four shared search lists in Constants, runs a search for the tag text with the
     * fixed arguments shown, and fills whichever result groups are present. It then opens
     * ActivitySearchResult with the total count.
     */
    private void getResult(String searchTxt) {

        // The lists are reset first so a failed or partial search leaves no results from an
        // earlier search for ActivitySearchResult to show.
        Constants.searchProgramList = new ArrayList<>();
        Constants.searchExerciseList = new ArrayList<>();
        Constants.searchYogaList = new ArrayList<>();
        Constants.searchRecipeList = new ArrayList<>();

        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<SearchResp> call = restCallInterface.getSearch(searchTxt, "3000", "android");

        call.enqueue(new Callback<SearchResp>() {
            @Override
            public void onResponse(@NonNull Call<SearchResp> call, @NonNull Response<SearchResp> response) {
                try {
                    if (response.isSuccessful()) {
                        hideProgress();
                        // Stored in shared Constants alongside the lists; a null value becomes "".
                        Constants.searchSubscription = response.body().getSubscriptionStatus();
                        if (Constants.searchSubscription == null) {
                            Constants.searchSubscription = "";
                        }

                        if (response.body().getStatus().toString().equals("true")) {

                            if (response.body().getSearchInfo().getSearchProgramsResp() != null) {
                                Constants.searchProgramList = (ArrayList) response.body().getSearchInfo().getSearchProgramsResp().getSearchProgramsInfo();
                            }
                            if (response.body().getSearchInfo().getSearchExercisesResp() != null) {
                                Constants.searchExerciseList = (ArrayList) response.body().getSearchInfo().getSearchExercisesResp().getSearchExerciseInfo();
                            }
                            if (response.body().getSearchInfo().getSearchYogaResp() != null) {
                                Constants.searchYogaList = (ArrayList) response.body().getSearchInfo().getSearchYogaResp().getSearchYogaInfo();
                            }

                            if (response.body().getSearchInfo().getSearchRecipesResp() != null) {
                                Constants.searchRecipeList = (ArrayList) response.body().getSearchInfo().getSearchRecipesResp().getSearchRecipeInfo();
                            }

                            String totalCount = response.body().getSearchInfo().getTotalCount().toString();

                            Intent intent = new Intent(mContext, ActivitySearchResult.class);
                            intent.putExtra("searchTxt", searchTxt);
                            intent.putExtra("count", totalCount);
                            startActivity(intent);

                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        switch (response.code()) {
                            case 500:
                                break;
                            case 501:
                                break;
                            case 502:
                                break;
                            case 503:
                                break;
                            case 504:
                                break;
                            default:
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Log.e("jObjError", "" + jObjError.getString("message"));
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                break;
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<SearchResp> call, @NonNull Throwable t) {
                hideProgress();
                t.printStackTrace();

            }
        });
    }

    /**
     * Binds the related sessions. On a tap it decides, from login, subscription and AI state,
     * whether to open another copy of this screen, the free-access dialog or the login screen.
     */
    private class AdapterRelatedYoga extends RecyclerView.Adapter<AdapterRelatedYoga.MyViewHolder> {
        /**
         * Highest position animated so far. Only positions beyond it slide in, so scrolling back
         * up does not replay the animation.
         */
        int lastPosition = -1;
        private Context mContext;
        private List<YogaDtlsRelatedYoga> dataList;
        private int mWidth = 0;
        private int mHeight = 0;

        public AdapterRelatedYoga(Context context, List<YogaDtlsRelatedYoga> dataList) {
            this.dataList = dataList;
            this.mContext = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_yoga_list, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(itemView);
            myViewHolder.imgYoga.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            myViewHolder.imgYoga.getViewTreeObserver().removeOnPreDrawListener(this);
                            mHeight = myViewHolder.imgYoga.getMeasuredHeight();
                            mWidth = myViewHolder.imgYoga.getMeasuredWidth();
                            return true;
                        }
                    });
            return myViewHolder;

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            try {
                holder.tvTitle.setText(dataList.get(position).getTitle());
                holder.tvCat.setText(dataList.get(position).getTags());
                holder.tvDifficulty.setText("Difficulty : " + dataList.get(position).getDifficultyLevel());

                holder.imgYoga.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                holder.imgYoga.getViewTreeObserver().removeOnPreDrawListener(this);
                                height = holder.imgYoga.getMeasuredHeight();
                                width = holder.imgYoga.getMeasuredWidth();
                                return true;
                            }
                        });

                String urlImg = dataList.get(position).getImageUrl();
                int idx2 = urlImg.lastIndexOf('/');
                String img2 = urlImg.substring(idx2 + 1);

                new GlideUtils().loadGlideImageSmall(mContext, holder.imgYoga, urlImg);

                // The AI badge shows when getAiEnabled equals "yes" in any letter case.
                if (dataList.get(position).getAiEnabled().equalsIgnoreCase("yes")) {
                    holder.imgAi.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAi.setVisibility(View.GONE);
                }

                // The premium badge shows for any type other than exactly "Free".
                if (dataList.get(position).getType().equals("Free")) {
                    holder.imgPremium.setVisibility(View.GONE);
                } else {
                    holder.imgPremium.setVisibility(View.VISIBLE);
                }

                // animate items the first time they are shown
                if (position > lastPosition) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                    holder.itemView.startAnimation(animation);
                    lastPosition = position;
                }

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


        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvTitle, tvCat, tvDifficulty;
            public ImageView imgYoga;
            public ImageView imgPremium;
            public ImageView imgAi;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvCat = view.findViewById(R.id.tvCat);
                tvDifficulty = view.findViewById(R.id.tvDifficulty);
                imgYoga = view.findViewById(R.id.imgYoga);
                imgPremium = view.findViewById(R.id.imgPremium);
                imgAi = view.findViewById(R.id.imgAi);
                view.setOnClickListener(this);
            }

            /**
             * Free session: with AI and a logged-in user who has no AI subscription, it pauses and
             * shows the free-access dialog; with an AI subscription, or without AI, it opens the
             * session; without login it opens the login screen. Paid session: without login it
             * opens login; with an "Active" plan and no AI subscription, AI sessions show the
             * dialog and others open; otherwise an AI subscription opens the session and anything
             * else opens login.
             */
            @Override
            public void onClick(View v) {
                String userStatus = DatabaseHelper.getInstance(mContext).getUserStatus();
                // Reports the current video as not completed before this screen is left or paused.
                pushCTContentViewEvent("No");
                // Overwrites the field that initDialog's buttons read to choose a plan type.
                subscriptionStatus = ((MyApplication) ((Activity) mContext).getApplication()).getSubscriptionStatus();
                String catId2 = "" + dataList.get(getAbsoluteAdapterPosition()).getId();
                int videoId = dataList.get(getAbsoluteAdapterPosition()).getId();
                aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                boolean isTypeFree2 = dataList.get(getAbsoluteAdapterPosition()).getType().equals("Free");
                // Stays 0 unless the session is AI-enabled. In that case it is parsed from
                // getJalvonexId, which must hold numeric text or parseInt throws.
                int elitfitId = 0;

                if (dataList.get(getAbsoluteAdapterPosition()).getType().equals("Free")) {
                    if (aiEnabledMV.equalsIgnoreCase("yes")) {
                        if (!userStatus.isEmpty() && !aiSubscriptionStatus) {
                            // Pauses local playback behind the dialog without rewinding, so
                            // closing the dialog leaves this video where it was.
                            togglePause();
                            // The dialog appears only for a count of 0 or more; a negative count
                            // shows nothing.
                            if (freeCount >= 0) {
                                String catTitle2 = "" + dataList.get(getAbsoluteAdapterPosition()).getTitle();
                                String catImgUrl2 = "" + dataList.get(getAbsoluteAdapterPosition()).getImageUrl();

                                if (dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().equalsIgnoreCase("YES")) {
                                    elitfitId = Integer.parseInt(dataList.get(getAbsoluteAdapterPosition()).getJalvonexId());
                                    aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                                }

                                // A true isClick makes initDialog show the dialog it builds.
                                isClick = true;
                                initDialog(freeCount, catId2, catTitle2, catImgUrl2, elitfitId, aiEnabledMV, isClick, videoId, isTypeFree2);
                            }

                        } else if (aiSubscriptionStatus) {
                            // Rewinds this video and shows its preview before another copy of this
                            // screen opens on top of it in the back stack.
                            resetCurrentVideo();

                            String catTitle2 = "" + dataList.get(getAbsoluteAdapterPosition()).getTitle();
                            String catImgUrl2 = "" + dataList.get(getAbsoluteAdapterPosition()).getImageUrl();

                            if (dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().equalsIgnoreCase("YES")) {
                                elitfitId = Integer.parseInt(dataList.get(getAbsoluteAdapterPosition()).getJalvonexId());
                                aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                            } else {
                                aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                            }
                            Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                            intent.putExtra("catId", catId2);
                            intent.putExtra("catTitle", catTitle2);
                            intent.putExtra(Constants.JALVONEX_ID, elitfitId);
                            intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                            intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                            intent.putExtra("vid", videoId);
                            intent.putExtra("imgUrl", catImgUrl2);
                            mContext.startActivity(intent);
                        } else {
                            // The tapped content's type and id are stored in shared Constants
                            // fields before the login screen opens.
                            Constants.CONTENT_TYPE = "yoga";
                            Constants.CONTENT_ID = catId2;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";
                            Intent intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);
                        }

                    } else {
                        resetCurrentVideo();

                        String catTitle2 = "" + dataList.get(getAbsoluteAdapterPosition()).getTitle();
                        String catImgUrl2 = "" + dataList.get(getAbsoluteAdapterPosition()).getImageUrl();

                        Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                        if (dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().equalsIgnoreCase("YES")) {
                            elitfitId = Integer.parseInt(dataList.get(getAbsoluteAdapterPosition()).getJalvonexId());
                            aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                        } else {
                            aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                        }

                        intent.putExtra("vid", videoId);
                        intent.putExtra("catId", catId2);
                        intent.putExtra("catTitle", catTitle2);
                        intent.putExtra(Constants.JALVONEX_ID, elitfitId);
                        intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                        intent.putExtra("imgUrl", catImgUrl2);
                        mContext.startActivity(intent);
                    }
                } else {

                    if (userStatus.isEmpty()) {
                        Constants.CONTENT_TYPE = "yoga";
                        Constants.CONTENT_ID = catId2;
                        Constants.CONTENT_PRO_ID = "";
                        Constants.PROGRAM_TYPE = "";
                        Intent intent = new Intent(mContext, ActivityLogin.class);
                        mContext.startActivity(intent);
                    } else if (subscriptionStatus.equals("Active") && !aiSubscriptionStatus) {
                        if (aiEnabledMV.equalsIgnoreCase("yes")) {
                            togglePause();
                            if (freeCount >= 0) {
                                String catTitle2 = "" + dataList.get(getAbsoluteAdapterPosition()).getTitle();
                                String catImgUrl2 = "" + dataList.get(getAbsoluteAdapterPosition()).getImageUrl();

                                if (dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().equalsIgnoreCase("YES")) {
                                    elitfitId = Integer.parseInt(dataList.get(getAbsoluteAdapterPosition()).getJalvonexId());
                                    aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                                } else {
                                    aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                                }

                                isClick = true;
                                initDialog(freeCount, catId2, catTitle2, catImgUrl2, elitfitId, aiEnabledMV, isClick, videoId, isTypeFree2);
                            }

                        } else {
                            resetCurrentVideo();

                            String catTitle2 = "" + dataList.get(getAbsoluteAdapterPosition()).getTitle();
                            String catImgUrl2 = "" + dataList.get(getAbsoluteAdapterPosition()).getImageUrl();
                            Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                            if (dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().equalsIgnoreCase("YES")) {
                                elitfitId = Integer.parseInt(dataList.get(getAbsoluteAdapterPosition()).getJalvonexId());
                                aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                            } else {
                                aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                            }
                            intent.putExtra("vid", videoId);
                            intent.putExtra("catId", catId2);
                            intent.putExtra("catTitle", catTitle2);
                            intent.putExtra(Constants.JALVONEX_ID, elitfitId);
                            intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                            intent.putExtra("imgUrl", catImgUrl2);
                            mContext.startActivity(intent);
                        }
                    } else {

                        if (aiSubscriptionStatus) {
                            resetCurrentVideo();
                            String catTitle2 = "" + dataList.get(getAbsoluteAdapterPosition()).getTitle();
                            String catImgUrl2 = "" + dataList.get(getAbsoluteAdapterPosition()).getImageUrl();

                            if (dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().equalsIgnoreCase("YES")) {
                                elitfitId = Integer.valueOf(dataList.get(getAbsoluteAdapterPosition()).getJalvonexId());
                                aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                            } else {
                                aiEnabledMV = dataList.get(getAbsoluteAdapterPosition()).getAiEnabled().toUpperCase(Locale.ROOT);
                            }
                            Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                            intent.putExtra("catId", catId2);
                            intent.putExtra("catTitle", catTitle2);
                            intent.putExtra(Constants.JALVONEX_ID, elitfitId);
                            intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                            intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                            intent.putExtra("vid", videoId);
                            intent.putExtra("imgUrl", catImgUrl2);
                            mContext.startActivity(intent);
                        } else {
                            Constants.CONTENT_TYPE = "yoga";
                            Constants.CONTENT_ID = catId2;
                            Constants.CONTENT_PRO_ID = "";
                            Constants.PROGRAM_TYPE = "";
                            Intent intent = new Intent(mContext, ActivityLogin.class);
                            mContext.startActivity(intent);
                        }

                    }

                }
            }
        }
    }

    /**
     * Shows each equipment name as one text row.
     */
    private class AdapterEquipment extends RecyclerView.Adapter<AdapterEquipment.MyViewHolder> {
        private Context mContext;
        private ArrayList<String> dataList;

        public AdapterEquipment(Context context, ArrayList<String> dataList) {
            this.dataList = dataList;
            this.mContext = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_equipments, parent, false);
            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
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


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle, tvCat, tvDifficulty;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);

            }

        }
    }

    /**
     * Shows each benefit as one text row.
     */
    private class AdapterBenefits extends RecyclerView.Adapter<AdapterBenefits.MyViewHolder> {
        private Context mContext;
        private ArrayList<String> dataList;

        public AdapterBenefits(Context context, ArrayList<String> dataList) {
            this.dataList = dataList;
            this.mContext = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_benefits, parent, false);
            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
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


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle, tvCat, tvDifficulty;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);

            }

        }
    }

    /**
     * Returns the text after the last '/'; for example, "a/b/c.png" gives "c.png". A string
     * without '/' comes back whole, because lastIndexOf gives -1 and the substring starts at 0.
     * Any exception, such as a null input, gives "".
     */
    private String getImageToken(String download_imagename) {
        String result;
        try {
            result = download_imagename.substring(download_imagename.lastIndexOf("/") + 1, download_imagename.length());
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Fetches the thumbnail off the main thread and saves it in onPostExecute. urls[0] is the
     * image URL and urls[1] is the file name from getImageToken.
     */
    private class DownloadShowImage extends AsyncTask<String, Void, Bitmap> {

        String download_imgname = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            // The name is kept in the task so onPostExecute, on the main thread, can name the
            // saved file.
            download_imgname = urls[1];
            return downloadImageBitmap(urls[0], download_imgname);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveShowImage(mContext, result, download_imgname + "_other.png");
        }

        /**
         * Returns null on any failure; saveShowImage then writes nothing.
         */
        private Bitmap downloadImageBitmap(String sUrl, String download_imgname) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Writes the bitmap as PNG into filesDir/show_image, creating the folder if needed. For
     * example, the name "c.png" is saved as "c.png_other.png". PNG is lossless, so the quality
     * value 100 has no effect, and try-with-resources closes the stream even when compress fails.
     */
    private void saveShowImage(Context context, Bitmap b, String imageName) {
        if (b == null)
            return;
        try {
            File appFile = new File(context.getFilesDir(), "show_image");
            appFile.mkdirs();
            try (FileOutputStream fOut = new FileOutputStream(new File(appFile, imageName))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for local playback, used by the start button, the retry dialogs and new tokens.
     * It marks the video as requested and not completed, then delegates to initializePlayer with
     * the current headers.
     */
    public void playCdnVideo() {
        LogUtils.LOGD("Downloader", "initializePlayer");
        // Reported as the provider in the player-error analytics event.
        provider = "Jio";
        LogUtils.LOGD("videoViewLC : ", "yoga " +androidCdnUrl);
        LogUtils.LOGD("Downloader Headers", headers.toString());
        isVideoReady = true;
        isCompleted = false;
        initializePlayer();
    }

    private List<MediaItem> createMediaItems() {
        return createMediaItems(androidCdnUrl, ExoplayerUtil.getDownloadTracker(this));
    }

    /**
     * Builds a one-item list for url. When the download tracker has a request for that URI, the
     * item is rebuilt from the stored request (id, URI, cache key, MIME type, stream keys and DRM
     * key set) so the downloaded copy can be used.
     */
    private List<MediaItem> createMediaItems(String url, DownloadTracker downloadTracker) {
        List<MediaItem> result = new ArrayList<>();
        MediaItem.Builder builder;
        MediaItem mediaItem = createPlaylist("Title", url);
        // playbackProperties is present because createPlaylist always sets a URI.
        DownloadRequest downloadRequest = downloadTracker.getDownloadRequest(Assertions.checkNotNull(mediaItem.playbackProperties).uri);
        if (downloadRequest != null) {

            builder = mediaItem.buildUpon();
            builder.setMediaId(downloadRequest.id)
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
     * Infers the stream type from the URI. For example, a path ending in .m3u8 gives TYPE_HLS and
     * the HLS MIME type, so the media source factory picks an HLS source. An unrecognised type
     * gives a null MIME type, leaving the factory's default choice.
     */
    public MediaItem createPlaylist(String mediaTitle, String mediaUrl) {
        Uri uri = Uri.parse(mediaUrl);
        MediaItem.Builder mediaItem = new MediaItem.Builder();
        int type = Util.inferContentType(uri, null);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);

        mediaItem.setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(mediaTitle).build())
                .setMimeType(mimeType); // set mimeType

        return mediaItem.build();
    }


    /**
     * Saves the position and pauses the player; onResume restores the position. It also removes
     * the cast listener and the call-state listeners that onResume adds, keeping each add and
     * remove paired across pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            currentSeekPos = player.getCurrentPosition();
            if (!isVideoReset) {
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular); // Show play button
            }
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
            // Only a local PLAYING state becomes PAUSED, so the next play tap goes through
            // togglePlayback's resume branch.
            if (mLocation == PlaybackLocation.LOCAL && mPlaybackState == PlaybackState.PLAYING) {
                mPlaybackState = PlaybackState.PAUSED;
            }

            // If the user leaves while loading, the spinner is hidden and the container disabled,
            // so the overlay cannot be toggled on return until the player is ready again.
            if (isBuffering) {
                if (progress_bar.getVisibility() == View.VISIBLE) {
                    progress_bar.setVisibility(View.GONE);
                    frmContainer.setEnabled(false);
                    player.setPlayWhenReady(false);
                }
            }
        }

        // clear cast listener
        mCastContext.getSessionManager().removeSessionManagerListener(
                mSessionManagerListener, CastSession.class);
        unregisterListener();
    }

    /**
     * Re-registers the call listener, refreshes the free count, restores the saved position,
     * refreshes the download icon after an add, and sets mLocation from whether a cast session is
     * connected. play() depends on that last step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callStateListener();
        if (isOnline(mContext)) {
            getAccessCount();
        }
        if (player != null) {
            if (isVideoReady) {
                // Playback is not restarted here. The ticker runs once to bring the seek bar up to
                // date and keeps running only if the player is playing.
                player.seekTo(currentSeekPos); // set current seek position
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
        if (isAddedToDownload) {
            checkDownloads();
            isAddedToDownload = false;
        }

        // add cast listener
        mCastContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class);
        if (mCastSession != null && mCastSession.isConnected()) {
            updatePlaybackLocation(PlaybackLocation.REMOTE);
        } else {
            updatePlaybackLocation(PlaybackLocation.LOCAL);
        }

    }

    /**
     * In landscape, back first returns to portrait. Only in portrait does it leave the screen, and
     * it pushes a not-completed content-view event when the video has not finished.
     */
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
    }

    /**
     * Scans the yoga download rows for yogaID, and the first matching row decides. A "Completed"
     * status, in any letter case, sets both flags, while any other status sets only downloadQueue.
     * It returns downloadQueue, and only a completed download changes the icon.
     */
    private boolean checkDownloads() {

        listDownloads = db.getDownloadData("yoga");

        downloaded = false;
        downloadQueue = false;

        if (listDownloads != null) {
            for (int i = 0; i < listDownloads.size(); i++) {

                String dbVideoId = listDownloads.get(i).get("yogaId");
                String dbSatus = listDownloads.get(i).get("status");
                if (yogaID.equals(dbVideoId) && dbSatus.equalsIgnoreCase("Completed")) {
                    downloaded = true;
                    downloadQueue = true;
                    break;
                } else if (yogaID.equals(dbVideoId)) {
                    downloadQueue = true;
                    break;
                }

            }
        }

        if (downloaded) {
            imgDownload.setBackgroundResource(R.drawable.ic_download_done);
        } else if (downloadQueue) {
            imgDownload.setBackgroundResource(R.drawable.ic_download);
        } else {
            imgDownload.setBackgroundResource(R.drawable.ic_download);
        }

        return downloadQueue;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_DOWNLOAD:
                // Re-reads the download rows, because the downloads screen may have removed or
                // finished this session's download.
                checkDownloads();
                break;
        }

    }

    /**
     * Pauses on ringing or off-hook and records the position. On idle it seeks back to that
     * position and runs the ticker without resuming play. From API 31 it registers the
     * TelephonyCallback field, and only when READ_PHONE_STATE is granted; older versions use
     * PhoneStateListener.listen.
     */
    private void callStateListener() {
        // Get the telephony manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.d("ChapterizationLC", "call idle");
                        if (isVideoReady) {
                            if (player != null) {
                                player.seekTo(currentSeekPos);
                                // post, not postDelayed, so the seek bar updates at once.
                                seekBar.post(onEverySecond);
                            }
                        }
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.d("ChapterizationLC", "call ringing");
                        if (player != null) {
                            currentSeekPos = player.getCurrentPosition();
                            imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular); // Show play button
                            if (player.isPlaying()) {
                                player.setPlayWhenReady(false);
                            }
                        }
                        break;
                }
            }
        };
        // Register the listener with the telephony manager
        // Listen for changes to the device call state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.registerTelephonyCallback(getMainExecutor(), callStateListener);
            }
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Abstract bridge so one anonymous class can extend TelephonyCallback and implement its
     * CallStateListener interface at the same time.
     */
    abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public abstract void onCallStateChanged(int state);
    }


    /**
     * Built only on API 31 or later and null on older versions, where TelephonyCallback is not
     * available. It mirrors the legacy listener: it pauses on ringing or off-hook and seeks back
     * on idle.
     */
    private CallStateListener callStateListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new CallStateListener() {
        @Override
        public void onCallStateChanged(int state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("ChapterizationLC", "call idle");
                    if (isVideoReady) {
                        if (player != null) {
                            player.seekTo(currentSeekPos);
                            seekBar.post(onEverySecond);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("ChapterizationLC", "call ringing");
                    if (player != null) {
                        currentSeekPos = player.getCurrentPosition();
                        imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular); // Show play button
                        if (player.isPlaying()) {
                            player.setPlayWhenReady(false);
                        }
                    }
                    break;
            }
        }
    } : null;

    /**
     * Stops both listener styles. The legacy listen call with LISTEN_NONE runs on every API level,
     * and the field is then cleared so callStateListener builds a new one on the next resume.
     */
    private void unregisterListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && callStateListener != null) {
            telephonyManager.unregisterTelephonyCallback(callStateListener);
        }
    }

    /**
     * Measures the full text height, then grows the height from 0 to that value. On the last frame
     * it switches to WRAP_CONTENT so later text changes still size the view. The duration is the
     * height in dp at 1 dp per ms; for example, 600 px at density 3 gives 200 ms.
     */
    private void expandView(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // maxLines is lifted on each frame so the growing height can show every line.
                // tvDesc is the only view passed to this method.
                tvDesc.setMaxLines(Integer.MAX_VALUE);
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Only resets maxLines to 2 during the animation and leaves the height to the layout. The
     * duration follows the current height at 1 dp per ms.
     */
    private void collapseView(final View v) {
        final int initialHeight = v.getMeasuredHeight();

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
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    private void getVideoData(String videoId) {
        RestCallInterface restCallInterface = retrofitVideo.create(RestCallInterface.class);
        Call<VideoResponse> call = restCallInterface.findVideoById(BCOVE_ACCOUNT_ID, videoId);
        call.enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideoResponse> call, @NonNull Response<VideoResponse> response) {
                Log.d("getVideoData", "onResponse");
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List<Source> sources = response.body().getSources();
                        if (sources.size() > 0) {
                            for (int i = 0; i < sources.size(); i++) {
                                if (sources.get(i).getType() != null) {
                                    if (sources.get(i).getType().equalsIgnoreCase("application/x-mpegURL")) {
                                        url = response.body().getSources().get(i).getSrc();
                                        if (url.substring(0, 5).equalsIgnoreCase("http:")) {
                                            url = url.replace("http:", "https:");
                                        }
                                        if (!url.isEmpty()) {
                                            isVideoReady = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "No video urls available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "No response", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.showBrightcoveError(mContext, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoResponse> call, @NonNull Throwable t) {
                Log.d("getVideoData", "onFailure: " + t.getLocalizedMessage());
                t.printStackTrace();
            }
        });
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ActivityYogaDtls> mActivity;

        public MyHandler(ActivityYogaDtls activity) {
            mActivity = new WeakReference<ActivityYogaDtls>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityYogaDtls activity = mActivity.get();
        }
    }

    @Override
    protected void onStop() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        // Closes the shared dialog so it is not left on a stopped window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Detaches the cast progress listener from the current session's client, then releases the
     * player. releasePlayer saves the resume fields before setting the player to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CastSession castSession = mCastSession;
        if (castSession != null && castSession.getRemoteMediaClient() != null && remoteProgressListener != null) {
            castSession.getRemoteMediaClient().removeProgressListener(remoteProgressListener);
        }
        // On API levels above 23, the PlayerView is paused before the player it shows is released.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
        }
        releasePlayer();
    }

    private void eventPlayerLoad() {
        String timestamp = System.currentTimeMillis() + "";

        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("event", "player_load");
        requestBody.put("session", session);
        requestBody.put("destination", "");
        requestBody.put("source", "");
        requestBody.put("domain", "videocloud");
        requestBody.put("account", BCOVE_ACCOUNT_ID);
        requestBody.put("time", timestamp);
        requestBody.put("device_type", "mobile");
        requestBody.put("device_os", "android");

        callBrightcoveEventsApi(requestBody);
    }

    private void eventPlayRequest() {

        String timestamp = System.currentTimeMillis() + "";

        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("event", "play_request");
        requestBody.put("session", session);
        requestBody.put("destination", "");
        requestBody.put("source", "");
        requestBody.put("domain", "videocloud");
        requestBody.put("account", BCOVE_ACCOUNT_ID);
        requestBody.put("time", timestamp);
        requestBody.put("device_type", "mobile");
        requestBody.put("device_os", "android");

        callBrightcoveEventsApi(requestBody);
    }

    private void eventVideoImpression() {
        String timestamp = System.currentTimeMillis() + "";

        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("event", "video_impression");
        requestBody.put("session", session);
        requestBody.put("destination", "");
        requestBody.put("source", "");
        requestBody.put("domain", "videocloud");
        requestBody.put("account", BCOVE_ACCOUNT_ID);
        requestBody.put("time", timestamp);
        requestBody.put("video", vidId);
        requestBody.put("video_name", video_name);
        requestBody.put("device_type", "mobile");
        requestBody.put("device_os", "android");

        callBrightcoveEventsApi(requestBody);

    }

    /**
     * Builds one view event with the session, account, time in milliseconds, video id, name and
     * duration, for the analytics events service. setPlayerReady calls it only when streamMode is
     * 1 or no CDN URL exists.
     */
    private void eventVideoView() {
        String timestamp = System.currentTimeMillis() + "";

        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("event", "video_view");
        requestBody.put("session", session);
        requestBody.put("destination", "");
        requestBody.put("source", "");
        requestBody.put("domain", "videocloud");
        requestBody.put("account", BCOVE_ACCOUNT_ID);
        requestBody.put("time", timestamp);
        requestBody.put("video", vidId);
        requestBody.put("video_name", video_name);
        requestBody.put("video_duration", video_duration);
        requestBody.put("device_type", "mobile");
        requestBody.put("device_os", "android");

        callBrightcoveEventsApi(requestBody);
    }

    /**
     * Same event shape as the view event, plus video_seconds_viewed taken from the seek bar. It is
     * sent on each ten-second tick while playing and once at completion, under the same
     * stream-mode condition.
     */
    private void eventVideoEngagement() {
        String timestamp = System.currentTimeMillis() + "";

        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("event", "video_engagement");
        requestBody.put("session", session);
        requestBody.put("destination", "");
        requestBody.put("source", "");
        requestBody.put("video", vidId);
        requestBody.put("video_name", video_name);
        requestBody.put("video_duration", video_duration);
        requestBody.put("video_seconds_viewed", video_seconds_viewed + "");
        requestBody.put("domain", "videocloud");
        requestBody.put("account", BCOVE_ACCOUNT_ID);
        requestBody.put("time", timestamp);
        requestBody.put("device_type", "mobile");
        requestBody.put("device_os", "android");

        Log.d(TAG_EVENTS, "calling eventVideoEngagement");

        callBrightcoveEventsApi(requestBody);

    }

    private void eventVideoError() {
        String timestamp = System.currentTimeMillis() + "";

        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("event", "error");
        requestBody.put("error_code", "error");
        requestBody.put("session", session);
        requestBody.put("destination", "");
        requestBody.put("source", "");
        requestBody.put("domain", "videocloud");
        requestBody.put("account", BCOVE_ACCOUNT_ID);
        requestBody.put("time", timestamp);
        requestBody.put("device_type", "mobile");
        requestBody.put("device_os", "android");

        Log.d(TAG_EVENTS, "calling eventVideoError");

        callBrightcoveEventsApi(requestBody);
    }

    /**
     * Fire-and-forget: it posts the map to the events service and only logs success, failure or a
     * transport error. No caller waits for the result.
     */
    private void callBrightcoveEventsApi(Map<String, String> requestBody) {
        RestCallInterface restCallInterface = retrofitEvents.create(RestCallInterface.class);
        Call<Object> call = restCallInterface.brightcovePlayerLoad(requestBody);
        call.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG_EVENTS, "Success");
                } else {
                    Log.d(TAG_EVENTS, "Failed");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d(TAG_EVENTS, "onFailure - " + throwable.getLocalizedMessage());
            }

        });
    }

    /**
     * Used before opening another session on top. It clears isVideoReady so onResume and the
     * call-idle path stop seeking, sets isVideoReset so onPause keeps the icon, rewinds the player
     * and shows the preview.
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
     * Reports a content view with the title, sub-category, formatted position and the completed
     * flag "Yes" or "No". Nothing is sent when no player exists or the position is exactly 0, so a
     * video that never started is not reported.
     */
    private void pushCTContentViewEvent(String completed) {
        if (player != null) {
            if (player.getCurrentPosition() != 0) {
                CleverTapUtils clevertapUtils = new CleverTapUtils(mContext);
                clevertapUtils.pushContentView(title, -1, -1, "Video", "",
                        "yoga", yogaSubCategory, Utils.getCurrentDuration(player.getCurrentPosition()), completed, -1);
            }
        }
    }

    /**
     * Replaces any running timer with one that fires at once and then every 10 000 ms on a timer
     * thread. Each tick posts to handlerEvents so the player is read on the main thread.
     * Exceptions inside the tick, such as from a player already released and set to null, are
     * caught and ignored.
     */
    private void startVideoEngagementHandler() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                handlerEvents.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (player.isPlaying()) {
                                if (streamMode == 1 || androidCdnUrl.isEmpty()) {
                                    eventVideoEngagement();
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            }

        };
        // Delay 0 sends the first engagement check immediately; after that the period is 10 × 1000
        // ms.
        timer.schedule(t, 0, 10 * 1000);
    }

    /**
     * Builds the share object once, from a canonical id made by formatting "yoga" and catId into a
     * string resource, plus the current title, description and image. Later calls keep the first
     * object.
     */
    private void createBranchUniversalObject() {
        String canonicalIdentifier = getResources().getString(R.string.canonical_identifier, "yoga", catId);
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
     * Does nothing until setData has created buo. It builds link properties carrying the content
     * type and id and a full-width share sheet with preferred apps, and logs a Branch share event
     * when the user picks a channel.
     */
    private void shareContent() {
        if (buo != null) {
            LinkProperties lp = new LinkProperties()
                    .setFeature("content_share")
                    .setCampaign("inapp_share")
                    .addControlParameter("$desktop_url", "https://www.wellnessapp.example/")
                    .addControlParameter("content_type", "yoga")
                    .addControlParameter("content_id", catId);

            ShareSheetStyle ss = new ShareSheetStyle(this, "Check this out on the Wellness app", share_text)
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

            buo.showShareSheet(this, lp, ss,
                    new Branch.BranchLinkShareListener() {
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
    }

    private void logBranchEventPlay() {
        if (branchUtils != null) {
            branchUtils.logBranchEventPlay(catId, title, "yoga", "");
        }
    }

    private void logBranchEventViewItem() {
        if (branchUtils != null) {
            branchUtils.logBranchEventViewItem(catId, title, "yoga");
        }
    }

    private void logBranchEventShare() {
        if (branchUtils != null) {
            branchUtils.logBranchEventShare(catId, title, "yoga");
        }
    }

    private void showPreviewImage() {
        // hide player view, show image view, show play button
        frmContainer.setVisibility(View.GONE);
        frmStartVideo.setVisibility(View.VISIBLE);
        frmOverLay.setVisibility(View.INVISIBLE);
    }

    /**
     * Shown for the first two player errors, and only while the activity is not finishing. Try
     * Again rewinds and pauses the player, reloads the details and restarts playback; Cancel or
     * back closes the screen.
     */
    private void displayVideoErrorDialog(final Context context, String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Try Again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // getYogaDtls runs asynchronously, so playCdnVideo below uses the
                            // headers already held and not tokens from this reload.
                            player.seekTo(0);
                            player.setPlayWhenReady(false);
                            getYogaDtls();
                            playCdnVideo();
                            dialog.dismiss();
                        }
                    }
            );

            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }
            );

            builder.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        arg0.dismiss();
                        finish();
                    }
                    return true;
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(dialog1 -> {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            });
            dialog.show();

        }
    }

    /**
     * Shown on every third player error. Report Issue opens the Instabug reporter and closes the
     * screen, and Cancel or back also closes it.
     */
    private void displayReportIssueDialog(final Context context, String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Report Issue",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Instabug.show();
                            finish();
                        }
                    }
            );

            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }
            );

            builder.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        arg0.dismiss();
                        finish();
                    }
                    return true;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(dialog1 -> {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            });
            dialog.show();
        }
    }

    /**
     * Fetches new jct, pxe and st values and rebuilds headers, then continues with downloadYoga
     * when isDownload is true or playCdnVideo otherwise. A non-2xx response or a failure only
     * hides the progress, so the requested action does not continue.
     */
    private void getJioCDNToken(boolean isDownload) {
        showProgress(mContext);
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<JioCdnTokenResp> call = restCallInterface.getJctPxeSt();
        call.enqueue(new Callback<JioCdnTokenResp>() {
            @Override
            public void onResponse(@NonNull Call<JioCdnTokenResp> call, @NonNull Response<JioCdnTokenResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    LogUtils.LOGD(TAG, response.body().getData().getJioCdn()
                            .toString());

                    JioCdnTokenResp.JioCdn jioCdnObj = response.body().getData().getJioCdn();
                    jct = jioCdnObj.getJct();
                    pxe = "" + jioCdnObj.getPxe();
                    st = jioCdnObj.getSt();

                    if (headers != null && headers.size() > 0) {
                        headers.clear();
                    }
                    headers.put("User-Agent", "com.quarirex.android");
                    headers.put("jct", jct);
                    headers.put("pxe", pxe);
                    headers.put("st", st);
                    LogUtils.LOGD("Downloader Headers", headers.toString());

                    if (isDownload) {
                        downloadYoga();
                    } else {
                        playCdnVideo();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<JioCdnTokenResp> call, @NonNull Throwable t) {
                hideProgress();
            }
        });

    }

    /**
     * Passes the token headers to ExoplayerUtil and makes sure the download service is running. It
     * then lets OfflineUtils build the item for androidCdnUrl and queue it with the tracker, and
     * shows a snackbar with a link to the downloads screen.
     */
    public void downloadYoga() {
        ExoplayerUtil.setHeader(headers);
        downloadTracker = ExoplayerUtil.getDownloadTracker(mContext);
        if (!isMyServiceRunning(ExoplayerDownloadService.class)) {
            // Starting a service from the background can throw IllegalStateException on newer
            // Android versions, so the foreground-start variant is used in that case.
            try {
                DownloadService.start(mContext, ExoplayerDownloadService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(mContext, ExoplayerDownloadService.class);
            }
        }

        offlineUtils.createPlaylist(title, androidCdnUrl);
        offlineUtils.onDownloadButtonClicked(downloadTracker);

        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "Download started...", Snackbar.LENGTH_LONG)
                .setAction("View...", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ActivityDownloads.class);
                        intent.putExtra("ActivityFrom", "ActivityYogaDtls");
                        startActivityForResult(intent, REQ_DOWNLOAD);
                    }
                });
        snackbar.setActionTextColor(Color.parseColor("#6a71e6"));
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * Sets the first state to PLAYING, builds the session listener and picks up any cast session
     * that already exists, so onResume can mark REMOTE at once.
     */
    private void initCastHelpers() {
        mPlaybackState = PlaybackState.PLAYING;
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(this);
        mCastSession = mCastContext.getSessionManager()
                .getCurrentCastSession();

    }

    /**
     * Adds the cast button from menu_cast. CastButtonFactory links it to the shared CastContext so
     * it shows available receivers.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cast, menu);
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(
                getApplicationContext(), menu, R.id.media_route_menu_item);
        return true;
    }

    /**
     * Maps the nine session callbacks onto two actions. Started and resumed connect; ended,
     * start-failed and resume-failed disconnect; the four transitional callbacks do nothing.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session,
                                         boolean wasSuspended) {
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

            // With a local state of PLAYING, it pauses the local view and loads the current
            // seek-bar position on the receiver with autoplay; mLocation becomes REMOTE when
            // onResume next sees the connected session. Otherwise it marks REMOTE and IDLE, so the
            // next play tap loads the video remotely.
            private void onApplicationConnected(CastSession castSession) {
                LogUtils.LOGD(TAG, "onApplicationConnected:");
                mCastSession = castSession;
                if (mPlaybackState == PlaybackState.PLAYING) {
                    if (playerView != null) {
                        playerView.onPause();
                    }
                    LogUtils.LOGD(TAG, "onApplicationConnected:2");
                    // The seek-bar progress is the local position in milliseconds, so the receiver
                    // starts where the device was.
                    loadRemoteMedia(seekBar.getProgress(), true);
                } else {
                    mPlaybackState = PlaybackState.IDLE;
                    updatePlaybackLocation(PlaybackLocation.REMOTE);
                    supportInvalidateOptionsMenu();
                }

            }

            // Returns control to the local player in the IDLE state. The next play tap then calls
            // playLocal, which seeks to the last remote progress.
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
     * Describes the stream for the receiver: chromecastUrl as HLS content, the title, a "Yoga"
     * subtitle, the preview image and the custom keys from addYogaData. The stream duration is
     * fixed at 596000 ms.
     */
    private MediaInfo buildMediaInfo() {
        com.google.android.gms.cast.MediaMetadata movieMetadata = new com.google.android.gms.cast.MediaMetadata(
                com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, "Yoga");
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, title);
        movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        movieMetadata = addYogaData(movieMetadata);


        LogUtils.LOGD(TAG, "buildMediaInfo androidCdnUrl: " + androidCdnUrl);
        LogUtils.LOGD(TAG, "buildMediaInfo sampleVideoUrl: " + sampleVideoUrl);

        return new MediaInfo.Builder(chromecastUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .setStreamDuration(596000L)
                .build();
    }

    /**
     * Adds custom string keys for the receiver side, including the on-device CDN URL, catId, the
     * favourite flag and the three token parts.
     */
    private com.google.android.gms.cast.MediaMetadata addYogaData(com.google.android.gms.cast.MediaMetadata movieMetadata) {
        movieMetadata.putString("contentType", "yoga");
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

    private void updatePlaybackLocation(PlaybackLocation location) {
        LogUtils.LOGD(TAG, "updatePlaybackLocation: " + location);
        mLocation = location;
    }

    /**
     * Does nothing without a session or a remote client. A one-shot callback opens
     * ExpandedControlsActivity on the first status update and then unregisters itself. Any earlier
     * progress listener is replaced by one that records the receiver position in
     * lastRemoteProgress every 1000 ms.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(ActivityYogaDtls.this, ExpandedControlsActivity.class);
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
        // progress and duration arrive in milliseconds; only changed values are stored and logged.
        remoteProgressListener = (progress, duration) -> {
            if (progress != lastRemoteProgress) {
                lastRemoteProgress = progress;
                LogUtils.LOGD("onProgressUpdated", "onProgressUpdated: progress:" + progress + ", duration: " + duration);
            }
        };
        remoteMediaClient.addProgressListener(remoteProgressListener, 1000);
    }

    private boolean allowLocalActions() {
        return mLocation != PlaybackLocation.REMOTE;
    }

    /**
     * LOCAL goes to playLocal and REMOTE goes to playRemote. The switch needs mLocation to be set,
     * which onResume does.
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
     * Resume fields filled by releasePlayer when the player is released.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;

    /**
     * Acts on mPlaybackState rather than on the player. PAUSED resumes locally, or closes the
     * screen when the location is remote; PLAYING pauses; IDLE starts locally or reloads on a
     * connected receiver.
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
                            // The ticker is posted again because it stopped rescheduling itself
                            // while the player was paused.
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
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular); // Show play button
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
     * One-way pause used before showing the free-access dialog. Only PLAYING changes, to PAUSED,
     * and the other states are left as they are.
     */
    private void togglePause() {
        switch (mPlaybackState) {
            case PAUSED:
                break;
            case PLAYING:
                mPlaybackState = PlaybackState.PAUSED;
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular); // Show play button
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                break;
            case IDLE:
                break;
        }
    }

    private void playOrShowAlbumArt() {
    }

    private void playVideo() {
    }

    /**
     * Seeks to lastRemoteProgress, which is 0 unless a cast session just reported progress. A
     * first local play therefore starts at the beginning, and a return from casting resumes where
     * the receiver was.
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
     * Loads the current seek-bar position on the receiver and marks the state PLAYING at the
     * REMOTE location.
     */
    private void playRemote() {
        Log.d(TAG, "Playing remote...");
        loadRemoteMedia(seekBar.getProgress(), true);
        mPlaybackState = PlaybackState.PLAYING;
        updatePlaybackLocation(PlaybackLocation.REMOTE);
    }

    private boolean isCheck;

    /**
     * Builds the free-access dialog for a tapped related session and shows it only when isClick is
     * true. count, the number of remaining free uses, picks which views appear. Each action opens
     * ActivityYogaDtls, AiIntroWithTCActivity or ActivitySubscriptionPlans with the tapped
     * session's ids, and then dismisses the dialog.
     */
    private void initDialog(int count, String catId, String catTitle, String imgUrl, Integer jalvonexId, String aiEnabledMV, boolean isClick, int videoId, boolean isTypeFree2) {
        freeAccessDialog = new Dialog(mContext);
        freeAccessDialog.setContentView(R.layout.free_access_count_dialog);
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

        // Active subscribers see the upgrade and special-discount texts instead of the layout's
        // defaults.
        if (subscriptionStatus != null)
            if (subscriptionStatus.equalsIgnoreCase("Active")) {
                tvUpgradeText.setText(R.string.upgrade_to_ai);
                earlyBirdDiscountTv.setText(R.string.special_discount);
            }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeAccessDialog.dismiss();
            }
        });

        // With isCheck false, the intro screen opens first; with it true, this screen opens
        // directly for the tapped session.
        tvContinue.setOnClickListener(view -> {
            Log.e("ischeck", "==" + isCheck);
            if (!isCheck) {
                Intent intent = new Intent(mContext, AiIntroWithTCActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", videoId);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", videoId);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });

        tvUpgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tvUpgradeText", "" + subscriptionStatus);
                // plan_type follows subscriptionStatus in any letter case: "Inactive" gives "eb",
                // "Active" gives "sp", and anything else gives "ai".
                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                }
                freeAccessDialog.dismiss();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                intent.putExtra(Constants.WORKOUT_TYPE, "yoga");
                intent.putExtra("vid", videoId);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });

        // Uses the same plan_type mapping as the upgrade text but sends no parentActivity extra.
        subscribeBtn.setOnClickListener(view -> {
            if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "eb");
                intent.putExtra("proId", jalvonexId);
                mContext.startActivity(intent);
            } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "sp");
                intent.putExtra("proId", jalvonexId);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                intent.putExtra("plan_type", "ai");
                intent.putExtra("proId", jalvonexId);
                mContext.startActivity(intent);
            }
            freeAccessDialog.dismiss();
        });

        earlyBirdDiscountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("earlyBirdDiscountTv", "" + subscriptionStatus);
                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                }
                freeAccessDialog.dismiss();
            }
        });

        finalUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("earlyBirdDiscountTv", "" + subscriptionStatus);
                if (subscriptionStatus.equalsIgnoreCase("Inactive")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "eb");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                } else if (subscriptionStatus.equalsIgnoreCase("Active")) {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "sp");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                    intent.putExtra("plan_type", "ai");
                    intent.putExtra("parentActivity", "freeDialog");
                    intent.putExtra("proId", jalvonexId);
                    mContext.startActivity(intent);
                }
                freeAccessDialog.dismiss();
            }
        });

        // Opens the tapped session with its isTypeFree flag. When that flag is true, the new
        // screen's start button plays the video there directly.
        continueWAITv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                intent.putExtra("vid", videoId);
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", catTitle);
                intent.putExtra(Constants.JALVONEX_ID, jalvonexId);
                intent.putExtra(Constants.AI_ENABLED, aiEnabledMV);
                intent.putExtra("imgUrl", imgUrl);
                intent.putExtra("isTypeFree", isTypeFree2);
                mContext.startActivity(intent);
                freeAccessDialog.dismiss();
            }
        });

        countTv.setText(String.valueOf(count));

        // Counts other than 0 to 3 leave every view at its layout default.
        if (count == 3) {
            tvContinue.setVisibility(View.VISIBLE);
            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else if (count == 2) {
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

        } else if (count == 1) {
            subscribeBtn.setVisibility(View.GONE);
            orTv.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.GONE);
            continueWAITv.setVisibility(View.GONE);

            subscribeNowTv.setVisibility(View.VISIBLE);
            earlyBirdDiscountTv.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            tvUpgradeText.setVisibility(View.GONE);
            orTv.setVisibility(View.VISIBLE);

        } else if (count == 0) {
            subscribeBtn.setVisibility(View.GONE);
            finalUpgradeTv.setVisibility(View.VISIBLE);
            continueWAITv.setVisibility(View.VISIBLE);
            orTv.setVisibility(View.GONE);

            subscribeNowTv.setVisibility(View.GONE);
            earlyBirdDiscountTv.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            tvUpgradeText.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.GONE);

            // Count 0 also greys the counter and its ring and hides the progress indicator.
            countTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            circleRelative.setBackground(mContext.getResources().getDrawable(R.drawable.double_stroke_holo_round_grey));
        }

        // For 2 or 1, the text gets a "You have N free access left." line first; for example,
        // count 2 gives that sentence with 2, a newline, then countMsg. Other counts show countMsg
        // alone.
        if (count == 2 || count == 1) {
            String txt = "You have " + count + " free access left." + "\n" + countMsg;
            countMsgTv.setText(txt);
        } else {
            countMsgTv.setText(countMsg);
        }

        // initDialog is reached only with isClick true, which every caller shown passes.
        if (isClick)
            freeAccessDialog.show();


        progressIndicator.setProgress(100d, 100d);

    }

    /**
     * Refreshes aiSubscriptionStatus, subscriptionStatus, freeCount and countMsg. The AI flag is
     * also written to "aiStatus" with apply(), which stores it in the background. freeCount and
     * countMsg change only when the response status is true, so they keep earlier values
     * otherwise.
     */
    private void getAccessCount() {
        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<AccessCountRespo> call = restCallInterface.getFreeAccessCount();
        call.enqueue(new Callback<AccessCountRespo>() {
            @Override
            public void onResponse(@NonNull Call<AccessCountRespo> call, @NonNull Response<AccessCountRespo> response) {
                Log.e("getAccessCount", "onResponse" + response.code() + String.valueOf(response.body()));
                try {
                    if (response.isSuccessful()) {
                        aiSubscriptionStatus = response.body().isAiSubscriptionStatus();
                        subscriptionStatus = response.body().getSubscriptionStatus();

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("aiStatus", aiSubscriptionStatus);
                        editor.apply();

                        AccessCountRespo accessCountRespo = response.body();
                        if (accessCountRespo.getStatus()) {
                            freeCount = accessCountRespo.getAccessCountModel().getCount();
                            countMsg = accessCountRespo.getAccessCountModel().getMessage();
                            Log.e("getAccessCount", "" + freeCount);
                        }

                    } else {
                        Log.e("getAccessCount", "====");
                    }
                } catch (Exception e) {
                    Log.e("Exception", "==" + e.getMessage());
                }

            }

            @Override
            public void onFailure(@NonNull Call<AccessCountRespo> call, @NonNull Throwable t) {
                t.printStackTrace();
                Log.e("onFailure", "count" + t.getMessage());
            }
        });
    }

    /**
     * Connects ExoPlayer's state changes and errors to the spinner, overlay, keep-screen-on flag
     * and completion handling.
     */
    private final class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            // Reset first so that only the BUFFERING case leaves it true.
            isBuffering = false;

            switch (playbackState) {
                case Player.STATE_IDLE:
                    setKeepScreenOn(false);
                    Log.d(TAG, "Playback IDLE!");
                    break;
                case Player.STATE_BUFFERING:
                    setKeepScreenOn(true);
                    Log.d(TAG, "Playback Buffering!");
                    progress_bar.setVisibility(View.VISIBLE);
                    isBuffering = true;
                    break;
                case Player.STATE_READY:
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.GONE);
                    // The overlay is shown as playback becomes ready, so the controls are visible
                    // once the video can play.
                    frmOverLay.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Playback ready!");
                    setPlayerReady();
                    break;
                case Player.STATE_ENDED:
                    setKeepScreenOn(false);
                    setPlaybackComplete();
                    progress_bar.setVisibility(View.GONE);
                    Log.d(TAG, "Playback ended!");
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            /**  Error types
             *  SOURCE = 0;
             *  RENDERER = 1;
             *  UNEXPECTED = 2;
             *  REMOTE = 3; */
            /** @see ExoPlaybackException.Type */
            String errorType = Utils.exoplayerErrorType(error.type);
            // Counts the error toward errorCounter to choose the dialog, then logs a Firebase
            // event with the content id, title, provider, error type and message, and the app
            // version.
            String errorMessage = Utils.exoplayerErrorMessage(error);

            errorCounter = errorCounter + 1;
            if (errorCounter > 2) {
                errorCounter = 0;
                displayReportIssueDialog(mContext, getString(R.string.media_network_error));
            } else {
                displayVideoErrorDialog(mContext, "Can't play this video");
            }

            // Firebase event for playback issue
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "Yoga");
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
            // do nothing
        }
    }

    /**
     * Maps decoder-initialization failures from renderers to specific strings: a failed decoder
     * query, a missing secure decoder for the MIME type, or a named decoder that failed to start.
     * All other errors get the generic string, and the integer in the returned pair is always 0.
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
                        errorString = getString(
                                R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }

    }

}
