/*
 * Holder pairing a string key with start and end times as longs; it applies no checks, so an end
 * before the start is stored as given.
 */
package app.truco.model;

public class TimedKey {

	private String key;
	private long startTime;
	private long endTime;
	
	public String getKey(){
		return key;
	}
	
	public void setStartTime(long startTime){
		this.startTime = startTime;
	}
	
	public void setKey(String key){
		this.key = key;
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public void setEndTime(long endTime){
		this.endTime = endTime;
	}
	
	public long getEndTime(){
		return endTime;
	}
}
