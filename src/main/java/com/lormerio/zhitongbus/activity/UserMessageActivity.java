/*
 * Shows the logged-in account's profile (name, sex, province and city, phone, email and head
 * picture) and lets the user change sex, area and picture. Sex and area are picked on wheels in
 * bottom popups and POSTed to the update endpoint; on success the cached Parent is changed, saved
 * through Account.updateParent and the labels are refreshed. The picture goes from camera or
 * gallery to a crop activity, is uploaded by ImageTask in the background, and the returned address
 * is then POSTed by PostImageTask. Each onResume refills the labels and re-reads the province/city
 * asset in GetProvinceData; the area labels and the area popup depend on that list being loaded.
 */
package com.lormerio.zhitongbus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.component.SetMapData;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.CityItem;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.ProvinceItem;
import com.lormerio.zhitongbus.utils.FileUtil;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.utils.UriToBitmap;
import com.lormerio.zhitongbus.utils.UserMesUtils;
import com.lormerio.zhitongbus.view.XueToast;
import com.lormerio.zhitongbus.wheel.widget.OnWheelChangedListener;
import com.lormerio.zhitongbus.wheel.widget.WheelView;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelAdapter;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelCityAdapter;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelProvinceAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the change listener on the sex, province and city wheels;
 * onChanged tells them apart by identity and ignores the sex wheel.
 */
public class UserMessageActivity extends BaseActivity implements OnWheelChangedListener {

	private PopupWindow headpopWindow;
	private PopupWindow sexpopWindow;
	private PopupWindow addresspopWindow;
	private View headView;
	private Context context;
	private Intent intent;
	private ImageView IV_usermessage_head;
	private TextView TV_usermessage_name;
	private TextView TV_usermessage_sex;
	private TextView TV_usermessage_area;
	private TextView TV_usermessage_city;
	private TextView TV_usermessage_phone;
	private TextView TV_usermessage_email;

	/**
	 * Request codes that onActivityResult switches on to tell camera, gallery and crop results
	 * apart.
	 */
	private static final int image_camera = 100;
	private static final int image_gallery = 101;
	private static final int image_crop = 102;
	/**
	 * Set from the camera insert or the gallery pick, passed to the crop as both input and output,
	 * and read again when the crop result arrives; any cancelled or data-less result resets it to
	 * null.
	 */
	private Uri imageUri;
	private UriToBitmap uriToBitmap;
	/**
	 * Produced on the main thread from the cropped image and read by ImageTask on its background
	 * thread.
	 */
	private String filePath;
	private Account instance;
	/**
	 * Written by ImageTask in the background, then read by uploadAndModifyUserPic and setUserImage
	 * after the task finishes.
	 */
	private String uploadImage;
	private Parent parent;
	
	/**
	 * Derived from the numeric IDs in parent by convertProvince and convertCity; neither resets
	 * them, so when no ID matches, the previous name stays.
	 */
	private String provinceName;
	private String cityName;
	
	
	private String str_filename = "provincecity.txt";

	/**
	 * Null until the first GetProvinceData finishes, then replaced on every resume.
	 */
	private ArrayList<ProvinceItem> list_province;
	private ArrayList<CityItem> list_city;
	// 省
	private ProvinceItem mCurrentProviceName;
	private CityItem mCurrentCityName;
	// 省份列表
	private WheelView mViewProvince;
	// 城区列表
	private WheelView mViewCity;
	// 确认
	private TextView mBtnConfirm;
	// 取消
	private TextView mBtnCancel;
	
	
	/**
	 * Label sent on confirm; it only changes when the sex wheel fires onChanged, so
	 * showSexPopWindow resets it to the first wheel entry.
	 */
	private String Sex = "男";
	private int currentItem;
	private View sexPopView;
	// 性别取消
	private TextView sexBtnCancel;
	// 性别确认
	private TextView sexBtnConfirm;
	// 性别滚动框View
	private WheelView mViewSex;
	private View addressView;
	
	
	/**
	 * Keyed by province name; only the province that matches parent is added, and entries from
	 * earlier matches stay.
	 */
	private Map<String, ArrayList<CityItem>> provincCityMap = new HashMap<String, ArrayList<CityItem>>();
	/**
	 * Created by each confirm click just before the upload and dismissed in every callback of
	 * uploadSex and uploadArea.
	 */
	private LoadDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermessage);
		context = this;

		// Views are looked up once here; onResume and the popups write into them later.
		findId();
		initTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Rerun on each resume so values changed while another screen was on top appear when the
		 // user returns.
		 initUserInfo();
		
		// The area labels are filled only after this task parses the asset, in its onPostExecute.
		new GetProvinceData().execute(str_filename);
	}

	/**
	 * Scans every province and matches its ID against parent's province string parsed as an int,
	 * e.g. "11" matches the item with ID 11, whose name and city list are recorded. A non-numeric
	 * string makes Integer.parseInt throw.
	 */
	private void convertProvince() {
		for (int i = 0; i < list_province.size(); i++) {
			ProvinceItem provinceItem = list_province.get(i);
			String province = parent.getProvince();
			if (!TextUtils.isEmpty(province)) {
				if (provinceItem.getID() == Integer.parseInt(province)) {
					provinceName = provinceItem.getProvinceName();
					provincCityMap.put(provinceName, provinceItem.getList_city());
				}
			}
		}
	}
	/**
	 * Must run after convertProvince, since it looks up the map by the name that call set; it also
	 * overwrites list_city, the same field the area wheel uses.
	 */
	private void convertCity() {
		if (!TextUtils.isEmpty(provinceName)) {
			list_city = provincCityMap.get(provinceName);
			if (list_city != null && !list_city.isEmpty()) {
				for (int i = 0; i < list_city.size(); i++) {
					CityItem cityItem = list_city.get(i);
					if (!TextUtils.isEmpty(parent.getCity())
							&& Integer.parseInt(parent.getCity()) == cityItem.getID()) {
						cityName = cityItem.getCityName();
					}
				}
			}
		}
	}
	private void findId() {
		IV_usermessage_head = (ImageView) findViewById(R.id.IV_usermessage_head);
		TV_usermessage_name = (TextView) findViewById(R.id.TV_usermessage_name);
		TV_usermessage_sex = (TextView) findViewById(R.id.TV_usermessage_sex);
		TV_usermessage_area = (TextView) findViewById(R.id.TV_usermessage_area);
		TV_usermessage_city = (TextView) findViewById(R.id.TV_usermessage_city);
		TV_usermessage_phone = (TextView) findViewById(R.id.TV_usermessage_phone);
		TV_usermessage_email = (TextView) findViewById(R.id.TV_usermessage_email);
	}

	/**
	 * Called from GetProvinceData.onPostExecute, so list_province is non-null when convertProvince
	 * walks it.
	 */
	private void initUserIArea() {
		parent = Account.getInstance().getParent();
		if (parent != null) {
			convertProvince();
			convertCity();
			TV_usermessage_area.setText(provinceName);
			TV_usermessage_city.setText(cityName);
		}
	}
	
	
	/**
	 * Sex "0" shows as 女, "1" as 男, an empty value as 女, and any other string as stored, such as
	 * the label uploadSex saves. An empty phone falls back to the username.
	 */
	private void initUserInfo() {
		parent = Account.getInstance().getParent();
		if (parent != null) {
			String realname = parent.getRealname();
			if (!TextUtils.isEmpty(realname)) {
				TV_usermessage_name.setText(realname);
			} 
			String sex = parent.getSex();
			if (TextUtils.isEmpty(sex)) {
				sex = "女";
			}
			if (sex.equals("0")) {
				sex = "女";
			} else if (sex.equals("1")) {
				sex = "男";
			}
			TV_usermessage_sex.setText(sex);
			String phone = parent.getPhone();
			if (TextUtils.isEmpty(phone)) {
				phone = parent.getUsername();
			} else {
				phone = parent.getPhone();
			}
			TV_usermessage_phone.setText(phone);

			String email = parent.getEmail();
			if (!TextUtils.isEmpty(email)) {
				TV_usermessage_email.setText(email);
			}

			if (TextUtils.isEmpty(parent.getPicture())) {
				// An empty picture is replaced in the cached Parent with this fixed path, since
				// Picasso rejects an empty path; a failed load then shows the child drawable.
				parent.setPicture("/.1.png");
			}

			Picasso.with(context).load(parent.getPicture()).error(R.drawable.child)
					.into(IV_usermessage_head);
		}

	}

	private void initTitle() {
		findViews(context);
		tile_bar.setText("个人信息");
	}

	/**
	 * In demo mode every edit row shows the R.string.quanxian toast instead of opening its editor;
	 * the back button always finishes.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_usercenter_head:
			if (!Demo.isDemo()) {
				showPopWindow(context, v);
			} else {
				XueToast.showToast(context, R.string.quanxian);
			}
			break;

		case R.id.RL_usercenter_name:
			if (!Demo.isDemo()) {
				intent = new Intent(context,NameActivity.class);
				startActivity(intent);
			} else {
				XueToast.showToast(context, R.string.quanxian);
			}
			break;

		case R.id.RL_usercenter_sex:
			if (!Demo.isDemo()) {
				showSexPopWindow(context, v);
			} else {
				XueToast.showToast(context, R.string.quanxian);
			}
			break;

		case R.id.RL_usercenter_area:
			if (!Demo.isDemo()) {
				showAreaPopWindow(context,v);
			} else {
				XueToast.showToast(context, R.string.quanxian);
			}
			break;

		case R.id.btn_back:
			finish();
			break;

		case R.id.RL_usercenter_email:
			if (!Demo.isDemo()) {
				intent = new Intent(context,EmailActivity.class);
				startActivity(intent);
			} else {
				XueToast.showToast(context, R.string.quanxian);
			}
			break;
		}
	}

	/**
	 * Sends the chosen label itself (男 or 女), not "0" or "1", and on success stores that same
	 * label in parent before saving it.
	 */
	private void uploadSex(final String newsex) {
		CoreRequest coreRequest = new CoreRequest(this, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				boolean result;
				String msg;
				try {
					JSONObject jobj = new JSONObject(response);
					// Success needs a "result" string equal to "true" ignoring case; a missing key
					// or a non-JSON body lands in the catch and is reported as failure.
					result = jobj.getString("result").equalsIgnoreCase("true");
					msg = jobj.getString("msg").trim();
				} catch (JSONException e) {
					XueToast.showToast(context, "更新失败，请稍后重试");
					loadDialog.dismiss();
					return;
				}
				 if (result) {
					 parent.setSex(newsex);
					 Account.getInstance().updateParent(context);
					 TV_usermessage_sex.setText(newsex);
				 	 XueToast.showToast(context, "更新成功");
					 // The popup closes only on success, so after a failure the user can confirm
					 // again.
					 sexpopWindow.dismiss();
					 loadDialog.dismiss();
				} else {
					XueToast.showToast(context, "更新失败，请稍后重试");
					loadDialog.dismiss();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				CoreDialog.closeLoadingDialog();
				XueToast.showToast(context, "更新失败，请稍后重试");
				loadDialog.dismiss();
			}
		});
		String url = "https://api.example/user/updatestudent";
		JSONObject json = new JSONObject();
		try {
			json.put("UserID", parent.getUserId());
			json.put("Sex", newsex);
			json.put("accessToken", parent.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If building the body throws, the error is printed and the request is still sent with
		// whatever fields were put.
		coreRequest.startForPost(url, json);

	}
	
	/**
	 * IDs go out as numbers but are stored in parent as strings, the form convertProvince and
	 * convertCity parse back.
	 */
	private void uploadArea(final int CurrentProviceNameId,final int CurrentCityNameId) {
		CoreRequest coreRequest = new CoreRequest(this, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				boolean result;
				String msg;
				try {
					JSONObject jobj = new JSONObject(response);
					result = jobj.getString("result").equalsIgnoreCase("true");
					msg = jobj.getString("msg").trim();
				} catch (JSONException e) {
					loadDialog.dismiss();
					XueToast.showToast(context, "更新失败，请稍后重试");
					return;
				}
				 if (result) {
					parent.setProvince(CurrentProviceNameId+"");
					parent.setCity(CurrentCityNameId+"");
					 Account.getInstance().updateParent(context);
					 // Names are derived again from the new IDs so the labels show the area just
					 // saved, e.g. city 5 shows the name of the city with ID 5 in the chosen
					 // province.
					 convertProvince();
					 convertCity();
					 TV_usermessage_area.setText(provinceName);
					 TV_usermessage_city.setText(cityName);
					 loadDialog.dismiss();
				 	 XueToast.showToast(context, "更新成功");
				 	 addresspopWindow.dismiss();
				} else {
					loadDialog.dismiss();
					XueToast.showToast(context, "更新失败，请稍后重试");
				}
			}

			@Override
			public void onErrorResponse(String error) {
				CoreDialog.closeLoadingDialog();
				XueToast.showToast(context, "更新失败，请稍后重试");
				loadDialog.dismiss();
			}
		});
		String url = "https://api.example/user/updatestudent";
		JSONObject json = new JSONObject();
		try {
			json.put("UserID", parent.getUserId());
			json.put("Province", CurrentProviceNameId);
			json.put("City", CurrentCityNameId);
			json.put("accessToken", parent.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost(url, json);
	}

	/**
	 * Builds a new popup and wheel on every call; nothing from an earlier popup is reused.
	 */
	private void showSexPopWindow(final Context context, View parent) {
		Sex = "男";
		String sex[] = {"男", "女"};
		sexPopView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mysex_popwindow, null,false);
		sexpopWindow = new PopupWindow(sexPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mViewSex = (WheelView) sexPopView.findViewById(R.id.id_sex);
		sexBtnConfirm = (TextView) sexPopView.findViewById(R.id.TV_mysex_confirm);
		sexBtnCancel = (TextView) sexPopView.findViewById(R.id.TV_mysex_cancel);

		mViewSex.addChangingListener(this);
		mViewSex.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Maps the wheel index to the label array, so index 1 gives 女.
				currentItem = mViewSex.getCurrentItem();
				Sex = sex[currentItem];
			}
		});
		mViewSex.setViewAdapter(new ArrayWheelAdapter<String>(this, sex));
		mViewSex.setVisibleItems(7);

		sexBtnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDialog = new LoadDialog(context);
				uploadSex(Sex);
			}
		});

		sexBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sexpopWindow.dismiss();
			}
		});

		// A non-null background lets the focusable popup close on an outside touch or back press
		// on older platform versions.
		sexpopWindow.setBackgroundDrawable(new BitmapDrawable());
		sexpopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}
	
	
	private void showAreaPopWindow(final Context context, View parent) {
		// The list is read in the background; until it is in, a tap opens nothing.
		if (list_province == null) {
			return;
		}
		addressView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myarea_popwindow, null, false);
		addresspopWindow = new PopupWindow(addressView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mViewProvince = (WheelView) addressView.findViewById(R.id.id_province);
		mViewCity = (WheelView) addressView.findViewById(R.id.id_city);
		mBtnConfirm = (TextView) addressView.findViewById(R.id.TV_myarea_confirm);
		mBtnCancel = (TextView) addressView.findViewById(R.id.TV_myarea_cancel);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);

		// 设置适配器和可见条目数量
		mViewProvince.setViewAdapter(new ArrayWheelProvinceAdapter(this, list_province));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// Fills the city wheel for the province shown first and sets mCurrentProviceName and
		// mCurrentCityName, so confirming without scrolling still sends real IDs.
		updateCities();
		updateAreas();
		

		mBtnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero is sent for a province or city that was never selected.
				int ProviceID = 0;
				if (mCurrentProviceName != null) {
					ProviceID = mCurrentProviceName.getID();
				}
				int CityID = 0;
				if (mCurrentCityName != null) {
					CityID = mCurrentCityName.getID();
				}
				loadDialog = new LoadDialog(context);
				uploadArea(ProviceID, CityID);
			}
		});

		mBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addresspopWindow.dismiss();
			}
		});

		addresspopWindow.setBackgroundDrawable(new BitmapDrawable());
		addresspopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 更新城
	 */
	private void updateCities() {
		// The city wheel is reset to index 0 whenever the province changes, so the index
		// updateAreas reads is always within the new list.
		getCitylist();
		mViewCity.setViewAdapter(new ArrayWheelCityAdapter(this, list_city));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}


	/**
	 * 获取城市list
	 */
	private void getCitylist() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = list_province.get(pCurrent);
		
		// Overwrites list_city, the field convertCity also writes.
		list_city = mCurrentProviceName.getList_city();
	}
	
	/**
	 * 更新地区
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		// A province with an empty city list makes this get(0) throw.
		mCurrentCityName = list_city.get(pCurrent);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}
	
	/**
	 * The chooser popup stays open after a pick; PostImageTask's response dismisses it.
	 */
	private void showPopWindow(final Context context, View parent) {
		headView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mypopwindow, null,false);
		headpopWindow = new PopupWindow(headView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		Button btn_takephoto = (Button) headView.findViewById(R.id.btn_takephoto);
		btn_takephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without EXTRA_OUTPUT the camera app returns only a small bitmap in the "data"
				// extra, which the image_camera case reads.
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, image_camera);
			}
		});

		Button btn_photo = (Button) headView.findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, image_gallery);
			}
		});

		Button cancleButton = (Button) headView.findViewById(R.id.btn_cancel);
		cancleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				headpopWindow.dismiss();
			}
		});

		// 设置弹出窗体的背景
		headpopWindow.setBackgroundDrawable(new BitmapDrawable());
		headpopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 
	 * @param uri为接收图片的路径
	 */
	private void cropImageUri(Uri uri) {
		// Asks the system crop activity for a 1:1 image of 100 by 100 pixels, written back to the
		// same URI; its result arrives with image_crop.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, image_crop);
	}

	// 处理拍照、相册和裁剪返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results without data are treated like a cancel, which also drops imageUri.
		if (resultCode == Activity.RESULT_OK && null != intent) {
			Bitmap compressedImage;
			switch (requestCode) {
			case image_camera:
				compressedImage = null;
				// 有些机型会将图片保存在这里，直接获得缩略图
				if (compressedImage == null) {
					compressedImage = (Bitmap) intent.getExtras().getParcelable("data");
				}
				// 无法获得图片，提示失败
				if (compressedImage == null) {
					Toast.makeText(context, "获取头像失败", Toast.LENGTH_LONG).show();
				} else {
					// The thumbnail is first stored in the media store so the crop activity gets a
					// content URI to read and write.
					imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), compressedImage, null, null));
					cropImageUri(imageUri);
				}
				break;

			case image_gallery:

				imageUri = intent.getData();
				cropImageUri(imageUri);
				break;

			case image_crop:

				uriToBitmap = new UriToBitmap(context);
				// Decodes from imageUri, the URI the crop wrote to, not from the crop result's
				// intent.
				filePath = uriToBitmap.decodeUriAsBitmap(imageUri);
				// This loading dialog is closed by ImageTask on an empty result or by either
				// PostImageTask callback.
				CoreDialog.loadingDialog(context, "正在更新,请稍等");
				new ImageTask().execute();

				break;
			}
		} else {
			imageUri = null;
		}
	}

	/**
	 * 提交上传后的头像地址
	 */
	private void uploadAndModifyUserPic() {
		// Reads instance, which ImageTask assigns in the background, so this must run only after
		// that task completes.
		String url = "https://api.example/user/updatestudent";
		String update_UserImage = "{\"UserID\":" + instance.getParentID() + ",\"Picture\":\"" + uploadImage + "\",\"accessToken\":\"" + instance.getParent().getToken() + "\"}";
		PostImageTask(url, update_UserImage);
	}

	/**
	 * 更新头像
	 * 
	 * @param url
	 * @param update_UserImage
	 */
	private void PostImageTask(String url, String update_UserImage) {
		// Success is judged by substring: any "false" or "error" anywhere in the body counts as
		// failure, while e.g. {"result":"true","msg":"ok"} counts as success.
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				if (response.contains("false") || response.contains("error")) {
					XueToast.showToast(context, "更新失败，请稍后重试");
					CoreDialog.closeLoadingDialog();
					headpopWindow.dismiss();
				} else {
					XueToast.showToast(context, "更新成功");
					CoreDialog.closeLoadingDialog();
					headpopWindow.dismiss();
					setUserImage();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				XueToast.showToast(context, "更新失败，请稍后重试");
				CoreDialog.closeLoadingDialog();
			}
		});
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(update_UserImage);
		} catch (Exception e) {
		}
		req.startForPost(url, jsonObject);

	}

	/**
	 * 修改头像
	 */
	public void setUserImage() {
		// An empty address sets the fixed path in the cached Parent without saving it or reloading
		// the image.
		instance = Account.getInstance();
		if (!TextUtils.isEmpty(uploadImage)) {
			instance.getParent().setPicture(uploadImage);
			Account.getInstance().updateParent(context);
			Picasso.with(context).load(uploadImage).error(R.drawable.child).into(IV_usermessage_head);
		} else {
			instance.getParent().setPicture("/.1.png");
		}
	}

	
	/**
	 * Reads the asset text off the main thread and parses it into list_province on the main
	 * thread, then fills the area labels.
	 */
	public  class GetProvinceData extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			return UserMesUtils.getAssetsString(UserMessageActivity.this, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			list_province = SetMapData.setConferencesMapData(result);
			initUserIArea();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * 上传图片异步任务
	 */
	class ImageTask extends AsyncTask<String, String, String> {
		/**
		 * Uploads the cropped file and returns the address the upload reports; an empty or null
		 * result stops the flow with a failure toast before any update request.
		 */
		@Override
		protected String doInBackground(String... params) {
			instance = Account.getInstance();
			uploadImage = FileUtil.uploadImage("https://api.example/file/upload", new File(filePath));
			return uploadImage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				XueToast.showToast(context, "更新失败，请稍后重试");
				CoreDialog.closeLoadingDialog();
				return;
			}
			uploadAndModifyUserPic();
		}
	}
	
}
