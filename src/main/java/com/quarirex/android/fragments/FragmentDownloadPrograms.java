/*
 * Shows the programs saved for offline viewing under the "programs" download type, and lets the
 * user start, resume, pause, open and delete them. onCreateView reads the rows from DatabaseHelper
 * and runs an expiry pass over them. It then reads the rows again and parses each row's "jData"
 * JSON into a ChapterInfo. Three index-aligned lists (rows, ChapterInfo, image paths) feed
 * AdapterDownloadPrograms. A local broadcast receiver, active between onResume and onPause, stores
 * the latest download progress in fragment fields; onBindViewHolder reads those fields to draw the
 * active row, and a "Complete" broadcast rebuilds the whole list. Multi-select deletion is driven
 * by the options item's title ("Select" then "Select All") and by deleteIds, which the adapter and
 * the delete button share.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.quarirex.android.ActivityChapterizationOffline;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.chapterization.ChapterInfo;
import com.quarirex.android.models.chapterization.ChapterResp;
import com.quarirex.android.offlineDownloads.OfflineUtils;
import com.quarirex.android.util.GlideUtils;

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

import static com.quarirex.android.util.LogUtils.LOGD;

public class FragmentDownloadPrograms extends BaseFragment implements View.OnClickListener{


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    /**
     * status1 keeps the "status" extra of the most recent progress broadcast.
     */
    private String mParam1,mParam2,status1;
    private View rootView;
    private RecyclerView rvPrograms;
    private LinearLayoutManager manager;
    private MenuItem items;
    private TextView tvNoContent;
    private TableRow tblButtons,tblDelete,tblCancel;
    /**
     * Each map is one database row, read through keys such as "jData", "imgPath", "status", "id",
     * "mdpId", "proType", "proName", "rPath", "eDate" and "expired".
     */
    private ArrayList<HashMap<String,String>> downloadList,downloadListTemp;
    private DatabaseHelper db1;
    private AdapterDownloadPrograms adapterPrograms;
    /**
     * Rows the user has checked for deletion. Each AdapterDownloadPrograms constructor replaces
     * this list with an empty one, so rebuilding the adapter drops any selection. The tblDelete
     * handler reads it.
     */
    ArrayList<HashMap<String,String>> deleteIds;
    /**
     * Ids from the last "running" broadcast. onBindViewHolder compares them with each row's
     * ChapterInfo ids to find the row that is downloading.
     */
    private String downloadVideoId,downloadProgramId;
    /**
     * progress holds the last percentage received and is copied into the matching row's
     * ProgressBar on the next bind.
     */
    private int videoId,progress;
    /**
     * Last progress value that caused a refresh. It starts at -1, so the first value received
     * always differs from it.
     */
    int oldValue = -1;
    /**
     * Progress values, as strings, that have already caused a refresh. It is cleared when a
     * download completes, so each step refreshes once per download.
     */
    HashSet<String> downloadPer = new HashSet<String>();
    /**
     * Time of the last accepted click on the fragment's own buttons, on the elapsedRealtime clock.
     * It backs a one-second double-tap guard.
     */
    private long mLastClickTime = 0;



    /**
     * Registered for the "DownloadProgress" action in onResume. "Complete" rebuilds the list from
     * the database, "running" records progress, and any other status is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {

         status1 = intent.getStringExtra("status");
         if(status1.equals("Complete")){
             onDownloadCompleteCall();
         }else if(status1.equals("running")){
             // Progress arrives as a string extra and is parsed to an int. The row ids arrive as
             // strings and are kept as strings for comparison.
             progress = Integer.parseInt(intent.getStringExtra("progress"));
             downloadVideoId = intent.getStringExtra("videoId");
             downloadProgramId = intent.getStringExtra("programId");
             LOGD("Downloader"," downloadVideoId proId :"+downloadProgramId+" mdpid"+downloadVideoId);
             LOGD("Downloader","Fragment Download progress :"+progress);
             LOGD("Downloader","Fragment oldValue :"+oldValue);

             // Refresh the list only on selected progress steps, once per value
             if (progress==1 || progress == 0 ||(progress % 3 == 0) || progress % 5 == 0){
                 // HashSet.add returns false for a value already seen, so each qualifying step
                 // redraws only once. For example, 9 (multiple of 3) and 10 (multiple of 5) each
                 // refresh once, while 7 fails the filter above and never refreshes.
                 if (downloadPer.add(progress+"")){
                     if(oldValue != progress){
                         oldValue=progress;
                         LOGD("Downloader","Fragment oldValue :"+oldValue+" progress:"+progress);
                         // The broadcast does not say which adapter position changed, so the whole
                         // list is rebound.
                         adapterPrograms.notifyDataSetChanged();
                     }
                 }
             }

         }
       }
  };

    /**
     * The fragment's helper, fetched lazily in onCreateView and closed in onDestroy.
     */
    DatabaseHelper db;
    private String tempProName="";
    /**
     * Read once in onCreateView. Only "Active" (any case) lets Premium items be opened or
     * downloaded without a purchase.
     */
    private String subscriptionStatus="";
    /**
     * Wraps the download tracker. It is created in onCreateView, so the click handlers and expiry
     * pass must run after the view exists.
     */
    OfflineUtils offlineUtils;



    /**
     * Rebuilds the three parallel lists from the database and swaps in a new adapter. Clearing
     * downloadPer lets the next download's progress steps refresh again. infoList and imgPathList
     * must already exist, which onCreateView ensures. The new adapter also resets the selection
     * mode and deleteIds.
     */
    private void onDownloadCompleteCall() {
                downloadPer.clear();
                imgPathList.clear();
                infoList.clear();
                downloadList = db.getDownloadData("programs");
                for (int i = 0; i < downloadList.size(); i++) {
                    String jData = downloadList.get(i).get("jData");
                    String imgPath = downloadList.get(i).get("imgPath");
                    imgPathList.add(imgPath);
                    // The row's stored JSON is the only source of the ChapterInfo shown for it, so
                    // a row whose JSON does not parse stops the rebuild.
                    ChapterResp baseResponse = new Gson().fromJson(jData,ChapterResp.class);
                    ChapterInfo chapterInfo = baseResponse.getChapterInfo();
                    infoList.add(chapterInfo);
                }

                adapterPrograms = new AdapterDownloadPrograms(infoList,imgPathList,downloadList);
                rvPrograms.setAdapter(adapterPrograms);
                adapterPrograms.notifyDataSetChanged();

    }


    /**
     * Index-aligned with downloadList: entry i of infoList, imgPathList and downloadList describe
     * the same row.
     */
    ArrayList<ChapterInfo> infoList;
    ArrayList<String> imgPathList;

    public FragmentDownloadPrograms() {

    }

    /**
     * Stores the two parameters in the arguments Bundle, so they survive recreation and are
     * restored in onCreate.
     */
    public static FragmentDownloadPrograms newInstance(String param1, String param2) {
        FragmentDownloadPrograms fragment = new FragmentDownloadPrograms();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_programs, container, false);

        // Needed for onCreateOptionsMenu to run and add the selectAll item.
        setHasOptionsMenu(true);

        rvPrograms = rootView.findViewById(R.id.rvPrograms);
        rvPrograms.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity());
        rvPrograms.setLayoutManager(manager);
        offlineUtils = new OfflineUtils(getActivity());

        tvNoContent = (TextView) rootView.findViewById(R.id.tvNoContent);
        tblCancel = (TableRow) rootView.findViewById(R.id.tblCancel);
        tblDelete = (TableRow) rootView.findViewById(R.id.tblDelete);
        tblButtons = (TableRow) rootView.findViewById(R.id.tblButtons);
        tblCancel.setOnClickListener(this);
        tblDelete.setOnClickListener(this);



        // The same helper may already be set if the view is recreated while the fragment instance
        // survives.
        if(db == null )
            db = DatabaseHelper.getInstance(getActivity());
        // Read once here, so a subscription change shows only after the view is rebuilt.
        subscriptionStatus = db.getSubscriptionStatus();
        downloadList = new ArrayList<HashMap<String, String>>();
        // First read, used only for the expiry pass. The list is read again below once expired
        // rows have been updated.
        downloadList = db.getDownloadData("programs");

        for (int i = 0; i < downloadList.size(); i++) {

            // Any failure on one row, such as a missing key or bad JSON, is logged and the loop
            // moves on to the next row.
            try{

                String expiry_date = downloadList.get(i).get("eDate");
                Log.d("DownloadExpiry", "mdpID: " + downloadList.get(i).get("mdpId"));
                Log.d("DownloadExpiry", "id: " + downloadList.get(i).get("id"));
                Log.d("DownloadExpiry", "id: " + downloadList.get(i).get("type"));
                Log.d("DownloadExpiry", "status: " + downloadList.get(i).get("status"));

                // checkIsExpired returns false for a date it cannot parse, so such rows are left
                // untouched.
                boolean isExpired = checkIsExpired(expiry_date);
                if(isExpired && !expiry_date.equals("")){

                    String mdpId = downloadList.get(i).get("mdpId");
                    String episodeId = downloadList.get(i).get("id");
                    Log.d("DownloadExpiry","Expired: " + mdpId);
                    Log.d("DownloadExpiry", "mdpID: " + downloadList.get(i).get("mdpId"));
                    Log.d("DownloadExpiry", "id: " + downloadList.get(i).get("id"));
                    Log.d("DownloadExpiry", "id: " + downloadList.get(i).get("type"));

                    LOGD("Downloader", "updateProgramStatus for");

                    // An expired row is sent back to "pending", flagged expired, and given a new
                    // expiry seven days from now. It stays listed, but its local media is removed
                    // so it must be downloaded again.
                    db.updateProgramStatus(episodeId, mdpId, "pending", "programs");
                    db.updateExpieryStatus(episodeId, mdpId, "yes", "programs");

                    // Uses the same "dd-MM-yyyy HH:mm" pattern as checkIsExpired, so the new value
                    // parses on the next check.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    Calendar cal = GregorianCalendar.getInstance();
                    cal.setTime(new Date());
                    cal.add(Calendar.DAY_OF_MONTH, 7);
                    String expireDate = sdf.format(cal.getTime());
                    db.updateExpiryDate(episodeId, mdpId, expireDate, "programs");

                    String jData = downloadList.get(i).get("jData");
                    ChapterResp baseResponse = new Gson().fromJson(jData,ChapterResp.class);
                    ChapterInfo chapterInfo = baseResponse.getChapterInfo();
                    LOGD("Downloader", "title :"+chapterInfo.getProgramSubCategory()+" url" + downloadList.get(i).get("rPath"));

                    String title = "";

                    // Titles are built the same way wherever a download is started, paused or
                    // removed: MDP rows get "<proName> DAY <day>", SDP rows get proName, and any
                    // other type gets an empty title.
                    String proType = downloadList.get(i).get("proType");
                    if(proType.equalsIgnoreCase("MDP")){
                        title = downloadList.get(i).get("proName") + " DAY " + chapterInfo.getDay();
                    }
                    else if(proType.equalsIgnoreCase("SDP")){
                        title = downloadList.get(i).get("proName");
                    }
                    // removeDownload takes no arguments, so the media item has to be selected with
                    // its title and URL first.
                    offlineUtils.setDownloadTrackerAndMediaItem(title, downloadList.get(i).get("rPath"));
                    offlineUtils.removeDownload();
                }else {
                    Log.d("DownloadExpiry", "Exp Date: " + expiry_date);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        infoList = new ArrayList<>();
        imgPathList = new ArrayList<>();
        // Read again so the expired, pending and expiry-date changes made above appear in the
        // list.
        downloadList = db.getDownloadData("programs");
        for (int i = 0; i < downloadList.size(); i++) {
            String jData = downloadList.get(i).get("jData");
            String imgPath = downloadList.get(i).get("imgPath");
            imgPathList.add(imgPath);
            ChapterResp baseResponse = new Gson().fromJson(jData,ChapterResp.class);
            ChapterInfo chapterInfo = baseResponse.getChapterInfo();
            infoList.add(chapterInfo);
        }
        // With no rows, the list is hidden and the empty-state text is shown instead.
        if (downloadList.size()>0){
            rvPrograms.setVisibility(View.VISIBLE);
            tvNoContent.setVisibility(View.GONE);
        }else{
            rvPrograms.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        }
        adapterPrograms = new AdapterDownloadPrograms(infoList,imgPathList,downloadList);
        rvPrograms.setAdapter(adapterPrograms);
        adapterPrograms.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    /**
     * The selectAll item is shown only when rows exist. This relies on downloadList having been
     * set in onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_home, menu);
        // This local variable shadows the items field. The field is filled only in
        // onOptionsItemSelected.
        MenuItem items = menu.findItem(R.id.selectAll);
        if(downloadList.size()>0){
            items.setVisible(true);
        }else {
            items.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Binds one database row to each list item. A row's "status" chooses which of four frames
     * (completed, pending, progress, queue) is visible and what tapping it does.
     */
    private class AdapterDownloadPrograms extends RecyclerView.Adapter<AdapterDownloadPrograms.MyViewHolder>{

        private ArrayList<ChapterInfo> chapterInfosList;
        private ArrayList<String> imgPathList;
        private ArrayList<HashMap<String,String>> downloadList;
        /**
         * The adapter's own helper reference, separate from the fragment's db, used for status
         * updates from row clicks.
         */
        private DatabaseHelper db;
        /**
         * Selection mode: "" before any selection, then "Select", "Select All" or "Cancel", as set
         * through setNotifyData.
         */
        private String strMsg = "";
        private String lastItemId = "";
        private String proName = "";
        /**
         * A one-second click guard shared by all rows of this adapter, separate from the
         * fragment's own guard.
         */
        private long mLastClickTime = 0;
        String programTitle = "";
        String programDay = "";


        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public ImageView imgStop,imgPrograms;
            public ProgressBar progressBar;
            public CheckBox cbProgram;
            public TextView tvDays, programTag;
            public TableRow tlbData;
            public FrameLayout frmCompleted,frmPending,frmProgress,frmQueue;
            public TextView tvExpired;


            public MyViewHolder(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                imgStop = (ImageView) view.findViewById(R.id.imgStop);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                cbProgram = (CheckBox) view.findViewById(R.id.cbProgram);
                tvDays = (TextView) view.findViewById(R.id.tvDays);
                imgPrograms = (ImageView) view.findViewById(R.id.imgPrograms);
                tlbData = (TableRow) view.findViewById(R.id.tlbData);
                frmCompleted = (FrameLayout) view.findViewById(R.id.frmCompleted);
                frmQueue = (FrameLayout) view.findViewById(R.id.frmQueue);
                frmPending = (FrameLayout) view.findViewById(R.id.frmPending);
                frmProgress = (FrameLayout) view.findViewById(R.id.frmProgress);
                tvExpired = (TextView) view.findViewById(R.id.tvExpired);
                programTag = (TextView) view.findViewById(R.id.programTag);
            }
        }


        /**
         * Replaces the fragment's deleteIds, so every new adapter starts with nothing selected.
         */
        public AdapterDownloadPrograms(ArrayList<ChapterInfo> chapterInfosList, ArrayList<String> imgPathList,
                                       ArrayList<HashMap<String,String>> downloadList) {
            this.chapterInfosList = chapterInfosList;
            this.imgPathList = imgPathList;
            this.downloadList = downloadList;
            deleteIds = new ArrayList<HashMap<String,String>>();
            // The field is still null on a freshly built adapter, so the helper is always fetched
            // here.
            if (db==null){
                db=DatabaseHelper.getInstance(getActivity());
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_download_programs, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            LOGD("Downloader", " running pr id :"+chapterInfosList.get(position).getProgramId());
            LOGD("Downloader", " running pr id :"+chapterInfosList.get(position).getId());
            LOGD("Downloader", " running status :"+downloadList.get(position).get("status"));
            LOGD("Downloader", " running proId :"+downloadProgramId);
            LOGD("Downloader", " running id :"+downloadVideoId);
            LOGD("Downloader", " running pr progress :"+progress);

            // A row shows the program name as a header only when its "position" value is "1". A
            // missing position is treated as "0", which hides the header.
            String proName = downloadList.get(position).get("proName");
            String pos = downloadList.get(position).get("position");
            String expiry_date = downloadList.get(position).get("eDate");
            if(pos == null){
                pos = "0";
            }
            final String jData = downloadList.get(position).get("jData");
            ChapterResp chapterResp = new Gson().fromJson(jData, ChapterResp.class);
            ChapterInfo chapterInfo = chapterResp.getChapterInfo();
            // Appending "" turns a null type into the string "null", so the equals checks here and
            // in the click handlers cannot throw on it.
            final String type = chapterInfo.getType()+"";
            if(type.equals("Free")){
                holder.programTag.setVisibility(View.VISIBLE);
                holder.programTag.setText(getContext().getString(R.string.program_tag_free));
                holder.programTag.setBackground(getContext().getDrawable(R.drawable.bg_rounded_free_program));
            }else {
                holder.programTag.setVisibility(View.GONE);
            }


            if(proName != null && pos.equals("1")){
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(downloadList.get(position).get("proName"));
            }else {
                holder.tvTitle.setVisibility(View.GONE);
            }
            // In "Select" mode a box is checked when an equal map is in deleteIds; HashMap
            // equality compares contents. In "" mode the checkbox is left as the layout or the
            // recycled view had it.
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
            // The thumbnail is read from filesDir/show_image. The file name is the last URL
            // segment plus "_other.jpeg", so ".../img/p1.png" maps to "p1.png_other.jpeg". If that
            // file is missing, no image is loaded.
            String url = imgPathList.get(position);
            final String imgName = getImageToken(url);
            File file = new File(getContext().getFilesDir()+"/show_image",imgName+"_other.jpeg");
            if (file.exists()){
                new GlideUtils().loadGlideImage(getContext(),holder.imgPrograms,file);
            }
            String proType = downloadList.get(position).get("proType");

            // MDP rows show "DAY : <day>" and SDP rows show the "sdpName" column. Other types
            // leave the text as it was.
            if(proType.equalsIgnoreCase("MDP")) {
                holder.tvDays.setText("DAY : "+chapterInfosList.get(position).getDay());
            }
            else if(proType.equalsIgnoreCase("SDP")) {
                holder.tvDays.setText(downloadList.get(position).get("sdpName"));
            }



            // "expired" is set to "yes" by the expiry pass in onCreateView.
            if(downloadList.get(position).get("expired").equalsIgnoreCase("yes")){
                holder.tvExpired.setVisibility(View.VISIBLE);
            }else {
                holder.tvExpired.setVisibility(View.GONE);
            }


            // Each branch shows one frame and hides the others. The visibility check skips the
            // change when the target frame is already shown.
            String status = downloadList.get(position).get("status");
            if (status.equals("Completed")) {

                if (holder.frmCompleted.getVisibility() != View.VISIBLE) {
                    holder.frmCompleted.setVisibility(View.VISIBLE);
                    holder.frmPending.setVisibility(View.GONE);
                    holder.frmProgress.setVisibility(View.GONE);
                    holder.frmQueue.setVisibility(View.GONE);
                }
            } else if (status.equals("running")) {


                // The ids are turned into strings so they can be compared with the string ids from
                // the progress broadcast.
                String videoId =chapterInfosList.get(position).getId()+"";
                String proId =chapterInfosList.get(position).getProgramId()+"";

                LOGD("Downloader", " running proId :"+downloadProgramId);
                LOGD("Downloader", " running id :"+downloadVideoId);

                // Only the row named by the latest broadcast gets the progress frame. Any other
                // "running" row shows no frame until a broadcast names it.
                if(proId.equals(downloadProgramId) && videoId.equals(downloadVideoId) ) {

                    holder.progressBar.setProgress(progress);
                    if (holder.frmProgress.getVisibility() != View.VISIBLE){
                        holder.frmPending.setVisibility(View.GONE);
                        holder.frmQueue.setVisibility(View.GONE);
                        holder.frmCompleted.setVisibility(View.GONE);
                        holder.frmProgress.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.frmProgress.setVisibility(View.GONE);
                    holder.frmPending.setVisibility(View.GONE);
                    holder.frmQueue.setVisibility(View.GONE);
                    holder.frmCompleted.setVisibility(View.GONE);
                }
            } else if (status.equals("pending")) {
                if (holder.frmPending.getVisibility()!=View.VISIBLE){
                    holder.frmQueue.setVisibility(View.GONE);
                    holder.frmCompleted.setVisibility(View.GONE);
                    holder.frmProgress.setVisibility(View.GONE);
                    holder.frmPending.setVisibility(View.VISIBLE);
                }
            }
            else if (status.equals("queue")) {

                if (holder.frmQueue.getVisibility()!=View.VISIBLE){
                    holder.frmCompleted.setVisibility(View.GONE);
                    holder.frmProgress.setVisibility(View.GONE);
                    holder.frmPending.setVisibility(View.GONE);
                    holder.frmQueue.setVisibility(View.VISIBLE);
                }
            }



            // Tapping a row opens the offline player only when the completed frame is visible.
            // Premium items are blocked unless the subscription is "Active" (any case) or the
            // row's purchaseStatus is exactly "Active". A missing purchaseStatus counts as not
            // purchased.
            holder.tlbData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    String purchaseStatus = downloadList.get(position).get("purchaseStatus");
                    if (purchaseStatus==null){
                        purchaseStatus = "";
                    }

                    if (type.equalsIgnoreCase("Premium") &&
                            !subscriptionStatus.equalsIgnoreCase("Active") &&
                            !purchaseStatus.equals("Active")){
                        Toast.makeText(getActivity(), "You need to be subscribed to view Premium Programs", Toast.LENGTH_SHORT).show();
                    }
                    else if (holder.frmCompleted.getVisibility() == View.VISIBLE) {


                        // The player receives the chapter id and the image file token built above.
                        Intent intent = new Intent(getActivity(), ActivityChapterizationOffline.class);
                        intent.putExtra("catId", chapterInfosList.get(position).getId() + "");
                        intent.putExtra("imgName", imgName + "");
                        getActivity().startActivity(intent);
                    }
                }
            });

            // Starts or resumes a pending download. status and position are captured when the row
            // is bound, so the tap acts on the state shown at that bind.
            holder.frmPending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    String proName = "";
                    String proId =downloadList.get(position).get("mdpId");
                    String videoId =downloadList.get(position).get("id");
                    String purchaseStatus = downloadList.get(position).get("purchaseStatus");
                    String url = downloadList.get(position).get("rPath");
                    String jData = downloadList.get(position).get("jData");
                    ChapterResp chapterResp = new Gson().fromJson(jData, ChapterResp.class);
                    ChapterInfo chapterInfo = chapterResp.getChapterInfo();



                    String proType = downloadList.get(position).get("proType");
                    if(proType.equalsIgnoreCase("MDP")) {
                        proName = downloadList.get(position).get("proName")+" DAY "+chapterInfo.getDay();
                    }
                    else if(proType.equalsIgnoreCase("SDP")) {
                        proName = downloadList.get(position).get("proName");
                    }
                    if (purchaseStatus==null){
                        purchaseStatus = "";
                    }

                    // The Premium check uses the same rule as opening a row.
                    if (status.equals("pending")) {

                        if (type.equalsIgnoreCase("Premium") &&
                                !subscriptionStatus.equalsIgnoreCase("Active") &&
                                !purchaseStatus.equals("Active")){
                            Toast.makeText(getActivity(), "You need to be subscribed to " +
                                    "download Premium Programs", Toast.LENGTH_SHORT).show();
                        }else{
                            LOGD("Downloader", "updateProgramStatus frmPendinf");
                            // The database is set to "queue" before the download is asked for, so
                            // a list rebuild during the request shows the row as queued.
                            db.updateProgramStatus(videoId+"", proId, "queue", "programs");
                            LOGD("Downloader", "title :"+proName+" url" + url);
                            offlineUtils.setDownloadTrackerAndMediaItem(proName,url);
                            // A failed download is removed and started fresh, a stopped one is
                            // resumed, and any other state starts a new download.
                            if (offlineUtils.isDownloadFailed()){
                                offlineUtils.removeDownload();
                                downloadProgram(proName,url);
                            }else if (offlineUtils.isDownloadStopped()){
                                offlineUtils.resumeDownload();
                            }else {
                                downloadProgram(proName,url);
                            }
                            // The in-memory row is updated to "queue" so the rebind shows the
                            // queue frame without reading the database again.
                            HashMap<String,String>map = downloadList.get(position);
                            map.put("status","queue");
                            downloadList.set(position, map);
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // Checking a box adds the row map. Unchecking removes every entry with the same "id"
            // and "mdpId", compared ignoring case. Repeats can exist after "Select All", and the
            // i-- keeps the loop from skipping the entry that slides into the removed slot.
            holder.cbProgram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoId = downloadList.get(position).get("id");
                    String proId = downloadList.get(position).get("mdpId");
                    if (holder.cbProgram.isChecked()) {
                        deleteIds.add(downloadList.get(position));
                    }else{
                        for (int i = 0;i<deleteIds.size();i++){
                            if(videoId.equalsIgnoreCase(deleteIds.get(i).get("id"))){
                                if(proId.equalsIgnoreCase(deleteIds.get(i).get("mdpId"))){
                                    deleteIds.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                }
            });



            // Tapping a running row sets it back to "pending" in the database, then pauses it and
            // rebuilds the list.
            holder.frmProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    if (status.equals("running")) {


                        String videoId = downloadList.get(position).get("id");
                        String proId = downloadList.get(position).get("mdpId");
                        LOGD("Downloader", "updateProgramStatus frmProgres");
                        db.updateProgramStatus(videoId+"", proId, "pending", "programs");
                        cancelDownload(position);
                    }
                }
            });

            // Tapping a queued row does the same as tapping a running one: it returns to "pending"
            // and its download is paused.
            holder.frmQueue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    if(status.equals("queue")){
                        String videoId = downloadList.get(position).get("id");
                        String proId = downloadList.get(position).get("mdpId");
                        LOGD("Downloader", "updateProgramStatus frmQueue");
                        db.updateProgramStatus(videoId+"", proId, "pending", "programs");
                        cancelDownload(position);
                    }
                }
            });
        }
           int lastPosition = -1;


        /**
         * Builds the same title used to start the download and pauses it. It then calls
         * onDownloadCompleteCall, which replaces this adapter with a fresh one read from the
         * database.
         */
        private void cancelDownload(int position) {
            String proName = "";
            String url = downloadList.get(position).get("rPath");
            String jData = downloadList.get(position).get("jData");
            ChapterResp chapterResp = new Gson().fromJson(jData, ChapterResp.class);
            ChapterInfo chapterInfo = chapterResp.getChapterInfo();


            String proType = downloadList.get(position).get("proType");
            if(proType.equalsIgnoreCase("MDP")) {
                proName = downloadList.get(position).get("proName")+" DAY "+chapterInfo.getDay();
            }
            else if(proType.equalsIgnoreCase("SDP")) {
                proName = downloadList.get(position).get("proName");
            }
            LOGD("Downloader", "title :"+proName+" url" + url);
            offlineUtils.pauseDownload(proName,url);
            onDownloadCompleteCall();
        }

        /**
         * Returns the text after the last "/". A URL with no slash is returned whole, because
         * lastIndexOf gives -1. A null URL is caught and yields "".
         */
        private String getImageToken(String reelURL) {
            String token="";
            try{
                token = reelURL.substring(reelURL.lastIndexOf("/")+1, reelURL.length());
            }catch (Exception e){
                e.printStackTrace();
            }
            return token;
        }

        /**
         * Scans the running services and returns true when one of them has the given class's name.
         */
        public boolean isMyServiceRunning(Class<?> serviceClass) {
            ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Starts the download two seconds later on a Handler bound to the calling thread's looper.
         * Here that is the main thread, since the click handlers call it.
         */
        private void downloadProgram(String proName,String url) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    offlineUtils.downloadContentUsingJioToken(proName,url);
                }
            },2000);
        }


        /**
         * Decodes a file from filesDir/show_image and creates the folder if it is missing. Returns
         * null if the file is missing or cannot be decoded.
         */
        private Bitmap loadImageBitmapShow(String fName) {
            Bitmap thumbnail = null;
            try {
                File filePath = new File(getActivity().getFilesDir(), "show_image");
                filePath.mkdirs();
                File file = new File(filePath, fName);
                FileInputStream fi = new FileInputStream(file);
                thumbnail = BitmapFactory.decodeStream(fi);
                fi.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return thumbnail;
        }


        /**
         * The count comes from chapterInfosList, which is built index-aligned with downloadList
         * and imgPathList.
         */
        @Override
        public int getItemCount() {
            return chapterInfosList.size();
        }

       /**
        * "Select All" appends every row to deleteIds, even rows already checked, which is why
        * unchecking removes every match. "Cancel" empties the list. Any other message changes
        * nothing.
        */
       public void setNotifyData(String msg) {
           if (msg.equals("Select")) {
               this.strMsg = msg;
               notifyDataSetChanged();
           } else if (msg.equals("Select All")) {
               for (int i = 0; i < downloadList.size(); i++) {
                   deleteIds.add(downloadList.get(i));
               }
               this.strMsg = msg;
               notifyDataSetChanged();
           } else if (msg.equals("Cancel")) {
               deleteIds.clear();
               this.strMsg = msg;
               notifyDataSetChanged();
           }
       }
    }



    /**
     * The menu item's title holds the selection state: "Select" shows the buttons and switches the
     * title to "Select All", and a second tap checks every row. The item is stored so the Cancel
     * and Delete buttons can reset it later.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem items) {
        this.items = items;

        int id = items.getItemId();

        if (id == R.id.selectAll) {
            if (downloadList.size() != 0) {
                String strMsg  = items.getTitle().toString();
                if (strMsg.equals("Select")) {
                    tblButtons.setVisibility(View.VISIBLE);
                    items.setTitle("Select All");
                    adapterPrograms.setNotifyData("Select");
                }else if (strMsg.equals("Select All")) {
                    adapterPrograms.setNotifyData("Select All");
                }
            } else {
                Toast.makeText(getActivity(), "No data available...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return false;
    }



    /**
     * Progress is received only while the fragment is resumed. Broadcasts sent while it is paused
     * are not received.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
            new IntentFilter("DownloadProgress"));

    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }



    /**
     * Handles the Cancel and Delete buttons under a one-second double-tap guard. Both depend on
     * the items field, which onOptionsItemSelected has set once selection mode is open.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()){
            // Resets the menu title to "Select" and leaves selection mode. "Cancel" also clears
            // deleteIds.
            case R.id.tblCancel:
                if(downloadList.size()>0){
                    items.setVisible(true);
                }else{
                    items.setVisible(false);
                }
                items.setTitle("Select");
                adapterPrograms.setNotifyData("Cancel");
                tblButtons.setVisibility(View.GONE);
                break;


            case R.id.tblDelete:
                // This local helper shadows the fragment's db field and is closed once the rows
                // have been read again.
                DatabaseHelper db =DatabaseHelper.getInstance(getActivity());

                // Each selected row is handled in its own try, so one failure does not stop the
                // remaining deletions.
                for (int i = 0; i < deleteIds.size(); i++) {
                    try{
                        String jData = deleteIds.get(i).get("jData");
                        ChapterResp baseResponse = new Gson().fromJson(jData,ChapterResp.class);
                        ChapterInfo chapterInfo = baseResponse.getChapterInfo();
                        LOGD("Downloader", "title :"+chapterInfo.getProgramSubCategory()+" url" + deleteIds.get(i).get("rPath"));
                        // The database row is deleted first, then the downloaded media is removed
                        // through the tracker, using a title built as in onCreateView.
                        db.deleteDownloadedPrograms(deleteIds.get(i).get("id"), deleteIds.get(i).get("mdpId"), "programs");

                        String title = "";
                        String proType = deleteIds.get(i).get("proType");
                        if(proType.equalsIgnoreCase("MDP")){
                            title = deleteIds.get(i).get("proName") + " DAY " + chapterInfo.getDay();
                        }
                        else  if(proType.equalsIgnoreCase("SDP")){
                            title = deleteIds.get(i).get("proName");
                        }
                        offlineUtils.setDownloadTrackerAndMediaItem(title, deleteIds.get(i).get("rPath"));
                        offlineUtils.removeDownload();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                downloadList = new ArrayList<HashMap<String,String>>();
                // The rows are read again after the deletions, so the list shows only what
                // remains.
                downloadList = db.getDownloadData("programs");
                db.close();

                if (downloadList.size()>0) {

                    ArrayList<ChapterInfo> infoList1 = new ArrayList<>();
                    ArrayList<String> imgPathList1 = new ArrayList<>();
                    for (int j = 0; j < downloadList.size(); j++) {
                        String jData = downloadList.get(j).get("jData");
                        String imgPath = downloadList.get(j).get("imgPath");
                        imgPathList1.add(imgPath);
                        ChapterResp baseResponse = new Gson().fromJson(jData,ChapterResp.class);
                        ChapterInfo chapterInfo = baseResponse.getChapterInfo();
                        infoList1.add(chapterInfo);
                    }
                    // The new adapter clears deleteIds and the selection mode, which matches
                    // hiding the buttons and resetting the title.
                    adapterPrograms = new AdapterDownloadPrograms(infoList1, imgPathList1,downloadList);
                    rvPrograms.setAdapter(adapterPrograms);

                    tblButtons.setVisibility(View.GONE);
                    items.setTitle("Select");
                    items.setVisible(true);
                } else {
                    // Once nothing remains, the menu item is hidden and a "Downloads_changed"
                    // broadcast is sent.
                    items.setVisible(false);
                    onListChanged(true);
                }
                break;


        }
    }
    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // Detaching the adapter lets the RecyclerView release the bound row views.
        rvPrograms.setAdapter(null);
        if (db!=null){
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Returns true only when the current time is strictly after the parsed expiry. Text that does
     * not match "dd-MM-yyyy HH:mm" is logged and treated as not expired.
     */
    private boolean checkIsExpired(String expiryDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            java.util.Date strDate = sdf.parse(expiryDate);
            java.util.Date currentDate=new Date();
            if (currentDate.after(strDate)) {

                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Sends a local "Downloads_changed" broadcast with the flag in the "listChanged" extra.
     */
    private void onListChanged(boolean b) {
        Intent intent = new Intent("Downloads_changed");
        intent.putExtra("listChanged", b);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    /**
     * Callback interface that onButtonPressed uses to forward a Uri when a listener is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
