/*
 * Runs a chat screen between the logged-in parent and one teacher. History for the teacherId extra
 * and the account's parent id is read from XueDB and shown through SendMsgAdapter. Every message
 * whose refferID is 0 is collected as a thread root in parentids. setUnReadTask reports each root
 * as read with SetReadSuccessTask and, on success, marks the loaded messages read in the database.
 * Sending builds a MsgContent, posts it with SendMsgContentTask together with the last root id,
 * appends the returned message to the shared list and stores it locally.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.SendMsgAdapter;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.MsgContent;
import com.lormerio.zhitongbus.listener.SendMessSuccessListener;
import com.lormerio.zhitongbus.listener.SendSuccessListener;
import com.lormerio.zhitongbus.task.SendMsgContentTask;
import com.lormerio.zhitongbus.task.SetReadSuccessTask;
import com.lormerio.zhitongbus.view.XueToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:与老师聊天
 */
public class TeacherMessageActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private Account instance;
	private ListView list_message;
	private EditText edit_inputInfo;
	private TextView btn_sendmessage;
	
	private SendMsgAdapter mSendMsgAdapter = null;
	
	/**
	 * Replaced in onCreate by the database result. The adapter holds this same list object, so
	 * appending to it and calling notifyDataSetChanged shows new messages.
	 */
	private ArrayList<MsgContent> list_send_msg = new ArrayList<MsgContent>();
    
	private int teacherId;
	private String teacherPic;
	private String teacherName;
	
	private int studentID;
	/**
	 * Holds the id of the last refferID-0 message found in onCreate. It stays 0 when there is
	 * none, which makes setUnReadTask do nothing, and that 0 is still sent with new messages.
	 */
	private int parentid;
	
	/**
	 * All thread-root ids, in the order the query returned them.
	 */
	private List<Integer> parentids = new ArrayList<Integer>();
	
	
	private XueDB xueDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_send);
		context = this;
		instance = Account.getInstance();
		xueDB = new XueDB(context);
		findId();
		getIntentData();
		initTitle();
		list_send_msg = (ArrayList<MsgContent>) xueDB.queryMsgContentsByTeacherId(teacherId, Account.getInstance().getParentID());
		if(list_send_msg!=null && list_send_msg.size()>0){
			// Example: messages with ids 7, 8 and 12, where 7 and 12 have refferID 0, give
			// parentids [7, 12] and parentid 12.
			for (int i = 0; i < list_send_msg.size(); i++) {
				if(list_send_msg.get(i).getRefferID()==0){
					parentid = list_send_msg.get(i).getID();
					parentids.add(parentid);
				}
			}
		}
		// The adapter is created only when the query returned a list; the delayed scroll runnables
		// and the send callback all use mSendMsgAdapter.
		if(list_send_msg!=null){
			initMsg();
			setUnReadTask();
		}
		setEditTextListener();
	}
	private void setEditTextListener() {
		edit_inputInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The 100 ms delay runs the refresh and scroll after the current click has been
				// handled; setSelection(size) moves the list to its end.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mSendMsgAdapter.notifyDataSetChanged();
						list_message.setSelection(list_send_msg.size());

					}
				}, 100);
			}
		});
		edit_inputInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mSendMsgAdapter.notifyDataSetChanged();
						list_message.setSelection(list_send_msg.size());
					}
				}, 100);
			}
		});
		// Touching the list hides the keyboard. Returning false leaves the touch for the ListView
		// to handle, so scrolling still works.
		list_message.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								edit_inputInfo.getWindowToken(), 0);
					}
				}, 100);
				return false;
			}
		});
		edit_inputInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The send button's color state list switches with whether the input holds any
				// text.
				if(s.length()>0){
					btn_sendmessage.setTextColor(getResources().getColorStateList(R.drawable.send_bg));
				}else{
					btn_sendmessage.setTextColor(getResources().getColorStateList(R.drawable.send_normal));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * 获取意图传递参数
	 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("teacherId")) {
				teacherId = bundle.getInt("teacherId");
			}
			if (bundle.containsKey("teacherPic")) {
				teacherPic = bundle.getString("teacherPic");
			}
			if (bundle.containsKey("teacherName")) {
				teacherName = bundle.getString("teacherName");
			}
			if (bundle.containsKey("studentID")) {
				studentID = bundle.getInt("studentID");
			}
		}
	}
	/**
	 * One task is started per root id. Each success marks every loaded message read and writes it
	 * back, not only the messages of that thread, and then calls updateTeacherMsgSetRead for its
	 * own id.
	 */
	private void setUnReadTask() {
		if(parentid!=0){
			for (final Integer id : parentids) {
				new SetReadSuccessTask(new SendSuccessListener() {
					@Override
					public void onSuccess() {
					for (MsgContent msgContent : list_send_msg) {
						msgContent.setIsRead(true);
						xueDB.createOrUpdateMsgContent(msgContent);
					}
					xueDB.updateTeacherMsgSetRead(id);
					}
				}, context).start(id,Account.getInstance().getToken());
			}
		}
		
	}
	
	private void findId() {
		list_message = (ListView) findViewById(R.id.list_message);
		edit_inputInfo = (EditText) findViewById(R.id.edit_inputInfo);
		btn_sendmessage = (TextView) findViewById(R.id.btn_sendmessage);
		btn_sendmessage.setOnClickListener(this);
		
	}
	/**
	 * 初始化标题栏
	 */

	private void initTitle() {
		findViews(context);
		String teacherName = getIntent().getStringExtra("teacherName");
		tile_bar.setText(teacherName+"老师");
		btn_back.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendmessage:
			hideInput();
			// Only an exactly empty string is refused; text made only of spaces is sent.
			if(edit_inputInfo.getText().toString().equals("")){
				edit_inputInfo.setError("请输入消息内容");
			}else{
				String str_msg_info = edit_inputInfo.getText().toString();
				MsgContent  msgContent = new MsgContent();
				// The local time set here is the outgoing create time. The server's reply is
				// converted with parseJSDate before it is stored.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
				msgContent.setCreateTime(df.format(new Date()));
				msgContent.setMsgContent(str_msg_info);
				String realname = instance.getParent().getRealname();
				if(!TextUtils.isEmpty(realname)){
					msgContent.setRealName(realname);
				}
				// Sender and receiver ids are sent as decimal strings, for example parent 15 and
				// teacher 302 become "15" and "302".
				msgContent.setFromUser(instance.getParentID()+"");
				msgContent.setToUser(teacherId+"");
				new SendMsgContentTask(new SendMessSuccessListener() {
					
					@Override
					public void onSuccess(MsgContent sentMsg) {
						// The returned message is appended and the list scrolled before its time
						// is reformatted, and it is saved as already read. setUnReadTask then runs
						// again for all roots.
						if(sentMsg!=null){
							list_send_msg.add(sentMsg);
							mSendMsgAdapter.notifyDataSetChanged();
							list_message.setSelection(list_send_msg.size());
							sentMsg.setCreateTime(CoreTimeUtil.parseJSDate(sentMsg.getCreateTime()));
							sentMsg.setIsRead(true);
							xueDB.createOrUpdateMsgContent(sentMsg);
							setUnReadTask();
						}else{
							// A null reply from the server is handled like a failure and shows the
							// same toast.
							onFailer(null);
						}
					}
					
					@Override
					public void onFailer(String error) {
						XueToast.showToast(context, "发送失败");
					}
				}, context).start(msgContent, instance.getToken(),parentid,studentID);
				// The input is cleared right after the task starts, without waiting for its
				// result.
				edit_inputInfo.setText("");
			}
			break;
		case R.id.btn_back:
			backPressed();
			break;
		default:
			break;
		}
	}
	
	private void hideInput(){
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS/*隐藏输入法*/);
		}
	}
	
	/**
	 * The first call creates and attaches the adapter; later calls only refresh it.
	 * setSelection(size - 1) jumps to the last message.
	 */
	private void initMsg() {
		if (mSendMsgAdapter == null) {
			mSendMsgAdapter = new SendMsgAdapter(context, list_send_msg, teacherPic);
			list_message.setAdapter(mSendMsgAdapter);
		} else {
			mSendMsgAdapter.notifyDataSetChanged();
		}
		list_message.setSelection(list_send_msg.size() - 1);
	}
	
	@Override
	public void onBackPressed() {
		backPressed();
		super.onBackPressed();
	}

	/**
	 * Shared by the title-bar back button and the system back key; both set result code 1 before
	 * finishing.
	 */
	private void backPressed() {
		setResult(1);
		finish();
	}

}
