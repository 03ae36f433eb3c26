// Stand-in for the maps library's tile-provider interface.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;

import com.google.android.gms.maps.model.Tile;

public interface c_2 extends IInterface {

	Tile a(int x, int y, int zoom);
}
