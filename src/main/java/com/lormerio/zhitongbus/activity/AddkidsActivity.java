/*
 * Presents child binding: it renders a QR code of the download link into an image view, and its
 * rows open a child search, a scanner or the guide. The search and scan rows finish this screen
 * after launching, so coming back from them skips it, while the guide link leaves it in place
 * underneath.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.utils.QrCodeutil;

import java.io.UnsupportedEncodingException;

/**
 * 说明：孩子绑定页面
 */
public class AddkidsActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private Intent intent;
	private TextView TV_add_kids;
	private RelativeLayout RL_add_kids_sousuo, RL_add_kids_sao;
	private QrCodeutil qrCodeutil;
	private ImageView mage_twoCode;
	/**
	 * 应用下载链接
	 */
	public static String info = "http://download.example/app/download.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_kids);
		context = this;
		findId();
		// 将链接生成二维码图片
		try {
			qrCodeutil = new QrCodeutil();
			// Re-decoding the default-charset bytes as ISO-8859-1 maps each byte to one char, so
			// an ASCII-only link passes through unchanged, while non-ASCII text becomes one char
			// per encoded byte.
			Bitmap bitmap = QrCodeutil.createBitmap_(context,
					new String(info.getBytes(), "ISO-8859-1"));
			mage_twoCode.setImageBitmap(bitmap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	private void findId() {
		RL_add_kids_sousuo = (RelativeLayout) findViewById(R.id.RL_add_kids_sousuo);
		RL_add_kids_sao = (RelativeLayout) findViewById(R.id.RL_add_kids_sao);
		TV_add_kids = (TextView) findViewById(R.id.TV_add_kids);
		mage_twoCode = (ImageView) findViewById(R.id.mage_twoCode);
		RL_add_kids_sousuo.setOnClickListener(this);
		RL_add_kids_sao.setOnClickListener(this);
		TV_add_kids.setOnClickListener(this);
		// Called after setContentView, so btn_back is bound before its listener is attached on the
		// next line.
		findViews(context);
		btn_back.setOnClickListener(this);
		tile_bar.setText("添加孩子");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_add_kids_sousuo:
			intent = new Intent(context, SearchkidsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.RL_add_kids_sao:
			intent = new Intent(context, CaptureActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.TV_add_kids:
			intent = new Intent(context, GuideActivity.class);
			// Unlike AboutActivity, this passes the key welcomeLormeRioGuide with value 1.
			intent.putExtra("welcomeLormeRioGuide", 1);
			startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
