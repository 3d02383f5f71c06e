/*
 * Lists music categories, and each row shows a title above a nested three-column grid of that
 * category's tracks, driven by a new MusicItemAdapter. The inner grid gets a fixed height worked
 * out from its track count, so it takes up space for all of its rows inside the outer row. When a
 * track in an inner grid starts playing, the event goes on to the OnNotificationMsg passed in, and
 * that grid is redrawn so its highlight follows the saved track.
 */
package com.lormetix.muyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.muyu.R;
import com.lormetix.muyu.bean.MusicBean;
import com.lormetix.muyu.common.Utils;
import com.lormetix.muyu.listener.OnNotificationMsg;
import com.lormetix.muyu.listener.OnPlayListener;
import com.lormetix.muyu.widget.MusicMedia;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private List<MusicBean> mList;
    private OnNotificationMsg onNotificationMsg;
    private MusicItemAdapter musicItemAdapter;

    public MusicAdapter(Context context, List<MusicBean> mList, OnNotificationMsg onNotificationMsg)
    {
        this.mContext = context;
        this.mList = mList;
        this.onNotificationMsg = onNotificationMsg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;

        viewHolder.music_title.setText(mList.get(position).getName());

        // A new layout manager and a new inner adapter are made on every bind, so a recycled row
        // never keeps the tracks of the category it showed before.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        viewHolder.music_list.setLayoutManager(gridLayoutManager);
        // Height in dp, 145 per grid row, sized by this category's tracks. Example: 7 tracks give
        // 7 / 3 = 2 by integer division, so (2 + 1) * 145 = 435 dp.
        int height = ((int)Math.ceil(mList.get(position).getList().size() / 3) + 1) * 145; //一行145
        // The callback passes the player and title outward first, then refreshes the inner list so
        // its rows read the saved track again.
        musicItemAdapter = new MusicItemAdapter(mContext, mList.get(position).getList(), new OnPlayListener()
        {
            @Override
            public void isPlay(MusicMedia media, String title)
            {
                onNotificationMsg.isPlay(media, title);
                musicItemAdapter.notifyDataSetChanged();
            }
        });
        viewHolder.music_list.setAdapter(musicItemAdapter);

        // The dp height is converted with Utils.dp2px and written into the inner list's existing
        // layout params, so the nested grid is given the height of its computed rows.
        ViewGroup.LayoutParams params = viewHolder.music_list.getLayoutParams();
        params.height = Utils.dp2px(mContext, height);
        viewHolder.music_list.setLayoutParams(params);
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    private void updateUI()
    {
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView music_title;
        private RecyclerView music_list;

        public ViewHolder(View itemView)
        {
            super(itemView);
            music_title = itemView.findViewById(R.id.music_title);
            music_list = itemView.findViewById(R.id.music_list);
        }
    }
}
