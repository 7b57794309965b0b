/*
 * Loads the user's subscription history from a REST endpoint and lists each record in a
 * RecyclerView, showing a shimmering skeleton while the request runs. The inner adapter decides
 * for each row, from its status, vendor and promo type, whether an unsubscribe action appears and
 * what tapping it does. It also shows or hides the activity's view-plans button from the first
 * row. A confirmed cancellation calls the cancel endpoint and, on success, reloads the list
 * through getHistory. Returning from the plans screen reloads it as well.
 */
package com.quarirex.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.models.subscriptions.SubscriptionCancelResp;
import com.quarirex.android.models.subscriptions.SubscriptionHistoryInfo;
import com.quarirex.android.models.subscriptions.SubscriptionHistoryResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivitySubscriptionHistory extends BaseActivity implements View.OnClickListener {
    /**
     * REQ_SUB_PLAN is the request code handed to startActivityForResult and matched again in
     * onActivityResult.
     */
    private int REQ_SUB_PLAN = 5, RES_SUB_PLAN = 100;
    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private Button btnViewPlans;
    private RecyclerView rvHistory;
    private SkeletonScreen skeHistory;
    /**
     * Replaced by the list from each successful history response.
     */
    private ArrayList<SubscriptionHistoryInfo> historyList;
    /**
     * Still null during the first load, so the skeleton is bound before any real adapter exists;
     * every successful response creates a new one.
     */
    private AdapterHistory adapterHistory;
    private Retrofit retrofit;
    private final String TAG = getClass().getSimpleName();
    /**
     * Time of the last accepted click on the SystemClock.elapsedRealtime scale, used to drop
     * repeated taps.
     */
    private long mLastClickTime = 0;
    private TextView tvNoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_history);
        mContext = this;
        // One Retrofit instance serves both the history request and the cancel request made from
        // the adapter.
        retrofit = RetrofitUtils.getRetrofit(mContext);
        historyList = new ArrayList<SubscriptionHistoryInfo>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The window flag is only added on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        imgBack = findViewById(R.id.imgBack);
        rvHistory = findViewById(R.id.rvHistory);
        btnViewPlans = findViewById(R.id.btnViewPlans);
        tvNoContent = findViewById(R.id.tvNoContent);

        // Row changes never resize the RecyclerView itself, so it can skip relayout of its own
        // bounds.
        rvHistory.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvHistory.setLayoutManager(linearLayoutManager);

        // When offline nothing is retried here; the list stays empty until a return from the plans
        // screen calls getHistory again.
        if (isOnline(mContext)) {
            getHistory();
        } else {
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
        }

        imgBack.setOnClickListener(this);
        btnViewPlans.setOnClickListener(this);
    }

    /**
     * Shows ten shimmer placeholder rows over rvHistory, then enqueues the history request
     * asynchronously; Retrofit on Android delivers the callbacks on the main thread, so they can
     * touch views directly.
     */
    private void getHistory() {
        skeHistory = Skeleton.bind(rvHistory)
                .adapter(adapterHistory)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_history_ske)
                .show();

        RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
        Call<SubscriptionHistoryResp> call = restCallInterface.getHistory();
        call.enqueue(new Callback<SubscriptionHistoryResp>() {
            @Override
            public void onResponse(Call<SubscriptionHistoryResp> call, Response<SubscriptionHistoryResp> response) {
                // Hidden before any branch, so the placeholder never outlives the request whatever
                // the outcome.
                skeHistory.hide();
                if (response.isSuccessful()) {
                    // Status is compared through its string form, so only a value that prints as
                    // "true" counts; a true status with a null list falls through to the empty
                    // state.
                    if (response.body().getStatus().toString().equals("true") && response.body().getSubscriptionHistoryInfo() != null) {
                        // The cast requires the returned list to be an ArrayList at runtime.
                        historyList = (ArrayList<SubscriptionHistoryInfo>) response.body().getSubscriptionHistoryInfo();
                        // A fresh adapter per load means the rows reflect only the latest
                        // response.
                        adapterHistory = new AdapterHistory(mContext, historyList);
                        rvHistory.setAdapter(adapterHistory);
                        // An empty list shows tvNoContent in place of the RecyclerView.
                        if (historyList.size() > 0) {
                            rvHistory.setVisibility(View.VISIBLE);
                            tvNoContent.setVisibility(View.GONE);
                        } else {
                            rvHistory.setVisibility(View.GONE);
                            tvNoContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvHistory.setVisibility(View.GONE);
                        tvNoContent.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                } else {
                    // Other error codes are expected to carry a JSON body with a "message" key; a
                    // non-JSON body or a missing key is only logged.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SubscriptionHistoryResp> call, Throwable t) {
                // A network or conversion failure also hides the skeleton; the "" + turns a null
                // message into the text "null" instead of throwing.
                skeHistory.hide();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps within one second of the last accepted one are ignored: with the last accepted at
        // 5000 ms, a tap at 5600 gives 600 < 1000 and returns, while a tap at 6100 passes and
        // stores 6100.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.btnViewPlans:
                Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
                // The result is handled in onActivityResult, which reloads the history.
                startActivityForResult(intent, REQ_SUB_PLAN);
                break;

            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so history reloads even when the plans screen was simply
        // closed.
        if (requestCode == REQ_SUB_PLAN) {
            if (isOnline(mContext)) {
                getHistory();
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Declared as an inner class so rows can reach the activity's btnViewPlans, retrofit,
     * getHistory, showAlertDialog and TAG.
     */
    private class AdapterHistory extends RecyclerView.Adapter<AdapterHistory.MyViewHolder> {
        private Context mContext;
        /**
         * The same list object the activity passed in; rows are read from it by position.
         */
        private ArrayList<SubscriptionHistoryInfo> dataList;

        public AdapterHistory(Context mContext, ArrayList<SubscriptionHistoryInfo> dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Captured as finals because the unsubscribe click listener built below reads them
            // after binding.
            final String status = dataList.get(position).getSubscriptionStatus();
            final int promoType = dataList.get(position).getPromo_type();
            final String promo_code = dataList.get(position).getPromo_code();
            final String currency = dataList.get(position).getCurrency();
            final String unsubMessage = dataList.get(position).getUnsubMessage();
            final String unsubscribeCall = dataList.get(position).getUnsubscribeCall();
            // getAiPlan must be non-null here; "yes" in any letter case shows the icon.
            if(dataList.get(position).getAiPlan().equalsIgnoreCase("yes")) {
                holder.imgAi.setVisibility(View.VISIBLE);
            } else {
                holder.imgAi.setVisibility(View.GONE);
            }
            // Defaults to false when the field is null; only "Yes" in any case enables it. It
            // matters only for active Operator rows in the click listener.
            boolean enableUnsubscribeCall = false;
            if (unsubscribeCall != null) {
                enableUnsubscribeCall = unsubscribeCall.equalsIgnoreCase("Yes") ? true : false;
            }

            // Only consulted in the click listener, after the Apple, Operator, promo and Google
            // checks.
            final boolean isTrialFAUPC = dataList.get(position).isUpcInTrial();
            // Only the row at position 0 drives btnViewPlans: an Active or Pending status, in any
            // case, hides it. The button changes when that row is bound.
            if(position == 0) {
                if(status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Pending")) {
                    btnViewPlans.setVisibility(View.GONE);
                } else {
                    btnViewPlans.setVisibility(View.VISIBLE);
                }
            }
            holder.tvMonthPlan.setText(dataList.get(position).getPlanName());

            // Prefixing "" turns a missing vendor into the text "null", so the comparisons below
            // never throw. A null vendor on an Active row takes the first branch.
            final String vendor = "" + dataList.get(position).getVendor();
            holder.tvAmount.setText(holder.itemView.getContext().getString(R.string.currency_all, currency, dataList.get(position).getCost_per_cycle_str()));

            // The confirm dialog later reads tvEndDate's text, so the end date shown here is what
            // its message quotes.
            if (dataList.get(position).isDisplayDateEnable()) {
                holder.trSubscriptionDate.setVisibility(View.VISIBLE);
                holder.tvStartDate.setText(dataList.get(position).getStartDate());
                holder.tvEndDate.setText(dataList.get(position).getEndDate());
            } else {
                holder.trSubscriptionDate.setVisibility(View.GONE);
            }

            // These status checks are case-sensitive, unlike the position-0 check. An Active row
            // from any vendor other than Apple, Google or Operator shows the unsubscribe link and
            // hides the status label.
            if (status.equals("Active") && !vendor.equalsIgnoreCase("Apple") && !vendor.equalsIgnoreCase("Google")
                    && !vendor.equalsIgnoreCase("Operator")) {
                holder.tvUnsubscribe.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
            } else if (status.equals("Active") && vendor.equalsIgnoreCase("Apple")) {
                holder.tvUnsubscribe.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvStatus.setText(holder.itemView.getContext().getString(R.string.unsubscribe_ios));

            } else if (status.equals("Active") && vendor.equalsIgnoreCase("Google")) {
                // For Google the label is set here because the promo switch below skips setting it
                // for Google in cases 0 and 2.
                holder.tvUnsubscribe.setText(holder.itemView.getContext().getString(R.string.unsubscribe_txt));
                holder.tvUnsubscribe.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);

                holder.tvStatus.setText(holder.itemView.getContext().getString(R.string.unsubscribe_android));
            } else if (status.equals("Active") && vendor.equalsIgnoreCase("Operator")) {
                holder.tvUnsubscribe.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvStatus.setText(holder.itemView.getContext().getString(R.string.unsubscribe_operator));
            } else if (status.equals("Active") && promoType == 1) {
                holder.tvUnsubscribe.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(status);
            } else if (!status.equals("Cancelled") && !status.equals("Pending") && promoType == 3) {
                holder.tvUnsubscribe.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(status);
                // setPadding and setMargins take raw pixel values, not dp.
                holder.tvStatus.setPadding(5,0,5,0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 10);
                holder.tvUnsubscribe.setLayoutParams(params);
            } else {
                holder.tvUnsubscribe.setVisibility(View.GONE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(status);
            }

            // Prefixing "" maps a null dateInfo to "null", which hides the row; a literal "null"
            // string from the server is hidden the same way.
            String dateInfo = "" + dataList.get(position).getDateInfo();
            if(dateInfo.equals("null")) {
                holder.tvDateInfo.setVisibility(View.GONE);
            } else {
                holder.tvDateInfo.setVisibility(View.VISIBLE);
                holder.tvDateInfo.setText(dateInfo);
            }
            // promoType decides amount visibility and the unsubscribe label. Type 1 hides the
            // amount and shows the promo code where the plan name was. Values outside 0 to 3
            // change neither.
            switch (promoType) {
                case 0:
                    holder.tvAmount.setVisibility(View.VISIBLE);
                    if(!vendor.equalsIgnoreCase("Google")) {
                        holder.tvUnsubscribe.setText(holder.itemView.getContext().getString(R.string.unsubscribe_txt));
                    }
                    break;

                case 1:
                    holder.tvAmount.setVisibility(View.GONE);
                    holder.tvUnsubscribe.setText(holder.itemView.getContext().getString(R.string.unsubscribe_txt));
                    holder.tvMonthPlan.setText(promo_code);
                    break;

                case 3:
                    holder.tvAmount.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    holder.tvAmount.setVisibility(View.VISIBLE);

                    if (!vendor.equalsIgnoreCase("Google")) {
                        holder.tvUnsubscribe.setText(holder.itemView.getContext().getString(R.string.unsubscribe_txt));
                    }
                    break;
            }

            // Copied into a final local so the anonymous listener can capture it.
            final boolean finalEnableUnsubscribeCall = enableUnsubscribeCall;
            holder.tvUnsubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: an Active Apple row and an Active Operator row without
                    // the call flag get informational alerts (the latter with the server's
                    // unsubMessage). Promo type 1 gets the promo alert. Google of any status opens
                    // the store's subscription page. A trial row gets the promo alert, and
                    // everything else gets the cancel confirmation.
                    if (status.equals("Active") && vendor.equalsIgnoreCase("Apple")) {
                        showAlertDialog(getResources().getString(R.string.unsubscribe_alert_for_apple));
                    } else if (status.equals("Active") && vendor.equalsIgnoreCase("Operator") && !finalEnableUnsubscribeCall) {
                        showAlertDialog(unsubMessage);
                    } else if (promoType == 1) {
                        showAlertDialog(getResources().getString(R.string.unsubscribe_alert_for_free_access_promo_code));
                    } else if (vendor.equalsIgnoreCase("Google")) {
                        try {
                            // ACTION_VIEW on the store's subscription page; if no activity can
                            // handle it, a toast asks for a browser.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions"));
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mContext,
                                    "No application can handle this request." +
                                            " Please install a web browser", Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    }  else if (isTrialFAUPC) {
                        showAlertDialog(getResources().getString(R.string.unsubscribe_alert_for_free_access_promo_code));
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                        alertDialogBuilder.setTitle("Confirm Cancellation");
                        // The end date is read from the holder's TextView at click time, not from
                        // the data item.
                        alertDialogBuilder.setMessage("If you confirm and end your subscription now, you can still access it untill " + holder.tvEndDate.getText())
                                .setCancelable(false)
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (BaseActivity.isOnline(mContext)) {
                                            // position is the index captured when this row was
                                            // bound, and the id is sent as a string.
                                            getSubscriptionCancel("" + dataList.get(position).getId());
                                        } else {
                                            Toast.makeText(mContext, "No Internet Available...", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })

                                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // Returning true consumes every key; back dismisses the dialog even though
                        // it is not cancelable, and other keys do nothing.
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,
                                                 KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    arg0.dismiss();
                                }
                                return true;
                            }
                        });
                        // show it
                        alertDialog.show();
                    }
                }
            });
        }

        /**
         * Shows a progress indicator and enqueues the cancel request for the given id. A true
         * status toasts the server message and reloads the whole history, which replaces this
         * adapter. A false status only toasts the message.
         */
        private void getSubscriptionCancel(String id) {
            showProgress(mContext);
            RestCallInterface restCallInterface = retrofit.create(RestCallInterface.class);
            Call<SubscriptionCancelResp> call = restCallInterface.getSubscriptionCancel(id);
            call.enqueue(new Callback<SubscriptionCancelResp>() {
                @Override
                public void onResponse(Call<SubscriptionCancelResp> call, Response<SubscriptionCancelResp> response) {
                    // Progress is hidden before branching, so it never stays up after a reply.
                    hideProgress();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().toString().equals("true")) {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            getHistory();
                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {

                    } else {
                        // Other error bodies are parsed for a "message" key; any parsing failure
                        // is only logged.
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionCancelResp> call, Throwable t) {
                    // On failure the message text, or "null", is toasted.
                    hideProgress();
                    t.printStackTrace();
                    Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // dataList comes from a response checked to be non-null before the adapter is built.
            return dataList.size();
        }

        /**
         * Caches the row's views once per inflated item so binding does not search the layout
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvMonthPlan, tvAmount, tvStartDate, tvEndDate, tvUnsubscribe, tvStatus, tvDateInfo;
            private ImageView imgAi;
            public TableRow trSubscriptionDate;

            public MyViewHolder(View view) {
                super(view);

                tvMonthPlan = view.findViewById(R.id.tvMonthPlan);
                tvAmount = view.findViewById(R.id.tvAmount);
                tvStartDate = view.findViewById(R.id.tvStartDate);
                tvEndDate = view.findViewById(R.id.tvEndDate);
                tvUnsubscribe = view.findViewById(R.id.tvUnsubscribe);
                tvStatus = view.findViewById(R.id.tvStatus);
                tvDateInfo = view.findViewById(R.id.tvDateInfo);
                trSubscriptionDate = view.findViewById(R.id.trSubscriptionDate);
                imgAi = view.findViewById(R.id.imgAi);
            }
        }
    }

    /**
     * Shows a single-button "Unsubscribe Plan" dialog with the given message. The adapter uses it
     * for the Apple, Operator, promo-code and trial cases, where no cancel request is sent.
     */
    public void showAlertDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        // set title
        alertDialogBuilder.setTitle("Unsubscribe Plan");

        // set dialog message
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // setCancelable(false) blocks outside taps, and this listener consumes all keys, letting
        // only back dismiss the dialog.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                return true;
            }
        });
        // show it
        alertDialog.show();
    }
}
