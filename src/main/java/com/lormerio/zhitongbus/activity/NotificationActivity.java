/*
 * Shows three switches for push messages, sound and vibration, and sends every change to the
 * server. The states are held as 0/1 ints in IsReceive, IsSound and IsShake, which initUserSetting
 * loads from shared preferences using keys built from the parent ID. A tap flips one int, shows
 * the loading dialog and starts SavePushSettingTask with all three values. On success,
 * setUserSetting writes them to preferences and initUserSetting redraws the buttons from what was
 * written; on failure, initUserSetting alone restores the stored state.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.listener.OnModifyPushSettingListener;
import com.lormerio.zhitongbus.task.SavePushSettingTask;
import com.lormerio.zhitongbus.view.XueToast;

/**
 * 新消息通知设置
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Button Btn_notification_sound, Btn_notification_shock,
            Btn_notification_accept_news;
    /**
     * Each is 0 for off and 1 for on; these are the values sent, and they reach preferences only
     * after a successful send.
     */
    private int IsReceive,IsSound,IsShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;
        initTitle();
        setOnClickListener();
        // Must follow initTitle, which finds the buttons this method draws on.
        initUserSetting();
    }

    private void initTitle() {
        findViews(context);
        tile_bar.setText("我的新消息");
        btn_right.setVisibility(View.GONE);
        Btn_notification_sound = (Button) findViewById(R.id.Btn_notification_sound);
        Btn_notification_shock = (Button) findViewById(R.id.Btn_notification_shock);
        Btn_notification_accept_news = (Button) findViewById(R.id.Btn_notification_accept_news);
    }

    private void setOnClickListener() {
        Btn_notification_sound.setOnClickListener(this);
        Btn_notification_shock.setOnClickListener(this);
        Btn_notification_accept_news.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Btn_notification_accept_news:
                // Flips 0 to 1 or 1 to 0; for example, IsReceive 1 becomes 0, and the request then
                // asks to stop receiving.
                IsReceive = IsReceive == 0
                        ? 1
                        : 0;
                CoreDialog.loadingDialog(context, "正在提交");
                submit();

                break;
            case R.id.Btn_notification_sound:
                CoreDialog.loadingDialog(context, "正在提交");
                IsSound = IsSound == 0
                        ? 1
                        : 0;
                submit();
                break;
            case R.id.Btn_notification_shock:
                CoreDialog.loadingDialog(context, "正在提交");
                IsShake = IsShake == 0
                        ? 1
                        : 0;
                submit();

                break;
            case R.id.btn_back:
                NotificationActivity.this.finish();
                break;
        }
    }

    /**
     * Reads the three booleans using keys made by formatting the SPKey patterns with the parent
     * ID, copies them into the ints, and gives each button its switchon or switchoff background.
     * This is also how the screen is brought back in line after every send.
     */
    public void initUserSetting() {
        int  parentId = Account.getInstance().getParentID();
        String keysound = String.format(SPKey.setting_sound,parentId);
        String keyshock = String.format(SPKey.setting_shock,parentId);
        String keyreceive = String.format(SPKey.setting_acceptnews,parentId);
        Boolean sound = CoreSPUtil.getInstance(context).getBoolean(keysound);
        Boolean shock = CoreSPUtil.getInstance(context).getBoolean(keyshock);
        Boolean receive = CoreSPUtil.getInstance(context).getBoolean(keyreceive);
        IsReceive = receive ? 1 : 0;
        IsSound = sound ? 1 : 0;
        IsShake = shock ? 1 : 0;
        if (sound) {
            Btn_notification_sound
                    .setBackgroundResource(R.drawable.switchon);
        } else {
            Btn_notification_sound
                    .setBackgroundResource(R.drawable.switchoff);
        }
        if (shock) {
            Btn_notification_shock
                    .setBackgroundResource(R.drawable.switchon);
        } else {
            Btn_notification_shock
                    .setBackgroundResource(R.drawable.switchoff);
        }
        if (receive) {
            Btn_notification_accept_news
                    .setBackgroundResource(R.drawable.switchon);
        } else {
            Btn_notification_accept_news
                    .setBackgroundResource(R.drawable.switchoff);
        }
    }

    /**
     * Writes each int as a boolean, 0 as false and anything else as true, under the same keys
     * initUserSetting reads.
     */
    public void setUserSetting() {
        int  parentId = Account.getInstance().getParentID();
        String keysound = String.format(SPKey.setting_sound,parentId);
        String keyshock = String.format(SPKey.setting_shock,parentId);
        String keyreceive = String.format(SPKey.setting_acceptnews,parentId);
        if (IsSound == 0) { // 0为false
            CoreSPUtil.getInstance(context).putBoolean(keysound,false);
        } else {// 1为true
            CoreSPUtil.getInstance(context).putBoolean(keysound,true);
        }

        if (IsShake == 0) { // 0为false
            CoreSPUtil.getInstance(context).putBoolean(keyshock,false);
        } else {// 1为true
            CoreSPUtil.getInstance(context).putBoolean(keyshock,true);
        }
        if (IsReceive == 0) { // 0为false
            CoreSPUtil.getInstance(context).putBoolean(keyreceive,false);
        } else {// 1为true
            CoreSPUtil.getInstance(context).putBoolean(keyreceive,true);
        }
    }

    private void submit() {
        SavePushSettingTask savePushSettingTask = new SavePushSettingTask(
                context, IsReceive, IsSound, IsShake,
                new OnModifyPushSettingListener() {
                    @Override
                    public void onSuccess() {
                        CoreDialog.closeLoadingDialog();
                        XueToast.showToast(context, "发送成功");
                        // Writing before reading back makes the redraw show the flipped values
                        // that were just accepted.
                        setUserSetting();
                        initUserSetting();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure nothing is stored; the values in memory are read back from
                        // the stored ones, so the flipped value is undone.
                        CoreDialog.closeLoadingDialog();
                        XueToast.showToast(context, "发送失败");
                        initUserSetting();
                    }
                });
        // The loading dialog shown in onClick is closed in either callback.
        savePushSettingTask.start();
    }
}
