/*
 * Shows the user's notifications as a paged list, marks one as read when it is tapped, and then
 * opens the screen it points to. onCreate connects the RecyclerView to the adapter and to a
 * Paginate instance. Paginate calls onLoadMore, which advances the page counter and calls
 * getNotifications, and that call appends the server's page to the list the adapter shares. The
 * loading flag is cleared by a delayed runnable on the Handler, not by the response. A successful
 * mark-read sets resCode to 100, and onBackPressed hands resCode back as the activity result.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.quarirex.android.models.notifications.NotiReadResp;
import com.quarirex.android.models.notifications.NotificatinListInfo;
import com.quarirex.android.models.notifications.NotificatinListResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityNotification extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Backing list shared by reference with the adapter, so each page added here shows up in the
     * adapter without copying.
     */
    private ArrayList<NotificatinListInfo> notificatinList;
    private AdapterNotificationList adapterNotification;
    private Retrofit retrofit;

    private RecyclerView rvNotifications;
    private SkeletonScreen skeYoga;

    private LinearLayoutManager notificationManager;
    private TextView tvNoContent;
    private Toolbar toolbar;
    private ImageView imgBack;

    /**
     * Number of the last page requested; 0 means no request has been made yet.
     */
    private int pages = 0;
    /**
     * Starts at 1 so that page 1 counts as not yet loaded, and is replaced by the server's last
     * page after each successful load.
     */
    private int total_pages = 1;
    /**
     * Result code handed to the caller on back: it stays 0 until any notification is marked read
     * in this session, and then becomes 100.
     */
    private int resCode = 0;

    /**
     * Read by Paginate through isLoading to hold back further onLoadMore calls while true.
     */
    private boolean loading = false;
    private Handler handler;
    private Paginate mPaginate;
    private long mLastClickTime = 0L;//for preventing double click


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        notificatinList = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        tvNoContent = (TextView) findViewById(R.id.tvNoContent);

        rvNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
        rvNotifications.setHasFixedSize(true);
        notificationManager = new LinearLayoutManager(mContext);
        rvNotifications.setLayoutManager(notificationManager);

        handler = new Handler();
        handler.removeCallbacks(fakeCallback);
        loading = false;
        pages = 0;
        adapterNotification = new AdapterNotificationList(mContext, notificatinList);
        rvNotifications.setAdapter(adapterNotification);
        // Paginate asks for more items when the user scrolls within 2 items of the end, and shows
        // a default loading row one span wide.
        mPaginate = Paginate.with(rvNotifications, callbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

    }

    //----------------pagination------------------------------
    private final Runnable fakeCallback = new Runnable() {
        @Override
        public void run() {
            // Clears the busy flag a fixed time after each page request, so the next load depends
            // on this delay and not on when the response arrives.
            loading = false;
        }
    };

    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Example: on the first call pages is 0 and total_pages is 1, so page 1 is requested.
            // If that response reports a last page of 3, later calls fetch pages 2 and 3 and then
            // stop.
            if (pages < total_pages) {
                // The counter moves forward before the request is sent, so it does not depend on
                // whether the request succeeds.
                pages += 1;
                loading = true;
                getNotifications("" + pages);

                // Schedules the reset of loading 3000 ms later.
                handler.postDelayed(fakeCallback, 3000);
            }
            // Runs on both branches, so when no page is left the flag becomes true and no reset is
            // scheduled.
            loading = true;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Becomes true once the counter reaches the server's last page, and stays false while
            // total_pages is still its initial 1 and nothing has been requested.
            return pages == total_pages;
            // Return true to stop more loading
        }
    };
    //--------------------------end pagination-----------------------

    private void getNotifications(String page) {

        // Covers the list with 10 shimmering placeholder rows until the response or failure
        // callback hides them.
        skeYoga = Skeleton.bind(rvNotifications)
                .adapter(adapterNotification)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_notifications_ske)
                .show();


        // The page number and the page size of 10 are sent as strings.
        retrofit.create(RestCallInterface.class).getNotificationsList("" + page, "10").enqueue(new Callback<NotificatinListResp>() {
            @Override
            public void onResponse(Call<NotificatinListResp> call, Response<NotificatinListResp> response) {
                skeYoga.hide();
                if (response.isSuccessful()) {
                    // The status is compared as text with "true". A true status with a null list
                    // falls through to the message toast.
                    if (response.body().getStatus().toString().equals("true") && response.body().getNotificatinListInfo() != null) {
                        // Takes the total page count from the server, which bounds onLoadMore and
                        // hasLoadedAllItems.
                        total_pages = response.body().getLastPage();
                        ArrayList<NotificatinListInfo> notificatinListInfo = (ArrayList<NotificatinListInfo>) response.body().getNotificatinListInfo();
                        notificatinList.addAll(notificatinListInfo);
                        adapterNotification.notifyDataSetChanged();

                        // Tests the accumulated list, not just this page, so an empty later page
                        // keeps the earlier rows visible.
                        if (notificatinList.size() > 0) {
                            rvNotifications.setVisibility(View.VISIBLE);
                            tvNoContent.setVisibility(View.GONE);
                        } else {
                            rvNotifications.setVisibility(View.GONE);
                            tvNoContent.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Switches to the empty-state text only when no earlier page has loaded
                        // anything.
                        if (notificatinList.isEmpty()) {
                            rvNotifications.setVisibility(View.GONE);
                            tvNoContent.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A 401 status logs the user out through the base activity instead of showing
                    // an error.
                    if ((response.code()) == 401) {
                        logoutUser();
                    } else {
                        try {
                            // Other error statuses are parsed as JSON to show their "message"
                            // field, and a parse failure shows the exception text instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<NotificatinListResp> call, Throwable t) {
                skeYoga.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Debounce based on elapsedRealtime: for example, a click at 5000 ms followed by one at
        // 5600 ms is ignored. The ignored click does not move mLastClickTime, so a click at 6000
        // ms is accepted.
        if (android.os.SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = android.os.SystemClock.elapsedRealtime();

        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    /**
     * Inner class so that it can reach the activity's retrofit, resCode, logoutUser and resources.
     * It renders the shared list and handles taps on rows.
     */
    public class AdapterNotificationList extends RecyclerView.Adapter<AdapterNotificationList.MyViewHolder> {

        private Context mContext;
        private ArrayList<NotificatinListInfo> dataList;

        public AdapterNotificationList(Context context, ArrayList<NotificatinListInfo> dataList) {
            this.dataList = dataList;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_notifications, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // A read status of "0" as text means unread: a darker title and a colored bullet. Any
            // other value, null included, is drawn as read.
            if (("" + dataList.get(position).getReadStatus()).equals("0")) {
                holder.tvTitle.setTextColor(Color.parseColor("#333333"));
                holder.imgReadUnread.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bullet_colored));

            } else {
                holder.tvTitle.setTextColor(Color.parseColor("#666666"));
                holder.imgReadUnread.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bullet_w));
            }

            holder.tvTitle.setText(dataList.get(position).getTitle());
            holder.tvDate.setText(dataList.get(position).getCreatedDate());

            holder.tblData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when the row was bound to pick the item and its
                    // id.
                    markReadNotifications(position, dataList.get(position).getId());

                }
            });
        }

        /**
         * Marks one notification read on the server. On success it updates the local item, opens a
         * screen chosen by type and redraws the list.
         */
        private void markReadNotifications(final int position, final int notificationId) {
            retrofit.create(RestCallInterface.class).markReadNotification(notificationId).enqueue(new Callback<NotiReadResp>() {
                @Override
                public void onResponse(Call<NotiReadResp> call, Response<NotiReadResp> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().toString().equals("true")) {
                            // Sets the result to 100 so the caller can tell that at least one
                            // notification changed.
                            resCode = 100;
                            // Updates the local copy so the redraw shows the read style without
                            // reloading.
                            dataList.get(position).setReadStatus(1);
                            String type = dataList.get(position).getType();
                            // Each known type opens its own screen and passes the item id as the
                            // string extra "catId". Exercise also disables AI, and UpdateJourney
                            // passes no id. Any other type only redraws the list.
                            if (type.equals("ProgramPreview")) {
                                Intent intent = new Intent(mContext, ActivityProgramPreview.class);
                                intent.putExtra("catId", "" + dataList.get(position).getItemId());
                                mContext.startActivity(intent);
                            } else if (type.equals("Exercise")) {
                                Intent intent = new Intent(mContext, ActivityExerciseDtls.class);
                                intent.putExtra("catId", "" + dataList.get(position).getItemId());
                                intent.putExtra(Constants.AI_ENABLED, "no");
                                mContext.startActivity(intent);
                            } else if (type.equals("Yoga")) {
                                Intent intent = new Intent(mContext, ActivityYogaDtls.class);
                                intent.putExtra("catId", "" + dataList.get(position).getItemId());
                                mContext.startActivity(intent);
                            } else if (type.equals("ProgramOverview")) {
                                Intent intent = new Intent(mContext, ActivityProgramOverview.class);
                                intent.putExtra("catId", "" + dataList.get(position).getItemId());
                                startActivity(intent);
                            } else if (type.equals("UpdateJourney")) {
                                Intent intent = new Intent(mContext, ActivityFitnessJourney.class);
                                startActivity(intent);
                            }
                            // Redraws every row so the tapped row switches to the read bullet and
                            // color.
                            notifyDataSetChanged();
                        }else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same 401 logout and JSON error-message handling as the list request.
                        if ((response.code()) == 401) {
                            logoutUser();
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<NotiReadResp> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView imgReadUnread;
            public TextView tvTitle, tvDate;
            public TableRow tblData;


            public MyViewHolder(View view) {
                super(view);
                imgReadUnread = (ImageView) view.findViewById(R.id.imgReadUnread);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvDate = (TextView) view.findViewById(R.id.tvDate);
                tblData = (TableRow) view.findViewById(R.id.tblData);


            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending flag reset so the runnable does not run after the activity is
        // destroyed.
        handler.removeCallbacks(fakeCallback);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller receives 0 or 100 when the activity finishes.
        setResult(resCode);
        super.onBackPressed();
    }
}
