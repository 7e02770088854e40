package com.example.dudao.activity.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.OnBooleanListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

//扫一扫
public class CaptureActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Scans a QR code with the camera and returns its text as the extra "result" with
	 * RESULT_OK; back, a refused camera permission or no camera return RESULT_CANCELED.
	 */
	private SurfaceHolder holder;
	private boolean hasSurface;
	private Camera camera;
	// The size of the preview frames, read from the camera when it opens.
	private int previewWidth, previewHeight;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFinishing()) {
			return;
		}
		onPermissionRequests(Manifest.permission.CAMERA, new OnBooleanListener() {
			@Override
			public void onClick(boolean isOk) {
				if (isOk) {
					openCamera();
				} else {
					Toast.makeText(CaptureActivity.this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// The screen is held upright while the camera gives landscape frames.
		camera.setDisplayOrientation(90);
		// Frames are asked for one at a time: the next is asked for when one holds no code.
		camera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	// Shows the camera on the surface; called once both the camera and the surface are there.
	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null || isFinishing()) {
			return;
		}
		if (data != null && data.length >= previewWidth * previewHeight) {
			// The first width*height bytes of an NV21 frame are its luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
					previewWidth, previewHeight, 0, 0, previewWidth, previewHeight, false);
			try {
				Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
				setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
				finish();
				return;
			} catch (ReaderException e) {
				// No readable code in this frame.
			} finally {
				reader.reset();
			}
		}
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
