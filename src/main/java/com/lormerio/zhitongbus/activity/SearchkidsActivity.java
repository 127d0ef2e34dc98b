/*
 * Searches for children by an account ID. The ID is either typed into the search box or passed as
 * the "result" extra from the QR scanning screen. A search starts on creation when that extra is
 * present, or when Enter is pressed with non-empty text. HuntStudentTask returns the matches,
 * which are shown through a new adapter built with the same ID; a failure shows a toast. The
 * cancel action clears the box and returns to AddkidsActivity.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.SearchkidsAdapter;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.SearchStudent;
import com.lormerio.zhitongbus.task.HuntStudentTask;
import com.lormerio.zhitongbus.view.XueToast;

import java.util.List;

/***
 * 填写e学大帐号搜索孩子列表activity
 * 
 * 
 */
public class SearchkidsActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private EditText ET_search_kids;
	private TextView TV_search_kids_cancel;
	private ListView listView;
	private SearchkidsAdapter adapter;
	private Parent parent;
	/**
	 * Holds the ID of the current search; searchKids reads it, so it must be set before each call.
	 */
	private String et_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_kids);
		context = this;
		parent = Account.getInstance().getParent();
		findId();
		// 扫描二维码得到的帐号（CaptureActivity）：与输入的帐号一样搜索
		et_id = getIntent().getStringExtra("result");
		if (!TextUtils.isEmpty(et_id)) {
			ET_search_kids.setText(et_id);
			searchKids();
		}

	}

	private void findId() {
		ET_search_kids = (EditText) findViewById(R.id.ET_search_kids);
		TV_search_kids_cancel = (TextView) findViewById(R.id.TV_search_kids_cancel);
		listView = (ListView) findViewById(R.id.LV_search_kids);
		TV_search_kids_cancel.setOnClickListener(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = false;
		// Enter is handled here for the whole screen and is not passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// The keyboard is hidden using the focused view's window token before the search
				// starts.
				imm.hideSoftInputFromWindow((getCurrentFocus().getWindowToken()), 0);
			}
			et_id = ET_search_kids.getText().toString().trim();
			if (TextUtils.isEmpty(et_id)) {
				XueToast.showToast(context, "请输入e学大帐号");
			} else {
				searchKids();
				// Only a started search marks the event consumed; an empty box returns false after
				// the toast.
				res = true;
			}
		} else {
			res = super.dispatchKeyEvent(event);
		}
		return res;
	}

	private void searchKids() {
		HuntStudentTask task = new HuntStudentTask(context, new HuntStudentTask.BindSearchStudentListener() {

			@Override
			public void sucess(List<SearchStudent> spr) {
				// A fresh adapter replaces any earlier results on each successful search.
				adapter = new SearchkidsAdapter(context, spr, et_id);
				listView.setAdapter(adapter);

			}

			@Override
			public void faile(String faile) {
				XueToast.showToast(context, R.string.add_kids_fail);
			}
		});
		task.start(et_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TV_search_kids_cancel:
			// Opens the add-children screen and finishes this one instead of relying on the back
			// stack.
			ET_search_kids.setText(null);
			Intent intent = new Intent(context, AddkidsActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}
}
