/*
 * Single-method source of the current play position as an int.
 */
package com.mirono.adsdk.core.interf;

public interface IPlayPrositionGetter {

	int getPlayProsition();
}
