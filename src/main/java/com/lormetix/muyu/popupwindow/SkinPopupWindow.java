/*
 * Builds a skin-settings popup with two grid lists fed from the same bean list: a two-column list
 * of skins and a three-column list of backgrounds. Picks in either grid are relayed to the
 * OnGetMainListener, which receives the path. Two tab labels switch between the grids by hiding
 * one and showing the other. They also swap the tab backgrounds so the active tab is marked. The
 * popup's height ends up fixed rather than wrapping its content.
 */
package com.lormetix.muyu.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.muyu.R;
import com.lormetix.muyu.adapter.SkinBgAdapter;
import com.lormetix.muyu.adapter.SkinMyAdapter;
import com.lormetix.muyu.bean.MuYuBean;
import com.lormetix.muyu.common.Utils;
import com.lormetix.muyu.listener.OnGetMainListener;
import com.lormetix.muyu.listener.OnSetBgListener;
import com.lormetix.muyu.listener.OnSetMuYuBgListener;

import java.util.List;

public class SkinPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private RecyclerView rv_set;
    private RecyclerView rv_my_set;
    private OnGetMainListener onGetMainListener;
    private List<MuYuBean> muYuBeansList;
    private TextView tvBg, tvMy;
    private LinearLayout llMy, llBg;
    private ImageView close_img;

    public SkinPopupWindow(Context context, List<MuYuBean> muYuBeansList, OnGetMainListener onGetMainListener) {
        this.mContext = context;
        this.muYuBeansList = muYuBeansList;
        this.onGetMainListener = onGetMainListener;

        View view = LayoutInflater.from(context).inflate(R.layout.skin_set, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a transparent background, so a touch outside closes
        // the popup like the close icon does.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rv_set = view.findViewById(R.id.rv_set);
        rv_my_set = view.findViewById(R.id.rv_my_set);
        tvBg = view.findViewById(R.id.bg_tv);
        tvMy = view.findViewById(R.id.my_tv);
        llMy = view.findViewById(R.id.ll_my);
        llBg = view.findViewById(R.id.ll_bg);
        close_img = view.findViewById(R.id.close_img);
        close_img.setOnClickListener(this);
        tvBg.setOnClickListener(this);
        tvMy.setOnClickListener(this);


        // This overrides the WRAP_CONTENT height set above; the later call wins. The popup
        // therefore keeps one fixed height whichever grid is shown.
        this.setHeight(Utils.dp2px(mContext, 550.0F));
        rv_my_set.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Skin grid: each pick forwards its path to setMuYuImg on the holder.
        rv_my_set.setAdapter(new SkinMyAdapter(mContext, muYuBeansList, new OnSetMuYuBgListener() {
            @Override
            public void setMuYuBgImg(String path) {
                onGetMainListener.setMuYuImg(path);
            }
        }));
        // Background grid: each pick forwards its path to setImgBg on the holder.
        rv_set.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_set.setAdapter(new SkinBgAdapter(mContext, muYuBeansList, new OnSetBgListener() {
            @Override
            public void onSetBgImg(String path) {
                onGetMainListener.setImgBg(path);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                dismiss();
                break;
            // Which grid shows before any tab tap comes from the layout. Each tab case sets both
            // grids' visibility, so after a tap exactly one grid is visible.
            case R.id.bg_tv:
                // Marks the background tab as selected and the skin tab as unselected, then shows
                // only the background grid.
                llMy.setBackgroundResource(R.drawable.tv_muyu_bg);
                llBg.setBackgroundResource(R.drawable.tv_select_bg);
                rv_my_set.setVisibility(View.GONE);
                rv_set.setVisibility(View.VISIBLE);
                break;
            case R.id.my_tv:
                // Mirror of the case above: it marks the skin tab and shows only the skin grid.
                llMy.setBackgroundResource(R.drawable.tv_muyu_select_bg);
                llBg.setBackgroundResource(R.drawable.tv_bg);
                rv_set.setVisibility(View.GONE);
                rv_my_set.setVisibility(View.VISIBLE);
                break;
        }
    }
}
