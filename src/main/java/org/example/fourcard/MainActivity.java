/*
 * Builds the game's full-screen main menu and seeds default preferences on first launch. onCreate
 * writes the defaults, then sizes, styles and wires seven buttons, each placed by width/height
 * scaling helpers that depend on orientation. Each button turns red when tapped and launches an
 * activity, requests a rewarded ad, or finishes the menu. onResume turns them blue again and
 * enables the restart button only when the stored "newGame" flag is false.
 */
package org.example.fourcard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.ronash.pushe.Pushe;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;

public class MainActivity extends Activity {

	private Button playButton;
	private Button restartButton;
	private Button settingsButton;
	private Button rahnamaButton;
	private Button aboutButton;
	private Button exitButton;
	private Button hemayatButton;
	/**
	 * Shared scratch field; each button is given a fresh LayoutParams instance because a view
	 * keeps the object it was given, so mutating one instance would also move buttons laid out
	 * earlier.
	 */
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Cached copy of the "newGame" preference, refreshed on every onResume.
	 */
	private boolean newGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_main);


		Pushe.initialize(this, true);

		String appId = "YOUR_TAPSELL_APP_KEY";
		TapsellPlus.initialize(this, appId);


		// Runs before any preference is read, so onResume always finds "newGame" set, at least to
		// its first-run default.
		initPreferences();

		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		mainLayout.setBackground(getResources().getDrawable(R.drawable.backgroundabout));

		// One text size is computed here and shared by all seven buttons; see dpToSp for a worked
		// value.
		int textSize = dpToSp(30);


		Typeface font = Typeface.createFromAsset(getAssets(), "font/BNaznnBd.ttf");


		restartButton = (Button)findViewById(R.id.buttonRestart);

		// Buttons stack at a fixed left margin with top margins stepping by 50 units from 70
		// (restart) to 370 (exit), all 210 units wide.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dpToPxWidth(210);
		layoutParams.setMargins(dpToPxWidth(40),dpToPxHeight(70),0,0);

		restartButton.setLayoutParams(layoutParams);

		restartButton.setTypeface(font);

		restartButton.setTextSize(textSize);

		restartButton.setTextColor(Color.BLUE);
		restartButton.setGravity(Gravity.CENTER);

		restartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Red marks the tapped button until onResume sets every button back to blue on
				// return.
				restartButton.setTextColor(Color.RED);
				
				Intent intent=new Intent(MainActivity.this, Play1Activity.class);
				// The "start" extra tells Play1Activity which path to take: 2 here for restart, 1
				// from the play button.
				intent.putExtra("start", 2);
				startActivity(intent);
			}
		});

		playButton = (Button)findViewById(R.id.buttonPlay1);


		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dpToPxWidth(210);
		layoutParams.setMargins(dpToPxWidth(40),dpToPxHeight(120),0,0);

		playButton.setLayoutParams(layoutParams);

		playButton.setTypeface(font);

		playButton.setTextSize(textSize);


		playButton.setTextColor(Color.BLUE);
		playButton.setGravity(Gravity.CENTER);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				playButton.setTextColor(Color.RED);

				Intent intent=new Intent(MainActivity.this, Play1Activity.class);
				intent.putExtra("start", 1);

				startActivity(intent);
			}
		});

		settingsButton = (Button)findViewById(R.id.buttonSettings);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dpToPxWidth(210);
		layoutParams.setMargins(dpToPxWidth(40),dpToPxHeight(170),0,0);

		settingsButton.setLayoutParams(layoutParams);

		settingsButton.setTypeface(font);

		settingsButton.setTextSize(textSize);


		settingsButton.setTextColor(Color.BLUE);
		settingsButton.setGravity(Gravity.CENTER);


		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				settingsButton.setTextColor(Color.RED);

				Intent intent=new Intent(MainActivity.this, SettingBaziActivity.class);
				startActivity(intent);
			}
		});


		rahnamaButton = (Button)findViewById(R.id.buttonRahnama);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dpToPxWidth(210);
		layoutParams.setMargins(dpToPxWidth(40),dpToPxHeight(220),0,0);

		rahnamaButton.setLayoutParams(layoutParams);

		rahnamaButton.setTypeface(font);

		rahnamaButton.setTextSize(textSize);

		rahnamaButton.setTextColor(Color.BLUE);
		rahnamaButton.setGravity(Gravity.CENTER);


		rahnamaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rahnamaButton.setTextColor(Color.RED);

				Intent intent=new Intent(MainActivity.this, HelpActivity.class);
				startActivity(intent);
			}
		});

		aboutButton = (Button)findViewById(R.id.buttonAbout);


		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dpToPxWidth(210);
		layoutParams.setMargins(dpToPxWidth(40),dpToPxHeight(270),0,0);

		aboutButton.setLayoutParams(layoutParams);

		aboutButton.setTypeface(font);

		aboutButton.setTextSize(textSize);


		aboutButton.setTextColor(Color.BLUE);
		aboutButton.setGravity(Gravity.CENTER);


		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				aboutButton.setTextColor(Color.RED);

				Intent intent=new Intent(MainActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});


		hemayatButton = (Button)findViewById(R.id.buttonHemayat);


		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dpToPxWidth(210);
		layoutParams.setMargins(dpToPxWidth(40),dpToPxHeight(320),0,0);
		// The only button centred horizontally; the others rely on the left margin alone.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		hemayatButton.setLayoutParams(layoutParams);

		hemayatButton.setTypeface(font);

		hemayatButton.setTextSize(textSize);


		hemayatButton.setTextColor(Color.BLUE);
		hemayatButton.setGravity(Gravity.CENTER);


		hemayatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				hemayatButton.setTextColor(Color.RED);

				// request a rewarded video and show it once it is loaded
				TapsellPlus.requestRewardedVideo(MainActivity.this, "YOUR_TAPSELL_ZONE_ID", new AdRequestCallback() {
					@Override
					public void error(String error) {
						// The callback can arrive after the activity is gone, so it returns early
						// rather than touch a destroyed activity's views.
						if(MainActivity.this.isDestroyed())
							return;
						Log.e("error", error);
						// Restores the normal colour so a failed request does not leave the button
						// stuck red.
						hemayatButton.setTextColor(Color.BLUE);
					}

					@Override
					public void response() {
						if(MainActivity.this.isDestroyed())
							return;
						// The ad is shown only after a successful load, using the same zone id as
						// the request.
						TapsellPlus.showAd(MainActivity.this, "YOUR_TAPSELL_ZONE_ID");
						hemayatButton.setTextColor(Color.BLUE);
					}
				});

			}
		});


		exitButton = (Button)findViewById(R.id.buttonExit);


		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = dpToPxWidth(210);
		layoutParams.setMargins(dpToPxWidth(40),dpToPxHeight(370),0,0);

		exitButton.setLayoutParams(layoutParams);

		exitButton.setTypeface(font);

		exitButton.setTextSize(textSize);


		exitButton.setTextColor(Color.BLUE);
		exitButton.setGravity(Gravity.CENTER);


		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				exitButton.setTextColor(Color.RED);

				// Finishes only this activity; any others already on the back stack are left
				// alone.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// the restart button is only usable while a saved game exists
		newGame = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("newGame", true);

		// A missing key reads as true, so the restart button stays disabled and grey until the
		// preference is stored as false.
		if (!newGame){
			restartButton.setEnabled(true);
			restartButton.setTextColor(Color.BLUE);
		}else{
			restartButton.setEnabled(false);
			restartButton.setTextColor(Color.GRAY);
		}
		// Resets the red tap highlight left by whichever button opened the activity being returned
		// from.
		playButton.setTextColor(Color.BLUE);
		settingsButton.setTextColor(Color.BLUE);
		rahnamaButton.setTextColor(Color.BLUE);
		aboutButton.setTextColor(Color.BLUE);
		hemayatButton.setTextColor(Color.BLUE);
		exitButton.setTextColor(Color.BLUE);

		super.onResume();
	}


	// scales a size relative to the screen width, divided by an orientation dependent factor
	private int dpToPxWidth(float dp) {
		// Portrait divides by 2 and landscape by 3.3334, the reverse of dpToPxHeight.
		float factor = 0;
		
		factor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : factor;
		factor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3.3334f : factor;
				
		// The densityDpi terms cancel, leaving dp * widthPixels / 160 / factor; for 210 in
		// portrait at 1080 px wide, 210 * 1080 / 160 / 2 = 708.75, rounded to 709 px.
		return Math.round(dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) *
				((float) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi) / factor);
	}

	// scales a size relative to the screen height, divided by an orientation dependent factor
	private int dpToPxHeight(float dp) {
		float factor = 0;
		
		// Portrait divides by 3.3334 and landscape by 2, so the axis that is longer in that
		// orientation gets the bigger divisor.
		factor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3.3334f : factor;
		factor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : factor;
		
		// Reduces to dp * heightPixels / 160 / factor; for a top margin of 70 in portrait at 1920
		// px tall, 70 * 1920 / 160 / 3.3334 ≈ 251.99, rounded to 252 px.
		return Math.round(dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) *
				((float) getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().densityDpi) / factor);
	}


	// like dpToPxWidth, converted to a text size in sp
	private int dpToSp(float dp) {
		float factor = 0;

		factor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : factor;
		factor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3.3334f : factor;

		// The first two steps match dpToPxWidth but keep the unrounded float.
		dp = dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		dp = dp * (float) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi / factor;

		// Dividing by scaledDensity turns pixels into sp for setTextSize, which takes sp; with 30
		// in portrait, 1080 px wide and scaledDensity 3, 30 * 1080 / 160 / 2 = 101.25 px, and
		// 101.25 / 3 = 33.75 rounds to 34 sp.
		dp = Math.round(dp / getResources().getDisplayMetrics().scaledDensity);

		return (int) dp;
	}

	// writes the default settings on the first start
	private void initPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
				this);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		// "FIRSTRUN" reads as true when absent, so these defaults are written only once and later
		// launches keep whatever the user has changed.
		if (sharedPreferences.getBoolean("FIRSTRUN", true)) {
			editor.putString("fPoints", "64");
			editor.putBoolean("soorAkhar", false);
			editor.putBoolean("soorBargAkhar", false);
			editor.putString("soorPoint", "0");

			editor.putBoolean("soorBack", true);

			editor.putString("yourName", "شما");
			editor.putString("cpuName", "اندروید");
			editor.putInt("level", 2);

			// The stored string is the output of shiftChars, not the literal argument.
			editor.putString("kartsImage52", shiftChars("ZERO"));

			editor.putInt("farsh", 4);

			editor.putInt("poshtKart", 3);

			editor.putInt("rooyeKart", 0);

			editor.putInt("duration", 1);

			editor.putInt("selectKart", 1);

			editor.putInt("music", 0);

			editor.putBoolean("soundMusic", true);

			editor.putBoolean("soundEffect", true);

			// Starting with "newGame" true keeps the restart button disabled on first launch.
			editor.putBoolean("newGame", true);

			editor.putString("dastBazi", "00000000000");

			editor.putBoolean("sFirst", true);

			editor.putInt("existBackground", 1);
			editor.putString("pathBackground", "");

			editor.putInt("existBackCard", 1);
			editor.putString("pathBackCard", "");

			editor.putString("pathMusic", "no File");

			// Cleared in the same batch as the defaults, so the flag and the defaults are saved
			// together by one synchronous commit.
			editor.putBoolean("FIRSTRUN", false);
			editor.commit();
		}
	}

	// shifts each character by the value at the same position in the table
	private String shiftChars(String myText){

		// Index i of the input is shifted by shifts[i], so input may be at most 20 characters
		// long, or indexing runs past the end of the table.
		int[] shifts = {5, 4, 7, 3, 8, 2, 1, 9, 6, 3, 2, 4, 8, 5, 3, 6, 2, 1, 9, 8};
		int myLength = myText.length();

		String newString = "";
		char oneChar;

		for (int i=0; i<myLength;i++){

			oneChar = myText.charAt(i);
			// Adds the shift to the char code; the compound assignment casts the int sum back to
			// char.
			oneChar += shifts[i];

			newString += Character.toString(oneChar);

		}

		return newString;
	}
}
