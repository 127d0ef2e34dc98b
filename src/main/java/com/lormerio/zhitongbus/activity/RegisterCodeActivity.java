/*
 * Takes a registration code typed by the user and sends it with ResCodeSumTask. An empty code only
 * shows a prompt. Otherwise the task is started and the screen is finished at once; the task's
 * listener later dismisses loadDialog and shows a toast with the message passed to sucess or
 * faile.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.task.ResCodeSumTask;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.view.XueToast;

public class RegisterCodeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText ET_zhucema;
    private LoadDialog loadDialog;
    private String zhucema;
    private Button Btn_zhucema_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhucema);
        context = this;
        findId();
    }

    private void findId() {
        ET_zhucema = (EditText) findViewById(R.id.ET_zhucema);
        Btn_zhucema_submit = (Button) findViewById(R.id.Btn_zhucema_submit);
        Btn_zhucema_submit.setOnClickListener(this);
        findViews(context);
        btn_back.setOnClickListener(this);
        tile_bar.setText("注册码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.Btn_zhucema_submit:
                // A new LoadDialog is made on each submit tap, even when the code is empty; the
                // callbacks dismiss whichever one was made last.
                loadDialog = new LoadDialog(context);
                zhucema = ET_zhucema.getText().toString().trim();
                if (zhucema.isEmpty()) {
                    XueToast.showToast(context, "请填写注册码");
                    // Breaking here leaves the screen open so the user can type a code.
                    break;
                }
                ResCodeSumTask codeSumTask = new ResCodeSumTask(context, new ResCodeSumTask.BindResListener() {

                    @Override
                    public void sucess(String msg) {
                        loadDialog.dismiss();
                        XueToast.showToast(context, msg);
                    }


                    @Override
                    public void faile(String faile) {
                        loadDialog.dismiss();
                        XueToast.showToast(context, faile);
                    }
                });
                codeSumTask.start(zhucema);
                // The screen closes without waiting for the result, and the callbacks still use
                // this activity as their context for dismissing and showing toasts.
                finish();
                break;
        }
    }
}
