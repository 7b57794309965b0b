/*
 * Second step of profile creation: collects height in feet and inches from two number pickers and
 * weight in kilograms from a ruler picker, and lets the user show that weight in kg or lbs. Every
 * choice is written straight into the shared static fields of Constants (feet, inch, kgs, lbs,
 * isKgLbs), which are read back when the view is rebuilt. Because of this, returning to this step
 * restores the earlier values. The host must be ActivityCreateProfile: the fragment casts to it to
 * animate its progress bars and to move on to FragmentCreateProfileThree. A single click handler
 * serves both floating buttons and both unit labels, and ignores repeat clicks that come within
 * one second.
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
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarirex.android.ActivityCreateProfile;
import com.quarirex.android.R;
import com.quarirex.android.util.Constants;
import com.quarirex.android.views.ProgressBarAnimation;
import com.quarirex.android.views.scale.RulerValuePicker;
import com.quarirex.android.views.scale.RulerValuePickerListener;

public class FragmentCreateProfileTwo extends Fragment implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String TAG = "FragmentCreateProfileTwo";
    private FloatingActionButton fabTwo, fabBack;
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds. Starting at 0
     * lets the first click through once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;
    /**
     * Cleared while the ruler reports intermediate values and set again when it settles, so the
     * Next button does nothing during a drag.
     */
    private boolean isWeightSelected = true;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View rootView;
    private NumberPicker feetPicker, inchaesPicker;
    private RulerValuePicker rulerPicker;
    private TextView tvWeight, tvKgs, tvlbs;
    /**
     * Ready-made label texts for both units, so tapping the kg or lbs label only swaps the text.
     * Both are null until the ruler listener first fires.
     */
    private String strKg, strLbs;

    public FragmentCreateProfileTwo() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments Bundle, where onCreate reads them back after the
     * fragment is recreated.
     */
    public static FragmentCreateProfileTwo newInstance(String param1, String param2) {
        FragmentCreateProfileTwo fragment = new FragmentCreateProfileTwo();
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
        rootView = inflater.inflate(R.layout.fragment_create_profile_two, container, false);

        int sdkVersion = Build.VERSION.SDK_INT;


        fabTwo = (FloatingActionButton) rootView.findViewById(R.id.fabTwo);
        fabBack = (FloatingActionButton) rootView.findViewById(R.id.fabBack);
        feetPicker = (NumberPicker) rootView.findViewById(R.id.feetPicker);

        // Feet range from 2 to 8 and default to 5. A stored Constants.feet value replaces this
        // default further down.
        feetPicker.setMinValue(2);
        feetPicker.setMaxValue(8);
        feetPicker.setValue(5);

        inchaesPicker = (NumberPicker) rootView.findViewById(R.id.inchaesPicker);
        // Inches range from 0 to 11, so one foot rolls over into the feet picker rather than this
        // one.
        inchaesPicker.setMinValue(0);
        inchaesPicker.setMaxValue(11);
        inchaesPicker.setValue(5);

        tvWeight = (TextView) rootView.findViewById(R.id.tvWeight);

        tvKgs = (TextView) rootView.findViewById(R.id.tvKgs);
        tvlbs = (TextView) rootView.findViewById(R.id.tvlbs);

        // Kilograms start highlighted, with violet background and white text, while lbs is dimmed.
        // The restore block below may flip this.
        tvKgs.setTextColor(Color.WHITE);
        tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));

        tvlbs.setTextColor(Color.parseColor("#666666"));
        tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));


        rulerPicker = (RulerValuePicker) rootView.findViewById(R.id.rulerPicker);
        rulerPicker.setIndicatorHeight(0.5f, 0.2f);
        rulerPicker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int value) {

                isWeightSelected = true;
                if (Constants.isKgLbs == 1) {
                    tvWeight.setText(value + " kg");
                    strKg = value + " kg";
                    Constants.kgs = "" + value;
                    // Whole pounds are taken by cutting the decimal string at its point, so the
                    // value is truncated rather than rounded.
                    String strVal = new Double(value * 2.20462262).toString();
                    String subVal = strVal.substring(0, strVal.indexOf('.'));
                    strLbs = subVal + " lbs";
                    Constants.lbs = subVal;
                } else {
                    strKg = value + " kg";
                    Constants.kgs = "" + value;
                    String strVal = new Double(value * 2.20462262).toString();
                    String subVal = strVal.substring(0, strVal.indexOf('.'));
                    strLbs = subVal + " lbs";
                    Constants.lbs = subVal;
                    tvWeight.setText(strLbs);
                    // Reads the label back, which gives the same text that was just set.
                    strLbs = tvWeight.getText().toString();
                }
            }

            @Override
            public void onIntermediateValueChange(int value) {
                isWeightSelected = false;
                if (Constants.isKgLbs == 1) {
                    tvWeight.setText(value + " kg");
                    strKg = value + " kg";
                    Constants.kgs = "" + value;
                    String strVal = new Double(value * 2.20462262).toString();
                    String subVal = strVal.substring(0, strVal.indexOf('.'));
                    strLbs = subVal + " lbs";
                    Constants.lbs = subVal;
                } else {
                    strKg = value + " kg";
                    Constants.kgs = "" + value;
                    String strVal = new Double(value * 2.20462262).toString();
                    String subVal = strVal.substring(0, strVal.indexOf('.'));
                    strLbs = subVal + " lbs";
                    Constants.lbs = subVal;
                    tvWeight.setText(strLbs);
                    strLbs = tvWeight.getText().toString();
                }
            }
        });

        // Restores height from an earlier visit. parseInt expects the digit strings that
        // onValueChange and onClick write.
        if (!Constants.feet.isEmpty()) {
            feetPicker.setValue(Integer.parseInt(Constants.feet));
        }
        if (!Constants.inch.isEmpty()) {
            inchaesPicker.setValue(Integer.parseInt(Constants.inch));
        }
        // A stored weight restores the unit highlight from isKgLbs and shows the stored number for
        // that unit.
        if (!Constants.kgs.isEmpty()) {
            if (Constants.isKgLbs == 1) {
                tvWeight.setText(Constants.kgs);
                tvKgs.setTextColor(Color.WHITE);
                tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));

                tvlbs.setTextColor(Color.parseColor("#666666"));
                tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));
            } else {
                tvWeight.setText(Constants.lbs);
                tvlbs.setTextColor(Color.WHITE);
                tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));

                tvKgs.setTextColor(Color.parseColor("#666666"));
                tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));
            }
            // The ruler is always positioned in kilograms, even when the label shows lbs.
            rulerPicker.selectValue(Integer.parseInt(Constants.kgs));
        } else {
            // With no stored weight, the ruler starts at 45 kg.
            rulerPicker.selectValue(45);
        }

        // Both pickers and all four clickable views are routed to this fragment's own handlers.
        feetPicker.setOnValueChangedListener(this);
        inchaesPicker.setOnValueChangedListener(this);
        tvKgs.setOnClickListener(this);
        tvlbs.setOnClickListener(this);
        fabTwo.setOnClickListener(this);
        fabBack.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProgressBar pTwo = ((ActivityCreateProfile) getActivity()).proTwo;
        pTwo.setProgress(0);
        ((ActivityCreateProfile) getActivity()).proThree.setProgress(0);

        ProgressBarAnimation anim = new ProgressBarAnimation(pTwo, 1000L);
        anim.setProgress(100);
    }

    /**
     * Forwards to mListener only when one is set, and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        mListener = null;
    }


    @Override
    public void onValueChange(NumberPicker numberPicker1, int i, int i1) {
        int id = numberPicker1.getId();
        switch (id) {
            case R.id.feetPicker:
                Constants.feet = numberPicker1.getValue() + "";
                break;
            case R.id.inchaesPicker:
                Constants.inch = numberPicker1.getValue() + "";
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View view) {
        // Debounce: any click within 1000 ms of the last accepted one is dropped. The time is
        // stamped before the switch, so a Next press that goes on to return early still starts a
        // new window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.fabTwo:
                // Ignored while the ruler is still between values, as reported by
                // onIntermediateValueChange.
                if (!isWeightSelected) {
                    return;
                }
                // Copies the current picker values into Constants, so height is saved even if the
                // pickers were never touched.
                Constants.feet = feetPicker.getValue() + "";
                if (Constants.feet.equals("")) {
                    Toast.makeText(getActivity(), "Choose your height", Toast.LENGTH_SHORT).show();
                    return;
                }
                Constants.inch = inchaesPicker.getValue() + "";
                if (Constants.inch.equals("")) {
                    Toast.makeText(getActivity(), "Choose your height", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Weight must be set in both units. When it is, the host clears its back stack and
                // opens FragmentCreateProfileThree.
                if (Constants.kgs.trim().equals("") || Constants.lbs.trim().equals("")) {
                    Toast.makeText(getActivity(), "Set your weight", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((ActivityCreateProfile) getActivity()).clearBackStack();
                ((ActivityCreateProfile) getActivity()).changeFragment(new FragmentCreateProfileThree(), FragmentCreateProfileThree.TAG);
                break;

            case R.id.fabBack:
                // Defers to the activity's back handling, which returns to the previous step.
                getActivity().onBackPressed();
                break;

            case R.id.tvKgs:
                // Switches the display to kilograms by showing the cached strKg and swapping the
                // highlight. The stored kgs and lbs values are left unchanged.
                Constants.isKgLbs = 1;
                tvWeight.setText(strKg);

                tvKgs.setTextColor(Color.WHITE);
                tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));

                tvlbs.setTextColor(Color.parseColor("#666666"));
                tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));
                break;
            case R.id.tvlbs:
                // Switches to pounds. Setting isKgLbs to 0 makes the ruler listener and the
                // restore block show lbs from now on.
                Constants.isKgLbs = 0;
                tvWeight.setText(strLbs);

                tvlbs.setTextColor(Color.WHITE);
                tvlbs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_voilet_bg_txt));

                tvKgs.setTextColor(Color.parseColor("#666666"));
                tvKgs.setBackground(getResources().getDrawable(R.drawable.bg_rounded_white_bg_txt));
                break;
        }
    }
}
