/*
 * Stand-in for the Duoku SDK's screens (see README): with function_code 1001 a login screen that
 * takes any name, else an account screen with a logout button.
 */
package com.duoku.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;

import java.util.UUID;

import org.json.JSONObject;

public class DKContainerActivity extends Activity {
	private boolean mIsLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsLogin = getIntent().getIntExtra("function_code", 0) == 1001;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(this);
		TextView user = new TextView(this);
		Button button = new Button(this);
		if (mIsLogin) {
			name.setHint("用户名");
			layout.addView(name);
			button.setText("登录");
		} else {
			user.setText(DkPlatform.sUserName);
			layout.addView(user);
			button.setText("注销");
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (mIsLogin) {
					DkPlatform.sUserName = name.getText().toString();
					String userId = UUID.nameUUIDFromBytes(DkPlatform.sUserName.getBytes()).toString();
					DkPlatform.sCallback.onResponse("{\"state_code\":1021,\"user_name\":"
							+ JSONObject.quote(DkPlatform.sUserName) + ",\"user_id\":\"" + userId
							+ "\",\"user_sessionid\":\"" + UUID.randomUUID() + "\"}");
				} else {
					DkPlatform.doDKUserLogout();
					DkPlatform.sSuspendWindowCallBack.onResponse("{\"state_code\":2005}");
				}
			}
		});
		layout.addView(button);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		finish();
		if (mIsLogin) {
			DkPlatform.sCallback.onResponse("{\"state_code\":1106}");
		}
	}
}
