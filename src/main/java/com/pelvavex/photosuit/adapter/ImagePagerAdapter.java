/*
 * Backs a ViewPager with one full-size ImageView per name in images. Each page is created and
 * added to the container in instantiateItem, removed in destroyItem, and the ImageView itself
 * serves as the page's key object.
 */
package com.pelvavex.photosuit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.api.ApiEndpoints;

import java.util.ArrayList;

/**
 * One page per step image of a category; each image is loaded from the server through the image
 * loader.
 */
public class ImagePagerAdapter extends PagerAdapter {
    public Context context;
    public String mainCategoryName;
    public String categoryName;
    public ImageLoader imageLoader;
    public ArrayList<String> images;

    public ImagePagerAdapter(Context context, String mainCategoryName, String categoryName, ImageLoader imageLoader, ArrayList<String> images) {
        this.context = context;
        this.mainCategoryName = mainCategoryName;
        this.categoryName = categoryName;
        this.imageLoader = imageLoader;
        this.images = images;
    }

    @Override
    public int getCount() {
        // images must not be null; an empty list gives no pages.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The URL is the image base, then the main category, the category name and the file name,
        // joined by slashes; the names are used as given, without encoding.
        imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(context) + mainCategoryName + "/" + categoryName + "/" + images.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
