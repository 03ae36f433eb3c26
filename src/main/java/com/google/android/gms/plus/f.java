/*
 * Builds a com.google.android.gms.plus.internal.c_2 client from the given context, looper,
 * settings and callbacks, and a() reports the constant 2. The zzn argument takes its values from
 * settings and the options list, passes the context's package name in two positions, and adds an
 * empty String array, a null and a fresh PlusCommonExtras.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ay;
import com.google.android.gms.common.util.r;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzn;

final class f extends com.google.android.gms.common.api.a_2.b_2 {
    @Override
    public final int a() {
        return 2;
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, ay settings, Object options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        if (options == null) {
            // A null options is replaced by a default c_2.a_2. Any non-null options must already
            // be a c_2.a_2, because the cast below throws ClassCastException for other types.
            options = new c_2.a_2();
        }
        return new com.google.android.gms.plus.internal.c_2(context, looper, settings, new zzn(settings.c().name, r.a(settings.f()), ((c_2.a_2) options).a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), callbacks, failureListener);
    }
}
