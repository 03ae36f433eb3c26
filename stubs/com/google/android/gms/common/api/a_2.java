// Stand-in for the library's API description: the client-builder base and the client type.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ay;

public final class a_2 {

	private a_2(){
	}

	public interface f {
	}

	public static abstract class b_2 {

		public abstract int a();

		public abstract f a(Context context, Looper looper, ay settings, Object options,
				GoogleApiClient.ConnectionCallbacks callbacks,
				GoogleApiClient.OnConnectionFailedListener failureListener);
	}
}
