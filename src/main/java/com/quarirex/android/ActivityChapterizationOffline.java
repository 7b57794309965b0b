/*
 * Plays one downloaded program day offline next to its chapter list. onCreate reads the catId
 * extra. getChapterDtls then scans the stored "programs" downloads, parsing each row's JSON until
 * a ChapterInfo id matches. That row supplies the media path and the title; setChapters flattens
 * its chapters into cueList, and initializePlayer starts playback. From then on, a one-second
 * runnable maps the player position to a chapter index and highlights that row, and a tap on a row
 * seeks to its cue. The runnable, the adapter and currentIndex all read cueList, so setChapters
 * runs before the runnable is first posted.
 */
package com.quarirex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.chapterization.ChapterCueDetail;
import com.quarirex.android.models.chapterization.ChapterDetail;
import com.quarirex.android.models.chapterization.ChapterInfo;
import com.quarirex.android.models.chapterization.ChapterResp;
import com.quarirex.android.offlineDownloads.ExoplayerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays a downloaded program day offline with its chapter list, the offline counterpart of the
 * chaptered player. Started by FragmentDownloadPrograms with the extras "catId" (the day's
 * ChapterInfo id) and "imgName". The chapters come from the JSON stored with the download and the
 * video from ExoPlayer's download cache; a tap on a chapter seeks to its cue point (in seconds).
 */
public class ActivityChapterizationOffline extends BaseActivity {
    private static final String TAG = "ChapterizationOffline";

    private Context mContext;
    private TextView tvTitle, tvNoContent;
    private ImageView imgBack;
    private ProgressBar progress_bar;
    private RecyclerView rvChapterization;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private AdapterChapter adapterChapter;

    /**
     * Both start empty, not null, so the equals check in getChapterDtls and the emptiness check in
     * initializePlayer work before any row is found. downloadURL later takes the row's rPath,
     * which may be null.
     */
    private String catId = "", downloadURL = "";
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume. Zero means
     * nothing was saved, so onResume does not seek.
     */
    private long currentSeekPos = 0;
    /**
     * Every cue of the day in display order, flattened across all chapter groups. Adapter
     * positions and currentIndex results index straight into this list.
     */
    private final ArrayList<ChapterCueDetail> cueList = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so onEverySecond runs there and can touch
     * views and the player.
     */
    private final Handler handler = new Handler();

    /** Marks the chapter that is playing, once a second. */
    private final Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            // Once onDestroy nulls the player, or if no player was ever built, the runnable stops
            // rescheduling itself. Dividing the millisecond position by 1000 gives whole seconds
            // to compare with the cue seeks.
            if (player != null && adapterChapter != null) {
                adapterChapter.setCurrent(currentIndex(player.getCurrentPosition() / 1000));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterization_offline);
        mContext = this;

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvNoContent = (TextView) findViewById(R.id.tvNoContent);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        playerView = findViewById(R.id.exoPlayer);
        rvChapterization = (RecyclerView) findViewById(R.id.rvChapterization);
        rvChapterization.setLayoutManager(new LinearLayoutManager(mContext));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        catId = getIntent().getStringExtra("catId");
        if (catId == null) {
            catId = "";
        }
        getChapterDtls();
    }

    /** Finds the downloaded day in the local table by its ChapterInfo id and shows it. */
    private void getChapterDtls() {
        // Each row holds the stored JSON under jData, plus rPath, proName and proType. A row whose
        // JSON yields no ChapterInfo is skipped.
        ArrayList<HashMap<String, String>> downloadList = DatabaseHelper.getInstance(mContext).getDownloadData("programs");
        for (HashMap<String, String> row : downloadList) {
            ChapterResp chapterResp = new Gson().fromJson(row.get("jData"), ChapterResp.class);
            if (chapterResp == null || chapterResp.getChapterInfo() == null) {
                continue;
            }
            ChapterInfo chapterInfo = chapterResp.getChapterInfo();
            // Ids compare as strings through "" + id, so a catId of "12" matches getId() 12.
            if (!catId.equals("" + chapterInfo.getId())) {
                continue;
            }
            downloadURL = row.get("rPath");
            String proName = row.get("proName") != null ? row.get("proName") : "";
            // For MDP rows the title names the day: proName "Yoga" with day 3 gives "Yoga DAY 3".
            // Any other type shows the name alone.
            if ("MDP".equalsIgnoreCase(row.get("proType"))) {
                tvTitle.setText(proName + " DAY " + chapterInfo.getDay());
            } else {
                tvTitle.setText(proName);
            }
            // The title is set before initializePlayer because its text becomes the media item's
            // title. The adapter is built before the first tick is posted.
            setChapters(chapterInfo.getChapterDetails());
            initializePlayer();
            return;
        }
        // Reached only when no row matched. The spinner is hidden, the empty message is shown, and
        // no player is built.
        progress_bar.setVisibility(View.GONE);
        tvNoContent.setVisibility(View.VISIBLE);
    }

    private void setChapters(List<ChapterDetail> chapterDetails) {
        // Built in parallel with cueList. Index i holds the group title only for the first cue of
        // a group whose showHeader is 1, and null otherwise. A shown group with three cues adds
        // [title, null, null].
        ArrayList<String> groupTitles = new ArrayList<>();
        if (chapterDetails != null) {
            for (ChapterDetail detail : chapterDetails) {
                // A group without cues adds no rows, so its header is never shown.
                if (detail.getChapterCueDetails() == null) {
                    continue;
                }
                boolean first = true;
                for (ChapterCueDetail cue : detail.getChapterCueDetails()) {
                    cueList.add(cue);
                    groupTitles.add(first && detail.getShowHeader() != null && detail.getShowHeader() == 1
                            ? detail.getGroupTitle() : null);
                    first = false;
                }
            }
        }
        adapterChapter = new AdapterChapter(cueList, groupTitles);
        rvChapterization.setAdapter(adapterChapter);
    }

    /** Index of the last chapter whose cue point has been passed. */
    private int currentIndex(long seconds) {
        // Scans every cue and keeps the last index whose seek is at or below the given seconds.
        // With seeks 0, 60 and 120, a position of 75 s gives 1. A result of -1 highlights no row.
        int index = -1;
        for (int i = 0; i < cueList.size(); i++) {
            Integer seek = cueList.get(i).getCueSeek();
            if (seek != null && seek <= seconds) {
                index = i;
            }
        }
        return index;
    }

    private void initializePlayer() {
        // A matched row without an rPath ends here, with the empty message and no player.
        if (downloadURL == null || downloadURL.isEmpty()) {
            progress_bar.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
            return;
        }
        player = ExoplayerUtil.buildPlayer(this);
        player.addListener(new PlayerEventListener());
        playerView.setPlayer(player);
        // The title shown on screen is passed as the media item's title.
        player.setMediaItem(ExoplayerUtil.buildMediaItem(this, downloadURL, tvTitle.getText().toString(), true));
        player.prepare();
        player.setPlayWhenReady(true);
        // The first chapter highlight comes one second after playback is requested.
        handler.postDelayed(onEverySecond, 1000);
    }

    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlaybackStateChanged(int state) {
            // The spinner shows only while buffering. The screen stays on only in the ready or
            // buffering states, so idle or ended playback lets it sleep.
            progress_bar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            playerView.setKeepScreenOn(state == Player.STATE_READY || state == Player.STATE_BUFFERING);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The player is left as it is; the user only sees a generic toast.
            Log.e(TAG, "onPlayerError: " + error.getMessage());
            progress_bar.setVisibility(View.GONE);
            Toast.makeText(mContext, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Saves the position in milliseconds so onResume can seek back to it.
            currentSeekPos = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the position saved in onPause. A value of 0 means nothing was saved.
        if (player != null && currentSeekPos > 0) {
            player.seekTo(currentSeekPos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick here, and nulling player below, both keep onEverySecond from
        // running again.
        handler.removeCallbacks(onEverySecond);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private class AdapterChapter extends RecyclerView.Adapter<AdapterChapter.MyViewHolder> {
        private final List<ChapterCueDetail> dataList;
        private final List<String> groupTitles;
        /**
         * The highlighted row, or -1 for none. dataList and groupTitles are the equal-length lists
         * that setChapters builds.
         */
        private int current = -1;

        AdapterChapter(List<ChapterCueDetail> dataList, List<String> groupTitles) {
            this.dataList = dataList;
            this.groupTitles = groupTitles;
        }

        void setCurrent(int index) {
            // Rebinds all rows only when the index changes, so the per-second tick does no work
            // while the same chapter keeps playing.
            if (index != current) {
                current = index;
                notifyDataSetChanged();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chapter_offline, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final ChapterCueDetail cue = dataList.get(position);
            String groupTitle = groupTitles.get(position);
            // Only a group's first row carries a title, so only that row shows the header.
            holder.tvGroupTitle.setVisibility(groupTitle != null ? View.VISIBLE : View.GONE);
            holder.tvGroupTitle.setText(groupTitle);
            holder.tvTitle.setText(cue.getCpTitle());
            holder.tvTime.setText(cue.getCueDuration() != null ? cue.getCueDuration() : "");
            holder.linLayData.setBackgroundColor(position == current
                    ? ContextCompat.getColor(mContext, R.color.colorBulletLight)
                    : ContextCompat.getColor(mContext, R.color.white));
            holder.linLayData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null && cue.getCueSeek() != null) {
                        // Cue seeks are in seconds and seekTo takes milliseconds: a cue of 90
                        // seeks to 90000.
                        player.seekTo(1000L * cue.getCueSeek());
                        player.setPlayWhenReady(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvGroupTitle, tvTitle, tvTime;
            LinearLayout linLayData;

            MyViewHolder(View itemView) {
                super(itemView);
                tvGroupTitle = (TextView) itemView.findViewById(R.id.tvGroupTitle);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                linLayData = (LinearLayout) itemView.findViewById(R.id.linLayData);
            }
        }
    }
}
