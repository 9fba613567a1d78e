/*
 * Runs every screen of a ball-chain shooting game from the numeric screen value in M.GameScreen.
 * Each frame, draw picks what to render, and on the play screen it also advances the game first.
 * TouchEvent sends each touch to the matching Handle method, which hit-tests circles in world
 * coordinates and mostly acts on ACTION_UP. Both paths read and write state held by mGR: the
 * selection mMenuSel, the ball chain mBall (its positions index the path mPixel), the score, the
 * fill bar and the level. The gameplay part inserts each shot into the chain, removes runs of
 * three or more of one colour, applies power shots, and when a level ends saves the result to
 * SharedPreferences in overComp.
 */
package com.my.game.ZuluxGame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures, the ball chain and level data are all reached through mGR; Group itself keeps only
 * frame counters, a pulsing scale and a toast handler.
 */
public class Group extends Mesh{
	GameRenderer mGR = null;
	/**
	 * Frame counter shared by several screens: it times the splash and loading screens, picks the
	 * ball animation frame as count%6 and times zombie spawns as count%200. Handlers reset it to
	 * 0, and the local variables named count in checkForblast and StartReset shadow it.
	 */
	int count = 0;
	/**
	 * Advances once every third gameplay frame; it only toggles the bobbing tap prompt on screen
	 * 5.
	 */
	int count2 = 0;
	/**
	 * Pulse scale for buttons: scalS is added each frame and flips sign at the bounds. Starting
	 * from 1, the first step gives 1.04 > 1, so it descends by 0.04 until it drops below 0.5, then
	 * rises again.
	 */
	float scal = 1;
	float scalS = 0.04f;
	public Group(GameRenderer _GameRenderer) {
		mGR = _GameRenderer;		
	}
	@Override
	public void draw(GL10 gl) {
		// Screens 3, 5, 6, 8 and 9 all draw the gameplay scene, and DrawGamePlay adds the overlay
		// for each; 4 and 7 share the help drawing.
		switch (M.GameScreen) {
		case 0:
			mGR.mTex_Splash.draw(gl);
			// After 50 frames the splash texture is reloaded from "splash.jpg" and the menu
			// starts; count keeps rising, so this equality is met once per run of the counter.
			if(count == 50){
				mGR.mTex_Splash = mGR.add("splash.jpg");
				M.GameScreen = 1;
			}
			count++;
			break;
		case 1:
			DrawMenu(gl);
			break;
		case 2:
			DrawLevel(gl);
			break;
		case 3:
		case 5:
		case 6:
		case 8:
		case 9:
			DrawGamePlay(gl);
			break;
		case 4:
		case 7:
			DrawHelp(gl);
			break;
		case 10:
			mGR.mTex_BG.draw(gl);
			mGR.mTex_Loading.drawPos(gl,0.5f,0);
			// The loading screen animates row 9 of the ball textures with count%6. After more than
			// 100 frames it moves to screen 5 and starts the background music.
			mGR.mTex_Ball[9][count%6].drawPos(gl,0.8f,0);
			if(count > 100){
				M.GameScreen = 5;
				M.play(mGR.mContext, R.drawable.bgsound);
			}
			count++;
			break;
		case 11:
			DrawComp30(gl);
			break;	
		default:
			break;
		}
	}

	/**
	 * Always reports the event as consumed; screens 0 and 10 ignore touches.
	 */
	public boolean TouchEvent(MotionEvent event) {
		switch (M.GameScreen) {
		case 0:
			break;
		case 1:
			HandleMenu(event);
			break;
		case 2:
			HandleLevel(event);
			break;
		case 3:
			HandlePlay(event);
			break;
		case 5:
			HandleStart(event);
			break;
		case 6:
			HandlePause(event);
			break;
		case 4:
		case 7:
			HandleHelp(event);
			break;
		case 8:
		case 9:
			HandleOver(event);
			break;
		case 11:
			HandleComp30(event);
			break;
		default:
			break;

		}
		return true;
	}

	void DrawMenu(GL10 gl) {
		mGR.mTex_Splash.draw(gl);
		scal += scalS;
		if(scal>1.0){
			scalS = -0.04f;
		}
		if(scal<0.5){
			scalS = 0.04f;
		}
		// The rate button pulses with scal at a fixed spot near the bottom-right corner.
		mGR.mTex_Rate.drawScal(gl,scal,scal,0.85f,-0.77f);
		switch (mGR.mMenuSel) {
		case 1:
			mGR.mTex_Exit.drawPos(gl,-0.85f,0.75f);
			break;
		case 3:
			mGR.mTex_Play.draw(gl);
			break;
		default:
			break;
		}
		count++;
		// One star slot per frame, chosen by count modulo the array length, is recycled at a
		// random point with each axis in -1..1, and its scale then starts at 0.01.
		mGR.mStarAni[count%mGR.mStarAni.length].set(mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat(),mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat(),0.3f,0.01f,mGR.mRand.nextInt()%2);
		mGR.mStarAni[count%mGR.mStarAni.length].scal= 0.01f;
		for (int i = 0; i < mGR.mStarAni.length; i++) {
			// Only particles inside ±1.5 are drawn and advanced. Ones left outside stay parked,
			// which is how StartReset and Start4Reset find free slots (they take those outside
			// ±1).
			if(mGR.mStarAni[i].x<1.5 && mGR.mStarAni[i].x>-1.5 && mGR.mStarAni[i].y<1.5 && mGR.mStarAni[i].y>-1.5){
				if(mGR.mStarAni[i].scal > 0)
					mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(gl, mGR.mStarAni[i].scal, mGR.mStarAni[i].scal,mGR.mStarAni[i].x,mGR.mStarAni[i].y);
				mGR.mStarAni[i].forSplash();
			}
		}
	}

	/**
	 * Each touch event recomputes the selection, so the highlight follows the finger. The tests
	 * run in order and later ones overwrite earlier ones, so the centre button wins where circles
	 * overlap. Each hit radius is the play texture's width plus 0.05 for the touch point.
	 */
	boolean HandleMenu(MotionEvent event) {
		mGR.mMenuSel = 0;
		if (CirCir(-0.85f, 0.85f, mGR.mTex_Play.width(), screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 1;
		}
		if (CirCir(0.85f, -0.85f, mGR.mTex_Play.width(),
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 2;
		}
		if (CirCir(0, 0, mGR.mTex_Play.width(), screen2worldX(event.getX()),
				screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 3;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 0:
				break;			
			case 1:
				// Selection 1 finishes the start activity and rewinds the screen state to the
				// splash value.
				mGR.mStart.finish();
				M.GameScreen = 0;
				break;
			case 2:
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				// The store page is built from this class's package name, so it follows whatever
				// package the app is built under.
				intent1.setData(Uri.parse("market://details?id="+ getClass().getPackage().getName()));
				mGR.mContext.startActivity(intent1);
				break;
			case 3:
				Intent myIntent = new Intent(mGR.mContext, GameWorld.class);
				mGR.mContext.startActivity(myIntent);				
				break;
			default:
				break;
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}
	void DrawLevel(GL10 gl){
		mGR.mTex_BG.draw(gl);		
	Log.d("", " ~~~~~~~~~~~~~~~~~~~~~" + M.WorldofLevels);
		for (int i = 0; i < 10; i++) {
			// Slot i of world W is level W*10+i+1, and it is unlocked when clearLevel >= W*10+i,
			// meaning the level before it is cleared. Example: in world 1, slot 0 (level 11) opens
			// once clearLevel reaches 10.
			if(mGR.clearLevel >= M.WorldofLevels * 10 +i){
				// Columns sit at x = -1 + ((i%5)+1)/6*2, giving -2/3, -1/3, 0, 1/3 and 2/3. The
				// first five slots use row y 0.35 and the rest use -0.35.
				mGR.mTex_levellock[1].drawPos(gl, -1.0f + (((i%5) + 1)/6f) *2,i<5 ? 0.35f : -0.35f);
				for (int j = 0; j < 5; j++) {
					// Five star icons sit 0.05 apart under each slot, starting 0.1 left of the
					// slot's x; the first `stars` of them use the filled texture.
					if(mGR.mLD[M.WorldofLevels * 10 +i].stars > j){
						mGR.mTex_LvlStart[0].drawPos(gl,-1.1f + (((i%5) + 1)/6f) *2 + j*0.05f,i<5 ? 0.08f : -0.62f);
					}else{
						mGR.mTex_LvlStart[1].drawPos(gl,-1.1f + (((i%5) + 1)/6f) *2 + j*0.05f,i<5 ? 0.08f : -0.62f);
					}
				}
				// The tenth slot's number is shifted 0.02 left; in world 0 it is the only
				// two-digit number (10).
				if(i<9){
					drawNumber(gl, M.WorldofLevels * 10 +(i+1),-1.0f + (((i%5) + 1)/6f) *2,i<5 ? 0.35f : -0.35f);
				}else{
					drawNumber(gl, M.WorldofLevels * 10 +(i+1),-1.0f + (((i%5) + 1)/6f) *2 - 0.02f,i<5 ? 0.35f : -0.35f);
				}
			}else{
				mGR.mTex_levellock[0].drawPos(gl, -1.0f + (((i%5) + 1)/6f) *2,i<5 ? 0.35f : -0.35f);
			}
		}
		if(mGR.mMenuSel ==500){
			mGR.mTex_Back[1].drawPos(gl, 0.92f, -0.88f);
		}else{
			mGR.mTex_Back[0].drawPos(gl, 0.92f, -0.88f);
		}
	}
	/**
	 * Hit circles sit at y ±0.25 instead of the drawn ±0.35, with radius half the play width plus
	 * 0.05; the first matching slot wins. mMenuSel stores the absolute level number, and the back
	 * button (500) overrides any slot.
	 */
	boolean HandleLevel(MotionEvent event){
		mGR.mMenuSel = 0;
		count = 0;
		for (int i = 0; i < 10; i++) {
			if (CirCir(-1.0f + 2*(((i%5) + 1)/6f), i<5 ? 0.25f : -0.25f, mGR.mTex_Play.width()/2,screen2worldX(event.getX()),screen2worldY(event.getY()), 0.05f)) {
				mGR.mMenuSel = i + 1 + M.WorldofLevels * 10;
				break;
			}	
		}	
		if(CirCir(0.85f, -0.85f, mGR.mTex_Back[0].width(), screen2worldX(event.getX()),screen2worldY(event.getY()), 0.05f)){
			mGR.mMenuSel = 500;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 0:
				break;
			case 500:
				Intent myIntent = new Intent(mGR.mContext, GameWorld.class);
				mGR.mContext.startActivity(myIntent);				
				break;
			default:
				// Level L can start when L-2 < clearLevel, that is L <= clearLevel+1. This matches
				// the unlock test used in DrawLevel: with clearLevel 3, levels 1 to 4 can be
				// played.
				if(mGR.mMenuSel-2 < mGR.clearLevel){
					mGR.mLevel = mGR.mMenuSel;
					mGR.reset();  
				}
				break;
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}
	void DrawHelp(GL10 gl){
		mGR.mTex_BG.draw(gl);
		scal += scalS;
		if(scal > 1.2){
			scalS = -0.04f;
		}
		if(scal<0.5){
			scalS = 0.04f;
		}
		if(mGR.mTex_HelpScr != null)
			mGR.mTex_HelpScr.drawPos(gl, 0, 0);			
		// Only screen 7 shows the pulsing extra button; screen 4 shows just the image and back.
		if(M.GameScreen == 7)
			mGR.mTex_Button[10].drawScal(gl, scal,scal, 0, -0.8f);
		// Back uses texture 1 while selection 1 is held and texture 0 otherwise (selection 2 also
		// gives 0).
		mGR.mTex_Back[mGR.mMenuSel%2].drawPos(gl, 0.85f, -0.85f);
	}
	
	boolean HandleHelp(MotionEvent event){
		mGR.mMenuSel = 0;
		if (CirCir(0.85f, -0.85f, mGR.mTex_Play.width(), screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 1;
		}
		if (CirCir(0, -0.80f, mGR.mTex_Play.width(), screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
			// The lower button only counts on screen 7, so on screen 4 a touch there selects
			// nothing.
			if(M.GameScreen == 7)
			mGR.mMenuSel = 2;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 1:
				// Back returns to the pause overlay, screen 6.
				M.GameScreen = 6;
				break;
			case 2:
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("market://details?id="+ getClass().getPackage().getName()));
				mGR.mContext.startActivity(intent1);
				break;
			}
			mGR.mMenuSel = 0;
		}	
		return true;
		
	}
	/**
	 * Overlay for screens 8 and 9, drawn over the frozen gameplay scene; only screen 9 adds the
	 * completion banner and button 8.
	 */
	void DrawOver(GL10 gl) {
		 scal += scalS;
			if(scal > 1.0){
				scalS = -0.04f;
			}
			if(scal<0.5){
				scalS = 0.04f;
			}
		mGR.mTex_Over.drawPos(gl,1-mGR.mTex_Over.width()/2-0.1f, 0);
		if(M.GameScreen == 9){
			mGR.mTex_Comp.drawPos(gl,1-mGR.mTex_Over.width()/2-0.1f, 0.6f);
		    mGR.mTex_Button[8].drawPos(gl,0.75f,-0.33f);
		}
	String str = ""+mGR.mLD[mGR.mLevel-1].highScore;		
		// Numbers are centred on x 0.65 by starting half their digit width to the left: a 4-digit
		// score starts 2 font widths left of 0.65.
		drawNumber(gl, mGR.mLD[mGR.mLevel-1].highScore,0.65f-(str.length())*mGR.mTex_Font[0].width()/2,0.065f);
		str = ""+mGR.mScore;
		drawNumber(gl, mGR.mScore,0.65f-(str.length())*mGR.mTex_Font[0].width()/2,-0.16f);
		mGR.mTex_Button[1].drawPos(gl, 0.5f,-0.33f);
		mGR.mTex_Button[0].drawPos(gl, 0.5f , -0.62f);
		mGR.mTex_Button[10].drawScal(gl,scal,scal,0.73f , -0.62f);
		switch (mGR.mMenuSel) {
		case 1:
			mGR.mTex_Sel.drawPos(gl, 0.5f, -0.33f);
			break;
		case 2:
			mGR.mTex_Sel.drawPos(gl, 0.75f, -0.33f);
			break;
		case 3:
			mGR.mTex_Sel.drawPos(gl, 0.5f, -0.62f);
			break;	
		default:
			break;
		}
		// Every fifth frame, while SwichCount is below both the stars collected and 5, one more
		// star is revealed with a particle burst at its spot. overComp sets SwichCount to -2, so
		// the counts -1 and 0 hit default and reveal nothing, which delays the first star by about
		// ten frames.
		if(count%5 == 0 && mGR.mZombie.SwichCount < mGR.mZombie.collectStarts && mGR.mZombie.SwichCount < 5){
			mGR.mZombie.SwichCount++;
			switch(mGR.mZombie.SwichCount%6){
			case 1: StartReset(0.44f, 0.325f);break;
			case 2: StartReset(0.54f, 0.365f);break;
			case 3: StartReset(0.635f, 0.380f);break;
			case 4: StartReset(0.73f, 0.355f);break;
			case 5: StartReset(0.825f, 0.31f);break;
			default:break;
			}
		}
		// falls through on purpose: draws one star per collected count
		switch(mGR.mZombie.SwichCount%6){
		case 5:mGR.mTex_Star.drawScal(gl,1,1,0.825f, 0.31f);
		case 4:mGR.mTex_Star.drawScal(gl,1,1,0.73f,  0.355f);
		case 3:mGR.mTex_Star.drawScal(gl,1,1,0.635f, 0.38f);
		case 2:mGR.mTex_Star.drawScal(gl,1,1,0.54f,  0.365f);
		case 1:mGR.mTex_Star.drawScal(gl,1,1,0.44f,  0.325f);
		break;
		}
		for (int i = 0; i < mGR.mStarAni.length; i++) {
			if(mGR.mStarAni[i].x<1.5 && mGR.mStarAni[i].x>-1.5 && mGR.mStarAni[i].y<1.5 && mGR.mStarAni[i].y>-1.5){
				if(mGR.mStarAni[i].scal > 0)
					mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(gl, mGR.mStarAni[i].scal, mGR.mStarAni[i].scal,mGR.mStarAni[i].x,mGR.mStarAni[i].y);
				// Here particles use Update, while the menu moves them with forSplash.
				mGR.mStarAni[i].Update();
			}
		}
	}	
	/**
	 * Four buttons with hit radius half the select texture width plus 0.05: level select, next
	 * level (screen 9 only), retry and store page.
	 */
	boolean HandleOver(MotionEvent event){
		mGR.mMenuSel = 0;
		count =0 ;
		if (CirCir(0.5f, -0.33f, mGR.mTex_Sel.width()/2, screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 1;
		}
		if (CirCir(0.75f, -0.33f, mGR.mTex_Sel.width()/2, screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
			if(M.GameScreen == 9)
				mGR.mMenuSel = 2;
		}
		if (CirCir(0.47f, -0.62f, mGR.mTex_Sel.width()/2, screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 3;
		}
		if (CirCir(0.76f, -0.62f, mGR.mTex_Sel.width()/2, screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 4;
		}		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 1:
				M.GameScreen = 2;
				break;
			case 2:
				count =0 ;
				boolean World = true;
				// Leaving a world happens from a level number that is a multiple of 10, and it
				// needs canLeaveWorld; if that fails the level stays as it is and a toast is
				// queued.
				if(mGR.mLevel%10 == 0){
					World = canLeaveWorld();
				}	
				if(World){
					mGR.mLevel++;
					mGR.reset();
				}
				break;
			case 3:
				count =0 ;
				mGR.retry();
				break;
			case 4:
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("market://details?id="+ getClass().getPackage().getName()));
				mGR.mContext.startActivity(intent1);
				break;
			}
			mGR.mMenuSel = 0;
		}	
		return true;
	}	
	void DrawPause(GL10 gl) {
		for (int i = 0; i < 6; i++) {
			// Six buttons stacked at y 0.8, 0.47, 0.14, -0.19, -0.52 and -0.85, all moving with
			// pauseX. Textures 6 and 9 are drawn over buttons 2 and 3 to mark sound or music off.
			mGR.mTex_Button[i].drawPos(gl, mGR.pauseX+0.08f, 0.8f-i*0.33f);
			if(!M.soundOn && i==2)
				mGR.mTex_Button[6].drawPos(gl, mGR.pauseX+0.08f, 0.8f-i*0.33f);
			if(!M.musicOn && i==3)
				mGR.mTex_Button[9].drawPos(gl, mGR.pauseX+0.08f, 0.8f-i*0.33f);
			// Selection k highlights button k-1, matching the i+1 stored by HandlePause.
			if(mGR.mMenuSel-1 == i){
				mGR.mTex_Sel.drawPos(gl, mGR.pauseX+0.08f, 0.8f-i*0.33f);	
			}
		}	
		mGR.mTex_Button[7].drawPos(gl, mGR.pauseX-0.11f, 0.0f);
		if(mGR.mMenuSel==7){
			mGR.mTex_Sel.drawPos(gl, mGR.pauseX-0.11f, 0.0f);
		}
	}
	boolean HandlePause(MotionEvent event){
		mGR.mMenuSel = 0;
		for (int i = 0; i < 6; i++) {
			if (CirCir(mGR.pauseX+0.08f, 0.8f-i*0.33f, mGR.mTex_Sel.width()/2, screen2worldX(event
					.getX()), screen2worldY(event.getY()), 0.05f)) {
				mGR.mMenuSel = i + 1;
			}
		}
		
		// The side button's hit circle is centred at pauseX-0.20 with the full select width, not
		// at the drawn pauseX-0.11.
		if (CirCir(mGR.pauseX-.20f, 0, mGR.mTex_Sel.width(), screen2worldX(event
				.getX()), screen2worldY(event.getY()), 0.05f)) {
				mGR.mMenuSel = 7;
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 1:
				// Selection 1 restarts the level through reset and returns to the tap-to-start
				// screen.
				M.GameScreen = 5;
				mGR.reset();
				break;
			case 2:
				M.GameScreen = 2;
				break;
			case 3:
				M.soundOn = !M.soundOn; 
				break;
			case 4:
				M.musicOn = !M.musicOn;
				break;	
			case 5:
                mGR.mTex_HelpScr = mGR.add("aboutus.png");
                M.GameScreen = 4;
	            break;
			case 6:
				M.GameScreen = 7;
			    mGR.mTex_HelpScr = mGR.add("helpscr.png");
				break;
			case 7:
				// Resuming sets pauseX to just above 0.8 with a positive speed, so DrawGamePlay
				// slides the panel right each frame until it passes 1.5 and play resumes on screen
				// 3.
				mGR.pauseX = 0.81f;
				mGR.pauseVx = 0.1f;
				M.play(mGR.mContext, R.drawable.bgsound);
				break;
				
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}
	/**
	 * Called once per frame before drawing, and only on screen 3. Order: zombie catch, shot
	 * against chain, chain advance and overrun, end checks, backward pull of flagged balls, then
	 * shot and zombie updates.
	 */
	void gameLogic(){
		// A shot reaching the zombie (0.05 plus half the zombie width) adds a star, bursts up to
		// 50 particles, resets both, and gives 500 points and half a fill step.
		if (CirCir(mGR.mCB.x, mGR.mCB.y,0.05f, mGR.mZombie.x, mGR.mZombie.y, mGR.mTex_Zombie[0].width()/2)) {
			mGR.mZombie.collectStarts++;
			Start4Reset(mGR.mZombie.x, mGR.mZombie.y);					
			mGR.mZombie.reset();
			mGR.mCB.ResetBall();
			mGR.fillBar +=0.5f*M.incFill;
			mGR.mScore +=500;
			M.sound(mGR.mContext, R.drawable.star);
			}
		// Once the chain has overrun (OverSpeed) the shot no longer hits the chain. Only balls
		// whose index lies on the path are tested, and the first hit ends the loop.
		for (int i = 0; i < mGR.mBall.length && M.Speed!=M.OverSpeed; i++) {
			if(mGR.mBall[i].no > -1 && mGR.mBall[i].no < mGR.mPixel.length)
			if (CirCir(mGR.mCB.x, mGR.mCB.y,0.05f, mGR.mPixel[mGR.mBall[i].no].x, mGR.mPixel[mGR.mBall[i].no].y, 0.05f)) {
			 	// On first contact the shot keeps 20% of its speed (v - 0.8v), every ball from i
			 	// on moves back one path step, and the loop stops. Insertion or the power effect
			 	// happens on a later frame when the shot still touches a ball and cont is 1.
			 	if(mGR.mCB.cont < 1){
					mGR.mCB.vx -= mGR.mCB.vx * 0.8f;
					mGR.mCB.vy -= mGR.mCB.vy * 0.8f;
					mGR.mCB.cont++;
					for (int j = i; j < mGR.mBall.length ; j++) {
						mGR.mBall[j].no --;
					}
					if(mGR.mCB.cont == 1)M.sound(mGR.mContext, R.drawable.ballinsert);
					break;
				}
				// Power 8 marks blasts at the balls' current positions, then lays the whole chain
				// out again behind the path start at -mGap*j with random colours 0..noBall-1.
				if(mGR.mCB.power == 8){
					for (int j = 0; j < mGR.mBall.length && j < mGR.mBlast.length; j++) {
						 mGR.mBlast[j].set(mGR.mBall[j].no);
					}
					for (int j = 0; j < mGR.mBall.length ; j++) {
						mGR.mBall[j].set(-mGR.mGap*j, Math.abs(mGR.mRand.nextInt()%mGR.noBall) );
					}
					mGR.mCB.ResetBall();
					mGR.fillBar +=0.5f*M.incFill;
					mGR.mScore +=555;
					M.sound(mGR.mContext, R.drawable.blast);
					break;
				}
				// Powers 7, 6 and 5 share one shape: each replaces M.Speed with another value from
				// M, sets speedCounter to 100 and plays one blast at the hit ball. They differ
				// only in speed, fill and score.
				if(mGR.mCB.power == 7){
					mGR.mCB.speedCounter = 100;
					M.Speed = M.Freeze;
					mGR.mCB.ResetBall();
					mGR.fillBar +=0.4f*M.incFill;
					mGR.mScore +=567;
					mGR.mBlast[0].set(mGR.mBall[i].no);
					M.sound(mGR.mContext, R.drawable.blast);
					break;
				}
				if(mGR.mCB.power == 6){
					mGR.mCB.speedCounter = 100;
					M.Speed = M.ReverseSpeed;
					mGR.mCB.ResetBall();
					mGR.fillBar +=0.3f*M.incFill;
					mGR.mScore +=123;
					mGR.mBlast[0].set(mGR.mBall[i].no);
					M.sound(mGR.mContext, R.drawable.blast);
					break;
				}
				if(mGR.mCB.power == 5){
					mGR.mCB.speedCounter = 100;
					M.Speed = M.SlowSpeed;
					mGR.mCB.ResetBall();
					mGR.fillBar +=0.2f*M.incFill;
					mGR.mScore +=5432;
					mGR.mBlast[0].set(mGR.mBall[i].no);
					M.sound(mGR.mContext, R.drawable.blast);
					break;
				}
				// Power 4 clears every ball within 0.25 of the shot, power 3 every ball of the hit
				// ball's colour, and power 2 just the hit ball.
				if(mGR.mCB.power == 4){
					DeleteAreaOfball();
					mGR.mCB.ResetBall();
					mGR.fillBar +=0.2f*M.incFill;
					mGR.mScore +=1234;
					M.sound(mGR.mContext, R.drawable.blast);										
					break;
				}
				if(mGR.mCB.power == 3){
					DeleteSameColorball(mGR.mBall[i].clr);
					mGR.mCB.ResetBall();
					mGR.fillBar +=0.2f*M.incFill;
					mGR.mScore +=1111;
					M.sound(mGR.mContext, R.drawable.blast);
					break;
				}				
				if(mGR.mCB.power == 2){
					DeleteOneball(i);
					mGR.mCB.ResetBall();
					mGR.fillBar +=0.2f*M.incFill;
					mGR.mScore +=6655;
					M.sound(mGR.mContext, R.drawable.blast);
					break;
				}
				// Power 1 takes the colour of the ball it hits and then goes on to normal
				// insertion, so it always joins a run of that colour.
				if(mGR.mCB.power == 1){
					mGR.mCB.clr = mGR.mBall[i].clr;
				}
				// insert the ball
				int temp = Math.min(i + 1, mGR.mBall.length - 1);
				// The shot goes into slot i+1, just behind the ball it hit, or into the last slot
				// when it hit the last ball. From that slot on, colours shift one slot toward the
				// tail and the last colour drops off. Positions stay as they are; shortball then
				// pushes the rear part 5 steps forward.
				byte c2 = mGR.mBall[temp].clr;
				// Example: colours A,B,C,D and a hit at i=1 give temp=2. c2=C, then slot 3 becomes
				// C, then slot 2 becomes the shot X, so the chain reads A,B,X,C and D drops off.
				for (int j = temp + 1; j < mGR.mBall.length; j++) {
						byte t = mGR.mBall[j].clr;					
						mGR.mBall[j].clr = c2;
						c2 = t;
				}
				mGR.mBall[temp].clr = mGR.mCB.clr;

				// shortball moves the rear group forward, and checkForblast then tests the new
				// ball's run. resetNegitiveBalls restores spacing and recolours balls not yet on
				// the path. A plain insert scores a random 0..999.
				shortball();
				checkForblast(temp);
				mGR.mCB.ResetBall();
				resetNegitiveBalls();
				mGR.fillBar+=0.01f*M.incFill;
				mGR.mScore += Math.abs(mGR.mRand.nextInt()%1000);
				break;
			}
		}
		// OverCounter is recounted each frame as the number of balls past the path end.
		mGR.mCB.OverCounter = 0;
		for (int i = mGR.mBall.length -1 ; i >= 0; i--) {
			// Scanning from the rearmost ball forward at normal speed, the loop stops at the first
			// gap wider than mGap. Only the rear group is pushed, and balls ahead of a gap wait
			// until it closes.
			if(i < mGR.mBall.length -1 && M.Speed == M.NormalSpeed && mGR.mBall[i+1].no < mGR.mBall[i].no - mGR.mGap){
				break;
			}
			// Balls move M.Speed steps on two of every three frames.
			if(count%3 != 0) mGR.mBall[i].no += M.Speed;
			// When the first ball passes the end, the x balls with positive positions are copied
			// in order into the last x slots. The front slots are then placed past the end at
			// length, length+mGap and so on. Example with 10 slots and x=7: slots 3..9 take balls
			// 0..6, and slots 2, 1 and 0 get length, length+mGap and length+2*mGap.
			if(mGR.mBall[i].no >= mGR.mPixel.length){
				if(M.Speed != M.OverSpeed){
					int x=0;
					int no = mGR.mPixel.length; 
					for (int j = 0; j <mGR.mBall.length ; j++) {
						if(mGR.mBall[j].no > 0)
							x++;
					}
					for (int j = x-1, k = mGR.mBall.length -1; j >= 0; j--,k--) {
						mGR.mBall[k].no = mGR.mBall[j].no;
						mGR.mBall[k].clr = mGR.mBall[j].clr;
					}
					for (int j = mGR.mBall.length-x-1; j >= 0; j--) {
						mGR.mBall[j].no = no;
						no += mGR.mGap;
					}
				}
				M.Speed = M.OverSpeed;
				mGR.mCB.OverCounter ++;
			}
		}
		// The game-over sound plays only on frames with one or two balls past the end.
		if(mGR.mCB.OverCounter > 0 && mGR.mCB.OverCounter < 3)M.sound(mGR.mContext, R.drawable.gameover);
		// A fill bar above 38.7 completes the level (screen 9). Nearly the whole chain past the
		// end loses it (screen 8).
		if(mGR.fillBar > 38.7){
			M.GameScreen = 9;
			overComp();
		} 
		if(mGR.mCB.OverCounter >= mGR.mBall.length-1){
			M.GameScreen = 8;
			overComp();
		}
		// Scanning from the rear, a ball flagged type 1 slides back by 2*Speed per frame, together
		// with every ball in front of it (lower index). It stops once the ball behind it is within
		// one gap; the flag is then cleared and checkForblast runs there, so removals can chain.
		boolean isgoBack = false;
		for (int i = mGR.mBall.length -1 ; i >= 0; i--) {
			if(mGR.mBall[i].type == 1){
				isgoBack = true;
				if(mGR.mBall[i+1].no > mGR.mBall[i].no - mGR.mGap){
					mGR.mBall[i].type = 0;
					checkForblast(i);
					break;
				}
			}
			
			if(isgoBack)
				mGR.mBall[i].no -= M.Speed*2;
		}
		mGR.mCB.Update();
		// resetCount counts down each frame; the zombie resets at 0, and after that it is set
		// again every 200 frames while showStars is below 7.
		if(mGR.mZombie.resetCount == 0)mGR.mZombie.reset();
		mGR.mZombie.resetCount--;
		if(mGR.mZombie.resetCount<0 && count%200 == 0 && mGR.mZombie.showStars<7){
			mGR.mZombie.set();
		}
	}
	/**
	 * Logic runs only on screen 3, so screens 5, 6, 8 and 9 show a still scene. Draw order:
	 * background, level, path ends, balls, blasts, power ring, gun, shot, HUD, fill bar, zombie,
	 * then the pause panel and either the end panel or the particles.
	 */
	void DrawGamePlay(GL10 gl) {
		if(M.GameScreen == 3) 
				gameLogic();
		mGR.mTex_GameBG.draw(gl);
		mGR.mTex_GameLevel[0].draw(gl);
		// draw both ends of the path
		mGR.mTex_Gun[1].drawPos(gl, mGR.mPixel[0].x,mGR.mPixel[0].y);
		mGR.mTex_Gun[2].drawPos(gl, mGR.mPixel[mGR.mPixel.length-1].x,mGR.mPixel[mGR.mPixel.length-1].y);
		count++;
		if(count%3 == 0)
			count2++;
		// draw balls
		for (int i = 0; i < mGR.mBall.length && M.GameScreen != 10; i++) {
		// Only balls with a colour and a position on the path are drawn; the rest wait off the
		// path.
		if(mGR.mBall[i].clr > -1 && mGR.mBall[i].no > -1 && mGR.mBall[i].no < mGR.mPixel.length)
				mGR.mTex_Ball[mGR.mBall[i].clr][count%6].drawPos(gl, mGR.mPixel[ mGR.mBall[i].no ].x, mGR.mPixel[  mGR.mBall[i].no ].y);				
		}
		for (int i = 0; i < mGR.mBlast.length; i++) {
			// Each blast counts down every frame and shows frame count%5 while it is 0 or more. A
			// negative count marks a free slot, which the removal methods look for.
			if(mGR.mBlast[i].count >= 0)mGR.mBlast[i].count --;
			if(mGR.mBlast[i].no >= 0 && mGR.mBlast[i].count >= 0 && mGR.mBlast[i].no < mGR.mPixel.length)
				mGR.mTex_Blast[mGR.mBlast[i].count % 5].drawPos(gl, mGR.mPixel[mGR.mBlast[i].no].x,mGR.mPixel[mGR.mBlast[i].no].y);
		}		
		if(mGR.mCB.power != 0){
			mGR.mTex_Starts.drawRotet(gl, 0,0, count*10, 0, 0);
		}
		mGR.mTex_Gun[0].draw(gl);
		// A plain shot uses its colour row; a power shot uses row power+6, so powers 1..8 map to
		// rows 7..14.
		if(mGR.mCB.power == 0)
			mGR.mTex_Ball[mGR.mCB.clr][count%6].drawPos(gl, mGR.mCB.x,mGR.mCB.y);
		else
			mGR.mTex_Ball[mGR.mCB.power + 6][count%6].drawPos(gl, mGR.mCB.x,mGR.mCB.y);
		if(M.GameScreen == 3){	
			mGR.mTex_PauseBtn.drawPos(gl,0.85f,0.85f);
			// draw HUD
			mGR.mTex_Score.drawPos(gl, -0.87f, -0.95f);
			drawNumber(gl, mGR.mScore, -0.75f, -0.95f);
			mGR.mTex_Level.drawPos(gl, -0.87f, 0.95f);
			drawNumber(gl, mGR.mLevel, -0.79f, 0.95f);
		}
		if(M.GameScreen == 5){
			mGR.mTex_Tap[1].drawPos(gl, 0.75f, 0);
			mGR.mTex_Tap[0].drawPos(gl, 0.75f, count2%2 == 0?0.24f:0.21f);
		}
		mGR.mTex_Fillbar.drawPos(gl, 0, 0.9f);
		// The fill texture is scaled by fillBar, and its x moves by half the scaled width, so the
		// left edge stays fixed as the bar grows.
		mGR.mTex_Fill.drawScal(gl,mGR.fillBar, 1,mGR.mTex_Fill.width()*mGR.fillBar/2 - mGR.mTex_Fillbar.width()/2+0.205f,  0.92f);
		if(mGR.mZombie.x > -1.2f && mGR.mZombie.x < 1.2f)
			mGR.mTex_Zombie[count%mGR.mTex_Zombie.length].drawPos(gl, mGR.mZombie.x,mGR.mZombie.y);
        // The panel enters at 1.4 moving by -0.1 and stops once pauseX is no longer above 0.8. On
        // resume it starts at 0.81 with +0.1 and leaves past 1.5.
        if(M.GameScreen == 6){
        	if(mGR.pauseX > 0.8f)
        		mGR.pauseX += mGR.pauseVx;
        	if(mGR.pauseX > 1.5f)
       			M.GameScreen = 3;
       		mGR.mTex_Pause.drawPos(gl,mGR.pauseX+0.015f, 0);
			DrawPause(gl);
        }
        if(M.GameScreen == 8 || M.GameScreen == 9){
        	DrawOver(gl);
		}else{
			for (int i = 0; i < mGR.mStarAni.length; i++) {
				if(mGR.mStarAni[i].x<1.5 && mGR.mStarAni[i].x>-1.5 && mGR.mStarAni[i].y<1.5 && mGR.mStarAni[i].y>-1.5){
					// With no power loaded, particles drift and shrink through Update. With a
					// power loaded they move by power(), and any that is moving away from the
					// centre on x is parked at x=100, outside every bounds test, which frees its
					// slot.
					if(mGR.mCB.power == 0){
						mGR.mStarAni[i].Update();
						if(mGR.mStarAni[i].scal > 0)
							mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(gl, mGR.mStarAni[i].scal, mGR.mStarAni[i].scal,mGR.mStarAni[i].x,mGR.mStarAni[i].y);
					}else{
						mGR.mTex_StarAni[ mGR.mStarAni[i].star ].drawPos(gl, mGR.mStarAni[i].x,mGR.mStarAni[i].y);
						mGR.mStarAni[i].power();	
						if((mGR.mStarAni[i].x < 0 && mGR.mStarAni[i].vx < 0) || (mGR.mStarAni[i].x > 0 && mGR.mStarAni[i].vx > 0))
							mGR.mStarAni[i].x = 100;
					}
				}
			}
		}
	}

	/**
	 * Acts only on ACTION_UP. The pause button slides the panel in from 1.4 and stops music. Taps
	 * are ignored after overrun, and a shot is fired only while vx equals vy, as for a shot at
	 * rest.
	 */
	boolean HandlePlay(MotionEvent event) {
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_UP:
			if(CirCir(0.85f, 0.85f,mGR.mTex_PauseBtn.width(), screen2worldX(event.getX()),screen2worldY(event.getY()), 0.05f)){
				M.GameScreen = 6;
				mGR.pauseVx = -0.1f;
		        mGR.pauseX = 1.4f;
		        M.playStop();
				break;
			}			
			if(M.Speed == M.OverSpeed)
				return true;
			if(mGR.mCB.vx == mGR.mCB.vy){			
				double velo = 0.1;
				M.sound(mGR.mContext, R.drawable.shoot);	
				// GetAngle gives degrees clockwise from up. sin gives vx and cos gives vy at speed
				// 0.1, so a tap straight to the right (90°) gives vx 0.1 and vy 0.
				double ang = GetAngle(screen2worldX(event.getX()),screen2worldY(event.getY()),mGR.mCB.x,mGR.mCB.y);
				
				ang = Math.toRadians(ang);
				
				mGR.mCB.vx = (float) (Math.sin(ang)*velo) ;
				mGR.mCB.vy = (float) (Math.cos(ang)*velo) ;
			}
			break;
		}
		return true;
	}

	boolean HandleStart(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The start target is forgiving: radius is the play width plus 0.2.
			if(CirCir(0.75f, 0,mGR.mTex_Play.width(), screen2worldX(event.getX()),screen2worldY(event.getY()), 0.2f)){
				M.GameScreen = 3;
			}
			break;	
		}
		return true;
	}
	/**
	 * Returns the index of the ball with the most negative position. No starts at 0, so it returns
	 * 0 when no ball is below zero.
	 */
	int findLowest(){
		int No = 0;
		int temp = 0;
		for (int i = 0; i < mGR.mBall.length; i++) {
			if(No > mGR.mBall[i].no){
				No = mGR.mBall[i].no;
				temp = i;
			}
		}
		return temp;
	}

	/**
	 * Pushes the rear group forward by mGap/4 under the same gap-break rule as the per-frame
	 * advance.
	 */
	void shortball() {
		for (int i = mGR.mBall.length -1 ; i >= 0; i--) {
			if(i < mGR.mBall.length -1 && M.Speed == M.NormalSpeed && mGR.mBall[i+1].no < mGR.mBall[i].no - mGR.mGap){
				break;
			}
			mGR.mBall[i].no += mGR.mGap/4;
		}
	}
	/**
	 * Walks back from temp while balls are on the path and share its colour, then walks forward
	 * counting the run. Example: slots 2..6 are B,R,R,R,G and temp=4. The back walk stops at 2,
	 * the forward walk counts slots 3, 4 and 5 (3 balls) and stops with prev at 6, the first slot
	 * after the run.
	 */
	void checkForblast(int temp) {
		int count =0 ;
		int prev = temp;
		do{
			prev--;
		}while(prev < mGR.mBall.length && prev >= 0 && mGR.mBall[prev].no >= 0 && mGR.mBall[temp].clr==mGR.mBall[prev].clr );
		do{
			prev++;
			if(prev >= mGR.mBall.length || prev < 0 || mGR.mBall[prev].no < 0 || mGR.mBall[temp].clr!=mGR.mBall[prev].clr )
				break;
			count ++;
		}while(true);

	// A run of three or more adds 0.01*incFill per ball and assigns up to count free blasts to the
	// slots just before prev.
	if (count > 2) {
			M.sound(mGR.mContext, R.drawable.blast);
			mGR.fillBar+=0.01f*M.incFill*count;
			temp = prev;
			prev = 0;
			for (int i = 0; i < mGR.mBall.length && i < mGR.mBlast.length;i++) {
				if(mGR.mBlast[i].count < 0){
					prev++;
					if((temp-prev) >=0)
					mGR.mBlast[i].set(mGR.mBall[temp-prev].no);								
					if(prev == count){
						break;
					}
				}
			}
			// prev becomes the run's first slot. Balls behind the run are copied down by count
			// with their own positions, so a gap opens where the run was.
			prev = temp-count; 
			for (int i = temp; i < mGR.mBall.length; i++) {
					mGR.mBall[i-count].clr = mGR.mBall[i].clr;
					mGR.mBall[i-count].no = mGR.mBall[i].no;
			}
			// If the balls on both sides of the gap share a colour, the front one is flagged type
			// 1 so gameLogic pulls it back to close the gap.
			if(prev > 0 && mGR.mBall[prev].clr == mGR.mBall[prev-1].clr)
					mGR.mBall[prev-1].type = 1;
		}
	}
	/**
	 * Uses one free blast at the ball's position, then copies every later ball down one slot. The
	 * last two slots are not copied; each of them moves back one gap. A same-colour pair across
	 * the gap flags the front ball.
	 */
	void DeleteOneball(int temp){
		for (int i = 0; i < mGR.mBall.length && i < mGR.mBlast.length;i++) {
			if(mGR.mBlast[i].count < 0){
				mGR.mBlast[i].set(mGR.mBall[temp].no);	
				break;
			}
		}
		for (int i = temp; temp >= 0 && i < mGR.mBall.length; i++) {
			if(i < mGR.mBall.length-2){
			mGR.mBall[i].clr = mGR.mBall[i+1].clr;
			mGR.mBall[i].no = mGR.mBall[i+1].no;
			}else{
			mGR.mBall[i].no = mGR.mBall[i].no - mGR.mGap;	
			}
		}
		if(temp > 0 && mGR.mBall[temp].clr == mGR.mBall[temp-1].clr)
			mGR.mBall[temp-1].type = 1;						

	}
	/**
	 * Scans from the front until a ball not yet on the path (negative position). After each
	 * removal the same index is checked again, because a new ball has moved into it.
	 */
	void DeleteSameColorball(int clr){
		int i = 0;
		while (i < mGR.mBall.length) {
			if(i < 0)i = 0;
			if(mGR.mBall[i].no < 0) 
				break;
			if(mGR.mBall[i].clr == clr){
				// the next ball has moved into slot i, so check it again
				DeleteOneball(i);
				continue;
			}
			i++;
		}
		resetNegitiveBalls();
	}
	void DeleteAreaOfball(){
		for (int i = 0; i < mGR.mBall.length; i++) {
			if(mGR.mBall[i].no < 0) 
				continue;
			// Radius 0.2 around the shot plus 0.05 for each ball sets the clearing area of power
			// 4.
			if (CirCir(mGR.mCB.x, mGR.mCB.y,0.2f, mGR.mPixel[mGR.mBall[i].no].x, mGR.mPixel[mGR.mBall[i].no].y, 0.05f)) {
				
			for (int j = 0; j < mGR.mBall.length && j < mGR.mBlast.length;j++) {
				if(mGR.mBlast[j].count < 0){
					mGR.mBlast[j].set(mGR.mBall[i].no);	
					break;
				}
			}
			for (int j = i ; i >= 0 && j < mGR.mBall.length; j++) {
				if(j < mGR.mBall.length-2){
					mGR.mBall[j].clr = mGR.mBall[j+1].clr;
					mGR.mBall[j].no = mGR.mBall[j+1].no;
				}else{
					mGR.mBall[j].no = mGR.mBall[j].no - mGR.mGap;
					i = 0;
				}
			}
			// the next ball has moved into slot i, so the scan starts again at slot 0
			i = -1;
		}
	}
}
	/**
	 * Front to back, each ball is pulled back to at least mGap behind the ball ahead, and any ball
	 * still off the path start gets a new random colour. The loop stops one short of the end, so
	 * the last slot is only ever repositioned.
	 */
	void resetNegitiveBalls() {
		for (int i = 0; i < mGR.mBall.length-1; i++) {
			if(mGR.mBall[i+1].no > mGR.mBall[i].no - mGR.mGap){
				mGR.mBall[i+1].no = mGR.mBall[i].no - mGR.mGap;
			}
			if(mGR.mBall[i].no < 0){
				mGR.mBall[i].clr = (byte) Math.abs(mGR.mRand.nextInt()%mGR.noBall);
			}
		}
	}
	/**
	 * Treats the box as half-extents CRDX and CRDY grown by radius on each axis, so corners count
	 * as hits.
	 */
	boolean CircRectsOverlap(double CRX, double CRY, double CRDX, double CRDY,
			double centerX, double centerY, double radius) {
		double Dx = centerX - CRX;
		double Dy = centerY - CRY;
		return (Math.abs(Dx) <= CRDX + radius)
				&& (Math.abs(Dy) <= CRDY + radius);

	}

	/**
	 * Strictly less than the sum of radii, so touching circles do not count. Touch tests pass the
	 * target size as r1 and 0.05 as the finger radius.
	 */
	boolean CirCir(double cx1, double cy1, double r1, double cx2, double cy2,
			double r2) {
		float bVectMag = (float) Math.sqrt((cx1 - cx2) * (cx1 - cx2)
				+ (cy1 - cy2) * (cy1 - cy2));
		return bVectMag < r1 + r2;
	}

	/**
	 * Maps pixels 0..width to -1..1.
	 */
	float screen2worldX(float a) {
		return ((a / M.ScreenWidth) - 0.5f) * 2.0f;
	}

	float screen2worldY(float a) {
		// Y is flipped: pixel 0 (top) gives 1 and the full height gives -1.
		return ((a / M.ScreenHieght) - 0.5f) * -2.0f;
	}

	boolean Rect2RectIntersection(float ax, float ay, float adx, float ady,
			float bx, float by, float bdx, float bdy) {
		return (ax + adx > bx && ay + ady > by && bx + bdx > ax && by + bdy > ay);
	}
	/**
	 * Draws digits left to right from x, one font width apart. A minus sign gives a negative k and
	 * is skipped.
	 */
	void drawNumber(GL10 gl, int No, float x ,float y){
		float dx = mGR.mTex_Font[0].width();
		String strs = ""+No;
		for (int i = 0; i < strs.length(); i++) {
			int k = strs.charAt(i) - '0';
			if(k >= 0 && k < mGR.mTex_Font.length)
				mGR.mTex_Font[k].drawPos(gl, x+i*dx,y);
		}
	}
	/**
	 * Reuses at most 20 parked particles (outside ±1), launching them from (x,y) with vx up to
	 * ±0.05 and vy 0..0.4.
	 */
	void StartReset(float x,float y){
		int count = 0;
		for (int i = 0; i < mGR.mStarAni.length && count < 20; i++) {
			if(mGR.mStarAni[i].x > 1 || mGR.mStarAni[i].x < -1 || mGR.mStarAni[i].y > 1 || mGR.mStarAni[i].y < -1){
				count++;
				mGR.mStarAni[i].set(x,y,0.05f *(mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat()),0.4f * mGR.mRand.nextFloat(),mGR.mRand.nextInt()%mGR.mTex_StarAni.length);
			}
		}	
	}
	
	void Start4Reset(float x,float y){
		int count = 0;
		for (int i = 0; i < mGR.mStarAni.length && count < 50; i++) {

			if(mGR.mStarAni[i].x > 1 || mGR.mStarAni[i].x < -1 || mGR.mStarAni[i].y > 1 || mGR.mStarAni[i].y < -1){
				count++;
				mGR.mStarAni[i].set(x,y,0.05f *(mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat()),0.4f * mGR.mRand.nextFloat(),mGR.mRand.nextInt()%mGR.mTex_StarAni.length);
			}
		}	
	}
		/**
		 * Stops music and saves the level's high score and stars under keys made from mLevel-1.
		 * SwichCount is set to -2 to delay the star reveal. On a win it raises clearLevel, and it
		 * moves every ball past the path end at length+mGap, length+2*mGap and so on, so they stop
		 * drawing. commit writes the changes before returning. A win above level 29 opens screen
		 * 11.
		 */
		void  overComp(){
			M.playStop();
			SharedPreferences prefs = mGR.mContext.getSharedPreferences("levelDetail", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			
			if(mGR.mLD[mGR.mLevel-1].highScore < mGR.mScore){
				mGR.mLD[mGR.mLevel-1].highScore = mGR.mScore;
				editor.putInt("mHS"+(mGR.mLevel-1), mGR.mScore);
			}
			if(mGR.mLD[mGR.mLevel-1].stars < mGR.mZombie.collectStarts){
				mGR.mLD[mGR.mLevel-1].stars = mGR.mZombie.collectStarts;
				// The saved value is capped at 5, while the in-memory stars keep the raw count.
				if(mGR.mZombie.collectStarts < 5)
					editor.putInt("mST"+(mGR.mLevel-1), mGR.mLD[mGR.mLevel-1].stars);
				else
					editor.putInt("mST"+(mGR.mLevel-1), 5);
			}
			mGR.mZombie.SwichCount = -2;
			if(M.GameScreen == 9){
				if(mGR.clearLevel < mGR.mLevel){
					mGR.clearLevel = mGR.mLevel;
					editor.putInt("clearLevel", mGR.mLevel);
				}
				for (int i = 0; i < mGR.mBall.length && i < mGR.mBlast.length; i++) {
					if(mGR.mBlast[i].count <= 0 && mGR.mBall[i].no > 0) 
						mGR.mBlast[i].set(mGR.mBall[i].no);
				}
				count = mGR.mPixel.length; 
				for (int i = 0; i < mGR.mBall.length; i++) {
					count+=mGR.mGap;
					mGR.mBall[i].no = count;
				}
			}
			count = 0;
			editor.commit();
			if(mGR.mLevel > 29 && M.GameScreen == 9){
				mGR.mTex_HelpScr = mGR.add("moregames.png");
				M.GameScreen = 11;
			}
		}
		boolean canLeaveWorld() {
			boolean World = true;
			SharedPreferences prefs = mGR.mContext.getSharedPreferences("levelDetail", Context.MODE_PRIVATE);
			int Starts = 0;
			// Sums the saved stars of the current world's ten levels. It must exceed 49, so all 50
			// (five per level) are needed.
			for (int i = M.WorldofLevels * 10 ; i < M.WorldofLevels * 10 + 10 && i >= 0; i++) {
				Starts +=prefs.getInt("mST"+i, 0);
			}
			if(Starts > 49){
				// After clearing level 10, mLevel/10 gives world 1; HandleOver then moves on to
				// level 11.
				M.WorldofLevels = (byte) (mGR.mLevel/10) ;
				World = true;
			}else{
				// Queues message 1 so the toast is shown from the handler's thread, not from this
				// method.
				handler.sendEmptyMessage(1);
				World = false;				
			}
				
			return World;
		}

		// shows the toast on the UI thread
		private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	    		Toast msg1 = Toast.makeText(mGR.mContext, "Please Collect 50 Starts from before Last World", Toast.LENGTH_SHORT);
	    		// Centres the toast and halves its default offsets.
	    		msg1.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, msg1.getXOffset()/2, msg1.getYOffset()/2);
				msg1.show();

	        }
	    };
		void DrawComp30(GL10 gl) {
			mGR.mTex_BG.draw(gl);
			mGR.mTex_HelpScr.draw(gl);
			if(mGR.mMenuSel == 1)
				mGR.mTex_Sel.drawPos(gl, 0, -0.25f);
			count++;
			// Each frame relaunches up to 20 parked particles from a random point within ±0.8,
			// which keeps a steady burst going.
			StartReset((mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat())*0.8f,(mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat())*0.8f);
			for (int i = 0; i < mGR.mStarAni.length; i++) {
				if(mGR.mStarAni[i].x<1.5 && mGR.mStarAni[i].x>-1.5 && mGR.mStarAni[i].y<1.5 && mGR.mStarAni[i].y>-1.5){
					if(mGR.mStarAni[i].scal > 0)
						mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(gl, mGR.mStarAni[i].scal, mGR.mStarAni[i].scal,mGR.mStarAni[i].x,mGR.mStarAni[i].y);
					mGR.mStarAni[i].Update();
				}
			}
			
		}
		/**
		 * The single button at (0,-0.25) opens a store search page.
		 */
		boolean HandleComp30(MotionEvent event){
			mGR.mMenuSel = 0;
			if (CirCir(0, -0.25f, mGR.mTex_Sel.width()/2, screen2worldX(event
					.getX()), screen2worldY(event.getY()), 0.05f)) {
				mGR.mMenuSel = 1;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (mGR.mMenuSel) {
				case 1:
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setData(Uri.parse("https://market.android.com/search?q=sample+studio&c=apps"));
					mGR.mContext.startActivity(intent1);
					break;
				}
				mGR.mMenuSel = 0;
			}	
			return true;
			
		}
		void setpower(){
			for (int i = 0; i < mGR.mStarAni.length/2; i++) {
				float x,y;
				// The first quarter of the particles start on the top or bottom edge and the rest
				// of the first half on the left or right edge. GetAngle toward the origin aims
				// each one at the centre.
				if(mGR.mStarAni.length/4 > i){
					x =  (mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat());
					y = mGR.mRand.nextBoolean() ? 1 : -1;
				}else{
						x = mGR.mRand.nextBoolean() ? 1 : -1;
						y = (mGR.mRand.nextBoolean() ? mGR.mRand.nextFloat() : -mGR.mRand.nextFloat());
					}
				double ang = GetAngle(0,0,x,y);
					ang = Math.toRadians(ang);
					// nextFloat()%0.3 lies in 0..0.3, so speed is 0.1 up to just under 0.4.
					float speed = mGR.mRand.nextFloat()%0.3f + 0.1f;
					float vx = (float) Math.sin(ang)*speed;
					float vy = (float) Math.cos(ang)*speed;
					mGR.mStarAni[i].set(x,y,vx,vy,mGR.mRand.nextInt()%mGR.mTex_StarAni.length);
			}
		}

		/**
		 * Returns the heading from (start_x,start_y) toward (x1,y1) in degrees clockwise from up,
		 * each quadrant adding 0, 90, 180 or 270 to an atan. Example: from (0,0) to (1,1) the
		 * first branch gives atan(1/1) = 45; to (-1,1) the second gives 45+270 = 315.
		 */
		public double GetAngle( double x1, double y1, double start_x, double start_y) {
			double q_x, q_y, angle = 0;
			q_x = ( x1 > start_x) ? 1 : 0;
			q_y = (y1 > start_y) ? 1 : 0;
			if (q_x == 1 && q_y == 1) {
				q_x = x1 - start_x;
				q_y = start_y - y1;
				if (q_x < 0) {
					q_x *= (-1);
				}
				if (q_y < 0) {
					q_y *= (-1);
				}
				if (q_y != 0)
					angle = Math.toDegrees(Math.atan(q_x/q_y));
			} else if (q_x == 0 && q_y == 1) {
				q_x = start_y - y1;
				q_y = start_x - x1;
				if (q_x < 0) {
					q_x *= (-1);
				}
				if (q_y < 0) {
					q_y *= (-1);
				}
				if (q_y != 0)
					angle = Math.toDegrees(Math.atan(q_x/q_y)) + 270;
			} else if (q_x == 0 && q_y == 0) {
				q_x = start_x - x1;
				q_y = y1 - start_y;
				if (q_x < 0) {
					q_x *= (-1);
				}
				if (q_y < 0) {
					q_y *= (-1);
				}
				if (q_y != 0)
					angle = Math.toDegrees(Math.atan(q_x/q_y)) + 180;
			} else if (q_x == 1 && q_y == 0) {
				q_x = y1 - start_y;
				q_y = x1 - start_x;
				if (q_x < 0) {
					q_x *= (-1);
				}
				if (q_y < 0) {
					q_y *= (-1);
				}
				if (q_y != 0)
					angle = Math.toDegrees(Math.atan(q_x/q_y)) + 90;
			}
			return angle;
		}		
}
