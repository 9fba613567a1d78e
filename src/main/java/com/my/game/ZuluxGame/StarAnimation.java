/*
 * Holds one particle's position, velocity, scale and frame; one of three step methods moves it
 * each frame, each for a different effect.
 */
package com.my.game.ZuluxGame;

/**
 * One small star. A star outside -1..1 is idle and free to be set again.
 */
public class StarAnimation {
	float x, y;
	float vx, vy;
	float scal;
	int star;

	// star picks the frame; callers pass nextInt()%n, so its sign is dropped
	void set(float _x, float _y, float _vx, float _vy, int _star) {
		x = _x;
		y = _y;
		vx = _vx;
		vy = _vy;
		star = Math.abs(_star);
		scal = 1;
	}

	// a burst star: flies out, falls and shrinks, and is parked once it has vanished
	void Update() {
		x += vx;
		y += vy * 0.1f;
		vy -= 0.1f;
		scal -= 0.05f;
		// From 1 and losing 0.05 a frame, scal reaches 0 after about 20 frames; x = 100 then puts
		// the star outside -1..1.
		if (scal <= 0)
			x = 100;
	}

	// a menu star twinkles: it grows by vy a frame up to vx, then shrinks away
	void forSplash() {
		scal += vy;
		if (scal > vx)
			vy = -vy;
	}

	// a power star flies in toward the centre
	void power() {
		x += vx;
		y += vy;
	}
}
