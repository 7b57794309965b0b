/*
 * Shows the welcome screen of the profile flow: it greets the user by the first name read from the
 * local login table and fades in its texts with staggered animations. The fragment must be hosted
 * by ActivityCreateProfile, because onClick casts the host to reach its toolbar, progress bar,
 * back stack and fromActivity field. "Get started" shows those bars and replaces this screen with
 * FragmentCreateProfileOne. "Skip" either just finishes the host or restarts ActivityHome as a
 * fresh task, depending on where the flow was opened from.
 */
package com.quarirex.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarirex.android.ActivityCreateProfile;
import com.quarirex.android.ActivityExerciseDtls;
import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.ActivityProgramSDPDayDtls;
import com.quarirex.android.ActivityYogaDtls;
import com.quarirex.android.R;
import com.quarirex.android.database.DatabaseHelper;
import com.quarirex.android.util.Constants;

public class FragmentCreateProfile extends Fragment implements View.OnClickListener {

    public static String TAG = "FragmentCreateProfile";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View rootView;
    private String Fname = "";
    private String Lname = "";
    private TextView tvWelcome, tvUserName, tvOne, tvTwo, tvGetStarted;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ImageView imgPro;
    private TextView tvSkip;
    private DatabaseHelper db;
    /**
     * Elapsed-realtime milliseconds of the last accepted click, used by onClick to drop repeated
     * taps. Starting at 0 means the first tap passes once the device has been up for more than a
     * second.
     */
    private long mLastClickTime = 0;

    public FragmentCreateProfile() {
    }

    /**
     * Stores both strings in the arguments bundle so they survive the system re-creating the
     * fragment; onCreate reads them back under the same keys.
     */
    public static FragmentCreateProfile newInstance(String param1, String param2) {
        FragmentCreateProfile fragment = new FragmentCreateProfile();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_create_profile, container, false);
        int currentapiVersion = Build.VERSION.SDK_INT;
        tvWelcome = rootView.findViewById(R.id.tvWelcome);
        tvUserName = rootView.findViewById(R.id.tvUserName);
        tvOne = rootView.findViewById(R.id.tvOne);
        tvTwo = rootView.findViewById(R.id.tvTwo);
        tvGetStarted = rootView.findViewById(R.id.tvGetStarted);

        imgPro = rootView.findViewById(R.id.imgPro);
        tvSkip = rootView.findViewById(R.id.tvSkip);

        db = DatabaseHelper.getInstance(getActivity());

        Cursor cursor = db.getLoginData();
        // Only a non-empty cursor is read. With no login row, Fname stays "" and the greeting
        // becomes just "Hey ".
        if (cursor.getCount() >= 1) {
            cursor.moveToFirst();
            try {
                // Each pass reads columns 1 and 2 of the row the cursor points at. The cursor is
                // positioned only before the loop, so Fname and Lname end up holding the first
                // row's values.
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
        // Closing outside the count check releases the cursor for empty results too.
        cursor.close();
        if (Fname.equalsIgnoreCase("")) {
        } else {
        }
        tvUserName.setText("Hey " + Fname);

        // setAnimation starts each animation when its view is first drawn. The third and fourth
        // views use the same fade_in_three resource, but each gets its own Animation instance.
        Animation animationOne = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_one);
        Animation animationTwo = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_two);
        Animation animationThree = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_three);
        Animation animationFour = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_three);

        tvUserName.setAnimation(animationOne);
        tvWelcome.setAnimation(animationTwo);
        tvOne.setAnimation(animationThree);
        tvTwo.setAnimation(animationFour);

        tvGetStarted.setOnClickListener(this);
        tvSkip.setOnClickListener(this);

        return rootView;
    }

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
        // Debounce example: an accepted tap at 5000 ms makes a tap at 5600 ms (gap 600) be
        // ignored, while one at 6100 ms passes. Ignored taps do not move mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            // The host's bars are shown and its back stack is cleared before the first form step
            // is added in place of this screen.
            case R.id.tvGetStarted:
                ((ActivityCreateProfile) getActivity()).toolbar.setVisibility(View.VISIBLE);
                ((ActivityCreateProfile) getActivity()).tblProBar.setVisibility(View.VISIBLE);
                ((ActivityCreateProfile) getActivity()).clearBackStack();
                FragmentCreateProfileOne fragmentCreateProfileOne = new FragmentCreateProfileOne();
                ((ActivityCreateProfile) getActivity()).changeFragment(fragmentCreateProfileOne, FragmentCreateProfileOne.TAG);
                break;

            case R.id.tvSkip:

                String fromActivity = ((ActivityCreateProfile) getActivity()).fromActivity;

                // These three origins finish the host so control returns to the screen that opened
                // it. Any other origin opens ActivityHome with the flags below, replacing the
                // whole task.
                if (fromActivity.equals("MyAccountCreatePro") || fromActivity.equals("MyAccountEditPro") || fromActivity.equals("FragmentPrograms")) {
                    getActivity().finish();
                } else {
                    Intent in = new Intent(getActivity(), ActivityHome.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    // Clears the Activity stack.
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);   // Starts as a new task root
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    getActivity().finish();
                }
                 break;
        }
    }

    /**
     * Consumes a pending content target kept in static Constants fields. It opens the matching
     * detail screen, clears all six fields so the target is used once, and finishes the host.
     * Example: CONTENT_TYPE "programs" with PROGRAM_TYPE "SDP" opens ActivityProgramSDPDayDtls
     * with four extras, while any other program type opens ActivityProgramOverview with only
     * catId. An unmatched content type opens nothing but still clears the fields and finishes.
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
        // Clearing runs after every branch, including an unmatched type, so a stale target is not
        // reused later.
        Constants.CONTENT_TYPE = "";
        Constants.CONTENT_ID = "";
        Constants.CONTENT_PRO_ID = "";
        Constants.PROGRAM_TYPE = "";
        Constants.CONTENT_PRICING = "";
        Constants.CONTENT_DIET_PDF = "";
        getActivity().finish();
    }

    /**
     * Callback type used by onButtonPressed to forward a Uri to whichever object was stored in
     * mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
