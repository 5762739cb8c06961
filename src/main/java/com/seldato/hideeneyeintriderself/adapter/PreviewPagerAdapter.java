/*
 * Supplies a ViewPager with one page per image path, inflating a fresh page view for each position
 * and loading its image with Glide. The object handed back to the pager is the page's root view
 * itself, which is what isViewFromObject compares by identity and destroyItem removes.
 */
package com.seldato.hideeneyeintriderself.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seldato.hideeneyeintriderself.binding.ViewpagerItemBinding;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private final List<String> imagePaths;
    private ViewpagerItemBinding itemBinding;
    private final LayoutInflater inflater;

    public PreviewPagerAdapter(LayoutInflater inflater, List<String> imagePaths) {
        this.inflater = inflater;
        this.imagePaths = imagePaths;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The binding field is overwritten on every page creation, so it always refers to the page
        // inflated last.
        itemBinding = ViewpagerItemBinding.inflate(inflater);
        loadImage(position);
        container.addView(itemBinding.getRoot());
        return itemBinding.getRoot();
    }

    /**
     * Loads into whichever page itemBinding currently holds, so it must run after at least one
     * instantiateItem call, and position must lie within imagePaths.
     */
    public void loadImage(int position) {
        String path = imagePaths.get(position);
        Glide.with(itemBinding.getRoot()).load(path).into(itemBinding.previewImage);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
