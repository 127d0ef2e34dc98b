/*
 * Shows a full-screen guide overlay at most once, tracked by an integer in shared preferences. The
 * constructor inflates the layout and creates a focusable PopupWindow; initPopWindow shows it only
 * while the stored count is not 1 and writes 1 straight away. Tapping the overlay posts a
 * GuideEvent on the default EventBus and then dismisses it.
 */
package com.lormerio.zhitongbus.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.entity.GuideEvent;
import com.lormerio.zhitongbus.view.TypeItemLayout;

import de.greenrobot.event.EventBus;

public class GuidePopWindowUtil {
	PopupWindow mPop = null;
	View popupView ;
	Context mContext;
	public GuidePopWindowUtil(Context mContext){
		this.mContext = mContext;
		createPopWindow();
	}
	private void createPopWindow() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.guide_viewstub, null);
		
		// The window is always null at this point, since this method runs only from the
		// constructor.
		if (mPop == null) {
			mPop = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		}
	}
	public void initPopWindow(TypeItemLayout typeItemLayout) {
		int main_guide_count = CoreSPUtil.getInstance(mContext).getInteger(SPKey.main_guide_count);
		if(main_guide_count !=1){
			mPop.showAtLocation(typeItemLayout, Gravity.RIGHT | Gravity.TOP, 100,60);
			popupView.setClickable(true);
			popupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					EventBus.getDefault().post(new GuideEvent());
					hidePop();
				}
			});
			
			mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {			
					
				}
			});
			// The guide is marked as seen as soon as it is shown, so later calls do nothing even
			// if it was never tapped.
			CoreSPUtil.getInstance(mContext).putInteger(SPKey.main_guide_count, 1);
		}
		
	}

	/**
	 * Does nothing when the window is not showing.
	 */
	public void hidePop() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
