/*
 * Lets the parent edit their real name. The edit box is prefilled from the Account's Parent. On
 * save, a blank name is rejected, an unchanged name just closes the screen, and a changed name is
 * posted together with the user ID and access token. Only a response whose "result" is "true"
 * writes the new name and login time into the shared Parent, stores it through
 * Account.updateParent and closes the screen; every other outcome closes the loading dialog and
 * shows a failure toast.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.view.MyDeleteableEditText;
import com.lormerio.zhitongbus.view.XueToast;

import org.json.JSONException;
import org.json.JSONObject;

public class NameActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText editUserName;
    private Parent parent;
    private String newRealname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username);
        context = this;
        initTitle();
        initUserInfo();
    }

    private void initTitle() {
        findViews(context);
        tile_bar.setText("名字");
        btn_right.setText("保存");

        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        MyDeleteableEditText layout = (MyDeleteableEditText) findViewById(R.id.editUserName);
        // The custom layout wraps the actual EditText, which is what holds the text.
        editUserName = layout.getMy_deleteable_et();
    }

    private void initUserInfo() {
        parent = Account.getInstance().getParent();
        if (parent != null) {
            // A null real name becomes an empty box rather than the text null.
            editUserName.setText(parent.getRealname() == null ? "" : parent.getRealname());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                saveUserName();
                break;
            default:
                break;
        }
    }

    private void saveUserName() {
        // The input is trimmed, so a name made only of spaces counts as empty.
        newRealname = editUserName.getText().toString().trim();
        if (newRealname.equals("")) {
            XueToast.showToast(context, "无效的用户名");
        } else if (!newRealname.equals(parent.getRealname())) {
            // The keyboard is hidden before the loading dialog appears.
            hideInput();
            CoreDialog.loadingDialog(context, "正在更新,请稍等");
            update(newRealname);
        } else {
            finish();
        }
    }

    private void hideInput() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void update(final String newRealname) {
        CoreRequest req = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                boolean result = false;
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A body that is not JSON, or that lacks the "result" or "msg" key, throws
                    // JSONException and takes the failure path. "result" is compared without
                    // regard to case, so "TRUE" also succeeds.
                    result = jobj.getString("result").equalsIgnoreCase("true");
                    jobj.getString("msg").trim();
                } catch (JSONException e) {
                    CoreDialog.closeLoadingDialog();
                    XueToast.showToast(context, "更新失败，请稍后重试.");
                    return;
                }

                if (result) {
                    // The shared Parent is changed only after the server agrees;
                    // Account.updateParent then stores it.
                    parent.setRealname(newRealname);
                    parent.setLastLoginTime(CoreTimeUtil.getCurrentTime());

                    Account.getInstance().updateParent(context);

                    CoreDialog.closeLoadingDialog();
                    XueToast.showToast(context, "更新成功");

                    finish();
                } else {
                    CoreDialog.closeLoadingDialog();
                    XueToast.showToast(context, "更新失败，请稍后重试..");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                CoreDialog.closeLoadingDialog();
                XueToast.showToast(context, "更新失败，请稍后重试...");
            }
        });

        String url = "https://open.example/user/updatestudent";
        JSONObject json = new JSONObject();
        // A failure in put is only logged, and the request is still sent.
        try {
            json.put("UserID", parent.getUserId());
            json.put("RealName", newRealname);
            json.put("accessToken", parent.getToken());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        req.startForPost(url, json);
    }
}
