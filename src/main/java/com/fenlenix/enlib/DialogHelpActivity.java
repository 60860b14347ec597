/*
 * Shows the help lessons bundled in the app's assets as a tabbed pager inside a dialog-sized
 * window. onCreate lists the help folder, sorts the paths and hands them to a LessonPagerAdapter,
 * which also receives the indicator's page-change events.
 */
package com.fenlenix.enlib;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.fenlenix.aux.LockableViewPager;
import com.fenlenix.vpi.TabPageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class DialogHelpActivity extends FragmentActivity {
	public static final String TAG = DialogHelpActivity.class.getSimpleName();

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or Android throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(LayoutIds.f_lesson);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Only the width is forced, to 90% of the screen width, so a 1080 px wide screen gives a
		// 972 px dialog.
		attrs.width = (int) (App.screenWidth * 0.9f);
		getWindow().setAttributes(attrs);
		findViewById(Id.indicator).setBackgroundResource(ColorResources.yellow_4);
		String dirName = new File(App.assetsVersion, "help").getPath();
		lessonFiles = listLessonFiles(dirName);
		pagerAdapter = new LessonPagerAdapter(this, null, 
				getSupportFragmentManager(), lessonFiles);
		pager = (LockableViewPager) findViewById(Id.pager);
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) findViewById(Id.indicator);
		tabIndicator.setViewPager(pager);
		tabIndicator.setOnPageChangeListener(pagerAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		SpeechManager.say("", true);
	}

	/**
	 * Returns full asset paths such as "<assetsVersion>/help/<name>" for every entry in the
	 * folder. If listing fails, the IOException is only printed and the list comes back empty or
	 * partial.
	 */
	private ArrayList listLessonFiles(String lessonDirectoryName) {
		Log.d(TAG, "reading lessons from: " + lessonDirectoryName);
		ArrayList lessonFiles = new ArrayList();
		AssetManager am = getAssets();
		try {
			for (String vfn : am.list(lessonDirectoryName)) {
				String ffname = new File(lessonDirectoryName, vfn).getPath();
				Log.d(TAG, "ffname: " + ffname);
				lessonFiles.add(ffname);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Natural string order sets the tab order, so "10.html" comes before "2.html".
		Collections.sort(lessonFiles);
		return lessonFiles;
	}

	ArrayList lessonFiles;
	LessonPagerAdapter pagerAdapter;
	LockableViewPager pager;
	TabPageIndicator tabIndicator;
	
}
