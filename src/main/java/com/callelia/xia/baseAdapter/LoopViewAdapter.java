package com.callelia.xia.baseAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Endless pager over a fixed set of image views: page positions wrap around the list.
 */
public class LoopViewAdapter extends PagerAdapter {

    private ArrayList<ImageView> imageViewList;

    /**
     * 构造函数传入图片
     * @param imageViewList
     */
    public LoopViewAdapter(ArrayList<ImageView> imageViewList){
        this.imageViewList = imageViewList;
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the virtual position onto the list, e.g. 4 images and position 9 give index 1. An
        // empty list makes this divide by zero.
        int newPosition = position % imageViewList.size();
        ImageView imageView = imageViewList.get(newPosition);
        // Each index owns one view. With fewer views than the pager keeps alive, two pages map to
        // the same view, so it is taken from its old place before it is added.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(View, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // A practically unbounded count lets the user keep swiping. The real number of images is
        // imageViewList.size().
        return Integer.MAX_VALUE;
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
     * required for a PagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, since instantiateItem returns the view itself.
        return view == object;
    }
}
