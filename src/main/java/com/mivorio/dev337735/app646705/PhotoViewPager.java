/*
 * ViewPager that adds a package-visible view field, with the constructor used when it is inflated
 * from layout XML.
 */
package com.mivorio.dev337735.app646705;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
	View currentView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
