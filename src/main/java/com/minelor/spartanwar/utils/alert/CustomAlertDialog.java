/*
 * Wraps AlertDialog with setters that return the dialog for chaining, plus an int tag that stays 0
 * until setAlertTag is called. The listener given to setPositiveBtn receives this dialog, so it
 * can cast it and read the tag.
 */
package com.minelor.spartanwar.utils.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert that carries the engine's tag. Its button listener gets this dialog, so the tag can be
 * read back with getAlertTag.
 */
public class CustomAlertDialog extends AlertDialog {
	private int alertTag;

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public CustomAlertDialog setAlertTag(int tag) {
		alertTag = tag;
		return this;
	}

	public int getAlertTag() {
		return alertTag;
	}

	public CustomAlertDialog setMessageTxt(String message) {
		setMessage(message);
		return this;
	}

	public CustomAlertDialog setPositiveBtn(String text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, listener);
		return this;
	}
}
