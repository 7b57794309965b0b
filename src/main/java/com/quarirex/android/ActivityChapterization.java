/*
 * Fetch, playback and timing flow: onCreate reads the extras and, when online, getChapters loads
 * the day. showChapters flattens the chapter groups into the parallel lists cueList and
 * groupTitles, sets up the adapter and buttons, builds the CDN headers and starts the player only
 * when a video URL exists. A Handler tick every second maps the playback position to a chapter
 * index, which drives both the highlight and the rest trigger; a tap in the list sets that index
 * itself, so no rest fires. The resting and completing flags keep the rest screen and the
 * completion call from starting twice, and onDestroy stops the tick, cancels the fetch and
 * releases the player.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quarirex.android.models.chapterization.ChapterCueDetail;
import com.quarirex.android.models.chapterization.ChapterDetail;
import com.quarirex.android.models.chapterization.ChapterInfo;
import com.quarirex.android.models.chapterization.ChapterResp;
import com.quarirex.android.models.chapterization.MarkAsCompletedResp;
import com.quarirex.android.offlineDownloads.ExoplayerUtil;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The chaptered workout of a program day. The day's video plays with the CDN token headers and
 * its chapters (cue points, in seconds) are listed below it: the one playing is highlighted and a
 * tap seeks to another. After a chapter that has a rest, the rest countdown (ActivityRest) runs
 * before the next. At the end, or on "Mark as complete", the day is marked complete and the
 * success screen opens, which hands its result (1 MDP, 2 SDP) to this screen's caller.
 * Extras: catId (program), proId (the day), proType ("mdp"/"sdp"), title, proName, isCompleted.
 */
public class ActivityChapterization extends BaseActivity implements View.OnClickListener, ChapterizationAdapterListener {

    private static final String TAG = "ActivityChapterization";
    /**
     * Request code that onActivityResult matches to end the rest and resume playback.
     */
    public static final int REQ_REST = 21;

    private Context mContext;
    private Retrofit retrofit;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvTitle, tvNoContent, tvMarkAsComplete, tvAiWorkout;
    private ProgressBar progress_bar;
    private PlayerView playerView;
    private RecyclerView rvChapters;
    private SimpleExoPlayer player;
    private AdapterChapter adapterChapter;

    /**
     * Filled through extra(), so each is "" rather than null and equals or isEmpty can be called
     * directly.
     */
    private String catId = "", proId = "", proType = "", title = "", proName = "", isCompleted = "";
    /**
     * The id is "" when the day has none; the AI button stays hidden then, since onClick parses it
     * as an int.
     */
    private String videoUrl = "", jalvonexId = "";
    /**
     * Rebuilt in showChapters and handed to ExoplayerUtil before the player is built.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    /**
     * Parallel lists: entry i of groupTitles belongs to cue i of cueList, and both must always
     * change together.
     */
    private final ArrayList<ChapterCueDetail> cueList = new ArrayList<>();
    /**
     * Non-null only at the first cue of a group that has a shown title; null elsewhere.
     */
    private final ArrayList<String> groupTitles = new ArrayList<>();
    /**
     * Chapter index seen by the last tick or tap; -1 before any cue point is reached.
     */
    private int lastIndex = -1;
    /**
     * Playback position in milliseconds saved on pause and restored on resume.
     */
    private long currentSeekPos = 0;
    /**
     * resting is true while the rest screen is open; completing is true while the completion call
     * is in flight.
     */
    private boolean resting = false, completing = false;
    private long mLastClickTime = 0;
    private final Handler handler = new Handler();
    /**
     * Kept so onDestroy can cancel a fetch still running.
     */
    private Call<ChapterResp> chapterCall;

    /** Once a second: highlights the chapter playing and starts the rest after a chapter with one. */
    private final Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            // After onDestroy releases the player this returns without reposting, so the tick
            // ends.
            if (player == null)
                return;
            // Milliseconds are truncated to whole seconds to match the cue points; 31,900 ms
            // counts as 31 s.
            int index = currentIndex(player.getCurrentPosition() / 1000);
            if (index != lastIndex) {
                int previous = lastIndex;
                lastIndex = index;
                adapterChapter.setCurrent(index);
                // A rest starts only when playing moves forward by exactly one chapter. With cues
                // at 0, 30 and 75 s, a tick at 31 s moves the index from 0 to 1 and rests after
                // cue 0; scrubbing from 10 s to 80 s jumps 0 to 2 and rests after nothing.
                if (previous >= 0 && index == previous + 1 && player.isPlaying())
                    restAfter(cueList.get(previous));
            }
            // Reposts itself, so this one runnable keeps ticking until removed in onDestroy.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterization);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNoContent = findViewById(R.id.tvNoContent);
        tvMarkAsComplete = findViewById(R.id.tvMarkAsComplete);
        tvAiWorkout = findViewById(R.id.tvAiWorkout);
        progress_bar = findViewById(R.id.progress_bar);
        playerView = findViewById(R.id.exoPlayer);
        rvChapters = findViewById(R.id.rvChapters);
        rvChapters.setLayoutManager(new LinearLayoutManager(mContext));

        Intent intent = getIntent();
        catId = extra(intent, "catId");
        proId = extra(intent, "proId");
        proType = extra(intent, "proType");
        title = extra(intent, "title");
        // A missing title falls back to the catTitle extra, and the toolbar falls back further to
        // proName.
        if (title.isEmpty())
            title = extra(intent, "catTitle");
        proName = extra(intent, "proName");
        isCompleted = extra(intent, "isCompleted");
        tvTitle.setText(title.isEmpty() ? proName : title);

        imgBack.setOnClickListener(this);
        tvMarkAsComplete.setOnClickListener(this);
        tvAiWorkout.setOnClickListener(this);

        // Offline nothing is fetched and the screen stays empty, with no retry.
        if (isOnline(mContext))
            getChapters();
        else
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns "" for a missing extra.
     */
    private static String extra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    /**
     * Case is ignored; any other proType, empty included, is treated as MDP by setMarkAsComplete
     * and the success screen.
     */
    private boolean isSdp() {
        return proType.equalsIgnoreCase("sdp");
    }

    private void getChapters() {
        progress_bar.setVisibility(View.VISIBLE);
        RestCallInterface methods = retrofit.create(RestCallInterface.class);
        Call<ChapterResp> call = methods.getChapetrizationDtls(proId, proType, "a");
        chapterCall = call;
        call.enqueue(new Callback<ChapterResp>() {
            @Override
            public void onResponse(Call<ChapterResp> call, Response<ChapterResp> response) {
                progress_bar.setVisibility(View.GONE);
                // A 2xx with a null body shows nothing; only a body with a failed status shows its
                // message.
                if (response.isSuccessful()) {
                    ChapterResp resp = response.body();
                    if (resp != null && Boolean.TRUE.equals(resp.getStatus()) && resp.getChapterInfo() != null) {
                        showChapters(resp.getChapterInfo());
                    } else if (resp != null) {
                        Toast.makeText(mContext, "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    logoutUser();
                } else {
                    try {
                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(TAG, "" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ChapterResp> call, Throwable t) {
                // A call cancelled by onDestroy returns before touching views or showing a toast.
                if (call.isCanceled())
                    return;
                progress_bar.setVisibility(View.GONE);
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showChapters(ChapterInfo info) {
        // Both lists are cleared together so their indexes stay aligned.
        cueList.clear();
        groupTitles.clear();
        List<ChapterDetail> details = info.getChapterDetails();
        if (details != null) {
            for (ChapterDetail detail : details) {
                // A group without cues is skipped entirely, title included.
                if (detail.getChapterCueDetails() == null)
                    continue;
                boolean first = true;
                for (ChapterCueDetail cue : detail.getChapterCueDetails()) {
                    cueList.add(cue);
                    String group = detail.getGroupTitle();
                    // The title goes on the group's first cue only, and is hidden when null or
                    // "other" in any case; a "Warm up" group of three cues adds "Warm up", null,
                    // null.
                    groupTitles.add(first && group != null && !group.equalsIgnoreCase("other") ? group : null);
                    first = false;
                }
            }
        }
        // The adapter must exist before the player starts, because the tick calls its setCurrent.
        adapterChapter = new AdapterChapter();
        rvChapters.setAdapter(adapterChapter);

        // Hidden for days already completed ("1").
        if (!isCompleted.equals("1"))
            tvMarkAsComplete.setVisibility(View.VISIBLE);

        jalvonexId = info.getElitefitid() == null ? "" : info.getElitefitid();
        // Shown only when AI is "yes" in any case and there is an id.
        if ("yes".equalsIgnoreCase(info.getAienabled()) && !jalvonexId.isEmpty())
            tvAiWorkout.setVisibility(View.VISIBLE);

        // The Android CDN URL is preferred; the Chromecast URL is the fallback.
        videoUrl = info.getAndroidCdnUrl();
        if (videoUrl == null || videoUrl.isEmpty())
            videoUrl = info.getChromecastUrl();
        headers.clear();
        // The user agent is always sent; the three token headers only when the CDN object is
        // present, and a null token goes out as the text "null".
        headers.put("User-Agent", "com.quarirex.android");
        if (info.getJioCdnObject() != null) {
            headers.put("jct", "" + info.getJioCdnObject().getJct());
            headers.put("pxe", "" + info.getJioCdnObject().getPxe());
            headers.put("st", "" + info.getJioCdnObject().getSt());
        }
        if (videoUrl == null || videoUrl.isEmpty()) {
            // Nothing to play, e.g. a premium day without access.
            tvNoContent.setVisibility(View.VISIBLE);
            // With no video, the day cannot be marked complete from here either.
            tvMarkAsComplete.setVisibility(View.GONE);
            return;
        }
        initializePlayer();
    }

    private void initializePlayer() {
        // Headers go to ExoplayerUtil first, before the player and media item are built from it.
        ExoplayerUtil.setHeader(headers);
        player = ExoplayerUtil.buildPlayer(this);
        player.addListener(new PlayerEventListener());
        playerView.setPlayer(player);
        player.setMediaItem(ExoplayerUtil.buildMediaItem(this, videoUrl, tvTitle.getText().toString(), false));
        player.prepare();
        player.setPlayWhenReady(true);
        // First tick one second after start; each tick then schedules the next.
        handler.postDelayed(onEverySecond, 1000);
    }

    /** Index of the last chapter whose cue point has been passed. */
    private int currentIndex(long seconds) {
        // Returns the highest list index whose cue point has passed, so with cue points in
        // ascending order it is the chapter playing. With cues at 0, 30 and 75 s, 40 s gives 1 and
        // 80 s gives 2; cues with no cue point are skipped.
        int index = -1;
        for (int i = 0; i < cueList.size(); i++) {
            Integer seek = cueList.get(i).getCueSeek();
            if (seek != null && seek <= seconds)
                index = i;
        }
        return index;
    }

    /** Pauses for the rest countdown when the chapter that just ended has a rest. */
    private void restAfter(ChapterCueDetail cue) {
        // Nothing happens if a rest is already running or the chapter's rest is missing, zero or
        // negative.
        if (resting || cue.getRest() == null || cue.getRest() <= 0)
            return;
        resting = true;
        // Paused before the rest screen opens; onActivityResult resumes it.
        if (player != null)
            player.setPlayWhenReady(false);
        startActivityForResult(new Intent(mContext, ActivityRest.class), REQ_REST);
    }

    private void seekToChapter(int position) {
        Integer seek = cueList.get(position).getCueSeek();
        if (player == null || seek == null)
            return;
        // lastIndex is set before seeking, so the next tick sees the same index and never treats
        // the jump as a finished chapter.
        lastIndex = position;
        adapterChapter.setCurrent(position);
        // Cue points are in seconds; the player needs milliseconds, so 30 becomes 30,000.
        player.seekTo(seek * 1000L);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onEventListener() {
        if (adapterChapter != null)
            adapterChapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Taps within one second of the last accepted one are ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvMarkAsComplete:
                if (isOnline(mContext))
                    setMarkAsComplete();
                else
                    Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvAiWorkout:
                // as the yoga screen: the AI intro's terms first, then the rotate-phone step of the tracked player
                boolean accepted = getSharedPreferences(Constants.AI_SHARED_PREF, MODE_PRIVATE).getBoolean("TC", false);
                Intent intent = new Intent(mContext, accepted ? LandscapeOrientationActivity.class : AiIntroWithTCActivity.class);
                // The id goes out twice, parsed to an int under JALVONEX_ID and as the raw string
                // under "efvdoid".
                intent.putExtra(Constants.JALVONEX_ID, Integer.parseInt(jalvonexId));
                intent.putExtra(Constants.AI_ENABLED, "yes");
                intent.putExtra("catId", catId);
                intent.putExtra("catTitle", title);
                intent.putExtra(Constants.WORKOUT_TYPE, "program");
                intent.putExtra("proId", proId);
                intent.putExtra("proType", proType);
                intent.putExtra("efvdoid", jalvonexId);
                startActivity(intent);
                break;
        }
    }

    /** As the day screens do: on success the success screen takes over this screen's result. */
    private void setMarkAsComplete() {
        // Both the button and the end of playback can call this; the flag blocks a second call
        // until a callback clears it.
        if (completing)
            return;
        completing = true;
        showProgress(mContext);
        RestCallInterface methods = retrofit.create(RestCallInterface.class);
        // catId is always first; an SDP day sends proId as the third argument and an MDP day as
        // the second, with the other left null.
        Call<MarkAsCompletedResp> call = isSdp()
                ? methods.getMarkAsComplete(catId, null, proId)
                : methods.getMarkAsComplete(catId, proId, null);
        call.enqueue(new Callback<MarkAsCompletedResp>() {
            @Override
            public void onResponse(Call<MarkAsCompletedResp> call, Response<MarkAsCompletedResp> response) {
                hideProgress();
                completing = false;
                if (response.isSuccessful()) {
                    MarkAsCompletedResp resp = response.body();
                    if (resp != null && Boolean.TRUE.equals(resp.getStatus()) && resp.getMarkAsCompletedInfo() != null) {
                        Toast.makeText(mContext, "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, ActivitySuccess.class);
                        intent.putExtra("catId", catId);
                        intent.putExtra("proId", proId);
                        intent.putExtra("proType", isSdp() ? "SDP" : "MDP");
                        // The success screen's result goes straight to this screen's caller, which
                        // works because this activity finishes right after.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(intent);
                        finish();
                    } else if (resp != null) {
                        Toast.makeText(mContext, "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401) {
                    logoutUser();
                } else {
                    try {
                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(TAG, "" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MarkAsCompletedResp> call, Throwable t) {
                hideProgress();
                completing = false;
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlaybackStateChanged(int state) {
            // The progress bar shows only while buffering; the screen is kept on in READY or
            // BUFFERING and released in IDLE or ENDED.
            progress_bar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            playerView.setKeepScreenOn(state == Player.STATE_READY || state == Player.STATE_BUFFERING);
            // At the end an already completed day simply closes; otherwise it is marked complete
            // when online, and offline nothing happens.
            if (state == Player.STATE_ENDED) {
                if (isCompleted.equals("1"))
                    finish();
                else if (isOnline(mContext))
                    setMarkAsComplete();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code ends the rest, including a back press on the rest screen, and playback
        // resumes.
        if (requestCode == REQ_REST) {
            resting = false;
            if (player != null)
                player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // The position is saved before pausing so onResume can seek back to it.
            currentSeekPos = player.getCurrentPosition();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the position is restored; playback stays paused from onPause until the user resumes
        // it.
        if (player != null && currentSeekPos > 0)
            player.seekTo(currentSeekPos);
    }

    @Override
    protected void onDestroy() {
        // The tick is removed first so none runs while the player is being released.
        handler.removeCallbacks(onEverySecond);
        if (chapterCall != null)
            chapterCall.cancel();
        if (player != null) {
            player.release();
            // Nulled so any later tick or callback sees no player.
            player = null;
        }
        super.onDestroy();
    }

    private class AdapterChapter extends RecyclerView.Adapter<AdapterChapter.MyViewHolder> {
        /**
         * Index of the highlighted row; -1 highlights none.
         */
        private int current = -1;

        /**
         * Rebinds only when the index changes, so ticks within the same chapter cost nothing.
         */
        void setCurrent(int index) {
            if (index != current) {
                current = index;
                notifyDataSetChanged();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            ChapterCueDetail cue = cueList.get(position);
            String group = groupTitles.get(position);
            holder.tvGroupTitle.setVisibility(group == null ? View.GONE : View.VISIBLE);
            holder.tvGroupTitle.setText(group == null ? "" : group);
            holder.tvTitle.setText(cue.getCpTitle());
            holder.tvTime.setText(cue.getCueDuration() == null ? "" : cue.getCueDuration());
            // Concatenating a null gives "null", so the line is blank when either value is
            // missing; sets 3 and reps 12 show "3 x 12".
            String sets = "" + cue.getSets(), reps = "" + cue.getRepetitions();
            holder.tvReps.setText(sets.equals("null") || reps.equals("null") || sets.isEmpty() || reps.isEmpty() ? "" : sets + " x " + reps);
            // The image is cleared when there is none, so a recycled row does not keep the
            // previous chapter's picture.
            if (cue.getCpImage() != null && !cue.getCpImage().isEmpty())
                new GlideUtils().loadGlideImage(mContext, holder.imgBanner, cue.getCpImage());
            else
                holder.imgBanner.setImageDrawable(null);

            boolean workout = "Workout".equalsIgnoreCase(cue.getCpType());
            // The how-to row needs a workout cue (type compared ignoring case) and a how-to flag
            // of exactly "Yes".
            boolean howTo = cue.getChapterHowTo() != null && "Yes".equals(cue.getChapterHowTo().getHowto());
            holder.linLayHowTo.setVisibility(workout && howTo ? View.VISIBLE : View.GONE);
            // The time is set whenever the flag is "Yes", even if the row stays hidden for a
            // non-workout cue.
            if (howTo)
                holder.tvInstTime.setText(cue.getChapterHowTo().getCueDuration());
            holder.tblWorkOut.setVisibility(workout ? View.VISIBLE : View.GONE);
            holder.tvWorkoutTime.setText(cue.getCueDuration() == null ? "" : cue.getCueDuration());
            boolean rest = cue.getRest() != null && cue.getRest() > 0;
            holder.tblRest.setVisibility(rest ? View.VISIBLE : View.GONE);
            // Rest seconds as mm:ss, so 75 becomes "01:15"; Locale.US keeps the digits ASCII.
            holder.tvRestTime.setText(rest ? String.format(Locale.US, "%02d:%02d", cue.getRest() / 60, cue.getRest() % 60) : "");

            // The background is set on every bind, not only the highlighted one, because rows are
            // recycled.
            holder.linLayItems.setBackgroundColor(getResources().getColor(position == current
                    ? R.color.colorBulletLight : android.R.color.transparent));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects the row's current place in
                    // the list rather than the one it was bound with.
                    seekToChapter(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return cueList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linLayItems, linLayHowTo;
            CardView cardView;
            ImageView imgBanner;
            TextView tvGroupTitle, tvTitle, tvTime, tvReps, tvInstTime, tvWorkoutTime, tvRestTime;
            TableRow tblWorkOut, tblRest;

            MyViewHolder(View view) {
                super(view);
                linLayItems = view.findViewById(R.id.linLayItems);
                linLayHowTo = view.findViewById(R.id.linLayHowTo);
                cardView = view.findViewById(R.id.cardView);
                imgBanner = view.findViewById(R.id.imgBanner);
                tvGroupTitle = view.findViewById(R.id.tvGroupTitle);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvTime = view.findViewById(R.id.tvTime);
                tvReps = view.findViewById(R.id.tvReps);
                tvInstTime = view.findViewById(R.id.tvInstTime);
                tvWorkoutTime = view.findViewById(R.id.tvWorkoutTime);
                tvRestTime = view.findViewById(R.id.tvRestTime);
                tblWorkOut = view.findViewById(R.id.tblWorkOut);
                tblRest = view.findViewById(R.id.tblRest);
            }
        }
    }
}
