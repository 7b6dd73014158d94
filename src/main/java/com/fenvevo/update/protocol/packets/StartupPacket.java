/*
 * Writes the 'B' packet that opens an update session: one tag byte and a four-byte zero length,
 * flushed at once so the server can answer with 'R' or 'E'.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 *
 *启动升级服务
 *	报文结构：
 *
 *  +----------------------+------------+
 *  | Byte1('B')-----------|  Int32(0)  |
 *  +----------------------+------------+
 */
public class StartupPacket extends BasePacket {
	private static final char tag = 'B';

	@Override
	public char getTag() {
		return tag;
	}

	@Override
	public void sendTo(BufferedOutputStream out) throws IOException, SQLException {
		SendChar(out, tag);
		// The zero length says that no body follows the tag.
		SendInteger(out, 0, 4); // 续报文宽度
		out.flush();
	}

	@Override
	public void receiveFrom(InputStream in) throws IOException, SQLException {

	}

}
