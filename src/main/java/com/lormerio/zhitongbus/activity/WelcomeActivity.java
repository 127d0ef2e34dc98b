/*
 * Shows a full-screen splash image with a 2000 ms alpha animation and, once it ends, runs a
 * background task that decides which screen opens next. While the animation plays, onCreate asks
 * Account to load the last logged-in parent and that parent's children. When the stored guide
 * count is 0, the task marks the lesson-message migration as done and opens GuideActivity.
 * Otherwise it migrates the stored lesson messages, guarded by the message_lesson_time flag, and
 * then opens BlankActivity. The migration either fetches lesson-plan data for a message or keeps
 * the newer create time on the stored lesson entry.
 */
package com.lormerio.zhitongbus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lormerio.core.library.http.HttpClientHelper;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

import java.util.List;

/**
 * 描述：欢迎页面
 */
public class WelcomeActivity extends Activity {

    private AlphaAnimation welcomeAnimation;
    private Context context;
    private ImageView welImageView;
    /**
     * Set on the UI thread when the loading dialog first opens. It lets onPostExecute close the
     * dialog only if it was shown, and stops repeated progress updates from opening it twice.
     */
    boolean isDialogShow = false;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        welImageView = (ImageView) findViewById(R.id.welcome_iv);

        welcomeAnimation = new AlphaAnimation(0.5f, 2.5f);
        welcomeAnimation.setDuration(2000);// 设置动画持续时间
        welImageView.startAnimation(welcomeAnimation);

        /**
         * 动画有监听，当动画结束时，开始执行任务
         */
        welcomeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                excuteData();
            }
        });

        //查询账号
        Account.getInstance().queryLastLoginParent(getApplicationContext());
        Account.getInstance().queryChildByParentID(getApplicationContext());
    }

    private void excuteData() {
        // Read once on the UI thread and captured as final. doInBackground and onPostExecute
        // therefore branch on the same value, even though the first branch stores 1 afterwards.
        final int count = CoreSPUtil.getInstance(this).getInteger(SPKey.guide_count);
        new AsyncTask<String, Integer, String>() {

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (isDialogShow) {
                    CoreDialog.closeLoadingDialog();
                }
                // Guide not yet shown: open GuideActivity with welcome2Guide = 0 and store
                // guide_count 1, so the next launch takes the else branch.
                if (count == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("welcome2Guide", 0);
                    intent.setClass(WelcomeActivity.this,
                            GuideActivity.class);
                    startActivity(intent);
                    CoreSPUtil.getInstance(WelcomeActivity.this).putInteger(SPKey.guide_count, 1);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, BlankActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Runs on the UI thread in answer to publishProgress(0) from doInBackground.
                if (!isDialogShow) {
                    CoreDialog.loadingDialog(WelcomeActivity.this, "正在处理数据,请稍等!");
                    isDialogShow = true;
                }
            }

            protected String doInBackground(String... params) {
                // A first launch has nothing to migrate, so the flag is set to true and later
                // launches skip the migration.
                if (count == 0) {
                    CoreSPUtil.getInstance(context).putBoolean(SPKey.message_lesson_time, true);
                } else {
                    XueDB xuedb = new XueDB(context);
                    try {
                        boolean isChanged = CoreSPUtil.getInstance(context).getBoolean(SPKey.message_lesson_time);
                        // The flag is set to true after the loop even when no lesson messages are
                        // found. An exception skips that line, however, so the migration runs
                        // again on the next launch.
                        if (!isChanged) {
                            List<Message> lessonMessages = xuedb.queryMessageLessonOtherInfo();
                            if (lessonMessages != null && lessonMessages.size() > 0) {
                                // The dialog is requested only when there are messages to process,
                                // so a launch with no work never shows it.
                                publishProgress(0);
                                XueDB xueDB = new XueDB(context);
                                for (Message m : lessonMessages) {
                                    compareTimeAndExcuteData(xueDB, m);
                                    // Saves m itself after the per-type step; for type 4 this
                                    // stores the objectID rewritten by createPingjiaLessonid.
                                    xuedb.createOrUpdateMessage(m);
                                }
                            }
                            CoreSPUtil.getInstance(context).putBoolean(SPKey.message_lesson_time, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.execute(null, null);
    }

    private void createPingjiaLessonid(Message message) {
        // Replaces the message's objectID with the lesson ID parsed from its expand info, so later
        // lookups key on the lesson.
        int lessonID = new MessageDataUtil(null).parseLessonIDByPingjia(message.getExpandInfo());
        message.setObjectID(lessonID);
    }

    /**
     * Type 1 is saved again as it is, and types 2, 3 and 5 go through createLessonPlanMessage.
     * Type 4 first gets its lesson ID, which must happen before the lookup because the lookup uses
     * objectID. Any other type is left for the caller's save alone.
     */
    private void compareTimeAndExcuteData(XueDB xueDB, final Message m) {
        int objectType = m.getObjectType();
        switch (objectType) {
            case 1: {
                m.setLesson_time(m.getLesson_time());
                xueDB.createOrUpdateMessage(m);
            }
            break;
            case 2: {
                createLessonPlanMessage(xueDB, m);
            }
            break;
            case 3: {
                createLessonPlanMessage(xueDB, m);
            }
            break;
            case 4:
                createPingjiaLessonid(m);
                createLessonPlanMessage(xueDB, m);
                break;
            case 5:
                createLessonPlanMessage(xueDB, m);
                break;
            default:
                break;
        }

    }

    private void createLessonPlanMessage(final XueDB xueDB, final Message m) {
        // If no lesson-info message is stored for this object ID, the plan is fetched online and
        // saved as a new type-1 message. Otherwise only the stored entry's create time may change.
        final Message queryMessageLessonInfoByLessonID = xueDB.queryMessageLessonInfoByLessonID(m.getObjectID());
        if (queryMessageLessonInfoByLessonID == null) {
            getOnlinePaike(m, new OnRequestListener() {
                public void onResponse(String response) {
                    try {
                        Message msg = new Message();
                        msg.setObjectType(1);
                        // The ID is derived from the concatenated fields, so the same lesson,
                        // sender and receiver always give the same ID, and createOrUpdateMessage
                        // replaces the entry instead of adding another. For example, objectID 12,
                        // fromUser 3 and toUser 7 give "1237".hashCode().
                        int id = (String.valueOf(m.getObjectID()) + m.getFromUser() + m.getToUser()).hashCode();
                        msg.setID(id);
                        msg.setObjectID(m.getObjectID());
                        msg.setExpandInfo(response);
                        msg.setFromUser(m.getFromUser());
                        msg.setToUser(m.getToUser());
                        msg.setCreateTime(m.getCreateTime());
                        msg.setTopEndTime(m.getTopEndTime());
                        xueDB.createOrUpdateMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onErrorResponse(String error) {

                }
            });
        } else {
            compareLessonTime(xueDB, m);
        }
    }

    private void getOnlinePaike(Message m, OnRequestListener listener) {
        // %1$s receives the message's objectID and %2$s the current account token; the GET result
        // goes to the given listener.
        String url = "https://api.example/plan/GetLessonPlanClassTime?id=%1$s&accessToken=%2$s";
        url = String.format(url, m.getObjectID(),
                Account.getInstance().getToken());
        HttpClientHelper mHttpClient = new HttpClientHelper(listener);
        mHttpClient.getStringByGet(url);
    }

    private void compareLessonTime(XueDB xueDB, Message m) {
        // Queries again by object ID rather than reusing the caller's lookup. The stored create
        // time is overwritten and saved only when CoreTimeUtil.compareTime returns a positive
        // value for the incoming time against the stored one.
        Message queryMessageByLessonID = xueDB.queryMessageLessonInfoByLessonID(m.getObjectID());
        if (queryMessageByLessonID != null) {
            String createTime = m.getCreateTime();
            String savedCreateTime = queryMessageByLessonID.getCreateTime();
            int compareTime = CoreTimeUtil.compareTime(createTime, savedCreateTime);
            if (compareTime > 0) {
                queryMessageByLessonID.setCreateTime(createTime);
                xueDB.createOrUpdateMessage(queryMessageByLessonID);
            }
        }
    }

}
