// Stand-in for the ads library's ad request: carries nothing, since no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest(){
	}

	public static class Builder {

		/**
		 * Ignores the id, unlike the real builder, which records it.
		 */
		public Builder addTestDevice(String deviceId){
			return this;
		}

		public AdRequest build(){
			return new AdRequest();
		}
	}
}
