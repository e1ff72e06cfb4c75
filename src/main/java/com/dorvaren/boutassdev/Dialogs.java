package com.dorvaren.boutassdev;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

/**
 * Rating prompt shown by Home; Home sets what its yes and no buttons do once show() has created
 * them.
 */
public class Dialogs extends Dialog {

	public Button yes;
	public Button no;

	public Dialogs(Context a) {
		super(a);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialogs);
		// Both buttons stay null until show() runs onCreate, so listeners can only be set after
		// show().
		yes = this.findViewById(R.id.yes);
		no = this.findViewById(R.id.no);
	}

}
