package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.CenterImageGallery;
import com.lormerio.zhitongbus.component.ParserTeacherLoad;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.MsgContent;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.entity.Teacher;
import com.lormerio.zhitongbus.listener.GetMsgContentListener;
import com.lormerio.zhitongbus.listener.OnTeacherLoadListener;
import com.lormerio.zhitongbus.task.ExitsYouhuiTask;
import com.lormerio.zhitongbus.task.GetMsgContentTask;
import com.lormerio.zhitongbus.task.GetMyTeacherTask;
import com.lormerio.zhitongbus.view.XueToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity {

    private List<Student> students;
    private RelativeLayout RL_usercenter_nokids, RL_usercenter_onekids, RL_usercenter_tousu;
    private ImageView IV_usercenter_onechild, IV_usercenter_child1, IV_usercenter_me, IV_usercenter_teacher1, IV_usercenter_teacher2, IV_fd_line;

    private ImageView IV_usercenter_rate;//是否有未读消息
    private TextView TV_usercenter_firstchild;
    private TextView TV_usercenter_onechild;
    private CenterImageGallery centerImageGallery;
    private Intent intent;
    private Context context;
    private RecyclerView recyclerview_horizontal;
    private XueDB xueDB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        context = UserCenterActivity.this;
        xueDB = new XueDB(context);

        initTitle();

        initRecyclerview();

        setUserCneterTeacherData();

        getMsgContentlis();

        getDBMsgContents();

        existYouHui();//查看是否存在优惠券
    }

    private void getMsgContentlis() {
        new GetMsgContentTask(new GetMsgContentListener() {
            @Override
            public void Success(List<MsgContent> contents) {
                getDBMsgContents();
            }

            @Override
            public void Failure() {

            }
        }, context).start(Account.getInstance().getToken());
    }

    private Object[] getLocalTeachers() {
        List<Student> lst = Account.getInstance().getStudents();
        List<Integer> list = new ArrayList<>();
        if (lst != null && lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {
                String content = CoreSPUtil.getInstance(context).getString(String.format(SPKey.myteacher, lst.get(i).getUserId()));
                ParserTeacherLoad parserTeacher = new ParserTeacherLoad(content);

                if (parserTeacher.isSuccess()) {
                    List<Teacher> ts = parserTeacher.getTs();
                    if (ts != null && ts.size() > 0) {
                        for (Teacher t : ts) {
                            list.add(t.getId());
                        }
                    }
                }
            }
        }
        Object[] object = new Object[0];
        if (list.size() > 0) {
            object = new Object[list.size()];
            list.toArray(object);
        }
        return object;
    }

    private void getDBMsgContents() {
        boolean isHaveNoReadMsg = xueDB.queryUnReadByParentId(Account.getInstance().getParentID(), getLocalTeachers());
        if (isHaveNoReadMsg) {
            IV_usercenter_rate.setVisibility(View.VISIBLE);
        } else {
            IV_usercenter_rate.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        setMyhead();
        setUserCneterData();
    }

    private void initTitle() {
        RL_usercenter_nokids = (RelativeLayout) findViewById(R.id.RL_usercenter_nokids);
        RL_usercenter_onekids = (RelativeLayout) findViewById(R.id.RL_usercenter_onekids);
        RL_usercenter_tousu = (RelativeLayout) findViewById(R.id.RL_usercenter_tousu);
        IV_fd_line = (ImageView) findViewById(R.id.IV_fd_line);
        RL_usercenter_tousu.setVisibility(View.GONE);
        IV_fd_line.setVisibility(View.GONE);
        IV_usercenter_onechild = (ImageView) findViewById(R.id.IV_usercenter_onechild);
        TV_usercenter_onechild = (TextView) findViewById(R.id.TV_usercenter_onechild);
        IV_usercenter_child1 = (ImageView) findViewById(R.id.IV_usercenter_firstchild);
        IV_usercenter_me = (ImageView) findViewById(R.id.IV_usercenter_me);
        IV_usercenter_teacher1 = (ImageView) findViewById(R.id.IV_usercenter_teacher1);
        IV_usercenter_teacher2 = (ImageView) findViewById(R.id.IV_usercenter_teacher2);
        IV_usercenter_rate = (ImageView) findViewById(R.id.IV_usercenter_rate);
        TV_usercenter_firstchild = (TextView) findViewById(R.id.TV_usercenter_firstchild);
        recyclerview_horizontal = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        RL_usercenter_nokids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, AddkidsActivity.class);
                startActivity(intent);
            }
        });

        RL_usercenter_onekids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });
        findViews(context);
        tile_bar.setText("个人中心");
        btn_right.setVisibility(View.GONE);
    }

    private void initRecyclerview() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_horizontal.setHasFixedSize(false);
        recyclerview_horizontal.setLayoutManager(mLayoutManager);
    }


    private void setUserCneterData() {
        students = Account.getInstance().getStudents();
        if (students != null && (students.size() == 1)) {
            showOneKid();
        } else if (students != null && (students.size() > 1)) {
            RL_usercenter_nokids.setVisibility(View.GONE);
            RL_usercenter_onekids.setVisibility(View.GONE);
            recyclerview_horizontal.setVisibility(View.VISIBLE);
            if (centerImageGallery == null) {
                centerImageGallery = new CenterImageGallery(context, students);
                recyclerview_horizontal.setAdapter(centerImageGallery);
            } else {
                centerImageGallery.setStudents(students);
            }
            centerImageGallery.setOnItemClickLitener(new CenterImageGallery.OnItemClickLitener() {
                @Override
                public void OnItemClick(View view, int position) {
                    intent = new Intent(context, MyKidsActivity.class);
                    intent.putExtra("recyle_view_position", position);
                    startActivity(intent);
                }
            });
        } else {
            RL_usercenter_nokids.setVisibility(View.VISIBLE);
            RL_usercenter_onekids.setVisibility(View.GONE);
            IV_usercenter_child1.setBackgroundResource(R.drawable.img_none);
            TV_usercenter_firstchild.setText("点击添加");
            recyclerview_horizontal.setVisibility(View.GONE);
        }
    }

    //显示一个孩子的信息
    private void showOneKid() {
        RL_usercenter_nokids.setVisibility(View.GONE);
        RL_usercenter_onekids.setVisibility(View.VISIBLE);
        recyclerview_horizontal.setVisibility(View.GONE);
        String picture = students.get(0).getPicture();
        if (TextUtils.isEmpty(picture)) {
            students.get(0).setPicture("/.1.png");
        } else {
            Picasso.with(context).load(picture).error(R.drawable.child).into(IV_usercenter_onechild);
        }
        String realName = students.get(0).getRealname();
        if (!TextUtils.isEmpty(realName)) {
            TV_usercenter_onechild.setText(realName);
        }
    }

    //设置家长头像
    private void setMyhead() {
        Parent parent = Account.getInstance().getParent();
        if (parent != null) {
            if (TextUtils.isEmpty(parent.getPicture())) {
                parent.setPicture("/.1.png");
            } else {
                Picasso.with(context).load(parent.getPicture()).error(R.drawable.child).into(IV_usercenter_me);
            }
        }
    }

    //设置任课老师信息
    private void setUserCneterTeacherData() {
        GetMyTeacherTask getMyTeacher = new GetMyTeacherTask(context, new OnTeacherLoadListener() {
            @Override
            public void onSuccess(List<Teacher> rs) {
                if (rs.size() == 1) {
                    if (TextUtils.isEmpty(rs.get(0).getPicture())) {
                        rs.get(0).setPicture("/.1.png");
                    }
                    IV_usercenter_teacher2.setVisibility(View.GONE);
                    Picasso.with(context).load(rs.get(0).getPicture()).error(R.drawable.child).into(IV_usercenter_teacher1);
                } else if (rs.size() > 1) {
                    if (TextUtils.isEmpty(rs.get(0).getPicture())) {
                        rs.get(0).setPicture("/.1.png");
                    }
                    if (TextUtils.isEmpty(rs.get(1).getPicture())) {
                        rs.get(1).setPicture("/.1.png");
                    }
                    Picasso.with(context).load(rs.get(0).getPicture()).error(R.drawable.child).into(IV_usercenter_teacher1);
                    Picasso.with(context).load(rs.get(1).getPicture()).error(R.drawable.child).into(IV_usercenter_teacher2);
                } else {
                    IV_usercenter_teacher2.setVisibility(View.GONE);
                    IV_usercenter_teacher1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {

            }
        });
        List<Student> arraylist = Account.getInstance().getStudents();
        if (arraylist != null && arraylist.size() > 0) {
            String token = arraylist.get(0).getToken();
            int userID = arraylist.get(0).getUserId();
            getMyTeacher.start(token, userID);
            if (arraylist.size() > 1) {
                for (int i = 1; i < arraylist.size(); i++) {
                    new GetMyTeacherTask(context, null).start(arraylist.get(i).getToken(), arraylist.get(i).getUserId());
                }
            } else {
                return;
            }
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.TV_usercenter_detail:
                showDetail();
                break;
            case R.id.RL_usercenter_me:
                // 个人信息
                if (Demo.isDemo()) {
                    XueToast.showToast(context, R.string.quanxian);
                } else {
                    intent = new Intent(context, UserMessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.RL_usercenter_myqrcode:
                // 我的二维码
                if (Demo.isDemo()) {
                    XueToast.showToast(context, R.string.quanxian);
                } else {
                    intent = new Intent(context, MyQRCodeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.RL_usercenter_myqyouhui:
                // 我的优惠券
                if (Demo.isDemo()) {
                    XueToast.showToast(context, R.string.quanxian);
                } else {
                    intent = new Intent(context, YouHuiJuanActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.RL_usercenter_teacher:
                // 关联老师
                intent = new Intent(context, RelateTeacherActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.RL_usercenter_tousu:
                // 意见投诉
                intent = new Intent(context, TousuActivity.class);
                startActivity(intent);
                break;
            case R.id.RL_usercenter_feedback:
                // 意见反馈
                if (Demo.isDemo()) {
                    XueToast.showToast(context, R.string.quanxian);
                } else {
                    intent = new Intent(context, FeedBackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.RL_usercenter_setting:
                // 设置
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    //显示孩子详细信息
    private void showDetail() {
        if (Demo.isDemo()) {
            XueToast.showToast(context, R.string.quanxian);
        } else {
            intent = new Intent(context, MyKidsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            getDBMsgContents();
        }
    }

    private void existYouHui() {
        //记录是否存在优惠券
        new ExitsYouhuiTask(context, new ExitsYouhuiTask.ExistsListener() {

            @Override
            public void sucess(String userId) {
                CoreSPUtil.getInstance(context).putString(SPKey.exist_youhui, userId);
            }

            @Override
            public void faile(String error) {
                CoreSPUtil.getInstance(context).putString(SPKey.exist_youhui, "");
            }
        }).start();
    }
}
