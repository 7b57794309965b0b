/*
 * Final step of profile creation: it shows a rippling background with a "Hey first last" greeting,
 * records the device location for analytics, and on "go" leaves the flow. The host must be
 * ActivityCreateProfile: its toolbar and progress bar are hidden once the activity exists, and its
 * fromActivity field picks the exit path. Location comes from the fused provider. A cached fix is
 * used when one exists; otherwise a single fresh update is requested. Missing permission leads to
 * a permission prompt, and disabled providers lead to the system location settings. onResume
 * repeats the lookup when permission and a provider are both available.
 */
package com.quarirex.android.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quarirex.android.ActivityCreateProfile;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramSDPDayDtls;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.clevertap.CleverTapUtils;
import com.quarirex.android.views.ripple.RippleBackground;

@SuppressLint("ValidFragment")
public class FragmentCreateProfileFour extends BaseFragment implements View.OnClickListener {

    public static String TAG = "FragmentCreateProfileFour";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View rootView;
    private RippleBackground rippleBackground;
    private SharedPreferences sp;
    /**
     * Read from the "repeat_user" flag in app-launch preferences, defaulting to false. It decides
     * whether "go" follows the returning-user path or the delayed jump to home.
     */
    private boolean repeatUser;
    private String Fname = "";
    private String Lname = "";
    private TextView tvGo, tvUserName;
    private String mParam1;
    private String mParam2;
    private DatabaseHelper db;
    private FragmentCreateProfileFour.OnFragmentInteractionListener mListener;
    private long mLastClickTime = 0;
    /**
     * Created in onCreateView before the location lookup starts, because both location callbacks
     * write the fix into it.
     */
    CleverTapUtils cleverTapUtils;

    public FragmentCreateProfileFour() {
    }

    public static FragmentCreateProfileFour newInstance(String param1, String param2) {
        FragmentCreateProfileFour fragment = new FragmentCreateProfileFour();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_profile_four, container, false);
        int currentapiVersion = Build.VERSION.SDK_INT;
        rippleBackground = rootView.findViewById(R.id.content);
        tvGo = rootView.findViewById(R.id.tvGo);
        tvUserName = rootView.findViewById(R.id.tvUserName);

        // Application-context preferences, so the lookup does not depend on this fragment's
        // lifetime.
        sp = getActivity().getApplicationContext().getSharedPreferences("shared_pref_app_launch", Context.MODE_PRIVATE);
        repeatUser = sp.getBoolean("repeat_user", false);

        final Handler handler = new Handler();
        rippleBackground.startRippleAnimation();

        cleverTapUtils = new CleverTapUtils(getActivity());
        db = DatabaseHelper.getInstance(getActivity());

        Cursor cursor = db.getLoginData();
        if (cursor.getCount() >= 1) {
            cursor.moveToFirst();
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.getString(0);
                    Fname = cursor.getString(1);
                    Lname = cursor.getString(2);
                }
                cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        // Unlike the welcome screen, this greeting includes the last name; with no login row it
        // reads "Hey  " with both names empty.
        tvUserName.setText("Hey " + Fname + " " + Lname);

        tvGo.setOnClickListener(this);

        // The client must exist before getLastLocation, which calls it directly.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        getLastLocation();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host is only reachable once the activity is created, so the bars shown by earlier
        // steps are hidden here.
        super.onActivityCreated(savedInstanceState);
        ((ActivityCreateProfile)getActivity()).toolbar.setVisibility(View.GONE);
        ((ActivityCreateProfile)getActivity()).tblProBar.setVisibility(View.GONE);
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

    @Override
    public void onClick(View view) {
        // Same one-second debounce as the welcome screen; only accepted taps update
        // mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.tvGo:
                String fromActivity = ((ActivityCreateProfile) getActivity()).fromActivity;
                // The event is pushed before branching, so every accepted "go" tap logs it
                // whatever the exit path.
                cleverTapUtils.pushEvent(1004);
                // All three known origins mark the profile complete with status 1 before
                // finishing. Edit returns result 100, create returns 101, and FragmentPrograms
                // sets no result.
                if (fromActivity.equals("MyAccountEditPro")) {
                    ((MyApplication) getActivity().getApplication()).setProfileStatus(1);
                    getActivity().setResult(100);
                    getActivity().finish();
                } else if (fromActivity.equals("MyAccountCreatePro")) {
                    ((MyApplication) getActivity().getApplication()).setProfileStatus(1);
                    getActivity().setResult(101);
                    getActivity().finish();
                } else if (fromActivity.equals("FragmentPrograms")) {
                    ((MyApplication) getActivity().getApplication()).setProfileStatus(1);
                    getActivity().finish();
                } else {
                    showProgress(getActivity());
                    // Returning users with an "Active" subscription are sent to any pending
                    // content target; every other returning user just finishes the host.
                    if (repeatUser) {
                        String subscriptionStatus = ((MyApplication) getActivity().getApplication()).getSubscriptionStatus();
                        if (subscriptionStatus.equals("Active")) {
                            navigateToActivity();
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        showProgress(getActivity());
                        // New users wait 2000 ms before ActivityHome opens with FromActivity
                        // "registration".
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached during the two-second wait, leaving
                                // getActivity null; the runnable then stops before touching the
                                // host.
                                if (getActivity() == null) return;
                                Intent intent = new Intent(getActivity(), ActivityHome.class);
                                intent.putExtra("FromActivity", "registration");
                                startActivity(intent);
                                getActivity().finish();
                                hideProgress();
                            }
                        }, 2000);
                    }
                }
                break;
        }
    }



    /**
     * Same consume-once routing as the welcome screen: it opens the screen for the pending
     * Constants target, resets all six fields to "", then finishes the host. An unmatched content
     * type opens nothing but still resets and finishes.
     */
    private void navigateToActivity() {
        String contentType = Constants.CONTENT_TYPE;
        String contentId = Constants.CONTENT_ID;
        String contentProId = Constants.CONTENT_PRO_ID;
        String programType = Constants.PROGRAM_TYPE;
        String contentDietPdf = Constants.CONTENT_DIET_PDF;
        String contentPricing = Constants.CONTENT_PRICING;

        switch (contentType) {
            case "programs":
                String type = programType;
                if (type.equals("SDP")) {
                    Intent intent = new Intent(getActivity(), ActivityProgramSDPDayDtls.class);
                    intent.putExtra("catId", contentId);
                    intent.putExtra("proId", contentProId);
                    intent.putExtra("diet_pdf", contentDietPdf);
                    intent.putExtra("pricingType", contentPricing);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityProgramOverview.class);
                    intent.putExtra("catId", contentId);
                    startActivity(intent);
                }
                break;
            case "yoga":
                Intent intentYogaDtl = new Intent(getActivity(), ActivityYogaDtls.class);
                intentYogaDtl.putExtra("catId", contentId);
                startActivity(intentYogaDtl);
                break;
            case "exercise":
                Intent intentExerciseDtl = new Intent(getActivity(), ActivityExerciseDtls.class);
                intentExerciseDtl.putExtra("catId", contentId);
                startActivity(intentExerciseDtl);
                break;
        }
        Constants.CONTENT_TYPE = "";
        Constants.CONTENT_ID = "";
        Constants.CONTENT_PRO_ID = "";
        Constants.PROGRAM_TYPE = "";
        Constants.CONTENT_PRICING = "";
        Constants.CONTENT_DIET_PDF = "";
        getActivity().finish();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /*LAT LONG*/
    FusedLocationProviderClient mFusedLocationClient;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this fragment's location prompt.
     */
    int PERMISSION_ID = 44;


    /**
     * Three-way flow: with permission and an enabled provider it asks for the cached fix, with
     * permission but no provider it opens location settings, and without permission it prompts.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                // A failed task is treated like an empty cache, so both fall back
                                // to one fresh location request.
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    cleverTapUtils.setLatLong(location);
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(getActivity(), "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Receives the single fresh fix requested by requestNewLocationData and stores it in the
     * analytics helper.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            cleverTapUtils.setLatLong(mLastLocation);
        }
    };

    /**
     * Both coarse and fine permission must be granted; either one alone counts as missing.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermissions() {
        // The fragment's own requestPermissions routes the answer to this fragment's
        // onRequestPermissionsResult with PERMISSION_ID.
        requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_ID);
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location being on is enough for the lookup to proceed.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_ID) {
            // Only the first entry, coarse location in the order requested, is checked before
            // retrying. A denial does nothing further, and onResume will not prompt again because
            // it requires permission already granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData(){

        // Interval 0 with one update asks for a high-accuracy fix as soon as one is available,
        // after which the request ends by itself.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Looper.myLooper ties delivery to the calling thread; the caller is the getLastLocation
        // completion listener, which task listeners run on the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls getLastLocation only when permission and a provider are both present, so resuming
        // never prompts or opens settings. It picks up a fix after the user returns from settings
        // or grants access.
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }
}
