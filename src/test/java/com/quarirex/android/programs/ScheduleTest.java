/*
 * Passes through a guest's preview first, then installs the Subscriber wrapper on the API so
 * answers report an active subscription, signs in and reaches the program overview. It opens the
 * date-time dialog fragment by its tag, sets a date two days ahead and 18:30 on the pickers, and
 * confirms. It then checks the toast, the day screen that was started, and the parameters recorded
 * for the workout-now request. The find helper walks the dialog's view tree to reach the pickers.
 */
package com.quarirex.android.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quarirex.android.ActivityHome;
import com.quarirex.android.ActivityLogin;
import com.quarirex.android.ActivityProgramDayDtls;
import com.quarirex.android.ActivityProgramOverview;
import com.quarirex.android.AppRun;
import com.quarirex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** A subscriber schedules the program's next day from its overview: the day opens and the server gets the time. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Test
    public void subscriberSchedulesTheNextDayAndTheServerGetsDateAndTime() throws Exception {
        Flow.preview(Flow.home()); // a guest's start asks to sign in
        // Installed before sign-in so the sign-in answer and every later one come back with
        // subscription_status set to Active.
        Subscriber.on(AppRun.api);
        AppRun.signIn(AppRun.open(ActivityLogin.class), "9876500151");
        Flow.preview(AppRun.follow(ActivityHome.class));
        ActivityProgramOverview overview = AppRun.follow(ActivityProgramOverview.class);
        AppRun.shows(overview, "Day 1 of 3");
        assertTrue(overview.tvSchedule.isShown()); // shown to a subscriber only

        AppRun.tap(overview, R.id.tvSchedule);
        AppRun.settle(500);
        // Looked up by the overview's fragment tag; another tag yields null and a
        // NullPointerException here.
        Dialog dialog = ((DialogFragment) overview.getSupportFragmentManager().findFragmentByTag("TAG_DATETIME_FRAGMENT")).getDialog();
        assertTrue(dialog.isShowing());
        Calendar when = Calendar.getInstance();
        // Calendar rolls month and year over, so two days after the last day of a month lands in
        // the next month.
        when.add(Calendar.DAY_OF_MONTH, 2);
        // DatePicker months are zero-based like Calendar.MONTH, so the value goes in unchanged.
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(18);
        time.setMinute(30);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        assertEquals("Your workout has been scheduled.", ShadowToast.getTextOfLatestToast());

        Intent dayIntent = AppRun.nextStarted();
        assertEquals(ActivityProgramDayDtls.class.getName(), dayIntent.getComponent().getClassName());
        ActivityProgramDayDtls day = Robolectric.buildActivity(ActivityProgramDayDtls.class, dayIntent).setup().get();
        AppRun.shows(day, "Start Day 1");
        Map<String, String> sent = Subscriber.received.get("/programs/workout-now"); // the path under the API's root
        // Day-month-year with zero-padded day and month; Calendar.MONTH is zero-based, so day 5
        // with month index 2 gives "05-03-" followed by the four-digit year.
        assertEquals(String.format("%02d-%02d-%d", when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.MONTH) + 1,
                when.get(Calendar.YEAR)), sent.get("schedule_date"));
        // The picker's hour and minute come back zero-padded as hours:minutes.
        assertEquals("18:30", sent.get("schedule_time"));
        assertEquals("4011", sent.get("mdp_id"));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match; null if the tree has none, which fails at the caller's next call.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
