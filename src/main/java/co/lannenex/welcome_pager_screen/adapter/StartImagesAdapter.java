/*
 * Builds a ViewPager page on demand for each BenefitResHolder drawable. The page object is the
 * ImageView itself, so isViewFromObject compares by identity and destroyItem removes that same
 * object from the container.
 */
package co.lannenex.welcome_pager_screen.adapter;

import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.lannenex.welcome_pager_screen.BenefitResHolder;

import java.util.List;

/**
 * One full-screen image page per BenefitResHolder, in list order. The pages are plain views, so
 * the fragment manager is not needed.
 */
public class StartImagesAdapter extends PagerAdapter {

    /**
     * The list is kept as passed, and getCount follows its current size.
     */
    private final List<BenefitResHolder> benefits;

    public StartImagesAdapter(FragmentManager fragmentManager, List<BenefitResHolder> benefits) {
        this.benefits = benefits;
    }

    @Override
    public int getCount() {
        return benefits.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // CENTER_CROP fills the whole page and crops whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(benefits.get(position).getDrawableId());
        // The page must be added to the container here, because the pager only tracks the returned
        // object.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
