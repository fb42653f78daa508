/*
 * A list-item view that inflates a layout found by name and binds an icon, a text label and a
 * red-point marker that can be shown or hidden. One constructor sets the icon from a drawable
 * resource. The other two treat the icon string as an image URI and load it asynchronously through
 * a shared ImageLoader; the last of these also stores an id in mId so callers can tell items
 * apart. The layout must contain pj_iv_icon, pj_tv_desc and pj_iv_redpoint, or the binding calls
 * throw a NullPointerException.
 */
package com.solnevio.sdk.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnevio.sdk.utils.ImageLoaderFactory;
import com.solnevio.sdk.utils.ResourceUtils;

public class FloatItemView extends LinearLayout {
    ImageView icon;
    TextView desc;
    ImageView redpoint;
    private ImageLoader mImageLoader;
    public String mId;

    public FloatItemView(Context context, @DrawableRes int iconId, String desc) {
        super(context);
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below can find them.
        inflate(getContext(), ResourceUtils.getLayoutId(context, "pj_widget_float_item"), this);

        this.icon = (ImageView) this.findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        this.desc = (TextView) this.findViewById(ResourceUtils.getId(context, "pj_tv_desc"));
        this.redpoint = (ImageView) this.findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));

        // This is the only constructor that leaves mImageLoader null; nothing else in the class
        // reads that field.
        this.icon.setImageResource(iconId);
        this.desc.setText(desc);
    }

    public FloatItemView(Context context, String icon, String desc) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);
        inflate(getContext(), ResourceUtils.getLayoutId(context, "pj_widget_float_item"), this);

        this.icon = (ImageView) this.findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        this.desc = (TextView) this.findViewById(ResourceUtils.getId(context, "pj_tv_desc"));
        this.redpoint = (ImageView) this.findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));

        // displayImage loads asynchronously, so the icon can stay blank until the image arrives.
        mImageLoader.displayImage(icon, this.icon);
        this.desc.setText(desc);
    }

    public FloatItemView(Context context, String icon, String desc, String id) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);
        // mId stays null for items built with either of the other two constructors.
        mId = id;
        inflate(getContext(), ResourceUtils.getLayoutId(context, "pj_widget_float_item"), this);

        this.icon = (ImageView) this.findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        this.desc = (TextView) this.findViewById(ResourceUtils.getId(context, "pj_tv_desc"));
        this.redpoint = (ImageView) this.findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));

        mImageLoader.displayImage(icon, this.icon);
        this.desc.setText(desc);
    }

    /**
     * GONE, unlike INVISIBLE, makes the hidden point take no layout space; until this is called,
     * its visibility is whatever the layout sets.
     */
    public void showRedpoint(boolean isShow) {
        if (isShow) {
            redpoint.setVisibility(VISIBLE);
        } else {
            redpoint.setVisibility(GONE);
        }
    }
}
