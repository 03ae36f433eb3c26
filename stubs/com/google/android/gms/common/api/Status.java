// Stand-in for the game-services call status: 0 is success.
package com.google.android.gms.common.api;

public class Status {

	private final int statusCode;

	public Status(int statusCode){
		this.statusCode = statusCode;
	}

	public int getStatusCode(){
		return statusCode;
	}
}
