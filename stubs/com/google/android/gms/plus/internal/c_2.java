// Stand-in for the Plus library's client: keeps what it is built with and connects nowhere.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.internal.ay;

public class c_2 implements a_2.f {

	private final Context context;
	private final Looper looper;
	private final ay settings;
	private final zzn session;
	private final GoogleApiClient.ConnectionCallbacks callbacks;
	private final GoogleApiClient.OnConnectionFailedListener failureListener;

	public c_2(Context context, Looper looper, ay settings, zzn session,
			GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener){
		this.context = context;
		this.looper = looper;
		this.settings = settings;
		this.session = session;
		this.callbacks = callbacks;
		this.failureListener = failureListener;
	}

	public zzn getSession(){
		return session;
	}
}
