/*
 * Lists the exercise entries saved for offline use, read from the local database rows of type
 * "exercise", and lets the user open, start, pause or delete them. When the view is created, rows
 * whose stored expiry time has passed are marked pending and expired, given a new expiry seven
 * days ahead and have their offline media removed; the list is then rebuilt from the database. A
 * local broadcast receiver, registered only between onResume and onPause, feeds download progress
 * and completion into the adapter, which shows one of four status frames per row. Selection mode,
 * driven by the options menu item's title and the cancel and delete rows, collects rows in
 * deleteIds, which onClick deletes from the database and from offline storage.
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
import com.quarirex.android.ActivityExerciseDtlsOffline;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.exeDtls.ExeDtlsInfo;
import com.quarirex.android.models.exeDtls.ExeDtlsResp;
import com.quarirex.android.models.exeDtls.ExeDtlsTag;
import com.quarirex.android.offlineDownloads.OfflineUtils;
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

public class FragmentDownloadExercise extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private TextView tvNoContent;
    private RecyclerView rvExercise;
    private AdapterExeDownload adapterExeDownload;
    private DatabaseHelper db;
    /**
     * downloadList holds raw database rows keyed by "exeId", "jData", "rPath", "status" and
     * "eDate"; deleteIds holds the rows picked in selection mode and is shared by the adapter and
     * the delete handler in onClick.
     */
    private ArrayList<HashMap<String, String>> downloadList, downloadListTemp, deleteIds;
    private TableRow tblCancel, tblDelete, tblButtons;
    /**
     * Menu item from the last onOptionsItemSelected call, kept so onClick can reset its title and
     * visibility after a cancel or delete.
     */
    private MenuItem items;
    /**
     * progress and downloadVideoId hold the latest "running" broadcast; the adapter draws the
     * progress bar only on the row whose exeId matches downloadVideoId.
     */
    private int progress, videoId;
    private String downloadVideoId;
    private String status1;
    OfflineUtils offlineUtils;
    /**
     * Last progress value that triggered a list refresh.
     */
    int oldValue = -1;
    /**
     * Time of the last accepted tap on the cancel or delete row, used for a 1000 ms debounce in
     * onClick.
     */
    private long mLastClickTime = 0;

    /**
     * Progress values that have already refreshed the list during the current download; cleared on
     * completion so the next download refreshes again.
     */
    HashSet<String> downloadPer=new HashSet<>();
    /**
     * Handles "DownloadProgress" broadcasts; the "status" extra must be present, since equals is
     * called on it directly.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            status1 = intent.getStringExtra("status");
            // A "Complete" status reloads the whole list from the database instead of updating one
            // row.
            if (status1.equals("Complete")) {
                onDownloadCompleteCall();

            }else if(status1.equals("running")) {
                // Progress arrives as a string extra and is parsed to an int, so a non-numeric
                // value throws NumberFormatException here.
                progress = Integer.parseInt(intent.getStringExtra("progress"));
                downloadVideoId = intent.getStringExtra("videoId");
                String strType = intent.getStringExtra("strType");
                // Progress for other content types goes to other screens and is ignored here.
                if(!strType.equalsIgnoreCase("exercise"))
                    return;
                // refresh only on selected progress steps, once per value
                if(progress ==1 || progress ==0 || progress%3 ==0) {
                    // HashSet.add returns false for a value seen before, so each step refreshes
                    // once; for progress 0, 1, 2, 3, 4, 5, 6 the list is refreshed at 0, 1, 3 and
                    // 6 only.
                    if(downloadPer.add(""+progress)){
                        if(oldValue!=progress) {
                            oldValue = progress;
                            adapterExeDownload.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    /**
     * Reloads the exercise rows, parses each row's "jData" JSON into an ExeDtlsResp and keeps its
     * ExeDtlsInfo, then installs a fresh adapter so every status frame reflects the database.
     * cancelDownload also calls it after pausing a download.
     */
    private void onDownloadCompleteCall() {
        downloadPer.clear();

        try {
            // A NullPointerException here, for instance when the db field is still null or a row's
            // JSON yields no response, is caught and logged, leaving the previous adapter in
            // place.
            if( db.getDownloadData("exercise")!=null) {
                downloadList = db.getDownloadData("exercise");

                ArrayList<ExeDtlsInfo> dataList = new ArrayList<>();

                for (int i = 0; i < downloadList.size(); i++) {
                    String jData = downloadList.get(i).get("jData");
                    Gson gson = new Gson();
                    ExeDtlsResp response = gson.fromJson(jData, ExeDtlsResp.class);
                    ExeDtlsInfo exeDtlsInfo = response.getExeDtlsInfo();
                    dataList.add(exeDtlsInfo);
                }
                // The new adapter's constructor empties deleteIds and starts with an empty
                // selection mode, so any checkboxes shown before are no longer in selection state.
                adapterExeDownload = new AdapterExeDownload(dataList, downloadList);
                rvExercise.setAdapter(adapterExeDownload);
                adapterExeDownload.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    public FragmentDownloadExercise() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentDownloadExercise.
     */
    public static FragmentDownloadExercise newInstance(String param1, String param2) {
        FragmentDownloadExercise fragment = new FragmentDownloadExercise();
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

    /**
     * Read from the database in onCreateView; the adapter refuses to open Premium rows when this
     * equals "Expired", ignoring case.
     */
    private String subscriptionStatus="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_download_exercise, container, false);

        // Needed so that onCreateOptionsMenu runs and adds the select item for this fragment.
        setHasOptionsMenu(true);

        rvExercise = view.findViewById(R.id.rvExercise);
        rvExercise.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvExercise.setLayoutManager(layoutManager);
        offlineUtils = new OfflineUtils(getActivity());

        tvNoContent = view.findViewById(R.id.tvNoContent);

        tblCancel = view.findViewById(R.id.tblCancel);
        tblDelete = view.findViewById(R.id.tblDelete);
        tblButtons = view.findViewById(R.id.tblButtons);


        // This local reference shadows the db field and is closed at the end of the method; later
        // database work goes through the field, which the adapter constructor fills.
        DatabaseHelper db = DatabaseHelper.getInstance(getActivity());
        subscriptionStatus=db.getSubscriptionStatus();
        downloadList = new ArrayList<>();
        downloadList = db.getDownloadData("exercise");
        // Each row is checked on its own; an exception from one row is logged and the loop moves
        // on to the next.
        for(int i=0;i<downloadList.size();i++){
            try{
                    String expDate = downloadList.get(i).get("eDate");
                    // checkIsExpired returns false for an empty or unparsable date; a null date
                    // throws from parse and lands in the catch below.
                    if (checkIsExpired(expDate)) {
                        if (!expDate.equals("")) {
                            String exeId = downloadList.get(i).get("exeId");
                            Log.d("DownloadExpiry", "Expired: " + exeId);
                            // The expired row goes back to "pending" and is flagged expired, so it
                            // shows the pending frame and can be downloaded again.
                            db.updateProgramStatus("", exeId, "pending", "exercise");
                            db.updateExpieryStatus("", exeId, "yes", "exercise");

                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                            Calendar c = GregorianCalendar.getInstance();
                            c.setTime(new Date());
                            // The new expiry is the current time plus seven days, in the same
                            // dd-MM-yyyy HH:mm form that checkIsExpired parses; a run at 14:05
                            // stores the day seven days later at 14:05.
                            c.add(Calendar.DATE, 7);
                            String resultDate = sdf.format(c.getTime());
                            db.updateExpiryDate("", exeId, resultDate, "exercise");

                            String jData = downloadList.get(i).get("jData");
                            Gson gson = new Gson();
                            ExeDtlsResp response = gson.fromJson(jData, ExeDtlsResp.class);
                            // removeDownload takes no arguments, so the tracker and media item for
                            // this title and rPath are set just before it.
                            offlineUtils.setDownloadTrackerAndMediaItem(response.getExeDtlsInfo().getTitle(), downloadList.get(i).get("rPath"));
                            offlineUtils.removeDownload();
                        }
                    } else {
                        Log.d("DownloadExpiry", "Exp Date: " + expDate);
                    }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Read again so that the status and expiry changes made above appear in the list.
        downloadList = db.getDownloadData("exercise");

        ArrayList<ExeDtlsInfo> dataList=new ArrayList<>();

        // dataList is built in the same order as downloadList, so index i in both refers to the
        // same row; the adapter relies on this pairing.
        for (int i=0;i<downloadList.size();i++){
            String jData=downloadList.get(i).get("jData");
            Gson gson=new Gson();
            ExeDtlsResp response=gson.fromJson(jData, ExeDtlsResp.class);
            ExeDtlsInfo exeDtlsInfo=response.getExeDtlsInfo();
            dataList.add(exeDtlsInfo);
        }

        // With no rows, the list is hidden and the no-content text is shown instead.
        if (downloadList.size()>0){
            rvExercise.setVisibility(View.VISIBLE);
            tvNoContent.setVisibility(View.GONE);
        }else{
            rvExercise.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        }

        adapterExeDownload = new AdapterExeDownload(dataList,downloadList);
        rvExercise.setAdapter(adapterExeDownload);

        tblCancel.setOnClickListener(this);
        tblDelete.setOnClickListener(this);
        db.close();
        return view;
    }

    /**
     * Forwards the uri to mListener only when a listener has been set.
     */
    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_home, menu);
        MenuItem item = menu.findItem(R.id.selectAll);

        // The select item is shown only while there are downloaded rows to pick from.
        if (downloadList.size()>0){
            item.setVisible(true);
        }else{
            item.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Kept in the field so onClick can later change the same item's title.
        items = item;
        int id = items.getItemId();

        if (id == R.id.selectAll) {
            if (downloadList.size()!=0){
                String strMsg = items.getTitle().toString();
                // The item's title serves as the selection state: "Select" enters selection mode,
                // shows the cancel and delete row and renames itself "Select All"; a later tap on
                // "Select All" marks every row.
                if (strMsg.equals("Select")){
                    tblButtons.setVisibility(View.VISIBLE);
                    items.setTitle("Select All");
                    adapterExeDownload.setNotifyData("Select");
                }else if (strMsg.equals("Select All")){
                    adapterExeDownload.setNotifyData("Select All");
                }
            }else{
                Toast.makeText(getActivity(), "No downloads available...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Binds each database row and its parsed ExeDtlsInfo to a row view, picks the status frame
     * from the row's "status", and wires taps that start, pause or open a download or toggle
     * selection.
     */
    private class AdapterExeDownload extends RecyclerView.Adapter<AdapterExeDownload.MyViewHolder> {

        int lastPosition = -1;
        /**
         * Selection mode: "" for normal, "Select" for individual checkboxes, "Select All" for all
         * checked and "Cancel" for hidden checkboxes.
         */
        private String strMsg = "";
        private ArrayList<ExeDtlsInfo> dataList;
        private ArrayList<HashMap<String, String>> downloadList;
        private long mLastClickTime = 0;
        /**
         * Size of the first measured image view, shared by every row; image loading waits until
         * width is non-zero.
         */
        private int width, height;

        public AdapterExeDownload(ArrayList<ExeDtlsInfo> dataList, ArrayList<HashMap<String, String>> downloadList) {
            this.dataList = dataList;
            this.downloadList = downloadList;
            // Each new adapter starts with an empty selection list, replacing the fragment's
            // previous one.
            deleteIds = new ArrayList<>();

            // Fills the fragment's db field when it is still empty, since the row click handlers
            // write through it.
            if (db == null) {
                db = DatabaseHelper.getInstance(getActivity());
            }
        }

        @Override
        public AdapterExeDownload.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_download_yoga, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);

            // The listener removes itself on its first call, so the size is recorded once per
            // holder; returning true lets that draw go ahead.
            holder.imgYoga.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            holder.imgYoga.getViewTreeObserver().removeOnPreDrawListener(this);
                            height = holder.imgYoga.getMeasuredHeight();
                            width = holder.imgYoga.getMeasuredWidth();
                            return true;
                        }
                    }
            );
            return holder;
        }

        @Override
        public void onBindViewHolder(final AdapterExeDownload.MyViewHolder holder, int position) {
            try {
                // The row JSON is parsed again here only to read the type, which decides the
                // premium badge and the subscription check on tap.
                String jData = downloadList.get(position).get("jData");
                Gson gson = new Gson();
                ExeDtlsResp response = gson.fromJson(jData, ExeDtlsResp.class);
                final String type=response.getExeDtlsInfo().getType();
                if (type.equalsIgnoreCase("Premium")){
                    holder.imgPremium.setVisibility(View.VISIBLE);
                }else{
                    holder.imgPremium.setVisibility(View.GONE);
                }
                // contains compares HashMap contents, so a row is checked when an equal map is in
                // deleteIds.
                if (strMsg.equals("Select")) {
                    holder.cbProgram.setVisibility(View.VISIBLE);
                    holder.cbProgram.setChecked(deleteIds.contains(downloadList.get(position)));
                }else if(strMsg.equals("Select All")){
                    holder.cbProgram.setVisibility(View.VISIBLE);
                    holder.cbProgram.setChecked(true);
                }else if(strMsg.equals("Cancel")){
                    holder.cbProgram.setChecked(false);
                    holder.cbProgram.setVisibility(View.GONE);
                }
                holder.tvTitle.setText(dataList.get(position).getTitle());
                int tagSize = dataList.get(position).getExeDtlsTags().size();
                String strTag = "";
                // Tag titles are joined with commas and no trailing comma; tags A, B and C give
                // "A,B,C", and no tags give an empty string.
                for (int i=0;i<tagSize;i++){
                    strTag = strTag + ((ExeDtlsTag) dataList.get(position).getExeDtlsTags().get(i)).getTitle();
                    if (i < tagSize - 1)
                        strTag = strTag + ",";
                }
                holder.tvCat.setText(strTag);
                holder.tvDifficulty.setText(dataList.get(position).getDifficultyLevel());

                // The image name is the URL text after the last slash, so a URL ending in
                // "/pose.jpg" gives "pose.jpg" and the file read is "pose.jpg_other.png" under the
                // app's show_image folder.
                final String imgName = getImageToken(dataList.get(position).getDownload_image_url());
                final Handler handler = new Handler();
                // The tag lets the delayed load check that a recycled holder still shows this row
                // before setting the bitmap.
                holder.imgYoga.setTag(imgName);
                // retry until the image view has been measured
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The first check runs after 1000 ms and then every 1000 ms while no image
                        // view has been measured.
                        if (width == 0) {
                            handler.postDelayed(this, 1000);
                        } else {
                            try {
                                File dir = new File(getContext().getFilesDir() + "/show_image", imgName + "_other" + ".png");
                                // The bitmap is set only when the file exists and the holder's tag
                                // still names this image.
                                if (dir.exists() && imgName.equals(holder.imgYoga.getTag())) {
                                    Bitmap bmp = loadImageBitmapShow(getActivity(), imgName + "_other" + ".png");
                                    holder.imgYoga.setImageBitmap(bmp);
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }, 1000);

                // The row's database status picks which of the four frames is visible; any other
                // status leaves the frames as they were.
                final String status = downloadList.get(position).get("status");

                if (status.equals("Completed")) {
                    // Frames are switched only when the target frame is not already visible, so a
                    // rebind with the same status changes nothing.
                    if (holder.frmCompleted.getVisibility() != View.VISIBLE) {
                        holder.frmCompleted.setVisibility(View.VISIBLE);
                        holder.frmPending.setVisibility(View.GONE);
                        holder.frmProgress.setVisibility(View.GONE);
                        holder.frmQueue.setVisibility(View.GONE);
                    }
                }else if (status.equals("running")) {
                    String programId = downloadList.get(position).get("exeId");
                    // Only the row whose exeId matches the broadcast id shows progress; other
                    // running rows hide all four frames. Before any broadcast, downloadVideoId is
                    // null and the concatenation compares against "null".
                    if(programId.equals(downloadVideoId+"")) {
                        holder.progressBar.setProgress(progress);
                        if (holder.frmProgress.getVisibility() != View.VISIBLE) {
                            holder.frmPending.setVisibility(View.GONE);
                            holder.frmQueue.setVisibility(View.GONE);
                            holder.frmCompleted.setVisibility(View.GONE);
                            holder.frmProgress.setVisibility(View.VISIBLE);
                        }
                    }else{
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
                }else if (status.equals("queue")) {
                    if (holder.frmQueue.getVisibility()!=View.VISIBLE){
                        holder.frmCompleted.setVisibility(View.GONE);
                        holder.frmProgress.setVisibility(View.GONE);
                        holder.frmPending.setVisibility(View.GONE);
                        holder.frmQueue.setVisibility(View.VISIBLE);
                    }
                }

                holder.tblContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This debounce uses the adapter's own mLastClickTime, shared by all rows
                        // of this adapter and separate from the fragment's.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // Premium rows cannot be opened while the subscription status is
                        // "Expired".
                        if (type.equalsIgnoreCase("Premium") && subscriptionStatus.equalsIgnoreCase("Expired")){
                            Toast.makeText(getActivity(), "Subscription expired", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only rows showing the completed frame open the offline detail
                            // screen, which receives the exercise id and the image name.
                            if (holder.frmCompleted.getVisibility() == View.VISIBLE) {
                                String programID = dataList.get(position).getId() + "";

                                Intent intent = new Intent(getActivity(), ActivityExerciseDtlsOffline.class);
                                intent.putExtra("catId", programID);
                                intent.putExtra("imgName", imgName);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                });

                holder.frmPending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        String exeId = downloadList.get(position).get("exeId");
                        String rPath = downloadList.get(position).get("rPath");
                        String jData = downloadList.get(position).get("jData");
                        Gson gson = new Gson();
                        ExeDtlsResp response = gson.fromJson(jData, ExeDtlsResp.class);
                        final String title = response.getExeDtlsInfo().getTitle();

                        // status was captured at bind time, so the check uses the row's status
                        // from the last bind.
                        if (status.equals("pending")) {
                            // The row is queued in the database first; a stopped download is then
                            // resumed, a failed one is removed and started again, and any other
                            // starts fresh.
                            db.updateProgramStatus("", "" + exeId, "queue", "exercise");
                            offlineUtils.setDownloadTrackerAndMediaItem(title, rPath);
                            if (!offlineUtils.isDownloadFailed()) {
                                if (offlineUtils.isDownloadStopped()) {
                                    offlineUtils.resumeDownload();
                                } else {
                                    downloadProgram(title,rPath);
                                }
                            } else {
                                offlineUtils.removeDownload();
                                downloadProgram(title,rPath);
                            }
                            // The in-memory row is also set to "queue" and the list redrawn, so
                            // the queue frame shows without reading the database again.
                            HashMap<String,String> hashMap = downloadList.get(position);
                            hashMap.put("status", "queue");
                            downloadList.set(position,hashMap);
                            notifyDataSetChanged();
                        }
                    }
                });

                holder.imgPrograms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                holder.cbProgram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String exeId = downloadList.get(position).get("exeId");
                        // A checked row is added as its map; unchecking removes every entry with
                        // the same exeId, ignoring case, and steps i back after each removal so no
                        // entry is skipped; with deleteIds holding A, B, A, unchecking A leaves
                        // only B.
                        if (holder.cbProgram.isChecked()) {
                            deleteIds.add(downloadList.get(position));
                            LogUtils.LOGD("Downloader","delete cbProgram id : " + downloadList.get(position).get("exeId"));

                        } else {
                            for (int i = 0;i<deleteIds.size();i++) {
                                if (exeId.equalsIgnoreCase(deleteIds.get(i).get("exeId"))) {
                                    LogUtils.LOGD("Downloader", "delete cbProgram id : " + deleteIds.get(i).get("exeId"));
                                    deleteIds.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                });

                holder.frmProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        String exeId = downloadList.get(position).get("exeId");
                        // Tapping a running row's progress frame sets it back to pending in the
                        // database, then pauses the download and reloads the list.
                        if (status.equals("running")) {
                            db.updateProgramStatus("", "" + exeId, "pending", "exercise");
                            cancelDownload(position);
                        }
                    }
                });

                holder.frmQueue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        String exeId = downloadList.get(position).get("exeId");
                        // Tapping a queued row also sets it back to pending and pauses it through
                        // the same cancelDownload path.
                        if (status.equals("queue")) {
                            db.updateProgramStatus("", "" + exeId, "pending", "exercise");
                            cancelDownload(position);
                        }
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pauses the row's download by its title and rPath, then rebuilds the whole list from the
         * database through onDownloadCompleteCall, which installs a new adapter.
         */
        private void cancelDownload(int position){
            String rPath = downloadList.get(position).get("rPath");
            String jData = downloadList.get(position).get("jData");
            Gson gson = new Gson();
            ExeDtlsResp response = gson.fromJson(jData, ExeDtlsResp.class);
            final String title = response.getExeDtlsInfo().getTitle();
            offlineUtils.pauseDownload(title, rPath);
            onDownloadCompleteCall();
        }

        /**
         * Starts the download for the given title and link 2000 ms later, posted through a Handler
         * on the thread that handles the tap.
         */
        private void downloadProgram(final String exeName,final String exeLink){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    offlineUtils.downloadContentUsingJioToken(exeName,exeLink);
                }
            }, 2000);
        }
        // for checking service is running or not
        public boolean isMyServiceRunning(Class<?> serviceClass) {
            // Returns true on the first running service whose class name equals the given class's
            // name, and false when none matches.
            ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }

        private String getImageToken(String url) {
            String imgName = "";
            try {
                // A null URL throws here and the empty name is returned; a URL without a slash
                // yields the whole string.
                imgName = url.substring(url.lastIndexOf("/") + 1, url.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imgName;
        }

        private Bitmap loadImageBitmapShow(Context context, String imageName) {
            Bitmap bitmap = null;
            FileInputStream fiStream;
            try {
                File directory = new File(context.getFilesDir(), "show_image");
                // mkdirs makes sure the folder exists; a missing or unreadable file is logged and
                // null is returned, which clears the image view.
                directory.mkdirs();
                File file = new File(directory, imageName);
                fiStream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fiStream);
                fiStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public int getItemCount() {
            // dataList and downloadList have the same size, since both are built from the same
            // rows.
            return dataList.size();
        }

        /**
         * "Select" only switches mode; "Select All" appends every row to deleteIds, including rows
         * already there; "Cancel" empties deleteIds; any other string is ignored.
         */
        public void setNotifyData(String strMsg) {
            if (strMsg.equals("Select")) {
                this.strMsg = strMsg;
                notifyDataSetChanged();
            } else if (strMsg.equals("Select All")) {
                for (int i = 0; i < downloadList.size(); i++) {
                    HashMap<String, String> hashMap = downloadList.get(i);
                    deleteIds.add(hashMap);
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
         * Holds the row's views; the four frames show one status at a time, and cbProgram appears
         * only in selection mode.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle, tvCat, tvProgress, tvDifficulty;
            public ProgressBar progressBar ;
            public FrameLayout frmCompleted,frmProgress,frmPending,frmQueue;
            public TableRow tblContainer;
            public ImageView imgYoga,imgPremium;
            private ImageView imgPrograms;
            private CheckBox cbProgram;

            public MyViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
                cbProgram = (CheckBox) view.findViewById(R.id.cbProgram);
                tblContainer = (TableRow) view.findViewById(R.id.tblContainer);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvCat = (TextView) view.findViewById(R.id.tvCat);
                tvDifficulty = (TextView) view.findViewById(R.id.tvDifficulty);
                imgYoga = view.findViewById(R.id.imgYoga);
                imgYoga = view.findViewById(R.id.imgYoga);
                frmCompleted = view.findViewById(R.id.frmCompleted);
                frmPending = view.findViewById(R.id.frmPending);
                frmQueue = view.findViewById(R.id.frmQueue);
                frmProgress = view.findViewById(R.id.frmProgress);
                imgPrograms = view.findViewById(R.id.imgPrograms);
                imgPremium = view.findViewById(R.id.imgPremium);
                tvProgress = view.findViewById(R.id.tvProgress);
            }
        }
    }

    /**
     * Handles the cancel and delete rows shown in selection mode; taps within 1000 ms of the last
     * accepted one are ignored.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Cancel leaves selection mode, resets the menu title to "Select" and hides the button
        // row.
        if (view.getId() == R.id.tblCancel) {
            items.setTitle("Select");
            adapterExeDownload.setNotifyData("Cancel");
            tblButtons.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tblDelete) {
            // delete records
            DatabaseHelper db = DatabaseHelper.getInstance(getActivity());
            LogUtils.LOGD("Downloader","delete size : " + deleteIds.size());
            // Each selected row is deleted from the database and its offline media removed; a
            // failure on one row is logged and the rest still run.
            for (int i = 0; i < deleteIds.size(); i++) {
                LogUtils.LOGD("Downloader","delete ids : " + deleteIds.get(i).get("exeId"));
                try {
                    String jData = deleteIds.get(i).get("jData");
                    Gson gson = new Gson();
                    ExeDtlsResp response = gson.fromJson(jData, ExeDtlsResp.class);
                    db.deleteDownloadedPrograms("", deleteIds.get(i).get("exeId"), "exercise");
                    offlineUtils.setDownloadTrackerAndMediaItem(response.getExeDtlsInfo().getTitle(), deleteIds.get(i).get("rPath"));
                    offlineUtils.removeDownload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The list is read back from the database so it reflects only the rows that remain.
            downloadList = new ArrayList<>();
            downloadList = db.getDownloadData("exercise");
            db.close();

            // When rows remain, a new adapter clears the selection and the menu returns to
            // "Select"; when none remain, the menu item is hidden and other screens are told the
            // download list changed.
            if (downloadList.size() > 0) {
                ArrayList<ExeDtlsInfo> dataList = new ArrayList<>();
                for (int i = 0; i < downloadList.size(); i++) {
                    String jData = downloadList.get(i).get("jData");
                    Gson gson = new Gson();
                    ExeDtlsResp response = gson.fromJson(jData, ExeDtlsResp.class);
                    ExeDtlsInfo exeDtlsInfo = response.getExeDtlsInfo();
                    dataList.add(exeDtlsInfo);
                    Log.e("Log :- ", "" + exeDtlsInfo);
                }

                adapterExeDownload = new AdapterExeDownload(dataList, downloadList);
                rvExercise.setAdapter(adapterExeDownload);

                tblButtons.setVisibility(View.GONE);
                items.setTitle("Select");
                items.setVisible(true);
            }else{
                items.setVisible(false);
                onListChanged(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Progress broadcasts reach this screen only while it is resumed; onPause unregisters the
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("DownloadProgress"));

    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy(){
        // The receiver is unregistered again here and the adapter detached from the list.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        rvExercise.setAdapter(null);
        if (db!=null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Sends a local "Downloads_changed" broadcast with the "listChanged" extra for other screens
     * to pick up.
     */
    private void onListChanged(boolean isChanged){
        Intent intent = new Intent("Downloads_changed");
        intent.putExtra("listChanged",isChanged);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
    /**
     * Parses the stored time as dd-MM-yyyy HH:mm and returns true only when now is after it; a
     * time one minute in the past returns true, and an empty or malformed string fails to parse
     * and returns false.
     */
    private boolean checkIsExpired(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date strDate;
        try {
            strDate = sdf.parse(date);

            if (new Date().after(strDate)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Callback for the hosting activity, used only by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
