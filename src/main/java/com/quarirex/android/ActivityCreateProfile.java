/*
 * Hosts the profile creation steps as fragments in the frameCreateProfile container, starting with
 * FragmentCreateProfile, and keeps the toolbar, progress bars and the caller's "fromActivity"
 * value in public fields. Later steps are swapped in through changeFragment, which puts each on
 * the back stack, and clearBackStack unwinds all of them back to the first step.
 */
package com.quarirex.android;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TableRow;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarirex.android.fragments.FragmentCreateProfile;

public class ActivityCreateProfile extends BaseActivity {

    public Toolbar toolbar;
    public TableRow tblProBar;
    public ProgressBar proOne, proTwo, proThree;
    public String fromActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        // fromActivity stays "" when the extra is absent or null.
        if (getIntent().hasExtra("fromActivity") && getIntent().getStringExtra("fromActivity") != null) {
            fromActivity = getIntent().getStringExtra("fromActivity");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tblProBar = findViewById(R.id.tblProBar);
        proOne = findViewById(R.id.proOne);
        proTwo = findViewById(R.id.proTwo);
        proThree = findViewById(R.id.proThree);

        // After recreation the fragment manager restores the shown fragment itself, so adding it
        // again would put a duplicate on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameCreateProfile, new FragmentCreateProfile(), FragmentCreateProfile.TAG)
                    .commit();
        }
    }

    public void changeFragment(Fragment fragment, String tag) {
        // Each step goes on the back stack under its tag, so Back returns to the previous step.
        // commitAllowingStateLoss lets this run even after state has been saved, but then the
        // change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameCreateProfile, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the first fragment was
            // committed without addToBackStack, so it is what remains on screen.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
