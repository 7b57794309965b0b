/*
 * Third step of profile creation: it loads a list of activity options from the server into a
 * recycler view, lets the user pick one option and a weekly frequency, and then submits the
 * profile. While the list loads, a shimmer placeholder covers the recycler view. The adapter
 * reports selections back through onItemSelected, which keeps selectedId in step with the list.
 * The next button sends a multipart request built from static Constants fields plus selectedId. On
 * success, the returned user details are written to the local database and the analytics profile,
 * and the host switches to FragmentCreateProfileFour. onCreateView must run before either network
 * call, because it creates retrofit and the views that both calls use.
 */
package com.quarirex.android.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarirex.android.ActivityCreateProfile;
import com.quarirex.android.R;
import com.quarirex.android.adapter.AdapterActivityList;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.models.create_profile.ActivityListInfo;
import com.quarirex.android.models.create_profile.ActivityListResp;
import com.quarirex.android.models.create_profile.CreateProfileResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.LogUtils;
import com.quarirex.android.util.Utils;
import com.quarirex.android.util.clevertap.CleverTapUtils;
import com.quarirex.android.views.ProgressBarAnimation;
import com.quarirex.android.views.skeleton.Skeleton;
import com.quarirex.android.views.skeleton.SkeletonScreen;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentCreateProfileThree#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentCreateProfileThree extends BaseFragment implements View.OnClickListener, AdapterActivityList.OnItemSelectionListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Tag passed to LogUtils when an error body of the list request cannot be parsed.
     */
    public static String TAG = "FragmentCreateProfileThree";
    /**
     * Reloaded on every frequency tap, so each tap starts a fresh fade-in on the tapped view.
     */
    Animation animFadeIn;
    /**
     * Frequency choices handled in onClick: the tapped view gets the highlight colour and the
     * checked icon, and the other three are reset.
     */
    private TextView tvZeroWeek,tvOneWeek,tvTwoWeek,tvThreeWeek;
    private FloatingActionButton fabThree,fabBack;
    private View rootView;
    /**
     * Built once in onCreateView and shared by getActivityList and setProfile.
     */
    private Retrofit retrofit;
    private RecyclerView rvActivityList;
    private AdapterActivityList adapter;
    /**
     * Starts empty; getActivityList replaces it with the server list, which onItemSelected then
     * scans.
     */
    private ArrayList<ActivityListInfo> activityList;
    private SkeletonScreen skeletonScreen;
    /**
     * -1 means nothing chosen; onClick will not submit while it is -1, and it is sent as the last
     * form part.
     */
    private int selectedId=-1;
    /**
     * Time of the last accepted click, used by onClick to ignore repeat taps.
     */
    private long mLastClickTime = 0;
    private String mParam1;
    private String mParam2;
    /**
     * Host callback; onButtonPressed forwards to it only while it is non-null, and onDetach sets
     * it to null.
     */
    private FragmentCreateProfileThree.OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through this constructor, which is why the parameters
     * travel in the arguments Bundle.
     */
    public FragmentCreateProfileThree() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentCreateProfileThree.
     */
    public static FragmentCreateProfileThree newInstance(String param1, String param2) {
        FragmentCreateProfileThree fragment = new FragmentCreateProfileThree();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive recreation, unlike fields set directly on the instance.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, so both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_create_profile_three, container, false);
        int sdkVersion = Build.VERSION.SDK_INT;

        // Must be set before getActivityList runs a few lines below, because that method calls
        // retrofit.create.
        retrofit= RetrofitUtils.getRetrofit(getActivity());

        fabThree=(FloatingActionButton) rootView.findViewById(R.id.fabThree);
        fabBack=(FloatingActionButton) rootView.findViewById(R.id.fabBack);
        tvZeroWeek=(TextView) rootView.findViewById(R.id.tvZeroWeek);
        tvOneWeek=(TextView) rootView.findViewById(R.id.tvOneWeek);
        tvTwoWeek=(TextView) rootView.findViewById(R.id.tvTwoWeek);
        tvThreeWeek=(TextView) rootView.findViewById(R.id.tvThreeWeek);
        rvActivityList=(RecyclerView) rootView.findViewById(R.id.rvActivityList);

        activityList=new ArrayList<>();
        // The adapter starts with an empty list, so the screen shows the skeleton and then the
        // server data.
        adapter=new AdapterActivityList(getActivity(),activityList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvActivityList.setLayoutManager(layoutManager);
        rvActivityList.setHasFixedSize(true);
        rvActivityList.setAdapter(adapter);
        // Selection changes reach onItemSelected, which recomputes selectedId.
        adapter.setOnItemSelectionListener(this);

        // Created here and used only in the setProfile success path.
        cleverTapUtils=new CleverTapUtils(getActivity());

        // When offline, the list stays empty and is not retried, so fabThree can only show the
        // selection prompt.
        if (isOnline(getActivity()))
        {
            getActivityList();
        }
        else
        {
            Toast.makeText(getActivity(),"Internet is not available...",Toast.LENGTH_SHORT).show();
        }

        fabThree.setOnClickListener(this);
        fabBack.setOnClickListener(this);

        return rootView;
    }

    /**
     * Binds a shimmering placeholder of 10 rows to the recycler view and then enqueues the request
     * asynchronously. Each outcome hides the placeholder first. Only a successful body whose
     * status reads "true" fills the list; any other case shows a message.
     */
    private void getActivityList() {

        skeletonScreen = Skeleton.bind(rvActivityList)
                .adapter(adapter)
                .shimmer(true)
                .angle(10)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.list_item_activity_list_skel)
                .show();
        RestCallInterface restCall = retrofit.create(RestCallInterface.class);
        Call<ActivityListResp> call = restCall.getActivityList();

        call.enqueue(new Callback<ActivityListResp>() {
            @Override
            public void onResponse(Call<ActivityListResp> call, Response<ActivityListResp> response) {

                // Hidden before any branch, so the placeholder never stays over real or empty
                // content.
                skeletonScreen.hide();
                if (response.isSuccessful() && response.body()!=null)
                {
                    // The status is compared by its string form, so any value other than "true"
                    // shows the server message instead.
                    if (response.body().getStatus().toString().equals("true"))
                    {
                        // activityList now points at the response list; onItemSelected scans this
                        // same field, and setData hands the list to the adapter.
                        activityList=response.body().getActivityListInfo();

                        adapter.notifyDataSetChanged();
                        adapter.setData(activityList);

                    }
                    else
                    {
                        Toast.makeText(getActivity(),""+response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // With no error body there is nothing to parse, so a generic message is shown.
                    if (response.errorBody()==null)
                    {
                        // The callback can arrive after the fragment is detached, when getActivity
                        // returns null; isAdded guards the Toast.
                        if (isAdded())
                        {
                            Toast.makeText(getActivity(),"Server unreachable", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        JSONObject jObjError = null;
                        try {
                            // The error body is expected to be JSON with a "message" key; if
                            // reading or parsing fails, the error is only logged.
                            jObjError = new JSONObject(response.errorBody().string());
                            if (isAdded())
                            {
                                Toast.makeText(getActivity(),jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "" + e.getMessage());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ActivityListResp> call, Throwable t) {
                skeletonScreen.hide();
                t.printStackTrace();
                // Same detach guard as in onResponse; the stack trace is printed either way.
                if (isAdded())
                {
                    Toast.makeText(getActivity(),""+t.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be ActivityCreateProfile; any other host throws
        // ClassCastException here.
        ProgressBar proOne= ((ActivityCreateProfile) getActivity()).proThree;
        ProgressBarAnimation anim1 = new ProgressBarAnimation(proOne, 1000);
        // Animates the host's third progress bar up to 100 each time the fragment's view is
        // created.
        anim1.setProgress(100);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Handles every click. Repeat taps within 1000 ms of SystemClock.elapsedRealtime are dropped:
     * a tap at 5000 is accepted, one at 5600 is ignored, and one at 6100 is accepted. Because
     * mLastClickTime starts at 0 and elapsedRealtime counts from boot, the first tap always
     * passes.
     */
    @Override
    public void onClick(View v) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // Updated only for accepted clicks, so ignored taps do not extend the 1000 ms window.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId())
        {
            case R.id.fabThree:
                // Blocks submission until onItemSelected has found a selected item.
                if (selectedId==-1)
                {
                    Toast.makeText(getActivity(),"Please select your workout preference",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (isOnline(getActivity()))
                    {
                        setProfile();
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Internet is not available...",Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.fabBack:
                // Back is delegated to the activity's back handling.
                getActivity().onBackPressed();
                break;

            case R.id.tvZeroWeek:
                // The stored value is the displayed label of the tapped view, so changing that
                // text changes the value kept in the shared static field.
                Constants.workFrequency = tvZeroWeek.getText().toString();
                animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                tvZeroWeek.startAnimation(animFadeIn);
                tvZeroWeek.setTextColor(Color.parseColor("#6a71e6"));
                tvOneWeek.setTextColor(Color.parseColor("#333333"));
                tvTwoWeek.setTextColor(Color.parseColor("#333333"));
                tvThreeWeek.setTextColor(Color.parseColor("#333333"));
                tvZeroWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on,0,0,0);
                tvOneWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvTwoWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvThreeWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                break;

            case R.id.tvOneWeek:
                Constants.workFrequency = tvOneWeek.getText().toString();
                animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                tvOneWeek.startAnimation(animFadeIn);
                tvZeroWeek.setTextColor(Color.parseColor("#333333"));
                tvOneWeek.setTextColor(Color.parseColor("#6a71e6"));
                tvTwoWeek.setTextColor(Color.parseColor("#333333"));
                tvThreeWeek.setTextColor(Color.parseColor("#333333"));
                tvZeroWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvOneWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on,0,0,0);
                tvTwoWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvThreeWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                break;

            case R.id.tvTwoWeek:
                Constants.workFrequency = tvTwoWeek.getText().toString();
                animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                tvTwoWeek.startAnimation(animFadeIn);
                tvZeroWeek.setTextColor(Color.parseColor("#333333"));
                tvOneWeek.setTextColor(Color.parseColor("#333333"));
                tvTwoWeek.setTextColor(Color.parseColor("#6a71e6"));
                tvThreeWeek.setTextColor(Color.parseColor("#333333"));
                tvZeroWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvOneWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvTwoWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on,0,0,0);
                tvThreeWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                break;

            case R.id.tvThreeWeek:
                Constants.workFrequency = tvThreeWeek.getText().toString();
                animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                tvThreeWeek.startAnimation(animFadeIn);
                tvZeroWeek.setTextColor(Color.parseColor("#333333"));
                tvOneWeek.setTextColor(Color.parseColor("#333333"));
                tvTwoWeek.setTextColor(Color.parseColor("#333333"));
                tvThreeWeek.setTextColor(Color.parseColor("#6a71e6"));
                tvZeroWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvOneWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvTwoWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off_t,0,0,0);
                tvThreeWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on,0,0,0);
                break;
        }

    }

    /**
     * Used only after a successful profile call, for the analytics update.
     */
    private CleverTapUtils cleverTapUtils;
    /**
     * Set in setProfile and read again in its success callback, which is why they are fields and
     * not locals.
     */
    String strWeight = "";
    String strKgLb = "";

    /**
     * Sends the profile as multipart parts, with a progress indicator shown first. The indicator
     * is hidden on every path: a bad date, a server response or a network failure.
     */
    private void setProfile() {

        showProgress(getActivity());
        RestCallInterface restCall = retrofit.create(RestCallInterface.class);

        Uri mImageUri = null;
        MultipartBody.Part body = null;
        // The image part is added only when a profile path is set; otherwise body stays null. The
        // file comes from the path part of the parsed URI.
        if (Constants.profilePath != "") {
            mImageUri = Uri.parse(Constants.profilePath);
            File  imageFile = new File(mImageUri.getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"),imageFile);
            body = MultipartBody.Part.createFormData("image",imageFile.getName(),requestFile);
        }

        // isKgLbs equal to 1 sends Constants.kgs with unit "kg"; any other value sends
        // Constants.lbs with "lbs".
        if (Constants.isKgLbs == 1) {
            strWeight = Constants.kgs;
            strKgLb = "kg";
        } else {
            strWeight = Constants.lbs;
            strKgLb = "lbs";
        }

        // Reads dd/MM/yyyy and sends dd-MM-yyyy, so "07/03/1990" becomes "07-03-1990".
        // Locale.ENGLISH keeps the digits ASCII on every device locale.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        DateFormat displyDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so "31/02/1990" rolls over to 3 March 1990
            // and is sent as "03-03-1990".
            date = dateFormat.parse(Constants.dob);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A ParseException leaves date null; the request is not sent and the user is asked to pick
        // the date again.
        if (date == null) {
            hideProgress();
            Toast.makeText(getActivity(), "Date of birth format incorrect, please select date again.", Toast.LENGTH_SHORT).show();
            return;
        }

        String strDOB = displyDateFormat.format(date);

        // Parts in order: image, dob, gender, feet, inch, weight, unit, selectedId; the numbers
        // are concatenated with "" to make strings.
        Call<CreateProfileResp> call = restCall.createProfile(body, RequestBody.create(MediaType.parse("text/plain"), strDOB),
                RequestBody.create(MediaType.parse("text/plain"), Constants.isMaleFemale),
                RequestBody.create(MediaType.parse("text/plain"), "" + Constants.feet),
                RequestBody.create(MediaType.parse("text/plain"), "" + Constants.inch),
                RequestBody.create(MediaType.parse("text/plain"), strWeight),
                RequestBody.create(MediaType.parse("text/plain"), strKgLb),
                RequestBody.create(MediaType.parse("text/plain"), "" + selectedId));
        
        call.enqueue(new Callback<CreateProfileResp>() {
            @Override
            public void onResponse(Call<CreateProfileResp> call, Response<CreateProfileResp> response) {

                // Hidden before the isAdded check, so the indicator is dismissed even when the
                // fragment has gone.
                hideProgress();
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful())
                {
                    if (response.body().getStatus().toString().equals("true"))
                    {
                        // Stores the returned registration and profile states with the current
                        // auth token and the stored refresh token.
                        DatabaseHelper d=DatabaseHelper.getInstance(getActivity());
                        String strProfileState = "" + response.body().getCreateProfileInfo().getCreateProfileUserDetails().getProfileStatus();
                        String userRegStatus = "" + response.body().getCreateProfileInfo().getCreateProfileUserDetails().getUserRegStatus();

                        d.updateTokan(Constants.strAuth, userRegStatus, strProfileState, Utils.getRefreshToken(getActivity()));

                        // Concatenating with "" turns a null into the text "null".
                        String strID = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getId();
                        String strFirstName = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getFirstName();
                        String strLName = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getLastName();
                        String strEmail = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getEmail();
                        // No phone comes back in this response, so an empty string is stored.
                        String strPhone = "";
                        String subscriptionStatus = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getSubscriptionStatus();
                        String aiSubscriptionStatus = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getAiSubscriptionStatus();
                        String country_id = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getCountryId();
                        double mBMI = response.body().getCreateProfileInfo().getCreateProfileUserDetails().getBmi();
                        String bmiStatus = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getBmiStatus();
                        // For country, gender, dob and avatar a null is replaced with "", so those
                        // four never store the text "null".
                        if (response.body().getCreateProfileInfo().getCreateProfileUserDetails().getCountryId() == null) {
                            country_id = "";
                        }
                        String strGender = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getGender();
                        if (response.body().getCreateProfileInfo().getCreateProfileUserDetails().getGender() == null) {
                            strGender = "";
                        }
                        String strDOB = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getDob();
                        if (response.body().getCreateProfileInfo().getCreateProfileUserDetails().getDob() == null) {
                            strDOB = "";
                        }
                        String strPic = ""+response.body().getCreateProfileInfo().getCreateProfileUserDetails().getAvatar();
                        if (response.body().getCreateProfileInfo().getCreateProfileUserDetails().getAvatar() == null) {
                            strPic = "";
                        }
                        // Writes the returned user details to the local database; the last
                        // argument is always empty here.
                        d.updateData(strID, strFirstName, strLName, strEmail, strPhone, strDOB, country_id, strGender, strPic, subscriptionStatus, "");

                        String strUserName = strFirstName + " " + strLName;
                        // The analytics profile mixes server values (name, email, BMI) with
                        // locally entered gender, height, weight, unit and selectedId. The lines
                        // that follow clear the host's back stack and switch to
                        // FragmentCreateProfileFour.
                        cleverTapUtils.editUserProfile(strUserName, Utils.getDeveloperID(getActivity()), strEmail, Constants.isMaleFemale, strDOB, Constants.feet, Constants.inch, strWeight, strKgLb, mBMI, "" + selectedId, true);
                        ((ActivityCreateProfile)getActivity()).clearBackStack();
                        ((ActivityCreateProfile)getActivity()).changeFragment(new FragmentCreateProfileFour(), FragmentCreateProfileFour.TAG);

                    }
                    else
                    {
                        // A non-"true" status shows the server's message and keeps the user on
                        // this step.
                        Toast.makeText(getActivity(),""+response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    // A failed HTTP status is expected to carry JSON with a "message" key; if that
                    // fails, the exception message is shown instead.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(),jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<CreateProfileResp> call, Throwable t) {
                // Network failure: the indicator is hidden first, then the error is shown only
                // while attached.
                hideProgress();
                if (!isAdded()) {
                    return;
                }
                t.printStackTrace();
                Toast.makeText(getActivity(),""+t.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Ignores pos and type and rescans the whole list, so selectedId always reflects the items'
     * own flags. With ids 4, 7 and 9 and only 7 selected, the result is 7. When none is selected
     * it is -1, and when several are, the last one wins.
     */
    @Override
    public void onItemSelected(int pos, int type) {
        selectedId=-1;
        for(int i=0;i<activityList.size();i++)
        {
            if (activityList.get(i).isSelected())
            {
                selectedId = activityList.get(i).getId();
            }
        }
    }


    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onButtonPressed with the given URI while a listener is set.
         */
        void onFragmentInteraction(Uri uri);
    }
}
