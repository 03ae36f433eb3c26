// Stand-in for the Plus library's session values: keeps the eight values it is built with.
package com.google.android.gms.plus.internal;

public class zzn {

	private final String accountName;
	private final String[] scopes;
	private final String[] visibleActions;
	private final String[] requiredFeatures;
	private final String callingPackageName;
	private final String applicationPackageName;
	private final String clientId;
	private final PlusCommonExtras extras;

	public zzn(String accountName, String[] scopes, String[] visibleActions, String[] requiredFeatures,
			String callingPackageName, String applicationPackageName, String clientId, PlusCommonExtras extras){
		this.accountName = accountName;
		this.scopes = scopes;
		this.visibleActions = visibleActions;
		this.requiredFeatures = requiredFeatures;
		this.callingPackageName = callingPackageName;
		this.applicationPackageName = applicationPackageName;
		this.clientId = clientId;
		this.extras = extras;
	}

	public String getAccountName(){
		return accountName;
	}

	public String[] getScopes(){
		return scopes;
	}

	public String[] getVisibleActions(){
		return visibleActions;
	}

	public String[] getRequiredFeatures(){
		return requiredFeatures;
	}

	public String getCallingPackageName(){
		return callingPackageName;
	}

	public String getApplicationPackageName(){
		return applicationPackageName;
	}

	public PlusCommonExtras getExtras(){
		return extras;
	}
}
