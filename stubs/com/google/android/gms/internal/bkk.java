// Stand-in for the library's binder proxy base: writes the interface token and sends transactions.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class bkk implements IInterface {

	private final IBinder remote;
	private final String descriptor;

	protected bkk(IBinder remote, String descriptor){
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder(){
		return remote;
	}

	protected final Parcel e_(){
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	/**
	 * Recycles data; the caller recycles the returned reply. A RemoteException comes back wrapped.
	 */
	protected final Parcel a(int code, Parcel data){
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} catch (RemoteException e) {
			reply.recycle();
			throw new RuntimeException(e);
		} finally {
			data.recycle();
		}
	}
}
