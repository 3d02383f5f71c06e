/*
 * Runs the main knocking screen: each tap on the knocker, or each tick of the auto timer, plays a
 * sound, may vibrate, flashes a +1 label and raises the today and total counters kept in shared
 * preferences. On creation it binds views, restores saved images and counters, fetches the item
 * list used by the two popups, and keeps the screen on. If the ad configuration for the index
 * position is active, it loads an interstitial or rewarded ad. After each shown ad it requests a
 * follow-up policy; while that policy's count is positive, the closing callback loads another ad,
 * so ads chain. Pausing or destroying the screen stops auto knocking.
 */
package com.lormetix.muyu.activity;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.google.gson.Gson;
import com.people.livedate.base.LiveDataBus;
import com.people.network.BaseObserver;
import com.people.network.RetrofitClient;
import com.lormetix.miaozhuanpdf.common.utils.InterstitialAdUtils;
import com.lormetix.miaozhuanpdf.common.utils.RewardedVideoAdUtils;
import com.lormetix.muyu.R;
import com.lormetix.muyu.ad.AdCeLueListener;
import com.lormetix.muyu.ad.AdListModel;
import com.lormetix.muyu.ad.AdRequest;
import com.lormetix.muyu.ad.AdSdkManagerHelper;
import com.lormetix.muyu.ad.AdViewModelBean;
import com.lormetix.muyu.ad.NormalConstants;
import com.lormetix.muyu.bean.MuYuBean;
import com.lormetix.muyu.common.CustomCountDownTimer;
import com.lormetix.muyu.common.ImageUtil;
import com.lormetix.muyu.common.RequestApi;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.common.Utils;
import com.lormetix.muyu.floatbutton.FloatButtonHelper;
import com.lormetix.muyu.listener.OnGetMainListener;
import com.lormetix.muyu.popupwindow.MusicPopupWindow;
import com.lormetix.muyu.popupwindow.SkinPopupWindow;
import com.lormetix.muyu.viewclick.BaseClickListener;
import com.lormetix.muyu.widget.Media;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBg;
    private ImageView imgBg;
    private ImageView btnImg;
    private ImageView setting;
    private Button btn;
    private TextView tvTodayNum;
    private TextView tvSumNum;

    private Animation animation;
    private Media media;

    private ImageView q_img;
    private Vibrator vibrator;
    private TextView addOne;

    /**
     * Default background image address, shown and saved when no background has been stored yet.
     */
    private String bgImg="http://media.example/uploads/shop/20250320/13fbe94a0b2b16b1078258b69030872e.png";
    /**
     * Auto-knock flag: setIsAuto toggles it, the music popup sets it, and onPause forces it to
     * false.
     */
    private Boolean isAuto =false;
    /**
     * Vibration permission, checked with EasyPermissions before every vibrate in addSum.
     */
    private final String[] permissions = {Manifest.permission.VIBRATE};
    private ImageView img_auto ,img_skip,img_music;
    /**
     * Timer that drives auto knocks. At most one instance is kept, and every stop path cancels it
     * and sets it to null.
     */
    private CustomCountDownTimer mCountDownTimer;
    /**
     * Last animation started by an auto knock, kept so setIsAuto and reBack can cancel it; manual
     * knocks do not store theirs.
     */
    private RotateAnimation rotateAnimation;
    private FloatButtonHelper floatButtonHelper;

    private RecyclerView rvList;
    private List<MuYuBean> muYuBeansList;
    private AdListModel adListModel;

    private InterstitialAdUtils interstitialAdUtils;
    private RewardedVideoAdUtils rewardedVideoAdUtils;
    /**
     * Number of ads shown in this activity, incremented on each show callback that has ad info and
     * sent with the follow-up policy request.
     */
    private int adShowCount=0;
    /**
     * Follow-up policy from the latest showAgain response. It is cleared on each show, so only a
     * policy fetched after that show can trigger a reload.
     */
    private AdViewModelBean nowAdViewModel;
    /**
     * Limits failure reloads to one attempt. The first failure reloads and sets this flag; later
     * failures only keep it true; a show or close callback resets it. Example: fail, reload, fail
     * again, and no further load happens until the next show.
     */
    private boolean isAdFirstFail=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        animation = AnimationUtils.loadAnimation(this,R.anim.add_score_anim);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        media=Media.getInstance();
        // Views are bound first because initBg loads images into q_img and rlBg, and initView
        // itself fills the counters.
        initView();

        initBg();
        // The network client is initialised before initData, which calls
        // RetrofitClient.getInstance().
        RetrofitClient.init(this);
        initData();
        setPM();

        ATSDK.integrationChecking(MainActivity.this);
        ATSDK.setNetworkLogDebug(true);

        AdSdkManagerHelper adSdkManagerHelper=new AdSdkManagerHelper();
        // The ad list is fetched, then the model for the index position is picked. Only a non-null
        // model with status 1 goes on, and its type selects the interstitial or rewarded path.
        adSdkManagerHelper.getAdList();
        adListModel =adSdkManagerHelper.getAdModel(adSdkManagerHelper.getModelList(), NormalConstants.AdPositionIndexAd);
        if(adListModel!=null&& adListModel.getStatus()==1){
            if(adListModel.getAdType().equals(NormalConstants.AdTypeInterstitial)){
                //显示插屏广告
                interstitialAdUtils=new InterstitialAdUtils(adListModel.getAdId(),this,MainActivity.this);
                interstitialAdUtils.loadAd();
                // Callback chain: load finish shows the ad if it is ready; show records the count
                // and requests the next policy; the extra callback reloads while that policy's
                // count is positive.
                interstitialAdUtils.setAdEventListener(new InterstitialAdUtils.AdEventListener() {
                    @Override
                    public void interstitialFinishLoadingAD() {
                        // If the ad is not ready after loading, a single reload is attempted under
                        // the isAdFirstFail rule.
                        if(interstitialAdUtils.isAdReady()){
                            interstitialAdUtils.showAd();
                        }else{
                            if(!isAdFirstFail){
                                interstitialAdUtils.loadAd();
                            }
                            isAdFirstFail=true;
                        }
                    }

                    @Override
                    public void interstitialFinishLoadingShow(ATAdInfo atAdInfo) {
                        isAdFirstFail=false;
                        // The previous policy is cleared before a new one is requested, so the
                        // extra callback cannot reuse a stale count.
                        nowAdViewModel=null;
                        if(atAdInfo!=null){
                            // Only shows that report ad info are counted and pass their publisher
                            // revenue on; a null info skips both steps.
                            adShowCount=adShowCount+1;
                            showAgain(atAdInfo.getPublisherRevenue());
                        }
                    }

                    @Override
                    public void interstitialFinishExtra(ATAdInfo atAdInfo) {
                        isAdFirstFail=false;
                        // No reload happens when the policy response has not arrived yet or when
                        // its count is zero or less.
                        if(nowAdViewModel!=null&&nowAdViewModel.getCount()>0){
                            interstitialAdUtils.loadAd();
                        }
                    }

                    @Override
                    public void interstitialFailed(String s, ATAdInfo atAdInfo) {
                        // Same one-retry rule as a load that finishes without a ready ad.
                        if(!isAdFirstFail){
                            interstitialAdUtils.loadAd();
                        }
                        isAdFirstFail=true;
                    }
                });
            }else if(adListModel.getAdType().equals(NormalConstants.AdTypeRewardedVideo)){
                //显示激励广告
                rewardedVideoAdUtils=new RewardedVideoAdUtils(adListModel.getAdId(),this,MainActivity.this);
                // The rewarded flow mirrors the interstitial one callback for callback and shares
                // adShowCount, nowAdViewModel and isAdFirstFail.
                rewardedVideoAdUtils.loadAd();
                rewardedVideoAdUtils.setAdEventListener(new RewardedVideoAdUtils.AdEventListener() {
                    @Override
                    public void rewardFinishLoadingAD() {
                        if(rewardedVideoAdUtils.isAdReady()){
                            rewardedVideoAdUtils.showAd();
                        }else{
                            if(!isAdFirstFail){
                                rewardedVideoAdUtils.loadAd();
                            }
                            isAdFirstFail=true;
                        }
                    }

                    @Override
                    public void rewardFinishLoadingShow(ATAdInfo atAdInfo) {
                        isAdFirstFail=false;
                        nowAdViewModel=null;
                        if(atAdInfo!=null){
                            adShowCount=adShowCount+1;
                            showAgain(atAdInfo.getPublisherRevenue());
                        }
                    }

                    @Override
                    public void rewardFinishExtra(ATAdInfo atAdInfo) {
                        isAdFirstFail=false;
                        if(nowAdViewModel!=null&&nowAdViewModel.getCount()>0){
                            rewardedVideoAdUtils.loadAd();
                        }
                    }

                    @Override
                    public void rewardFailed(String s, ATAdInfo atAdInfo) {
                        if(!isAdFirstFail){
                            rewardedVideoAdUtils.loadAd();
                        }
                        isAdFirstFail=true;
                    }
                });
            }
        }
    }

    /**
     * 显示再一条广告
     */
    private void showAgain(Double price) {
        // Sends the ad position id, the revenue of the ad just shown and the running show count;
        // for example, the second shown ad sends count 2. The callback only stores the returned
        // policy, which the next extra callback reads.
        AdRequest adRequest=new AdRequest();
        adRequest.getAdList(this, adListModel.getId(), price, adShowCount, new AdCeLueListener() {
            @Override
            public void onResultData(AdViewModelBean resultModel) {
                nowAdViewModel=resultModel;
                Log.d("nowAdViewModel",new Gson().toJson(nowAdViewModel));
            }
        });
    }
    private void initBg() {
        // Saved knocker and background images replace the defaults; with no saved knocker image,
        // the layout's own image stays.
        String muyuImg= SharedPreferencesUtil.getString(this,"muyuImg","");
        String BgImg= SharedPreferencesUtil.getString(this,"BgImg","");

        if(!TextUtils.isEmpty(muyuImg)){
            ImageUtil.loadImage(this,q_img,muyuImg);
        }
        if(!TextUtils.isEmpty(BgImg)){
            ImageUtil.loadBg(this,rlBg,BgImg);
        }else {
            // Without a saved background, the default is shown and recorded under the selectBgImg
            // key.
            ImageUtil.loadBg(this,rlBg,bgImg);
            SharedPreferencesUtil.putString(this,"selectBgImg",bgImg);
        }
    }

    private void initData() {
        // Fetches the item list for the "brmy" request. Until onSuccess runs, muYuBeansList stays
        // null, and any popup opened before then receives null.
        RetrofitClient.execute(RetrofitClient.getInstance().create(RequestApi.class).getMuYuData("brmy"), new BaseObserver<List<MuYuBean>>() {
            @Override
            protected void dealSpecialCode(int i, String s) {
                // Special codes are only logged, and the list is left unchanged.
                Log.d("m==",i+"|"+s);
            }

            @Override
            protected void onSuccess(List<MuYuBean> muYuBeans) {
                // The emptiness check only guards the log's get(0); an empty list is still stored.
                if (!muYuBeans.isEmpty()) {
                    Log.d("muYuBeans==",muYuBeans.get(0).getName());
                }
                muYuBeansList=muYuBeans;
            }
        });

    }

    private void initView() {
        setting=findViewById(R.id.setting);
        rvList=findViewById(R.id.rv_list);

        rlBg=findViewById(R.id.rl_bg);

        imgSet=findViewById(R.id.img_set);
        img_skip=findViewById(R.id.img_skip);
        img_music=findViewById(R.id.img_music);
        q_img=findViewById(R.id.q_img);
        addOne=findViewById(R.id.addOne_tv);
        tvTodayNum=findViewById(R.id.today_num);
        imgBg=findViewById(R.id.img_bg);
        tvSumNum=findViewById(R.id.sum_num);
        img_auto=findViewById(R.id.img_auto);
        btnImg=findViewById(R.id.btn_img);
        // Taps on btnImg and q_img knock through BaseClickListener's onNoDoubleClick rather than
        // through this activity's onClick.
        btnImg.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                addSum(false);
            }
        });
        imgSet.setOnClickListener(this);
        img_auto.setOnClickListener(this);
        img_skip.setOnClickListener(this);
        img_music.setOnClickListener(this);
        q_img.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                addSum(false);
            }
        });
        setting.setOnClickListener(this);
        // Counters are filled only after their TextViews are bound; a new day resets today's
        // count.
        setNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Float button visibility is checked again on every resume, so a preference changed on
        // another screen takes effect on return.
        isShowFloat();
    }

    private void isShowFloat(){
        // When enabled, the first call only creates the helper and later calls invoke show(). When
        // disabled, an existing helper removes its drag views, and no helper is created.
        boolean isShow=SharedPreferencesUtil.getBoolean(this,"isShowFloat",false);
        if(isShow){
            if(floatButtonHelper==null){
                floatButtonHelper=new FloatButtonHelper(this);
            }else {
                floatButtonHelper.show();
            }
        }else {
            if(floatButtonHelper!=null){
                floatButtonHelper.dismissAllDragView();
            }
        }
    }


    private ImageView imgSet;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_img:
            case R.id.q_img:
                addSum(false);
                break;
            case R.id.img_set:
                // Both popups get the item list plus callbacks that change the background and the
                // knocker image. Only the music popup's setIsAuto has an effect; the skin popup's
                // version is empty.
                new MusicPopupWindow(this, muYuBeansList, new OnGetMainListener() {
                    @Override
                    public void setImgBg(String url) {
                        ImageUtil.loadBg(MainActivity.this,rlBg,url);
                    }

                    @Override
                    public void setMuYuImg(String url) {
                        ImageUtil.loadImage(MainActivity.this,q_img,url);
                    }

                    @Override
                    public void setIsAuto(boolean isAuto) {
                        // Stores the popup's choice and starts or stops the timer to match,
                        // without persisting isClick as setIsAuto does.
                        MainActivity.this.isAuto=isAuto;
                        isAutoKnocking(isAuto);
                    }

                }).showAtLocation(imgSet, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.img_skip:
                new SkinPopupWindow(this, muYuBeansList, new OnGetMainListener() {
                    @Override
                    public void setImgBg(String url) {
                        ImageUtil.loadBg(MainActivity.this,rlBg,url);
                    }

                    @Override
                    public void setMuYuImg(String url) {
                        ImageUtil.loadImage(MainActivity.this,q_img,url);
                    }

                    @Override
                    public void setIsAuto(boolean isAuto) {

                    }

                }).showAtLocation(img_skip, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.img_auto:
                setIsAuto();
                break;
            case R.id.img_music:

                Intent musicIntent = new Intent(MainActivity.this, SelectMusicActivity.class);

                startActivity(musicIntent);
                break;
            case R.id.setting:
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Toggles auto knocking, swaps the icon, starts or stops the timer through isAutoKnocking, and
     * persists the new state under isClick.
     */
    private void setIsAuto(){
        if (isAuto){
            isAuto=false;
            img_auto.setImageResource(R.drawable.auto_n);
            // Turning auto knocking off also cancels the last auto-knock animation.
            rotateAnimation.cancel();
        }else {
            isAuto=true;
            img_auto.setImageResource(R.drawable.auto);
        }
        isAutoKnocking(isAuto);
        SharedPreferencesUtil.putBoolean(this,"isClick",isAuto);
    }

    private void isAutoKnocking(boolean isAutoKnocking){
        if (isAutoKnocking){
            img_auto.setImageResource(R.drawable.auto);
        }else {
            img_auto.setImageResource(R.drawable.auto_n);
        }

        // Any running timer is cancelled before a new one is created, so repeated calls that turn
        // auto knocking on never leave two timers knocking.
        if (isAutoKnocking){
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            // Each tick performs one auto knock. The 30 is passed to CustomCountDownTimer
            // unchanged, and onFinish does nothing.
            mCountDownTimer = CustomCountDownTimer.create(30, new CustomCountDownTimer.OnCountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    addSum(true);
                }

                @Override
                public void onFinish() {
                }
            });
            mCountDownTimer.start();
        }else {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }

    }



    private void addSum(boolean isAuto){
        if (isAuto){
            // Both branches rotate btnImg from 0 to -30 degrees around its right edge at half
            // height over 100 ms. Only the auto branch stores the animation for a later cancel.
            RotateAnimation rotateAnimation = new RotateAnimation(0, -30, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);//time in MS
            btnImg.startAnimation(rotateAnimation);
            this.rotateAnimation=rotateAnimation;
        }else {
            RotateAnimation rotateAnimation = new RotateAnimation(0, -30, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);//time in MS
            rotateAnimation.setRepeatCount(0);
            btnImg.startAnimation(rotateAnimation);
        }
        // The knock sound URL is set and played on every knock, manual or auto.
        media.playUrl("http://media.example/qiaoji.mp3");
        media.play();
        //震动
        boolean clickBack= SharedPreferencesUtil.getBoolean(MainActivity.this,"isClickBack",false);
        // Vibrates for 500 ms only when both the permission is held and the isClickBack preference
        // is true.
        if (EasyPermissions.hasPermissions(MainActivity.this, permissions)) {
            if (clickBack){
                vibrator.vibrate(500);
            }
        }
        // The +1 label is shown with its animation and hidden again 10 ms later by a new Handler.
        addOne.setVisibility(View.VISIBLE);
        addOne.startAnimation(animation);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addOne.setVisibility(View.GONE);
            }
        },10);
        // Counters are read back from the TextViews, so they must hold integer text, which setNum
        // and this method provide. For example, "41" becomes 42 and is written to both the view
        // and the todayNum preference.
        int todayNum=Integer.parseInt(tvTodayNum.getText().toString())+1;
        tvTodayNum.setText(""+todayNum);
        int sum=Integer.parseInt(tvSumNum.getText().toString())+1;
        tvSumNum.setText(""+sum);
        SharedPreferencesUtil.putString(this,"todayNum",""+todayNum);
        SharedPreferencesUtil.putString(this,"sumNum",""+sum);
        //添加点击时间
        long clickTime=System.currentTimeMillis();
        // The click time lets setNum decide on the next launch whether todayNum still belongs to
        // today.
        SharedPreferencesUtil.putLong(this,"clickTime",clickTime);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the persisted auto flag, stops the timer, and removes this activity's observers
        // on the float_button channel of LiveDataBus.
        reBack();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        LiveDataBus.getInstance().with("float_button", Boolean.class).removeObservers(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Auto knocking always stops when the screen leaves the foreground, and the persisted flag,
        // the field and the icon are reset to off.
        reBack();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        isAuto=false;
        img_auto.setImageResource(R.drawable.auto_n);
    }



    private void setNum() {
        // With no click saved yet, 0 is passed to Utils.getDateType. A false result resets
        // todayNum to "0" before it is read; sumNum is never reset.
        long lastClickTime = SharedPreferencesUtil.getLong(this,"clickTime",0L);
        boolean isToday = Utils.getDateType(lastClickTime);
        if (!isToday){
            SharedPreferencesUtil.putString(this,"todayNum","0");
        }
        String todayNum=SharedPreferencesUtil.getString(this,"todayNum","0");
        tvTodayNum.setText(todayNum);
        String SumNum=SharedPreferencesUtil.getString(this,"sumNum","0");
        tvSumNum.setText(SumNum);
    }

    //屏幕常亮
    private void setPM(){
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // OR-ing keeps the window's other flags while adding keep-screen-on for as long as this
        // window is shown.
        winParams.flags |= (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setAttributes(winParams);
    }


    /**
     * Resets the persisted isClick flag and cancels the last auto-knock animation, if there is
     * one; the callers stop the timer themselves.
     */
    private void reBack(){
        SharedPreferencesUtil.putBoolean(this,"isClick",false);
        if (rotateAnimation!=null){
            rotateAnimation.cancel();
        }
    }
}
