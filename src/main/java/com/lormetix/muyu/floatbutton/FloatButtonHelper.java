/*
 * Puts a closeable DragView play button on an activity's decor view and ties it to the shared
 * MusicMedia player. The constructor calls setHomeImage, which fetches the player and builds the
 * button. Tapping the button toggles play and pause and swaps its icon, while the close icon hides
 * it, stops playback, clears the saved selectMusic and isShowFloat values and posts true on the
 * float_button LiveDataBus channel. show and dismissAllDragView later reveal or hide that same
 * view.
 */
package com.lormetix.muyu.floatbutton;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.people.livedate.base.LiveDataBus;
import com.lormetix.muyu.R;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.widget.MusicMedia;

import java.util.HashMap;
import java.util.Map;

public class FloatButtonHelper {
    private DragView mDragView;
    private DragView mDragView0;
    private Activity mActivity;
    private int mTabIndex;
    private MusicMedia musicMediaPlay;
    private boolean isShowing = false;
    private ImageView playImg;
    private String pageName = "";

    public FloatButtonHelper(Activity activity) {
        mActivity = activity;
        setHomeImage(activity);
    }

    /**
     * mDragView is null if the activity was finishing when setHomeImage ran; then nothing is shown.
     */
    public void show() {
        if (mDragView == null) {
            return;
        }
        mDragView.setVisibility(View.VISIBLE);
        // Resyncs the icon with the player, since playback may have changed while the button was
        // hidden: pause icon while playing, start icon otherwise.
        if (musicMediaPlay.isPlaying()) {
            playImg.setImageResource(R.drawable.wdt_audio_notification_pause_dark);
        } else {
            playImg.setImageResource(R.drawable.wdt_audio_notification_start_dark);
        }
    }


    public DragView showMainFloatButton(final Activity activity, DragView dragView) {
        // Returns null for a destroyed or finishing activity, which leaves mDragView null and
        // makes show() do nothing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }

        // Detaches the previous button first so repeated calls do not stack copies on the decor
        // view.
        if (dragView != null && dragView.getParent() != null) {
            ((ViewGroup) dragView.getParent()).removeView(dragView);
        }
        final DragView dragView1 = new DragView(activity, true);
        dragView1.setMainActivityLocation();
        ImageView img = dragView1.findViewById(R.id.float_play_img);
        playImg = img;
        // Without a player, the pause icon is shown by default.
        if (musicMediaPlay == null) {
            img.setImageResource(R.drawable.wdt_audio_notification_pause_dark);
        } else {
            if (musicMediaPlay.isPlaying()) {
                img.setImageResource(R.drawable.wdt_audio_notification_pause_dark);
            } else {
                img.setImageResource(R.drawable.wdt_audio_notification_start_dark);
            }
        }

        dragView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicMediaPlay.isPlaying()) {
                    img.setImageResource(R.drawable.wdt_audio_notification_start_dark);
                    musicMediaPlay.pause();
                } else {
                    img.setImageResource(R.drawable.wdt_audio_notification_pause_dark);
                    musicMediaPlay.play();
                }
            }
        });
        dragView1.findViewById(R.id.float_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides mDragView, which setHomeImage sets to this method's result, rather than
                // dragView1 directly.
                mDragView.setVisibility(View.GONE);
                musicMediaPlay.stop();
                SharedPreferencesUtil.putString(mActivity, "selectMusic", "");
                SharedPreferencesUtil.putBoolean(mActivity, "isShowFloat", false);

                // Tells observers of the float_button channel that the close icon was tapped.
                LiveDataBus.getInstance().with("float_button").postValue(true);
            }
        });
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) getContainerView()).addView(dragView1, layoutParams1);
        return dragView1;
    }

    protected DragView getDragVieww(Activity activity) {
        return new DragView(activity);
    }

    protected DragView getDragVieww(Activity activity, boolean entity) {
        return new DragView(activity, entity);
    }

    //找到用来放拖动区域的层级
    protected View getContainerView() {
        // The decor view is cast to FrameLayout when the button is added, and the button places
        // itself inside it with setX and setY.
        return mActivity.getWindow().getDecorView();
    }


    /**
     * 初始化播放器并显示悬浮按钮
     *
     * @param activity
     */
    public void setHomeImage(Activity activity) {
        musicMediaPlay = MusicMedia.getInstance();
        // Passing the current mDragView lets showMainFloatButton remove it before adding the
        // replacement.
        mDragView = showMainFloatButton(activity, mDragView);
    }

    public void requestFloatingButton(final String pageid) {
        Map map = new HashMap<String, Object>(16);
        pageName = pageid;
        map.put("pageId", pageid);
    }

    public void dismissAllDragView() {

        if (mDragView != null) {
            // Only hides the view; it stays attached, so show() can bring it back.
            mDragView.setVisibility(View.GONE);
        }
    }
}
