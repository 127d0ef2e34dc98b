/*
 * Shows the result timeline. On view creation it binds the XListView and hands it to a
 * ResultXListViewControl, which fills it. When preActivityResult is called, it looks up the
 * selected message and passes it, with the database helper, to SameStep.
 */
package com.lormerio.zhitongbus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activitycontrol.ResultXListViewControl;
import com.lormerio.zhitongbus.activitycontrol.SameStep;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.view.XListView;

import java.util.List;

/**
 * 走向报告的时间轴界面
 */
public class ResultLineFragment extends Fragment {
    private Context mContext;
    private XListView resultListView;
    private ResultXListViewControl resultXListViewControl;
    private XueDB xueDB;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment, null);
        mContext = getActivity();
        xueDB = new XueDB(mContext);
        findWedgets(view);
        toResultLine();
        return view;
    }

    /**
     * 绑定控件
     */
    private void findWedgets(View view) {
        resultListView = (XListView) view.findViewById(R.id.resultListView);

    }

    /**
     * 加载时间轴列表
     */
    private void toResultLine() {
        // No cover listener is passed, since this screen has no cover view to animate.
        resultXListViewControl = new ResultXListViewControl(mContext, resultListView, null);
        resultXListViewControl.setDateAdapter();
    }

    /**
     * 将当前选中的消息标记为已读
     */
    public void preActivityResult() {
        // The position comes from the adapter but indexes the control's current message list, so
        // both must hold the same items; a position outside that list throws
        // IndexOutOfBoundsException.
        List<Message> currentMessages = resultXListViewControl.getCurrentMessages();
        int currentPosition = resultXListViewControl.getTimeLineAdapter().getCurrentPosition();
        Message message = currentMessages.get(currentPosition);
        SameStep.setUnReadStatusForResultLine(mContext, message, xueDB);
    }
}
