// Stand-in for the Amazon in-app purchasing SDK's Offset (a position in the purchase updates).
package com.amazon.inapp.purchasing;

public final class Offset {
	public static final Offset BEGINNING = new Offset();

	private Offset() {
	}
}
