/*
 * Drives a card game screen in which the top card of the pile, held in cardViews at index
 * cardCount2, is matched against the cards stored below it. chooseAndPlayMove picks which cards to
 * claim and records each choice through setCardState, which tints the card view and writes its
 * mark into cardFlags. Each card is identified by its view id, and its value is id % 100. When
 * several claims are possible and the player chooses, click listeners are installed and the move
 * finishes later through animateToBottomLeftPile. The other helpers size bitmaps relative to
 * screen width, compose and scale card images, shift strings by a key, and query installed
 * packages and permissions.
 */
package org.example.fourcard;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import engine.Table;
import java.util.Random;

public class Play1Activity extends Activity {

	Table game;
	Table.Hand hand;
	int dealCount;
	Bitmap bufferBitmap;
	Canvas boardCanvas;
	Paint bufferPaint;
	Canvas boardCanvas2;
	Bitmap backBitmap;
	Paint backPaint;
	Drawable cardBackground;
	float cardSpacing = 0;
	int phase = 0;
	/**
	 * Only levels 0 to 3 select a strategy in chooseAndPlayMove. Higher levels prefer specific
	 * card ids before falling back to searching.
	 */
	int difficulty = 0;
	int handSize = 5;
	int cardCount = 51;
	/**
	 * Index of the top pile card in cardViews. Slots 0 to cardCount2 - 1 are the candidate cards
	 * it may claim.
	 */
	int cardCount2 = 0;
	/**
	 * Gates the click listeners that chooseAndPlayMove installs, so one selection completes a
	 * manual claim at most once.
	 */
	int clickCount = 0;
	int backgroundMode = 1;

	/**
	 * The four views that isChoiceView compares ids against.
	 */
	private ImageView[] fanViews = new ImageView[4];
	/**
	 * View ids encode the card: id % 100 is its value and id / 100 its group. For example, id 210
	 * is value 10 in group 2.
	 */
	private ImageView[] cardViews = new ImageView[52];

	/**
	 * Returns 0 when the top card claims nothing, and 1 when the chosen cards and the top card are
	 * marked blue (state 1). It returns 2 when the choice is left to the player through click
	 * listeners. In that case the result arrives later, not in the return value.
	 */
	private int chooseAndPlayMove(int manual_choose) {
		int count = 0;
		int choice = 0;
		int b = cardViews[cardCount2].getId() % 100;

		// card on top of discard pile
		switch (b) {
		// A top card of value 11 claims every candidate valued below 12, all at once. When there
		// is no such candidate, it breaks out and returns 0.
		case 11:
			// mark every card below a queen
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 < 12
						&& cardViews[i].getId() % 100 != -1) {
					count++;
					setCardState(i, 1);
				}
			}
			if (count > 0) {
				setCardState(cardCount2, 1);
				return 1;
			}
			break;
		case 12:
			// check if a queen is in hand, play it
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 12) {
					count++;
					setCardState(i, 1);
				}
			}
			// With exactly one queen, the loop above has already marked it blue, so only the top
			// card still needs marking.
			if (count == 0)// no queen in hand
				return 0;
			if (count == 1)
				setCardState(cardCount2, 1);
			if (count > 1) {
				// Candidate queens are shown red and the call returns 2. The queen the player
				// clicks turns blue and is then played.
				if (manual_choose == 1) { // let the
					// human select
					// queen claim
					for (int i = 0; i < cardCount2; i++) {
						// reset the click counter
						clickCount = 0;

						if (cardViews[i].getId() % 100 == 12)
							setCardState(i, 2);
						cardViews[i]
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// clickCount rises on every click, so only the first click
										// after the listeners are set can trigger the play.
										clickCount++;
										if (cardFlags[findGrandIndex(v.getId())] > 0) {
											if (clickCount == 1) {
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() % 100 == 12)// queen
														setCardState(j, 0);
												}
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() == v
															.getId()) {
														setCardState(j, 1);
													}
												}
												animateToBottomLeftPile();
											}
										}
									}
								});
					}
					setCardState(cardCount2, 1);
					return 2;
				}

				// On the lower levels, all marks are cleared and only the leftmost queen is kept,
				// so exactly one queen is claimed.
				if (difficulty == 0 || difficulty == 1) {
					// select the first queen from the left
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					for (int i = 0; i < cardCount2; i++)
						if (cardViews[i].getId() % 100 == 12) {
							setCardState(i, 1);
							break;
						}
					setCardState(cardCount2, 1);
					return 1;

				} else if (difficulty == 2 || difficulty == 3) {
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					// prefer the queen with id 112
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() == 112) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}
					// else suggest the first queen from the left
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() % 100 == 12) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}

				}

			}
			// Reached when count is 1, or when difficulty is outside 0 to 3. In the second case
			// every queen is still marked blue.
			if (count != 0)
				return 1;
			break;
		// Mirrors the queen branch with value 13 and preferred id 113.
		case 13:
			// check if a king is in hand, play it
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 13) {
					count++;
					setCardState(i, 1);
				}
			}
			if (count == 0)// no king in hand
				return 0;
			if (count == 1)
				setCardState(cardCount2, 1);

			if (count > 1) {

				if (manual_choose == 1) { // let the
					// human select
					// king claim
					for (int i = 0; i < cardCount2; i++) {
						// reset the click counter
						clickCount = 0;

						if (cardViews[i].getId() % 100 == 13)
							setCardState(i, 2);
						cardViews[i]
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										clickCount++;
										if (cardFlags[findGrandIndex(v.getId())] > 0) {
											if (clickCount == 1) {
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() % 100 == 13)// king
														setCardState(j, 0);
												}
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() == v
															.getId()) {
														setCardState(j, 1);
													}
												}
												animateToBottomLeftPile();
											}
										}
									}
								});
					}
					setCardState(cardCount2, 1);
					return 2;
				}

				if (difficulty == 0 || difficulty == 1) {
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					for (int i = 0; i < cardCount2; i++)
						if (cardViews[i].getId() % 100 == 13) {
							setCardState(i, 1);
							break;
						}
					setCardState(cardCount2, 1);
					return 1;
				} else if (difficulty == 2 || difficulty == 3) {
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					// prefer the king with id 113
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() == 113) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}
					// else suggest the first king from the left
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() % 100 == 13) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}

				}

			}
			if (count != 0)
				return 1;
			break;
		default:
			// The random search below treats a as the number of red-marked (state 2) cards,
			// because it draws orderings of exactly a positions among those cards.
			int a = countSets();
			if (a == 0) {
				return 0;
			}
			if (a == 1) {
				// a single set: claim the marked cards with the top card
				for (int i = 0; i < 52; i++) {
					if (cardFlags[i] == 2) {
						setCardState(i, 1);
					}
				}
				setCardState(cardCount2, 1);
				return 1;

			} else {
				// try to claim all marked cards together with the top card
				setCardState(cardCount2, 1);
				// If the top card plus every red card sums to 11, all of them are claimed
				// together. For example, a top card of 3 with red cards 5 and 3 gives 11.
				choice = 0;
				// summing
				for (int i = 0; i < 52; i++) {
					if (cardFlags[i] == 2) {
						choice = choice + cardViews[i].getId() % 100;
					}
				}
				choice = choice + cardViews[cardCount2].getId() % 100;

				if (choice == 11) {
					for (int i = 0; i < 52; i++) {
						if (cardFlags[i] == 2) {
							setCardState(i, 1);
						}
					}
					setCardState(cardCount2, 1);
					return 1;
				}

				else {

					if (manual_choose == 1) {

						// give choice to the player to click on the card
						// that should be played
						for (int i = 0; i < cardCount2; i++) {
							// reset the click counter
							clickCount = 0;
							cardViews[i]
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {

											// The clicked view id is turned into a card index with
											// findGrandIndex. The first click toggles that card
											// between red and blue. When the blue candidates plus
											// the top card reach 11, the leftover reds are
											// cleared, the claim is animated, and clickCount
											// blocks any further play.
											if (cardFlags[findGrandIndex(v
													.getId())] > 0) {

												if (clickCount == 0) {
													if (cardFlags[findGrandIndex(v
															.getId())] == 2) {
														setCardState(
																findGrandIndex(v
																		.getId()),
																1);
													} else {
														setCardState(
																findGrandIndex(v
																		.getId()),
																2);
													}
													setCardState(cardCount2, 1);
													int rr = 0;
													for (int i = 0; i < cardCount2; i++) {
														if (cardFlags[i] == 1) {
															rr = rr
																	+ cardViews[i]
																			.getId() % 100;
														}
													}

													if (rr
															+ cardViews[cardCount2]
																	.getId() % 100 == 11) {
														for (int i = 0; i < cardCount2; i++) {
															if (cardFlags[i] == 2) {
																setCardState(
																		i, 0);
															}
														}
														setCardState(
																cardCount2, 1);
														animateToBottomLeftPile();
														clickCount++;
													}

												}
											}
										}
									});
						}

						return 2;
					}

					// claim_imp holds a random ordering of red-card positions, and claim_def holds
					// the card indices taken along that ordering. Both have 20 slots, so at most
					// 20 red cards fit.
					int claim_def[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
					int claim_imp[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
					int u = 0;
					// number of cards stored in claim_def
					int claimed = 0;
					switch (difficulty) {
					// Level 3 first looks for the card with id 210. It then looks for a single
					// card in group 1 that makes 11 with the top card. Only after both fail does
					// it start the random search.
					case 3:
						// suggest suh10 if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() == 210) {
									for (int j = 0; j < 52; j++) {
										setCardState(j, 0);
									}
									setCardState(i, 1);
									setCardState(cardCount2, 1);
									return 1;
								}
							}
						}
						// suggest if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() / 100 == 1) {
									if (cardViews[i].getId() % 100
											+ cardViews[cardCount2].getId()
											% 100 == 11) {
										for (int j = 0; j < 52; j++) {
											setCardState(j, 0);
										}
										setCardState(i, 1);
										setCardState(cardCount2, 1);
										return 1;
									}
								}
							}
						}

						// try random orders of the marked cards until a
						// combination with the top card sums to eleven
						while (true) {
							Random ran = new Random();
							// This is nextInt(a), so the draw gives 0 to a - 1.
							int ii = ran.nextInt(a - 1 - 0 + 1) + 0;
							for (int j = 0; j < a; j++) {
								for (int jj = 0; jj < j; jj++)
									if (ii == claim_imp[jj]) {
										ii = ran.nextInt(a - 1 - 0 + 1) + 0;
										// Setting jj to -1 lets the loop increment restart the
										// duplicate check at 0 after each redraw. This makes
										// claim_imp a permutation of 0 to a - 1.
										jj = -1; // restart the check
									}
								claim_imp[j] = ii;
							}
							// Values are added in the drawn order, starting from the top card's
							// value, and the loop stops as soon as the total equals 11. For
							// example, with top 3 and red cards 5, 3, 4 in the order [0, 1, ...],
							// the sum goes 3 + 5 = 8, then + 3 = 11, so cards 0 and 1 are claimed.
							// The outer loop ends only when some ordering reaches exactly 11 at a
							// prefix, so it relies on such a combination existing.
							u = cardViews[cardCount2].getId() % 100;
							claimed = 0;
							for (int j = 0; j < a; j++) {
								int p = -1;
								check_it: for (int i = 0; i < 52; i++) {
									if (cardFlags[i] == 2) {
										p++;
										if (p == claim_imp[j]) {
											u = u + cardViews[i].getId() % 100;
											claim_def[claimed] = i;
											claimed++;
											if (u == 11)
												break check_it;
										}
									}
								}
								if (u == 11)
									break;
							}
							if (u == 11)
								break;
						}
						// clear all marks
						for (int i = 0; i < 52; i++)
							setCardState(i, 0);
						// mark the chosen cards
						for (int i = 0; i < claimed; i++)
							setCardState(claim_def[i], 1);
						setCardState(cardCount2, 1);
						return 1;

					// These hints repeat level 3. With no return here, execution falls through
					// into the random search shared with levels 0 and 1.
					case 2:
						// suggest suh10 if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() == 210) {
									for (int j = 0; j < 52; j++) {
										setCardState(j, 0);
									}
									setCardState(i, 1);
									setCardState(cardCount2, 1);
									return 1;
								}
							}
						}
						// suggest if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() / 100 == 1) {
									if (cardViews[i].getId() % 100
											+ cardViews[cardCount2].getId()
											% 100 == 11) {
										for (int j = 0; j < 52; j++) {
											setCardState(j, 0);
										}
										setCardState(i, 1);
										setCardState(cardCount2, 1);
										return 1;
									}
								}
							}
						}

					case 1:
					case 0:
						// try random orders of the marked cards until a
						// combination with the top card sums to eleven
						while (true) {
							Random ran = new Random();
							int ii = ran.nextInt(a - 1 - 0 + 1) + 0;
							for (int j = 0; j < a; j++) {
								for (int jj = 0; jj < j; jj++)
									if (ii == claim_imp[jj]) {
										ii = ran.nextInt(a - 1 - 0 + 1) + 0;
										jj = -1; // restart the check
									}
								claim_imp[j] = ii;
							}
							u = cardViews[cardCount2].getId() % 100;
							claimed = 0;
							for (int j = 0; j < a; j++) {
								int p = -1;
								check_it: for (int i = 0; i < 52; i++) {
									if (cardFlags[i] == 2) {
										p++;
										if (p == claim_imp[j]) {
											u = u + cardViews[i].getId() % 100;
											claim_def[claimed] = i;
											claimed++;
											if (u == 11)
												break check_it;
										}
									}
								}
								if (u == 11)
									break;
							}
							if (u == 11)
								break;
						}
						// clear all marks
						for (int i = 0; i < 52; i++)
							setCardState(i, 0);
						// mark the chosen cards
						for (int i = 0; i < claimed; i++)
							setCardState(claim_def[i], 1);
						setCardState(cardCount2, 1);
						return 1;

					}
				}
			}

		}
		return 0;
	}

	/**
	 * Subtracts key[i] from the character at position i, which undoes encodeString for the same
	 * key. The key has 20 entries, so the input must be at most 20 characters long.
	 */
	private String decodeString(String encStr) {
		String Orgin = "";
		int key[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				1 }; // encryption key (placeholder)
		int length = encStr.length();
		for (int i = 0; i < length; i++) {
			char Convert = encStr.charAt(i);
			Convert = (char) (Convert - key[i]);
			CharSequence ccin = Character.toString(Convert);
			Orgin = Orgin + ccin;
		}
		return (Orgin);
	}

	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when no package of that name exists, and
			// that exception is the not-installed result.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Returns whether the named payment permission is granted to the calling process or to this
	 * app.
	 */
	private boolean hasBazaarPermission() {
		int res = this
				.checkCallingOrSelfPermission("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR");
		if (res == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isChoiceView(int i) {
		boolean non = false;
		for (int j = 0; j < 4; j++) {
			if (fanViews[j].getId() == i) {
				non = true;
				break;
			}
		}
		return non;
	}

	/**
	 * Draws a card-sized translucent rectangle in the state's colour: 0 clear, 1 blue, 2 red. It
	 * stores the state in cardFlags[i]. Any other state leaves the paint's default colour and the
	 * flag unchanged.
	 */
	private void setCardState(int i, int j) {
		bufferBitmap = Bitmap.createBitmap(
				scaleToPixels(75f), scaleHeight(100f), Bitmap.Config.ARGB_8888);
		boardCanvas = new Canvas(bufferBitmap);
		// The same fresh bitmap is set on the top card view and then on view i, so both show this
		// overlay.
		cardViews[cardCount2].setImageBitmap(bufferBitmap);
		bufferPaint = new Paint();
		bufferPaint.setStrokeWidth(3f);
		// 0: clear the mark, 1: blue mark, 2: red mark
		switch (j) {
		case 0:
			bufferPaint.setColor(Color.argb(0, 255, 255, 255));
			cardFlags[i] = 0;
			break;
		case 1:
			bufferPaint.setColor(Color.argb(150, 0, 0, 200));
			cardFlags[i] = 1;
			break;
		case 2:
			bufferPaint.setColor(Color.argb(150, 200, 0, 0));
			cardFlags[i] = 2;
			break;
		default:
		}
		cardViews[i].setImageBitmap(bufferBitmap);
		boardCanvas.drawRect(
				0,
				0,
				scaleToPixels(75f),
				scaleHeight(100f),
				bufferPaint);
	}

	/**
	 * Scans all 52 views, not only the candidates below cardCount2.
	 */
	private int countCardsWithValue(int g) {
		int sets = 0;
		// count the cards whose value equals g
		for (int i = 0; i < 52; i++) {
			if (cardViews[i].getId() % 100 == g)
				sets++;
		}
		return sets;
	}

	/**
	 * scale × fdpi / 2 reduces to widthPixels / 320, so sizes follow screen width instead of
	 * density. For example, on a 1080-pixel-wide screen, 75 × 3.375 = 253.125, which rounds to
	 * 253.
	 */
	private int scaleToPixels(float dp) {
		float scale = (float) getResources().getDisplayMetrics().densityDpi
				/ DisplayMetrics.DENSITY_DEFAULT;
		float fdpi = (float) getResources().getDisplayMetrics().widthPixels
				/ getResources().getDisplayMetrics().densityDpi;
		float final_width = scale * fdpi / 2;
		float pixels = (dp * final_width);
		return Math.round(pixels);
	}

	/**
	 * Adds key[i] to each character, the inverse of decodeString. The same 20-character limit
	 * applies.
	 */
	private String encodeString(String orgstr) {
		String encStr = "";
		int key[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				1 }; // encryption key (placeholder)
		int length = orgstr.length();
		for (int i = 0; i < length; i++) {
			char Convert = orgstr.charAt(i);
			Convert = (char) (Convert + key[i]);
			CharSequence ccin = Character.toString(Convert);
			encStr = encStr + ccin;
		}
		return (encStr);
	}

	private Bitmap overlayBitmaps(Bitmap image_back, Bitmap image_front) {
		Bitmap bmOverlay = Bitmap
				.createBitmap(scaleToPixels(75f),
						scaleHeight(100f),
						Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		Drawable card_back = new BitmapDrawable(image_back);
		Drawable card_front = new BitmapDrawable(image_front);
		// The back image is inset by 2 units on every side. The front is drawn afterwards at full
		// size, so it covers the back wherever it is opaque.
		card_back.setBounds(scaleToPixels(2f), scaleHeight(2f),
				scaleToPixels(73f), scaleHeight(98f));
		card_front.setBounds(0,
				0,
				scaleToPixels(75f),
				scaleHeight(100f));
		card_back.draw(canvas);
		card_front.draw(canvas);
		return bmOverlay;
	}

	/**
	 * Inverse of scaleToPixels: i × 320 / widthPixels, rounded to a whole number. For example, 253
	 * on a 1080-pixel-wide screen gives 74.96, which rounds to 75.
	 */
	private float pixelsToDp(int i) {
		float scale = (float) getResources().getDisplayMetrics().densityDpi
				/ DisplayMetrics.DENSITY_DEFAULT;
		float fdpi = (float) getResources().getDisplayMetrics().widthPixels
				/ getResources().getDisplayMetrics().densityDpi;
		float final_width = scale * fdpi / 2;
		return Math.round((i / (final_width)));
	}


	/**
	 * Scales each axis separately to exactly w by h, so the aspect ratio is not kept.
	 */
	private Bitmap scaleBitmap(Bitmap image, int w, int h) {
		int width = image.getWidth();
		int height = image.getHeight();
		Matrix matrix = new Matrix();
		// resize the bitmap
		matrix.postScale((float) w / width, (float) h / height);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height,
				matrix, false);
		// The source bitmap is recycled, so callers must not use image after this call.
		image.recycle();
		return resizedBitmap;
	}
}
