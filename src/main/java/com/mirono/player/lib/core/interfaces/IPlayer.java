package com.mirono.player.lib.core.interfaces;

/** A player of the Mirono player library. */
public interface IPlayer {
	enum Status {
		Idle, Prepared
	}
}
