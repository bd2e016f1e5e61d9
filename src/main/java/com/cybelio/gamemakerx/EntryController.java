/*
 * Android entry activity. The first onCreate makes the window full screen, keeps the screen on and
 * shows a white root with a LOADING label, and the first onResume posts MainController's creation
 * 500 ms later. After that, activity results, permission results, back presses, pauses and resumes
 * are passed to MainController.instance.
 */
package com.cybelio.gamemakerx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EntryController extends Activity{
	public static EntryController sInstance;
	private Bundle iSavedInstanceState;
	private boolean iInited = false;

	private final void ______Override_Activity__________________________________() {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MainController.instance.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		MainController.instance.onRequestPermissionsResult();
	}

	@Override
	public void onBackPressed() {
		// Null-checked because the controller exists only after the delayed task from the first
		// onResume has run.
		if(null != MainController.instance) {
			MainController.instance.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first activity instance builds the screen; any later onCreate returns right
		// after super, and sInstance keeps pointing at the first.
		if(null != sInstance) {
			return;
		}
		sInstance = this;
		// Held for the delayed task, which passes it to MainController.onCreate.
		iSavedInstanceState = savedInstanceState;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Requested before setContentView below, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(0xffffffff);
		setContentView(rootLayout);

		TextView loading = new TextView(this);
		loading.setText("LOADING");
		loading.setTextSize(15);
		loading.setGravity(Gravity.CENTER);
		loading.setBackgroundColor(0xffffffff);
		RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		loadingParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Sits in the bottom-right corner, 10 px from the right and bottom edges.
		loadingParam.setMargins(0, 0, 10, 10);
		loading.setLayoutParams(loadingParam);
		rootLayout.addView(loading);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(null != MainController.instance) {
			MainController.instance.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// iInited makes the first resume schedule the controller and every later resume forward to
		// it.
		if(!iInited) {
			iInited = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MainController mainController = new MainController();
					mainController.dexSetContext(EntryController.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
					mainController.onCreate(iSavedInstanceState);
					MainController.instance.onResume();
				}
			}, 500);
		}else if(null != MainController.instance) {
			MainController.instance.onResume();
		}
	}
}
