// Stand-in for the library's receiving binder base: a Binder that is its own IInterface under one descriptor.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class bkl extends Binder implements IInterface {

	private final String descriptor;

	public bkl(String descriptor){
		this.descriptor = descriptor;
		attachInterface(this, descriptor);
	}

	@Override
	public IBinder asBinder(){
		return this;
	}

	/**
	 * Standard transactions are answered here (true). For the subclass's own codes the interface
	 * token is checked and false is returned, leaving the arguments to the subclass.
	 */
	protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code > LAST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(descriptor);
		return false;
	}
}
