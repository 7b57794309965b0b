/*
 * Shows a weight-history line chart, the current BMI status and up to two progress photo
 * thumbnails, and lets the user log a new weight from a bottom sheet. onCreate calls initUI, which
 * wires the views and the two bottom sheets and then sends the user to profile creation or calls
 * getFitnessData. getFitnessData fills the chart (setChartData, then setData), the BMI texts and
 * the thumbnails from one server response. Saving in the sheet runs updateWeight, which posts the
 * weight and, on success, calls getFitnessData again; returning from the photo screen also
 * triggers a reload. Fields carry state between these steps: the chosen unit, the weight strings
 * and the value last sent for analytics.
 */
package com.quarirex.android;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.quarirex.android.models.fitnessJourney.Journey;
import com.quarirex.android.models.fitnessJourney.JourneyProgressPhoto;
import com.quarirex.android.models.fitnessJourney.JourneyResp;
import com.quarirex.android.models.fitnessJourney.UpdateWeightResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;
import com.quarirex.android.views.MyMarkerView;
import com.quarirex.android.views.scale.RulerValuePicker;
import com.quarirex.android.views.scale.RulerValuePickerListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles every click through one debounced onClick switch and logs chart selections. Its state
 * lives in fields shared by the UI callbacks and the network callbacks.
 */
public class ActivityFitnessJourney extends BaseActivity implements View.OnClickListener,OnChartValueSelectedListener
{
    private Context mContext;
    private RulerValuePicker rulerPicker;
    private TableRow tblSave,tblCancel;
    private TextInputLayout tilDob;
    private EditText etDob;
    private DatePickerDialog mDatePickerDialog;
    private ImageView imgBack,imgOne,imgTwo;
    private TextView tvWeight,tvKgs,tvlbs,tvBMI,tvBMIRate,tvBMIDesc,tvImgDate1,tvImgDate2,tvProgressPhoto,tvNoContent;
    /**
     * Chosen unit in the weight sheet: 1 means kilograms and 0 means pounds. It decides which
     * string tvWeight shows and which value updateWeight sends.
     */
    private int isKgLbs = 1;
    private BottomSheetDialog dialog;
    private TableRow tblUpdateWeight,tblPhotos;
    /**
     * Replaced by each successful getFitnessData response. The chart builders read it by position.
     */
    private ArrayList<Journey> journeyList;
    private Retrofit retrofit;
    private LineChart mChart;
    private Toolbar toolbar;
    /**
     * Bare numbers with no unit, written only by the ruler's onValueChange. The kg and lbs values
     * are always set together, so both stay empty until the ruler settles on a value for the first
     * time.
     */
    private String strWeightInKg="",strWeightInLbs="";
    /**
     * Display texts that include the unit, updated on both intermediate and final ruler changes,
     * so switching units shows the current ruler position in the other unit.
     */
    private String strKg,strLbs;
    private Calendar myCalendar = Calendar.getInstance();
    private int mYear, mMonth, mDay,mHour,mMinute;
    private String strDate="";
    /**
     * Request code for the progress photo screen, and the custom result code that screen must
     * return before onActivityResult reloads the data.
     */
    private int REQ_PHOTO = 10,RES_PHOTO=100;
    private ImageButton imgClose,imgBmiInfo;
    private TextView textViewInfo;
    private String notification_id="";
    /**
     * Full-size image URLs for the two thumbnails; an empty value makes a tap on that thumbnail do
     * nothing.
     */
    private String imgOneUrl="",imgTwoUrl="";
    private final String TAG=this.getClass().getSimpleName();
    private BottomSheetDialog dialogBmiInfo;
    // Preventing multiple clicks, using threshold of 1 second
    private long mLastClickTime = 0;
    /**
     * Weight and unit last sent by updateWeight. They are kept until the following getFitnessData
     * succeeds, so the analytics update goes out with the new BMI, and are cleared after that so
     * later reloads don't send it again.
     */
    private String strWeight="";
    private String strKgLb="";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_journey);
        mContext=ActivityFitnessJourney.this;
        // One Retrofit instance serves both the journey fetch and the weight update.
        retrofit= RetrofitUtils.getRetrofit(mContext);
        journeyList=new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Lets the layout extend into the screen area behind the status bar on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // Set when the screen is opened from a notification; initUI marks that notification read
        // once the data fetch has started.
        Intent mainIntent = getIntent();
        if (mainIntent.hasExtra("notification_id")) {
            notification_id = mainIntent.getStringExtra("notification_id");
        }
        imgOneUrl="";
        imgTwoUrl="";
        // Called last, because initUI may start the fetch or finish the activity and needs the
        // fields above to be set.
        initUI();
    }

    @Override
    protected void onDestroy() {
        // The sheets are closed with hide(), which leaves them attached to the activity, so they
        // are dismissed here. initUI creates both before it can finish the activity, so neither is
        // null at this point.
        dialog.dismiss();
        dialogBmiInfo.dismiss();
        super.onDestroy();
    }

    /**
     * Finds the views, builds both bottom sheets and the ruler listener, registers click handlers,
     * and then either redirects to profile creation or loads the data.
     */
    private void initUI()
    {
        tblUpdateWeight=(TableRow)findViewById(R.id.tblUpdateWeight);
        tblPhotos=(TableRow)findViewById(R.id.tblPhotos);
        tvNoContent=(TextView)findViewById(R.id.tvNoContent);
        mChart = findViewById(R.id.mChart);
        mChart.setOnChartValueSelectedListener(this);
        tvBMI=(TextView)findViewById(R.id.tvBMI);
        tvBMIRate=(TextView)findViewById(R.id.tvBMIRate);
        tvBMIDesc=(TextView)findViewById(R.id.tvBMIDesc);
        tvProgressPhoto=(TextView)findViewById(R.id.tvProgressPhoto);
        imgBack=(ImageView)findViewById(R.id.imgBack);
        imgOne=(ImageView)findViewById(R.id.imgOne);
        imgTwo=(ImageView)findViewById(R.id.imgTwo);
        tvImgDate1=(TextView)findViewById(R.id.tvImgDate1);
        tvImgDate2=(TextView)findViewById(R.id.tvImgDate2);
        imgBmiInfo=(ImageButton)findViewById(R.id.imgBmiInfo);
        // Weight entry sheet. It can't be cancelled by touching outside or by the system, so only
        // Cancel, Save success or the back key closes it.
        View bottom_sheet = getLayoutInflater().inflate(R.layout.view_bottomsheet, null);
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(bottom_sheet);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returns true for every key, so the sheet consumes all key events; back only hides it,
        // which keeps the chosen date and ruler value for next time.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.hide();
                }
                return true;
            }
        });
        tblSave=(TableRow)bottom_sheet.findViewById(R.id.tblSave);
        tblCancel=(TableRow)bottom_sheet.findViewById(R.id.tblCancel);
        // Read-only BMI explanation sheet, closed by imgClose or the back key, which is handled
        // the same way as for the weight sheet.
        View bottom_sheet_bmi = getLayoutInflater().inflate(R.layout.view_bmi_info, null);
        dialogBmiInfo = new BottomSheetDialog(this);
        dialogBmiInfo.setContentView(bottom_sheet_bmi);
        dialogBmiInfo.setCanceledOnTouchOutside(false);
        dialogBmiInfo.setCancelable(false);
        imgClose = (ImageButton) bottom_sheet_bmi.findViewById(R.id.imgClose);
        textViewInfo=(TextView)bottom_sheet_bmi.findViewById(R.id.textViewInfo);
        dialogBmiInfo.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogBmiInfo.hide();
                }
                return true;
            }
        });
        textViewInfo.setText("BMI is the abbreviation for Body Mass Index.\n\nBMI is a person's weight in kilograms (kg) divided by his or her height in meters squared. This is one of the ways to determine under weight, normal weight, overweight and obesity.\n\nGenerally,\nLess than 18.5 is Under weight\nBetween 18.5 -24.9 is Normal weight\nBetween 25 -29.9 is Over weight\nAbove 30 is Obesity\n\nThese are just indicative numbers and the range may vary based on geography, muscularity and any clinch condition of the person.");
        tilDob=(TextInputLayout)bottom_sheet.findViewById(R.id.tilDob);
        etDob=(EditText)bottom_sheet.findViewById(R.id.etDob);
        tvWeight=(TextView)bottom_sheet.findViewById(R.id.tvWeight);
        tvKgs=(TextView) bottom_sheet.findViewById(R.id.tvKgs);
        tvlbs=(TextView)bottom_sheet.findViewById(R.id.tvlbs);
        // Starts in kilogram mode to match isKgLbs = 1: kg is highlighted and lbs is greyed out.
        tvKgs.setTextColor(Color.WHITE);
        tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));
        tvlbs.setTextColor(Color.parseColor("#666666"));
        tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));
        rulerPicker = (RulerValuePicker) bottom_sheet.findViewById(R.id.rulerPicker);
        rulerPicker.setIndicatorHeight(0.5f, 0.2f);
        // Keeps the kg and lbs texts in step with the ruler, which always reports kilograms.
        // Pounds are value × 2.20462262, cut at the decimal point instead of rounded: 45 kg gives
        // 99.208… and so "99 lbs".
        rulerPicker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int value) {
                // In kg mode the label shows kilograms; in lbs mode it shows the converted pounds.
                // The stored strings are filled for both units either way.
                if(isKgLbs==1){
                    tvWeight.setText(value+" kg");
                    strWeightInKg=""+value;
                    strKg=value+" kg";

                    // Double.toString on a finite value always contains a '.', so the substring
                    // keeps only the integer digits; 0 kg gives "0.0" and so "0".
                    Double d = new Double(value*2.20462262);
                    String s = d.toString();
                    int index = s.indexOf( '.' );
                    s = s.substring( 0,index );
                    strLbs=s+" lbs";
                    strWeightInLbs=s;
                }else{
                    strWeightInKg=""+value;
                    strKg=value+" kg";
                    Double d = new Double(value*2.20462262);
                    String s = d.toString();
                    int index = s.indexOf( '.' );
                    s = s.substring( 0,index );
                    strLbs=s+" lbs";
                    tvWeight.setText(strLbs);
                    strLbs=tvWeight.getText().toString();
                    strWeightInLbs=s;
                }
            }

            // Fires while the ruler is still moving. It updates only the display strings, not
            // strWeightInKg/strWeightInLbs, so Save sends the last settled value.
            @Override
            public void onIntermediateValueChange(int value) {
                if(isKgLbs==1){
                    tvWeight.setText(value+" kg");
                    strKg=value+" kg";
                    Double d = new Double(value*2.20462262);
                    String s = d.toString();
                    int index = s.indexOf( '.' );
                    s = s.substring( 0,index );
                    strLbs=s+" lbs";
                }else{
                    strKg=value+" kg";
                    Double d = new Double(value*2.20462262);
                    String s = d.toString();
                    int index = s.indexOf( '.' );
                    s = s.substring( 0,index );
                    strLbs=s+" lbs";
                    tvWeight.setText(strLbs);
                    strLbs=tvWeight.getText().toString();
                }
            }
        });
        // Puts the ruler at 45 on its kilogram scale when the sheet is built.
        rulerPicker.selectValue(45);
        tvProgressPhoto.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        etDob.setOnClickListener(this);
        tvKgs.setOnClickListener(this);
        tvlbs.setOnClickListener(this);
        tblUpdateWeight.setOnClickListener(this);
        tblSave.setOnClickListener(this);
        tblCancel.setOnClickListener(this);
        imgOne.setOnClickListener(this);
        imgTwo.setOnClickListener(this);
        imgBmiInfo.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        // A profile status of 0 or 2 sends the user to ActivityCreateProfile and closes this
        // screen, so no fetch runs; any other status loads the journey.
        int profileStatus = ((MyApplication) getApplication()).getProfileStatus();
        if(profileStatus == 0 || profileStatus == 2)
        {
            Intent mIntent = new Intent(mContext, ActivityCreateProfile.class);
            mIntent.putExtra("fromActivity","MyAccountCreatePro");
            startActivity(mIntent);
            finish();
        }
        else {
            if (isOnline(mContext)) {
                getFitnessData();
                // Runs only when online and only after the fetch has been queued; the id extra
                // must hold a whole number for Integer.parseInt.
                if(!notification_id.isEmpty()){
                    new Utils().markAsReadNotifications(Integer.parseInt(notification_id),mContext);
                }
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the picked day in myCalendar, so the next time the picker opens it starts on the last
     * chosen date.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    /**
     * Writes the date as dd/MM/yyyy with a US locale. updateWeight parses this exact pattern back
     * from etDob.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDob.setText(sdf.format(myCalendar.getTime()));
    }
    @Override
    public void onClick(View v) {
        // Ignores clicks that come less than 1000 ms after the last accepted one, measured with
        // elapsedRealtime so clock changes have no effect. Example: accepted at 5000 ms, ignored
        // at 5600 ms (the time stays 5000), accepted again at 6100 ms.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack: {
                onBackPressed();
                break;
            }
            // Switches to kilograms and shows strKg. That value can be null if the ruler has not
            // reported a value yet.
            case R.id.tvKgs: {
                isKgLbs=1;
                tvWeight.setText(strKg);
                tvKgs.setTextColor(Color.WHITE);
                tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));
                tvlbs.setTextColor(Color.parseColor("#666666"));
                tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));
                break;
            }
            // Switches to pounds and shows strLbs, the truncated conversion of the current ruler
            // value.
            case R.id.tvlbs: {
                isKgLbs=0;
                tvWeight.setText(strLbs);
                tvlbs.setTextColor(Color.WHITE);
                tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));
                tvKgs.setTextColor(Color.parseColor("#666666"));
                tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));
                break;
            }
            case R.id.tblUpdateWeight: {
                dialog.show();
                break;
            }
            case R.id.tblCancel: {
                dialog.hide();
                break;
            }
            case R.id.etDob:{
                mDatePickerDialog = new DatePickerDialog(mContext,date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Caps the picker at the current time, so a weight can't be logged for a future
                // day.
                mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePickerDialog.show();
                break;
            }
            // Checks the date first (the error shows on the field), then the weight, and only then
            // checks connectivity and calls updateWeight.
            case R.id.tblSave: {
                strDate=etDob.getText().toString();
                if(strDate.isEmpty()){
                    tilDob.setErrorEnabled(true);
                    tilDob.setError("Please choose your date");
                }else if(strWeightInKg==null||strWeightInLbs==null){
                    Toast.makeText(mContext, "Please set your weight", Toast.LENGTH_SHORT).show();
                }else if(strWeightInKg.isEmpty()&&strWeightInLbs.isEmpty()){
                    Toast.makeText(mContext, "Please set your weight", Toast.LENGTH_SHORT).show();
                }else {
                    if (isOnline(mContext)) {
                        updateWeight();
                    } else {
                        Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Opens the photo screen for a result; onActivityResult reloads the data only when it
            // returns RES_PHOTO.
            case R.id.tvProgressPhoto: {
                Intent mIntent=new Intent(mContext,ActivityProgressPhotos.class);
                startActivityForResult(mIntent,REQ_PHOTO);
                break;
            }
            case R.id.imgOne: {
                // Returning here instead of breaking has the same effect: with no URL the tap does
                // nothing.
                if(imgOneUrl.isEmpty()){
                    return;
                }
                Intent mIntent=new Intent(mContext,ActivityProgressPhotoDtls.class);
                mIntent.putExtra("imgURI",""+imgOneUrl);
                mContext.startActivity(mIntent);
                break;
            }
            case R.id.imgTwo: {
                if(imgTwoUrl.isEmpty()){
                    return;
                }
                Intent mIntent=new Intent(mContext,ActivityProgressPhotoDtls.class);
                mIntent.putExtra("imgURI",""+imgTwoUrl);
                mContext.startActivity(mIntent);
                break;
            }
            case R.id.imgBmiInfo: {
                dialogBmiInfo.show();
                break;
            }
            case R.id.imgClose: {
                dialogBmiInfo.hide();
                break;
            }
        }
    }

    /**
     * Loads the journey with a progress indicator up, then updates the chart, the BMI views and
     * the photo thumbnails in the callback. Any exception thrown in onResponse is caught and
     * printed, so partial UI updates can remain.
     */
    private void getFitnessData()
    {
        showProgress(mContext);
        RestCallInterface callInterface = retrofit.create(RestCallInterface.class);
        Call<JourneyResp> call = callInterface.getFitnessJourney();
        call.enqueue(new Callback<JourneyResp>() {
            @Override
            public void onResponse(Call<JourneyResp> call, Response<JourneyResp> response) {
                try{
                    hideProgress();
                    // A body status of "true" together with non-null journey info is the only case
                    // that updates the screen; a false status shows the body message instead.
                    if (response.isSuccessful()) {
                        // The list is cast to ArrayList because setChartData and setData read it
                        // through the journeyList field.
                        if(response.body().getStatus().toString().equals("true") && response.body().getJourneyInfo()!=null){
                            journeyList=(ArrayList<Journey>)response.body().getJourneyInfo().getJourney();
                            if(journeyList != null){
                                setChartData();
                            }
                            // Non-empty only when this fetch follows a successful updateWeight,
                            // which pairs the submitted weight with the BMI the server now
                            // reports.
                            if(!strWeight.isEmpty()){
                                new CleverTapUtils(mContext).updateWeightAndBMI(strWeight,strKgLb,response.body().getJourneyInfo().getCurrentBmi());
                                strWeight="";
                                strKgLb="";
                            }
                            String strBMIRate=response.body().getJourneyInfo().getCurrentBmiStatus();
                            tvBMI.setText(strBMIRate);
                            // The status is matched without regard to case: overweight,
                            // underweight and normal get their own colours, and any other text,
                            // including an unknown one, gets the obesity colour.
                            if(strBMIRate.equalsIgnoreCase("overweight")){
                                tvBMI.setTextColor(getResources().getColor(R.color.color_overweight));
                            }else if(strBMIRate.equalsIgnoreCase("underweight")){
                                tvBMI.setTextColor(getResources().getColor(R.color.color_underweight));
                            }else if(strBMIRate.equalsIgnoreCase("normal")){
                                tvBMI.setTextColor(getResources().getColor(R.color.color_normal));
                            }else{
                                tvBMI.setTextColor(getResources().getColor(R.color.color_obesity));
                            }
                            tvBMIRate.setText(response.body().getJourneyInfo().getCurrentBmi().toString());
                            String strDesc="You've "+response.body().getJourneyInfo().getCurrentBmiStatus()+" Body Mass Index";
                            tvBMIDesc.setText(strDesc);
                            // Uses only the first two entries: two or more fill both thumbnails,
                            // one hides the second, and none or a null list shows the empty state
                            // with the add-photo label.
                            ArrayList<JourneyProgressPhoto> photoList=(ArrayList<JourneyProgressPhoto>)response.body().getJourneyInfo().getJourneyProgressPhotos();
                            if(photoList!=null){
                                if(photoList.size()>1){
                                    imgTwo.setVisibility(View.VISIBLE);
                                    tblPhotos.setVisibility(View.VISIBLE);
                                    tvNoContent.setVisibility(View.GONE);
                                    tvProgressPhoto.setText(getString(R.string.view_progress_photo));
                                    imgOneUrl=photoList.get(0).getImage_full();
                                    imgTwoUrl=photoList.get(1).getImage_full();
                                    new GlideUtils().loadGlideImage(mContext,imgOne,photoList.get(0).getImage());
                                    // The second thumbnail is loaded only when it has a preview
                                    // URL; otherwise imgTwo keeps whatever it showed before.
                                    if(photoList.get(1).getImage()!=null)
                                    {
                                        new GlideUtils().loadGlideImage(mContext,imgTwo,photoList.get(1).getImage());
                                    }
                                    String date1=photoList.get(0).getCreatedAt();
                                    String date2=photoList.get(1).getCreatedAt();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy");
                                    // Both dates are converted from year-month-day to
                                    // day-abbreviated-month-year in one try block. If the first
                                    // fails to parse, the second is not converted either, and both
                                    // labels keep the raw server text.
                                    try {
                                        date1=simpleDateFormat2.format(simpleDateFormat.parse(date1));
                                        date2=simpleDateFormat2.format(simpleDateFormat.parse(date2));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    tvImgDate1.setText(date1);
                                    tvImgDate2.setText(date2);
                                }else if(photoList.size()>0){
                                    imgTwo.setVisibility(View.GONE);
                                    tblPhotos.setVisibility(View.VISIBLE);
                                    tvNoContent.setVisibility(View.GONE);
                                    tvProgressPhoto.setText(getString(R.string.view_progress_photo));
                                    imgOneUrl=photoList.get(0).getImage_full();
                                    imgTwoUrl="";
                                    new GlideUtils().loadGlideImage(mContext,imgOne,photoList.get(0).getImage());
                                    String date1=photoList.get(0).getCreatedAt();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date myDate = simpleDateFormat.parse(date1);
                                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy");
                                        date1 = simpleDateFormat2.format(myDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    tvImgDate1.setText(date1);
                                }
                                else{
                                    tblPhotos.setVisibility(View.GONE);
                                    tvNoContent.setVisibility(View.VISIBLE);
                                    tvProgressPhoto.setText(getString(R.string.add_progress_photo));
                                }
                            }else{
                                tblPhotos.setVisibility(View.GONE);
                                tvNoContent.setVisibility(View.VISIBLE);
                                tvProgressPhoto.setText(getString(R.string.add_progress_photo));
                            }

                        }else{
                            Toast.makeText(mContext, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 401 logs the user out; 500–504 are ignored without a message; any other
                        // failure shows the "message" field of the JSON error body, and a log
                        // entry is written if that body can't be read.
                        if (response.code() == 401) {
                            logoutUser();
                        }else if(response.code()==500||response.code()==501||response.code()==502||response.code()==503||response.code()==504){
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }catch(NullPointerException ex){
                    ex.printStackTrace();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<JourneyResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, ""+t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Styles the chart with no axes, grid, legend or description, builds day-month-year labels for
     * the marker, fills the data through setData, and scrolls so that at most 10 points show at a
     * time.
     */
    private void setChartData()
    {
        Legend lg = mChart.getLegend();
        lg.setWordWrapEnabled(true);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);
        mChart.setDrawGridBackground(false);
        mChart.setMaxHighlightDistance(300);
        XAxis x = mChart.getXAxis();
        // Sets the label count from the number of entries, but the x-axis is disabled a few lines
        // below, so no labels are drawn.
        x.setLabelCount(journeyList.size(), false);
        x.setTextColor(Color.BLACK);
        x.setDrawGridLines(false);
        mChart.getXAxis().setDrawLabels(false);
        mChart.getAxisLeft().setDrawLabels(false);
        x.setEnabled(false);
        ArrayList<String> xVals = new ArrayList<String>();
        // Journey dates come as day-month-year with a numeric month and become
        // day-abbreviated-month-year. On a parse failure the raw string is kept, so xVals always
        // has one label per entry, in list order.
        for (int i = 0; i < journeyList.size(); i++) {
            String date=journeyList.get(i).getCreatedAt();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date myDate = simpleDateFormat.parse(date);
                date=simpleDateFormat2.format(myDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            xVals.add(date);
        }
        // The marker gets the labels in the same order as the entries' x values, which setData
        // sets to the list positions.
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view,xVals);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        setData();
        lg.setEnabled(false);
        mChart.animateXY(2000, 2000);
        // Shows at most 10 x units at once. With more than 10 entries the view moves to x = size,
        // the far end of the series, so the last entries by position are visible first; shorter
        // lists start at 0.
        mChart.setVisibleXRangeMaximum(10);
        int total=journeyList.size();
        if(journeyList.size()>10){
           mChart.moveViewToX(total);
        }
        // dont forget to refresh the drawing
        mChart.invalidate();
    }
    /**
     * Each entry's x is its list position and its y is its weight, so entry i matches xVals[i]. On
     * a reload the existing data set gets the new values and the chart is notified, so the styling
     * below runs only the first time.
     */
    private void setData() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < journeyList.size(); i++) {
            float val = (float) journeyList.get(i).getWeight();
            yVals.add(new Entry(i, val));
        }
        LineDataSet set1;
        if (mChart.getData() != null &&
                ((LineData)mChart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet)((LineData)mChart.getData()).getDataSetByIndex(0);
            set1.setValues(yVals);
            ((LineData)mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yVals, getString(R.string.app_name));
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));
            set1.setDrawValues(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(3f);
            set1.setCircleColor(Color.BLUE);
            set1.setColor(Color.BLUE);
            set1.setDrawHorizontalHighlightIndicator(false);
            // Fills the area under the curve down to y = −10 instead of the axis line.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return -10;
                }
            });
            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setValueTextSize(6f);
            // On LineData this applies to every data set in it, so point values are not drawn,
            // whatever set1 says.
            data.setDrawValues(false);
            mChart.setData(data);
        }
    }
    /**
     * Selection callbacks only write to the log; tapping a point shows the marker through the
     * chart itself.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());

        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin() + ", xmax: " + mChart.getXChartMax() + ", ymin: " + mChart.getYChartMin() + ", ymax: " + mChart.getYChartMax());
    }
    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    /**
     * After the photo screen returns RES_PHOTO, the thumbnails are reset to the placeholder, the
     * dates and URLs are cleared, and the data is fetched again. Without a connection the old
     * thumbnails stay and a toast is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PHOTO && resultCode == RES_PHOTO)
        {
            if (isOnline(mContext)) {
                imgOne.setImageResource(R.drawable.default_img_exe);
                imgTwo.setImageResource(R.drawable.default_img_exe);
                tvImgDate1.setText("");
                tvImgDate2.setText("");
                imgOneUrl="";
                imgTwoUrl="";
                getFitnessData();
            } else {
                Toast.makeText(mContext, "Internet is not available...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats chart values with one decimal place and thousands grouping; for example, 1234.56
     * becomes "1,234.6".
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat = new DecimalFormat("###,###,##0.0"); // use one decimal

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler mViewPortHandler) {
            return mFormat.format(value);
        }
    }
    /**
     * Turns an x-axis position into a label from the given list. The position is cut to an int,
     * and anything negative or past the end gives an empty string.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private ArrayList<String> mValues;

        MyXAxisValueFormatter(ArrayList<String> values) {
            this.mValues = values;
        }
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // For a list of 3 labels, 1.7 gives label 1, while 3.0 and −0.5 give "".
            float a = Math.round(value);
            if(value >= 0 && mValues.size() > (int)value)
                return mValues.get((int)value);
            else
                return "";
        }
    }
    /**
     * Sends the settled ruler value in the chosen unit together with the date, converted from
     * dd/MM/yyyy to dd-MM-yyyy. On success it reloads the journey first and then hides the sheet.
     */
    private void updateWeight()
    {
        strWeight="";strKgLb="";
        // The value and unit sent here are kept in the fields, so the next getFitnessData can
        // report them to analytics along with the new BMI.
        if(isKgLbs==1){
             strWeight=strWeightInKg;
             strKgLb="kg";
        }else{
             strWeight=strWeightInLbs;
             strKgLb="lbs";
        }
        // The source pattern matches what updateLabel writes into etDob; the result uses dashes
        // instead of slashes.
        DateFormat srcDf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        DateFormat destDf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try
        {
            date = srcDf.parse(strDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // This local strDate, with dashes, hides the field, which keeps the slash-separated text
        // read in onClick.
        String strDate=destDf.format(date);
        showProgress(mContext);
        RestCallInterface callInterface = retrofit.create(RestCallInterface.class);
        Call<UpdateWeightResp> call = callInterface.updateWeight(strWeight,strKgLb,strDate);
        call.enqueue(new Callback<UpdateWeightResp>() {
            @Override
            public void onResponse(Call<UpdateWeightResp> call, Response<UpdateWeightResp> response) {
                try{
                    hideProgress();
                    if (response.isSuccessful()) {
                        // A true status starts the reload before the sheet is hidden. A false
                        // status leaves the sheet open with the server's message, so the user can
                        // change the values and try again.
                        if((response.body().getStatus()).toString().equals("true")){
                            getFitnessData();
                            dialog.hide();
                            Toast.makeText(mContext, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Handled the same way as in getFitnessData: 401 logs out, 500–504 show
                        // nothing, and other codes show the error body's "message".
                        if (response.code() == 401) {
                            logoutUser();
                        } else if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504) {
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }catch(NullPointerException ex){
                    ex.printStackTrace();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<UpdateWeightResp> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
                Toast.makeText(mContext, ""+t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
