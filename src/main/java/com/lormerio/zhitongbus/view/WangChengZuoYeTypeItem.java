/*
 * Row for a homework-completion message: after the base constructor it rewrites the message
 * content through parseHomeworkText and runs setData again so the note shows the parsed text, not
 * the raw content.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;

import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

public class WangChengZuoYeTypeItem extends TypeItemLayout {

	private MessageDataUtil messageDataUtil = new MessageDataUtil("");

	public WangChengZuoYeTypeItem(Context mContext, Message current) {
		super(mContext, current);

		findWidgets();

		initPercentText();
		
		setData();
	}

	

	/**
	 * 解析作业消息内容并写回消息
	 */
	private void initPercentText() {
		String content = timeLine.getMsgContent();
		String msgContent = messageDataUtil.parseHomeworkText(content);
		timeLine.setMsgContent(msgContent);
	}

	

}
