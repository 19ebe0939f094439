/*
 * Declares no methods, so implementing it places no obligations on a class.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface setHandListener {
}
