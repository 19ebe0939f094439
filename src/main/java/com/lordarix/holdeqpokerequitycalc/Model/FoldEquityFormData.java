/*
 * Bundles bet and pot sizes with call and 3-bet range flags.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class FoldEquityFormData {
	int betSize;
	int potSize;
	boolean[] villainCallRange;
	boolean[] villain3betRange;
	int villainStartingRangeSize;
}
