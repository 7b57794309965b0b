/*
 * Shows program search results as a vertical list and opens a program's preview when a row is
 * tapped. onCreateView wires a RecyclerView to AdapterSearchProgram over the shared
 * Constants.searchProgramList. The adapter fills each row with an AI badge, a free, paid or pro
 * price tag, title, duration, difficulty and an image loaded through GlideUtils. A tap passes a
 * one-second debounce, logs a Firebase "eventViewContent" event and starts ActivityProgramPreview
 * with the item id as the "catId" extra. The debounce time, the analytics instance and the
 * measured image size live on the fragment and are shared by every row.
 */
package com.quarirex.android.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarirex.android.ActivityProgramPreview;
import com.quarirex.android.MyApplication;
import com.quarirex.android.R;
import com.quarirex.android.models.searchResult.SearchProgramsInfo;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentSearchProgram extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Read only by onButtonPressed and cleared in onDetach; while it is null, button presses are
     * dropped.
     */
    private OnFragmentInteractionListener mListener;

    private LinearLayoutManager manager;
    private RecyclerView rvPrograms;
    private View rootView;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Overwritten with the measured size of each new row's image on its first pre-draw, so they
     * hold the size of whichever row drew most recently.
     */
    private int height = 0;
    private int width = 0;

    /**
     * Elapsed-realtime milliseconds of the last accepted row tap; it is shared by all rows, so the
     * one-second debounce applies across the whole list.
     */
    private long mLastClickTime = 0;


    public FragmentSearchProgram() {

    }

    /**
     * Both strings go into the argument bundle so that onCreate can read them back, including when
     * the platform re-creates the fragment.
     */
    public static FragmentSearchProgram newInstance(String param1, String param2) {
        FragmentSearchProgram fragment = new FragmentSearchProgram();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument constructor is used directly, and then both
        // params stay null.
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
        rootView = inflater.inflate(R.layout.fragment_search_program, container, false);

        rvPrograms = (RecyclerView) rootView.findViewById(R.id.rvPrograms);
        // Declares that item changes never resize the RecyclerView itself, so it can skip
        // re-measuring its own bounds when the data changes.
        rvPrograms.setHasFixedSize(true);
        manager = new LinearLayoutManager(getHostActivity());
        rvPrograms.setLayoutManager(manager);

        // This must be set before any row can be tapped, because every click handler logs through
        // this instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getHostActivity());

        // The adapter keeps a reference to the shared list rather than a copy, so rows show
        // whatever that list holds when they are bound.
        AdapterSearchProgram adapter = new AdapterSearchProgram(Constants.searchProgramList);
        rvPrograms.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onButtonPressed(Uri uri) {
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

    public class AdapterSearchProgram extends RecyclerView.Adapter<AdapterSearchProgram.MyViewHolder> {

        private ArrayList<SearchProgramsInfo> dataList;

        public AdapterSearchProgram(ArrayList<SearchProgramsInfo> dataList) {
            this.dataList = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_search_program, parent, false);

            final MyViewHolder holder = new MyViewHolder(itemView);

            // Hooks the image's first pre-draw, the point at which its measured size is known.
            holder.imgPrograms.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

                @Override
                public boolean onPreDraw()
                {
                    // Removing itself first makes this run only once per holder, and returning
                    // true lets that draw go ahead.
                    holder.imgPrograms.getViewTreeObserver().removeOnPreDrawListener(this);
                    height = holder.imgPrograms.getMeasuredHeight();
                    width = holder.imgPrograms.getMeasuredWidth();
                    return true;
                }
            });

            return holder;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // A recycled holder still carries the previous row's listener, so it is cleared first;
            // if binding throws below, the row then opens nothing instead of the old item.
            holder.consMain.setOnClickListener(null);
            try {

                Context context = getHostActivity();

                String type = dataList.get(position).getProg_type();
                final SearchProgramsInfo info = dataList.get(position);
                MyApplication appClass = (MyApplication) context.getApplicationContext();
                // App-wide subscription status, checked below together with each item's own
                // status.
                String Status = appClass.getSubscriptionStatus();

                String AI = dataList.get(position).getAienabled();
                // A null or any value other than "yes" (in any letter case) hides the AI badge.
                if (AI != null && AI.equalsIgnoreCase("yes")) {
                    holder.imgAi.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAi.setVisibility(View.GONE);
                }

                // A null program type throws here; the catch below logs it and leaves the rest of
                // this row unbound.
                if (type.equals("Free")) {
                    holder.programTag.setVisibility(View.VISIBLE);
                    holder.programTag.setText(context.getString(R.string.program_tag_free));
                    holder.programTag.setBackground(context.getDrawable(R.drawable.bg_rounded_free_program));
                } else {
                    // Either an active app subscription or an active status on the item hides the
                    // price tag.
                    if (Status.equals("Active") || info.getStatus().equalsIgnoreCase("Active")) {
                        holder.programTag.setVisibility(View.GONE);
                    } else {

                        String title;
                        holder.programTag.setVisibility(View.VISIBLE);
                        holder.programTag.setBackground(context.getDrawable(R.drawable.bg_rounded_paid_program));

                        // Prints at most two decimals and drops trailing zeros, so 499.0 becomes
                        // "499" and 12.5 becomes "12.5".
                        DecimalFormat decimalFormat = new DecimalFormat("###.##");
                        String itemPrice = decimalFormat.format(info.getItemPrice());
                        String sellingPrice = decimalFormat.format(info.getSellingPrice());

                        // A discount shows the old price struck through before the selling price;
                        // for example, item 999 and selling 499 put "<strike>CUR 999</strike>"
                        // into the strike template, followed by the currency and "499".
                        if (info.getItemPrice() > info.getSellingPrice()) {
                            String programStrike = "<strike>" + info.getCurrency() + " " + itemPrice + "</strike>";
                            title = String.format(context.getString(R.string.program_tag_paid_strike), programStrike, info.getCurrency(), sellingPrice + "");
                        } else {
                            title = String.format(context.getString(R.string.program_tag_paid), info.getCurrency(), sellingPrice + "");
                        }
                        holder.programTag.setText(Html.fromHtml(title));
                    }

                    // Runs after the branch above, so a zero item price always replaces the tag
                    // text with the pro label, even over a discount; a tag hidden for an active
                    // subscription stays hidden.
                    if (info.getItemPrice() == 0) {
                        holder.programTag.setText(context.getString(R.string.program_tag_pro));
                    }

                }

                final String title = dataList.get(position).getTitle();
                holder.tvTitle.setText(title);
                // Concatenating null with "" yields "null", so this detects a missing duration and
                // falls back to the SDP duration text.
                if (("" + dataList.get(position).getDuration()).equals("null")) {
                    holder.tvDuration.setText("Duration : " + dataList.get(position).getDurationSdp());
                } else {
                    // The cast throws if the value is not a Double, which the generic catch
                    // absorbs; otherwise the value is truncated, so 30.9 shows as "30 Days".
                    double dur = (Double) dataList.get(position).getDuration();
                    int duration = (int) dur;
                    holder.tvDuration.setText("Duration : " + duration + " Days");
                }
                holder.tvDifficulty.setText("Difficulty : " + dataList.get(position).getDifficultylevel());

                String imgUrl = dataList.get(position).getImageUrl();

                String filename = imgUrl == null ? "" : imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
                GlideUtils glideUtils = new GlideUtils();
                glideUtils.loadGlideImage(context, holder.imgPrograms, imgUrl);
                holder.consMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap less than 1000 ms after the last accepted one is ignored; taps at
                        // 5000, 5600 and 6100 ms open the item at 5000 and 6100 only.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        Bundle bundle = new Bundle();
                        bundle.putString("event_type", "View Content");
                        bundle.putString("section", "Search");
                        bundle.putString("sub_section", "NA");
                        bundle.putString("content_type", "Program");
                        bundle.putString("item", title);
                        mFirebaseAnalytics.logEvent("eventViewContent", bundle);

                        Intent intent = new Intent(getHostActivity(), ActivityProgramPreview.class);
                        // The id is turned into text with +"", so the preview screen receives it
                        // as a String extra.
                        intent.putExtra("catId", dataList.get(position).getId() + "");
                        startActivity(intent);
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
         * Looks up each row's views once when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout consMain;
            public TextView tvTitle;
            public TextView tvDuration;
            public TextView tvDifficulty;
            public ImageView imgPrograms;
            public TextView programTag;
            public ImageView imgAi;

            public MyViewHolder(View view) {
                super(view);
                consMain = (ConstraintLayout) view.findViewById(R.id.consMain);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvDuration = (TextView) view.findViewById(R.id.tvDuration);
                tvDifficulty = (TextView) view.findViewById(R.id.tvDifficulty);
                imgPrograms = (ImageView) view.findViewById(R.id.imgPrograms);
                programTag = view.findViewById(R.id.programTag);
                imgAi = view.findViewById(R.id.imgAi);
            }
        }
    }

}
