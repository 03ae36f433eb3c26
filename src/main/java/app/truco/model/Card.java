package app.truco.model;

import android.widget.ImageView;

/**
 * Holds a card's drawable name, its rank (higher is stronger) and the ImageView that shows it.
 */
public class Card {

	private String name;
	private int rank;
	private ImageView view;
	
	/**
	 * The view stays null until setView is called, so getView can return null.
	 */
	public Card(String name, int rank){
		this.name = name;
		this.rank = rank;
	}
	
	public String getName(){
		return name;
	}
	
	public int getRank(){
		return rank;
	}
	
	public void setView(ImageView view){
		this.view = view;
	}
	
	public ImageView getView(){
		return view;
	}
}
