/*
 * Lets the user choose a background from the image paths in the first MuYuBean's list, with each
 * row using the item_bg_img layout. On each bind the row's path is compared with the "selectBgImg"
 * preference, which shows or hides the click_bg overlay. A tap sends the path to the
 * OnSetBgListener, stores it under "BgImg" and "selectBgImg", and refreshes all rows so only
 * matching paths keep the overlay.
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
import com.lormetix.muyu.listener.OnSetBgListener;

import java.util.List;

/**
 * Needs mList to hold at least one MuYuBean, because item count, images and clicks all read
 * mList.get(0).
 */
public class SkinBgAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<MuYuBean> mList;
    private OnSetBgListener onSetBgListener;
    private int selectedItem;
    private Boolean isFirst = true;

    public SkinBgAdapter(Context context, List<MuYuBean> mList, OnSetBgListener onSetBgListener)
    {
        this.context = context;
        this.mList = mList;
        this.onSetBgListener = onSetBgListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bg_img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;

        // Rows are counted from this list, so an empty list binds nothing and the get(position)
        // lookups below cannot go out of range.
        if (!mList.get(0).getList().isEmpty())
            ImageUtil.loadImage(context, viewHolder.imageView, mList.get(0).getList().get(position));

        // Rows with equal paths all match, so a duplicate path shows the overlay on each copy.
        if (SharedPreferencesUtil.getString(context, "selectBgImg", "").equals(mList.get(0).getList().get(position)))
            viewHolder.click_bg.setVisibility(View.VISIBLE);
        else
            viewHolder.click_bg.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The full refresh runs later, after both preferences below are written, so each
                // rebound row sees the new selection.
                setItemSelected(position);
                isFirst = false;
                onSetBgListener.onSetBgImg(mList.get(0).getList().get(position));
                SharedPreferencesUtil.putString(context, "BgImg", mList.get(0).getList().get(position));
                SharedPreferencesUtil.putString(context, "selectBgImg", mList.get(0).getList().get(position));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList.get(0).getList().size();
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
        private View click_bg;
        public ViewHolder(View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            rlBg = itemView.findViewById(R.id.rl_bg);
            click_bg = itemView.findViewById(R.id.click_bg);
        }
    }
}
