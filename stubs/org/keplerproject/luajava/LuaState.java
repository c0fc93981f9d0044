/*
 * Stand-in for LuaJava's LuaState (outside code, no registry serves it): the called members only,
 * handing on to LuaJ (org.luaj:luaj-jse).
 */
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	private Globals globals = new Globals();

	/** Loads the standard libraries. */
	public void openLibs() {
		globals = JsePlatform.standardGlobals();
	}

	/** Runs a chunk: 0 when it ran, 1 when it did not load or raised an error. */
	public int LdoString(String chunk) {
		try {
			globals.load(chunk == null ? "" : chunk, "chunk").call();
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	public LuaObject getLuaObject(String name) {
		return new LuaObject(globals.get(name));
	}

	/** Frees the state; the functions taken from it before still run. */
	public void close() {
		// Unlike LuaJava, objects taken earlier still run after close.
		globals = null;
	}
}
