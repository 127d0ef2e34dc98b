/*
 * Shows the signed-in parent's profile (name, sex, area and head picture) and lets the parent
 * change sex, area and picture, each from a bottom popup and a POST to the same update endpoint.
 * On creation it searches for students by the parent's username, shows a notice with a masked
 * phone number for the first match, and binds that student. On each resume it looks up the views
 * again and reads the province and city list from an asset file in the background; only then are
 * the profile fields filled in. A new picture goes from camera or gallery to the system crop, then
 * to a saved file, a background upload and finally a POST of the returned address. The parent
 * object from Account, the current popup, the load dialog and the wheel selection fields are
 * shared between the popups, their confirm handlers and the network callbacks.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.component.SetMapData;
import com.lormerio.zhitongbus.entity.CityItem;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.ProvinceItem;
import com.lormerio.zhitongbus.entity.SearchStudent;
import com.lormerio.zhitongbus.task.BindingStudentTask;
import com.lormerio.zhitongbus.task.HuntStudentTask;
import com.lormerio.zhitongbus.task.UnBindingStudentTask;
import com.lormerio.zhitongbus.utils.FileUtil;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.utils.UserMesUtils;
import com.lormerio.zhitongbus.utils.UserPicUtil;
import com.lormerio.zhitongbus.view.XueToast;
import com.lormerio.zhitongbus.wheel.widget.OnWheelChangedListener;
import com.lormerio.zhitongbus.wheel.widget.WheelView;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelAdapter;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelCityAdapter;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelProvinceAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the wheel listener so that scrolling the province or city wheel reaches
 * onChanged below.
 */
public class InputInfoActivity extends BaseActivity implements OnWheelChangedListener {
	private View vPopWindow;
	private Context context;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewSex;
	private TextView mBtnConfirm;
	private TextView mBtnCancel;

	private TextView sexBtnConfirm;
	private TextView sexBtnCancel;

	private TextView TV_usermessage_name;
	private TextView TV_usermessage_sex;
	private TextView TV_usermessage_area;
	private TextView TV_usermessage_city;
	private TextView TV_info_bind;

	private PopupWindow popWindow;
	private ImageView IV_usermessage_head;
	/**
	 * The first three and last four characters of an 11-character number, so the notice can show
	 * them around four masked middle digits.
	 */
	private char phoneDigit1;
	private char phoneDigit2;
	private char phoneDigit3;
	private char phoneDigit4;
	private char phoneDigit5;
	private char phoneDigit6;
	private char phoneDigit7;
	/**
	 * Index last chosen on the sex wheel.
	 */
	private int currentItem;
	/**
	 * Pending sex choice sent on confirm; it is reset to the first entry each time the sex popup
	 * opens, matching the wheel's starting position.
	 */
	private String Sex = "男";
	/**
	 * Stays null until GetProvinceData finishes, and the area popup checks this before opening.
	 */
	private ArrayList<ProvinceItem> list_province;
	/**
	 * Cities of one province: either the province under the wheel, or the parent's stored province
	 * after convertCity.
	 */
	private ArrayList<CityItem> list_city;
	/**
	 * The current wheel selections whose IDs the area confirm sends; a null selection is sent as
	 * 0.
	 */
	private CityItem mCurrentCityName;
	private ProvinceItem mCurrentProviceName;
	/**
	 * Filled by convertProvince with the province name as key and read by convertCity.
	 */
	private Map<String, ArrayList<CityItem>> provincCityMap = new HashMap<String, ArrayList<CityItem>>();
	private String str_filename = "provincecity.txt"; // 资源文件名称
	/**
	 * Display names worked out from the parent's stored IDs; each keeps its old value when no ID
	 * matches.
	 */
	private String provinceName;
	private String cityName;
	private Intent intent;
	/**
	 * Account captured before the upload so that uploadAndModifyUserPic can read the parent ID and
	 * token.
	 */
	private Account instance;
	private Parent parent;
	/**
	 * A new dialog replaces this before each update request, and the callbacks dismiss whichever
	 * one is current.
	 */
	private LoadDialog loadDialog;
	/**
	 * Request codes that onActivityResult uses to route the camera, gallery and crop results.
	 */
	private static final int image_camera = 100;
	private static final int image_gallery = 101;
	private static final int image_crop = 102;
	/**
	 * Set by the camera or gallery result, used as both crop input and crop output, then read back
	 * when the crop returns; cleared on any cancel.
	 */
	private Uri imageUri;
	/**
	 * Path of the saved cropped picture; ImageTask reads it on its background thread.
	 */
	private String filePath;
	/**
	 * Address returned by the upload; written in the background and read on the main thread after
	 * onPostExecute.
	 */
	private String uploadImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_info);
		context = this;
		// This same parent object is changed in place by every successful update below.
		parent = Account.getInstance().getParent();
		initTitle();
		// The search reply arrives after onResume has already assigned TV_info_bind.
		bindKids();
	}

	/**
	 * Searches for students by the parent's username and, when at least one comes back, acts only
	 * on the first one: it shows the masked-number notice and binds that student.
	 */
	private void bindKids() {
		loadDialog = new LoadDialog(context);
		HuntStudentTask huntStudentTask = new HuntStudentTask(context, new HuntStudentTask.BindSearchStudentListener() {
			@Override
			public void sucess(List<SearchStudent> date) {
				if ((date != null) && (date.size() > 0)) {
					SearchStudent student = date.get(0);
					if ((date != null) && (date.size() > 0)) {
						TV_info_bind.setVisibility(View.VISIBLE);
						String tel = student.getTel();
						String realName = student.getRealName();
						// isMobileNO only accepts exactly 11 characters, so the charAt calls up to
						// index 10 are in range. Example: for a number of 11 digits, indices 0 to
						// 2 and 7 to 10 are kept.
						if ((tel != null) && isMobileNO(tel)) {
							phoneDigit1 = tel.charAt(0);
							phoneDigit2 = tel.charAt(1);
							phoneDigit3 = tel.charAt(2);
							phoneDigit4 = tel.charAt(7);
							phoneDigit5 = tel.charAt(8);
							phoneDigit6 = tel.charAt(9);
							phoneDigit7 = tel.charAt(10);
						} else if ((tel == null) && isMobileNO(realName)) {
							phoneDigit1 = realName.charAt(0);
							phoneDigit2 = realName.charAt(1);
							phoneDigit3 = realName.charAt(2);
							phoneDigit4 = realName.charAt(7);
							phoneDigit5 = realName.charAt(8);
							phoneDigit6 = realName.charAt(9);
							phoneDigit7 = realName.charAt(10);
						} else {
							loadDialog.dismiss();
						}
						TV_info_bind.setTextColor(getResources().getColor(R.color.info_text));
						TV_info_bind.setText("您的手机号码与学大学员" + student.getRealName() + "(" + phoneDigit1 + phoneDigit2 + phoneDigit3 + "****" + phoneDigit4 + phoneDigit5
								+ phoneDigit6 + phoneDigit7 + ")同学的家长的联系方式一致，系统以默认" + student.getRealName() + "同学为您的孩子。如有问题，可进入个人中心进行修改。");
						loadDialog.dismiss();
					}
					// 绑定
					BindingStudentTask bindTask = new BindingStudentTask(context, new UnBindingStudentTask.BindListener() {
						@Override
						public void sucess() {
							XueToast.showToast(context, "绑定成功");
							loadDialog.dismiss();
						}

						@Override
						public void faile(String date) {
							loadDialog.dismiss();
						}
					});
					// Bind is requested for the first match by its user ID as a string, whether or
					// not the number matched the pattern.
					bindTask.start(student.getUserID() + "", 1);
				}
			}

			@Override
			public void faile(String date) {
				loadDialog.dismiss();
			}
		});
		// The search key is the parent's username.
		huntStudentTask.start(parent.getUsername());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are looked up again on every resume, before the asset load whose completion fills
		// them through initUserInfo.
		findId();
		new GetProvinceData().execute(str_filename);
	};

	/**
	 * Scans every province for the one whose ID equals the parent's province, parsed as a decimal
	 * integer. Example: a stored "11" matches the item with ID 11, and that name and its city list
	 * go into provincCityMap. An empty province changes nothing; non-numeric text throws
	 * NumberFormatException.
	 */
	private void convertProvince() {
		for (int i = 0; i < list_province.size(); i++) {
			ProvinceItem provinceItem = list_province.get(i);
			if (!TextUtils.isEmpty(parent.getProvince())) {
				if (provinceItem.getID() == Integer.parseInt(parent.getProvince())) {
					provinceName = provinceItem.getProvinceName();
					provincCityMap.put(provinceName, provinceItem.getList_city());
				}
			}
		}
	}

	/**
	 * Needs convertProvince to have run first, because it reads the city list that convertProvince
	 * put into the map. A city string that is empty or has no matching ID leaves cityName
	 * unchanged.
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

	/**
	 * 初始化控件。
	 */
	private void findId() {
		IV_usermessage_head = (ImageView) findViewById(R.id.IV_usermessage_head);

		TV_usermessage_name = (TextView) findViewById(R.id.TV_usermessage_name);
		TV_usermessage_sex = (TextView) findViewById(R.id.TV_usermessage_sex);
		TV_usermessage_area = (TextView) findViewById(R.id.TV_usermessage_area);
		TV_usermessage_city = (TextView) findViewById(R.id.TV_usermessage_city);
		TV_info_bind = (TextView) findViewById(R.id.TV_info_bind);
	}

	/**
	 * 初始化用户信息。
	 */
	private void initUserInfo() {
		TV_usermessage_name.setText(parent.getRealname());
		if (TextUtils.isEmpty(parent.getSex())) {
			TV_usermessage_sex.setText("男");
		}
		if (TextUtils.isEmpty(parent.getProvince())) {
			TV_usermessage_area.setText("");
			TV_usermessage_city.setText("");
		}

		// An empty picture is replaced before loading; any failed load shows the child drawable.
		if (TextUtils.isEmpty(parent.getPicture())) {
			parent.setPicture("/.1.png");
		}
		Picasso.with(context).load(parent.getPicture()).error(R.drawable.child).into(IV_usermessage_head);
	}

	/**
	 * 初始化头部布局
	 */
	private void initTitle() {
		// findViews prepares tile_bar, which the next line uses.
		findViews(context);
		tile_bar.setText("个人信息");
	}

	/**
	 * 控件点击事件。
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		// Routes taps by view ID: three rows open popups, two start other activities, and submit
		// or back leave this screen.
		switch (view.getId()) {
		case R.id.RL_usercenter_head:// 头像
			showPopWindow(context, view);
			break;
		case R.id.RL_usercenter_name:// 姓名
			intent = new Intent(context, NameActivity.class);
			startActivity(intent);
			break;
		case R.id.RL_usercenter_sex:// 性别
			showSexPopWindow(context, view);
			break;
		case R.id.RL_usercenter_area:// 地区
			showAreaPopWindow(context, view);
			break;
		case R.id.RL_usercenter_zhucema:// 绑定注册码
			intent = new Intent(context, RegisterCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.Btn_info_submit:// 提交
			intent = new Intent(context, BlankActivity.class);
			intent.putExtra("toMainactivity", true);
			// Clearing the task means back cannot return here after submit.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intent);
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 修改性别（网络访问）。
	 * 
	 * @param newsex
	 */
	private void uploadSex(final String newsex) {
		CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {

			@Override
			public void onResponse(String response) {
				boolean result;
				JSONObject jobj;
				try {
					jobj = new JSONObject(response);
					result = jobj.getString("result").equalsIgnoreCase("true");
					String msg = jobj.getString("msg").trim();
				} catch (JSONException e) {
					loadDialog.dismiss();
					XueToast.showToast(context, "更新失败，请稍后重试");
					return;
				}
				if (result) {
					parent.setSex(newsex);
					parent.setLastLoginTime(CoreTimeUtil.getCurrentTime());
					Account.getInstance().updateParent(context);
					TV_usermessage_sex.setText(newsex);
					loadDialog.dismiss();
					XueToast.showToast(context, "更新成功");
					popWindow.dismiss();
				} else {
					loadDialog.dismiss();
					XueToast.showToast(context, "更新失败，请稍后重试");
				}
			}

			@Override
			public void onErrorResponse(String error) {
				loadDialog.dismiss();
				XueToast.showToast(context, "更新失败，请稍后重试");
			}
		});
		String url = "https://open.service.example/user/updatestudent";
		JSONObject json = new JSONObject();
		try {
			json.put("UserID", parent.getUserId());
			json.put("Sex", newsex);
			json.put("accessToken", parent.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		coreRequest.startForPost(url, json);

	}

	/**
	 * 修改地区（网络访问）。
	 * 
	 * @param CurrentProviceNameId
	 * @param CurrentCityNameId
	 */
	private void uploadArea(final int CurrentProviceNameId, final int CurrentCityNameId) {
		CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {

			@Override
			public void onResponse(String response) {
				boolean result;
				JSONObject jobj;
				try {
					jobj = new JSONObject(response);
					result = jobj.getString("result").equalsIgnoreCase("true");
					String msg = jobj.getString("msg").trim();
				} catch (JSONException e) {
					loadDialog.dismiss();
					XueToast.showToast(context, "更新失败，请稍后重试");
					return;
				}
				if (result) {
					// The parent must hold the new IDs before convertProvince and convertCity run,
					// because those two turn the stored IDs into the names shown next.
					parent.setProvince(CurrentProviceNameId + "");
					parent.setCity(CurrentCityNameId + "");
					parent.setLastLoginTime(CoreTimeUtil.getCurrentTime());
					Account.getInstance().updateParent(context);
					convertProvince();
					convertCity();
					TV_usermessage_area.setText(provinceName);
					TV_usermessage_city.setText(cityName);
					loadDialog.dismiss();
					XueToast.showToast(context, "更新成功");
					popWindow.dismiss();
				} else {
					loadDialog.dismiss();
					XueToast.showToast(context, "更新失败，请稍后重试");
				}
			}

			@Override
			public void onErrorResponse(String error) {
				loadDialog.dismiss();
				XueToast.showToast(context, "更新失败，请稍后重试");
			}
		});
		String url = "https://open.service.example/user/updatestudent";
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
	 * 性别的PopWindow
	 * 
	 * @param context
	 * @param parent
	 */
	private void showSexPopWindow(Context context, View parent) {
		Sex = "男";
		final String sex[] = { "男", "女" };
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vPopWindow = mLayoutInflater.inflate(R.layout.mysex_popwindow, null, false);
		popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mViewSex = (WheelView) vPopWindow.findViewById(R.id.id_sex);
		sexBtnConfirm = (TextView) vPopWindow.findViewById(R.id.TV_mysex_confirm);
		sexBtnCancel = (TextView) vPopWindow.findViewById(R.id.TV_mysex_cancel);
		mViewSex.addChangingListener(this);
		mViewSex.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currentItem = mViewSex.getCurrentItem();
				Sex = sex[currentItem];
			}
		});
		mViewSex.setViewAdapter(new ArrayWheelAdapter<>(this, sex));
		mViewSex.setVisibleItems(7);
		sexBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDialog = new LoadDialog(context);
				uploadSex(Sex);
			}
		});
		sexBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// A focusable PopupWindow needs a background drawable to close on outside touches or back
		// on older platform versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 省市的PopWindow
	 * 
	 * @param context
	 * @param parent
	 */
	private void showAreaPopWindow(Context context, View parent) {
		// The list is read in the background; until it is in, a tap opens nothing.
		if (list_province == null) {
			return;
		}
		// Both wheels start at index 0; updateCities fills the selection fields from the first
		// province and its first city, so confirm has IDs to send even if the user does not
		// scroll.
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vPopWindow = mLayoutInflater.inflate(R.layout.myarea_popwindow, null, false);
		popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mViewProvince = (WheelView) vPopWindow.findViewById(R.id.id_province);
		mViewCity = (WheelView) vPopWindow.findViewById(R.id.id_city);
		mBtnConfirm = (TextView) vPopWindow.findViewById(R.id.TV_myarea_confirm);
		mBtnCancel = (TextView) vPopWindow.findViewById(R.id.TV_myarea_cancel);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewProvince.setViewAdapter(new ArrayWheelProvinceAdapter(this, list_province));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateCities();
		updateAreas();
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int provinceID = 0;
				if (mCurrentProviceName != null) {
					provinceID = mCurrentProviceName.getID();
				}

				int cityID = 0;
				if (mCurrentCityName != null) {
					cityID = mCurrentCityName.getID();
				}
				loadDialog = new LoadDialog(context);
				uploadArea(provinceID, cityID);
			}
		});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities() {
		getCitylist();
		mViewCity.setViewAdapter(new ArrayWheelCityAdapter(this, list_city));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 获得城市的列表
	 */
	private void getCitylist() {
		// Requires list_province to be loaded and the wheel index to be within it.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = list_province.get(pCurrent);
		list_city = mCurrentProviceName.getList_city();
	}

	/**
	 * Updates the selected city
	 */
	private void updateAreas() {
		// Assumes the shown province has at least one city, or get throws
		// IndexOutOfBoundsException.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = list_city.get(pCurrent);
	}

	/**
	 * 显示popMenu
	 * 
	 * @param context
	 * @param parent
	 */
	private void showPopWindow(Context context, View parent) {
		// The camera intent has no output extra, so the camera returns a thumbnail in the data
		// extra; the gallery asks for any image type. Both results are handled in
		// onActivityResult.
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vPopWindow = mLayoutInflater.inflate(R.layout.mypopwindow, null, false);
		popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		Button btn_takephoto = (Button) vPopWindow.findViewById(R.id.btn_takephoto);
		btn_takephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, image_camera);
			}
		});
		Button btn_photo = (Button) vPopWindow.findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, image_gallery);
			}
		});
		Button cancleButton = (Button) vPopWindow.findViewById(R.id.btn_cancel);
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void cropImageUri(Uri uri) {
		// Asks for a square 1:1 crop scaled to 100 by 100 JPEG and written back to the same URI.
		// Because return-data is false, the image_crop result is read from imageUri and not from
		// the returned intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, image_crop);
	}

	/**
	 * 解析uri，保存图片并上传头像
	 * 
	 * @param uri
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Decodes the cropped image and saves it under a millisecond timestamp name, such as a
		// number followed by ".jpg". It then shows the loading dialog and starts the upload. A
		// missing file returns null before anything is uploaded.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		try {
			filePath = UserPicUtil.getInstance().saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
			instance = Account.getInstance();
			CoreDialog.loadingDialog(context, "正在更新,请稍等");
			new ImageTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Runs the file upload off the main thread and stores the returned address in uploadImage; an
	 * empty result counts as failure and closes the loading dialog.
	 */
	class ImageTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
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
		};
	}

	/**
	 * Builds the request body as a string: UserID without quotes, Picture and accessToken in
	 * quotes.
	 */
	private void uploadAndModifyUserPic() {
		String url = "https://open.service.example/user/updatestudent";
		String update_UserImage = "{\"UserID\":" + instance.getParentID() + ",\"Picture\":\"" + uploadImage + "\",\"accessToken\":\"" + instance.getParent().getToken() + "\"}";
		PostImageTask(url, update_UserImage);
	}

	/**
	 * Success is judged on the raw reply text: any occurrence of "false" or "error" counts as
	 * failure. Both outcomes close the loading dialog and the popup if it is showing.
	 */
	private void PostImageTask(final String url, final String update_UserImage) {
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {

			@Override
			public void onResponse(String response) {
				if (response.contains("false") || response.contains("error")) {
					XueToast.showToast(context, "更新失败，请稍后重试");
					CoreDialog.closeLoadingDialog();
					if ((popWindow != null) && popWindow.isShowing()) {
						popWindow.dismiss();
					}
				} else {
					XueToast.showToast(context, "更新成功");
					CoreDialog.closeLoadingDialog();
					if ((popWindow != null) && popWindow.isShowing()) {
						popWindow.dismiss();
					}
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
	 * After a successful post, stores the new address on the Account's parent, saves it and loads
	 * the picture into the head view.
	 */
	public void setUserImage() {
		instance = Account.getInstance();
		if (!TextUtils.isEmpty(uploadImage)) {
			instance.getParent().setPicture(uploadImage);
			parent.setLastLoginTime(CoreTimeUtil.getCurrentTime());
			Account.getInstance().updateParent(context);
			Picasso.with(context).load(uploadImage).error(R.drawable.child).into(IV_usermessage_head);
		} else {
			instance.getParent().setPicture("/.1.png");
		}
	}

	// 当startActivityForResult方法执行完毕后，会立即调用此方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, or a missing intent, ends the flow here.
		if (resultCode != RESULT_OK || data == null) {
			// 如果取消了拍照或截取，imageUri就变成了null
			imageUri = null;
			return;
		}

		switch (requestCode) {
		// The thumbnail from the data extra is inserted into MediaStore to get a content URI the
		// crop can read and write.
		case image_camera:
			Bitmap compressedImage = null;
			if (compressedImage == null)
				compressedImage = (Bitmap) data.getExtras().getParcelable("data");
			if (compressedImage == null) {
				Toast.makeText(context, "获取头像失败", Toast.LENGTH_LONG).show();
				break;
			}
			imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), compressedImage, null, null));
			cropImageUri(imageUri);
			break;
		case image_gallery:
			imageUri = data.getData();
			cropImageUri(imageUri);
			break;
		// Uses imageUri from the earlier camera or gallery step, which is also the crop output.
		case image_crop:
			decodeUriAsBitmap(imageUri);
			break;
		default:
			break;
		}
	}

	// 实现OnWheelChangedListener接口中实时监听滚轮的移动，在每次滚轮移动之后进行一些操作。
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}

	/**
	 * 判断手机是否有效。
	 * 
	 * @param mobiles 手机号码
	 * @return boolean
	 */
	private boolean isMobileNO(String mobiles) {
		String mobilePattern = "^((1[3478][0-9])|(15[012356789]))\\d{8}$";
		Pattern p = Pattern.compile(mobilePattern);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 异步线程，加载资源文件，从string到对象
	public class GetProvinceData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return UserMesUtils.getAssetsString(InputInfoActivity.this, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			list_province = SetMapData.setConferencesMapData(result);
			initUserInfo();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
