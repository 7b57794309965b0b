/*
 * Calls DatabaseHelper directly. One test stores an exercise download and a program download,
 * updates the exercise's status and expiry, and checks that the program row is untouched, then
 * deletes the exercise and checks that only the program row remains. The other test stores a login
 * row and reads back a subscription status set through the application object.
 */
package com.quarirex.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarirex.android.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The helper comes from a shared instance, so both tests go through the one object that the
     * app itself would use.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void downloadIsStoredUpdatedFlaggedAsExpiredAndDeleted() {
        db.insertDownloadData("101", "", "", "v101", "{}", "downloading", "2026-12-18", "2027-01-18",
                "", "https://cdn/101.m3u8", "img", "exercise", "", "", "", "Active");
        db.insertDownloadData("7", "3", "Kickstart", "v7", "{}", "downloading", "2026-12-18", "2027-01-18",
                "", "https://cdn/7.m3u8", "img", "programs", "1", "MDP", "", "Active");

        // Updates are matched by id and type with an empty first argument, and the later checks
        // show they reach only the exercise row.
        db.updateProgramStatus("", "101", "completed", "exercise");
        db.updateExpieryStatus("", "101", "yes", "exercise");
        List<HashMap<String, String>> exercises = db.getDownloadData("exercise");
        assertEquals(1, exercises.size());
        assertEquals("101", exercises.get(0).get("exeId"));
        assertEquals("completed", exercises.get(0).get("status"));
        assertEquals("yes", exercises.get(0).get("expired"));
        // The program row still shows its inserted status, so the updates were limited to the
        // exercise type.
        assertEquals("downloading", db.getDownloadData("programs").get(0).get("status"));

        // Deletion takes the video id, the id and the type; the program row keeps its count of one
        // afterwards.
        db.deleteDownloadedPrograms("v101", "101", "exercise");
        assertTrue(db.getDownloadData("exercise").isEmpty());
        assertEquals(1, db.getDownloadData("programs").size());
    }

    @Test
    public void subscriptionStatusSetInTheAppIsStoredForTheUser() {
        db.insertLoginData("1", "Ann", "Smith", "ann@example.com", "", "", "", "", "", "Inactive", "", "");
        assertEquals("Inactive", db.getSubscriptionStatus());
        ((MyApplication) RuntimeEnvironment.getApplication()).setSubscriptionStatus("Active");
        assertEquals("Active", db.getSubscriptionStatus());
    }
}
