/*
 * Feeds a ViewPager with banner pages, one per entry in a list of four drawable ids filled in the
 * constructor. Each page is inflated from the banner layout and added to the pager's container.
 * The inflated view itself is the key the pager uses to match and remove pages.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quarirex.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterProgramsBanner extends PagerAdapter {

    private Context mContext;
    private List<Integer> dataList;

    public AdapterProgramsBanner(Context context) {
        mContext = context;
        dataList = new ArrayList<>();

        dataList.add(R.drawable.ic_launcher);
        dataList.add(R.drawable.ic_launcher);
        dataList.add(R.drawable.ic_launcher);
        dataList.add(R.drawable.ic_launcher);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_programs_banners, parent, false);

        ImageView itemImage = view.findViewById(R.id.imgBanner);

        // PagerAdapter expects instantiateItem to attach the page itself, so the view is added
        // here. Returning that same view lets isViewFromObject match it by identity.
        parent.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
