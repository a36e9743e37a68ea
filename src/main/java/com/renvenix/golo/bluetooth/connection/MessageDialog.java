/*
 * Wraps an AlertDialog that displays an inflated layout with a scrollable text view. The
 * constructor already shows the dialog bare, and setMessage writes into the layout's text view.
 * show() sizes the window and installs the layout, so the message appears only once show() has
 * run.
 */
package com.renvenix.golo.bluetooth.connection;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo.inspection.utils.MResource;

/**
 * 显示提示框.
 */
public final class MessageDialog {
	private Activity activity;
	private AlertDialog dialog;
	private ViewGroup contentView;
	private int width = 0;

	public MessageDialog(Activity activity) {
		this.activity = activity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Dialog width is the display width less 30 pixels; for example, 720 gives 690.
		width = display.getWidth() - 30;

		contentView = (ViewGroup) activity.getLayoutInflater().inflate(
				MResource.getIdByName(activity, "layout",
																	"dialog_layout"),
				null);
		dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		TextView te = (TextView) contentView.findViewById(MResource.getIdByName(
				activity, "id", "diagnose_alert_dialog_content"));
		te.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public MessageDialog setMessage(String message) {
		// The text view is looked up by name on every call.
		TextView tv = (TextView) contentView.findViewById(MResource.getIdByName(
				activity, "id", "diagnose_alert_dialog_content"));
		tv.setText(message);
		return this;
	}

	public MessageDialog setMessageResId(int stringId) {
		return setMessage(activity.getResources().getString(stringId));
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}

	public void show() {
		// Uses the width from the constructor, with the height wrapping the content.
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(contentView);
	}
}
