/*
 * Lays out up to nine ImageViews in a three-column square grid with 6-pixel gaps, widening a lone
 * image to two columns plus a gap. setImages rebuilds the children and fills each one from the
 * loader's cache or asks the loader to display the url. onMeasure and onLayout both size cells
 * through cell, so they agree on the grid. The loader is a static field shared by every instance,
 * so setImageLoader must run before setImages or the views stay empty.
 */
package com.lannotor.intelliparking.wechart.customimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 帖子的图片格：一到九张图，一张时占两格宽，多张时每行三张；图片由静态的 ImageLoader 加载。
 */
public class OneToNineImagelayout extends ViewGroup {
    private static final int GAP = 6;
    private static ImageLoader imageLoader;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    public OneToNineImagelayout(Context context) {
        super(context);
    }

    public OneToNineImagelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /** Shows the first nine urls; null or none hides the grid. */
    public void setImages(String[] urls) {
        removeAllViews();
        int count = urls == null ? 0 : Math.min(urls.length, 9);
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            Bitmap cached = imageLoader == null ? null : imageLoader.getCacheImage(urls[i]);
            if (cached != null) {
                imageView.setImageBitmap(cached);
            } else if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, urls[i]);
            }
        }
    }

    private int cell(int width) {
        // Example: width 312 gives third 100; one child gets 206, and any other count gets 100.
        int third = (width - GAP * 2) / 3;
        return getChildCount() == 1 ? third * 2 + GAP : third;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int size = cell(width);
        // Rounds up to whole rows: 4 images give 2 rows, so at width 312 the height is 2*100+6 =
        // 206.
        int rows = (count + 2) / 3;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, count == 0 ? 0 : rows * size + (rows - 1) * GAP);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The column comes from i % 3 and the row from i / 3; a single child sits at 0,0 with
            // the wider cell.
            int left = (i % 3) * (size + GAP);
            int top = (i / 3) * (size + GAP);
            child.layout(left, top, left + size, top + size);
        }
    }
}
