/*
 * Shows the logged-in parent's QR code and profile card. onCreate finds the views and encodes the
 * static link plus the current parent ID into a bitmap. Every onResume starts GetProvinceData,
 * which reads the province/city asset file off the main thread; back on the main thread it parses
 * the file into list_province and calls setMyQRCodeData. That method fills in name, sex icon and
 * head picture, then convertProvince and convertCity, in that order, turn the parent's numeric
 * province and city codes into names through list_province and the provincCityMap they share.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.component.SetMapData;
import com.lormerio.zhitongbus.entity.CityItem;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.ProvinceItem;
import com.lormerio.zhitongbus.utils.QrCodeutil;
import com.lormerio.zhitongbus.utils.UserMesUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyQRCodeActivity extends BaseActivity {

    private ImageView IV_myqrcode_image;
    private ImageView IV_myqrcode_head;
    private ImageView IV_myqrcode_sex;
    private TextView TV_myqrcode_name;
    private TextView TV_myqrcode_address;
    private TextView TV_myqrcode_detail_address;
    private Context context;
    private QrCodeutil qrCodeutil;
    /**
     * The QR code's link; the parent ID of the account logged in now is appended each time this
     * screen opens.
     */
    public static String info = "http://download.example/parent.html?userid=";
    /**
     * Read once when the activity object is created; convertProvince and convertCity use this
     * field, while setMyQRCodeData takes a fresh copy from Account.
     */
    private Parent parent = Account.getInstance().getParent();
    private ArrayList<ProvinceItem> list_province;
    private ArrayList<CityItem> list_city;
    private String str_filename = "provincecity.txt";
    /**
     * Filled by convertProvince with the matched province's city list, keyed by province name, and
     * read by convertCity; entries are kept across resumes.
     */
    private Map<String, ArrayList<CityItem>> provincCityMap = new HashMap<String, ArrayList<CityItem>>();
    /**
     * provinceName and cityName keep their last matched values; when nothing matches they stay as
     * they were, which is null on the first pass.
     */
    private String provinceName;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqrcode);
        context = this;
        // initTitle must run before the next lines, since it assigns the IV_myqrcode_image that
        // receives the bitmap.
        initTitle();
        qrCodeutil = new QrCodeutil();
        // The payload is info with the parent ID appended; for example, ID 42 gives info followed
        // by 42.
        Bitmap qrCodeBitmap = QrCodeutil.createBitmap(context, info + Account.getInstance().getParentID());
        IV_myqrcode_image.setImageBitmap(qrCodeBitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the asset is read again and the card refilled whenever the
        // screen comes back.
        new GetProvinceData().execute(str_filename);
    }

    private void initTitle() {
        IV_myqrcode_image = (ImageView) findViewById(R.id.IV_myqrcode_image);
        IV_myqrcode_head = (ImageView) findViewById(R.id.IV_myqrcode_head);
        IV_myqrcode_sex = (ImageView) findViewById(R.id.IV_myqrcode_sex);
        TV_myqrcode_name = (TextView) findViewById(R.id.TV_myqrcode_name);
        TV_myqrcode_address = (TextView) findViewById(R.id.TV_myqrcode_address);
        TV_myqrcode_detail_address = (TextView) findViewById(R.id.TV_myqrcode_detail_address);
        // findViews from the base class sets up tile_bar and btn_right, so their use has to follow
        // it.
        findViews(context);
        tile_bar.setText("我的二维码");
        btn_right.setVisibility(View.GONE);
    }

    private void setMyQRCodeData() {
        Parent parent = Account.getInstance().getParent();
        if (parent != null) {
            if (!TextUtils.isEmpty(parent.getRealname())) {
                TV_myqrcode_name.setText(parent.getRealname());
            }
            String sex = parent.getSex();
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("男")) {
                    IV_myqrcode_sex.setBackgroundResource(R.drawable.male);
                } else {
                    IV_myqrcode_sex.setBackgroundResource(R.drawable.female);
                }
            }
            // With no picture, a fixed path is stored on the Parent and nothing is loaded, so the
            // head view keeps what the layout gives it; a failed Picasso load shows the child
            // drawable.
            if (TextUtils.isEmpty(parent.getPicture())) {
                parent.setPicture("/.1.png");
            } else {
                Picasso.with(context).load(parent.getPicture()).error(R.drawable.child).into(IV_myqrcode_head);
            }
            // convertCity depends on the provinceName and provincCityMap entry that
            // convertProvince sets, so this order is required.
            convertProvince();
            convertCity();
            TV_myqrcode_address.setText(provinceName);
            TV_myqrcode_detail_address.setText(cityName);
        }
    }

    /**
     * Scans every province and, where an item's ID equals the parent's province code parsed as an
     * int, records its name and city list; for example, code "11" matches the item with ID 11. An
     * empty code matches nothing, and a non-numeric one throws NumberFormatException.
     */
    private void convertProvince() {
        for (int i = 0; i < list_province.size(); i++) {
            ProvinceItem item = list_province.get(i);
            String province = parent.getProvince();
            if (!TextUtils.isEmpty(province)) {
                if (item.getID() == Integer.parseInt(province)) {
                    provinceName = item.getProvinceName();
                    provincCityMap.put(provinceName, item.getList_city());
                }
            }
        }
    }

    /**
     * Looks up the city list stored under provinceName and keeps the name of the city whose ID
     * equals the parent's city code parsed as an int. An empty province name, a missing or empty
     * list, or an empty city code leaves cityName unchanged.
     */
    private void convertCity() {
        if (!TextUtils.isEmpty(provinceName)) {
            list_city = provincCityMap.get(provinceName);
            if (list_city != null && !list_city.isEmpty()) {
                for (int i = 0; i < list_city.size(); i++) {
                    CityItem item = list_city.get(i);
                    if (!TextUtils.isEmpty(parent.getCity())
                            && Integer.parseInt(parent.getCity()) == item.getID()) {
                        cityName = item.getCityName();
                    }
                }
            }
        }
    }

    public class GetProvinceData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; params[0] is the asset file name passed to execute.
            return UserMesUtils.getAssetsString(context, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the parsed list can be used to update views right away.
            list_province = SetMapData.setConferencesMapData(result);
            setMyQRCodeData();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
