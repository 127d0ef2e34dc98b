/*
 * Shows an about screen with the installed version name, a badge on the update row when a stored
 * server update record has a higher version code, and rows that open the guide, the app
 * description or the phone dialer, or close the screen. onCreate sets the layout first, then binds
 * the shared title bar, the local rows, their click listeners and finally the update badge,
 * because each later step reads views that an earlier step looked up.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormerio.core.library.util.UpGrade;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.XueApplication;
import com.lormerio.zhitongbus.utils.Tools;
import com.lormerio.zhitongbus.view.XueToast;

/**
 * 说明：关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private TextView txtVersion,txtVersionNum,txtFeatures,txtCheck,txtAbout,txtContact;
	private Intent intent;
	/**
	 * Dialed through ACTION_DIAL, which opens the dialer with the number filled in and places no
	 * call by itself.
	 */
	private String contactPhone="400-000-0000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		context=this;
		initView();
		findViews();
		setOnClickListener();
		initNotificationView();
	}

	/**
	 * Runs the base class lookup after setContentView, so the title bar fields point at this
	 * layout's views before they are written here.
	 */
	private void initView() {
		findViews(context);
		tile_bar.setText("关于");
		btn_right.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化控件
	 */
	public void findViews() {
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		txtVersionNum = (TextView) findViewById(R.id.txtVersionNum);
		txtFeatures = (TextView) findViewById(R.id.txtFeatures);
		txtCheck = (TextView) findViewById(R.id.txtCheck);
		txtAbout = (TextView) findViewById(R.id.txtAbout);
		txtVersionNum.setText(getVersionName());
		txtContact = (TextView) findViewById(R.id.txtContact);
	}

	//设置监听器
	private void setOnClickListener() {
		txtContact.setOnClickListener(this);
		txtAbout.setOnClickListener(this);
		txtFeatures.setOnClickListener(this);
		txtCheck.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	//获取当前版本号
	private String getVersionName(){
	    // Starts empty so that any exception from the package lookup leaves the version row blank
	    // instead of crashing the screen.
	    String VersionName = "";
	    try{
	        PackageManager pm = this.getPackageManager();
	        PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(),0);
	        VersionName = pinfo.versionName;
	    }catch (Exception e) {}
	    return VersionName;
	}
	
	
	/**
     * 初始化是否有新版本的view：Button/TextView
     */
    private void initNotificationView(){
        if (null != XueApplication.update) {
	        try {
	            UpGrade updateBean = XueApplication.update;
	            // Compares integer version codes, not version names. A local "5" against a server
	            // "6" gives 5 < 6, and the badge is drawn to the right of the update row. A
	            // non-numeric value throws NumberFormatException, which is caught and printed,
	            // leaving the row without a badge.
	            int localVersionCode = Integer.parseInt(Tools.getVersionName(this)[0]);
	            int serverVersionCode = Integer.parseInt(updateBean.getVersionCode());
	            if (localVersionCode < serverVersionCode) {
	                txtCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.version_new), null);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
     }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtFeatures: //功能介绍
			intent = new Intent(context, GuideActivity.class);
			intent.putExtra("welcome2Guide", 1);
			startActivity(intent);
			break;
		case R.id.txtCheck: //检查更新
			XueToast.showToast(context, "已经是最新的版本");
			break;
		case R.id.txtAbout: //关于应用
			intent = new Intent(context, AboutAppActivity.class);
			startActivity(intent);
			break;
		case R.id.txtContact: //客服电话
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone));
			startActivity(intent);
			break;
		case R.id.btn_back: //返回
			finish();
			break;
		}
	}

}
