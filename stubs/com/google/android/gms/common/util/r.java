// Stand-in for the library's collection helper: strings to an array.
package com.google.android.gms.common.util;

import java.util.Collection;

public final class r {

	private r(){
	}

	public static String[] a(Collection<String> values){
		return values.toArray(new String[0]);
	}
}
