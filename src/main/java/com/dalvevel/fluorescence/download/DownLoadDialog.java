/*
 * Shows a modal, non-cancelable download progress dialog through one shared instance. getInstance
 * swaps in the caller's context. setShow builds and shows a fresh dialog with its button disabled,
 * setProgress moves the bar, and setProgressComplete fills the bar, shows the success text and
 * enables the button. Pressing the button dismisses the dialog, then calls the listener given to
 * setOnClickListener.
 */
package com.dalvevel.fluorescence.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.theme.ColorButton;

public class DownLoadDialog {

	private TextView tvMessage;
	private ProgressBar progressBar;
	private Context mContext;
	private AlertDialog dialog; 
	private OnClickListener mListener  = null;
	private static DownLoadDialog dialogInstance;
	
	
	public static DownLoadDialog getInstance(Context context){
		if(dialogInstance == null)
			dialogInstance = new DownLoadDialog();
		// The context is replaced on every call, so the next setShow uses the latest caller's
		// context even if the instance already existed.
		dialogInstance.mContext = context;
		return dialogInstance;
	}
	
	public void setShow(){
		final View  view =  View.inflate(mContext, R.layout.download_dialog_view, null);
		dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCancelable(false);
		dialog.show();
		// Set after show() because AlertDialog installs its own layout when first shown, which
		// would replace a view set earlier.
		dialog.getWindow().setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		// Fixed size in pixels, not dp.
		lp.width = 545;
		lp.height = 300;
		window.setAttributes(lp);						
		ColorButton buttonSure = (ColorButton)view.findViewById(R.id.btnSure);
		tvMessage = (TextView)view.findViewById(R.id.tvMessage);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		buttonSure.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {					
				dialog.dismiss();
				// setOnClickListener must have been called first, since mListener starts null.
				mListener.onClick(arg0);
			}
		});
		buttonSure.setEnabled(false);
	}

	public void setOnClickListener(View.OnClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Does nothing before setShow has created the bar.
	 */
	public void setProgress(int progress){
		if(progressBar!=null)
			progressBar.setProgress(progress);
	}
	
	public void setProgressComplete(){
		if(progressBar!=null)
			progressBar.setProgress(100);
		if(tvMessage!=null)
			tvMessage.setText(mContext.getString(R.string.DownLoadingSuccess));
		dialog.findViewById(R.id.btnSure).setEnabled(true);
	}
	
	/**
	 * This and the next two methods look views up through the dialog, so setShow must have run
	 * first.
	 */
	public void setText(String text){
		((TextView)dialog.findViewById(R.id.tvMessage)).setText(text);
	}
	
	public void setBtnText(String text){
		((TextView)dialog.findViewById(R.id.btnSure)).setText(text);
	}
	
	public void setButtonEnable(boolean isEnable){
		dialog.findViewById(R.id.btnSure).setEnabled(isEnable);
	}
	
	public void setDismiss() {
		if(dialog!=null)
			dialog.dismiss();
	}
}
