/*
 * Finds the session id from the intent among the local "yoga" download rows, turns that row's
 * stored JSON into the detail model with Gson, fills the text, tag and list views from it, and
 * prepares an ExoPlayer on the row's stored path. Playback begins only when the start button is
 * pressed. While the player plays, a runnable that reposts itself moves a read-only seek bar once
 * a second. The flags isVideoReady, isVideoCompleted and isPotrait, together with currentSeekPos,
 * connect the click handler, the player listener, the lifecycle callbacks and the orientation
 * handling. The player is built at most once for each activity and is released in onDestroy.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.yogaDtls.YogaDtlsCategory;
import com.quarirex.android.models.yogaDtls.YogaDtlsInfo;
import com.quarirex.android.models.yogaDtls.YogaDtlsRelatedYoga;
import com.quarirex.android.models.yogaDtls.YogaDtlsResp;
import com.quarirex.android.models.yogaDtls.YogaDtlsTag;
import com.quarirex.android.offlineDownloads.ExoplayerUtil;
import com.quarirex.android.util.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import co.lujun.androidtagview.TagContainerLayout;

/**
 * Plays a downloaded yoga session offline, as ActivityExerciseDtlsOffline does for exercises:
 * the details come from the JSON stored with the download and the video from ExoPlayer's
 * download cache. Started by FragmentDownloadYoga with the extras "catId" and "imgName".
 */
public class ActivityYogaDtlsOffline extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ActivityYogaDtlsOffline";

    private Context mContext;
    private TextView tvTitle, tvExerciseTitle, tvDuration, tvDifficulty, tvDesc, tvReadMore;
    private ImageView imgBack, imgDesc, imgStartVideo, imgVideoPreview, imgOverlay1, imgPlayPause,
            imgBackword, imgForword, imgOriatation, imgRepeat;
    private FrameLayout frmContainer, frmOverLay, frmDownload;
    private ConstraintLayout frmStartVideo, constLayVideo;
    private LinearLayout linLayData;
    private TableRow tblBottam;
    private ProgressBar progress_bar;
    private SeekBar seekBar;
    private CheckBox cbFavourite;
    private TagContainerLayout tagView, tagCat;
    private RecyclerView rvMoreExe, rvEquipment, rvBenefits;

    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * downloadURL holds the "rPath" value of the matching download row. It stays empty when no row
     * matches, and then no player is built.
     */
    private String catId = "", imgName = "", downloadURL = "";
    /**
     * isVideoReady becomes true when the user first starts playback and stays true, and it decides
     * whether onResume restores the position. isVideoCompleted is set when the video ends so that
     * the next play starts from 0. isPotrait follows the requested or the current orientation.
     */
    private boolean isVideoReady = false, isVideoCompleted = false, isPotrait = true;
    /**
     * The position saved in onPause and sought back to in onResume.
     */
    private long currentSeekPos = 0;
    private long mLastClickTime = 0;

    /**
     * Copies the player position into the seek bar, then reposts itself one second later only
     * while the player is playing. The loop therefore stops by itself on pause or at the end, and
     * every action that resumes playback must post it again.
     */
    private final Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (player != null && seekBar != null) {
                // Position and duration are in milliseconds and are cast to int, so the bar's
                // range is the video length in ms. For example, a 90-second video gives a max of
                // 90000.
                seekBar.setProgress((int) player.getCurrentPosition());
            }
            if (player != null && player.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_dtls_offline);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvExerciseTitle = (TextView) findViewById(R.id.tvExerciseTitle);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvDifficulty = (TextView) findViewById(R.id.tvDifficulty);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvReadMore = (TextView) findViewById(R.id.tvReadMore);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgDesc = (ImageView) findViewById(R.id.imgDesc);
        imgStartVideo = (ImageView) findViewById(R.id.imgStartVideo);
        imgVideoPreview = (ImageView) findViewById(R.id.imgVideoPreview);
        imgOverlay1 = (ImageView) findViewById(R.id.imgOverlay1);
        imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
        imgBackword = (ImageView) findViewById(R.id.imgBackword);
        imgForword = (ImageView) findViewById(R.id.imgForword);
        imgOriatation = (ImageView) findViewById(R.id.imgOriatation);
        imgRepeat = (ImageView) findViewById(R.id.imgRepeat);
        frmContainer = (FrameLayout) findViewById(R.id.frmContainer);
        frmOverLay = (FrameLayout) findViewById(R.id.frmOverlay);
        frmDownload = (FrameLayout) findViewById(R.id.frmDownload);
        frmStartVideo = (ConstraintLayout) findViewById(R.id.frmStartVideo);
        constLayVideo = (ConstraintLayout) findViewById(R.id.constLayVideo);
        linLayData = (LinearLayout) findViewById(R.id.linLayData);
        tblBottam = (TableRow) findViewById(R.id.tblBottam);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        cbFavourite = (CheckBox) findViewById(R.id.cbFavourite);
        tagView = (TagContainerLayout) findViewById(R.id.tagView);
        tagCat = (TagContainerLayout) findViewById(R.id.tagCat);
        playerView = findViewById(R.id.exoPlayer);

        rvMoreExe = (RecyclerView) findViewById(R.id.rvMoreExe);
        rvMoreExe.setLayoutManager(new LinearLayoutManager(mContext));
        rvEquipment = (RecyclerView) findViewById(R.id.rvEquipment);
        rvEquipment.setLayoutManager(new LinearLayoutManager(mContext));
        rvBenefits = (RecyclerView) findViewById(R.id.rvBenefits);
        rvBenefits.setLayoutManager(new LinearLayoutManager(mContext));

        seekBar.setPadding(0, 0, 0, 0);
        // Consuming every touch makes the bar display-only. The user seeks with the ten-second
        // buttons instead.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progress_bar.setVisibility(View.VISIBLE);
        // The video area ignores taps until the player reports STATE_READY.
        frmContainer.setEnabled(false);
        // The yoga download keeps no favourite state of its own; the bar shows only the download mark
        cbFavourite.setVisibility(View.GONE);

        Intent in = getIntent();
        catId = in.getStringExtra("catId");
        imgName = in.getStringExtra("imgName");
        // A missing id becomes empty, so equals in getYogaDtls always has a non-null receiver.
        if (catId == null) {
            catId = "";
        }

        // The preview is looked up as imgName plus "_other.png" in the show_image folder of
        // internal storage. If the file is absent, the preview view is left unchanged.
        File preview = new File(getFilesDir() + "/show_image", imgName + "_other.png");
        if (preview.exists()) {
            imgVideoPreview.setImageBitmap(BitmapFactory.decodeFile(preview.getAbsolutePath()));
        }

        // Runs after all the view lookups above, because setData and the player listener write to
        // those views.
        getYogaDtls();

        imgBack.setOnClickListener(this);
        imgStartVideo.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgBackword.setOnClickListener(this);
        imgForword.setOnClickListener(this);
        imgOriatation.setOnClickListener(this);
        imgRepeat.setOnClickListener(this);
        imgDesc.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvExerciseTitle.setOnClickListener(this);
        tvReadMore.setOnClickListener(this);
        frmContainer.setOnClickListener(this);
    }

    /** Finds the downloaded session in the local table and shows it. */
    private void getYogaDtls() {
        // Scans the downloaded yoga rows and stops at the first one whose "yogaId" equals catId.
        // That row's "jData" supplies the details and its "rPath" supplies the video.
        ArrayList<HashMap<String, String>> downloadList = DatabaseHelper.getInstance(mContext).getDownloadData("yoga");
        for (HashMap<String, String> row : downloadList) {
            if (catId.equals(row.get("yogaId"))) {
                downloadURL = row.get("rPath");
                YogaDtlsResp yogaDtlsResp = new Gson().fromJson(row.get("jData"), YogaDtlsResp.class);
                if (yogaDtlsResp != null && yogaDtlsResp.getYogaDtlsInfo() != null) {
                    setData(yogaDtlsResp.getYogaDtlsInfo());
                }
                return;
            }
        }
        // Reached only when no row matches. The spinner is hidden here because no player will ever
        // report a state.
        progress_bar.setVisibility(View.GONE);
        Toast.makeText(mContext, "This session is not downloaded", Toast.LENGTH_SHORT).show();
    }

    private void setData(YogaDtlsInfo info) {
        // The player is prepared before the views are filled. With an empty path this call only
        // hides the spinner.
        initializePlayer();
        tvTitle.setText(info.getTitle());
        tvExerciseTitle.setText(info.getTitle());
        tvDuration.setText(info.getExerciseDuration());
        tvDifficulty.setText(info.getDifficultylevel());
        tvDesc.setText(info.getDescription());

        // A null tag or category list gives an empty tag list.
        ArrayList<String> tags = new ArrayList<>();
        if (info.getYogaDtlsTags() != null) {
            for (YogaDtlsTag tag : info.getYogaDtlsTags()) {
                tags.add(tag.getTitle());
            }
        }
        tagView.setTags(tags);
        ArrayList<String> categories = new ArrayList<>();
        if (info.getYogaDtlsCategories() != null) {
            for (YogaDtlsCategory category : info.getYogaDtlsCategories()) {
                categories.add(category.getTitle());
            }
        }
        tagCat.setTags(categories);

        // AdapterText replaces a null list with an empty one, so these two calls need no check.
        // The related list is attached only when it is present.
        rvEquipment.setAdapter(new AdapterText(info.getYogaDtlsRequiredEquipments(), R.layout.list_item_equipments));
        rvBenefits.setAdapter(new AdapterText(info.getYogaDtlsBenefits(), R.layout.list_item_benefits));
        if (info.getYogaDtlsRelatedYoga() != null) {
            rvMoreExe.setAdapter(new AdapterRelatedYoga(info.getYogaDtlsRelatedYoga()));
        }
    }

    private void initializePlayer() {
        // Without a stored path no player is built, so player stays null and onClick returns early
        // for every control except back.
        if (downloadURL == null || downloadURL.isEmpty()) {
            progress_bar.setVisibility(View.GONE);
            return;
        }
        player = ExoplayerUtil.buildPlayer(this);
        player.addListener(new PlayerEventListener());
        playerView.setPlayer(player);
        player.setMediaItem(ExoplayerUtil.buildMediaItem(this, downloadURL, "Title", true));
        // prepare starts loading, but playback waits until the start button sets playWhenReady to
        // true.
        player.prepare();
    }

    /** The saved preview's name: the last path segment of the download image URL, as the list names it. */
    private static String imageToken(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Drives the UI from the player state. Buffering shows the spinner. Ready enables the video
     * area, shows the overlay, sets the bar's range and starts the seek loop. Ended resets the
     * play icon and marks the video as completed for the next play.
     */
    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_BUFFERING:
                    progress_bar.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY:
                    progress_bar.setVisibility(View.GONE);
                    frmContainer.setEnabled(true);
                    frmOverLay.setVisibility(View.VISIBLE);
                    imgOverlay1.setVisibility(View.INVISIBLE);
                    seekBar.setMax((int) player.getDuration());
                    seekBar.postDelayed(onEverySecond, 1000);
                    playerView.setKeepScreenOn(true);
                    break;
                case Player.STATE_ENDED:
                    progress_bar.setVisibility(View.GONE);
                    playerView.setKeepScreenOn(false);
                    imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                    // Set here and cleared in onClick, so pressing play after the end restarts
                    // from 0 instead of staying at the end.
                    isVideoCompleted = true;
                    break;
                default:
                    // Covers STATE_IDLE, so the screen may sleep when the player is idle.
                    playerView.setKeepScreenOn(false);
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.e(TAG, "onPlayerError: " + error.getMessage());
            progress_bar.setVisibility(View.GONE);
            Toast.makeText(mContext, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // A half-second debounce applies to every control on this screen.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (player == null) {
            return;
        } else if (id == R.id.imgStartVideo) {
            frmContainer.setVisibility(View.VISIBLE);
            frmStartVideo.setVisibility(View.GONE);
            player.setPlayWhenReady(true);
            isVideoReady = true;
            seekBar.postDelayed(onEverySecond, 1000);
        } else if (id == R.id.frmContainer) {
            // Tapping the video toggles the control overlay.
            frmOverLay.setVisibility(frmOverLay.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        } else if (id == R.id.imgPlayPause) {
            // Pausing only clears playWhenReady, so the position is kept. Resuming after the end
            // first seeks back to 0 and then reposts the seek loop, which had stopped.
            if (player.isPlaying()) {
                imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
                player.setPlayWhenReady(false);
            } else {
                if (isVideoCompleted) {
                    isVideoCompleted = false;
                    player.seekTo(0);
                }
                player.setPlayWhenReady(true);
                imgPlayPause.setBackgroundResource(R.drawable.ic_pause);
                seekBar.postDelayed(onEverySecond, 1000);
            }
        } else if (id == R.id.imgBackword) {
            // Rewinding clamps at 0. For example, at 4 s it seeks to 0 instead of -6 s.
            player.seekTo(Math.max(0, player.getCurrentPosition() - 10000));
        } else if (id == R.id.imgForword) {
            player.seekTo(player.getCurrentPosition() + 10000);
        } else if (id == R.id.imgOriatation) {
            isPotrait = !isPotrait;
            // Toggles between fixed portrait and sensor landscape. When onConfigurationChanged
            // runs, it lays out the screen again and resets isPotrait from the real orientation.
            setRequestedOrientation(isPotrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (id == R.id.imgRepeat) {
            // Any mode other than repeat-one switches to repeat-one, and repeat-one switches to
            // off. It is therefore a two-state toggle whatever mode the player started in.
            if (player.getRepeatMode() != Player.REPEAT_MODE_ONE) {
                imgRepeat.setBackgroundResource(R.drawable.ic_repeat_on);
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                imgRepeat.setBackgroundResource(R.drawable.ic_repeat);
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        }
        // This is a separate if rather than a branch of the chain above. These ids match none of
        // those branches, so the block runs for any such click that passes the debounce and the
        // player check.
        if (id == R.id.tvReadMore || id == R.id.imgDesc || id == R.id.tvDesc || id == R.id.tvExerciseTitle) {
            // The description is collapsed to 2 lines or expanded without a limit, so any max
            // above 2 counts as expanded. The arrow rotates to match.
            if (tvDesc.getMaxLines() > 2) {
                tvDesc.setMaxLines(2);
                imgDesc.animate().rotation(0f).start();
                tvReadMore.setText(getString(R.string.read_more));
            } else {
                tvDesc.setMaxLines(Integer.MAX_VALUE);
                imgDesc.animate().rotation(180).start();
                tvReadMore.setText(getString(R.string.read_less));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar, the detail list and the bottom row and lets the video fill
        // the screen. Portrait brings them back.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (getSupportActionBar() != null) {
            if (landscape) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
        linLayData.setVisibility(landscape ? View.GONE : View.VISIBLE);
        tblBottam.setVisibility(landscape ? View.GONE : View.VISIBLE);
        constLayVideo.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                landscape ? ConstraintLayout.LayoutParams.MATCH_PARENT : ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // In portrait a height of 0, together with the 16:9 ratio set below, lets the width set
        // the video height. In landscape the height is match parent and the ratio string is "0:0".
        frmContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                landscape ? ConstraintLayout.LayoutParams.MATCH_PARENT : 0));
        // The ratio is applied through a ConstraintSet cloned from the current layout, after the
        // new layout params above are in place, so the clone starts from them.
        ConstraintSet set = new ConstraintSet();
        set.clone(constLayVideo);
        set.setDimensionRatio(R.id.frmContainer, landscape ? "0:0" : "16:9");
        set.applyTo(constLayVideo);
        // Keeps the flag in step with the real orientation, so after a sensor rotation to
        // landscape, back also returns to portrait first.
        isPotrait = !landscape;
        imgOriatation.setBackgroundResource(landscape ? R.drawable.ic_fullscreen_exit : R.drawable.ic_full_screen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Saves the position and pauses, so the video does not keep playing while the activity
            // is paused.
            currentSeekPos = player.getCurrentPosition();
            imgPlayPause.setBackgroundResource(R.mipmap.icon_play_circular);
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the saved position only after the user has started playback, and it does not
        // start playing. The loop posted here updates the bar once and then stops while the player
        // is paused.
        if (player != null && isVideoReady) {
            player.seekTo(currentSeekPos);
            seekBar.postDelayed(onEverySecond, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releasing frees the player's resources. Setting the field to null lets the seek
            // runnable and later clicks see that there is no player.
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait instead of leaving the screen.
        if (!isPotrait) {
            isPotrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /** Equipment and benefit rows: one text each. */
    private class AdapterText extends RecyclerView.Adapter<AdapterText.MyViewHolder> {
        private final List<String> dataList;
        private final int layoutId;

        AdapterText(List<String> dataList, int layoutId) {
            // A null list becomes empty, so the adapter shows no rows.
            this.dataList = dataList != null ? dataList : new ArrayList<String>();
            this.layoutId = layoutId;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tvTitle.setText(dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;

            MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            }
        }
    }

    /** Related sessions; a tap opens one only if it is downloaded too. */
    private class AdapterRelatedYoga extends RecyclerView.Adapter<AdapterRelatedYoga.MyViewHolder> {
        private final List<YogaDtlsRelatedYoga> dataList;

        AdapterRelatedYoga(List<YogaDtlsRelatedYoga> dataList) {
            // Expects a list that is not null. setData creates this adapter only when the info
            // contains one.
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_exercise_listing, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final YogaDtlsRelatedYoga item = dataList.get(position);
            // The "" prefix turns null values into the text "null" and numbers into strings.
            holder.tvTitle.setText("" + item.getTitle());
            holder.tvTags.setText("" + item.getTags());
            holder.tvDifficulty.setText("" + item.getDifficultyLevel());
            new GlideUtils().loadGlideImage(mContext, holder.imgExcercise, item.getImageUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reads the download table again and opens a related session only if a
                    // row with its id has the status "Completed". The new screen gets that id and
                    // the preview name derived from the stored image URL, the same two extras this
                    // screen reads.
                    String id = "" + item.getId();
                    for (HashMap<String, String> row : DatabaseHelper.getInstance(mContext).getDownloadData("yoga")) {
                        if (id.equals(row.get("yogaId")) && "Completed".equals(row.get("status"))) {
                            YogaDtlsResp resp = new Gson().fromJson(row.get("jData"), YogaDtlsResp.class);
                            Intent intent = new Intent(mContext, ActivityYogaDtlsOffline.class);
                            intent.putExtra("catId", id);
                            intent.putExtra("imgName", imageToken(resp.getYogaDtlsInfo().getDownload_image_url()));
                            startActivity(intent);
                            return;
                        }
                    }
                    Toast.makeText(mContext, "This session is not downloaded", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvTags, tvDifficulty;
            ImageView imgExcercise;

            MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvTags = (TextView) itemView.findViewById(R.id.tvTags);
                tvDifficulty = (TextView) itemView.findViewById(R.id.tvDifficulty);
                imgExcercise = (ImageView) itemView.findViewById(R.id.imgExcercise);
            }
        }
    }
}
