package com.yunos.tv.idc.service;

import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/** A text packet of the remote-control channel: the UTF-8 text of its bytes. */
public class IDCStringPacket {
	private String content;

	public void decode(byte[] buf) throws RemoteException {
		if (buf == null) {
			throw new RemoteException("empty packet");
		}
		try {
			// The strict decoder throws on malformed bytes instead of substituting U+FFFD as new
			// String would.
			content = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(buf)).toString();
		} catch (CharacterCodingException e) {
			throw new RemoteException("not UTF-8 text");
		}
	}

	/**
	 * Null until a decode succeeds; a failed decode keeps the earlier content.
	 */
	public String getStrContent() {
		return content;
	}
}
