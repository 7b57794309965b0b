/*
 * Shows a list of integer image references as pressable cards, loading each image through
 * GlideUtils. Each card gets a push-down press animation when its holder is created. Only the
 * first card shows the alpha overlay and the completed badge. The continue layout is hidden on
 * every card.
 */
package com.quarirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.R;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.views.push_anim.PushDownAnim;

import java.util.ArrayList;

public class AdapterAnotherPrograms extends RecyclerView.Adapter<AdapterAnotherPrograms.MyViewHolder> {
    private Context mContext;
    /**
     * One entry per card; each value is unboxed and handed to GlideUtils.loadGlideImage for the
     * card at that position.
     */
    private ArrayList<Integer> dataList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imgMostPopular,imgAplha;
        public LinearLayout linLayCompleted,linLayContinue;
        public MyViewHolder(View view) {
            super(view);
            imgMostPopular = view.findViewById(R.id.imgMostPopular);
            imgAplha=view.findViewById(R.id.imgAlpha);
            linLayCompleted=view.findViewById(R.id.linLayCoompleted);
            linLayContinue=view.findViewById(R.id.linLayContinue);

            cardView=view.findViewById(R.id.cardView);
            // The press animation is attached once per holder, so it stays with the card view
            // across binds.
            PushDownAnim.setPushDownAnimTo(cardView)
                    .setScale(1,2f)
                    .setDurationPush(100)
                    .setDurationRelease(250)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        }
    }


    public AdapterAnotherPrograms(Context mContext,ArrayList<Integer> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_program_cat, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Turns recycling off for bound holders, so each holder is not reused for another
        // position.
        holder.setIsRecyclable(false);
        // Both branches set all three views, so the result depends only on the position: position
        // 0 gets the overlay and the completed badge, all others get neither.
        if (position==0){
            holder.imgAplha.setVisibility(View.VISIBLE);
            holder.linLayContinue.setVisibility(View.GONE);
            holder.linLayCompleted.setVisibility(View.VISIBLE);
        }else {
            holder.imgAplha.setVisibility(View.GONE);
            holder.linLayContinue.setVisibility(View.GONE);
            holder.linLayCompleted.setVisibility(View.GONE);
        }
        new GlideUtils().loadGlideImage(mContext,holder.imgMostPopular,dataList.get(position).intValue());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
