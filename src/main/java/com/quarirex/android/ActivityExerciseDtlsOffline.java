/*
 * Shows one downloaded exercise with no network. It finds the exercise's row among the locally
 * stored downloads using the "catId" extra and parses that row's saved JSON into exercise details.
 * It then fills the text, tag and list views and prepares an ExoPlayer for the stored download
 * URL, using the download tracker's saved request when one exists. A single debounced click
 * handler drives the player controls, repeat, orientation and the expandable description. Phone
 * call callbacks, onPause and onResume share currentSeekPos to pause and return to the same point.
 * The call listener is registered in onResume and removed in onPause, and the player is released
 * in onDestroy.
 */
package com.quarirex.android;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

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
import com.google.gson.Gson;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.exeDtls.ExeDtlsCategory;
import com.quarirex.android.models.exeDtls.ExeDtlsInfo;
import com.quarirex.android.models.exeDtls.ExeDtlsRelatedExcercise;
import com.quarirex.android.models.exeDtls.ExeDtlsResp;
import com.quarirex.android.models.exeDtls.ExeDtlsTag;
import com.quarirex.android.offlineDownloads.DownloadTracker;
import com.quarirex.android.offlineDownloads.ExoplayerUtil;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.CustomScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import static com.quarirex.android.util.LogUtils.LOGD;

/**
 * Implements PlaybackPreparer so the PlayerView can ask this activity to prepare the player again
 * through preparePlayback.
 */
public class ActivityExerciseDtlsOffline extends BaseActivity implements View.OnClickListener,PlaybackPreparer{
    /**
     * Tag used by the player state and error logging in the nested listener.
     */
    private String TAG = "ActivityExerciseDtls";
    private Toolbar toolbar;
    private RecyclerView rvMoreExe, rvEquipment, rvBenefits;
    private LinearLayoutManager manager, managerMoreExe, managerEquipment, managerBenefits;
    private Retrofit retrofit;
    private CheckBox cbFavourite;
    private TextView tvReadMore, tvTitle, tvDifficulty, tvDuration, tvDesc;
    private TextView tvExerciseTitle;
    private ImageView imgDesc;
    private TableRow tblBottam;
    private LinearLayout linLayData;
    private FrameLayout frmContainer, frmOverLay;
    private ConstraintLayout frmStartVideo;
    private ImageView imgStartVideo, imgOverlay, imgOverlay1, imgPlayPause, imgBackword, imgForword, imgOriatation, imgVideoPreview, imgBack;
    private CustomScrollView nestedScroll;
    private ConstraintLayout constLayVideo;
    private ProgressBar progress_bar;
    /**
     * dm is filled once in onCreate, and its pixel size seeds width and height. mHeight and mWidth
     * hold the preview image's measured size, recorded by a one-shot pre-draw listener.
     */
    private DisplayMetrics dm;
    private int mHeight, mWidth;
    private FrameLayout frmDownload;

    private String url = "";
    /**
     * Ticker that copies the player position, in milliseconds, into the seek bar. It reposts
     * itself every 1000 ms only while the player is playing, so a pause or the end of playback
     * ends the chain. The play click, setPlayerReady, onResume and the call-idle handlers post it
     * again.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (player != null && seekBar != null) {
                seekBar.setProgress((int) player.getCurrentPosition());
            }
            if (player != null && player.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };
    /**
     * Set on STATE_READY or when the start button is tapped. onResume and the call-idle handlers
     * seek back to currentSeekPos only when it is true.
     */
    private boolean isVideoReady;
    /**
     * Tracks which orientation the screen is in or has been asked for. The orientation button,
     * onBackPressed and checkOrientation write it, and the orientation listener reads it to decide
     * when to hand control back to the sensor.
     */
    private boolean isPotrait = true;

    private DatabaseHelper db;
    private Context mContext;
    private ArrayList<ExeDtlsRelatedExcercise> exeRelatedList;
    private TagContainerLayout tagView, tagCat;
    private ArrayList<ExeDtlsTag> exeTagList;
    private ArrayList<ExeDtlsCategory> exeCatList;
    private ArrayList<String> relatedEquList;
    private ArrayList<String> benefitsList;
    private SeekBar seekBar;
    /**
     * Exercise id from the intent, compared with the "exeId" value of each download row. videoPath
     * and downloadURL are copied from that row's "vPath" and "rPath" entries.
     */
    private String catId = "";
    private String videoPath = "";
    private String downloadURL = "";
    private String exeID = "";
    private String isRepeate = "0";
    private String imgName = "";
    /**
     * Playback position in milliseconds, saved when the activity pauses or a call rings. It is
     * restored by seekTo in onResume or when the call goes idle.
     */
    private long currentSeekPos = 0;
    /**
     * Set when playback ends with repeat off. The next play tap then seeks to 0 before playing.
     */
    private boolean isVideoCompleted = false;
    private int width;
    private int height;
    private boolean sensorPortrait = true;
    /**
     * elapsedRealtime of the last click onClick accepted. Rejected clicks leave it unchanged.
     */
    private long mLastClickTime = 0;
    private OrientationEventListener orientationEventListener;
    //Exo Player
    SimpleExoPlayer player;
    PlayerView playerView;
    /**
     * playWhenReady, currentWindow and playbackPosition are written by releasePlayer just before
     * the player is released.
     */
    private boolean playWhenReady = true;
    private int currentWindow;
    private long playbackPosition;
    private List<MediaItem> mediaItems;
    private DataSource.Factory dataSourceFactory;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    // TelephonyCallback only exists from API 31 on
    private CallStateListener callStateListener = Build.VERSION.SDK_INT >= 31 ? new CallStateListener() {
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
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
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

    /**
     * Combines the TelephonyCallback base class with its CallStateListener interface, so that one
     * anonymous object can be passed to registerTelephonyCallback, which requires both.
     */
    abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {

    }

    /**
     * Finds the views first, then reads the intent, then calls getExeDtls, which fills those views
     * and builds the player. The click and orientation listeners are attached only after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_dtls_offline);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        db = DatabaseHelper.getInstance(mContext);
        relatedEquList = new ArrayList<>();
        benefitsList = new ArrayList<>();
        exeTagList = new ArrayList<>();
        exeCatList = new ArrayList<>();
        exeRelatedList = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These flags let the layout draw under a translucent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }

        frmDownload = (FrameLayout) findViewById(R.id.frmDownload);
        cbFavourite = (CheckBox) findViewById(R.id.cbFavourite);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvDifficulty = (TextView) findViewById(R.id.tvDifficulty);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvExerciseTitle = (TextView) findViewById(R.id.tvExerciseTitle);
        imgDesc = (ImageView) findViewById(R.id.imgDesc);
        tblBottam = (TableRow) findViewById(R.id.tblBottam);
        linLayData = (LinearLayout) findViewById(R.id.linLayData);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        //Video Player
        frmContainer = (FrameLayout) findViewById(R.id.frmContainer);
        frmStartVideo = (ConstraintLayout) findViewById(R.id.frmStartVideo);
        imgOverlay1 = (ImageView) findViewById(R.id.imgOverlay1);
        imgOverlay = (ImageView) findViewById(R.id.imgOverlay);
        imgBackword = (ImageView) findViewById(R.id.imgBackword);
        imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
        imgForword = (ImageView) findViewById(R.id.imgForword);
        imgOriatation = (ImageView) findViewById(R.id.imgOriatation);
        imgRepeat = (ImageView) findViewById(R.id.imgRepeat);
        imgVideoPreview = (ImageView) findViewById(R.id.imgVideoPreview);
        imgStartVideo = (ImageView) findViewById(R.id.imgStartVideo);
        constLayVideo = (ConstraintLayout) findViewById(R.id.constLayVideo);
        linLayVideos = (LinearLayout) findViewById(R.id.linLayVideos);
        tvReadMore = (TextView) findViewById(R.id.tvReadMore);

        // The screen width in pixels becomes the minimum width of the video container, and 200 px
        // is its minimum height. The same pixel width is reapplied when the screen returns to
        // portrait.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        frmContainer.setMinimumWidth(width);
        frmContainer.setMinimumHeight(200);

        frmOverLay = (FrameLayout) findViewById(R.id.frmOverlay);

        imgBack = (ImageView) findViewById(R.id.imgBack);

        nestedScroll = (CustomScrollView) findViewById(R.id.nestedScroll);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setPadding(0, 0, 0, 0);
        // Returning true consumes every touch, so the seek bar only displays progress. Moving
        // within the video is done only with the 10-second buttons.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The spinner shows and the container stays disabled until STATE_READY, when
        // setPlayerReady hides the spinner and enables the container.
        progress_bar.setVisibility(View.VISIBLE);
        frmContainer.setEnabled(false);

        playerView = findViewById(R.id.exoPlayer);
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.setMinimumWidth(width);
        playerView.setMinimumHeight(200);
        // The listener removes itself before reading sizes, so it runs on the first draw only,
        // when the preview has been measured.
        imgVideoPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imgVideoPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                mHeight = imgVideoPreview.getMeasuredHeight();
                mWidth = imgVideoPreview.getMeasuredWidth();
                return true;
            }
        });

        //Set Tags Data
        tagView = (TagContainerLayout) findViewById(R.id.tagView);
        tagCat = (TagContainerLayout) findViewById(R.id.tagCat);

        rvMoreExe = (RecyclerView) findViewById(R.id.rvMoreExe);
        rvMoreExe.setHasFixedSize(true);
        managerMoreExe = new LinearLayoutManager(mContext);
        rvMoreExe.setLayoutManager(managerMoreExe);

        rvEquipment = (RecyclerView) findViewById(R.id.rvEquipment);
        rvEquipment.setHasFixedSize(true);
        managerEquipment = new LinearLayoutManager(mContext);
        rvEquipment.setLayoutManager(managerEquipment);

        rvBenefits = (RecyclerView) findViewById(R.id.rvBenefits);
        rvBenefits.setHasFixedSize(true);
        managerBenefits = new LinearLayoutManager(mContext);
        rvBenefits.setLayoutManager(managerBenefits);

        // The "catId" extra must be present, because getExeDtls calls equals on it. imgName
        // selects the preview file.
        Intent in = getIntent();
        catId = in.getStringExtra("catId");
        imgName = in.getStringExtra("imgName");

        try {
            // The preview is read from show_image/<imgName>_other.png under the app's files
            // directory. If that file is missing, the preview ImageView keeps whatever the layout
            // gave it.
            File f = new File(getApplicationContext().getFilesDir() + "/" + "show_image", imgName + "_other.png");
            if (f.exists()) {
                imgVideoPreview.setImageBitmap(loadImageBitmapShow(getApplicationContext(), imgName + "_other.png"));
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        getExeDtls();
        imgBack.setOnClickListener(this);
        imgBackword.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgForword.setOnClickListener(this);
        imgOriatation.setOnClickListener(this);
        imgRepeat.setOnClickListener(this);
        cbFavourite.setOnClickListener(this);
        frmDownload.setOnClickListener(this);
        imgStartVideo.setOnClickListener(this);
        imgDesc.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvExerciseTitle.setOnClickListener(this);
        tvReadMore.setOnClickListener(this);
        // Acts only when the system auto-rotate setting is 1, and otherwise locks the current
        // orientation. A reading within 10 degrees of 90 or 270 counts as physical landscape, and
        // one within 10 of 0 or 180 counts as physical portrait. When the device's physical
        // position matches the orientation the button forced, control goes back to SENSOR. For
        // example, after the button sets isPotrait false, turning the device to 95 degrees
        // (|95-90| = 5 < 10) requests SENSOR.
        orientationEventListener = new OrientationEventListener(mContext) {

            // The comparison is strict, so a difference of exactly epsilon falls outside the band.
            private boolean epsilonCheck(int a, int b, int epsilon) {
                return Math.abs(a - b) < epsilon;
            }

            @Override
            public void onOrientationChanged(int orientation) {
                if (android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    if (epsilonCheck(orientation, 90, 10) || epsilonCheck(orientation, 270, 10)) {
                        if (!isPotrait) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    } else if (epsilonCheck(orientation, 0, 10) || epsilonCheck(orientation, 180, 10))
                        if (isPotrait)
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);


                } else {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                }
            }
        };

        // Starts the orientation callbacks. onDestroy disables them.
        orientationEventListener.enable();

    }

    /**
     * Called by the PlayerView, which this activity registers as its PlaybackPreparer, when the
     * player has to be prepared again.
     */
    @Override
    public void preparePlayback() {
        player.prepare();
    }

    /**
     * The player state listener calls this with true while buffering or ready and with false when
     * idle or ended.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (playerView != null)
            playerView.setKeepScreenOn(keepScreenOn);
    }

    /**
     * On the first call it builds the media items from downloadURL. If the list is empty, it
     * returns false without creating a player. Otherwise it builds a player on a renderers factory
     * without extension decoders and a media source factory over the shared data source factory.
     * When a player already exists, it only seeks to 0, sets it to play, and reuses the mediaItems
     * built earlier. Both paths then set the items and prepare.
     */
    protected boolean initializePlayer() {
        LOGD("Downloader", "initializePlayer");
        dataSourceFactory = ExoplayerUtil.getDataSourceFactory(/* context= */this);
        if (player == null) {
            mediaItems = createMediaItems();
            LOGD("Downloader init", "mediaItem :" + mediaItems.toString());
            if (mediaItems.isEmpty()) {
                return false;
            }

            boolean preferExtensionDecoders = false;
            RenderersFactory renderersFactory = ExoplayerUtil.buildRenderersFactory(
                    /* context= */ this, preferExtensionDecoders);


            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                    .setAdViewProvider(playerView);

            player = new SimpleExoPlayer.Builder(/* context= */this, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .build();

            player.addListener(new PlayerEventListener());
            // Passing true makes the player request and respond to audio focus on its own.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
        } else {
            player.seekTo(0);
            player.setPlayWhenReady(/* playWhenReady= */ true);
        }
        // get(0) is in range here because an empty list returned earlier.
        LOGD("Downloader", "" + mediaItems.get(0).playbackProperties.uri);

        player.setMediaItems(mediaItems);
        player.prepare();
        return true;
    }

    /**
     * Runs on each STATE_READY. The seek bar's max is the duration in milliseconds, in the same
     * units the ticker writes. For a 95 s clip, max is 95000 and a position of 30000 fills about a
     * third of the bar.
     */
    private void setPlayerReady() {
        isVideoReady = true;
        progress_bar.setVisibility(View.GONE);
        frmContainer.setEnabled(true);
        imgOverlay1.setVisibility(View.INVISIBLE);
        seekBar.setMax((int) player.getDuration());
        seekBar.postDelayed(onEverySecond, 1000);
    }

    /**
     * With repeat-one set, it restarts from 0 with the pause icon and restarts the ticker.
     * Otherwise it shows the play icon and marks the video completed, so the next play tap
     * restarts from the beginning.
     */
    private void setPlaybackComplete() {
        if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
            if (player != null) {
                imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
                player.seekTo(0);
                player.setPlayWhenReady(true);
                seekBar.postDelayed(onEverySecond, 1000);
                isVideoCompleted = false;
            }
        } else {
            imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
            isVideoCompleted = true;
        }

    }


    /**
     * Saves the play flag, position and window index before releasing. Setting player to null
     * makes the later null checks skip it and makes initializePlayer build a new player.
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
     * Uses the stored downloadURL and the app's download tracker.
     */
    private List<MediaItem> createMediaItems() {

        return createMediaItems(downloadURL, ExoplayerUtil.getDownloadTracker(this));
    }

    /**
     * Returns a one-item list. If the tracker has a DownloadRequest for the item's URI, the item
     * is rebuilt with that request's id, URI, cache key, MIME type, stream keys and DRM key set
     * id. Otherwise the plain item from createPlaylist is used. checkNotNull passes because
     * createPlaylist always sets a URI.
     */
    private List<MediaItem> createMediaItems(String videoURL, DownloadTracker downloadTracker) {
        List<MediaItem> mediaItems = new ArrayList<>();

        MediaItem media = createPlaylist("Title", videoURL);

        DownloadRequest downloadRequest = downloadTracker.getDownloadRequest(Assertions.checkNotNull(media.playbackProperties).uri);
        if (downloadRequest != null) {
            MediaItem.Builder builder = media.buildUpon();
            builder
                    .setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys)
                    .setDrmKeySetId(downloadRequest.keySetId);

            mediaItems.add(builder.build());

        } else {
            mediaItems.add(media);
        }

        return mediaItems;

    }

    /**
     * Infers the content type from the URI and maps it to an adaptive MIME type. For example, a
     * .m3u8 path maps to the HLS type. A plain file type maps to null, which leaves the MIME type
     * unset so the player detects the format itself.
     */
    public MediaItem createPlaylist(String title, String uri) {
        Uri media = Uri.parse(uri);
        MediaItem.Builder builder = new MediaItem.Builder();
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(media, /* overrideExtension= */ null));
        builder
                .setUri(media)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .setMimeType(mimeType);
        MediaItem mediaItem = builder.build();
        return mediaItem;
    }


    /**
     * Supplies the message the PlayerView shows for a playback error. Most errors get the generic
     * text. A decoder start failure with no codec info shows the query-failure text or, when a
     * secure decoder was required, the no-secure-decoder text with the MIME type. With codec info
     * it names the codec that failed to start. The integer in the returned pair is fixed at 0.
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
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        /**
         * Each state sets keep-screen-on and the spinner. STATE_READY also shows the control
         * overlay and calls setPlayerReady, and STATE_ENDED hands off to setPlaybackComplete.
         */
        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_ENDED:
                    setKeepScreenOn(false);
                    setPlaybackComplete();
                    progress_bar.setVisibility(View.GONE);
                    LOGD(TAG, "Playback ended!");
                    break;

                case Player.STATE_BUFFERING:
                    setKeepScreenOn(true);
                    LOGD(TAG, "Playback Buffering!");
                    progress_bar.setVisibility(View.VISIBLE);
                    break;

                case Player.STATE_IDLE:
                    setKeepScreenOn(false);
                    LOGD(TAG, "Playback IDLE!");
                    break;

                case Player.STATE_READY:
                    setKeepScreenOn(true);
                    progress_bar.setVisibility(View.GONE);
                    frmOverLay.setVisibility(View.VISIBLE);
                    LOGD(TAG, "Playback ready!");
                    setPlayerReady();
                    break;
            }
        }

        /**
         * Only logs the source, renderer or unexpected cause. The on-screen text comes from
         * PlayerErrorMessageProvider.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                    break;

                case ExoPlaybackException.TYPE_RENDERER:
                    Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                    break;

                case ExoPlaybackException.TYPE_UNEXPECTED:
                    Log.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                    break;
            }
        }

    }


    /**
     * Scans every "exercise" download row and stops at the first whose "exeId" equals catId, with
     * -1 meaning no match. With no match, nothing is filled and no player is built, so the spinner
     * stays visible. On a match, Gson parses "jData" into the exercise info, and its lists replace
     * the empty ones created in onCreate. The casts need ArrayList instances, which Gson creates
     * for List fields.
     */
    private void getExeDtls() {
        ArrayList<HashMap<String, String>> downloadList = DatabaseHelper.getInstance(mContext).getDownloadData("exercise");
        ArrayList<ExeDtlsInfo> exeDtlsInfoList = new ArrayList<>();

        int position = -1;
        for (int i = 0; i < downloadList.size(); i++) {
            if (catId.equals(downloadList.get(i).get("exeId"))) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            String jsonData = "";
            videoPath = downloadList.get(position).get("vPath");
            downloadURL = downloadList.get(position).get("rPath");
            jsonData = downloadList.get(position).get("jData");
            Gson gson = new Gson();
            ExeDtlsResp exeDtlsResp = gson.fromJson(jsonData, ExeDtlsResp.class);
            ExeDtlsInfo exeDtlsInfo = exeDtlsResp.getExeDtlsInfo();
            exeDtlsInfoList.add(exeDtlsInfo);
            // Concatenating with "" turns the id into text.
            exeID = "" + exeDtlsInfo.getId();
            relatedEquList = (ArrayList<String>) exeDtlsInfo.getExeDtlsRequiredEquipments();
            benefitsList = (ArrayList<String>) exeDtlsInfo.getExeDtlsBenefits();
            exeTagList = (ArrayList<ExeDtlsTag>) exeDtlsInfo.getExeDtlsTags();
            exeCatList = (ArrayList<ExeDtlsCategory>) exeDtlsInfo.getExeDtlsCategories();
            exeRelatedList = (ArrayList<ExeDtlsRelatedExcercise>) exeDtlsInfo.getExeDtlsRelatedExcercises();
            //Set Data to UI
            setData(exeDtlsResp.getExeDtlsInfo());
        }

    }

    private ImageView imgRepeat;
    private LinearLayout linLayVideos;

    /**
     * Builds the player first, then fills the text fields. The favourite box is checked only when
     * the value equals "1", so "0" or any other text leaves it unchecked. Tag and category chips
     * show the titles from the parsed lists.
     */
    private void setData(ExeDtlsInfo exeDtlsInfo) {
        initializePlayer();
        tvDuration.setText(exeDtlsInfo.getExerciseDuration());
        tvDifficulty.setText(exeDtlsInfo.getDifficultyLevel());
        tvDesc.setText(exeDtlsInfo.getDescription());
        tvTitle.setText(exeDtlsInfo.getTitle());
        tvExerciseTitle.setText(exeDtlsInfo.getTitle());
        //Favourite Set
        if(exeDtlsInfo.getIsFavourite().equals("1")) {
            cbFavourite.setChecked(true);
        } else {
            cbFavourite.setChecked(false);
        }
        //Tag
        ArrayList<String> tags = new ArrayList<>();
        for (int i = 0; i < exeTagList.size(); i++) {
            tags.add(exeTagList.get(i).getTitle());
        }
        tagView.setTags(tags);
        //Category
        ArrayList<String> category = new ArrayList<>();
        for (int i = 0; i < exeCatList.size(); i++) {
            category.add(exeCatList.get(i).getTitle());
        }
        tagCat.setTags(category);

        // Tapping the video fades the overlay over 500 ms. A fade-out sets INVISIBLE once it ends.
        // A fade-in sets VISIBLE first so the alpha change can be seen, and clears the listener so
        // an earlier fade-out's end callback cannot hide the overlay again.
        frmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frmOverLay.getVisibility() == View.VISIBLE) {
                        frmOverLay.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                frmOverLay.setVisibility(View.INVISIBLE);
                            }
                        });
                } else {
                    frmOverLay.setVisibility(View.VISIBLE);
                        frmOverLay.animate().alpha(1.0f).setDuration(500).setListener(null);
                }
            }
        });

        //Set related exe adapter
        AdapterRelatedExe adapter = new AdapterRelatedExe(mContext, exeRelatedList);
        rvMoreExe.setAdapter(adapter);
        AdapterEquipment adapterEquipment = new AdapterEquipment(mContext, relatedEquList);
        rvEquipment.setAdapter(adapterEquipment);
        AdapterBenefits adapterBenefits = new AdapterBenefits(mContext, benefitsList);
        rvBenefits.setAdapter(adapterBenefits);

    }

    /**
     * All buttons share one 1000 ms window. A click at 5000 ms is accepted, one at 5600 is dropped
     * (600 < 1000), and one at 6100 is accepted.
     */
    @Override
    public void onClick(View v) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // Swaps the start screen for the player. Setting isVideoReady lets onResume and call
            // handling restore the position even before STATE_READY.
            case R.id.imgStartVideo:
                frmContainer.setVisibility(View.VISIBLE);
                frmStartVideo.setVisibility(View.GONE);
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                isVideoReady = true;
                break;
            // A pause lets the ticker stop at its next run. A resume after the end of playback
            // seeks to 0 first, and every resume shows the pause icon and restarts the ticker.
            case R.id.imgPlayPause:

                if (player.isPlaying()) {
                    imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                    player.setPlayWhenReady(false);
                } else {
                    if (!isVideoCompleted) {
                        player.setPlayWhenReady(true);
                    } else {
                        isVideoCompleted = false;
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }
                    imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
                    seekBar.postDelayed(onEverySecond, 1000);

                }
                break;
            // Moves 10000 ms back or forward from the current position.
            case R.id.imgBackword:
                long bKey = player.getCurrentPosition() - 10000;
                player.seekTo(bKey);
                break;
            case R.id.imgForword:
                long fKey = player.getCurrentPosition() + 10000;
                player.seekTo(fKey);
                break;
            // Flips isPotrait and forces sensor landscape or portrait. checkOrientation rearranges
            // the layout for the new orientation.
            case R.id.imgOriatation:
                LOGD("imgOriatation", "isPotrait: " + isPotrait);
                if (isPotrait) {
                    isPotrait = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    isPotrait = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // Toggles between repeat-one and repeat-off, with a toast and a matching icon.
            // setPlaybackComplete reads this mode when playback ends.
            case R.id.imgRepeat:
                if (player.getRepeatMode() != Player.REPEAT_MODE_ONE) {
                    Toast.makeText(mContext, "Repeat: On", Toast.LENGTH_SHORT).show();
                    imgRepeat.setBackgroundResource(R.drawable.ic_repeat_on);
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                } else {
                    Toast.makeText(mContext, "Repeat: Off", Toast.LENGTH_SHORT).show();
                    imgRepeat.setBackgroundResource(R.drawable.ic_repeat);
                    player.setRepeatMode(Player.REPEAT_MODE_OFF);
                }
                break;
            // A max line count above 2 means the description is expanded, because expandView
            // raises it to Integer.MAX_VALUE. Collapsing returns it to 2 lines and turns the arrow
            // back, and expanding turns the arrow 180 degrees.
            case R.id.tvReadMore:
            case R.id.imgDesc:
            case R.id.tvDesc:
            case R.id.tvExerciseTitle:
                if (tvDesc.getMaxLines() > 2) {
                    collapseView(tvDesc);
                    imgDesc.animate().rotation(0f).start();
                    tvReadMore.setText(getString(R.string.read_more));
                } else {
                    expandView(tvDesc);
                    imgDesc.animate().rotation(180).start();
                    tvReadMore.setText(getString(R.string.read_less));
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation(newConfig);
    }

    /**
     * In landscape it hides the system bars, the action bar, the details and the bottom row, and
     * stretches the video to fill the screen in place of the 16:9 ratio. In portrait it restores
     * them and sets the container height to 0 so the 16:9 ratio sets the height from the width.
     * For example, a 1280 px width gives 720 px. Both branches set isPotrait and the button icon
     * to match the new configuration.
     */
    private void checkOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LOGD("OrientationMyApp", "Current Orientation : Landscape");
            hideSystemUI();
            getSupportActionBar().hide();
            linLayData.setVisibility(View.GONE);
            tblBottam.setVisibility(View.GONE);
            //Change video layout params
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            constLayVideo.setLayoutParams(param);
            ConstraintLayout.LayoutParams frmVideoParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            frmContainer.setLayoutParams(frmVideoParams);
            ConstraintSet applyConstraintSet = new ConstraintSet();
            applyConstraintSet.clone(constLayVideo);
            applyConstraintSet.setDimensionRatio(R.id.frmContainer, "0:0");
            applyConstraintSet.applyTo(constLayVideo);
            isPotrait = false;
            imgOriatation.setBackgroundResource(R.drawable.ic_fullscreen_exit);

            tblBottam.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LOGD("OrientationMyApp", "Current Orientation : Portrait");
            showSystemUI();
            getSupportActionBar().show();
            linLayData.setVisibility(View.VISIBLE);
            frmContainer.setMinimumWidth(width);
            frmContainer.setMinimumHeight(200);
            //Change video layout params
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constLayVideo.setLayoutParams(param);
            ConstraintLayout.LayoutParams frmVideoParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            frmContainer.setLayoutParams(frmVideoParams);
            ConstraintSet applyConstraintSet = new ConstraintSet();
            applyConstraintSet.clone(constLayVideo);
            applyConstraintSet.setDimensionRatio(R.id.frmContainer, "16:9");
            applyConstraintSet.applyTo(constLayVideo);
            isPotrait = true;
            imgOriatation.setBackgroundResource(R.drawable.ic_full_screen);

        }
    }

    /**
     * Sticky immersive mode hides the status and navigation bars. A swipe shows them for a moment
     * before they hide again, and the layout flags keep the content laid out as if the bars were
     * gone.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide the navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // Make page full screen
        );
    }

    /**
     * Drops the hide flags but keeps the stable, fullscreen layout flags so content does not jump
     * when the bars return.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }


    /**
     * Returns the real screen height minus the usable height, in pixels, or 0 when the real height
     * is not larger. For example, 2340 real and 2214 usable gives 126.
     */
    public static int getSoftButtonsBarSizePort(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Creates the show_image folder if needed and decodes the named file from it. Any exception is
     * printed and null is returned.
     */
    private Bitmap loadImageBitmapShow(Context context, String imageName) {
        Bitmap bitmap = null;
        FileInputStream fiStream;
        try {
            File dir = new File(context.getFilesDir(), "show_image");
            dir.mkdirs();
            File file = new File(dir, imageName);
            fiStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Lists related exercises. Tapping a row opens another copy of this activity with the row's id
     * as "catId", so details appear only if that exercise is also among the downloads.
     */
    private class AdapterRelatedExe extends RecyclerView.Adapter<AdapterRelatedExe.MyViewHolder> {

        private Context mContext;
        private ArrayList<ExeDtlsRelatedExcercise> dataList;
        private int mWidth = 0, mHeight = 0;
        /**
         * The highest position animated so far. The slide-up animation plays only when a row
         * appears for the first time while scrolling down.
         */
        int lastPosition = -1;

        public AdapterRelatedExe(Context mContext, ArrayList<ExeDtlsRelatedExcercise> dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
        }

        @Override
        public AdapterRelatedExe.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_exercise_listing, parent, false);
            AdapterRelatedExe.MyViewHolder holder = new AdapterRelatedExe.MyViewHolder(view);
            // A one-shot listener that records the row image's measured size in the adapter's own
            // fields.
            holder.imgExcercise.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    holder.imgExcercise.getViewTreeObserver().removeOnPreDrawListener(this);
                    mHeight = holder.imgExcercise.getMeasuredHeight();
                    mWidth = holder.imgExcercise.getMeasuredWidth();
                    return true;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(AdapterRelatedExe.MyViewHolder holder, final int position) {

            try {
                // Concatenating with "" turns non-text values into text.
                holder.tvTitle.setText("" + dataList.get(position).getTitle());
                holder.tvTags.setText("" + dataList.get(position).getTags());
                holder.tvDifficulty.setText("" + dataList.get(position).getDifficultyLevel());
                GlideUtils glideUtils = new GlideUtils();
                glideUtils.loadGlideImage(mContext, holder.imgExcercise, dataList.get(position).getImage());
                if (position > lastPosition) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
                    holder.itemView.startAnimation(animation);
                    lastPosition = position;
                }
                holder.linLayContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String site = "" + dataList.get(position).getId();
                        Intent intent = new Intent(mContext, ActivityExerciseDtlsOffline.class);
                        intent.putExtra("catId", site);
                        mContext.startActivity(intent);
                    }
                });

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
            private TextView tvTitle, tvTags, tvDifficulty;
            private ImageView imgExcercise;
            private LinearLayout linLayContainer;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvTags = (TextView) itemView.findViewById(R.id.tvTags);
                tvDifficulty = (TextView) itemView.findViewById(R.id.tvDifficulty);
                imgExcercise = (ImageView) itemView.findViewById(R.id.imgExcercise);
                linLayContainer = (LinearLayout) itemView.findViewById(R.id.linLayContainer);

            }
        }
    }

    /**
     * One text row per required-equipment string.
     */
    private class AdapterEquipment extends RecyclerView.Adapter<ActivityExerciseDtlsOffline.AdapterEquipment.MyViewHolder> {

        private Context mContext;
        private ArrayList<String> dataList;

        public AdapterEquipment(Context mContext, ArrayList<String> dataList) {
            this.dataList = dataList;
            this.mContext = mContext;
        }

        @Override
        public ActivityExerciseDtlsOffline.AdapterEquipment.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_equipments, parent, false);

            return new ActivityExerciseDtlsOffline.AdapterEquipment.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ActivityExerciseDtlsOffline.AdapterEquipment.MyViewHolder holder, final int position) {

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
            public TextView tvCat, tvDifficulty, tvTitle;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            }
        }
    }

    /**
     * One text row per benefit string.
     */
    private class AdapterBenefits extends RecyclerView.Adapter<ActivityExerciseDtlsOffline.AdapterBenefits.MyViewHolder> {

        private Context mContext;
        private ArrayList<String> dataList;

        public AdapterBenefits(Context mContext, ArrayList<String> dataList) {
            this.dataList = dataList;
            this.mContext = mContext;
        }

        @Override
        public ActivityExerciseDtlsOffline.AdapterBenefits.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_benefits, parent, false);

            return new ActivityExerciseDtlsOffline.AdapterBenefits.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ActivityExerciseDtlsOffline.AdapterBenefits.MyViewHolder holder, final int position) {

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
            public TextView tvCat, tvDifficulty, tvTitle;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            }
        }
    }

    /**
     * Saves the position, shows the play icon and pauses. It then drops the call listener, which
     * onResume registers again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            currentSeekPos = player.getCurrentPosition();
            imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }

        }
        unregisterListener();
    }

    /**
     * Registers the call listener again. If the video was ready, it seeks to the saved position
     * and restarts the ticker, but playback does not start until the user taps play.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callStateListener();
        if (player != null) {
            if (isVideoReady) {
                player.seekTo(currentSeekPos);
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Stops the orientation callbacks, pauses the PlayerView on API levels above 23, then releases
     * the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
        }
        releasePlayer();

    }

    /**
     * In landscape the first back press only returns to portrait, and a second one leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (!isPotrait) {
            isPotrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
            super.onBackPressed();

    }

    /**
     * Builds a new PhoneStateListener on each resume. On API 31 and above the TelephonyCallback is
     * used instead, and only when READ_PHONE_STATE is granted. Older releases use listen with
     * LISTEN_CALL_STATE.
     */
    private void callStateListener() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (isVideoReady) {
                            player.seekTo(currentSeekPos);
                            seekBar.post(onEverySecond);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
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

        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.registerTelephonyCallback(getMainExecutor(), callStateListener);
            }

        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Stops both listener styles and nulls the PhoneStateListener, which callStateListener()
     * builds again.
     */
    private void unregisterListener() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (Build.VERSION.SDK_INT >= 31 && callStateListener != null) {
            telephonyManager.unregisterTelephonyCallback(callStateListener);
        }
        phoneStateListener = null;
    }

    /**
     * Measures the view's full height, starts it at 0, and grows it in proportion to animation
     * time. At the end it sets WRAP_CONTENT so the view can resize later. Each frame lifts the
     * line limit so the text is not cut. A 600 px target at density 3 lasts 200 ms.
     */
    private void expandView(View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Does not animate height. Each frame only sets the line limit to 2. A 300 px view at density
     * 2 gives a 150 ms run.
     */
    private void collapseView(final View viewToCollapse) {
        final int heightToCollapse = viewToCollapse.getMeasuredHeight();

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

        // 1dp/ms
        a.setDuration((int) (heightToCollapse / viewToCollapse.getContext().getResources().getDisplayMetrics().density));
        viewToCollapse.startAnimation(a);
    }


}
