// Stand-in for the Plus library's entry class: only its options.
package com.google.android.gms.plus;

import java.util.ArrayList;
import java.util.Collection;

public final class c_2 {

	private c_2(){
	}

	public static final class a_2 {

		public final Collection<String> a = new ArrayList<>();

		public a_2(){
		}
	}
}
