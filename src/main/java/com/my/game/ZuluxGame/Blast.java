/*
 * Stores a blast's number and a byte count that set() resets to 5.
 */
package com.my.game.ZuluxGame;

public class Blast {
	int no;
	byte count;
	public Blast(int _no, int _count)
	{
		no=_no;
		count=(byte)_count;
	}
	public void set(int _no)
	{
		no=_no;
		count=5;
	}
}
