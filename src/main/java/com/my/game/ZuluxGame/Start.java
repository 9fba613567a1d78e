/*
 * Acts as the game's main activity. It copies the display size into M, runs a GameRenderer on a
 * GLSurfaceView, lays the ad view over it in a FrameLayout, and hands every touch to the
 * renderer's root. Pausing stops the GL view, calls the renderer's pause and frees the music
 * player; resuming restarts the GL view.
 */
package com.my.game.ZuluxGame;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** The launcher: the game's GL view with the ad view over it. */
public class Start extends Activity {
	GameRenderer mGR;
	GLSurfaceView mGLView;
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Read before the renderer is built, so everything created afterwards sees the real pixel
		// size.
		M.ScreenWidth = dm.widthPixels;
		M.ScreenHieght = dm.heightPixels;

		mGR = new GameRenderer(this);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(mGR);
		adView = new AdView(this);
		// Starts hidden; the renderer shows and hides it.
		adView.setVisibility(View.INVISIBLE);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mGLView);
		// Added after the GL view, so the FrameLayout draws it on top, centred along the top edge.
		layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The root's result tells Android whether the touch was consumed.
		return mGR.root.TouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		mGR.pause();
		// Releasing here means onResume, through M.play, must build a new player.
		M.playStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		// back on tap to start, the music goes on as resume() starts it for a saved screen 5
		if (M.GameScreen == 5)
			M.play(this, R.drawable.bgsound);
	}
}
