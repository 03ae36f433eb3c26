/*
 * Robolectric test that builds a client twice from the same account-and-scopes settings, first
 * without options, then with options holding one action. It checks the session the returned client
 * carries: the account name, the scopes in given order, empty action and feature arrays when there
 * are no options, and the app's own package name in both package fields.
 */
package com.google.android.gms.plus;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ay;
import com.google.android.gms.plus.internal.zzn;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlusClientBuilderTest {

    @Test
    public void buildsPlusClientWithSessionFromSettings() {
        Context ctx = RuntimeEnvironment.getApplication();
        // ay copies the scopes into a LinkedHashSet, so the order s1, s2 is kept for the scopes
        // assertion below.
        ay settings = new ay(new Account("me@x.com", "com.google"), Arrays.asList("s1", "s2"));
        f builder = new f();
        assertEquals(2, builder.a());

        // The cast throws ClassCastException unless builder.a returns the plus.internal client.
        zzn s = ((com.google.android.gms.plus.internal.c_2) builder.a(ctx, Looper.getMainLooper(), settings, null, null, null)).getSession();
        assertEquals("me@x.com", s.getAccountName());
        assertArrayEquals(new String[]{"s1", "s2"}, s.getScopes());
        assertArrayEquals(new String[0], s.getVisibleActions());
        assertArrayEquals(new String[0], s.getRequiredFeatures());
        assertEquals(ctx.getPackageName(), s.getCallingPackageName());
        assertEquals(ctx.getPackageName(), s.getApplicationPackageName());
        assertNotNull(s.getExtras());

        // Given options, their list is the one carried.
        c_2.a_2 options = new c_2.a_2();
        options.a.add("act");
        s = ((com.google.android.gms.plus.internal.c_2) builder.a(ctx, Looper.getMainLooper(), settings, options, null, null)).getSession();
        assertArrayEquals(new String[]{"act"}, s.getVisibleActions());
    }
}
