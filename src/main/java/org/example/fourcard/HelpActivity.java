/*
 * Shows a full-screen, title-less help screen for a card game. onCreate inflates the layout, sets
 * a gradient background, fills a TextView with Persian rules and scoring text, and styles that
 * text and one button with a shared font and a size from toTextSize. toTextSize scales a base size
 * by the screen's physical width, so text grows on wider screens. The button closes the screen
 * with finish().
 */
package org.example.fourcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelpActivity extends Activity {

	/**
	 * Turns the sp argument into device pixels, multiplies by half the screen width in inches,
	 * then divides by scaledDensity so the result is back in sp units. Example: sp 25, densityDpi
	 * 320, widthPixels 720, scaledDensity 2.0 gives pixel 50, widthInches 2.25, textSize 56.25,
	 * and 28.125 rounds to 28.
	 */
	private int toTextSize(float sp) {

		float densityDpi = getResources().getDisplayMetrics().densityDpi;
		float pixel = (sp * densityDpi / 160);
		// densityDpi is a float here, so this division keeps the fractional inches instead of
		// truncating.
		float widthInches = getResources().getDisplayMetrics().widthPixels
				/ densityDpi;
		float textSize = ((pixel * widthInches) / 2);

		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

		// setTextSize(float) treats its argument as sp, and the platform multiplies by
		// scaledDensity again, so dividing here cancels that scaling.
		return Math.round(textSize / scaledDensity);
	}

	/**
	 * Lint is silenced because the newer background setter below is only reached after the API
	 * level check.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this runs ahead of
		// the layout inflation.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //Activity Title Invisible
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     //App Full Screen
	                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_help);
		// The help layout root, which receives the background drawable below.
		LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.helpLayout);

		// setBackground exists only from Jelly Bean (API 16); older devices need the older
		// setBackgroundDrawable call. Both branches apply the same drawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			Drawable mDrawable = getResources().getDrawable(
					R.drawable.gradient14);

			linearLayout.setBackgroundDrawable(mDrawable);

		} else {
			Drawable mDrawable = getResources().getDrawable(
					R.drawable.gradient14);

			linearLayout.setBackground(mDrawable);
		}

		// One computed size is shared by the help text and the button so they scale together.
		int mTextSize = toTextSize(25);
		// The typeface is loaded from the app assets once and reused for both views.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"font/BNaznnBd.ttf");

		TextView tv = (TextView) findViewById(R.id.textView1);
		// Lines ending in a lone "\n" add blank lines between sections. Pieces without one
		// continue the same paragraph.
		String str = "";
		str += "به نام خدا" + "\n";
		str += "\n";
		str += "بازی یازده ، چهاربرگ ، سور یا هفت خاج " + "\n";
		str += "\n";
		str += " این بازی آسان ترین بازی با ورق است که می توان به سادگی آن را فرا گرفت"
				+ "\n" ;
		str += " این بازی را می توان به روش های گوناگون ۲ نفره، ۳ نفره و ۴ نفره و ... انجام داد که البته گونه ۲ نفره آن بیشتر مورد توجه است."
				+ "\n" ;
		str +="این برنامه هم بر اساس گونه دو نفره بازی طراحی شده است . توجه داشته باشید از دو نفر یک نفر شما و نفر دیگر سی پی یو می باشد و امکان بازی با افراد دیگر به صورت آنلاین یا بلوتوث و وای فای وجود ندارد.\n";
		str += "\n";
		str += " دست دادن : ابتدا یک نفر ورقها را بر زده و چهار برگ به حریف، چهار برگ به خودش و چهار برگ روی زمین پخش می کند."
				+ " که چهار برگ زمین فقط برای اولین بار انجام می شود .";
		str += " چنانچه در بین برگ های روی زمین سرباز قرار گیرد به میان دسته برگ ها برگشت داده شده و برگ دیگری جایگزین آن خواهد شد .";
		str += "هرگاه برگه های افراد تمام شود مجددا چهار برگ به هرکدام داده خواهد شد تا زمانی که برگه ها به اتمام برسند ."+ "\n";
		str += "\n";
		str += "بازی کردن : نحوه بازی به این گونه است که افراد به نوبت برگه های خود را روی زمین می گذارند (ابتدا فردی که اول برگ گرفته شروع می کند) ، هر گاه مجموع عدد روی کارت زمین گذاشته شده با یک یا چند کارت روی زمین ۱۱ شد فرد می تواند آن برگ ها را جمع کند این عمل به صورت هوشمند توسط برنامه انجام می شود و اگر چند حالت وجود داشته باشد حق انتخاب با شما خواهد بود.\n" ;
		str += "\n";
		str += "قوانین\n";
		str += "*سرباز همه کارت ها را می تواند جمع کند به جز شاه و بی بی\n";
		str += "*کارت شاه می تواند کارت شاه دیگر را جمع کند\n";
		str += "*کارت بی بی می تواند کارت بی بی دیگر را جمع کند\n";
		str += "*در صورتی که بازیکن با کارتی که می اندازد زمین را خالی کند آن بازیکن سور زده است\n";
		str += "*سرباز نمی تواند سور بزند مگر اینکه تنها یک سرباز روی زمین باشد که در این صورت سور سرباز به حساب می آید\n";
		str += "*در برگ آخر و یا بنا به توافق بعضی افراد در دست آخر نمی توان سور زد . (در قسمت تنظیمات برنامه این موارد قابل تنظیم است)\n";
		str += "همچنین بنا به برخی از قوانین چنانچه امتیاز هر یک از افراد به حد مشخصی برسد (معمولا امتیاز 52) آن فرد تا انتهای بازی مجاز به سور زدن نمی باشد که این مورد نیز در تنظیمات برنامه قابل تعریف است .\n";
		str += "*در صورت خالی بودن زمین بازیکن نمی تواند سرباز بیاندازد (برای جلوگیری از سورخوردن) مگر آنکه دیگر ورقی نداشته باشد\n";
		str += "\n";
		str += "امتیاز بندی\n";
		str += "*۱۰ خشت ۳ امتیاز دارد\n";
		str += "*۲ خاج ۲ امتیاز دارد\n";
		str += "*هفت عدد (برگ) خال خاج ۷ امتیاز دارد (کمتر از هفت عدد امتیازی ندارد و بیشتر از هفت عدد هم تنها ۷ امتیاز را دارد)\n";
		str += "*هر تک به تنهایی ۱ امتیاز دارد\n";
		str += "*هر سرباز به تنهایی ۱ امتیاز دارد\n";
		str += "*هرسور ۵ امتیاز دارد\n";
		str += "*هرسور سرباز 10 امتیاز دارد\n";
		str += "\n";
		str += "پایان بازی\n" ;
		str += "هر دفعه که برگ ها به اتمام میرسند امتیاز هر فرد شمرده و با امتیاز قبلی جمع می گردد .\n";
		str += "اگر امتیاز فردی به حد نصاب (معمولا 64) برسد بازی تمام شده و آن فرد برنده است.\n" ;
		str += "حد نصاب امتیاز برنده شدن در قسمت تنظیمات برنامه قابل تعریف است.\n" ;
		str +="چنانچه امتیاز هر دو از حد نصاب عبور کند فردی برنده است که امتیاز بالاتر داشته باشد و در صورت مساوی بودن بازی تا مشخص شدن برنده ادامه می یابد .\n" ;
		str +="***";
		str +="\n\n";
		str += "جهت سهولت استفاده از بعضی امکانات بازی آیکونهایی درون صفحه بازی تعبیه شده که با لمس آنها می توان صدای آهنگ یا افکت را قطع و وصل نموده و یا تابلوی امتیازات را مشاهده نمود .";
		str +="\n";
		str +="همچنین درون صفحه بازی می توان با لمس کارتهای برد سی پی یو یا خودتان آخرین کارتهای برده شده را جهت چک نمودن مشاهده کرد ";
		str +="که با لمس مجدد یا ادامه بازی بسته خواهند شد .";
		// Font, size and colour are applied after the text is set. All of it is done once, in
		// onCreate.
		tv.setText(str);
		tv.setTypeface(face);
		tv.setTextSize(mTextSize);
		tv.setTextColor(Color.YELLOW);

		Button btnBargasht = (Button) findViewById(R.id.btnBargasht);
		btnBargasht.setTypeface(face);
		btnBargasht.setTextSize(mTextSize);
		btnBargasht.setTextColor(Color.WHITE);
		// Tapping the button ends this activity, returning to whichever screen started it.
		btnBargasht.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

}
