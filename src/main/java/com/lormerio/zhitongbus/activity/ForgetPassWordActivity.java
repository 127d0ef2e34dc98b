/*
 * Runs the first step of password recovery: the user enters a phone number or email, asks for a
 * verification code, types the six-character code and, after a server check passes, moves on to
 * ResetPwdActivity with the account and code. Both buttons share onClick, which validates the
 * account text with checkUserAccount before dispatching on the view id. isGetCodeSucceed records
 * that a code was sent and, together with the code length, gates the submit button. A 90-second
 * CountDownTimer keeps the get-code button disabled while it runs, re-enables it when it finishes,
 * and is cancelled in onDestroy.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.listener.OnNormalTrueFalseListener;
import com.lormerio.zhitongbus.task.CheckPhoneCodeTask;
import com.lormerio.zhitongbus.task.SendPhoneCodeTask;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.view.XueToast;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码页面
 * 
 */
public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    RelativeLayout btnGetCode;
    RelativeLayout btnSubmit;
    String userAccount;
    String userCode;
    EditText editAccount;
    EditText editCode;
    Handler _handler;
    TimeCount mTimeCount;
    TextView time_text;

    RelativeLayout rl_editCode;
    private LoadDialog loadDialog;

    /**
     * Set only when sending a code succeeds; the code field's watcher needs it before submit can
     * be enabled.
     */
    boolean isGetCodeSucceed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        context = this;
        initData();
        initTitleBar();
        findId();
        setOnClickListener();
    }

    private void setOnClickListener() {
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void initTitleBar() {
        findViews(context);
        btn_right.setVisibility(View.VISIBLE);
        tile_bar.setText("忘记密码");
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * 判断手机是否合法
     * 
     * @param mobile
     * @return
     */
    private boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits starting 13x, 14x, 17x, 18x or 15x, with 154 excluded, as
        // registration does. For example, "13812345678" matches and "15412345678" does not.
        String mobilePattern = "^((1[3478][0-9])|(15[012356789]))\\d{8}$";
        Pattern p = Pattern.compile(mobilePattern);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 判断邮箱是否合法
     * 
     * @param userMail
     * @return
     */
    private boolean isEmail(String userMail) {
        String mailPattern = "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(mailPattern);
        Matcher m = p.matcher(userMail);
        return m.matches();
    }

    /**
     * 判断输入的是否是中文
     * 
     * @param str
     * @return
     */
    private boolean isChinese(String str) {
        boolean result = false;
        try {
            byte[] bytes = str.getBytes("UTF-8");
            // Any character outside ASCII takes more than one UTF-8 byte, so any non-ASCII text
            // counts as "Chinese" here. "é" gives 2 bytes for 1 char and returns true; "abc" gives
            // 3 for 3 and returns false.
            if (bytes.length != str.length()) {
                result = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void findId() {
        time_text = (TextView) findViewById(R.id.time_text);
        editAccount = (EditText) findViewById(R.id.editAccount);
        editAccount.setText(userAccount);
        editAccount.requestFocus();
        // Opens the soft keyboard for the focused account field after a 300 ms delay.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editAccount, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
        // Any inserted chunk containing a non-ASCII character is dropped whole. Pasting "ab中"
        // inserts nothing, while "ab" is kept unchanged.
        editAccount.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (isChinese(source.toString()) == true) {
                    // Keeps the cursor at the insertion point when the chunk is rejected.
                    editAccount.setSelection(dstart);
                    source = "";
                }
                return source;
            }
        } });
        // Enables the get-code button only while the account field is non-empty. The text is not
        // trimmed, so a single space still enables it. temp is filled in onTextChanged, which runs
        // before afterTextChanged.
        editAccount.addTextChangedListener(new TextWatcher() {
            private String temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.temp = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (this.temp.equals("")) {
                    btnGetCode.setEnabled(false);
                } else {
                    btnGetCode.setEnabled(true);
                }
            }
        });
        editCode = (EditText) findViewById(R.id.editCode);
        editCode.setText(userCode);
        // Submit is enabled only when the code is exactly 6 characters and a code was sent. For
        // example, "12345" stays disabled, and so does "123456" typed before a send succeeds. The
        // check runs only on text changes, so it is not re-evaluated when the send later succeeds.
        editCode.addTextChangedListener(new TextWatcher() {
            private String temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.temp = s.toString();
                if (temp.length() == 6 && isGetCodeSucceed) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.rl_sendcode_bg);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.loginbtn_s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The buttons are looked up after the watchers are attached. The watchers use them only on
        // later text changes, and by then these fields are set.
        btnGetCode = (RelativeLayout) findViewById(R.id.btnGetCode);
        btnSubmit = (RelativeLayout) findViewById(R.id.btnSubmit);
        btnGetCode.setEnabled(true);
        // Submit starts disabled until the code watcher allows it.
        btnSubmit.setEnabled(false);
    }

    private void initData() {
        // 90000 ms in total with a 1000 ms interval gives 90 seconds with one tick per second.
        mTimeCount = new TimeCount(90000, 1000);
    }

    /**
     * Both fields are read on every click. If the account is invalid, checkUserAccount has already
     * shown a toast and neither button does anything further.
     */
    @Override
    public void onClick(View v) {
        userAccount = editAccount.getText().toString().trim();
        userCode = editCode.getText().toString().trim();
        boolean result = checkUserAccount(userAccount);
        if (result == true) {
            switch (v.getId()) {
            case R.id.btnGetCode:
                // A new dialog is created for each request and dismissed in both callbacks.
                loadDialog = new LoadDialog(context);
                SendPhoneCodeTask sendPhoneCodeTask = new SendPhoneCodeTask(context, new OnNormalTrueFalseListener() {

                    @Override
                    public void onSuccess() {
                        loadDialog.dismiss();
                        // Starting the countdown disables the get-code button through onTick until
                        // onFinish.
                        mTimeCount.start();
                        isGetCodeSucceed = true;
                        btnSubmit.setBackgroundResource(R.drawable.yellowbtn);
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadDialog.dismiss();
                        XueToast.showToast(context, "获取失败");
                    }
                });
                sendPhoneCodeTask.start(userAccount);
                break;
            case R.id.btnSubmit:
                // The background changes before the empty check, so it changes even when the click
                // is rejected.
                btnSubmit.setBackgroundResource(R.drawable.yellowbtn_s);
                if (userCode.equals("")) {
                    XueToast.showToast(context, R.string.input_code);
                } else {
                    CheckPhoneCodeTask checkPhoneCodeTask = new CheckPhoneCodeTask(context, new OnNormalTrueFalseListener() {

                        @Override
                        public void onSuccess() {
                            // The account and code travel as "userAccount" and "userCode" extras.
                            // finish() removes this screen, so going back from the reset screen
                            // skips it.
                            Intent intent = new Intent(context, ResetPwdActivity.class);
                            intent.putExtra("userAccount", userAccount);
                            intent.putExtra("userCode", userCode);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            XueToast.showToast(context, R.string.submit_code_error);
                        }
                    });
                    checkPhoneCodeTask.start(userAccount, userCode);
                }
                break;

            default:
                break;
            }
        }

    }

    /**
     * 验证邮箱或者手机号是否为空或不合法
     * 
     * @param userAccount
     * @return
     */
    private boolean checkUserAccount(String userAccount) {
        // Returns false with a toast when the account is empty or is neither a phone number nor an
        // email. For example, "abc" fails both patterns and gets the invalid-format toast. The
        // get-code button is re-enabled on both failures.
        if (userAccount.equals("")) {
            btnGetCode.setEnabled(true);
            XueToast.showToast(context, R.string.input_mobileoremail);
            return false;
        } else if (!isMobileNO(userAccount) && !isEmail(userAccount)) {
            btnGetCode.setEnabled(true);
            XueToast.showToast(context, R.string.invalid_mobileoremail);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching views after the activity is gone.
        mTimeCount.cancel();
    }

    /**
     * Drives the resend label and the get-code button's state through the 90-second wait.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            time_text.setText("重新获取");
            btnGetCode.setEnabled(true);
            btnGetCode.setBackgroundResource(R.drawable.rl_sendcode_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds, so 45500 ms left shows "45秒后重新获取".
            time_text.setText(millisUntilFinished / 1000 + "秒后" + "重新获取");
            btnGetCode.setEnabled(false);
            btnGetCode.setBackgroundResource(R.drawable.loginbtn_s);
        }
    }

}
