/*
 * Lists background music tracks fetched from the server and, once a track starts, mirrors its
 * playback in an ongoing notification with play/pause and close buttons. onCreate binds the views,
 * starts the network request, loads the background image, keeps the screen on, restores the
 * floating button if it was shown before and observes the float_button bus message. When the
 * request succeeds, setData builds the MusicAdapter; its isPlay callback stores the playing
 * MusicMedia, shows the floating button and builds the notification. The notification buttons send
 * broadcasts to mBroadcastReceiver, which toggles or stops musicMediaPlay and redraws or cancels
 * the notification, so musicMediaPlay, contentView, manager and notification are shared by both
 * paths.
 */
package com.lormetix.muyu.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.NotificationTarget;
import com.people.livedate.base.LiveDataBus;
import com.people.network.BaseObserver;
import com.people.network.RetrofitClient;
import com.lormetix.muyu.R;
import com.lormetix.muyu.adapter.MusicAdapter;
import com.lormetix.muyu.bean.MusicBean;
import com.lormetix.muyu.common.ImageUtil;
import com.lormetix.muyu.common.RequestApi;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.floatbutton.FloatButtonHelper;
import com.lormetix.muyu.listener.OnNotificationMsg;
import com.lormetix.muyu.widget.MusicMedia;
import com.lormetix.muyu.widget.SpaceItemDecoration;

import java.util.List;

/**
 * 背景音乐选择页面
 */
public class SelectMusicActivity extends AppCompatActivity  {
    private RecyclerView rv_music;
    private MusicAdapter musicAdapter;
    private String bgImg = "http://media.example/uploads/shop/20250320/13fbe94a0b2b16b1078258b69030872e.png";
    private Notification notification;
    private NotificationTarget notificationTarget;
    private NotificationManager manager;
    private List<MusicBean> musicBeans;
    private RemoteViews contentView;
    /**
     * The same constants label the PendingIntent broadcasts and fill the receiver's IntentFilter,
     * so a button press reaches mBroadcastReceiver only because both sides use these exact
     * strings.
     */
    private static final String ACTION_CLICK_START = "PP_ACTION_CLICK_START", ACTION_CLICK_CLOSE = "PP_ACTION_CLICK_CLOSE";
    private MusicMedia musicMediaPlay;
    private RelativeLayout rlBg;
    /**
     * Keeps registerReceiver and unregisterReceiver paired; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean isBroadcastRegistered;
    private FloatButtonHelper floatButtonHelper;
    /**
     * Channel id used by the channel created in initNotificationBar and by both notification
     * builders.
     */
    String channelId = "木鱼";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initView();
        // initData only starts an asynchronous request and the list is filled later in onSuccess,
        // so nothing after this line can rely on musicBeans or musicAdapter.
        initData();
        ImageUtil.loadBg(this,rlBg,bgImg);
        setPM();
        isShowFloat();
        receiveFreshMsg();
    }
    private void initView(){
        rv_music = findViewById(R.id.rv_music);
        rlBg = findViewById(R.id.rl_bg);
    }

    /**
     * Restores the floating button only when the isShowFloat preference (default false, written
     * true by setFloatButton) is set; it creates the helper on first use and calls show on an
     * existing one.
     */
    private void isShowFloat(){
        boolean showFloat = SharedPreferencesUtil.getBoolean(this, "isShowFloat", false);
        if (showFloat){
            if (floatButtonHelper==null){
                floatButtonHelper = new FloatButtonHelper(this);
            }else {
                floatButtonHelper.show();
            }
        }
    }
    private void initData(){
        // On success the data is kept in musicBeans and the list is built. A special response code
        // is only logged, so in that case no adapter is attached.
        RetrofitClient.execute(RetrofitClient.getInstance().create(RequestApi.class).getMusicData(), new BaseObserver<List<MusicBean>>() {
            @Override
            protected void dealSpecialCode(int code, String msg) {
                Log.d("m==",code+"|"+msg);
            }

            @Override
            protected void onSuccess(List<MusicBean> data) {
                // The guard keeps get(0) from throwing on an empty list; an empty list still
                // reaches setData and produces an empty adapter.
                if (!data.isEmpty()) {
                    Log.d("muYuBeans==",data.get(0).getName());
                }
                musicBeans = data;
                setData();
            }
        });

    }
    private void setData(){
        rv_music.setLayoutManager(new LinearLayoutManager(this));
        rv_music.addItemDecoration(new SpaceItemDecoration(10));
        // The isPlay callback is the only link from a row's playback back to this activity's
        // floating button and notification.
        musicAdapter = new MusicAdapter(this, musicBeans, new OnNotificationMsg() {
            @Override
            public void isPlay(MusicMedia music, String playName) {
                musicMediaPlay = music;
                setFloatButton();
                setNotification(playName);
                // Refreshes every row so the list redraws after the playing track changes.
                musicAdapter.notifyDataSetChanged();
            }
        });
        rv_music.setAdapter(musicAdapter);
    }
    private void setFloatButton(){
        if (floatButtonHelper==null){
            floatButtonHelper = new FloatButtonHelper(this);
        }else {
            floatButtonHelper.show();
        }
        // Persisting true here makes isShowFloat show the button again the next time this activity
        // is created.
        SharedPreferencesUtil.putBoolean(this,"isShowFloat",true);
    }
    private void receiveFreshMsg() {
        // With this activity as lifecycle owner, messages arrive only while it is active and the
        // observer is dropped on destroy. A true value refreshes the list, and the null check
        // covers a message that arrives before the request has built the adapter.
        LiveDataBus.getInstance().with("float_button", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isFreshWorks) {
                        if (isFreshWorks) {
                            if (musicAdapter!=null){
                                musicAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
    private void setNotification(String playName) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        boolean isEnabled = notificationManager.areNotificationsEnabled(); //判断应用的通知权限问题，用户没有开启通知权限，跳转到设置
        // startActivity returns at once, so the second check below usually still sees
        // notifications disabled, and no notification is built until isPlay fires again.
        if (!isEnabled) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            startActivity(intent);
        }
        if (notificationManager.areNotificationsEnabled()) {
            //如果通知权限已经打开，那么就初始化通知栏。
            initNotificationBar(playName);
        }
    }
    private void initNotificationBar(String playName) {
        // contentView is reused across calls so the receiver and later updates act on the same
        // RemoteViews; cancelAudioNotification sets it to null, so the next track builds a fresh
        // one.
        if (null == contentView) {
            contentView = new RemoteViews(getPackageName(), R.layout.notification_play);
        }
        //设置显示内容
        PendingIntent pIntentStart = PendingIntent.getBroadcast(this, 0
                , new Intent(ACTION_CLICK_START), 0);
        contentView.setOnClickPendingIntent(R.id.wdt_audio_notification_start, pIntentStart);
        // The start button shows the pause drawable while musicMediaPlay is playing and the start
        // drawable otherwise, so musicMediaPlay must already be set by isPlay before this runs.
        int resource = musicMediaPlay.isPlaying()?R.drawable.wdt_audio_notification_pause_dark:R.drawable.wdt_audio_notification_start_dark;
        contentView.setImageViewResource(R.id.wdt_audio_notification_start,resource);
        //取消事件
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 0
                , new Intent(ACTION_CLICK_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.wdt_audio_notification_close, pendingIntentClose);
        manager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        // Tapping the notification body reopens SelectMusicActivity. R.string.app_name is the
        // request code here and the notification id in notify, cancel and NotificationTarget, so
        // all of them address one single notification.
        PendingIntent intent = PendingIntent.getActivity(this,R.string.app_name, new Intent(this,SelectMusicActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

        // From Android O a channel is required, so one is created with low importance before
        // building; older versions build through NotificationCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "音频",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("有趣,有用,有未来");
            manager.createNotificationChannel(channel);
            channel.setSound(null,null);
            // 创建具有通知渠道的通知
            Notification.Builder builder = new Notification.Builder(this, channelId);
                builder.setContentIntent(intent)
                        .setCustomContentView(contentView)   //设置自定义view
                        .setCustomBigContentView(contentView) //设置自定义view
                        .setShowWhen(false)
                        .setSmallIcon(R.drawable.appimg) // 设置小图标
                        .build();
                notification = builder.build();

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                // 创建不带通知渠道的通知
                builder.setCustomBigContentView(contentView)
                        .setCustomContentView(contentView)
                        .setContentIntent(intent)
                        .setSmallIcon(R.drawable.appimg).build();
                notification = builder.build();
        }
        // Assigning FLAG_NO_CLEAR keeps clear-all from removing the notification, so it goes away
        // through the close button and cancelAudioNotification.
        notification.flags =  Notification.FLAG_NO_CLEAR;
        // The track name is written into the shared RemoteViews before notify posts the
        // notification.
        contentView.setTextViewText(R.id.wdt_audio_notification_title, playName);
        manager.notify(R.string.app_name, notification);
        notificationTarget = new NotificationTarget(this, R.id.wdt_audio_notification_start, contentView, notification, R.string.app_name);
        //注册广播
        registerBroadcastReceiver();

    }

    /**
     * 注册广播
     */
    private void registerBroadcastReceiver() {
        // Unregistering first means each notification rebuild leaves exactly one registration of
        // mBroadcastReceiver.
        if (isBroadcastRegistered) {
            unRegisterBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLICK_START);
        intentFilter.addAction(ACTION_CLICK_CLOSE);
        registerReceiver(mBroadcastReceiver, intentFilter);
        isBroadcastRegistered = true;
    }
    private void unRegisterBroadcastReceiver() {
        if (isBroadcastRegistered) {
            // The flag is cleared before unregistering, so a second call does not unregister
            // again.
            isBroadcastRegistered = false;
            unregisterReceiver(mBroadcastReceiver);
        }
    }
    /**
     * 取消通知栏事件
     */
    public  void cancelAudioNotification() {
        // manager is only set in initNotificationBar, so this must run after a notification has
        // been built. Clearing notification and contentView makes the next playback rebuild them,
        // and selectMusic is reset to an empty string.
        manager.cancel(R.string.app_name);
        notification = null;
        contentView = null;
        unRegisterBroadcastReceiver();
        SharedPreferencesUtil.putString(this,"selectMusic","");
    }

    /**
     * 通知栏广播事件的接收事件
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action is ignored, since a switch on a null String throws
            // NullPointerException.
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case ACTION_CLICK_START:
                    // Playback is toggled first, then isPlaying is read again to pick the icon: a
                    // playing track is paused and the button switches to the start drawable.
                    // notify reposts the same notification so the changed contentView appears.
                    if (musicMediaPlay.isPlaying()) {
                        musicMediaPlay.pause();
                    }else {
                        musicMediaPlay.play();
                    }
                   int resource = musicMediaPlay.isPlaying()?R.drawable.wdt_audio_notification_pause_dark:R.drawable.wdt_audio_notification_start_dark;
                    contentView.setImageViewResource(R.id.wdt_audio_notification_start,resource);
                    manager.notify(R.string.app_name, notification);
                    Log.d("点击播放图片","");

                    break;
                case ACTION_CLICK_CLOSE:
                    Log.d("关闭通知栏","");
                    // Playback is stopped before the notification and the receiver registration
                    // are removed.
                    musicMediaPlay.stop();
                    cancelAudioNotification();
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver does not outlive the activity, but the notification itself is left in place
        // here.
        unRegisterBroadcastReceiver();
    }

    private void setPM() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The |= adds FLAG_KEEP_SCREEN_ON while keeping flags already set, so the screen stays on
        // while this window is visible.
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        window.setAttributes(params);
    }
}
