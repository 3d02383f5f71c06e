/*
 * Static helpers for screen measurement, dp-to-pixel conversion, a same-day check, JSON list
 * parsing with Gson and reading the app's version code; each works only from the Context or values
 * passed in and keeps no state.
 */
package com.lormetix.muyu.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class Utils {

    /**
     * 功能描述：根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean getDateType(long timeMillis) {
        boolean flag = false;
        Calendar todayCal = Calendar.getInstance();
        Calendar otherCal = Calendar.getInstance();
        otherCal.setTimeInMillis(timeMillis);
        int y = todayCal.get(Calendar.YEAR);
        int m = todayCal.get(Calendar.MONTH);
        int d = todayCal.get(Calendar.DAY_OF_MONTH);
        // True only when year, month and day all match today's in the default time zone; the time
        // of day is ignored, so 23:59 and 00:00 of the same date both count.
        if (y == otherCal.get(Calendar.YEAR) && m == otherCal.get(Calendar.MONTH) && d == otherCal.get(Calendar.DAY_OF_MONTH)) {
            flag = true;
        }
        return flag;
    }

    public static int getScreenWidth(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can exclude system decorations,
        // unlike the real size used for the height below.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        //屏幕宽度
        int screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Context activity) {
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Point point = new Point();
        // getRealSize gives the full physical display, including any navigation bar.
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as dp2px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * json转成列表
     *
     * @param jsonStr 要解析的json字符串
     * @param clz     列表中包含的对象
     * @param <T>     列表中包含的对象
     * @return 返回解析后的对象列表
     */
    public static <T> List<T> parseList(String jsonStr, Class<T> clz) {
        try {
            Gson gson = new Gson();
            // 指定列表中包含的对象类型
            Type desiredType = TypeToken.getParameterized(List.class, clz).getType();
            // 从JSON字符串中解析得到所需要的列表对象类型
            List<T> rst = gson.fromJson(jsonStr, desiredType);

            return rst;
        } catch (Exception e) {
            Log.e("JsonUtils", "解析异常: " + e.getMessage());
        }
        // Null signals a parse failure, which callers must check for before using the list.
        return null;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 if the package lookup fails.
        return versionCode;
    }


}
