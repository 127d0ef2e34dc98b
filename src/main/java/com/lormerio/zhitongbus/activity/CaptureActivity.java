/*
 * Scans QR codes from the camera preview and passes the decoded text to SearchkidsActivity. Frames
 * are requested one at a time: the main handler asks the camera for a single frame, onPreviewFrame
 * hands it to the decode thread, and the result returns to the main thread. A success beeps and
 * leaves, and a failure requests the next frame. Both handlers use this class as their callback,
 * so the message code decides which branch runs and on which thread.
 */
package com.lormerio.zhitongbus.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.view.XueToast;

/**
 * 扫描二维码：在相机的预览帧里识别孩子的帐号，识别后响一声，交给搜索孩子页面去搜索、绑定
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, Handler.Callback {

	private SurfaceHolder surfaceHolder;
	private Camera camera;
	/** 主线程：处理识别结果 */
	private Handler handler;
	/** 解码线程：识别一帧 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_main);
		handler = new Handler(Looper.getMainLooper(), this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper(), this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// The camera opens only with permission; otherwise it waits for
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The surface may be gone by the time the dialog answers, so a grant without a surface
		// also finishes.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && surfaceHolder != null) {
			openCamera();
		} else {
			finish();
		}
	}

	private void openCamera() {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception e) {
			XueToast.showToast(this, "无法打开相机");
			finish();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// Continuous focus is set only when supported; otherwise the camera's default mode stays.
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		camera.setDisplayOrientation(90);
		camera.startPreview();
		// Starts the frame loop, because the restart message registers the first one-shot preview
		// callback.
		handler.sendEmptyMessage(R.id.restart_preview);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field stops later decode_failed messages from asking a released camera
			// for frames.
			camera = null;
		}
	}

	/** 相机送来一帧（NV21），交给解码线程 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Width and height travel in arg1 and arg2 with the frame bytes in obj, so the decode
		// branch can build its luminance source.
		decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.decode:
			String text = null;
			try {
				// The whole frame is scanned, unmirrored: the crop starts at 0,0 and its size
				// equals the preview size.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj,
						msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false);
				text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (ReaderException e) {
				// 这一帧里没有二维码
			}
			if (text != null) {
				handler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
			} else {
				handler.sendEmptyMessage(R.id.decode_failed);
			}
			break;
		case R.id.decode_succeeded:
			playBeep();
			// 扫到的帐号与输入的帐号一样去搜索
			Intent intent = new Intent(this, SearchkidsActivity.class);
			intent.putExtra("result", (String) msg.obj);
			startActivity(intent);
			finish();
			break;
		case R.id.decode_failed:
		case R.id.restart_preview:
			// 再要一帧
			if (camera != null) {
				// A one-shot callback delivers a single frame, so only one frame is decoded at a
				// time.
				camera.setOneShotPreviewCallback(this);
			}
			break;
		case R.id.quit:
			// Runs on the decode thread, so this ends that thread's looper.
			Looper.myLooper().quit();
			break;
		}
		return true;
	}

	private void playBeep() {
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.beep);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The quit is queued behind any pending decode message rather than stopping the thread at
		// once.
		decodeHandler.sendEmptyMessage(R.id.quit);
		super.onDestroy();
	}
}
