/*
 * A base type whose draw does nothing; subclasses override draw.
 */
package com.my.game.ZuluxGame;

import javax.microedition.khronos.opengles.GL10;

/** Anything the renderer draws. */
public class Mesh {
	public void draw(GL10 gl) {
	}
}
