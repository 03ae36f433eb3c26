/*
 * Keeps up to three card slots, a fallback fourth card, a mode number and several views, and uses
 * them to place views inside the RelativeLayout that holds the first card's view. The slot methods
 * read and replace cards in slot order. positionInWindow and centerView turn the bounds array,
 * screen metrics and measured view sizes into margins. Both need the first card set and laid out
 * beforehand.
 */
package app.truco.model;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AnchorLayout {

	private Card first;
	private Card second;
	private Card third;
	private Card fourth;
	private int mode;
	private ImageView badge;
	private ImageView icon;
	private LinearLayout container;
	private ImageView banner;
	private int[] bounds = new int[4];

	/**
	 * Counts only the first three slots, so getAnchors can fall back to the fourth card when all
	 * three are empty.
	 */
	public int countFilled(){
		int i = 0;
		if(first != null){
			i++;
		}
		if(second != null){
			i++;
		}
		if(third != null){
			i++;
		}
		return i;
	}
	
	/**
	 * Slot numbers are 1-based; any other index gives null.
	 */
	public Card getAnchorAt(int i){
		Card card = null;
		if(i == 1){
			card = getFirst();
		} else if(i == 2){
			card = getSecond();
		} else if(i == 3){
			card = getThird();
		}
		return card;
	}
	
	
	
	/**
	 * Centers the icon on (bounds[0], bounds[1]), shifted down by changeY, the screen height the
	 * parent does not cover. Example: bounds {200, 300, 80, 60}, screen 1920, parent 1800 give
	 * changeY 120, leftMargin 160 and topMargin 390.
	 */
	public void positionInWindow(Activity context){
		
		RelativeLayout parentLayout = (RelativeLayout) first.getView().getParent();
		
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int changeY = metrics.heightPixels - parentLayout.getMeasuredHeight();
		
		float width = bounds[2];
		float height = bounds[3];
		
		int modifiedX = bounds[0] - ((int)width / 2);
		int modifiedY = (bounds[1] - ((int)(height / 2))) + changeY;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getIcon().getLayoutParams();
		params.leftMargin = modifiedX;
		params.topMargin = modifiedY;
		params.width = bounds[2];
		params.height = bounds[3];
		
		getIcon().setLayoutParams(params);
	
	}
	
	public void centerView(Activity context, View view){
		RelativeLayout parentLayout = (RelativeLayout) first.getView().getParent();
		
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int changeY = metrics.heightPixels - parentLayout.getMeasuredHeight();
		float modifiedX = 0;
		float height;
		float width;
		
		// Modes 1 and 3 center horizontally over the three cards, the badge and the container
		// (mode 1) or banner (mode 3); any other mode centers vertically. All three cards and the
		// badge must be set.
		if(mode == 1 || mode == 3){
			width = getFirst().getView().getMeasuredWidth() + getSecond().getView().getMeasuredWidth() +
					getThird().getView().getMeasuredWidth() + getBadge().getMeasuredWidth();
			if(mode == 1){
				modifiedX = width + container.getMeasuredWidth();
			} else {
				modifiedX = width + banner.getMeasuredWidth();
			}
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			// Example: screen width 1080 and total width 600 give 540 - 300 = 240.
			params.leftMargin = (int)((metrics.widthPixels / 2) - (modifiedX / 2));
			
			view.setLayoutParams(params);
			
		} else {
			height = getFirst().getView().getMeasuredHeight() + getSecond().getView().getMeasuredHeight() +
					getThird().getView().getMeasuredHeight() + getBadge().getMeasuredHeight();
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			// heightPixels - changeY equals the parent's measured height. Dividing it by 2.2
			// places the stack above the middle: parent 1800 and stack 400 give 818.18 - 200, cast
			// to 618.
			params.topMargin = (int)(((metrics.heightPixels - changeY) / 2.2) - (height / 2));
			
			view.setLayoutParams(params);
		}
		
		
	}
	
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}

	public void setContainer(LinearLayout container) {
		this.container = container;
	}

	public ImageView getBadge() {
		return badge;
	}

	public void setThird(Card third) {
		this.third = third;
	}

	/**
	 * Replaces the first slot, checked first to third, whose card has this name; empty slots are
	 * skipped, and no match changes nothing.
	 */
	public void setAnchorByName(String name, Card card){
		if(first != null && name.equals(first.getName())){
			setFirst(card);
		} else if(second != null && name.equals(second.getName())){
			setSecond(card);
		} else if(third != null && name.equals(third.getName())){
			setThird(card);
		}
	}
	
	public void setBounds(int[] bounds) {
		this.bounds = bounds;
	}


	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBadge(ImageView badge) {
		this.badge = badge;
	}

	public void setSecond(Card second) {
		this.second = second;
	}

	/**
	 * Packs the filled slots in order, e.g. first and third give {first, third}; with none filled
	 * it returns {fourth}, which may be null.
	 */
	public Card[] getAnchors(){
		Card[] array;
		if(countFilled() == 0){
			array = new Card[]{fourth};
		} else {
			array = new Card[countFilled()];
			int i = 0;
			int j = 0;
			for (i = 0; i < 3; i++) {
				if(getAnchorAt(i+1) != null){
					array[j] = getAnchorAt(i+1);
					j++;
				}
			}
		}
		
		return array;
	}
	
	public Card getThird() {
		return third;
	}

	public ImageView getBanner() {
		return banner;
	}

	public void setBanner(ImageView banner) {
		this.banner = banner;
	}

	public void setFirst(Card first) {
		this.first = first;
	}

	public Card getSecond() {
		return second;
	}

	public void setFourth(Card fourth) {
		this.fourth = fourth;
	}

	public Card getFirst() {
		return first;
	}

	public Card getFourth() {
		return fourth;
	}

	public ImageView getIcon() {
		return icon;
	}

	public int getMode() {
		return mode;
	}

	public int[] getBounds() {
		return bounds;
	}
	
	
	
	
}
