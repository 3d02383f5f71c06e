/*
 * A FrameLayout built from float_layout that the user drags around the screen. init reads screen
 * size, touch slop and the top limit once at construction and places the view at the left edge.
 * onTouchEvent moves it by the change in raw finger position, clamped to the side edges, below the
 * top limit and above limitPaddingBottom, and on release animates it to the nearer side edge and
 * saves the target position as strings under DragX and DragY.
 */
package com.lormetix.muyu.floatbutton;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.lormetix.muyu.R;
import com.lormetix.muyu.common.SharedPreferencesUtil;
import com.lormetix.muyu.common.Utils;

import java.lang.reflect.Field;

public class DragView extends FrameLayout {

    private boolean closeable;
    //上下文
    private Context context;
    //判定为拖动的最小距离
    private int minScrollerDistance;
    //手指之前的x,y坐标
    private int lastX;
    private int lastY;
    //手指按下的x，y坐标
    private int downX;
    private int downY;
    //判定是否为拖动
    private boolean isDrag;
    //屏幕宽度,高度,顶部限制高度
    private int screenWidth, screenHeight;
    private int statusHeight;
    private int screenWidthHalf;
    //底部不可拖入的距离
    private int limitPaddingBottom;
    private SharedPreferencesUtil mConfig;
    private int type;
    private boolean isMainPage = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Layout-inflation constructors leave closeable and isMainPage false.
     */
    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * 悬浮球
     *
     * @param context
     */
    public DragView(Context context) {
        super(context);
        closeable = false;
        this.context = context;
        isMainPage = true;
        init();
    }


    /**
     * 悬浮球
     *
     * @param context
     * @param closeable true 支持点击关闭的特征
     */
    public DragView(Context context, boolean closeable) {
        super(context);
        this.closeable = closeable;
        this.context = context;
        isMainPage = false;
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置底部不可拖入的距离
     *
     * @param limit
     */
    public void setLimit(int limit) {
        limitPaddingBottom = limit;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.float_layout, this, true);
        //获取最小滚动距离
        minScrollerDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        screenWidth = Utils.getScreenWidth(context);
        screenWidthHalf = screenWidth / 2;

        screenHeight = Utils.getScreenHeight(context);
        //状态栏高度加50dp作为顶部限制
        statusHeight = getStatusHeight()
                + Utils.dip2px(getContext(),50);
        //初始位置：靠左，纵向约在屏幕高度528/1280处
        this.setX(0);
        // Integer math: on a 2340-pixel-high screen, 2340 * 528 / 1280 = 965.
        this.setY(screenHeight * 528 / 1280);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x2 = (int) event.getRawX();
        int y2 = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                // Stops parent layouts from intercepting the following moves, so the drag stays
                // with this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x2;
                downX = x2;
                lastY = y2;
                downY = y2;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x2 - lastX;
                int dy = y2 - lastY;
                int xDistance = x2 - downX;
                int yDistance = y2 - downY;
                //移动距离
                double distance = Math.sqrt(dx * dx + dy * dy);
                double downSum = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
                // Only when the finger is back exactly on its down point and has not moved since
                // the last event; this clears isDrag even mid-drag.
                if (distance == 0 && downSum == 0) {
                    isDrag = false;
                    break;
                }
                // Either the step since the last event or the total offset from the down point
                // reaching touch slop marks a drag; below that the view still follows the finger,
                // but a tap remains a click.
                if (distance >= minScrollerDistance || downSum >= minScrollerDistance) {
                    isDrag = true;
                }
                float x = getX() + dx;
                float y = getY() + dy;
                //检测是否到达边缘 左上右下
                x = x < 0 ? 0 : x > screenWidth - getWidth() ? screenWidth - getWidth() : x;
                // Top limit is the status bar height plus 50dp; the bottom keeps
                // limitPaddingBottom free, so with screen height 2340, view height 150 and limit
                // 0, y stops at 2190. The x clamp above likewise keeps 0 to screenWidth minus
                // width.
                if (y < statusHeight) {
                    y = statusHeight;
                } else if (y + getHeight() > screenHeight - limitPaddingBottom) {
                    y = screenHeight - getHeight() - limitPaddingBottom;
                }
                this.setX(x);
                this.setY(y);
                // Storing the raw point after each move makes the next dx and dy a per-event step
                // rather than an offset from the down point.
                lastX = x2;
                lastY = y2;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                //松手后吸附到较近的左右边缘
                if (x2 >= screenWidthHalf) {
                    // The side is chosen by the finger's raw x against half the screen width, not
                    // the view's centre; xBy moves by the remaining distance so the view ends at
                    // screenWidth minus its width.
                    this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(screenWidth - getWidth() - getX()).start();

                    // The saved X is the animation's end position, written before it finishes; Y
                    // is saved as a float string such as 965.0.
                    SharedPreferencesUtil.putString(context, "DragX", (screenWidth - getWidth()) + "");
                    SharedPreferencesUtil.putString(context, "DragY", getY() + "");
                } else {
                    ObjectAnimator x1 = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                    x1.setInterpolator(new DecelerateInterpolator());
                    x1.setDuration(500);
                    x1.start();

                    SharedPreferencesUtil.putString(context, "DragX", 0 + "");
                    SharedPreferencesUtil.putString(context, "DragY", getY() + "");
                }
                break;
            default:
                break;
        }
        // After a drag, events skip super.onTouchEvent, so the release is never seen as a click.
        return isDrag || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Reads the platform's internal status_bar_height resource by reflection; any failure yields
     * 0, leaving the top limit at 50dp alone.
     */
    public int getStatusHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Maps the four basic action constants to their names and anything else to an empty string.
     */
    public String formatActon(int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            return "ACTION_DOWN";
        } else if (action == MotionEvent.ACTION_UP) {
            return "ACTION_UP";
        } else if (action == MotionEvent.ACTION_MOVE) {
            return "ACTION_MOVE";
        } else if (action == MotionEvent.ACTION_CANCEL) {
            return "ACTION_CANCEL";
        }
        return "";
    }

    public void setBillActivityLoction() {

    }

    public void setMainActivityLocation() {

    }
}
