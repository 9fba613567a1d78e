/*
 * Runs the real Start activity under Robolectric with a do-nothing GL. Each frame calls the
 * renderer's onDrawFrame directly and moves the main looper on by 50 ms; touches go through
 * dispatchTouchEvent. After every frame, tap or click, events plays the host's part with the
 * activity's outgoing intents, opens and closes GameWorld, and reports carrier showings, toasts
 * and ad changes, printing only in a scripted run. play prints a status line after each script
 * command, and GameTest reuses launch, frames, tap and click.
 */
package com.my.game.ZuluxGame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the game as a device would, from a script: mvn -q test -Dtest=Play -Dplay.script=FILE.
 * Lines: frames N, tap X Y (screen pixels), pause, resume, relaunch, click NAME (a view of
 * GameWorld by id name). The tests drive the game through it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {
	ActivityController<Start> start;
	/**
	 * Non-null only while a GameWorld is open; frames skip drawing then.
	 */
	ActivityController<GameWorld> world;
	/**
	 * The same GL object is passed to every renderer call, so each plane uploads its texture only
	 * once per renderer.
	 */
	GL10 gl = NullGL.create();
	/**
	 * Each of these remembers the last value seen, so events reports only changes.
	 */
	int toasts;
	int ad = View.INVISIBLE;
	boolean finished;
	int carriers;
	// the last Intent to another app
	Intent intent;

	@Test
	public void play() throws Exception {
		launch();
		// Needs play.script set; without it Paths.get gets null and throws.
		BufferedReader script = Files.newBufferedReader(Paths.get(System.getProperty("play.script")));
		for (String line; (line = script.readLine()) != null;) {
			// A blank line splits to a single empty word, falls to default and is skipped like any
			// unknown command.
			String[] w = line.trim().split("\\s+");
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "frames": frames(Integer.parseInt(w[1])); break;
			case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "pause": start.pause(); break;
			case "resume": start.resume(); break;
			case "relaunch": relaunch(); break;
			case "click": click(w[1]); break;
			// continue skips the status line for lines that ran nothing.
			default: continue;
			}
			// Read again on every line, since relaunch replaces Start and its renderer.
			GameRenderer r = start.get().mGR;
			int balls = 0;
			// Counts balls whose step lies within 0..length - 1; negative steps are before the
			// path.
			for (Ball b : r.mBall)
				if (b.no >= 0 && b.no < r.mPixel.length)
					balls++;
			System.out.printf("screen %d  world %d  level %d  score %d  fill %.2f  balls on path %d  power %d  stars %d%n",
					M.GameScreen, M.WorldofLevels, r.mLevel, r.mScore, r.fillBar, balls, r.mCB.power, r.mZombie.collectStarts);
		}
	}

	// builds Start in a fresh process, with media info registered so that its sound files load as
	// on a device
	void launch() {
		// M's statics outlive any one activity, so each launch resets those the game's flow
		// depends on.
		M.WorldofLevels = 0;
		M.Speed = M.NormalSpeed;
		M.soundOn = M.musicOn = true;
		M.mPlayer = null;
		// a long track: at each loop Robolectric's player leaves more events queued
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// setup runs create, start and resume; the surface callbacks are then called here by hand,
		// in the order a GLSurfaceView calls them.
		start = Robolectric.buildActivity(Start.class).setup();
		start.get().mGR.onSurfaceCreated(gl, null);
		// At mdpi, dp equal pixels, so onCreate has set M to 800 by 480, the size GameTest.tapAt
		// scales to.
		start.get().mGR.onSurfaceChanged(gl, M.ScreenWidth, M.ScreenHieght);
	}

	void relaunch() {
		// The old activity goes through pause, stop and destroy before a new one is built.
		start.pause().stop().destroy();
		launch();
	}

	// one frame on the GL thread, then 50 ms of the main looper
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// The frame is drawn only while Start is showing and has not finished.
			if (world == null && !finished)
				start.get().mGR.onDrawFrame(gl);
			// 50 ms per frame moves delayed work, such as toasts and media events, along with the
			// game: 20 frames make 1 s.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			events();
		}
	}

	void tap(float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			start.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		// Runs whatever the touch posted to the main thread, such as starting an activity, before
		// events looks for it.
		shadowOf(getMainLooper()).idle();
		events();
	}

	void click(String name) {
		// getIdentifier gives 0 for an unknown name, and no view has id 0, so a misspelt name
		// throws here.
		world.get().findViewById(world.get().getResources().getIdentifier(name, "id", "com.my.game.ZuluxGame")).performClick();
		shadowOf(getMainLooper()).idle();
		events();
	}

	// what the host does on the app's requests, printed as it happens
	void events() {
		Intent intent = shadowOf(start.get()).getNextStartedActivity();
		// Any intent naming a component is taken as opening GameWorld, and Start is paused as if
		// covered; other intents, such as market: links, are only recorded.
		if (intent != null && intent.getComponent() != null) {
			say("started " + intent.getComponent().getShortClassName());
			start.pause();
			world = Robolectric.buildActivity(GameWorld.class, intent).setup();
		} else if (intent != null) {
			say("intent " + intent.getAction() + " " + intent.getData());
			this.intent = intent;
		}
		// When GameWorld finishes it is torn down and Start resumed, as on returning to it.
		if (world != null && world.get().isFinishing()) {
			say("GameWorld finished");
			world.pause().stop().destroy();
			world = null;
			start.resume();
		}
		if (start.get().isFinishing() && !finished)
			say("Start finished");
		// Once Start is finishing, frames stop drawing.
		finished = start.get().isFinishing();
		Zombie z = start.get().mGR.mZombie;
		if (z.showStars > carriers)
			say(String.format("star carrier at %.0f %.0f", (z.x + 1) * M.ScreenWidth / 2, (1 - z.y) * M.ScreenHieght / 2));
		carriers = z.showStars;
		// The count only grows, so a higher count means a new toast; if two came at once, only the
		// latest text is printed.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			say("toast " + ShadowToast.getTextOfLatestToast());
		}
		if (start.get().adView.getVisibility() != ad) {
			ad = start.get().adView.getVisibility();
			say(ad == View.VISIBLE ? "ad shown" : "ad hidden");
		}
	}

	// the script's run prints what happens; the tests run quietly
	static void say(String s) {
		if (System.getProperty("play.script") != null)
			System.out.println(s);
	}
}
