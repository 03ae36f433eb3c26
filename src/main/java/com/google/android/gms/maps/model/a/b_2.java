/*
 * Sending side for the same descriptor as a_2. a(x, y, zoom) packs the three ints into a parcel
 * and sends it as transaction code 1, matching a_2's case 1. It then reads a Tile back through
 * Tile.CREATOR and recycles the reply parcel.
 */
package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.bkk;
import com.google.android.gms.internal.bkm;
import com.google.android.gms.maps.model.Tile;

public final class b_2 extends bkk implements c_2 {
    b_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override
    public final Tile a(int x, int y, int zoom) {
        Parcel parcel = e_();
        parcel.writeInt(x);
        parcel.writeInt(y);
        parcel.writeInt(zoom);
        parcel = a(1, parcel);
        Tile tile = bkm.a(parcel, Tile.CREATOR);
        parcel.recycle();
        return tile;
    }
}
