/*
 * Tells the parent whether new messages are waiting, using a three-child ViewFlipper: loading (0),
 * no messages (1) and a message list (2). With a network connection it starts HaveMsgTask and also
 * posts a 3-second timeout. The isTimedown flag makes a success that arrives after the timeout, or
 * a timeout that fires after a success, do nothing. An upward swipe on either result image closes
 * the screen with a slide-up animation.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.HaveMsgAdapter;
import com.lormerio.zhitongbus.entity.HaveMsg;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.listener.HaveMsgListener;
import com.lormerio.zhitongbus.task.HaveMsgTask;
import com.lormerio.core.library.http.NetworkConnectUtil;

import java.util.List;

public class HaveMsgActivity extends BaseActivity {
    private Context context;
    private Parent parent;

    private ViewFlipper VF_have_msg; // 判断有无消息时的ViewFlipper
    private ImageView IV_main_no_msg; // 无消息时的图片
    private ImageView IV_main_have_msg; // 有消息时的图片
    private TextView TV_main_msg; // 您有新消息(家长)
    private TextView TV_main_no_msg; // 您暂无新消息(家长)
    private ListView LV_main_msg; // 新消息 列表
    private TextView TV_main_msg_all; // 您共有***条新消息
    private ImageView IV_main_loading; // 查询消息时，加载的图。
    private TextView TV_main_judge_msg; // 提示您正在查询新消息。

    private HaveMsgAdapter haveMsgAdapter;

    /**
     * The two images keep separate start and end Y pairs, so their touch listeners never share
     * state.
     */
    private float startY = 0;
    private float startY_ = 0;

    private float lastY = 0;
    private float lastY_ = 0;

    /**
     * Set to true by whichever comes first, the timeout or a successful result.
     */
    private boolean isTimedown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_msg);
        context = this;
        // parent must be set before loadingMsg, which reads its real name.
        parent = initParent();
        findId();
        // The loading view is shown first whether or not there is a network connection.
        loadingMsg();
        boolean havenet = havenet();
        if(havenet == true){
            judgeMsg();
            // Message 0 after 3 seconds acts as the timeout for the request started just above.
            handler.sendEmptyMessageDelayed(0, 3*1000);
        }else{
            judgeNoMsg();
        }

    }

    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If no successful result has arrived yet, the timeout shows the no-message view.
            if(isTimedown == false){
                isTimedown = true;
                judgeNoMsg();
            }
        }
    };
    private Parent initParent() {
        parent = Account.getInstance().getParent();
        return parent;
    }

    private void judgeMsg() {
        HaveMsgTask haveMsgTask = new HaveMsgTask(context, new HaveMsgListener() {

            @Override
            public void onSuccess(List<HaveMsg> parseHavemsg) {
                if(isTimedown==false){
                    isTimedown = true;
                    // A null or empty list is shown as "no messages".
                    if(parseHavemsg!=null&&parseHavemsg.size()>0){
                        judgeHaveMsg(parseHavemsg);
                    }else{
                        judgeNoMsg();
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failure shows the no-message view without checking or setting isTimedown.
                judgeNoMsg();
            }
        });
        haveMsgTask.start();
    }

    private void loadingMsg() {
        String realname = getParentName();
        VF_have_msg.setDisplayedChild(0); //显示第一个ViewFlipper界面
        TV_main_judge_msg.setText(realname + "家长" + "  " + "正在查询您的新消息！");
        // The loading image's background must be an AnimationDrawable; any other background makes
        // this cast throw ClassCastException.
        AnimationDrawable a = (AnimationDrawable) IV_main_loading.getBackground();
        a.start();
    }

    private void judgeNoMsg() {
        String realname = getParentName();
        VF_have_msg.setDisplayedChild(1); //显示第二个ViewFlipper界面
        TV_main_no_msg.setText(realname + "家长" + "  " + "您暂无新消息！");
    }

    private void judgeHaveMsg(List<HaveMsg> parseHavemsg){
        String realname = getParentName();
        VF_have_msg.setDisplayedChild(2); //显示第三个ViewFlipper界面
        TV_main_msg.setText(realname + "家长" + "  " + "您有新消息了！");
        // The total is taken before trimming, so the header shows the full count.
        TV_main_msg_all.setText("您共有"+parseHavemsg.size()+"条新消息");
        // Keeps the first four messages and folds the rest into one summary entry, changing the
        // list in place. For 7 messages, qita = 3, indices 6, 5 and 4 are removed, and a "其它消息"
        // entry with count 3 is appended, so the list shows 5 rows while the header says 7.
        if(parseHavemsg.size()>4){
            int size = parseHavemsg.size();
            int qita = size - 4;
            // Removing from the end keeps the indices still to be removed from shifting.
            for(int i=size-1; i>3; i--){
                parseHavemsg.remove(i);
            }
            HaveMsg haveMsg_qita = new HaveMsg();
            haveMsg_qita.setCounts(qita);
            haveMsg_qita.setObjectName("其它消息");
            parseHavemsg.add(haveMsg_qita);
        }
        haveMsgAdapter = new HaveMsgAdapter(context, parseHavemsg);
        LV_main_msg.setAdapter(haveMsgAdapter);
    }

    private String getParentName() {
        String realname = parent.getRealname();
        // A null or empty name becomes "", so the text never reads "null家长".
        if(TextUtils.isEmpty(realname)){
            realname = "";
        }
        return realname;
    }

    private void findId() {
        VF_have_msg = (ViewFlipper) findViewById(R.id.VF_judge_msg);
        IV_main_no_msg = (ImageView) findViewById(R.id.IV_main_no_msg);
        IV_main_have_msg = (ImageView) findViewById(R.id.IV_main_have_msg);
        TV_main_msg = (TextView) findViewById(R.id.TV_main_msg);
        TV_main_no_msg = (TextView) findViewById(R.id.TV_main_no_msg);
        LV_main_msg = (ListView) findViewById(R.id.LV_main_msg);
        TV_main_msg_all = (TextView) findViewById(R.id.TV_main_msg_all);
        IV_main_loading = (ImageView) findViewById(R.id.IV_main_loading);
        TV_main_judge_msg = (TextView) findViewById(R.id.TV_main_judge_msg);

        // Any upward movement between finger down and up, even a single pixel, closes the screen.
        // Returning true on ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
        // listener.
        IV_main_have_msg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    // 通过getRawY()来获取当前点的Y坐标
                    break;
                case MotionEvent.ACTION_UP:
                    lastY = event.getRawY();
                    // 通过getRawY()来获取当前点的Y坐标
                    if (lastY < startY) {
                        upAnim();
                    }
                    break;

                default:
                    break;
                }
                return true;
            }

        });

        // Same swipe-up handling for the no-message image, using its own Y pair.
        IV_main_no_msg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY_ = event.getRawY();
                    // 通过getRawY()来获取当前点的Y坐标
                    break;
                case MotionEvent.ACTION_UP:
                    lastY_ = event.getRawY();
                    // 通过getRawY()来获取当前点的Y坐标
                    if (lastY_ < startY_) {
                        upAnim();
                    }
                    break;

                default:
                    break;
                }
                return true;
            }

        });
    }

    /** 进入上滑动画 **/
    private void upAnim() {
        // overridePendingTransition takes effect only when called right after finish(). The 0
        // means no enter animation, and the closing screen slides up.
        finish();
        overridePendingTransition(0, R.anim.push_up_out);
    }

    /**
     * 判断网络是否可用
     *
     * @return true if network is available
     */
    private boolean havenet() {
        // Only this check decides whether the message request is made at all.
        return NetworkConnectUtil.isNetworkAvailable(context);
    }
}
