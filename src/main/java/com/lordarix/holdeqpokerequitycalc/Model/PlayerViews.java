/*
 * Groups the Android widgets that show one player's cards, range table, range and equity
 * percentages and progress bar, so they can be passed around and updated together.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

public class PlayerViews {
	public ProgressBar progressBar;
	public TextView equityPercentText;
	public TextView rangePercentText;
	public TableLayout rangeFrame;
	public ImageView card2Image;
	public ImageView card1Image;

	/**
	 * Parameter order differs from field order: card1Image comes first here.
	 */
	public PlayerViews(ImageView card1Image, ImageView card2Image, TableLayout rangeFrame, TextView rangePercentText, TextView equityPercentText, ProgressBar progressBar) {
		 this.card1Image = card1Image;
		 this.card2Image = card2Image;
		 this.rangeFrame = rangeFrame;
		 this.rangePercentText = rangePercentText;
		 this.equityPercentText = equityPercentText;
		 this.progressBar = progressBar;
	}
}
