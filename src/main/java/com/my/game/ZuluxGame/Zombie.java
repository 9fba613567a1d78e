/*
 * Holds the star carrier's place, show timer and star counters; set puts it at random and counts a
 * showing, and reset parks it at 100, 100.
 */
package com.my.game.ZuluxGame;

/**
 * The star carrier. It shows now and then at a place on the play area; a shot that hits it
 * collects a star. Off screen it is neither drawn nor hit.
 */
public class Zombie {
	GameRenderer mGR;
	float x, y;
	// frames left until it hides; below zero it waits to be shown again
	int resetCount;
	int collectStarts;
	int showStars;
	// the stars awarded so far on the level-end screen
	int SwichCount;

	public Zombie(GameRenderer GR) {
		mGR = GR;
		init();
	}

	void init() {
		reset();
		resetCount = -1;
		collectStarts = 0;
		showStars = 0;
		SwichCount = 0;
	}

	// shows it for 100 frames, left or right of the gun
	void set() {
		// nextFloat gives 0 up to 1, so |x| is 0.3..0.7 and y is -0.5..0.5.
		x = (mGR.mRand.nextBoolean() ? 1 : -1) * (0.3f + 0.4f * mGR.mRand.nextFloat());
		y = 0.5f - mGR.mRand.nextFloat();
		resetCount = 100;
		showStars++;
	}

	void reset() {
		x = 100;
		y = 100;
	}
}
