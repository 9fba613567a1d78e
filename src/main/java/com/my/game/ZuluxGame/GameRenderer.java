/*
 * Loads the game's textures, holds the level and session state, and draws each frame through the
 * root Group on the GL thread. The constructor calls init, which builds the textures and the fixed
 * pools of 120 balls, 120 blasts and 200 star animations, reads the stored level records, and then
 * calls resume to restore a saved session. reset rebuilds the level's path with getArr and then
 * calls retry, which uses setPower to choose per-level settings before refilling the chain. pause
 * and resume write and read the same keys in the "X" preferences, so a field added to one must be
 * added to the other.
 */
package com.my.game.ZuluxGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{ 
	Context mContext;
	Random mRand = new Random();
	
	Zombie mZombie = new Zombie(this);
	
	SimplePlane[] mTex_Back;
	SimplePlane[] mTex_Button;
	SimplePlane[] mTex_LvlStart;
	SimplePlane[][] mTex_Ball;
	SimplePlane[] mTex_Gun;
	SimplePlane[] mTex_Font;
	SimplePlane[] mTex_Blast;
	SimplePlane[] mTex_StarAni;
	SimplePlane[] mTex_Zombie;
	SimplePlane[] mTex_Tap;
	SimplePlane[] mTex_levellock;

    SimplePlane mTex_Fill;
    SimplePlane mTex_Fillbar;
    SimplePlane mTex_Sel;
    SimplePlane mTex_HelpScr;
	SimplePlane mTex_Exit;
	SimplePlane mTex_GameBG;
    SimplePlane[] mTex_GameLevel;
    
    SimplePlane mTex_Score;
    SimplePlane mTex_Level;
    SimplePlane mTex_Rate;
    SimplePlane mTex_Play;
    
    SimplePlane mTex_Comp;
    SimplePlane mTex_Over;
    
    SimplePlane mTex_Pause;
    SimplePlane mTex_PauseBtn;
    
    SimplePlane mTex_Star;
    SimplePlane mTex_Starts;
    SimplePlane mTex_Splash;
    SimplePlane mTex_Loading;
    SimplePlane mTex_BG;
    

	final Group root;
	int mMenuSel=0;
	// path steps between neighbouring balls of the chain
	final int mGap=20;
	
	int mScore;
	int mLevel=1;
	int noBall;
	boolean isGameLoad=true;
	
	/**
	 * Set back to 1.0 on each retry, and saved and restored by pause and resume.
	 */
	float fillBar=1.0f;

	CenterBall mCB = new CenterBall(this);
	/**
	 * Fixed pool of 120 balls, which retry places one after another along the path.
	 */
	Ball[] mBall;
	Blast[] mBlast;
	StarAnimation[] mStarAni;
	 
	LevelDetail[] mLD;
		
	/**
	 * Screen-space points of the current level's path, one per walked pixel, rebuilt by getArr.
	 */
	Pixel[] mPixel;
	
	
	float pauseX=1.3f,pauseVx=-.1f;
	int unlockLevel;
	int clearLevel=0;

	Start mStart;
	public GameRenderer(Context context)
	{
		mContext = context;
		// The cast needs the context to be a Start, otherwise a ClassCastException is thrown here;
		// onDrawFrame reads its adView.
		mStart=(Start)mContext;
		root = new Group(this);
		init();
	}
	
	void init()
	{	
		M.loadSound(mContext);
		// All loading shares one try block, so an exception silently skips the rest of the
		// loading, and resume below still runs.
		try 
		{
			// mLevel%10 picks one of ten backgrounds: level 13 loads gamebg/3.jpg and level 10
			// loads gamebg/0.jpg.
			mTex_GameBG = add11("gamebg/"+mLevel%10+".jpg");
			mTex_BG = add("gamebg/1.jpg");
			// getArr fills slot 0 with the level picture.
			mTex_GameLevel=new SimplePlane[1];
			mTex_Splash = add("mano.png");
			
			mTex_Button = new SimplePlane[11];
			for(int i=0;i<mTex_Button.length;i++)
				mTex_Button[i] = add("BUTTON/"+i+".png");
			
			mTex_Sel=add("buttonse.png");			
			mTex_PauseBtn=add("pouse.png");			
			mTex_Score=add("score.png");			
			mTex_Level=add("level.png");					
			mTex_Rate=add("rateus.png");
			mTex_Exit=add("closese.png");
			mTex_Play=add("playse.png");
			
			mTex_Comp=add("levelcompleted.png");
			mTex_Over=add("levelfailed.png");					
			mTex_Pause=add("resume.png");			
					
			mTex_Back = new SimplePlane[2];
			mTex_Back[0] = add("back.png");
			mTex_Back[1] = add("backse.png");
			
			mTex_levellock = new SimplePlane[2];
			mTex_levellock[0] = add("levellock.png");
			mTex_levellock[1] = add("levelse.png");
			
			mTex_LvlStart = new SimplePlane[2];
			mTex_LvlStart[0] = add("levelstar.png");
			mTex_LvlStart[1] = add("levelstar1.png");
			
			mTex_Tap = new SimplePlane[2];
			mTex_Tap[0] = add("tapsign.png");
			mTex_Tap[1] = add("taptoplay.png");
		 
			
			mTex_Starts=add128("centerstar.png");
			
			mTex_Blast = new SimplePlane[5];
			for(int i=0;i<mTex_Blast.length;i++)
				mTex_Blast[i] = add("blast/"+i+".png");
				
			mTex_Fill = add("barseek.png");
			mTex_Fillbar= add("bar.png");
			
			mTex_Star= add("star.png");
			
			mTex_Loading= add("loading.png");
			
			mTex_StarAni = new SimplePlane[6];
			for(int i=0;i<mTex_StarAni.length;i++)
				mTex_StarAni[i] = add("stars/"+i+".png");

			// rows 0..13 are small balls, row 14 uses the larger size
			mTex_Ball = new SimplePlane[3+12][6];
			for(int i=0;i<mTex_Ball.length;i++)
			{
				for(int j=0;j<mTex_Ball[i].length;j++)
				{
					if(i<14)
						mTex_Ball[i][j] = add16(i+"/"+j+".png");
					else
						mTex_Ball[i][j] = add32(i+"/"+j+".png");
				}
			}
						
			mTex_Gun = new SimplePlane[3];
			mTex_Gun[0] = add("gun.png");
			mTex_Gun[1] = add("start.png");
			mTex_Gun[2] = add("end.png");
							
			font();

			
			mBall=new Ball[120];
			for(int i=0;i<mBall.length;i++)
			mBall[i]=new Ball(i*(-10),Math.abs(mRand.nextInt()%4));
			
			mBlast=new Blast[120];
			for(int i=0;i<mBlast.length;i++)
				mBlast[i]=new Blast(-1,0);
			
			
			mStarAni=new StarAnimation[200];
			for(int i=0;i<mStarAni.length;i++)
				mStarAni[i]=new StarAnimation();		
			
			
			// Level records come from the "levelDetail" preferences, not the "X" store that pause
			// and resume use; missing keys read as 0.
			SharedPreferences sHighScore = mContext.getSharedPreferences("levelDetail",Context.MODE_PRIVATE);
			clearLevel=sHighScore.getInt("clearLevel", 0);
		
			mLD=new LevelDetail[ 50 ];
			// Fifty records, under keys mHS0..mHS49 and mST0..mST49.
			for(int i=0;i<mLD.length;i++)
			{
				mLD[i]=new LevelDetail();
				mLD[i].highScore=sHighScore.getInt("mHS"+i, 0);
				mLD[i].stars=sHighScore.getInt("mST"+i, 0);
				

			}
			
			
			
			// Only a default: resume, called next, replaces it with the saved "screen" value when
			// one exists.
			M.GameScreen=0;
			
		} catch (Exception e) {} 	
	     resume();

	}
	
	void reset() 
	{
		// The path must be rebuilt for mLevel before retry places the balls on it.
		getArr();
		retry();
	}
	
	void retry()
	{
		M.GameScreen=10;
		// setPower must run before the ball loop because it sets noBall, the bound for each ball's
		// random value; at level 1 noBall is 4, which gives values 0..3.
		setPower();
		
		root.count=0;
		// Ball i starts at -i*mGap, so ball 0 sits at 0 and ball 5 sits at -100.
		for(int i=0;i<mBall.length;i++)
			mBall[i].set(i*(-mGap),Math.abs(mRand.nextInt()%noBall));
		for(int i=0;i<mBlast.length;i++)
			mBlast[i].set(-1);
		for(int i=0;i<mStarAni.length;i++)
			mStarAni[i].set(100, 100, 0, 0,0);	
		mCB.ResetBall();
		
		M.Speed=M.NormalSpeed;
		fillBar=1.0f; 
		
		mZombie.init();
		mScore=0;
	
	}
	
	void setPower()
	{
	    // Levels are set in groups, and any level outside 1..21, including 0 or a negative value,
	    // takes the default. As levels rise, incFill drops from 5.0 to 1.0 while noBall grows from
	    // 4 to 7.
	    switch(mLevel)
	    {
	    case 1:case 2:
	    	noBall=4;
	    	mCB.tPower=5; 
	    	M.incFill=5.0f;
	    break;
	    	
	    case 3:case 4:case 5:
	    	noBall=5;
	    	mCB.tPower=4;
	    	M.incFill=4.5f;
	    break;
	    
	    case 6:case 7:case 8:
	    	noBall=5;
	    	mCB.tPower=5;
	    	M.incFill=3.5f;
	    break;
	    
	    case 9:case 10:
	    	noBall=6;
	    	mCB.tPower=6;
	    	M.incFill=3.0f;
	    break;
	    
	    case 11:case 12:case 13:
	    	noBall=6;
	    	mCB.tPower=7;
	    	M.incFill=2.5f;
	    break;
	    
	    case 14:case 15:case 16:case 17:
	    	noBall=6;
	    	mCB.tPower=6;
	    	M.incFill=2.0f;
	    break;
	    
	    case 18:case 19:case 20:case 21:
	    	noBall=6;
	    	mCB.tPower=7;
	    	M.incFill=1.5f;
	    break;
	    
	    default:
	    	noBall=7;
	    	mCB.tPower=8;
	    	M.incFill=1.0f;
	    	break;
	    }
	}
		
	float getRandm(float start,float end)
	{
		// The result is uniform in [start, end) because nextFloat is in [0,1); for example, start
		// 2, end 4 and a draw of 0.5 give 3.
		return mRand.nextFloat()*(end-start)+start;
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
 		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);		
 		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);		
	
	}
		
	long startTime=System.currentTimeMillis();
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		root.draw(gl);
		
		// the ad is shown only on some screens, and not during the first frames after a resume
		if(mStart.adView!=null)
		{
			// Counts frames since resume set the counter to 0, but only while an ad view exists;
			// the ad can first be shown on the eleventh frame.
			M.resumeCounter++;
			if(M.resumeCounter>10&&(M.GameScreen==10||M.GameScreen==5||M.GameScreen==6||M.GameScreen==8||M.GameScreen==9)) 
			{
				// A message is posted only when the visibility has to change, and the Handler
				// applies it instead of this GL-thread method changing the view.
				if(mStart.adView.getVisibility()==View.INVISIBLE)
					try {
					handler.sendEmptyMessage(View.VISIBLE);
				} catch (Exception e) {} 
				
			} else 
			{
				if(mStart.adView.getVisibility()==View.VISIBLE)
					 try {
							handler.sendEmptyMessage(View.INVISIBLE);
						} catch (Exception e) {}
			}
		 }			
		
		  	  	
			// cap the frame rate at one frame per 50 ms
			long dt=System.currentTimeMillis()-startTime;
			// dt covers this frame's work plus the gap since the previous frame ended, so a frame
			// that took 20 ms sleeps 30 ms.
			if(dt<50)
			{
				try {
					Thread.sleep(50-dt);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Taken after the sleep, so the next frame's dt is measured from here.
			startTime=System.currentTimeMillis();

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// The identity projection leaves the view volume at -1..1, the range that getX and getY
		// map pixels into.
		gl.glLoadIdentity();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

    /**
     * Scales the plane against a 480x320 reference, so a 240x160 image gets 0.5 by 0.5. If the
     * asset could not be decoded, b is null, getWidth throws and null is returned.
     */
    SimplePlane add(String ID)
    {
		 SimplePlane SP=null;
		 Bitmap b=LoadImgfromAsset(ID);
		 try 
		 {
			 SP= new SimplePlane(1,1,(float)b.getWidth()/480,(float)b.getHeight()/320);
			 SP.loadBitmap(b);
		 } catch (Exception e) {}
		 return SP;
    }
		 
    /**
     * Sizes the plane 1 by 1 whatever the image size; it is used for the full background and the
     * level picture.
     */
    SimplePlane add11(String ID)
    {
		 SimplePlane SP=null;
		 Bitmap b=LoadImgfromAsset(ID);
		 try 
		 {
			 SP= new SimplePlane(1,1,1,1);
			 SP.loadBitmap(b);
		 } catch (Exception e) {}
		 return SP;
    }
    
    /**
     * Fixed size for the small ball frames: 0.0416 of 480 is about 20, and 0.0625 of 320 is 20.
     */
    SimplePlane add16(String ID)
    {
		 SimplePlane SP=null;
		 Bitmap b=LoadImgfromAsset(ID);
		 try 
		 {
			 SP= new SimplePlane(1,1,.0416f,.0625f);
			 SP.loadBitmap(b);
		 } catch (Exception e) {}
		 return SP;
    }
    
    SimplePlane add16_2(String ID)
    {
		 SimplePlane SP=null;
		 Bitmap b=LoadImgfromAsset(ID);
		 try 
		 {
			 SP= new SimplePlane(1,1,.0625f,.0625f);
			 SP.loadBitmap(b);
		 } catch (Exception e) {}
		 return SP;
    }
    
    /**
     * 0.0832 of 480 is about 40 and 0.123 of 320 is about 39, roughly twice add16, used for ball
     * row 14.
     */
    SimplePlane add32(String ID)
    {
		 SimplePlane SP=null;
		 Bitmap b=LoadImgfromAsset(ID);
		 try 
		 {
			 SP= new SimplePlane(1,1,.0832f,.123f);
			 SP.loadBitmap(b);
		 } catch (Exception e) {}
		 return SP;
    }
    
    /**
     * One third of the reference width and height, whatever the image size.
     */
    SimplePlane add128(String ID)
    {
		 SimplePlane SP=null;
		 Bitmap b=LoadImgfromAsset(ID);
		 try 
		 {
			 SP= new SimplePlane(1,1,.33f,.33f);
			 SP.loadBitmap(b);
		 } catch (Exception e) {}
		 return SP;
    }
    
    /**
     * Uses the same reference scaling as add, for bitmaps already in memory such as strip slices.
     */
    SimplePlane addBitmap(Bitmap b)
    {
		 SimplePlane SP=null;
		 try 
		 {
			 SP= new SimplePlane(1,1,(float)b.getWidth()/480,(float)b.getHeight()/320);
			 SP.loadBitmap(b);
		 } catch (Exception e) {}
		 return SP;
    }
 
    /**
     * try-with-resources closes the stream; a failure to open or decode returns null, which the
     * add methods turn into a null plane.
     */
    Bitmap LoadImgfromAsset(String ID)
    {
		 Bitmap bitmap = null;
     try (InputStream is = mContext.getAssets().open(ID))
     {	 
	  	 bitmap = BitmapFactory.decodeStream(is);
     } catch (Exception e) {} 
     return bitmap;
    }
    
    Bitmap FlipHorizontal(Bitmap bitmapOrg)
    {     
    	Matrix matrix = new Matrix();
        // An x-scale of -1 mirrors the image left to right.
        matrix.postScale(-1, 1);
        matrix.postRotate(0);
        
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
        return resizedBitmap;
    }
    
    void Zombie() 
	{
    	mTex_Zombie = new SimplePlane[8];
    	Bitmap b=LoadImgfromAsset("anistar.png");
		for (int i = 0; i < mTex_Zombie.length; i++) 
		{
			// Cuts the strip into 8 equal frames: in an 800-pixel strip, frame 3 starts at x 300
			// and is 100 wide, and integer division drops any leftover pixels on the right.
			mTex_Zombie[i] = addBitmap(Bitmap.createBitmap(b,(b.getWidth()*i)/mTex_Zombie.length,0,b.getWidth()/mTex_Zombie.length,b.getHeight(),null,true));
		}
	}
    
    void font() 
	{
    	// Zombie runs first, so font also loads the mTex_Zombie frames.
    	Zombie();
    	
    	mTex_Font = new SimplePlane[10];
    	Bitmap b=LoadImgfromAsset("fontstrip.png");
		for (int i = 0; i < mTex_Font.length; i++) 
		{
			// Cuts the strip the same way, into ten equal slices.
			mTex_Font[i] = addBitmap(Bitmap.createBitmap(b,(b.getWidth()*i)/mTex_Font.length,0,b.getWidth()/mTex_Font.length,b.getHeight(),null,true));
		}
	}
    
    
    
    
    float getX(float value)
	{
		// Maps 0..480 to -1..1: 0 gives -1, 240 gives 0 and 480 gives 1.
		return ((value/480)-.5f)*2;
	}
	float getY(float value)
	{
		// Maps 0..320 to 1..-1, flipping y: 0 gives 1 and 320 gives -1.
		return ((value/320)-.5f)*-2;
	}
    
    // walks the path image from its first opaque pixel in column 0; each pixel's colour gives the step to the next one
    void getArr()
    {	mTex_GameBG = add11("gamebg/"+mLevel%10+".jpg");
    	// Needs init to have created mTex_GameLevel.
    	mTex_GameLevel[0] = add11("levels/"+mLevel+".png");
    	
	 	Bitmap img=LoadImgfromAsset("levels/path/"+mLevel+".png");
	 	// getPathLength walks the same path once to size mPixel, so its colour-to-step rules must stay
	 	// identical to the ones below. If they differ, the array is either cut short or left with
	 	// null entries at the end.
	 	mPixel=new Pixel[getPathLength(img)];
	 	int i=0;
	 	int y=0,x=0;
	 	// Scans column 0 downward for the first non-zero pixel. c is the full ARGB value, so only
	 	// fully transparent black counts as empty; if no pixel is found, y ends at the height and
	 	// nothing is recorded.
	 	for(;y<img.getHeight();y++)
		{
	 	    int c = img.getPixel(x,y);
	 		if(c!=0)
	 			break;
		}	 	
	 	for(;i<mPixel.length;)
		{	
	 		// The walk stops when it leaves the image or meets a zero pixel.
	 		if(x<0||y<0||img.getWidth()<=x||img.getHeight()<=y)
    			break;
	 		
	 		int c = img.getPixel(x,y);
	 		if(c==0)
	 			break;
	 		
	 		// Alpha is ignored and each channel is only tested for zero or non-zero, so any shade
	 		// of a colour gives the same step.
	 		int R = (c >> 16) & 0xFF;
	 		int G = (c >> 8) & 0xFF;
	 		int B = (c >> 0) & 0xFF;

	 		// For example, a pure red pixel at (120,80) stores (-0.5+0.18, 0.5), that is (-0.32,
	 		// 0.5), and the walk then moves to (121,81).
	 		mPixel[i]=new Pixel(getX(x)+0.18f,getY(y));
	 		i++;
	 		
			 // Black steps right, blue down, green left, cyan up, red down-right, yellow up-right,
			 // magenta down-left and white up-left, with image y growing downward.
			 if (c==Color.BLACK||(R==0&&G==0&&B==0))
	 			x++;
	 		else if (c==Color.BLUE||(R==0&&G==0&&B!=0))
	 			y++;
	 		else if (c==Color.GREEN||(R==0&&G!=0&&B==0))
	 			x--;
	 		else if(c==Color.CYAN||(R==0&&G!=0&&B!=0))
	 			y--;
	 		else if(c==Color.RED||(R!=0&&G==0&&B==0))
	 			{x++;y++;}
	 		else if(c==Color.YELLOW||(R!=0&&G!=0&&B==0))
	 			{x++;y--;}	
	 		else if(c==Color.MAGENTA||(R!=0&&G==0&&B!=0))
	 			{x--;y++;}
	 		else if(c==Color.WHITE||(R!=0&&G!=0&&B!=0))
	 			{x--;y--;}
	 		else
	 			break;
		}			
    }
    
    /**
     * Returns 0 when column 0 has no non-zero pixel; the loop has no step limit and ends when the
     * walk leaves the image or meets a zero pixel.
     */
    int getPathLength(Bitmap img)
    {
    	int i=0;
    	int y=0,x=0;
	 	for(;y<img.getHeight();y++)
		{
	 	    int c = img.getPixel(x,y);
	 		if(c!=0)
	 			break;
		}	 		 		
	 	for(;;)
		{
	 		if(x<0||y<0||img.getWidth()<=x||img.getHeight()<=y)
    			break;
	 		
	 		int c = img.getPixel(x,y);
	 		if(c==0)
	 			break;
	 		
	 		int R = (c >> 16) & 0xFF;
	 		int G = (c >> 8) & 0xFF;
	 		int B = (c >> 0) & 0xFF;
	 		i++;
	 		
			 if (c==Color.BLACK||(R==0&&G==0&&B==0))
	 			x++;
	 		else if (c==Color.BLUE||(R==0&&G==0&&B!=0))
	 			y++;
	 		else if (c==Color.GREEN||(R==0&&G!=0&&B==0))
	 			x--;
	 		else if(c==Color.CYAN||(R==0&&G!=0&&B!=0))
	 			y--;
	 		else if(c==Color.RED||(R!=0&&G==0&&B==0))
	 			{x++;y++;}
	 		else if(c==Color.YELLOW||(R!=0&&G!=0&&B==0))
	 			{x++;y--;}	
	 		else if(c==Color.MAGENTA||(R!=0&&G==0&&B!=0))
	 			{x--;y++;}
	 		else if(c==Color.WHITE||(R!=0&&G!=0&&B!=0))
	 			{x--;y--;}
	 		else
	 			break;
		}		 	
			return i;
		}			
     
	 void pause()
	    {
			// Screen 3 is saved as 6, so a later resume never comes back directly to 3; the pause
			// panel slides in again from 1.4, as after the pause button.
			if(M.GameScreen==3)
			{
				M.GameScreen=6;
				pauseX=1.4f;
				pauseVx=-.1f;
			}

	    	// Saves to the "X" preferences that resume reads; commit writes synchronously before
	    	// pause returns.
	    	SharedPreferences sHighScore = mContext.getSharedPreferences("X", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sHighScore.edit();	    	
	
			editor.putInt("screen", M.GameScreen);
			editor.putBoolean("setValue", M.soundOn);
			editor.putBoolean("BackValue", M.musicOn);
			editor.putInt("WorldofLevels", M.WorldofLevels);
			editor.putInt("mLevel", mLevel);
			editor.putInt("Speed", M.Speed);
			editor.putFloat("fillBar", fillBar);
			editor.putInt("mScore", mScore);

			
			// Three keys per ball, 360 in all for the 120-ball pool.
			for(int i=0;i<mBall.length;i++)
			{
				 editor.putInt("mBallno"+i, mBall[i].no);
				 editor.putInt("mBallclr"+i, mBall[i].clr);
				 editor.putInt("mBalltype"+i, mBall[i].type);
			}			
			editor.putFloat("mCBx",mCB.x);
			editor.putFloat("mCBy",mCB.y);
			editor.putFloat("mCBvx",mCB.vx);
			editor.putFloat("mCBvy",mCB.vy);
			editor.putInt("mCBcl",mCB.clr);
			editor.putInt("mCBco",mCB.cont);
			editor.putInt("mCBpo",mCB.power);
			editor.putInt("mCBsp",mCB.speedCounter);
			
			editor.putInt("mCBOv",mCB.OverCounter);
			// tPower is saved here, but the setPower call in resume replaces it with the level's
			// value.
			editor.putInt("mCBtP",mCB.tPower);
						
			editor.putFloat("mZombiex",mZombie.x);
			editor.putFloat("mZombiey",mZombie.y);
			editor.putInt("mZombierc",mZombie.resetCount);
			editor.putInt("mZombiecs",mZombie.collectStarts);
			editor.putInt("mZombiess",mZombie.showStars);
			editor.putInt("mZombiesw",mZombie.SwichCount);		
			
			editor.commit();
	    }

		void resume()
			{
				// Starting again at 0 means onDrawFrame waits until the counter passes 10 before
				// it shows the ad again.
				M.resumeCounter=0;
			 	SharedPreferences sHighScore = mContext.getSharedPreferences("X", Context.MODE_PRIVATE);

				// Each read defaults to the current value, so a missing key leaves the state
				// unchanged, except mLevel, which falls back to 1. The (byte) casts keep only the
				// low 8 bits, so a stored 300 would come back as 44.
				M.GameScreen=(byte) sHighScore.getInt("screen", M.GameScreen);
				M.soundOn=sHighScore.getBoolean("setValue", M.soundOn);
				M.musicOn=sHighScore.getBoolean("BackValue", M.musicOn);
				M.WorldofLevels=(byte) sHighScore.getInt("WorldofLevels", M.WorldofLevels);
				mLevel=sHighScore.getInt("mLevel", 1);
				M.Speed=(byte) sHighScore.getInt("Speed", M.Speed);
				fillBar=sHighScore.getFloat("fillBar", fillBar);
				mScore=sHighScore.getInt("mScore", mScore);
					
				for(int i=0;i<mBall.length;i++)
				{
					mBall[i].no = sHighScore.getInt("mBallno"+i,mBall[i].no );
					mBall[i].clr = (byte) sHighScore.getInt("mBallclr"+i,mBall[i].clr );
					mBall[i].type = (byte) sHighScore.getInt("mBalltype"+i,mBall[i].type);
				}			
			    mCB.x=sHighScore.getFloat("mCBx", mCB.x);
			    mCB.y=sHighScore.getFloat("mCBy", mCB.y);
			    mCB.vx=sHighScore.getFloat("mCBvx", mCB.vx);
			    mCB.vy=sHighScore.getFloat("mCBvy", mCB.vy);
				mCB.clr=(byte) sHighScore.getInt("mCBcl", mCB.clr);
				mCB.cont=(byte) sHighScore.getInt("mCBco", mCB.cont);
				mCB.power=(byte) sHighScore.getInt("mCBpo", mCB.power);
				mCB.speedCounter=sHighScore.getInt("mCBsp", mCB.speedCounter);
				mCB.OverCounter=sHighScore.getInt("mCBOv", mCB.OverCounter);
				mCB.tPower=sHighScore.getInt("mCBtP", mCB.tPower);
					
				mZombie.x=sHighScore.getFloat("mZombiex", mZombie.x);
				mZombie.y=sHighScore.getFloat("mZombiey", mZombie.y);
				mZombie.resetCount=sHighScore.getInt("mZombierc", mZombie.resetCount);
				mZombie.collectStarts=sHighScore.getInt("mZombiecs", mZombie.collectStarts);
				mZombie.showStars=sHighScore.getInt("mZombiess", mZombie.showStars);
				mZombie.SwichCount=sHighScore.getInt("mZombiesw", mZombie.SwichCount);
			
				// setPower derives noBall, incFill and tPower again from the restored mLevel,
				// overwriting the tPower just read; getArr then loads the path and pictures for
				// that level.
				setPower();		
				getArr();
				// On screen 0 the splash stays the mano.png that init loaded.
				if(M.GameScreen!=0)
				mTex_Splash = add("splash.jpg");
				// Screens 4, 7 and 11 show the picture that the button opening them loaded.
				if(M.GameScreen==4)
				mTex_HelpScr = add("aboutus.png");
				if(M.GameScreen==7)
				mTex_HelpScr = add("helpscr.png");
				if(M.GameScreen==11)
				mTex_HelpScr = add("moregames.png");
				
				// Only screens 5 and 3 restart the background sound here.
				if(M.GameScreen==5||M.GameScreen==3) 
				{
					M.play(mContext,R.drawable.bgsound);
					Log.d(getClass().getName(), "  ~~~~~~~~~~~~~~~~~~~resume~~~~~~~~~~~~~~~~~~~~ "+M.resumeCounter);
				}
				
			}

 // sets the ad view's visibility on the UI thread; msg.what carries the visibility value
 private Handler handler = new Handler()
 {
     @Override
     public void handleMessage(Message msg) 
     	{
    	 // msg.what is View.VISIBLE or View.INVISIBLE, as sent from onDrawFrame.
    	 mStart.adView.setVisibility(msg.what);
     	}
 };

}
