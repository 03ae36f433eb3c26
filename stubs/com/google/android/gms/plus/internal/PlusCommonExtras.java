// Stand-in for the Plus library's common extras: carries nothing.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
