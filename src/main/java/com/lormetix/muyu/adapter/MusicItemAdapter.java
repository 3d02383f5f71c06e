/*
 * Shows one category's tracks with their title and logo, and plays a track when it is tapped. Each
 * bind compares the row's audio address with the "selectMusic" preference and swaps the row's
 * background drawable to mark the selected track. A click starts playback on the MusicMedia
 * fetched at construction, reports the player and title to the OnPlayListener, saves the address,
 * and calls for a full rebind so the highlight moves.
 */
package com.lormetix.muyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.muyu.R;
import com.lormetix.muyu.bean.MusicBean;
import com.lormetix.muyu.common.ImageUtil;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.listener.OnPlayListener;
import com.lormetix.muyu.widget.MusicMedia;

import java.util.List;

public class MusicItemAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private List<MusicBean.ListBean> mList;
    private OnPlayListener onPlayListener;
    private int selectedItem;
    private Boolean isFirst = true;
    private MusicMedia media;

    public MusicItemAdapter(Context context, List<MusicBean.ListBean> mList, OnPlayListener onPlayListener)
    {
        this.mContext = context;
        this.mList = mList;
        this.onPlayListener = onPlayListener;
        // Fetched once here, and then used by the click handler of every row of this adapter.
        this.media = MusicMedia.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.musicName.setText(mList.get(position).getTitle());
        ImageUtil.loadImage(mContext, viewHolder.musicImg, mList.get(position).getLogo());

        // Selection depends only on the saved address, so two tracks with the same address are
        // both drawn as selected.
        if(SharedPreferencesUtil.getString(mContext,"selectMusic","").equals(mList.get(position).getAnnex())){
            viewHolder.rlBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.camera_shape_wm_item_selected));
        }else{
            viewHolder.rlBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.camera_shape_wm_item));

        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The rebind is only scheduled here, so rows are redrawn after the putString below
                // has stored the clicked address.
                setItemSelected(position);
                isFirst = false;
                // playUrl gets the clicked track's address before play() is called, so the play
                // request applies to this track.
                media.playUrl(mList.get(position).getAnnex());
                media.play();
                // Called after play() has been issued; in MusicAdapter this listener passes the
                // event on and redraws the grid that holds the track.
                onPlayListener.isPlay(media, mList.get(position).getTitle());
                SharedPreferencesUtil.putString(mContext,"selectMusic",mList.get(position).getAnnex());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    public void setItemSelected(int position)
    {
        this.selectedItem = position;
        isFirst = false;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView musicName;
        private ImageView musicImg, play_img;
        private RelativeLayout rlBg;

        public ViewHolder(View itemView)
        {
            super(itemView);
            musicName = itemView.findViewById(R.id.music_name);
            musicImg = itemView.findViewById(R.id.music_img);
            rlBg = itemView.findViewById(R.id.rl_bg);
            play_img = itemView.findViewById(R.id.play_img);
        }
    }
}
