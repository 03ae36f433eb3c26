// Stand-in for the library's client settings: the account and its scope strings.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ay {

	private final Account account;
	private final Set<String> scopes;

	public ay(Account account, Collection<String> scopes){
		this.account = account;
		this.scopes = new LinkedHashSet<>(scopes);
	}

	public Account c(){
		return account;
	}

	public Set<String> f(){
		return scopes;
	}
}
