/*
 * Shows three world buttons. A click stores the clicked button's index in M.WorldofLevels, sets
 * M.GameScreen to 2 and finishes, handing control back to the activity underneath.
 */
package com.my.game.ZuluxGame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** The world choice: each button opens the level select of its ten levels. */
public class GameWorld extends Activity implements View.OnClickListener {
	int[] mWorld = { R.id.world1, R.id.world2, R.id.world3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameworld);
		for (int id : mWorld)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click from a view not in mWorld keeps the previous world.
		for (int i = 0; i < mWorld.length; i++)
			if (v.getId() == mWorld[i])
				M.WorldofLevels = (byte) i;
		M.GameScreen = 2;
		finish();
	}
}
