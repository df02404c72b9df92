/*
 * Shows a full-screen, untitled screen in the bundled font, with yellow text and a white-labelled
 * button that closes it.
 */
package org.example.fourcard;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

// The about screen opened from the main menu: the game's name and its version.
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView, as Android requires for
		// requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_about);

		String version = "";
		try {
			// Read from the app's own package. If the lookup throws, version keeps its initial
			// value and the text still shows.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		Typeface face = Typeface.createFromAsset(getAssets(), "font/BNaznnBd.ttf");

		TextView tv = (TextView) findViewById(R.id.txtAbout);
		// Two lines: the app name, then the Persian word for version followed by the version name.
		tv.setText(getString(R.string.app_name) + "\n" + "نسخه " + version);
		tv.setTypeface(face);
		tv.setTextColor(Color.YELLOW);

		Button btnBargasht = (Button) findViewById(R.id.btnBargasht);
		btnBargasht.setTypeface(face);
		btnBargasht.setTextColor(Color.WHITE);
		btnBargasht.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one below it.
				finish();
			}
		});
	}
}
