/* Stand-in for LuaJava's LuaException (outside code, no registry serves it). */
package org.keplerproject.luajava;

public class LuaException extends Exception {
	public LuaException(String message) {
		super(message);
	}
}
