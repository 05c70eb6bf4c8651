/*
 * Feeds a ViewPager with one image page per URL string in the list, inflating a fresh page for
 * each position and loading the URL into it with Glide. Loads use center cropping, a default icon
 * while loading or on error, and full disk caching. Pages are removed from the container when the
 * pager destroys them, and no pager state is saved or restored.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callelia.xia.R;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> list;

    public ImageAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_pager_image, container, false);
        ImageView imageView = view.findViewById(R.id.image);
        // Null or empty entries never reach Glide, so that page keeps whatever image the layout
        // gives it.
        if (!TextUtils.isEmpty(list.get(position))){
            Glide.with(context)
                    .load(list.get(position))
                    .apply(optionsF)
                    .into(imageView);
        }
        // Inserts the page at child index 0 of the container; the pager matches pages through
        // isViewFromObject, not by child order.
        container.addView(view, 0);
        return view;
    }

    /**
     * An instance field initializer, so it is built during construction, before the pager can call
     * instantiateItem, even though it is declared after that method.
     */
    RequestOptions optionsF = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.default_icon)
            .placeholder(R.mipmap.default_icon)
            .fallback(R.mipmap.default_icon)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null leaves nothing for the pager to persist, and restoreState above ignores
        // any state passed in.
        return null;
    }

}
