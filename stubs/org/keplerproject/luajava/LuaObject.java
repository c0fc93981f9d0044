/*
 * Stand-in for LuaJava's LuaObject (outside code, no registry serves it): a Lua value of LuaJ
 * (org.luaj:luaj-jse).
 */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class LuaObject {
	private final LuaValue value;

	LuaObject(LuaValue value) {
		this.value = value;
	}

	/** Calls the function with the arguments as Lua strings, numbers or booleans; nres results. */
	public Object[] call(Object[] args, int nres) throws LuaException {
		if (!value.isfunction()) {
			throw new LuaException("not a function");
		}
		LuaValue[] in = new LuaValue[args == null ? 0 : args.length];
		for (int i = 0; i < in.length; i++) {
			Object a = args[i];
			// Other objects become Lua strings here; LuaJava passes them as userdata.
			in[i] = a == null ? LuaValue.NIL : a instanceof Number ? LuaValue.valueOf(((Number) a).doubleValue())
					: a instanceof Boolean ? LuaValue.valueOf((Boolean) a) : LuaValue.valueOf(a.toString());
		}
		Varargs out;
		try {
			out = value.invoke(LuaValue.varargsOf(in));
		} catch (Exception e) {
			throw new LuaException(e.getMessage());
		}
		Object[] res = new Object[nres];
		for (int i = 0; i < nres; i++) {
			LuaValue v = out.arg(i + 1);
			res[i] = v.isnil() ? null : v.isboolean() ? (Object) v.toboolean()
					: v.type() == LuaValue.TNUMBER ? (Object) v.todouble() : v.tojstring();
		}
		return res;
	}
}
