package com.lormetix.muyu.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images from URLs with Glide.
 */
public class ImageUtil {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Sets the loaded image as the layout's background; a failed load leaves the background as it
     * was.
     */
    public static void loadBg(Context context, RelativeLayout layout, String url) {
        Glide.with(context).load(url).into(new CustomViewTarget<RelativeLayout, Drawable>(layout) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }
}
