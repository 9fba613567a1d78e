/*
 * Stores a ball's number and a colour narrowed to a byte.
 */
package com.my.game.ZuluxGame;

public class Ball {
	byte type;
	int no;
	byte clr;	
	public Ball(int _no, int _clr)
	{
		
		no=_no;
		clr=(byte)_clr;
	}
	public void set(int _no, int _clr)
	{
		
		no=_no;
		clr=(byte)_clr;
	}
}
