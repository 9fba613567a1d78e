package com.my.game.ZuluxGame;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt here: a plain grey box that
 * says "Ad", with no network behind it. The renderer only shows and hides it.
 */
public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("Ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(120, 8, 120, 8);
	}
}
