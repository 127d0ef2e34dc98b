/*
 * Asks the server to turn the document at docPath into images. The returned addresses are joined
 * into one string and saved in shared preferences under a key built from that path, and the string
 * is then passed to the listener.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.zhitongbus.component.ParserDocToImage;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.listener.OnDocImageConvertListener;

/**
 * 学案文档转图片，成功后缓存图片地址（逗号分隔）
 */
public class DocToImageTask {
	private Context context;
	private String docPath;

	public DocToImageTask(Context context, String docPath) {
		// Keeps the application context, since the request outlives the caller's screen.
		this.context = context.getApplicationContext();
		this.docPath = docPath;
	}

	public void start(final OnDocImageConvertListener listener) {
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {
			@Override
			public void onResponse(String response) {
				ParserDocToImage parser = new ParserDocToImage(response);
				// Stays null when parsing fails, so both an unsuccessful result and a null join
				// lead to onFailure.
				String images = null;
				if (parser.isSuccess()) {
					images = new CoreTextUtil().listStringToString(parser.getImages());
				}
				if (images != null) {
					// docPath is put into the SPKey pattern, so each document has its own cache
					// entry, and converting the same path again overwrites it.
					CoreSPUtil.getInstance(context).putString(String.format(SPKey.xuean_first_images_xueanurl, docPath), images);
					listener.onSuccess(images);
				} else {
					listener.onFailure();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				listener.onFailure();
			}
		});
		// The path goes through textEncode before it is placed in the query string.
		req.startForGet(String.format("http://api.service.example/update/doctoimage?docpath=%1$s", new CoreTextUtil().textEncode(docPath)));
	}
}
