/*
 * Builds a full-screen, untitled text screen in the bundled font, with yellow text and a
 * white-labelled close button. The Android id is read once in onCreate.
 */
package org.example.fourcard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

// The trial lock screen opened by the long-press chain in the settings. It only shows this
// device's id and where the full version is bought; it unlocks nothing.
public class LockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which follows it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_lock);

		// Read from Settings.Secure on each create. On Android 8 and later the value differs per
		// app signing key and user.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		Typeface face = Typeface.createFromAsset(getAssets(), "font/BNaznnBd.ttf");

		TextView tv = (TextView) findViewById(R.id.txtLock);
		// The text has a label line, then the id, a blank line and the purchase note.
		tv.setText("شناسه دستگاه شما:" + "\n" + deviceId + "\n\n"
				+ "نسخه کامل بازی را از پیام نسخه رایگان در شروع بازی جدید خریداری فرمایید.");
		tv.setTypeface(face);
		tv.setTextColor(Color.YELLOW);

		Button btnBargasht = (Button) findViewById(R.id.btnBargasht);
		btnBargasht.setTypeface(face);
		btnBargasht.setTextColor(Color.WHITE);
		btnBargasht.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
