/*
 * Shows recipe search results as a vertical list and opens a recipe's details when a row is
 * tapped. onCreateView connects a RecyclerView to AdapterSearchRecipe over the shared
 * Constants.searchRecipeList. Each row shows the title, calories, cooking time, a veg or non-veg
 * icon and an image loaded through GlideUtils. A tap passes a one-second debounce shared by all
 * rows, logs a Firebase "eventViewContent" event with content type "Recipe" and starts
 * ActivityRecipeDtls with the item id as the "catId" extra.
 */
package com.quarirex.android.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityRecipeDtls;
import com.quarirex.android.R;
import com.quarirex.android.models.searchResult.SearchRecipeInfo;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;

import java.util.ArrayList;

public class FragmentSearchRecipe extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    private LinearLayoutManager manager;
    private RecyclerView rvRecipe;
    private View rootView;
    /**
     * Overwritten on each new row's first pre-draw with its image's measured size, so they reflect
     * the row that drew most recently.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Elapsed-realtime milliseconds of the last accepted tap on any row, used by the debounce in
     * onBindViewHolder.
     */
    private long mLastClickTime = 0;
    private FirebaseAnalytics mFirebaseAnalytics;


    public FragmentSearchRecipe() {

    }

    public static FragmentSearchRecipe newInstance(String param1, String param2) {
        FragmentSearchRecipe fragment = new FragmentSearchRecipe();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the constructor is used directly, both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_recipe, container, false);

        rvRecipe = (RecyclerView) rootView.findViewById(R.id.rvRecipe);
        // Click handlers log through this instance, so it has to be ready before any row is shown.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getHostActivity());
        rvRecipe.setHasFixedSize(true);
        manager = new LinearLayoutManager(getHostActivity());
        rvRecipe.setLayoutManager(manager);

        // Keeps a reference to the shared list rather than a copy, so binding reads its current
        // contents.
        AdapterSearchRecipe adapter = new AdapterSearchRecipe(Constants.searchRecipeList);
        rvRecipe.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // A press is forwarded only while a listener is attached and is dropped otherwise.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    public class AdapterSearchRecipe extends RecyclerView.Adapter<AdapterSearchRecipe.MyViewHolder> {

        private ArrayList<SearchRecipeInfo> dataList;

        public AdapterSearchRecipe(ArrayList<SearchRecipeInfo> dataList) {
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_recipe_list, parent, false);
            final MyViewHolder holder = new MyViewHolder(itemView);

            holder.imgRecipe.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

                @Override
                public boolean onPreDraw()
                {
                    // Runs once per holder because it unregisters itself on the first pre-draw;
                    // returning true lets that draw continue.
                    holder.imgRecipe.getViewTreeObserver().removeOnPreDrawListener(this);
                    height = holder.imgRecipe.getMeasuredHeight();
                    width = holder.imgRecipe.getMeasuredWidth();
                    return true;
                }
            });

            return holder;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Clears the listener left by the recycled row so a failed bind cannot open the
            // previous recipe.
            holder.consMain.setOnClickListener(null);
            try {
                final String title = dataList.get(position).getTitle();
                holder.tvTitle.setText(title);
                // The calories text fills the description view.
                holder.tvDesc.setText(dataList.get(position).getCalories());
                holder.tvTime.setText(dataList.get(position).getCookingTime());

                // Comparing from the literal side handles a null type without throwing, and it
                // then falls to the non-veg icon, as does any value other than exactly "Veg".
                if ("Veg".equals(dataList.get(position).getType())) {
                    holder.imgRecipeType.setBackground(getHostActivity().getResources().getDrawable(R.mipmap.ic_veg));
                } else {
                    holder.imgRecipeType.setBackground(getHostActivity().getResources().getDrawable(R.mipmap.ic_non_veg));
                }

                FragmentActivity activity = getHostActivity();

                String imgUrl = dataList.get(position).getImageUrl();

                String filename = imgUrl == null ? "" : imgUrl.substring(imgUrl.lastIndexOf('/') + 1);

                GlideUtils glideUtils = new GlideUtils();
                glideUtils.loadGlideImage(activity, holder.imgRecipe, imgUrl);

                holder.consMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps within 1000 ms of the last accepted one are ignored; at 2000 and
                        // 2400 ms only the first opens, and a tap at 3100 ms opens again.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        Bundle bundle = new Bundle();
                        bundle.putString("event_type", "View Content");
                        bundle.putString("section", "Search");
                        bundle.putString("sub_section", "NA");
                        bundle.putString("content_type", "Recipe");
                        bundle.putString("item", title);
                        mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                        Intent intent = new Intent(getHostActivity(), ActivityRecipeDtls.class);
                        // The id is sent as a String because of the +"" conversion.
                        intent.putExtra("catId", dataList.get(position).getId() + "");
                        getHostActivity().startActivity(intent);
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Caches each row's views once at creation so that binding does not repeat findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout consMain;
            public ImageView imgRecipe;
            public ImageView imgRecipeType;
            public TextView tvTitle;
            public TextView tvDesc;
            public TextView tvTime;

            public MyViewHolder(View view) {
                super(view);
                consMain = (ConstraintLayout) view.findViewById(R.id.consMain);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvDesc = (TextView) view.findViewById(R.id.tvDesc);
                tvTime = (TextView) view.findViewById(R.id.tvTime);
                imgRecipe = (ImageView) view.findViewById(R.id.imgRecipe);
                imgRecipeType = (ImageView) view.findViewById(R.id.imgRecipeType);
            }
        }
    }


}
