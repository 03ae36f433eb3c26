/*
 * Robolectric test of the tile-provider binder types in this package. It calls the provider
 * directly and through b_2, and checks that a transact call with an unknown code returns false.
 */
package com.google.android.gms.maps.model.a;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileProviderBinderTest {

    @Test
    public void proxyCallReachesProviderAndUnknownCodeIsRefused() throws Exception {
        // Each returned tile carries x as its width, y as its height and the zoom as its single
        // data byte, so the arguments can be traced.
        a_2 provider = new a_2() {
            @Override
            public Tile a(int x, int y, int zoom) {
                return new Tile(x, y, new byte[]{(byte) zoom});
            }
        };
        // The static a on a_2, given the provider, returns that same instance.
        assertSame(provider, a_2.a(provider));

        // A call through b_2 reaches the provider: 3, 5 and 7 come back as width 3, height 5 and
        // data {7}.
        Tile t = new b_2(provider).a(3, 5, 7);
        assertEquals(3, t.width);
        assertEquals(5, t.height);
        assertArrayEquals(new byte[]{7}, t.data);

        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        // Code 99 with a valid interface token is not handled, so transact returns false.
        assertFalse(provider.transact(99, data, reply, 0));
    }
}
