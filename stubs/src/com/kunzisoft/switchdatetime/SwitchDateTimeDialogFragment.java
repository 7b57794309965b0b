// Stand-in for SwitchDateTime's SwitchDateTimeDialogFragment (com.kunzisoft, not served by any registry): a
// dialog built in code whose header shows the chosen date and time and switches between a DatePicker and a
// TimePicker, both kept at or after the minimum set; its buttons hand the chosen date to the listener.
package com.kunzisoft.switchdatetime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SwitchDateTimeDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_POSITIVE = "POSITIVE_BUTTON";
    private static final String KEY_NEGATIVE = "NEGATIVE_BUTTON";
    private static final String KEY_NEUTRAL = "NEUTRAL_BUTTON";
    private static final String KEY_CHOSEN = "CHOSEN_DATE_TIME";

    /** Thrown when a month-and-day format holds fields other than month, week and day. */
    public static class SimpleDateMonthAndDayFormatException extends Exception {
        public SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    public interface OnButtonWithNeutralClickListener extends OnButtonClickListener {
        void onNeutralButtonClick(Date date);
    }

    private TimeZone timeZone = TimeZone.getDefault();
    private boolean is24HoursMode;
    private boolean highlightAMPMSelection;
    private Date minimumDateTime;
    private Date defaultDateTime;
    private boolean startAtCalendar = true;
    private SimpleDateFormat monthAndDayFormat = new SimpleDateFormat("MMMM dd", Locale.getDefault());
    private OnButtonClickListener listener;

    private Calendar chosen;
    private TextView header;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public static SwitchDateTimeDialogFragment newInstance(String label, String positiveButton,
                                                           String negativeButton, String neutralButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, label);
        args.putString(KEY_POSITIVE, positiveButton);
        args.putString(KEY_NEGATIVE, negativeButton);
        args.putString(KEY_NEUTRAL, neutralButton);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTimeZone(TimeZone zone) {
        if (zone != null) {
            timeZone = zone;
        }
    }

    public void set24HoursMode(boolean twentyFourHours) {
        is24HoursMode = twentyFourHours;
    }

    /** Kept for the library's API; the platform TimePicker marks AM/PM its own way. */
    public void setHighlightAMPMSelection(boolean highlight) {
        highlightAMPMSelection = highlight;
    }

    public void setMinimumDateTime(Date minimum) {
        minimumDateTime = minimum;
    }

    public void setDefaultDateTime(Date date) {
        defaultDateTime = date;
    }

    /** Opens on the date picker (the time picker is one tap on the header away). */
    public void startAtCalendarView() {
        startAtCalendar = true;
    }

    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        String pattern = format.toPattern();
        // This stub also accepts commas, dots, slashes, dashes and quoted literal text, but the
        // library's own check allows only these letters and whitespace and throws on anything
        // else: "EEE, d MMM" passes here but is rejected there.
        if (!pattern.matches("(M|w|W|D|d|F|E|u|\\s|,|\\.|/|-|'[^']*')*")) {
            throw new SimpleDateMonthAndDayFormatException(pattern + " isn't allowed for month and day: "
                    + "use only M, w, W, D, d, F, E or u");
        }
        monthAndDayFormat = format;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        listener = onButtonClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        chosen = Calendar.getInstance(timeZone);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CHOSEN)) {
            chosen.setTimeInMillis(savedInstanceState.getLong(KEY_CHOSEN));
        } else if (defaultDateTime != null) {
            chosen.setTime(defaultDateTime);
        }
        clampToMinimum();

        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(requireContext());
        header.setGravity(Gravity.CENTER);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        content.addView(header);

        datePicker = new DatePicker(requireContext());
        if (minimumDateTime != null) {
            Calendar minDay = Calendar.getInstance(timeZone);
            minDay.setTime(minimumDateTime);
            minDay.set(Calendar.HOUR_OF_DAY, 0);
            minDay.set(Calendar.MINUTE, 0);
            minDay.set(Calendar.SECOND, 0);
            minDay.set(Calendar.MILLISECOND, 0);
            datePicker.setMinDate(minDay.getTimeInMillis());
        }
        datePicker.init(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        chosen.set(year, monthOfYear, dayOfMonth);
                        clampToMinimum();
                        showChosen();
                    }
                });
        content.addView(datePicker);

        timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(is24HoursMode);
        timePicker.setCurrentHour(chosen.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(chosen.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                chosen.set(Calendar.MINUTE, minute);
                if (clampToMinimum()) {
                    showChosen();
                } else {
                    header.setText(headerText());
                }
            }
        });
        content.addView(timePicker);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(datePicker.getVisibility() != View.VISIBLE);
            }
        });
        showPicker(startAtCalendar);
        header.setText(headerText());

        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(content);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(scroll)
                .setPositiveButton(args.getString(KEY_POSITIVE, getString(android.R.string.ok)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clampToMinimum();
                                if (listener != null) {
                                    listener.onPositiveButtonClick(chosen.getTime());
                                }
                            }
                        })
                .setNegativeButton(args.getString(KEY_NEGATIVE, getString(android.R.string.cancel)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onNegativeButtonClick(chosen.getTime());
                                }
                            }
                        });
        String title = args.getString(KEY_TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        String neutral = args.getString(KEY_NEUTRAL);
        if (neutral != null && listener instanceof OnButtonWithNeutralClickListener) {
            builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((OnButtonWithNeutralClickListener) listener).onNeutralButtonClick(chosen.getTime());
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (chosen != null) {
            outState.putLong(KEY_CHOSEN, chosen.getTimeInMillis());
        }
    }

    /** Moves the chosen date and time up to the minimum if it is earlier; true if it moved. */
    private boolean clampToMinimum() {
        if (minimumDateTime != null && chosen.getTime().before(minimumDateTime)) {
            chosen.setTime(minimumDateTime);
            return true;
        }
        return false;
    }

    /** Puts the pickers back on the chosen date and time (after it was moved up to the minimum). */
    private void showChosen() {
        if (datePicker.getYear() != chosen.get(Calendar.YEAR) || datePicker.getMonth() != chosen.get(Calendar.MONTH)
                || datePicker.getDayOfMonth() != chosen.get(Calendar.DAY_OF_MONTH)) {
            datePicker.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH),
                    chosen.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker.getCurrentHour() != chosen.get(Calendar.HOUR_OF_DAY)) {
            timePicker.setCurrentHour(chosen.get(Calendar.HOUR_OF_DAY));
        }
        if (timePicker.getCurrentMinute() != chosen.get(Calendar.MINUTE)) {
            timePicker.setCurrentMinute(chosen.get(Calendar.MINUTE));
        }
        header.setText(headerText());
    }

    private void showPicker(boolean date) {
        datePicker.setVisibility(date ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(date ? View.GONE : View.VISIBLE);
    }

    private String headerText() {
        monthAndDayFormat.setTimeZone(timeZone);
        DateFormat timeFormat = new SimpleDateFormat(is24HoursMode ? "HH:mm" : "hh:mm a", Locale.getDefault());
        timeFormat.setTimeZone(timeZone);
        return chosen.get(Calendar.YEAR) + "  " + monthAndDayFormat.format(chosen.getTime())
                + "  " + timeFormat.format(chosen.getTime());
    }
}
