package com.my.game.ZuluxGame;

import android.util.Log;

public class CenterBall {
	float x, y;
	float vx, vy;
	byte clr,cont,power;
	int speedCounter,powerCounter=0,OverCounter=0;
	GameRenderer mGR = null;
	int tPower;
	public CenterBall(GameRenderer GR)
	{
		mGR=GR;
		vy=0;
		vx=0;
		y=0f;
		x=0;
		clr=(byte) (System.currentTimeMillis()%4);		
		cont=0;
		power=0;
		speedCounter=0;
	}
	public void ResetBall()
	{
		vy=0;
		vx=0;
		y=0f;
		x=0f;
		// Math.abs of the remainder keeps the colour in 0 to noBall-1, even for negative random
		// values.
		clr=(byte) Math.abs(mGR.mRand.nextInt()%(mGR.noBall));
		cont=0;
		powerCounter++;
		// every 15th ball may carry a random power
		if(((powerCounter%15)==0)&&(tPower>0))
		{
			// Power lands in 1 to tPower; for example, tPower 4 gives 1, 2, 3 or 4.
			power=(byte) (Math.abs(mGR.mRand.nextInt()%tPower)+1);
			M.sound(mGR.mContext, R.drawable.power);
		}
		else
			power=0;
		if(power>tPower)
			power=0;
		Log.d("  ++++ "+power,"  ");
		if(power!=0)
			mGR.root.setpower();
	}
	public void Update()
	{
		
		// Speed returns to NormalSpeed once speedCounter runs out, unless it is at OverSpeed.
		if(speedCounter<1 && M.Speed != M.OverSpeed)
			M.Speed = M.NormalSpeed;
		else
			speedCounter--;
		x+=vx;
		y+=vy;
		// reset once the ball leaves the screen
		if(x>1.1 || x< -1.1f || y>1.1f || y< -1.1f)
			ResetBall();
	}

}
