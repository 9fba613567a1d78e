/*
 * Holds a single x, y pair, set once by the constructor.
 */
package com.my.game.ZuluxGame;

/** One point of a level's path, in GL units. */
public class Pixel {
	float x, y;
	public Pixel(float _x, float _y)
	{
		x=_x;
		y=_y;
	}
}
