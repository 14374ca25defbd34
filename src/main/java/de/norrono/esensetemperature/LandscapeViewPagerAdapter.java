/*
 * Supplies the three pages of the landscape ViewPager: index 0 is a new LineChartFragment, 1 a new
 * VideoAnimationFragment and 2 the shared AudioFeedbackFragment instance.
 */
package de.norrono.esensetemperature;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import de.norrono.charts.LineChartFragment;

public class LandscapeViewPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager fragmentManager;
	private ViewPager viewPager;

	public LandscapeViewPagerAdapter(FragmentManager fm, ViewPager viewPager) {
		super(fm);
		this.fragmentManager = fm;
		this.viewPager = viewPager;
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;
		if (index == 0)
			fragment = new LineChartFragment();
		else if (index == 1)
			fragment = new VideoAnimationFragment();
		else if (index == 2)
			fragment = AudioFeedbackFragment.sharedAudioFeedbackFragment();

		// An index outside 0 to 2 returns null; getCount limits the pager to those three
		// positions.
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
