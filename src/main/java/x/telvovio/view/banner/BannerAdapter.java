/*
 * Base ViewPager adapter whose pages are plain views: subclasses build each page in createView,
 * and instantiateItem adds it to the pager and returns the view itself as the page key. That is
 * why isViewFromObject compares identity and destroyItem removes that same view.
 */
package x.telvovio.view.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BannerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = createView(inflater, position);
        container.addView(view);
        return view;
    }

    public abstract View createView(LayoutInflater inflater, int position); // 生成View

    public int toRealPosition(int position) {
        return position;
    }
}
