/*
 * Step one of a profile flow hosted by ActivityCreateProfile: the user picks a gender and a date
 * of birth. Each pick is written straight into the shared static fields, and the screen draws from
 * them, so earlier picks reappear whenever the view is rebuilt. The next button checks that both
 * values are set before asking the host to show FragmentCreateProfileTwo. When attached, the
 * fragment also resets the host's three progress bars and animates the first one.
 */
package com.quarirex.android.fragments;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarirex.android.ActivityCreateProfile;
import com.quarirex.android.R;
import com.quarirex.android.util.Constants;
import com.quarirex.android.views.ProgressBarAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * First step of the fitness profile: gender and date of birth. The values are kept in
 * {@link Constants#isMaleFemale} ("Male"/"Female") and {@link Constants#dob} (dd/MM/yyyy),
 * where {@link FragmentCreateProfileThree} reads them for the createProfile call.
 */
public class FragmentCreateProfileOne extends Fragment implements View.OnClickListener {

    public static String TAG = "FragmentCreateProfileOne";
    /**
     * Both parsing the stored date and formatting a new pick use this pattern, so Constants.dob
     * round-trips; 5 March 1990 is stored as "05/03/1990".
     */
    private static final String DOB_FORMAT = "dd/MM/yyyy";

    private View rootView;
    private TextView tvMale, tvFemale, tvDob;
    private FloatingActionButton fabOne, fabBack;
    /**
     * A single timestamp for all five clickable views, so tapping Male and then Female within one
     * second ignores the second tap.
     */
    private long mLastClickTime = 0;

    public FragmentCreateProfileOne() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_profile_one, container, false);

        tvMale = rootView.findViewById(R.id.tvMale);
        tvFemale = rootView.findViewById(R.id.tvFemale);
        tvDob = rootView.findViewById(R.id.tvDob);
        fabOne = rootView.findViewById(R.id.fabOne);
        fabBack = rootView.findViewById(R.id.fabBack);

        // showGender calls equalsIgnoreCase on Constants.isMaleFemale, so that field must be a
        // non-null string, with empty meaning not chosen; Constants.dob follows the same rule.
        showGender();
        // An empty dob leaves the layout's own text in place.
        if (!Constants.dob.isEmpty()) {
            tvDob.setText(Constants.dob);
        }

        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
        tvDob.setOnClickListener(this);
        fabOne.setOnClickListener(this);
        fabBack.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be ActivityCreateProfile; with any other host this cast throws
        // ClassCastException.
        ActivityCreateProfile activity = (ActivityCreateProfile) getActivity();
        // The later steps' bars go back to 0, and the first bar is set to 0 before the animation
        // towards 100 over 1000 ms starts.
        activity.proTwo.setProgress(0);
        activity.proThree.setProgress(0);
        ProgressBar proOne = activity.proOne;
        proOne.setProgress(0);
        ProgressBarAnimation anim = new ProgressBarAnimation(proOne, 1000L);
        anim.setProgress(100);
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.tvMale:
                Constants.isMaleFemale = "Male";
                showGender();
                break;
            case R.id.tvFemale:
                Constants.isMaleFemale = "Female";
                showGender();
                break;
            case R.id.tvDob:
                pickDob();
                break;
            case R.id.fabOne:
                // Gender is checked before the date, so a user who has set neither sees only the
                // gender prompt.
                if (Constants.isMaleFemale.isEmpty()) {
                    Toast.makeText(getActivity(), "Choose your gender", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Constants.dob.isEmpty()) {
                    Toast.makeText(getActivity(), "Select your date of birth", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((ActivityCreateProfile) getActivity()).changeFragment(new FragmentCreateProfileTwo(), FragmentCreateProfileTwo.TAG);
                break;
            case R.id.fabBack:
                // The back button goes through the host's normal back handling.
                getActivity().onBackPressed();
                break;
        }
    }

    private void showGender() {
        // With an empty value both flags are false and both options look unselected; at most one
        // flag can be true.
        boolean male = Constants.isMaleFemale.equalsIgnoreCase("Male");
        boolean female = Constants.isMaleFemale.equalsIgnoreCase("Female");
        // The selected option gets the bg_rounded_voilet_bg_txt background with white text, and
        // the other gets bg_rounded_white_bg_txt with #666666 text.
        tvMale.setBackground(getResources().getDrawable(male ? R.drawable.bg_rounded_voilet_bg_txt : R.drawable.bg_rounded_white_bg_txt));
        tvMale.setTextColor(male ? Color.WHITE : Color.parseColor("#666666"));
        tvFemale.setBackground(getResources().getDrawable(female ? R.drawable.bg_rounded_voilet_bg_txt : R.drawable.bg_rounded_white_bg_txt));
        tvFemale.setTextColor(female ? Color.WHITE : Color.parseColor("#666666"));
    }

    private void pickDob() {
        // A fixed locale keeps the stored text independent of the device's locale settings.
        final SimpleDateFormat format = new SimpleDateFormat(DOB_FORMAT, Locale.ENGLISH);
        // The dialog opens on today, or on the stored date when it parses; a parse failure is
        // logged and today is used.
        Calendar calendar = Calendar.getInstance();
        // Set to the current time and used only as the picker's upper limit, so future dates
        // cannot be chosen.
        Calendar maxDate = Calendar.getInstance();
        if (!Constants.dob.isEmpty()) {
            try {
                Date date = format.parse(Constants.dob);
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker gives a 0-based month, and Calendar.set expects one too: year 1990,
                // month 2, day 5 formats as "05/03/1990". The time of day is left as now, but the
                // pattern does not include it.
                picked.set(year, month, dayOfMonth);
                Constants.dob = format.format(picked.getTime());
                tvDob.setText(Constants.dob);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The limit is applied to the underlying DatePicker before the dialog is shown.
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.show();
    }
}
