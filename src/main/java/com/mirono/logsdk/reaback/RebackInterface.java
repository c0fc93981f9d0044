package com.mirono.logsdk.reaback;

/** Hears how a log capture ended: a code (107 uploaded, 101 no room) and its description. */
public interface RebackInterface {
	void reaback(int inumber, String depict);
}
