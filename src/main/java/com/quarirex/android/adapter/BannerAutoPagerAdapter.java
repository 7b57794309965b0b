/*
 * Pages through offer banner images in a ViewPager. Each page is a list_item_sub_banner view that
 * loads its image URL when one is present. The inflated view itself serves as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view from the container.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quarirex.android.R;
import com.quarirex.android.models.offerBanner.OfferBannerData;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

public class BannerAutoPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<OfferBannerData> dataList;

    public BannerAutoPagerAdapter(Context ctx, ArrayList<OfferBannerData> list) {
        this.dataList = list;
        this.mContext = ctx;
        notifyDataSetChanged();
    }

    /**
     * Swapping the list and notifying makes the pager re-query getCount and its pages.
     */
    public void setDataList(ArrayList<OfferBannerData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.list_item_sub_banner, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.imgBanner);
        final String imgUrl = dataList.get(position).getImageUrl();

        imageView.setVisibility(View.VISIBLE);

        // A null URL leaves the image view visible but with no image loaded.
        if (imgUrl != null) {
            GlideUtils glu = new GlideUtils();
            glu.loadGlideImage(mContext, imageView, imgUrl);
        }
        // The page must be added to the container here; the returned view is the key that
        // destroyItem later receives.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
