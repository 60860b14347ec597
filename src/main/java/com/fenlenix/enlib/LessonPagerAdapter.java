/*
 * Pager adapter for a lesson that maps each file name in a list to one page; the fragment class
 * and icon of a page come from the template that LessonScreenFragment.getTemplate returns for that
 * name. The same object listens for page changes and tells its LessonCallback which navigation to
 * enable. It also serves a page indicator with icons and grades, and keeps the fragment last made
 * primary in currentFragment.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.vpi.PageIndicatorListener;

import java.util.ArrayList;

public class LessonPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, PageIndicatorListener {
	private static final String TAG = LessonPagerAdapter.class.getSimpleName();
	
	Fragment currentFragment;	
	ArrayList fileNames;
	LessonCallback pageListener;
	Context context;
	
	public LessonPagerAdapter(Context context, LessonCallback listener, FragmentManager fm, ArrayList fileNames) {
		super(fm);
		this.context = context;
		this.pageListener = listener;
		this.fileNames = fileNames;
	}

	@Override
	public Fragment getItem(int position) {
		String ffname = (String) fileNames.get(position);
		TemplateInfo tmplInfo = LessonScreenFragment.getTemplate(ffname);
		Bundle b = new Bundle();
		b.putString("arg_ffname", ffname);
		// The fragment class is picked by name from the template, and the file name reaches the
		// fragment only through the arg_ffname argument.
		return android.support.v4.app.Fragment.instantiate(context, tmplInfo.className, b);
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		// On API level 15 and below every item is reported as changed, so the pager recreates each
		// page after a data set change; newer levels use the superclass answer.
		return Build.VERSION.SDK_INT <= 15 ? POSITION_NONE : super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
	
	@Override
	public final int getIconResId(int position) {
		TemplateInfo tmplInfo = LessonScreenFragment.getTemplate((String) fileNames.get(position));
		return tmplInfo.iconRes;
	}
	
	@Override
	public final int getPageGrade(int position) {
		// Returns -1 for pages without instruction, a random 0 to 4 once App.crashReported is set,
		// or else a rank from stored progress. When progress is -1 it returns -2 for an excluded
		// screen while speech is unavailable, and otherwise the score's level.
		int ret = -1;
		String ffname = (String) fileNames.get(position);
		TemplateInfo tmplInfo = LessonScreenFragment.getTemplate(ffname);
		if (tmplInfo.hasInstruction) {
			if (App.crashReported) {
				ret = AppUtils.random.nextInt(5);
			} else {
				ret = RankCounter.getProgress(ffname);
				if (ret != -1) {
					// Stored progress is a percentage here and is turned into a rank.
					ret = RankCounter.percentToRank(ret);
				} else {
					RankCounter sc = RankCounter.getScore(ffname);
					new StringBuilder("ffname: ").append(ffname).append(", score: ").append(sc.score);
					if (!SpeechManager.isAvailable() && (sc.rawScore & RankCounter.FLAG_EXCLUDED) != 0) {
						ret =  -2; // TTS unavailable and screen excluded: no score
					} else {
				    	ret = sc.getLevel();
					}
				}
			}
		}
		
		return ret;
	}
	
	@Override
	public int getCount() {
		return fileNames.size();
	}
	
	@Override
	public final void onPageSelected(int position) {
		if (fileNames.get(position) != null && pageListener != null) {
			TemplateInfo tmplInfo = LessonScreenFragment.getTemplate((String) fileNames.get(position));
			// The first flag is hasInstruction; the second is also true on an end screen.
			pageListener.setNavigation(tmplInfo.hasInstruction, tmplInfo.hasInstruction || tmplInfo.isEndScreen);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Remembers the fragment the pager made primary; the superclass call still runs every
		// time.
		if (currentFragment != object) {
			currentFragment = ((Fragment) object);
		}
		super.setPrimaryItem(container, position, object);
	}
}
