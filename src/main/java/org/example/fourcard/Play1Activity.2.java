/*
 * Runs one round of a two-player card game on an Android board: it deals and fans cards, moves
 * captured table cards into the player's or the opponent's pile, and scores the round. Four
 * parallel state holders are kept in step: the per-slot ImageView arrays, field marks, cardIndices
 * positions and the view ids used as card codes. A slot whose id is -1 is treated as empty.
 * newRound resets the piles and marks, shuffles and calls startDeal; yourCardsToBoard runs after
 * each capture; collectCards ends the round and hands off to score.
 */
package org.example.fourcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import game.Table;
import java.util.ArrayList;
import java.util.Random;

public class Play1Activity extends Activity {
	ImageView deckImage;
	GridView leftGrid;
	GridView rightGrid;
	GridView bottomGrid;
	Table table;
	Table.Entry tableEntry;
	ImageView cardBack;
	int mode;
	Canvas boardCanvas;
	Bitmap scoreBitmap;
	Canvas cv2;
	Paint p3;
	Drawable cardDrawable;
	RelativeLayout board;
	Button actionButton;
	float cardOverlap=0;
	int handCount=0;
	/**
	 * Starts at -1 because newRound increments it before each deal, so the first round is 0 and is
	 * written to scoreBoard as round 1.
	 */
	int gameCount=-1;
	int roundOver=0;
	int phase=0;
	/**
	 * Index of the top remaining deck view; each card dealt removes deckViews[cardCount] and
	 * decrements it.
	 */
	int cardCount=51;
	int cardCount2=0;
	int srcMyPile=0;
	int srcYourPile=0;
	/**
	 * Holds the index of the last pile animation started, so only that animation's end listener
	 * clears the board.
	 */
	int animFlag=0;
	int animDelay=0;
	int cardSelectedIndex=0;
	int selectState=0;
	int turnFlag=0;
	int dragIndex=0;
	int dropIndex=0;
	int textSize=64;
	int goalPoint=0;
	int myPoint=0;
	int otsPoint=0;
	int myScore5Count=0;
	int yourScore5Count=0;
	int myScore10Count=0;
	int yourScore10Count=0;
	int scoreTop=0;
	boolean chui=false;
	boolean chuiDone=false;
	boolean cancelOpponent=true;
	boolean cpuView=false;
	TranslateAnimation[] myPileAnim=new TranslateAnimation[52];
	TranslateAnimation[] yourPileAnim=new TranslateAnimation[52];
	ArrayList<String> scoreBoard=new ArrayList<>();
	private ImageView[] deckViews=new ImageView[52];
	private ImageView[] myPile=new ImageView[52];
	private ImageView[] cpuPile=new ImageView[52];
	private ImageView[] fanViews=new ImageView[4];
	private ImageView[] cardViews=new ImageView[52];
	private ImageView[] cpuCards=new ImageView[52];
	private float [] cardX=new float[52];
	private float [] cardY=new float[52];
	
	/**
	 * Places the first four cardViews at the scaled cardX/cardY of their cardIndices slot and
	 * takes one deck view off the board per card. The deck, the three grids and the button are
	 * raised after each add so new cards never cover them.
	 */
	private void dealCardsToBoard(){
		for(int i=0;i<4;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			lp.setMargins(scaleToPixels(cardX[cardIndices[i]]), scaleHeight(cardY[cardIndices[i]]), 0, 0);
			cardViews[i].setLayoutParams(lp);
			board.addView(cardViews[i]);
			board.removeView(deckViews[cardCount]);
			cardCount--;
			deckImage.bringToFront();
			leftGrid.bringToFront();
			rightGrid.bringToFront();
			bottomGrid.bringToFront();
			actionButton.bringToFront();
			// Runs once per card, four times per call.
			setupCardDragListeners();
		}
	}
	/**
	 * Fans four cards around their bottom-left corner. Each card is 5 units right and 5 units up
	 * from the last, and its angle grows by 25 degrees: -35, -10, 15, 40.
	 */
	private void fountainCardsToBoard(){
		int a,b;
		int d=-35;
		for(int i=0;i<4;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			b=scaleToPixels(135)+(scaleToPixels(5)*i);
			a=scaleHeight(433)-(scaleHeight(5)*i);
			lp.setMargins(b, a, 0, 0);
			fanViews[i].setPivotX(0);
			fanViews[i].setPivotY(scaleHeight(100));
			fanViews[i].setRotation(d);
			fanViews[i].setLayoutParams(lp);
			board.addView(fanViews[i]);
			board.removeView(deckViews[cardCount]);
			cardCount--;
			deckImage.bringToFront();
			leftGrid.bringToFront();
			rightGrid.bringToFront();
			bottomGrid.bringToFront();
			actionButton.bringToFront();
			handCount=1;
			d+=25;
		}
	}
	/**
	 * Handles a capture by the player. Cards marked 1 in field among slots 0..cardCount2 are
	 * copied into cpuCards for the face-up review list, then removed from the table. If that
	 * empties the table, a ten mark or a five mark is awarded, or one of the opponent's marks is
	 * cancelled instead.
	 */
	private void yourCardsToBoard(){
		int p=0;
		int firstId=-1;
		for(int i=0;i<cardCount2+1;i++)if(field[i]==1){
			p++;
			if(firstId==-1)firstId=cardViews[i].getId();
		}
		// Nothing is marked, so nothing is captured and no state changes.
		if (p==0)return;
		p=0;
		for(int i=0;i<cardCount2+1;i++)if(field[i]==1){
			cpuCards[p].setId(cardViews[i].getId());
			cpuCards[p].setBackground(getResources().getDrawable(nameToDrawable(cpuCards[p].getId())));
			p++;
		}
		for(int i=p;i<52;i++)cpuCards[i].setId(-1);
		//with more than two cards taken the first card does not count for the ten mark
		if(p>2)firstId=-1;
		for(int i=0;i<this.srcMyPile;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myPile[i].setLayoutParams(lp);
			board.removeView(myPile[i]);
			board.addView(myPile[i]);
			// Tapping any pile card toggles the overlay of cpuCards. The listener is attached
			// again on every capture.
			myPile[i].setOnClickListener(new View.OnClickListener() {
				
				int k;
				@Override
				public void onClick(View v) {
					if(cpuView){
						for(k=0;k<52;k++)board.removeView(cpuCards[k]);
						cpuView=false;
					}else{
						cpuView=true;
						for(k=0;k<52;k++)if(cpuCards[k].getId()>-1){
					        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp.width=scaleToPixels(75);
							lp.height=scaleHeight(100);
							lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							// Stacks the overlay upward from 390 in steps of 25, so the third card
							// (k=2) sits at 340 before scaling.
							cpuCards[k].setY(scaleHeight(390)-(scaleHeight(25)*k));
							
							cpuCards[k].setLayoutParams(lp);
							board.addView(cpuCards[k]);
						}
					}
				}
			});
		}
		// Read before the loop below resets captured slots to -1, because the five-mark test needs
		// the id of the card in slot cardCount2.
		int lastId=cardViews[cardCount2].getId();
		for(int i=0;i<cardCount2+1;i++)if(field[i]==1){
			field[i]=0;
			cardViews[i].setId(-1);
			board.removeView(cardViews[i]);
			cardViews[i]=new ImageView(Play1Activity.this);
			cardIndices[i]=-1;
		}
		turnFlag=1;
		// Marks are awarded only when the table is left empty, and in phase 6 only when chui is
		// set.
		if(fieldCardCount()==0&&(phase!=6||chui)){
			if(phase==6&&chui&&!chuiDone&&myHandCount()==0&&cpuHandCount()==0)return;
			if(goalPoint>0&&myPoint>=goalPoint)return;
			// When more than two cards are taken, firstId is -1; in Java -1%100 is -1, so this
			// test fails.
			if(firstId%100==11){
				playSound(1,4);
				p3.setColor(Color.CYAN);
				if(cancelOpponent&&yourScore10Count>0){
					yourScore10Count--;
					redrawScorePanel();
				}else{
					// Drawn at the next free stack position before the count is raised. With two
					// marks already on the panel, y is 533-50=483 before scaling.
					cv2.drawText("❿", scaleToPixels(70), scaleHeight((533-(((this.myScore10Count+this.myScore5Count)*25))) ), p3);
					myScore10Count++;
				}
			}
			else if(lastId%100!=11){
				playSound(1,4);
				p3.setColor(Color.YELLOW);
				// A glyph already drawn cannot be erased from the bitmap, so cancelling an
				// opponent mark redraws the whole panel.
				if(cancelOpponent&&yourScore5Count>0){
					yourScore5Count--;
					redrawScorePanel();
				}else{
					cv2.drawText("❺", scaleToPixels(70), scaleHeight((530-(((this.myScore10Count+this.myScore5Count)*25)))), p3);
					myScore5Count++;
				}
			}
		}
	}
	
	/**
	 * Ends the round. Every card still on the table is marked, animated into the pile chosen by
	 * turnFlag, and the piles are then scored.
	 */
	private void collectCards(){
				int n=0;
				for(int i=0;i<52;i++)if(cardViews[i].getId()!=-1){
					markField(i,1);
					n++;
				}
			
				if(n>0){
				// turnFlag is 1 after the player's capture in yourCardsToBoard, so leftover cards
				// go to the player's pile.
				if(turnFlag==1){
					int k=0;
					for(int i=0;i<52;i++)if(field[i]==1){
						myPile[srcMyPile].setId(cardViews[i].getId());
						myPile[srcMyPile].setBackground(cardDrawable);
						// Moves the card from its table position to the bottom-left pile, where x
						// reaches 0 and y reaches 453 before scaling.
						myPileAnim[k]=new TranslateAnimation(0,(0-scaleToPixels(cardX[cardIndices[i]])),0,scaleHeight(453)-scaleHeight(cardY[cardIndices[i]]));
						myPileAnim[k].setDuration(animDelay*2/3);
						myPileAnim[k].setInterpolator(new AccelerateInterpolator());
						cardViews[i].startAnimation(myPileAnim[k]);
						srcMyPile++;
						k++;
					}
					// All animations share one listener body, and it acts only when the finished
					// animation is the last one created.
					animFlag=k-1;
					for(int i=0;i<k;i++){
					myPileAnim[i].setAnimationListener(new Animation.AnimationListener() {
					    @Override
					    public void onAnimationEnd(Animation animation) {
							if(animation==myPileAnim[animFlag])for(int i=0;i<52;i++)if(cardViews[i].getId()!=1){ 
								field[i]=0;		
								board.removeView(cardViews[i]);
								cardViews[i].setId(-1);
								cardIndices[i]=-1;
								}
				        }
					    @Override
					    public void onAnimationRepeat(Animation animation) {}
					    @Override
					    public void onAnimationStart(Animation animation) {}
					});}
				}
				else{
					int k=0;
					for(int i=0;i<52;i++)if(field[i]==1){
						cpuPile[srcYourPile].setId(cardViews[i].getId());
						cpuPile[srcYourPile].setBackground(cardDrawable);
						yourPileAnim[k]=new TranslateAnimation(0,(scaleToPixels(270)-scaleToPixels(cardX[cardIndices[i]])),0,(0-scaleHeight(cardY[cardIndices[i]])));
						yourPileAnim[k].setDuration(animDelay*2/3);
						yourPileAnim[k].setInterpolator(new AccelerateInterpolator());
						cardViews[i].startAnimation(yourPileAnim[k]);
						srcYourPile++;
						k++;
					}
						animFlag=k-1;
					for(int i=0;i<k;i++){
						yourPileAnim[i].setAnimationListener(new Animation.AnimationListener() {
						    @Override
						    public void onAnimationEnd(Animation animation) {
								if(animation==yourPileAnim[animFlag])for(int i=0;i<52;i++)if(cardViews[i].getId()!=-1){ 
									field[i]=0;
									board.removeView(cardViews[i]);
									cardViews[i].setId(-1);
									cardIndices[i]=-1;
									}
					        }
						    @Override
						    public void onAnimationRepeat(Animation animation) {}
						    @Override
						    public void onAnimationStart(Animation animation) {}
						});}
				}
				}
				int a5=0;
				int myCardPoint=0;
				int p=0;
				// Scores the player's pile. An id of -1 matches none of these tests. For example,
				// 101, 102, 111 and 210 give 1, 2, 1 and 3, so 7 points. If more than six ids have
				// 1 as their hundreds digit, 7 more points are added.
				for(int i=0;i<52;i++){
					int id=myPile[i].getId();
					if(id/100==1||id==210||id%100==1||id%100==11){
						if((id%100)==1||(id%100)==11)myCardPoint++;
						if(id==102)myCardPoint+=2;
						if(id==210)myCardPoint+=3;
						myPile[i].setBackground(getResources().getDrawable(nameToDrawable(id)));
		                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.width=scaleToPixels(75);
						lp.height=scaleHeight(100);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						// Each scoring card is shifted up 25 units more than the one before, which
						// fans the pile upward.
						myPile[i].setY(myPile[i].getY()-(scaleHeight(25)*p));
						if(id/100==1)a5=a5+1;
						myPile[i].setLayoutParams(lp);
						board.removeView(myPile[i]);
						board.addView(myPile[i]);
						p++;
					}
				}
				if(a5>6)myCardPoint+=7;
				
							int b5=0;
							int yourCardPoint=0;
							p=0;
							for(int i=0;i<52;i++){
								int id=cpuPile[i].getId();
								if(id/100==1||id==210||id%100==1||id%100==11){
									if(id%100==1||id%100==11)yourCardPoint++;
									if(id==102)yourCardPoint+=2;
									if(id==210)yourCardPoint+=3;
									
									cpuPile[i].setBackground(getResources().getDrawable(nameToDrawable(id)));
					                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
									lp.width=scaleToPixels(75);
									lp.height=scaleHeight(100);
									lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
									lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
									// The opponent's scoring cards fan downward from the top-right
									// corner.
									cpuPile[i].setY(cpuPile[i].getY()+(scaleHeight(25)*p));
									if(id/100==1)b5=b5+1;
									cpuPile[i].setLayoutParams(lp);
									board.removeView(cpuPile[i]);
									board.addView(cpuPile[i]);
									p++;
								}
							}
							if(b5>6)yourCardPoint+=7;
				
					// myPoint and otsPoint are never reset in newRound, so they add up over
					// rounds. yourCardsToBoard compares myPoint with goalPoint.
					myPoint=myPoint+myCardPoint;
					myPoint=myPoint+myScore5Count*5;
					myPoint=myPoint+myScore10Count*10;
					otsPoint=otsPoint+yourCardPoint;
					otsPoint=otsPoint+yourScore5Count*5;
					otsPoint=otsPoint+yourScore10Count*10;
				
					// Appends three strings per round: player score, opponent score and round
					// number. Readers of scoreBoard depend on this order.
					scoreBoard.add(Integer.toString(myCardPoint+myScore5Count*5+myScore10Count*10));scoreBoard.add(Integer.toString(yourCardPoint+yourScore5Count*5+yourScore10Count*10));scoreBoard.add(Integer.toString(gameCount+1));roundOver=1;
					cardBack.setVisibility(View.GONE);
					score();
			}
	
	/**
	 * Rebuilds the mark panel from the counters. The player's fives stack upward from 530, with
	 * the tens above them. The opponent's marks stack downward from scoreTop+25, fives first.
	 */
	private void redrawScorePanel(){
		scoreBitmap.eraseColor(Color.TRANSPARENT);
		for(int i=0;i<myScore5Count;i++){
			p3.setColor(Color.YELLOW);
			cv2.drawText("❺", scaleToPixels(70), scaleHeight(530-(i*25)), p3);
		}
		for(int i=0;i<myScore10Count;i++){
			p3.setColor(Color.CYAN);
			cv2.drawText("❿", scaleToPixels(70), scaleHeight(533-((myScore5Count+i)*25)), p3);
		}
		for(int i=0;i<yourScore5Count;i++){
			p3.setColor(Color.YELLOW);
			cv2.drawText("❺", scaleToPixels(225), scaleHeight(((i+1)*25)+scoreTop), p3);
		}
		for(int i=0;i<yourScore10Count;i++){
			p3.setColor(Color.CYAN);
			cv2.drawText("❿", scaleToPixels(225), scaleHeight(((yourScore5Count+i+1)*25)+scoreTop), p3);
		}
	}
	
	/**
	 * Clears the marks and piles for a new round, but not the running totals. It then shuffles,
	 * puts all 52 deck views back at the top-left and starts the deal.
	 */
	private void newRound(){
		scoreBitmap.eraseColor(Color.TRANSPARENT);
		cardBack.setVisibility(View.VISIBLE);
		gameCount++;
		srcMyPile=0;
		srcYourPile=0;
		myScore5Count=0;
		myScore10Count=0;
		yourScore5Count=0;
		yourScore10Count=0;
		initCards();
		Random random=new Random();
		// Shuffles by 1000 random pair swaps. A pair with from equal to to is skipped.
		for(int i=0;i<1000;i++){
			int from=random.nextInt(52);
			int to=random.nextInt(52);
			if(from!=to)swapCards(from,to);
		}
		for(int i=0;i<52;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			deckViews[i].setLayoutParams(lp);
			board.addView(deckViews[i]);
		}
		phase=0;
		startDeal();
	}
}
