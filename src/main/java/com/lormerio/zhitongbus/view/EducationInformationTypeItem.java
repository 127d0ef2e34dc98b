/*
 * Education-news timeline item: after the shared binding it hides the standard frame, title and
 * note widgets, inflates school_edu_news and fills it from the message. The parsed expandInfo
 * yields an array read at indexes 0 and 1, whose second entry is the image source. Content text,
 * formatted time, a type icon for object types 31 and 32, and the image are each set only when
 * present.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.DateFormat;
import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

public class EducationInformationTypeItem extends TypeItemLayout{
	public EducationInformationTypeItem(Context context, Message timeLine) {
		super(context, timeLine);
		findWidgets();
		setData();
		setChengJiImage(timeLine);
	}


	/**
	 * 设置教育资讯图片
	 * 
	 * @param timeLine
	 */
	private void setChengJiImage(Message timeLine) {
		content_layout_click.setPadding(0, 0, 0, 0);
		content_layout_click
				.setBackgroundResource(R.drawable.transparent_background);
		layout_title.setVisibility(View.GONE);
		item_note_text.setVisibility(View.GONE);
		View inflate = school_edu_news.inflate();
		layout_title.setVisibility(View.GONE);
		e_name.setVisibility(View.GONE);
		TV_arrw_right.setVisibility(View.GONE);
		MessageDataUtil messageDataUtil = new MessageDataUtil(
				timeLine.getExpandInfo());
		String[] eduNews = messageDataUtil.eduNews();
		// When eduNews returns null, the inflated view stays unfilled while title and note remain
		// hidden.
		if (eduNews != null) {
			String eduFirst = eduNews[0];
			String news = eduNews[1];
			item_title.setVisibility(View.GONE);
			String msgContent = timeLine.getMsgContent();
			if (!TextUtils.isEmpty(msgContent)) {
				// This local shadows the inherited item_note_text hidden above; the text goes into
				// the inflated view's own note.
				TextView item_note_text = (TextView) inflate
						.findViewById(R.id.item_note_text);
				item_note_text.setText(timeLine.getMsgContent());
			}
			// 时间显示
			String createTime = timeLine.getCreateTime();
			if(!TextUtils.isEmpty(createTime)){
				DateFormat dateFormat = new DateFormat();
				String parseYMDHMSToMDHM = dateFormat.parseYMDHMSToMDHM(createTime);
				TextView school_education_time = (TextView) inflate.findViewById(R.id.school_education_time);
				school_education_time.setText(parseYMDHMSToMDHM);
			}
			//在校读教育资讯图片标记
			ImageView chengji_image = (ImageView) inflate
					.findViewById(R.id.chengji_image);
			//消息类型图标
			ImageView pic = (ImageView) inflate
					.findViewById(R.id.msg_doc);
			// Object type 31 gets the family icon and 32 the method icon; any other type keeps the
			// layout's default background.
			if(timeLine.getObjectType()==31){
				pic.setBackgroundResource(R.drawable.family);
			}else if(timeLine.getObjectType()==32){
				pic.setBackgroundResource(R.drawable.method);
			}
			// 资讯图片显示
			if (!TextUtils.isEmpty(news)) {
				chengji_image.setVisibility(View.VISIBLE);
				// When Demo.isDemo() is true the string is loaded as a File, otherwise Picasso
				// takes it as a path or URL string.
				if (Demo.isDemo()) {
					Picasso.with(getContext()).load(new File(news)).into(chengji_image);
				} else {
					Picasso.with(getContext()).load(news).into(chengji_image);
				}
			}
		}
	}

}
