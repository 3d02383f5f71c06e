/*
 * Lets the user pick the muyu image from the paths in the second MuYuBean's list, shown as
 * item_my_img rows. A row is marked as selected by giving its rlBg the selected drawable when its
 * path equals the "selectMuYuImg" preference, and the plain shape_wm_item drawable otherwise. A
 * tap hands the path to OnSetMuYuBgListener.setMuYuBgImg, saves it under "muyuImg" and
 * "selectMuYuImg", and rebinds every row so the marked background moves.
 */
package com.lormetix.muyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.muyu.R;
import com.lormetix.muyu.bean.MuYuBean;
import com.lormetix.muyu.common.ImageUtil;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.listener.OnSetMuYuBgListener;

import java.util.List;

/**
 * All lookups use mList.get(1), so the list must hold at least two MuYuBean entries.
 */
public class SkinMyAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<MuYuBean> mList;
    private OnSetMuYuBgListener onSetMuYuBgListener;
    private int selectedItem;
    private Boolean isFirst = true;

    public SkinMyAdapter(Context context, List<MuYuBean> mList, OnSetMuYuBgListener onSetMuYuBgListener)
    {
        this.context = context;
        this.mList = mList;
        this.onSetMuYuBgListener = onSetMuYuBgListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;

        // getItemCount uses this same list, so no row is bound when it is empty and the
        // get(position) calls below stay in range.
        if (!mList.get(1).getList().isEmpty())
            ImageUtil.loadImage(context, viewHolder.imageView, mList.get(1).getList().get(position));

        // Both branches set a drawable, so a recycled row never keeps the selected background from
        // an earlier bind; equal paths are all marked.
        if(SharedPreferencesUtil.getString(context,"selectMuYuImg","").equals(mList.get(1).getList().get(position))){
            viewHolder.rlBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_shape_wm_item_selected));
        }else{
            viewHolder.rlBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_wm_item));

        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The rebind is only queued here, so rows redraw after "selectMuYuImg" below holds
                // the new path.
                setItemSelected(position);
                isFirst = false;
                onSetMuYuBgListener.setMuYuBgImg(mList.get(1).getList().get(position));
                SharedPreferencesUtil.putString(context, "muyuImg", mList.get(1).getList().get(position));
                SharedPreferencesUtil.putString(context, "selectMuYuImg", mList.get(1).getList().get(position));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList.get(1).getList().size();
    }

    public void setItemSelected(int position)
    {
        this.selectedItem = position;
        isFirst = false;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imageView;
        private RelativeLayout rlBg;
        public ViewHolder(View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.my_img);
            rlBg = itemView.findViewById(R.id.rl_bg);
        }
    }
}
