/*
 * Shows a lesson-table web page whose URL comes in the "lessontable" extra, or a placeholder image
 * and message in its place. onCreate binds views, reads the extra and sets listeners before it
 * picks a case. Demo mode loads built-in HTML, an account with no students shows the no-kids
 * placeholder, and otherwise the page loads unless it has never finished loading and there is no
 * network. A finished load is saved in shared preferences under the URL itself, which is the flag
 * the offline check reads.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.view.XueWebView;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.demo.DemoHtmlDisplay;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.core.library.http.NetworkConnectUtil;

import java.util.List;

/**
 * 课表
 */
public class LessonTableActivity extends BaseActivity implements View.OnClickListener {

    private Button back_button;
    private TextView date_text;
    private Button left;
    private Button right;
    private Context context;
    private XueWebView table_web;
    /**
     * Stays null when the intent has no "lessontable" extra.
     */
    private String urlString;
    private ImageView IV_lessontable;
    private TextView TV_lessontable;
    private RelativeLayout RL_lessontable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessontable);
        context = this;
        findWidget();
        getIntentData();
        setClickListener();

        // Demo mode is checked before the student and network checks, so it shows its HTML even
        // with no students and no network.
        if (Demo.isDemo()) {
            new DemoHtmlDisplay().setLessontableHtml(table_web);
            return;
        }
        if (!havekids()) {
            table_web.setVisibility(View.INVISIBLE);
            RL_lessontable.setVisibility(View.VISIBLE);
            IV_lessontable.setBackgroundResource(R.drawable.kb_myhz);
            TV_lessontable.setText(R.string.nokids);
            return;
        }
        // True only after loadComplete has stored a flag under this exact URL; in that case the
        // page is loaded even without a network.
        boolean local = CoreSPUtil.getInstance(context).getBoolean(urlString);
        if (!local && !havenet()) {
            table_web.setVisibility(View.INVISIBLE);
            RL_lessontable.setVisibility(View.VISIBLE);
            IV_lessontable.setBackgroundResource(R.drawable.kb_mwl);
            TV_lessontable.setText(R.string.nonet);

        } else {
            setWebViewShow(urlString);
        }
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("lessontable")) {
            urlString = extras.getString("lessontable");
        }
    }

    private void findWidget() {
        date_text = (TextView) findViewById(R.id.date_text);
        back_button = (Button) findViewById(R.id.back_button);
        left = (Button) findViewById(R.id.left);
        right = (Button) findViewById(R.id.right);
        table_web = (XueWebView) findViewById(R.id.table_web);
        IV_lessontable = (ImageView) findViewById(R.id.IV_lessontable);
        RL_lessontable = (RelativeLayout) findViewById(R.id.RL_lessontable);
        TV_lessontable = (TextView) findViewById(R.id.TV_lessontable);

        date_text.setText("课表");
    }

    private void setWebViewShow(String url) {
        // A null or empty URL loads nothing, leaving the web view blank.
        if (url != null && !url.equals("")) {
            table_web.loadUrl(url);
        }
    }

    private void setClickListener() {
        back_button.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        // The listener is set before any load starts, so the first completed load already records
        // its flag.
        table_web.setWebviewListener(new XueWebView.WebViewLoadListener() {
            @Override
            public void loadComplete() {
                CoreSPUtil.getInstance(context).putBoolean(urlString, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * True only for a non-null list with at least one student.
     */
    private boolean havekids() {
        List<Student> students = Account.getInstance().getStudents();
        if (students != null && students.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when at least one student has a nonzero tempid; false when there are no students.
     */
    private boolean bindkids() {

        if (havekids()) {
            List<Student> students = Account.getInstance().getStudents();
            for (int i = 0; i < students.size(); i++) {
                int tempid = students.get(i).getTempid();
                if (tempid != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean havenet() {
        return NetworkConnectUtil.isNetworkAvailable(context);
    }
}
