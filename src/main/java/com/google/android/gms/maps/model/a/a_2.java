/*
 * Receiving side of a binder interface under the tile provider delegate descriptor string. a()
 * turns an IBinder into a c_2: it returns the in-process object when queryLocalInterface finds one
 * and otherwise wraps the binder in the b_2 proxy. onTransact first offers each call to zza and
 * only then handles code 1 itself.
 */
package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.bkl;
import com.google.android.gms.internal.bkm;
import com.google.android.gms.maps.model.Tile;

public abstract class a_2 extends bkl implements c_2 {
    public a_2() {
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    public static c_2 a(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        return queryLocalInterface instanceof c_2 ? (c_2) queryLocalInterface : new b_2(iBinder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Tile tile;
        if (zza(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // The three ints are read in the order b_2 writes them: x, y, zoom. The abstract
                // a(int,int,int) supplies the tile that goes into the reply.
                tile = a(data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                bkm.b(reply, tile);
                return true;
            default:
                return false;
        }
    }
}
