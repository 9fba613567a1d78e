/*
 * Plays the whole game through Play under Robolectric on an 800x480 landscape screen, one scenario
 * per test: menus, the level lock, loading, shooting and bursting, power balls, the star carrier,
 * failing and clearing levels, the pause panel, sound switches, the final store link, saving
 * across relaunches, the ad and every level's path. Each test starts from launch, sets the
 * renderer's fields directly to reach a state, then runs frames or taps; tapAt turns -1..1 points
 * into the pixels Play dispatches.
 */
package com.my.game.ZuluxGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, each run from Start as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {
	/**
	 * JUnit builds a new test object for each test, so g is never shared; M's statics are, and
	 * launch resets only some of them.
	 */
	Play g = new Play();
	GameRenderer r;

	@Before
	public void launch() {
		g.launch();
		// A relaunch builds a new Start and renderer, so a test that relaunches must read r again.
		r = g.start.get().mGR;
	}

	// a tap at a point of the -1..1 screen
	void tapAt(float x, float y) {
		// x runs -1..1 to 0..800 and y runs 1..-1 to 0..480, because pixel rows grow downward;
		// (0.75, 0) becomes (700, 240).
		g.tap((x + 1) * 400, (1 - y) * 240);
	}

	// loads a level and starts play, as the level select and tap to start do
	void playLevel(int level) {
		r.mLevel = level;
		r.reset();
		startPlay();
	}

	// the loading screen, then a tap on tap to start
	void startPlay() {
		// In the loading test, 101 frames after reset still leave screen 10 and the 102nd reaches
		// tap to start, screen 5, where the tap can take effect.
		g.frames(102);
		tapAt(0.75f, 0);
		assertEquals(3, M.GameScreen);
	}

	// the first n balls stand on the path, 20 steps apart from step head back, in these colours
	void chain(int head, int... colours) {
		for (int i = 0; i < r.mBall.length; i++)
			r.mBall[i].set(head - 20 * i, i < colours.length ? colours[i] : 0);
	}

	// the shot touches ball i for the second time, so that its power or insertion takes effect
	void hit(int i, int power) {
		r.mCB.x = r.mPixel[r.mBall[i].no].x;
		r.mCB.y = r.mPixel[r.mBall[i].no].y;
		r.mCB.vx = r.mCB.vy = 0.01f;
		r.mCB.cont = 1;
		r.mCB.power = (byte) power;
		// gameLogic is called directly, outside a frame, so exactly one logic step runs and
		// nothing is drawn.
		r.root.gameLogic();
	}

	SharedPreferences levelDetail() {
		// The same preferences file the game writes; the tests read the keys clearLevel, mST<n>
		// and mHS<n>.
		return g.start.get().getSharedPreferences("levelDetail", Context.MODE_PRIVATE);
	}

	@Test
	public void splashTurnsIntoMenuAfter50Frames() {
		// The splash lasts exactly 50 frames: still screen 0 after 50, and the menu, screen 1, on
		// the 51st.
		g.frames(50);
		assertEquals(0, M.GameScreen);
		g.frames(1);
		assertEquals(1, M.GameScreen);
	}

	@Test
	public void menuRatesPlaysAndExits() {
		g.frames(51);
		// (0.85, -0.85) is pixel (740, 444), the menu's bottom-right button.
		tapAt(0.85f, -0.85f);
		assertEquals("market://details?id=com.my.game.ZuluxGame", g.intent.getDataString());
		tapAt(0, 0);
		assertNotNull(g.world);
		// Back finishes GameWorld; the next frame lets Play's events tear it down and resume
		// Start.
		g.world.get().onBackPressed();
		g.frames(1);
		tapAt(-0.85f, 0.85f);
		assertTrue(g.start.get().isFinishing());
	}

	@Test
	public void worldChoiceShowsItsLevelsAndBackReturnsToIt() {
		g.frames(51);
		tapAt(0, 0);
		g.click("world2");
		assertNull(g.world);
		assertEquals(2, M.GameScreen);
		assertEquals(1, M.WorldofLevels);
		// Levels unlock up to clearLevel + 1, and in world index 1 the first slot, at x -0.67, is
		// level 1 * 10 + 1 = 11.
		r.clearLevel = 10;
		tapAt(-0.67f, 0.3f);
		assertEquals(11, r.mLevel);
		// The tap moved the game to loading, so screen 2 is set again before the back button is
		// tried.
		M.GameScreen = 2;
		tapAt(0.85f, -0.85f);
		assertNotNull(g.world);
	}

	@Test
	public void levelSelectOpensOnlyTheLevelAfterTheLastCleared() {
		// Set directly, skipping the menus; WorldofLevels is still 0 from launch, so the slot at x
		// -0.33 is level 2, which is locked while clearLevel is 0.
		M.GameScreen = 2;
		tapAt(-0.33f, 0.3f);
		assertEquals(2, M.GameScreen);
		r.clearLevel = 1;
		tapAt(-0.33f, 0.3f);
		assertEquals(10, M.GameScreen);
		assertEquals(2, r.mLevel);
	}

	@Test
	public void loadingLeadsToTapToStartWithMusicThenPlay() {
		r.reset();
		g.frames(101);
		assertEquals(10, M.GameScreen);
		g.frames(1);
		assertEquals(5, M.GameScreen);
		assertTrue(M.mPlayer.isPlaying());
		// Pause releases the player, so it plays again after resume only because Start.onResume
		// builds a new one for screen 5.
		g.start.pause();
		g.start.resume();
		assertTrue(M.mPlayer.isPlaying());
		tapAt(0.75f, 0);
		assertEquals(3, M.GameScreen);
	}

	@Test
	public void aShotJoinsTheChainAndThreeOfAColourBurst() {
		playLevel(1);
		// Colours alternate, so no three match. The shot, colour 3, is aimed at ball 3's point,
		// and the loop runs until the shot stops, at most 30 frames; exactly one colour 3 in the
		// first nine balls shows that it joined the chain.
		chain(1400, 1, 2, 1, 2, 1, 2, 1, 2);
		r.mCB.clr = 3;
		Pixel target = r.mPixel[r.mBall[3].no];
		tapAt(target.x, target.y);
		for (int i = 0; i < 30 && r.mCB.vx != 0; i++)
			g.frames(1);
		int threes = 0;
		for (int i = 0; i < 9; i++)
			if (r.mBall[i].clr == 3)
				threes++;
		assertEquals(1, threes);

		// The colour 1 shot at ball 3 makes three 1s there; they burst, and 1, 2, 2, [1, 1, 1], 2
		// leaves 1, 2, 2, 2 at the front.
		chain(1400, 1, 2, 2, 1, 1, 2);
		r.mCB.clr = 1;
		hit(3, 0);
		assertArrayEquals(new byte[] { 1, 2, 2, 2 }, new byte[] { r.mBall[0].clr, r.mBall[1].clr, r.mBall[2].clr, r.mBall[3].clr });
		assertTrue(shadowOf(M.mSoundPool).wasResourcePlayed(R.drawable.blast));
		assertTrue(r.fillBar >= 1 + 0.01f * M.incFill * 4);

		int last = r.mBall.length - 1;
		// Only the array's last ball is on the path, at step 1000, so the shot's colour 2 lands in
		// that final slot.
		chain(0);
		r.mBall[last].set(1000, 1);
		r.mCB.clr = 2;
		hit(last, 0);
		assertEquals(2, r.mBall[last].clr);
	}

	@Test
	public void aClosedGapOfOneColourBurstsAgain() {
		playLevel(1);
		// Bursting the three 1s at balls 3..5 leaves 3, 2, 2 | 2, 3, 1. While ball 2 has type 1
		// the gap is still closing; once it closes, the three 2s meet and burst, leaving 3, 3, 1.
		chain(1400, 3, 2, 2, 1, 1, 1, 2, 3, 1);
		r.root.checkForblast(4);
		assertEquals(1, r.mBall[2].type);
		for (int i = 0; i < 20 && r.mBall[2].type == 1; i++)
			r.root.gameLogic();
		assertArrayEquals(new byte[] { 3, 3, 1 }, new byte[] { r.mBall[0].clr, r.mBall[1].clr, r.mBall[2].clr });
	}

	@Test
	public void powerBallsComeEvery15thShotAndTakeEffect() {
		playLevel(25);
		boolean[] seen = new boolean[10];
		for (int i = 0; i < 300; i++) {
			// With the counter at 14 before each ResetBall, every reset on level 25 gives a power
			// ball. If the eight powers were equally likely, 300 draws would miss one of them with
			// a chance of about 8 * (7/8)^300, under 1e-16.
			r.mCB.powerCounter = 14;
			r.mCB.ResetBall();
			seen[r.mCB.power] = true;
		}
		assertFalse(seen[0] || seen[9]);
		for (int p = 1; p <= 8; p++)
			assertTrue("power " + p, seen[p]);
		assertTrue(shadowOf(M.mSoundPool).wasResourcePlayed(R.drawable.power));

		chain(1400, 1, 2, 1, 3, 1);
		hit(1, 1);
		assertEquals(2, r.mBall[2].clr);
		chain(1400, 1, 2, 3);
		hit(1, 2);
		assertEquals(3, r.mBall[1].clr);
		chain(1400, 1, 2, 1, 3, 1);
		hit(1, 3);
		assertArrayEquals(new byte[] { 2, 3 }, new byte[] { r.mBall[0].clr, r.mBall[1].clr });
		// Powers 5, 6 and 7 map in order onto slow, reverse and freeze, indexed by p - 5.
		byte[] speeds = { M.SlowSpeed, M.ReverseSpeed, M.Freeze };
		for (int p = 5; p <= 7; p++) {
			chain(1400, 1, 2);
			hit(0, p);
			assertEquals(speeds[p - 5], M.Speed);
		}
		chain(1400, 1, 2);
		hit(0, 8);
		// After power 8, ball 7 stands at -140 = 0 - 20 * 7, the chain's spacing from a head at
		// step 0.
		assertEquals(-20 * 7, r.mBall[7].no);
	}

	@Test
	public void hittingTheStarCarrierScoresAndCollectsAStar() {
		playLevel(1);
		// Every ball starts before the path, so nothing else scores while the test waits up to 200
		// frames for the carrier to show.
		chain(-10);
		for (int i = 0; i < 200 && r.mZombie.showStars == 0; i++)
			g.frames(1);
		assertTrue(Math.abs(r.mZombie.x) < 1 && Math.abs(r.mZombie.y) < 1);
		r.mCB.x = r.mZombie.x;
		r.mCB.y = r.mZombie.y;
		// One frame with the shot on the carrier scores 500, collects a star and parks the carrier
		// at x 100.
		g.frames(1);
		assertEquals(500, r.mScore);
		assertEquals(1, r.mZombie.collectStarts);
		assertEquals(100, r.mZombie.x, 0);
		// A bar of 39 clears the level on the next frame, and 30 frames let the level-end screen,
		// 9, award the star; keys index levels from 0, so level 1's stars are stored under mST0.
		r.fillBar = 39;
		g.frames(30);
		assertEquals(9, M.GameScreen);
		assertEquals(1, r.mZombie.SwichCount);
		assertEquals(1, levelDetail().getInt("mST0", 0));
	}

	@Test
	public void theChainAtThePathEndFailsTheLevelAndRetryLoadsIt() {
		playLevel(2);
		r.mScore = 700;
		// The head starts 30 steps from the path's end; at 2 steps a moving frame it reaches the
		// end long before 200 frames.
		chain(r.mPixel.length - 30, 1, 2, 3);
		g.frames(200);
		assertEquals(8, M.GameScreen);
		// Level 2's score is kept as its best, under mHS1, but the level does not count as
		// cleared.
		assertEquals(700, levelDetail().getInt("mHS1", 0));
		assertEquals(0, levelDetail().getInt("clearLevel", 0));
		tapAt(0.47f, -0.62f);
		assertEquals(10, M.GameScreen);
		assertEquals(0, r.mScore);
	}

	@Test
	public void aFullBarClearsTheLevelAndNextNeeds50StarsAtAWorldsEnd() {
		playLevel(9);
		r.fillBar = 39;
		g.frames(1);
		assertEquals(9, M.GameScreen);
		assertEquals(9, levelDetail().getInt("clearLevel", 0));
		// The button at (0.75, -0.33) on the cleared screen goes to the next level. Opening world
		// 1 needs 50 stars, so ten levels with 5 each unlock it, and the toast text must match
		// exactly.
		tapAt(0.75f, -0.33f);
		assertEquals(10, r.mLevel);
		startPlay();
		r.fillBar = 39;
		g.frames(1);
		tapAt(0.75f, -0.33f);
		g.frames(1);
		assertEquals(10, r.mLevel);
		assertEquals("Please Collect 50 Starts from before Last World", ShadowToast.getTextOfLatestToast());
		SharedPreferences.Editor e = levelDetail().edit();
		for (int i = 0; i < 10; i++)
			e.putInt("mST" + i, 5);
		e.commit();
		tapAt(0.75f, -0.33f);
		assertEquals(11, r.mLevel);
		assertEquals(1, M.WorldofLevels);
	}

	@Test
	public void pausePanelButtons() {
		playLevel(1);
		tapAt(0.85f, 0.85f);
		assertEquals(6, M.GameScreen);
		assertNull(M.mPlayer);
		g.frames(8);
		// The panel's buttons stand in a column near x 0.88, 0.33 apart from y 0.47 down: 0.47,
		// 0.14, -0.19, -0.52 and -0.85.
		tapAt(0.88f, 0.14f);
		tapAt(0.88f, -0.19f);
		assertFalse(M.soundOn || M.musicOn);
		tapAt(0.88f, -0.52f);
		assertEquals(4, M.GameScreen);
		tapAt(0.85f, -0.85f);
		tapAt(0.88f, -0.85f);
		assertEquals(7, M.GameScreen);
		tapAt(0, -0.8f);
		assertEquals("market://details?id=com.my.game.ZuluxGame", g.intent.getDataString());
		tapAt(0.85f, -0.85f);
		// Resuming with music switched off leaves the player null.
		tapAt(0.6f, 0);
		g.frames(8);
		assertEquals(3, M.GameScreen);
		assertNull(M.mPlayer);
		tapAt(0.88f, 0.8f - 0.33f);
		tapAt(0.85f, 0.85f);
		g.frames(8);
		tapAt(0.88f, 0.47f);
		assertEquals(2, M.GameScreen);
	}

	@Test
	public void soundAndMusicFollowTheirSwitches() {
		playLevel(1);
		M.soundOn = false;
		tapAt(0.5f, 0.5f);
		assertFalse(shadowOf(M.mSoundPool).wasResourcePlayed(R.drawable.shoot));
		M.soundOn = true;
		// The later tap plays shoot, and the music started at tap to start is still playing.
		g.frames(30);
		tapAt(0.5f, 0.5f);
		assertTrue(shadowOf(M.mSoundPool).wasResourcePlayed(R.drawable.shoot));
		assertTrue(M.mPlayer.isPlaying());
		tapAt(0.85f, 0.85f);
		M.musicOn = false;
		g.frames(8);
		// With music off, M.play returns at once, so no player exists after resuming; with music
		// on again, the next resume builds one.
		tapAt(0.6f, 0);
		assertNull(M.mPlayer);
		g.frames(8);
		M.musicOn = true;
		tapAt(0.85f, 0.85f);
		g.frames(8);
		tapAt(0.6f, 0);
		assertTrue(M.mPlayer.isPlaying());
	}

	@Test
	public void clearingLevel30ShowsTheStoreLink() {
		playLevel(30);
		r.fillBar = 39;
		g.frames(1);
		// Clearing level 30 leads to screen 11. After a relaunch and two frames, the same spot
		// opens a market: link again.
		assertEquals(11, M.GameScreen);
		tapAt(0, -0.25f);
		assertEquals("market", g.intent.getData().getHost().split("\\.")[0]);
		g.intent = null;
		g.relaunch();
		g.frames(2);
		tapAt(0, -0.25f);
		assertEquals("market", g.intent.getData().getHost().split("\\.")[0]);
	}

	@Test
	public void leavingSavesTheGameAndANewStartRestoresItPaused() {
		M.WorldofLevels = 1;
		playLevel(12);
		r.mScore = 1234;
		// Pausing and resuming in play brings up the pause panel, and a new launch restores the
		// level, score and world, paused on the same panel.
		g.start.pause();
		g.start.resume();
		g.frames(8);
		assertEquals(6, M.GameScreen);
		tapAt(0.6f, 0);
		g.frames(8);
		assertEquals(3, M.GameScreen);
		g.relaunch();
		r = g.start.get().mGR;
		g.frames(8);
		assertEquals(6, M.GameScreen);
		assertEquals(12, r.mLevel);
		assertEquals(1234, r.mScore);
		assertEquals(1, M.WorldofLevels);
		tapAt(0.6f, 0);
		g.frames(8);
		assertEquals(3, M.GameScreen);
	}

	@Test
	public void theAdShowsOnlyOnTheGameScreensAfter10Frames() {
		// Hidden through splash and menu; shown within 5 frames of the loading screen that reset
		// starts; hidden again one frame after play, screen 3.
		g.frames(60);
		assertEquals(android.view.View.INVISIBLE, g.ad);
		r.reset();
		g.frames(5);
		assertEquals(android.view.View.VISIBLE, g.ad);
		M.GameScreen = 3;
		g.frames(1);
		assertEquals(android.view.View.INVISIBLE, g.ad);
	}

	@Test
	public void everyLevelWalksItsPathOnScreenAndNoPlaneIsMissing() throws Exception {
		for (int level = 1; level <= 30; level++) {
			r.mLevel = level;
			r.getArr();
			// Every path has over 1000 points, all within |x| < 1 and |y| < 0.8 and more than 0.3
			// from the centre, and it starts 0.18 right of getX(0).
			assertTrue(r.mPixel.length > 1000);
			assertEquals(r.getX(0) + 0.18f, r.mPixel[0].x, 1e-6);
			for (Pixel p : r.mPixel)
				assertTrue(Math.abs(p.x) < 1 && Math.abs(p.y) < 0.8f && Math.hypot(p.x, p.y) > 0.3);
			assertNotNull(r.mTex_GameLevel[0]);
			assertNotNull(r.mTex_GameBG);
		}
		// getClass on a null result throws, so these three assets must load.
		r.add("aboutus.png").getClass();
		r.add("helpscr.png").getClass();
		r.add("moregames.png").getClass();
		// Reflection walks every SimplePlane and SimplePlane[] field except mTex_HelpScr; a null
		// field or array element fails the test under the field's name.
		for (java.lang.reflect.Field f : GameRenderer.class.getDeclaredFields())
			if (f.getType().getSimpleName().startsWith("SimplePlane") && !f.getName().equals("mTex_HelpScr"))
				for (Object plane : f.getType().isArray() ? java.util.Arrays.asList((Object[]) f.get(r)) : java.util.List.of(f.get(r)))
					assertNotNull(f.getName(), plane);
	}
}
