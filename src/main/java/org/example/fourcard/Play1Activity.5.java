package org.example.fourcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import engine.Table;

	public class Play1Activity extends Activity
	{
		float   cardSpacing                 = 0;
		int     flipCount                   = 0,
				gameState2                  = 0,
				phase                       = 0,
				difficulty                  = 0,
				cardDeckStyle               = 0,
				handSize                    = 5,
				slotCount                   = 4,
				cardCount                   = 51,
				cardCount2                  = 0,
				rightPileCount              = 0,
				drawnCount                  = 0,
				flagY                       = 0,
				randomIndex                 = 0,
				drawGap                     = 0x40,
				gameFlag                    = 0,
				myJamPoints                 = 0,
				cpuJamPoints                = 0,
				roundNumber2                = 1;
		float   dragStartY                  = 0;
		GridView leftGrid,rightGrid,bottomGrid;
		ImageView deckImage;
		private ImageView[]
						deckViews           = new ImageView[52],
						fanViews            = new ImageView[4],
						cpuCardViews        = new ImageView[4],
						cardViews           = new ImageView[52];
		private float[]
						cardXPositions      = new float[52],
						cardYPositions      = new float[52];
		Table game;
		Table.Listener gameState;
		Canvas boardCanvas2;
		RelativeLayout boardLayout;
		Drawable cardBackground;
		Button actionButton;

		// Fills the 52 slot positions as four staggered blocks of 3 rows by 4 columns
		private void computeCardPositions()
		{
			DisplayMetrics mets = getResources().getDisplayMetrics();
			float width = pixelsToDp(mets.widthPixels);
			float height = scaleDimension(mets.heightPixels);
			int yStep = Math.round((height - 230.0f) / 3.0f);
			int xStep = Math.round((width - 20.0f) / 4.0f);
			float offsetX, offsetY;
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = r * 4 + c;
					offsetX = c * xStep + 5;
					offsetY = r * yStep + 103;
					cardXPositions[idx] = offsetX;
					cardYPositions[idx] = offsetY;
					if (r != 1)
					{
						offsetX = offsetX + 10;
						cardXPositions[idx] = offsetX;
					}
				}
			}
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = (r * 4 + 12 + c);
					cardXPositions[idx] = c * xStep + 15;
					cardYPositions[idx] = r * yStep + 100;
					if (r != 1)
					{
						cardXPositions[idx] = cardXPositions[idx] + 10;
					}
				}
			}
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = (r * 4 + 24 + c);
					cardXPositions[idx] = c * xStep + 25;
					cardYPositions[idx] = r * yStep + 106;
					if (r != 1)
					{
						cardXPositions[idx] = cardXPositions[idx] + 10;
					}
				}
			}
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = (r * 4 + 36 + c);
					if (idx < 52)
					{
						cardXPositions[idx] = c * xStep + 0;
						cardYPositions[idx] = r * yStep + 109;
						if (r != 1)
						{
							cardXPositions[idx] = cardXPositions[idx] + 10;
						}
					}
				}
			}
		}
		private void resetCardViews()
		{
			phase++;
			for (int i = 0; i < 52; i++)
			{
				deckViews[i].bringToFront();
			}
			for (int i = 0; i < 4; i++)
			{
				boardLayout.removeView(fanViews[i]);
				fanViews[i] = new ImageView(this);
			}
			for (int i = 0; i < 4; i++)
			{
				boardLayout.removeView(cpuCardViews[i]);
				cpuCardViews[i] = new ImageView(this);
			}
			for (int i = cardCount2; i < 52; i++)
			{
				boardLayout.removeView(cardViews[i]);
				cardViews[i] = new ImageView(this);
			}
			if (flipCount == 1)
			{
				dealMyCards();
			}
			else
			{
				refreshBoard();
			}
		}
		private void layoutStack()
		{
			RelativeLayout.LayoutParams lp;
			for (int i = 3; i >= 0; i--)
			{
					lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.width = scaleToPixels(75.0f);
					lp.height = scaleHeight(100.0f);
					lp.setMargins(scaleToPixels(115.0f) + scaleToPixels(5.0f) * i, scaleHeight(-20.0f) + scaleHeight(10.0f) * i, 0, 0);
					cpuCardViews[i].setPivotX(0);
					cpuCardViews[i].setPivotY(scaleHeight(0.0f));
					cpuCardViews[i].setRotation(-25 + 15 * (3 - i));
					cpuCardViews[i].setLayoutParams(lp);
					boardLayout.addView(cpuCardViews[i]);
				boardLayout.removeView(deckViews[cardCount]);
				cardCount--;
				deckImage.bringToFront();
				leftGrid.bringToFront();
				rightGrid.bringToFront();
				bottomGrid.bringToFront();
				actionButton.bringToFront();
				findViewById(R.id.banner1).bringToFront();
			}
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			if(requestCode == 36501690 && resultCode == Activity.RESULT_OK)
			{
				String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
				prefs.putString("dastBazi", encodeString(android_id));
				prefs.putString("kartsImage52", encodeString("THREE"));
				prefs.commit();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
						.setMessage(
								"سطح دشواری روی سخت تنظیم شد.\n"
								+ "کلیه تبلیغات درون برنامه ای حذف شد\n"
								+ "درصورت تمایل به حذف اعلانهای برنامه، در تنظیمات گوشی اعلانها را مسدود فرمایید.\n"
								+ "برای ادامه لطفا دوباره وارد بازی شوید.")
						.setPositiveButton("تایید",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							public void onCancel(DialogInterface dialog)
							{
								difficulty = 2;
								dealNewGame();
							}
						})
						.setIcon(R.drawable.info);
				AlertDialog alert = builder.create();
				alert.setTitle("خرید با موفقیت انجام شد");
				alert.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
						.setMessage("عملیات خرید با شکست مواجه شد !!!")
						.setPositiveButton("تایید",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dealNewGame();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							public void onCancel(DialogInterface dialog)
							{
								dealNewGame();
							}
						})
						.setIcon(R.drawable.info);
				AlertDialog alert = builder.create();
				alert.setTitle("خطا !");
				alert.show();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		@Override
		public void onBackPressed()
		{
			if(gameState2 == 1)
			{
				actionButton.setVisibility(Button.GONE);
				if((myJamPoints < drawGap) && (cpuJamPoints < drawGap))
				{
					deckImage.setVisibility(View.GONE);
					boardLayout.removeView(deckImage);
					boardLayout.removeView(leftGrid);
					boardLayout.removeView(rightGrid);
					boardLayout.removeView(bottomGrid);
					gameState2 = 0;
					startNewGame();
				}
				else if(myJamPoints == cpuJamPoints)
				{
					deckImage.setVisibility(View.GONE);
					boardLayout.removeView(deckImage);
					boardLayout.removeView(leftGrid);
					boardLayout.removeView(rightGrid);
					boardLayout.removeView(bottomGrid);
					gameState2 = 0;
					startNewGame();
				}
				else if(myJamPoints > cpuJamPoints)
				{
					playSound(1, 7);
					playSound(1, 5);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder
							.setMessage("شما برنده بازی شدید .")
							.setPositiveButton("تایید",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								public void onCancel(DialogInterface dialog)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setIcon(R.drawable.happy);
					AlertDialog alert = builder.create();
					alert.setTitle("پایان بازی");
					alert.show();
				}
				else
				{
					playSound(1, 6);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder
							.setMessage("متاسفانه شما باختید .")
							.setPositiveButton("تایید",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								public void onCancel(DialogInterface dialog)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setIcon(R.drawable.nothappy);
					AlertDialog alert = builder.create();
					alert.setTitle("پایان بازی");
					alert.show();
				}
			}
			else
			{
				playSound(1, 8);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
						.setMessage("آیا از بازی خارج می شوید ؟")
						.setPositiveButton("بله",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								saveGame();
								Play1Activity.this.finish();
							}
						})
						.setNegativeButton("خیر",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						})
						.setIcon(R.drawable.alert);
				AlertDialog alert = builder.create();
				alert.setTitle("خروج از بازی !");
				alert.show();
			}
		}
	}
