/*
 * Shows one of two five-page swipe guides in a ViewPager, chosen by which extra the launching
 * intent carries. The int stored under "welcome2Guide" or "welcomeLormeRioGuide" goes into Type
 * and is handed to SlideUtil, which is attached after the pager's adapter is set. If there are no
 * extras, or neither key is present, no adapter is set and the pager stays empty.
 */
package com.lormerio.zhitongbus.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.GuideAdapter;
import com.lormerio.zhitongbus.utils.SlideUtil;

import java.util.ArrayList;

public class GuideActivity extends Activity {
    private Context mContext;

    private SlideUtil slideUtil;
    private ViewPager vPager;
    private GuideAdapter guideAdapter;
    private ArrayList<View> viewPages;
    private LayoutInflater inflater;

    /**
     * Holds the int from whichever extra chose the guide; it is used only when SlideUtil is
     * created.
     */
    private int Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        mContext = this;

        vPager = (ViewPager) findViewById(R.id.vPager);
        inflater = LayoutInflater.from(mContext);

        getIntentData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // "welcome2Guide" is checked first, so if both keys are present the first guide is shown.
        if (bundle != null && bundle.containsKey("welcome2Guide")) {
            Type = bundle.getInt("welcome2Guide");
            initPageViews();
        } else if (bundle != null && bundle.containsKey("welcomeLormeRioGuide")) {
            Type = bundle.getInt("welcomeLormeRioGuide");
            initPageLormeRioViews();
        }
    }

    private void initPageViews() {
        viewPages = new ArrayList<>();
        View page = null;
        // Pages are inflated with no parent, and GuideAdapter shows them in the order they are
        // added.
        page = inflater.inflate(R.layout.guide_one, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_two, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_three, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_four, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_five, null);
        viewPages.add(page);

        guideAdapter = new GuideAdapter(viewPages);
        vPager.setAdapter(guideAdapter);
        vPager.setCurrentItem(0);

        lastPage();
    }

    /**
     * Called at the end of both init methods, after setAdapter, so SlideUtil gets a pager that
     * already holds its pages.
     */
    private void lastPage() {
        slideUtil = new SlideUtil(mContext, vPager, Type);
        slideUtil.slide();
    }

    private void initPageLormeRioViews() {
        viewPages = new ArrayList<>();
        View page = null;
        page = inflater.inflate(R.layout.guide_lormerio_1, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_lormerio_2, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_lormerio_3, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_lormerio_4, null);
        viewPages.add(page);
        page = inflater.inflate(R.layout.guide_lormerio_5, null);
        viewPages.add(page);

        guideAdapter = new GuideAdapter(viewPages);
        vPager.setAdapter(guideAdapter);
        vPager.setCurrentItem(0);

        lastPage();
    }
}
