/*
 * Supplies a ViewPager with banner pages, one per entry of a fixed list of four drawable ids, each
 * page inflated from the banner layout. Pages are added to the container when created and removed
 * when destroyed. Each page is returned as its own key, so isViewFromObject matches by identity.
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

public class AdapterHomeBanner extends PagerAdapter {

    private List<Integer> dataList;
    private Context mContext;

    //constructor
    public AdapterHomeBanner(Context context){
        this.mContext = context;
        // The page count is the size of this list, so it is always four.
        dataList = new ArrayList<>();
        dataList.add(R.drawable.ic_launcher);
        dataList.add(R.drawable.ic_launcher);
        dataList.add(R.drawable.ic_launcher);
        dataList.add(R.drawable.ic_launcher);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_home_banners, container, false);
        ViewGroup viewGroup = container;
        ImageView imgBanner = (ImageView) view.findViewById(R.id.imgBanner);

        viewGroup.addView(view);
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
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

}
