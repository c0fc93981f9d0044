/*
 * Stand-in for LuaJava's state factory (outside code, no registry serves it): the states it makes run
 * on LuaJ (org.luaj:luaj-jse).
 */
package org.keplerproject.luajava;

public class LuaStateFactory {
	public static LuaState newLuaState() {
		return new LuaState();
	}
}
