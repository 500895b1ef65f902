/*
 * Pages move through one shared FragmentTransaction that is opened on first use. instantiateItem,
 * destroyItem and setPrimaryItem queue their operations on it, and finishUpdate commits it. Added
 * fragments are tagged "android:switcher:<container id>:<item id>", so a fragment the manager
 * already holds under that tag is re-attached instead of created again. A LazyFragment is parked
 * in lazyItems until its page becomes primary, and only then is it added under the same tag.
 */
package com.renveto.base.lazyviewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Fragment pager adapter that adds a {@link LazyFragment} page to the fragment manager only when it
 * becomes the current page; other fragments are added as soon as the pager asks for them.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

	/** Marks a fragment that is created on first show. */
	public interface LazyFragment {
	}

	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment primaryItem;
	/**
	 * Created LazyFragments not yet added, keyed by position. An entry leaves when its page
	 * becomes primary (it is then added) or when the page is destroyed first (it is then dropped
	 * and never added).
	 */
	private final SparseArray<Fragment> lazyItems = new SparseArray<>();

	public LazyFragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	/**
	 * Called only when the manager holds no fragment with this page's tag.
	 */
	protected abstract Fragment createItem(ViewGroup container, int position);

	/**
	 * The item id goes into the tag, so an override that keeps an id with its page lets that
	 * page's fragment be found again after it changes position.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Container id 5 and item id 3 give "android:switcher:5:3".
	 */
	private static String tag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	private FragmentTransaction transaction() {
		if (transaction == null) transaction = fragmentManager.beginTransaction();
		return transaction;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String name = tag(container.getId(), getItemId(position));
		Fragment fragment = fragmentManager.findFragmentByTag(name);
		if (fragment != null) {
			transaction().attach(fragment);
		} else {
			fragment = createItem(container, position);
			if (fragment instanceof LazyFragment) {
				lazyItems.put(position, fragment);
			} else {
				transaction().add(container.getId(), fragment, name);
			}
		}
		// Only the primary page shows its options menu, and setPrimaryItem switches it on.
		if (fragment != primaryItem) {
			fragment.setMenuVisibility(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// A lazy fragment destroyed before it was shown was never added to the manager, so it is
		// only forgotten rather than detached.
		if (lazyItems.get(position) == fragment) {
			lazyItems.remove(position);
		} else {
			transaction().detach(fragment);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primaryItem) {
			if (primaryItem != null) primaryItem.setMenuVisibility(false);
			if (fragment != null) fragment.setMenuVisibility(true);
			primaryItem = fragment;
		}
		// The first time a parked page is primary it is added under the same tag instantiateItem
		// looks up, so later passes re-attach it.
		if (fragment != null && lazyItems.get(position) == fragment) {
			transaction().add(container.getId(), fragment, tag(container.getId(), getItemId(position)));
			lazyItems.remove(position);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// The commit runs at once, so the queued fragments are in the manager when this
			// returns, and it does not throw after the activity has saved its state.
			transaction.commitNowAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A parked lazy page has no view yet, so it matches no child of the pager.
		return ((Fragment) object).getView() == view;
	}
}
