/*
 * Two package-private int fields, both starting at 0, and no methods.
 */
package com.my.game.ZuluxGame;

public class LevelDetail {
	int highScore;
	int stars;
}
