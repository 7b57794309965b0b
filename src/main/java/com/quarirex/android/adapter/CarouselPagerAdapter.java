/*
 * Feeds a looping carousel of subscription plan fragments to the ViewPager held by
 * ActivitySubscriptionPlans, and, as that pager's page-change listener, scales the two pages that
 * are visible during a swipe. The page count is a thousand times the plan count, and getItem folds
 * each page index back onto a plan index, so swiping keeps cycling through the plans. For scaling,
 * the adapter finds each page's CarouselLinearLayout by looking up its fragment under the tag
 * FragmentPagerAdapter assigns, which is built from the pager's id and the page position.
 */
package com.quarirex.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarirex.android.ActivitySubscriptionPlans;
import com.quarirex.android.R;
import com.quarirex.android.fragments.FragmentsPlans;
import com.quarirex.android.models.subscriptions.SubscriptionPlan;
import com.quarirex.android.views.CarouselLinearLayout;

import java.util.ArrayList;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public CarouselPagerAdapter(ActivitySubscriptionPlans mContext, FragmentManager fm,
                                String country,
                                ArrayList<SubscriptionPlan> dataList) {
        super(fm);
        this.mContext = mContext;
        this.fragmentManager = fm;
        this.country = country;
        this.dataList = dataList;
    }

    private String country = "";
    private ActivitySubscriptionPlans mContext;
    private FragmentManager fragmentManager;
    /**
     * Scale handed to the fragment being created: BIG_SCALE for FIRST_PAGE and SMALL_SCALE for
     * every other page.
     */
    private float scale;
    private ArrayList<SubscriptionPlan> dataList;

    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    /**
     * 1.0 - 0.7 = 0.3, the amount a page grows or shrinks over one full swipe.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    @Override
    public Fragment getItem(int position) {
        try {

            if (position == ActivitySubscriptionPlans.FIRST_PAGE) {
                scale = BIG_SCALE;
            } else {
                scale = SMALL_SCALE;
            }

            // the page count is a multiple of the plan count, so wrap around
            position = position % dataList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FragmentsPlans.newInstance(mContext, position, scale,
                country, dataList);
    }

    @Override
    public int getCount() {
        try {
            // Example: 3 plans give 3000 pages. A null list throws, which is caught, and the count
            // becomes 0.
            return dataList.size() * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                CarouselLinearLayout cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);
                // Example: at offset 0.5 the current page scales to 1.0 - 0.15 = 0.85 and the next
                // to 0.7 + 0.15 = 0.85; at offset 0 they are 1.0 and 0.7.
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private CarouselLinearLayout getRootView(int position) {
        return (CarouselLinearLayout)
                fragmentManager.findFragmentByTag(this.getFragmentTag(position))
                        .getView().findViewById(R.id.root_container);

    }

    private String getFragmentTag(int position) {
        // Produces the form "android:switcher:<pagerId>:<position>", the tag FragmentPagerAdapter
        // gives a fragment when item ids equal positions.
        return "android:switcher:" + mContext.pager.getId() + ":" + position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
