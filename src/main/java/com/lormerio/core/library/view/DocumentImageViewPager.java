/*
 * Stacks a full-size ViewPager under a centred page-count label pinned to the bottom.
 * showViewPager installs an adapter that creates one ImageView per URL, loaded by Picasso, and a
 * page listener that rewrites the label on each page change. The adapter and the label read the
 * caller's list directly rather than a copy.
 */
package com.lormerio.core.library.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 文档图片浏览：一页一张图片，下方显示页码
 */
public class DocumentImageViewPager extends RelativeLayout {

	private ViewPager viewPager;
	private TextView pages_text;

	public DocumentImageViewPager(Context context) {
		this(context, null);
	}

	public DocumentImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pages_text = new TextView(context);
		pages_text.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(pages_text, params);
	}

	public void showViewPager(final List<String> imageUrls) {
		// A null list leaves any earlier adapter and label untouched.
		if (imageUrls == null) {
			return;
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				Picasso.with(getContext()).load(imageUrls.get(position)).into(image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the third of five pages shows "3/5".
				pages_text.setText((position + 1) + "/" + imageUrls.size());
			}
		});
		// The listener fires only on page changes, so the first label is set here; an empty list
		// shows "1/0".
		pages_text.setText("1/" + imageUrls.size());
	}
}
