/*
 * An Android screen, shown after registration, that offers a two-wheel picker and uploads the
 * chosen inner item's ID as the parent's GradeID, or moves on to InputInfoActivity or to
 * BlankActivity. On each resume it binds its views and starts GetProvinceData, which reads the
 * "grade.txt" asset in the background and, on the main thread, parses it into list_province and
 * runs initUserInfo. Tapping layoutGrade builds the popup from that list. There, changes on the
 * outer wheel rebuild the inner wheel's list through updateCities and getCitylist, and updateAreas
 * records the inner selection. Confirm posts both selections, and on success stores the GradeID in
 * the account and updates the label.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.component.SetMapData;
import com.lormerio.zhitongbus.entity.CityItem;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.ProvinceItem;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.utils.UserMesUtils;
import com.lormerio.zhitongbus.view.XueToast;
import com.lormerio.zhitongbus.wheel.widget.OnWheelChangedListener;
import com.lormerio.zhitongbus.wheel.widget.WheelView;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelCityAdapter;
import com.lormerio.zhitongbus.wheel.widget.adapters.ArrayWheelProvinceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 《选择地区——》选择意愿班次
 */
public class InputSelectActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Stays null until GetProvinceData.onPostExecute assigns it; showAreaPopWindow relies on that
     * to ignore taps made before the asset is parsed.
     */
    private ArrayList<ProvinceItem> list_province;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private TextView mBtnConfirm;
    private TextView mBtnCancel;
    private Context context;
    private Intent intent;
    private Button Btn_select_info;
    private Button Btn_select_use;
    private RelativeLayout layoutGrade;
    private TextView TV_grade;
    private TextView TV_grade_detail;
    /**
     * Always the inner list of the outer item last read by getCitylist; updateAreas indexes into
     * it, so it must be replaced before the inner wheel's position is read.
     */
    private ArrayList<CityItem> list_city;
    private PopupWindow popWindow;
    private String cityName;
    private Parent parent;
    /**
     * Updated by updateAreas and by getCitylist; the confirm handler falls back to ID 0 when
     * either is still null.
     */
    private CityItem mCurrentCityName;
    private ProvinceItem mCurrentProviceName;
    private String provinceName;
    //所有省市的选择，对应的市通过省进行搜索
    private Map<String, ArrayList<CityItem>> provincCityMap = new HashMap<String, ArrayList<CityItem>>();
    private View vPopWindow;
    private TextView sexBtnCancel;
    private TextView sexBtnConfirm;
    private LoadDialog loadDialog;
    /**
     * Asset name passed to GetProvinceData on every resume.
     */
    private String str_filename = "grade.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        context = this;
        parent = Account.getInstance().getParent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        findId();
        // Runs on every resume, not just in onCreate, so the views are rebound and the asset is
        // read and parsed again each time the screen returns.
        new GetProvinceData().execute(str_filename);
    }

    private void findId() {
        Btn_select_info = (Button) findViewById(R.id.Btn_select_info);
        Btn_select_use = (Button) findViewById(R.id.Btn_select_use);
        layoutGrade = (RelativeLayout) findViewById(R.id.layoutGrade);
        TV_grade = (TextView) findViewById(R.id.TV_grade);
        TV_grade_detail = (TextView) findViewById(R.id.TV_grade_detail);

        Btn_select_info.setOnClickListener(this);
        Btn_select_use.setOnClickListener(this);
        layoutGrade.setOnClickListener(this);

        findViews(context);
        // tile_bar and btn_back are not declared in this class; findViews(context) sets them up,
        // so it must run before these two lines.
        tile_bar.setText("注册成功");
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutGrade:
                showAreaPopWindow(context, v);
                break;
            case R.id.Btn_select_info:
                //去完善信息
                intent = new Intent(context, InputInfoActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.Btn_select_use:
                intent = new Intent(context, BlankActivity.class);
                intent.putExtra("toMainactivity", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                finish();
                break;
            case R.id.btn_back:
                finish();
            default:
                break;
        }

    }

    private void showAreaPopWindow(Context context, View parent) {
        // The list is read in the background; until it is in, a tap opens nothing.
        if (list_province == null) {
            return;
        }

        vPopWindow = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.myarea_popwindow, null, false);

        // Full-screen and focusable, so the popup takes touches and the back key while it is
        // shown.
        popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mViewProvince = (WheelView) vPopWindow.findViewById(R.id.id_province);
        mViewCity = (WheelView) vPopWindow.findViewById(R.id.id_city);

        mBtnConfirm = (TextView) vPopWindow.findViewById(R.id.TV_myarea_confirm);
        mBtnCancel = (TextView) vPopWindow.findViewById(R.id.TV_myarea_cancel);
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        mViewProvince.setViewAdapter(new ArrayWheelProvinceAdapter(this, list_province));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // updateCities builds the inner wheel from the outer wheel's current item (index 0 on a
        // new popup) and already calls updateAreas itself.
        updateCities();
        updateAreas();

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这两个只是为了更新当前的id 现在是上传数据
                int provinceID = 0;
                if (mCurrentProviceName != null) {
                    provinceID = mCurrentProviceName.getID();
                }
                int cityID = 0;
                if (mCurrentCityName != null) {
                    cityID = mCurrentCityName.getID();
                }
                // The dialog is created before the request starts so that every response path in
                // uploadArea can dismiss it.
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

        // Gives the popup a background, which PopupWindow needs on older platform versions before
        // outside touches and the back key dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置用户信息
     */
    private void initUserInfo() {
        // convertProvince sets provinceName only when the stored GradeID is nonzero, so a GradeID
        // of 0 or an empty province list leaves it empty and both labels are cleared.
        convertProvince();
        convertCity();

        if (TextUtils.isEmpty(provinceName)) {
            TV_grade.setText("");
            TV_grade_detail.setText("");
        }
    }


    /**
     * 更新城市
     */
    private void updateCities() {
        getCitylist();
        mViewCity.setViewAdapter(new ArrayWheelCityAdapter(this, list_city));
        // Resets the inner wheel to its first item so updateAreas reads index 0; this needs the
        // selected outer item to have at least one inner item.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 获取城市列表
     */
    private void getCitylist() {
        // The outer wheel's position indexes list_province directly, so the wheel adapter and the
        // list must share one order.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = list_province.get(pCurrent);
        list_city = mCurrentProviceName.getList_city();
    }

    /**
     * 更新地区
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = list_city.get(pCurrent);
    }


    /**
     * 上传地区，CurrentProviceNameId，CurrentCityNameId直接用
     */
    private void uploadArea(final int CurrentProviceNameId, final int CurrentCityNameId) {
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);

                    // Success is the string "true" compared without case, so "TRUE" counts too; a
                    // missing key throws into the catch block and shows the failure toast.
                    boolean result = jobj.getString("result").equalsIgnoreCase("true");

                    // The message is read and discarded, but a missing "msg" still throws and
                    // turns the reply into a failure.
                    jobj.getString("msg").trim();

                    if (result) {
                        // Only the inner item's ID is kept as GradeID; the outer ID is sent to
                        // this method but not stored or posted.
                        parent.setGradeID(CurrentCityNameId);
                        Account.getInstance().updateParent(context);
                        convertProvince();
                        convertCity();
                        // The names are joined with no separator, so "A" and "B" show as "AB".
                        TV_grade.setText(mCurrentProviceName.getProvinceName() + mCurrentCityName.getCityName());
                        loadDialog.dismiss();
                        XueToast.showToast(context, "更新成功");
                        popWindow.dismiss();

                    } else {
                        loadDialog.dismiss();
                        XueToast.showToast(context, "更新失败，请稍后重试");
                    }
                } catch (JSONException e) {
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
        String url = "https://api.example/user/updatestudent";
        JSONObject json = new JSONObject();
        try {
            // If a put fails, the exception is only logged and the request is still sent with the
            // fields added so far.
            json.put("UserID", parent.getUserId());                  //  接口定义
            json.put("GradeID", CurrentCityNameId);                 //  接口定义
            json.put("accessToken", parent.getToken());            //  接口定义
        } catch (JSONException e) {
            e.printStackTrace();
        }
        coreRequest.startForPost(url, json);
    }

    /**
     * 初始化省
     */
    private void convertProvince() {
        // Each pass overwrites provinceName, so it ends as the last outer item's name. Entries are
        // keyed by name, so a repeated name keeps the later list. With GradeID 0, nothing is
        // written.
        for (int i = 0; i < list_province.size(); i++) {
            ProvinceItem mProvince = list_province.get(i);
            if (parent.getGradeID() != 0) {
                provinceName = mProvince.getProvinceName();
                provincCityMap.put(provinceName, mProvince.getList_city());
            }
        }
    }


    /**
     * 初始城市
     */
    private void convertCity() {
        if (TextUtils.isEmpty(provinceName)) {

        }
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
     * Reads the asset text off the main thread; onPostExecute then parses it and fills the labels
     * on the main thread, where views may be touched.
     */
    public class GetProvinceData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return UserMesUtils.getAssetsString(context, params[0]);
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
