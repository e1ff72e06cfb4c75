/*
 * Shows a dialog without a title bar, built from the done layout, that closes when textView2 is
 * tapped. The dialog is its own click listener, and onCreate attaches it after the content view
 * exists.
 */
package com.dorvaren.boutassdev;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Done extends Dialog implements android.view.View.OnClickListener {

	public Context c;
	public LinearLayout bg;

	public Done(Context a) {
		super(a);
		c = a;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.done);
		TextView ok = this.findViewById(R.id.textView2);
		ok.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Only taps on textView2 dismiss the dialog; clicks from any other view passed here are
		// ignored.
		if (R.id.textView2 == v.getId()) {
			dismiss();
		}

	}

}
