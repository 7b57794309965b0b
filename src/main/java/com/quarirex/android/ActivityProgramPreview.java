/*
 * Loads one program's preview from the server by its catId extra, fills the screen from it, and
 * decides where the Start button leads. Data flows from readExtras through loadPreview and the
 * asynchronous getProPreview call into showPreview. showPreview stores the response in previewInfo
 * and draws the statistics, the price tag and, for a multi-day program, a placeholder calendar.
 * hasAccess and canBuy set both the labels and the route taken by startProgram; both read
 * MyApplication flags on every call, so a change made on another screen shows after the next
 * reload. Before handing off to the login or the plans, setPendingContent records the program in
 * static Constants fields.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.adapter.AdapterProPreview;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.Dates;
import com.quarirex.android.models.Months;
import com.quarirex.android.models.programs.proOverview.ProOverviewMdp;
import com.quarirex.android.models.programs.proPreview.ProPreviewInfo;
import com.quarirex.android.models.programs.proPreview.ProPreviewResp;
import com.quarirex.android.models.programs.proPreview.ProPreviewStatistics;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A program's preview before it is started or bought: banner, statistics, description and the
 * calendar of its days. Start opens the program (overview for MDP, the day for SDP) when it is
 * free, the subscription is active or the program was purchased; otherwise it leads to the plans
 * (or the purchase of the program), and a guest to the login first.
 */
public class ActivityProgramPreview extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Retrofit retrofit;
    private DatabaseHelper db;
    private Toolbar toolbar;
    private ImageView imgBack, imgBanner;
    private TextView tvTitle, tvProTitle, programTag, tvDuration, tvDifficulty, tvDesc, tvStartProgram;
    private RecyclerView rvPrograms;
    /**
     * catId and imageUrl are never null after readExtras, because a missing value becomes "".
     * notification_id is cleared once it has been handled, so a reload does not pass it on again.
     */
    private String catId = "", imageUrl = "", notification_id = "";
    /**
     * Set only when a preview loads with status true. Until then onClick ignores the Start button.
     */
    private ProPreviewInfo previewInfo;
    /**
     * Becomes true after the first successful load. onRestart reloads only then, so a screen whose
     * first load failed is not retried on return.
     */
    private boolean loaded = false;
    /**
     * Time of the last accepted click on the elapsedRealtime clock, used for the one-second
     * debounce in onClick.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_preview);
        mContext = this;
        retrofit = RetrofitUtils.getRetrofit(mContext);
        db = DatabaseHelper.getInstance(mContext);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        imgBanner = findViewById(R.id.imgBanner);
        programTag = findViewById(R.id.programTag);
        tvProTitle = findViewById(R.id.tvProTitle);
        tvDuration = findViewById(R.id.tvDuration);
        tvDifficulty = findViewById(R.id.tvDifficulty);
        tvDesc = findViewById(R.id.tvDesc);
        tvStartProgram = findViewById(R.id.tvStartProgram);
        rvPrograms = findViewById(R.id.rvPrograms);
        rvPrograms.setLayoutManager(new LinearLayoutManager(mContext));

        // The extras are read before loadPreview because the request is built from catId.
        readExtras(getIntent());

        imgBack.setOnClickListener(this);
        tvStartProgram.setOnClickListener(this);

        loadPreview();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. readExtras then overwrites
        // catId and imageUrl before the reload.
        setIntent(intent);
        readExtras(intent);
        loadPreview();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login or the plans: the access may have changed.
        if (loaded)
            loadPreview();
    }

    private void readExtras(Intent intent) {
        catId = intent.getStringExtra("catId");
        if (catId == null)
            catId = "";
        // A banner passed by the caller is loaded at once, before the preview arrives; showPreview
        // then leaves it in place.
        imageUrl = intent.hasExtra("imageUrl") ? intent.getStringExtra("imageUrl") : "";
        if (imageUrl == null)
            imageUrl = "";
        // This can still be null when the extra exists with a null value, which is why loadPreview
        // checks for null.
        notification_id = intent.hasExtra("notification_id") ? intent.getStringExtra("notification_id") : "";
        if (!imageUrl.isEmpty())
            new GlideUtils().loadGlideImage(mContext, imgBanner, imageUrl);
    }

    private void loadPreview() {
        // When offline, only a toast is shown and nothing is requested, so loaded and previewInfo
        // keep their earlier values.
        if (!isOnline(mContext)) {
            Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            return;
        }
        // A pending notification id is passed to markAsReadNotifications once and then cleared. A
        // non-numeric id is logged and cleared as well, so reloads from onRestart never repeat it.
        if (notification_id != null && !notification_id.isEmpty()) {
            try {
                new Utils().markAsReadNotifications(Integer.parseInt(notification_id), mContext);
            } catch (NumberFormatException e) {
                Log.e(TAG, "" + e.getMessage());
            }
            notification_id = "";
        }
        getProPreview();
    }

    private void getProPreview() {
        // The progress shown here is hidden in both callbacks, whichever path they take.
        showProgress(mContext);
        RestCallInterface methods = retrofit.create(RestCallInterface.class);
        Call<ProPreviewResp> call = methods.getProPreview(catId);
        call.enqueue(new Callback<ProPreviewResp>() {
            @Override
            public void onResponse(Call<ProPreviewResp> call, Response<ProPreviewResp> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    ProPreviewResp resp = response.body();
                    // A body with status true and info is drawn. A body with status false shows
                    // the server's message, and a null body shows nothing.
                    if (resp != null && Boolean.TRUE.equals(resp.getStatus()) && resp.getProPreviewInfo() != null) {
                        loaded = true;
                        showPreview(resp.getProPreviewInfo());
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
            public void onFailure(Call<ProPreviewResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPreview(ProPreviewInfo info) {
        previewInfo = info;
        tvTitle.setText(info.getTitle());
        tvProTitle.setText(info.getTitle());
        if (info.getDescription() != null)
            tvDesc.setText(Html.fromHtml(info.getDescription()));

        // The preview image wins over the plain image when it is non-empty. The banner is replaced
        // only if no imageUrl extra was given.
        String image = info.getPreviewImage() != null && !info.getPreviewImage().isEmpty() ? info.getPreviewImage() : info.getImage();
        if (imageUrl.isEmpty() && image != null && !image.isEmpty())
            new GlideUtils().loadGlideImage(mContext, imgBanner, image);

        // Stays 0 when the statistics are missing or the duration does not parse, and a duration
        // of 0 hides the calendar.
        int duration = 0;
        ProPreviewStatistics stats = info.getProPreviewStatistics();
        if (stats != null) {
            duration = parseDuration(stats.getDuration());
            // An MDP with a positive duration shows, for example, "45 Days". An SDP, or a program
            // with no duration, shows the durationSdp text instead, or "" when that is null.
            if (duration > 0 && !isSdp(info))
                tvDuration.setText(duration + " Days");
            else
                tvDuration.setText(stats.getDurationSdp() != null ? stats.getDurationSdp() : "");
            tvDifficulty.setText(stats.getDifficulty());
        }

        showTag(info);
        showCalendar(info, duration);

        tvStartProgram.setVisibility(View.VISIBLE);
        // The order matters: access is checked before buying, so a free, subscribed or purchased
        // program never shows a price. With access, an empty user status (a guest) gets the login
        // label instead of the start label.
        if (hasAccess(info)) {
            tvStartProgram.setText(db.getUserStatus().isEmpty() ? getString(R.string.programs_login_to_start) : getString(R.string.programs_start_program));
        } else if (canBuy(info)) {
            // "###.##" drops trailing zeros and keeps at most two decimals, so 49.0 shows as "49"
            // and 49.5 as "49.5".
            DecimalFormat doubleFormat = new DecimalFormat("###.##");
            tvStartProgram.setText(getString(R.string.programs_buy_program, "" + info.getPurchaseCurrency(), doubleFormat.format(info.getSellingPrice())));
        } else {
            tvStartProgram.setText(getString(R.string.programs_subscribe));
        }
    }

    /** The price tag as the program lists show it. */
    private void showTag(ProPreviewInfo info) {
        programTag.setVisibility(View.VISIBLE);
        // Free is tested before access, so a free program keeps its tag while every other
        // accessible program hides it.
        if ("Free".equalsIgnoreCase(info.getType())) {
            programTag.setText(getString(R.string.program_tag_free));
            programTag.setBackground(getDrawable(R.drawable.bg_rounded_free_program));
        } else if (hasAccess(info)) {
            programTag.setVisibility(View.GONE);
        } else {
            programTag.setBackground(getDrawable(R.drawable.bg_rounded_paid_program));
            // A paid tag carries the currency and the price, formatted as in showPreview.
            // Otherwise the tag shows the plain pro label.
            if (canBuy(info)) {
                DecimalFormat doubleFormat = new DecimalFormat("###.##");
                programTag.setText(String.format(getString(R.string.program_tag_paid), info.getPurchaseCurrency(), doubleFormat.format(info.getSellingPrice())));
            } else {
                programTag.setText(getString(R.string.program_tag_pro));
            }
        }
    }

    /** The days of a multi-day program, month by month, none of them started. */
    private void showCalendar(ProPreviewInfo info, int duration) {
        if (isSdp(info) || duration <= 0) {
            rvPrograms.setVisibility(View.GONE);
            return;
        }
        ArrayList<Months> moList = new ArrayList<>();
        ArrayList<ProOverviewMdp> infos = new ArrayList<>();
        // Months have 30 days each, rounded up. For example, 45 days give 45/30 = 1, plus 1 for
        // the remainder of 15, so 2 months holding days 1–30 and 31–45.
        int months = duration / 30 + ((duration % 30) > 0 ? 1 : 0);
        int actDay = 1;
        for (int i = 0; i < months; i++) {
            Months month = new Months();
            month.setId(i);
            month.setMonthNum(i + 1);
            month.setTitle("Month " + (i + 1));
            ArrayList<Dates> dates = new ArrayList<>();
            // actDay carries on across months, so day ids run from 1 to duration without gaps, and
            // the last month stops early.
            for (int j = 0; j < 30 && actDay <= duration; j++) {
                Dates date = new Dates();
                date.setId(actDay);
                date.setDated(actDay);
                dates.add(date);
                ProOverviewMdp day = new ProOverviewMdp();
                day.setId(actDay);
                // Every day is set up as a workout that is neither completed nor current, since
                // nothing has started yet.
                day.setDayType("Workout");
                day.setCompleted(0);
                day.setCurrentDay("false");
                infos.add(day);
                actDay++;
            }
            month.setDatesPojoList(dates);
            moList.add(month);
        }
        rvPrograms.setVisibility(View.VISIBLE);
        rvPrograms.setAdapter(new AdapterProPreview(mContext, moList, infos, ""));
    }

    /**
     * Takes any object through its toString, so 30, "30" and "30.0" all give 30. A fraction is cut
     * toward zero ("29.9" gives 29), and null or non-numeric text gives 0.
     */
    private static int parseDuration(Object duration) {
        if (duration == null)
            return 0;
        try {
            return (int) Double.parseDouble(duration.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The comparison ignores case. Any other program type, null included, counts as MDP.
     */
    private static boolean isSdp(ProPreviewInfo info) {
        return "SDP".equalsIgnoreCase(info.getProgramType());
    }

    /** Free, under an active subscription, or purchased. */
    private boolean hasAccess(ProPreviewInfo info) {
        // The subscription status must equal "Active" exactly, while the type and the purchase
        // status are compared ignoring case.
        String subscriptionStatus = ((MyApplication) getApplicationContext()).getSubscriptionStatus();
        return "Free".equalsIgnoreCase(info.getType())
                || "Active".equals(subscriptionStatus)
                || "Active".equalsIgnoreCase(info.getPurchaseStatus());
    }

    /** A priced program outside the operator range can be bought on its own. */
    private boolean canBuy(ProPreviewInfo info) {
        // When isInOsIPRange is true, the program is never offered for single purchase whatever
        // its price. A price of 0 or less also rules out a purchase.
        boolean isInOsIPRange = ((MyApplication) getApplicationContext()).getIsInOsIPRange();
        return !isInOsIPRange && info.getSellingPrice() > 0;
    }

    @Override
    public void onClick(View v) {
        // A click less than 1000 ms after the last accepted one is dropped, so a double tap cannot
        // open two screens.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvStartProgram:
                // previewInfo stays null until a preview has loaded, so Start does nothing before
                // then.
                if (previewInfo != null)
                    startProgram(previewInfo);
                break;
        }
    }

    private void startProgram(ProPreviewInfo info) {
        // The SDP day id comes from the statistics. Missing statistics or a null id give "".
        String sdpId = info.getProPreviewStatistics() != null ? info.getProPreviewStatistics().getSdpId() : "";
        if (sdpId == null)
            sdpId = "";
        String dietPdf = info.getDiet_pdf() != null ? info.getDiet_pdf() : "";
        String pricingType = info.getType() != null ? info.getType() : "";
        // Only "SDP", in any case, maps to SDP; every other type is recorded as MDP.
        String programType = isSdp(info) ? "SDP" : "MDP";

        String userStatus = db.getUserStatus();
        // A guest is sent to the login whether or not the program is accessible. The purchase
        // extras are added only when there is no access and canBuy holds.
        if (userStatus == null || userStatus.isEmpty()) {
            // The login returns to this program (or to the plans when it is not free).
            setPendingContent(sdpId, programType, pricingType, dietPdf);
            Intent intent = new Intent(mContext, ActivityLogin.class);
            if (!hasAccess(info) && canBuy(info)) {
                intent.putExtra("plan_type", "purchase");
                intent.putExtra("proId", catId);
            }
            startActivity(intent);
            return;
        }

        if (hasAccess(info)) {
            // An SDP opens the day screen with the SDP day id as proId. An MDP opens the overview
            // with catId only.
            if (isSdp(info)) {
                Intent intent = new Intent(mContext, ActivityProgramSDPDayDtls.class);
                intent.putExtra("catId", catId);
                intent.putExtra("proId", sdpId);
                intent.putExtra("diet_pdf", dietPdf);
                intent.putExtra("pricingType", pricingType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ActivityProgramOverview.class);
                intent.putExtra("catId", catId);
                startActivity(intent);
            }
            return;
        }

        // Without access, the pending content is recorded and the plans open. They open in
        // purchase mode for this program when canBuy holds, and with no extras otherwise.
        setPendingContent(sdpId, programType, pricingType, dietPdf);
        Intent intent = new Intent(mContext, ActivitySubscriptionPlans.class);
        if (canBuy(info)) {
            intent.putExtra("plan_type", "purchase");
            intent.putExtra("proId", catId);
        }
        startActivity(intent);
    }

    /** What the login and the plans open once they succeed. */
    private void setPendingContent(String sdpId, String programType, String pricingType, String dietPdf) {
        // These static fields are shared across the whole app. Each call overwrites the previous
        // pending program, so the last preview that sent the user away wins.
        Constants.CONTENT_TYPE = "programs";
        Constants.CONTENT_ID = catId;
        Constants.CONTENT_PRO_ID = sdpId;
        Constants.PROGRAM_TYPE = programType;
        Constants.CONTENT_PRICING = pricingType;
        Constants.CONTENT_DIET_PDF = dietPdf;
    }
}
