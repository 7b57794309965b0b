/*
 * Shows the yoga items saved for offline use as a list, reading rows of type "yoga" from
 * DatabaseHelper and parsing each row's "jData" JSON with Gson into a YogaDtlsInfo for display.
 * When the view is built, rows whose "eDate" has passed are reset to pending, flagged expired,
 * given a new end date seven days ahead, and their OfflineUtils download is removed. While the
 * fragment is resumed, a local broadcast receiver on "DownloadProgress" redraws the list on chosen
 * progress steps and rebuilds it on completion. The inner adapter shares deleteIds, progress,
 * downloadVideoId, db and offlineUtils with the fragment, and the options item plus the cancel and
 * delete rows drive a select, select-all, cancel and delete cycle over those rows.
 */
package com.quarirex.android.fragments;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quarirex.android.ActivityYogaDtlsOffline;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.yogaDtls.YogaDtlsInfo;
import com.quarirex.android.models.yogaDtls.YogaDtlsResp;
import com.quarirex.android.offlineDownloads.OfflineUtils;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;

public class FragmentDownloadYoga extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreateView and then used by the expiry cleanup, the delete button and the
     * adapter's click handlers, so it must exist before any of them run.
     */
    OfflineUtils offlineUtils;
    /**
     * Last progress value that caused a redraw; -1 means none yet, so the first qualifying value
     * always differs from it.
     */
    int oldValue = -1;
    private TableRow tblCancel, tblDelete;
    private TextView tvNoContent;
    private RecyclerView rvYoga;
    private DatabaseHelper db;
    private int progress;
    /**
     * deleteIds holds the row maps chosen for deletion and is replaced by an empty list each time
     * a new AdapterYogaDownload is built; downloadList holds the database rows in display order.
     */
    private ArrayList<HashMap<String, String>> deleteIds, downloadList, downloadListTemp;
    private AdapterYogaDownload adapterYogaDownload;
    private TableRow tblButtons;
    /**
     * Holds the menu item last passed to onOptionsItemSelected; onClick later changes its title
     * and visibility.
     */
    private MenuItem items;
    /**
     * downloadVideoId is the id of the item whose progress was last broadcast; onBindViewHolder
     * compares it with each row's "yogaId" to decide which row shows the progress bar.
     */
    private String status1, downloadVideoId;
    private int videoId;
    /**
     * Time of the last accepted click on the cancel or delete row, used to drop any click that
     * comes within 1000 ms of it.
     */
    private long mLastClickTime = 0;
    /**
     * Progress values, kept as strings, that have already caused a redraw; cleared in
     * onDownloadCompleteCall, so each value redraws at most once per download.
     */
    private HashSet<String> downloadPer = new HashSet<>();
    /**
     * Set to true when onCreateView finds no rows.
     */
    private boolean hideMenu = false;
    /**
     * Registered in onResume and unregistered in onPause; "Complete" rebuilds the whole list,
     * while "running" with strType "yoga" stores the progress and item id and may redraw, and any
     * other type returns early.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status1 = intent.getStringExtra("status");

            if (status1.equals("Complete")) {
                onDownloadCompleteCall();
            } else if (status1.equals("running")) {
                // The progress extra arrives as a string; a non-numeric value makes parseInt throw
                // NumberFormatException here.
                progress = Integer.parseInt(intent.getStringExtra("progress"));
                downloadVideoId = intent.getStringExtra("videoId");
                String type = intent.getStringExtra("strType");
                if (type.equalsIgnoreCase("yoga"))
                    LogUtils.LOGD("Downloader", "Fragment Download" + progress);
                else
                    return;

                // Refresh only on selected progress steps, once per value
                if (progress == 1 || progress == 0 || progress % 3 == 0) {
                    if (downloadPer.add("" + progress))
                        if (oldValue != progress) {
                            oldValue = progress;
                            adapterYogaDownload.notifyDataSetChanged();
                        }
                }
            }
        }
    };
    private String subscriptionStatus = "";

    /**
     * Clears downloadPer so the next download's steps redraw again, then rereads the rows and
     * swaps in a new adapter, which also empties deleteIds; called from the receiver and from the
     * adapter's cancelDownload.
     */
    private void onDownloadCompleteCall() {
        downloadPer.clear();

        try {
            // A null result from the database skips the rebuild and leaves the current adapter in
            // place.
            if (db.getDownloadData("yoga") != null) {
                downloadList = db.getDownloadData("yoga");

                ArrayList<YogaDtlsInfo> dataList = new ArrayList<>();
                String jData;
                Gson gson = new Gson();
                for (int i = 0; i < downloadList.size(); i++) {
                    jData = downloadList.get(i).get("jData");
                    // Index i of dataList comes from index i of downloadList, and the adapter
                    // depends on the two lists being aligned this way.
                    dataList.add(gson.fromJson(jData, YogaDtlsResp.class).getYogaDtlsInfo());
                }
                adapterYogaDownload = new AdapterYogaDownload(dataList, downloadList);
                rvYoga.setAdapter(adapterYogaDownload);
                adapterYogaDownload.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private FragmentDownloadYoga.OnFragmentInteractionListener mListener;

    public FragmentDownloadYoga() {
    }

    /**
     * Puts the two strings into the argument Bundle, which onCreate reads back; the framework
     * keeps that Bundle when it recreates the fragment.
     */
    public static FragmentDownloadYoga newInstance(String param1, String param2) {
        FragmentDownloadYoga fragment = new FragmentDownloadYoga();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress updates are received only between onResume and onPause.
        LocalBroadcastManager.getInstance(getHostActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("DownloadProgress"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_yoga, container, false);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        rvYoga = (RecyclerView) view.findViewById(R.id.rvYoga);
        rvYoga.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        rvYoga.setLayoutManager(layoutManager);

        offlineUtils = new OfflineUtils(getHostActivity());

        tvNoContent = (TextView) view.findViewById(R.id.tvNoContent);
        tblCancel = (TableRow) view.findViewById(R.id.tblCancel);
        tblDelete = (TableRow) view.findViewById(R.id.tblDelete);
        tblButtons = (TableRow) view.findViewById(R.id.tblButtons);

        // db may already have been set by an earlier view or by the adapter constructor, so it is
        // fetched only when still null.
        if (db == null)
            db = DatabaseHelper.getInstance(getHostActivity());

        // Read once per view; the adapter refuses to open Premium rows while this value is
        // "Expired".
        subscriptionStatus = db.getSubscriptionStatus();

        downloadList = new ArrayList<>();
        downloadList = db.getDownloadData("yoga");

        //Expiry Date Validation About Downloads
        String endDate, yogaId, jData;
        // Each row is handled inside its own try, so a row with bad data is printed and the loop
        // moves on to the next one.
        for (int i = 0; i < downloadList.size(); i++) {
            try {
                endDate = downloadList.get(i).get("eDate");
                // checkIsExpired returns false for a string it cannot parse, including an empty
                // one, so only a parsable end date earlier than now enters this branch.
                if (checkIsExpired(endDate) && !endDate.equals("")) {
                    yogaId = downloadList.get(i).get("yogaId");
                    LogUtils.LOGD("DownloadExpiry", "Expired: " +
                            yogaId);

                    // The row goes back to "pending" and is marked expired, so the adapter shows
                    // it with the pending frame and it can be downloaded again.
                    db.updateProgramStatus("", yogaId, "pending", "yoga");
                    db.updateExpieryStatus("", yogaId, "yes", "yoga");

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    Calendar c = GregorianCalendar.getInstance();
                    c.setTime(new Date());
                    // The new end date is the current time plus seven calendar days at the same
                    // clock time, written in the same dd-MM-yyyy HH:mm pattern that checkIsExpired
                    // parses.
                    c.add(Calendar.DATE, 7);
                    String date = sdf.format(c.getTime());
                    db.updateExpiryDate("", yogaId, date, "yoga");

                    jData = downloadList.get(i).get("jData");
                    YogaDtlsResp yogaDtlsResp = new Gson().fromJson(jData, YogaDtlsResp.class);

                    // removeDownload takes no arguments and acts on the item last set here, so the
                    // title and "rPath" must be set right before it.
                    offlineUtils.setDownloadTrackerAndMediaItem(yogaDtlsResp.getYogaDtlsInfo().getTitle(),
                            downloadList.get(i).get("rPath"));
                    offlineUtils.removeDownload();
                } else {
                    LogUtils.LOGD("DownloadExpiry", "Exp Date: " + endDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Read again so that the list reflects the status and date changes made above.
        downloadList = db.getDownloadData("yoga");

        ArrayList<YogaDtlsInfo> dataList = new ArrayList<>();
        Gson gson = new Gson();

        for (int i = 0; i < downloadList.size(); i++) {
            jData = downloadList.get(i).get("jData");
            dataList.add(gson.fromJson(jData, YogaDtlsResp.class).getYogaDtlsInfo());
        }
        // An empty list shows tvNoContent in place of the list and sets hideMenu.
        if (downloadList.size() > 0) {
            rvYoga.setVisibility(View.VISIBLE);
            tvNoContent.setVisibility(View.GONE);
            hideMenu = false;
        } else {
            rvYoga.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
            hideMenu = true;
        }
        // Building the adapter also resets deleteIds, so no row starts out selected.
        adapterYogaDownload = new AdapterYogaDownload(dataList, downloadList);

        rvYoga.setAdapter(adapterYogaDownload);
        // Both button rows go to this fragment's onClick, which tells them apart by view id.
        tblCancel.setOnClickListener(this);
        tblDelete.setOnClickListener(this);

        return view;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_home, menu);
        boolean hideMenuItems = hideMenu;

        MenuItem mnuSelectAll = menu.findItem(R.id.selectAll);

        // The select item is shown only when there is at least one row to select.
        if (downloadList.size() > 0)
            mnuSelectAll.setVisible(true);
        else
            mnuSelectAll.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Kept so that onClick can reset the title and visibility after a delete or cancel.
        items = item;

        switch (item.getItemId()) {

            case R.id.selectAll:

                if (downloadList.size() != 0) {
                    // The item's title serves as the mode marker: "Select" shows the button rows,
                    // changes the title to "Select All" and puts the adapter into select mode,
                    // while "Select All" then checks every row.
                    String title = items.getTitle().toString();

                    if (title.equals("Select")) {

                        tblButtons.setVisibility(View.VISIBLE);

                        items.setTitle("Select All");
                        adapterYogaDownload.setNotifyData("Select");
                    } else if (title.equals("Select All")) {
                        adapterYogaDownload.setNotifyData("Select All");
                    }
                } else {
                    Toast.makeText(getHostActivity(), "No downloads available...", Toast.LENGTH_SHORT).show();
                }
                // Returns true only for the select item; any other item returns false so that
                // other handlers can process it.
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime counts time since boot and is not affected by wall clock changes, so the
        // 1000 ms window holds even if the user changes the clock.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.tblDelete:

                if (db == null)
                    db = DatabaseHelper.getInstance(getHostActivity());

                String jData;
                YogaDtlsResp yogaDtlsResp;
                Gson gson = new Gson();
                // For each chosen row, jData is parsed before the database delete, so a row whose
                // JSON fails to parse is neither removed from the database nor from OfflineUtils.
                for (int i = 0; i < deleteIds.size(); i++) {
                    try {
                        jData = deleteIds.get(i).get("jData");
                        yogaDtlsResp = gson.fromJson(jData, YogaDtlsResp.class);
                        db.deleteDownloadedPrograms("", deleteIds.get(i).get("yogaId"), "yoga");

                        offlineUtils.setDownloadTrackerAndMediaItem(yogaDtlsResp.getYogaDtlsInfo().getTitle(),
                                deleteIds.get(i).get("rPath"));
                        offlineUtils.removeDownload();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The list is rebuilt from the database after the deletes; the new adapter empties
                // deleteIds, and the title goes back to "Select" so the next tap starts a new
                // selection.
                downloadList = new ArrayList<>();
                downloadList = db.getDownloadData("yoga");

                if (downloadList.size() > 0) {
                    ArrayList<YogaDtlsInfo> dataList = new ArrayList<>();

                    for (int i = 0; i < downloadList.size(); i++) {
                        jData = downloadList.get(i).get("jData");
                        dataList.add(gson.fromJson(jData, YogaDtlsResp.class).getYogaDtlsInfo());
                    }
                    adapterYogaDownload = new AdapterYogaDownload(dataList, downloadList);

                    rvYoga.setAdapter(adapterYogaDownload);
                    tblButtons.setVisibility(View.GONE);
                    items.setTitle("Select");
                    items.setVisible(true);
                } else {
                    // With no rows left, the select item is hidden and other listeners are told
                    // through the "Downloads_changed" broadcast.
                    items.setVisible(false);
                    onListChanged(true);
                }
                break;

            case R.id.tblCancel:
                // Puts the title back to "Select", and the adapter empties deleteIds and hides
                // every checkbox.
                items.setTitle("Select");
                adapterYogaDownload.setNotifyData("Cancel");
                tblButtons.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(mMessageReceiver);

        // Detaches the adapter before the database is closed.
        rvYoga.setAdapter(null);
        if (db != null)
            db.close();
        super.onDestroy();
    }

    /**
     * Sends a local "Downloads_changed" broadcast with a boolean "listChanged" extra; within this
     * class it is called only with true.
     */
    private void onListChanged(boolean mValue) {

        Intent intent = new Intent("Downloads_changed");
        intent.putExtra("listChanged", mValue);
        LocalBroadcastManager.getInstance(getHostActivity()).sendBroadcast(intent);
    }

    /**
     * Returns true only when endDate parses as dd-MM-yyyy HH:mm and the current time is strictly
     * after it; a ParseException is printed and gives false, so a date that cannot be parsed never
     * counts as expired.
     */
    private boolean checkIsExpired(String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date oldDate;
        try {
            oldDate = sdf.parse(endDate);
            Date currentDate = new Date();
            if (currentDate.after(oldDate))
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps its own references to two aligned lists, the raw rows and their parsed info, and
     * tracks the selection mode in strMsg: "Select", "Select All", "Cancel", or empty for normal
     * display.
     */
    private class AdapterYogaDownload extends RecyclerView.Adapter<AdapterYogaDownload.MyViewHolder> {

        int lastPosition = -1;
        private ArrayList<HashMap<String, String>> downloadList;
        private ArrayList<YogaDtlsInfo> dataList;
        private String strMsg = "";
        private long mLastClickTime = 0;
        /**
         * Set from the image view's measured size on its first pre-draw; each new holder
         * overwrites them.
         */
        private int width, height;

        /**
         * Replaces the fragment's deleteIds, so building a new adapter always drops any earlier
         * selection.
         */
        public AdapterYogaDownload(ArrayList<YogaDtlsInfo> dataList, ArrayList<HashMap<String, String>> downloadList) {
            this.dataList = dataList;
            this.downloadList = downloadList;

            deleteIds = new ArrayList<>();
            if (db == null)
                db = DatabaseHelper.getInstance(getHostActivity());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_download_yoga, parent, false);

            final MyViewHolder holder = new MyViewHolder(itemView);

            // The listener removes itself before reading sizes, so it runs only once for each
            // holder.
            ViewTreeObserver vto = holder.imgYoga.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.imgYoga.getViewTreeObserver().removeOnPreDrawListener(this);
                    height = holder.imgYoga.getMeasuredHeight();
                    width = holder.imgYoga.getMeasuredWidth();
                    return true;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                String jData = downloadList.get(position).get("jData");
                Gson gson = new Gson();
                String strType = gson.fromJson(jData, YogaDtlsResp.class).getYogaDtlsInfo().getType();

                if (strType.equalsIgnoreCase("Premium"))
                    holder.imgPremium.setVisibility(View.VISIBLE);
                else
                    holder.imgPremium.setVisibility(View.GONE);

                // In "Select" mode a checkbox is ticked when its row map is already in deleteIds;
                // HashMap equality compares contents, so a map with the same entries also matches.
                // An empty strMsg leaves checkbox state alone.
                if (strMsg.equals("Select")) {
                    holder.cbProgram.setVisibility(View.VISIBLE);
                    holder.cbProgram.setChecked(deleteIds.contains(downloadList.get(position)));
                } else if (strMsg.equals("Select All")) {
                    holder.cbProgram.setVisibility(View.VISIBLE);
                    holder.cbProgram.setChecked(true);
                } else if (strMsg.equals("Cancel")) {
                    holder.cbProgram.setChecked(false);
                    holder.cbProgram.setVisibility(View.GONE);
                }
                holder.tvTitle.setText(dataList.get(position).getTitle());

                // Joins the tag titles with commas and no trailing comma; tags titled A, B and C
                // give "A,B,C", and no tags give an empty string.
                int topicSize = dataList.get(position).getYogaDtlsTags().size();
                String strTopic = "";

                for (int i = 0; i < topicSize; i++) {
                    strTopic = strTopic + dataList.get(position).getYogaDtlsTags().get(i).getTitle();
                    if (i < topicSize - 1) {
                        strTopic = strTopic + ",";
                    }
                }
                holder.tvCat.setText(strTopic);
                holder.tvDifficulty.setText(dataList.get(position).getDifficultylevel());

                //Glide
                String imgName = getImageToken(dataList.get(position).getDownload_image_url());

                try {
                    File mPath = new File(getContext().getFilesDir() + "/show_image", imgName + "_other.png");
                    if (mPath.exists()) {
                        new GlideUtils().loadGlideImage(getContext(), holder.imgYoga, mPath);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // The row's status picks which one of the four frames shows; each branch changes
                // visibility only when the target frame is not already visible.
                String status = downloadList.get(position).get("status");

                if (status.equals("Completed")) {
                    if (holder.frmCompleted.getVisibility() != View.VISIBLE) {
                        holder.frmCompleted.setVisibility(View.VISIBLE);
                        holder.frmPending.setVisibility(View.GONE);
                        holder.frmProgress.setVisibility(View.GONE);
                        holder.frmQueue.setVisibility(View.GONE);
                    }
                } else if (status.equals("running")) {
                    String DOWNLOAD_ID = downloadList.get(position).get("yogaId");
                    // Only the running row whose "yogaId" matches the last broadcast id shows
                    // progress; any other running row has all four frames hidden until a broadcast
                    // names it.
                    if (DOWNLOAD_ID.equals("" + downloadVideoId)) {
                        holder.progressBar.setProgress(progress);
                        if (holder.frmProgress.getVisibility() != View.VISIBLE) {
                            holder.frmPending.setVisibility(View.GONE);
                            holder.frmQueue.setVisibility(View.GONE);
                            holder.frmCompleted.setVisibility(View.GONE);
                            holder.frmProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.frmProgress.setVisibility(View.GONE);
                        holder.frmPending.setVisibility(View.GONE);
                        holder.frmQueue.setVisibility(View.GONE);
                        holder.frmCompleted.setVisibility(View.GONE);
                    }
                } else if (status.equals("pending")) {
                    if (holder.frmPending.getVisibility() != View.VISIBLE) {
                        holder.frmQueue.setVisibility(View.GONE);
                        holder.frmCompleted.setVisibility(View.GONE);
                        holder.frmProgress.setVisibility(View.GONE);
                        holder.frmPending.setVisibility(View.VISIBLE);
                    }
                } else if (status.equals("queue")) {
                    if (holder.frmQueue.getVisibility() != View.VISIBLE) {
                        holder.frmCompleted.setVisibility(View.GONE);
                        holder.frmProgress.setVisibility(View.GONE);
                        holder.frmPending.setVisibility(View.GONE);
                        holder.frmQueue.setVisibility(View.VISIBLE);
                    }
                }
                // Copied to a final local so that the click listener below can capture it.
                final String finalImgName = imgName;
                holder.tblContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This check uses the adapter's own mLastClickTime, which every row's
                        // listeners share, so a click on one row blocks clicks on any row for 1000
                        // ms.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // A Premium item with an expired subscription only shows a toast;
                        // otherwise the offline detail screen opens only once the completed frame
                        // is showing, and it receives the item id as "catId".
                        if (strType.equalsIgnoreCase("Premium") && subscriptionStatus.equalsIgnoreCase("Expired")) {
                            Toast.makeText(getHostActivity(), "Subscription expired", Toast.LENGTH_SHORT).show();
                        } else {

                            if (holder.frmCompleted.getVisibility() == View.VISIBLE) {
                                String catId = "" + dataList.get(position).getId();

                                Intent ii = new Intent(getHostActivity(), ActivityYogaDtlsOffline.class);
                                ii.putExtra("catId", catId);
                                ii.putExtra("imgName", finalImgName);
                                getHostActivity().startActivity(ii);
                            }
                        }
                    }
                });

                holder.frmPending.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // status was captured when the row was bound, so this acts only if the row
                        // was pending at that time.
                        String programId = downloadList.get(position).get("yogaId");

                        String path = downloadList.get(position).get("rPath");
                        String jData = downloadList.get(position).get("jData");
                        Gson gson = new Gson();
                        YogaDtlsResp yogaDtlsResp = gson.fromJson(jData, YogaDtlsResp.class);
                        String title = yogaDtlsResp.getYogaDtlsInfo().getTitle();

                        if (status.equals("pending")) {
                            // The row is marked "queue" before the download starts, then
                            // OfflineUtils chooses the path: a stopped download is resumed, a
                            // failed one is removed and started again, and any other one is
                            // started.
                            db.updateProgramStatus("", "" + programId, "queue", "yoga");

                            offlineUtils.setDownloadTrackerAndMediaItem(title, path);
                            if (!offlineUtils.isDownloadFailed()) {
                                if (offlineUtils.isDownloadStopped()) {
                                    offlineUtils.resumeDownload();
                                } else {
                                    downloadProgram(title, path);
                                }
                            } else {
                                offlineUtils.removeDownload();
                                downloadProgram(title, path);
                            }
                            // The in-memory row is updated as well, so the redraw shows the queue
                            // frame without reading the database again.
                            downloadList.get(position).put("status", "queue");
                            notifyDataSetChanged();
                        }
                    }
                });

                holder.imgPrograms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Ticking adds the row map to deleteIds; unticking removes every entry with the
                // same "yogaId", ignoring case.
                holder.cbProgram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String downloadId = downloadList.get(position).get("yogaId");

                        if (holder.cbProgram.isChecked()) {
                            deleteIds.add(downloadList.get(position));
                        } else {
                            for (int i = 0; i < deleteIds.size(); i++) {
                                if (downloadId.equalsIgnoreCase(deleteIds.get(i).get("yogaId"))) {
                                    deleteIds.remove(i);
                                    // Stepping back keeps the index on the element that moved into
                                    // the removed slot; for example, two entries with the same id
                                    // at indexes 0 and 1 are both removed.
                                    i--;
                                }
                            }
                        }
                    }
                });

                // Acts only on rows that were running when bound: the row is set back to "pending"
                // and the download is paused.
                holder.frmProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        String programId = downloadList.get(position).get("yogaId");

                        if (status.equals("running")) {
                            LogUtils.LOGD("Downloader", "updateProgramStatus frmProgress");
                            db.updateProgramStatus("", "" + programId, "pending", "yoga");

                            cancelDownload(position);
                        }
                    }
                });

                // Unlike the progress frame, this click does not check status; it always marks the
                // row "pending" and pauses its download.
                holder.frmQueue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        String programId = downloadList.get(position).get("yogaId");

                        LogUtils.LOGD("Downloader", "updateProgramStatus frmQueue");

                        db.updateProgramStatus("", "" + programId, "pending", "yoga");

                        cancelDownload(position);
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pauses the download identified by title and "rPath", then rebuilds the list from the
         * database so the "pending" status written just before this call is shown.
         */
        private void cancelDownload(int position) {
            String path = downloadList.get(position).get("rPath");

            String jData = downloadList.get(position).get("jData");
            Gson gson = new Gson();
            YogaDtlsResp yogaDtlsResp = gson.fromJson(jData, YogaDtlsResp.class);
            String title = yogaDtlsResp.getYogaDtlsInfo().getTitle();

            offlineUtils.pauseDownload(title, path);
            onDownloadCompleteCall();
        }

        /**
         * Posts the start call to a Handler on the calling thread's Looper, so the download begins
         * 2000 ms after the tap and not immediately.
         */
        private void downloadProgram(final String fileName, final String downloadURL) {
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    offlineUtils.downloadContentUsingJioToken(fileName, downloadURL);
                }
            };
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 2000);
        }

        /**
         * Returns the text after the last '/', or the whole string when there is no slash, since
         * lastIndexOf then gives -1 and the substring starts at 0; if the URL is null, the
         * exception is caught and an empty string is returned.
         */
        private String getImageToken(String url) {
            String results = "";
            try {
                int lastIndex = url.lastIndexOf("/");
                results = url.substring(lastIndex + 1, url.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        public boolean isMyServiceRunning(Class<?> serviceClass) {
            ActivityManager manager = (ActivityManager) getHostActivity().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }

        private Bitmap loadImageBitmapShow(Context context, String imageName) {
            Bitmap bitmap = null;
            FileInputStream fiStream;
            try {
                File path = new File(context.getFilesDir(), "show_image");
                if (!path.exists()) {
                    path.mkdirs();
                }

                File f = new File(path, imageName);
                fiStream = new FileInputStream(f);
                bitmap = BitmapFactory.decodeStream(fiStream);
                fiStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public int getItemCount() {
            // The count comes from the raw rows, and dataList is expected to have the same size.
            return downloadList.size();
        }

        /**
         * "Select" shows checkboxes and keeps the current deleteIds; "Select All" appends every
         * row to deleteIds and ticks all boxes; "Cancel" empties deleteIds and hides the boxes.
         * Any other string changes nothing and triggers no redraw.
         */
        public void setNotifyData(String strMsg) {
            if (strMsg.equals("Select")) {
                this.strMsg = strMsg;
                notifyDataSetChanged();
            } else if (strMsg.equals("Select All")) {
                for (int i = 0; i < downloadList.size(); i++) {
                    deleteIds.add(downloadList.get(i));
                }
                this.strMsg = strMsg;
                notifyDataSetChanged();
            } else if (strMsg.equals("Cancel")) {
                deleteIds.clear();
                this.strMsg = strMsg;
                notifyDataSetChanged();
            }
        }

        /**
         * Looks up each row's views by id once, when the row layout is inflated, so binding does
         * not search the view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox cbProgram;
            public ImageView imgPrograms, imgYoga, imgPremium;
            public TextView tvTitle, tvCat, tvDifficulty;
            public FrameLayout frmCompleted, frmPending, frmQueue, frmProgress;
            public TableRow tblContainer;
            public ProgressBar progressBar;

            public MyViewHolder(View itemView) {
                super(itemView);

                progressBar = itemView.findViewById(R.id.progressBar);
                cbProgram = itemView.findViewById(R.id.cbProgram);

                tblContainer = itemView.findViewById(R.id.tblContainer);

                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvCat = itemView.findViewById(R.id.tvCat);
                tvDifficulty = itemView.findViewById(R.id.tvDifficulty);
                imgPrograms = itemView.findViewById(R.id.imgPrograms);
                imgYoga = itemView.findViewById(R.id.imgYoga);

                frmCompleted = itemView.findViewById(R.id.frmCompleted);
                frmPending = itemView.findViewById(R.id.frmPending);
                frmQueue = (FrameLayout) itemView.findViewById(R.id.frmQueue);
                frmProgress = (FrameLayout) itemView.findViewById(R.id.frmProgress);
                imgPremium = itemView.findViewById(R.id.imgPremium);
            }
        }
    }

    /**
     * Used by onButtonPressed, which passes its Uri to mListener only when mListener is non-null.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
