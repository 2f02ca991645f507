/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves:
 * the feedback screen, built in code. The user types a message and sends it; the messages sent so
 * far are listed and kept on the device in SharedPreferences (there is no feedback server here).
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class ConversationActivity extends Activity {

	private static final String KEY_MESSAGES = "messages";

	private SharedPreferences prefs;
	private final ArrayList<String> messages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		prefs = getSharedPreferences("umeng_feedback", MODE_PRIVATE);
		try {
			JSONArray saved = new JSONArray(prefs.getString(KEY_MESSAGES, "[]"));
			for (int i = 0; i < saved.length(); i++) {
				messages.add(saved.getString(i));
			}
		} catch (JSONException e) {
			// nothing readable saved: start with no messages
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, messages);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		final EditText input = new EditText(this);
		input.setHint("请输入您的意见或建议");
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(ConversationActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					return;
				}
				adapter.add(text);
				prefs.edit().putString(KEY_MESSAGES, new JSONArray(messages).toString()).commit();
				input.setText("");
			}
		});

		LinearLayout bar = new LinearLayout(this);
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(send);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bar);
		setContentView(root);
	}
}
