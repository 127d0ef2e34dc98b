/*
 * Lists share targets for one subject. Entries whose user ID is -1 to -4 stand for share platforms
 * rather than children, and every other entry is a child account. getView binds an icon and label
 * for each entry and attaches a click listener. The two WeChat entries go through WeiXinShare, the
 * two QQ entries go through showShare and SharePlatformUtil, and a child entry starts
 * SubjectShareTask with the child's ID, UUid and subjectid. Both task callbacks dismiss the
 * loading dialog, and on success a hint dialog also names the child.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.lormerio.core.library.util.SharePlatformUtil;
import com.lormerio.core.library.util.WeiXinShare;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.task.SubjectShareTask;
import com.lormerio.zhitongbus.utils.CoreDialogShare;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private List<Student> list;
	private String UUid;
	private String subjectid;
	/**
	 * App ID handed to WeiXinShare in the constructor; both WeChat share paths go through that
	 * instance.
	 */
	private String AppId = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Created once per adapter and reused for every successful child share.
	 */
	private CoreDialogShare coreDialog;
	private String urlString;
	/**
	 * Replaced with a new LoadDialog on each child click, and dismissed from the SubjectShareTask
	 * callbacks through this field.
	 */
	private LoadDialog loadDialog;

	private WeiXinShare weiXinShare;
	private String title;
	private String description;

	public ShareAdapter(Context mContext, List<Student> list, String UUid,
			String subjectid, String urlString, String title, String description) {
		this.mContext = mContext;
		this.list = list;
		this.UUid = UUid;
		this.subjectid = subjectid;
		this.urlString = urlString;
		inflater = LayoutInflater.from(mContext);
		coreDialog = new CoreDialogShare(mContext);
		this.title = title;
		this.description = description;
		weiXinShare = new WeiXinShare(mContext, AppId);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 开辟一个试图缓存
		final Student student = list.get(position);
		// Rows are recycled through the ViewHolder tag. Every branch below must therefore set the
		// icon, the label and its own click listener, or a recycled row would keep the previous
		// entry's values.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share, null);
			viewHolder = new ViewHolder();
			viewHolder.IV_item_share_head = (ImageView) convertView
					.findViewById(R.id.IV_item_share_head);
			viewHolder.TV_item_share = (TextView) convertView
					.findViewById(R.id.TV_item_share);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A negative user ID selects a platform instead of a child: -1 is WeChat chat, -2 is
		// WeChat Moments, -3 is QQ and -4 is QZone.
		if (student.getUserId() == -1) {
			viewHolder.IV_item_share_head.setImageResource(R.drawable.logo_wechat);
			viewHolder.TV_item_share.setText(R.string.weixin);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					weiXinShare.shareFriend(urlString, title, description, R.drawable.logo_small);
				}
			});
		} else if (student.getUserId() == -2) {
			viewHolder.IV_item_share_head
					.setImageResource(R.drawable.logo_wechatmoments);
			viewHolder.TV_item_share.setText(R.string.weixin_friend);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The Moments share passes only the description and no title, unlike the chat
					// share above.
					weiXinShare.shareFriendQuan(urlString, description, R.drawable.logo_small);
				}
			});
		} else if (student.getUserId() == -3) {
			viewHolder.IV_item_share_head.setImageResource(R.drawable.logo_qq);
			viewHolder.TV_item_share.setText(R.string.qq);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The QQ and QZone entries differ only in the platform name; both pass silent
					// as false.
					showShare(false, QQ.NAME);
				}
			});
		} else if (student.getUserId() == -4) {
			viewHolder.IV_item_share_head.setImageResource(R.drawable.logo_qzone);
			viewHolder.TV_item_share.setText(R.string.qq_space);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showShare(false, QZone.NAME);
				}
			});
		} else {
			String realname = student.getRealname();
			String picture = student.getPicture();
			if (!TextUtils.isEmpty(realname)) {
				viewHolder.TV_item_share.setText(student.getRealname());
			} else {
				viewHolder.TV_item_share.setText("");
			}
			// Without a picture, any pending Picasso request on this recycled ImageView is
			// cancelled first. Otherwise an earlier row's load could finish later and overwrite
			// the default avatar.
			if (!TextUtils.isEmpty(picture)) {
				Picasso.with(mContext).load(student.getPicture()).error(R.drawable.share_tx).into(viewHolder.IV_item_share_head);
			} else {
				Picasso.with(mContext).cancelRequest(viewHolder.IV_item_share_head);
				viewHolder.IV_item_share_head.setImageResource(R.drawable.share_tx);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadDialog = new LoadDialog(mContext);
					new SubjectShareTask(mContext, new SubjectShareTask.BindListener() {
						@Override
						public void sucess() {
							// The name in the confirmation is the screen name if present,
							// otherwise the real name, and otherwise an empty string.
							String ss = "";
							if (!TextUtils.isEmpty(student.getScreenname())) {
								ss = student.getScreenname();
							} else if (TextUtils.isEmpty(student.getScreenname())
									&& !TextUtils.isEmpty(student.getRealname())) {
								ss = student.getRealname();
							}
							loadDialog.dismiss();
							coreDialog.showHintDialog(
									"提醒",
									"已成功分享给"
											+ ss
											+ ",孩子登录星课即可在通知中查看。");
						}

						@Override
						public void faile(String faile) {
							loadDialog.dismiss();
						}
					}).start(student.getUserId() + "", UUid, subjectid);
				}
			});
		}
		return convertView;
	}

	/**
	 * Shares urlString to the named ShareSDK platform through SharePlatformUtil, using fixed title
	 * and text strings.
	 */
	private void showShare(boolean silent, String platform) {
		SharePlatformUtil sharePlatformUtil = new SharePlatformUtil(mContext);
		sharePlatformUtil.share("分享", urlString, "名校试题分享", silent, platform);
	}

	/**
	 * Appends the current time in milliseconds to type, or returns only the milliseconds when type
	 * is null; for example, "img" at 1000 ms gives "img1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	static class ViewHolder {
		ImageView IV_item_share_head;
		TextView TV_item_share;
	}

}
