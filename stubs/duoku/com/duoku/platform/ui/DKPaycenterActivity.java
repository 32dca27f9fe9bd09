/*
 * Stand-in for the Duoku SDK's payment screen (see README): it shows the amount and the
 * description and charges nothing, so leaving it always answers unpaid.
 */
package com.duoku.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;

import org.json.JSONObject;

public class DKPaycenterActivity extends Activity {
	/** The state that the stand-in answers: not paid. */
	private static final int STATE_UNPAID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("cp_amount") + "元\n" + getIntent().getStringExtra("cp_pay_desc"));
		setContentView(text);
	}

	@Override
	public void onBackPressed() {
		finish();
		DkPlatform.sCallback.onResponse("{\"state_code\":" + STATE_UNPAID + ",\"message\":\"未支付\",\"cp_order_id\":"
				+ JSONObject.quote(getIntent().getStringExtra("cp_order_id")) + "}");
	}
}
