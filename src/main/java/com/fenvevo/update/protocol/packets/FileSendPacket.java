/*
 * Writes the 'F' header that opens a file upload: one tag byte and a four-byte zero length, with
 * nothing read back.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * 升级文件传输开始
 *	报文结构：
 *
 *  +----------------------+------------+
 *  | Byte1('F')-----------|	Int32(0)  |
 *  +----------------------+------------+
 */
public class FileSendPacket extends BasePacket {
	private static final char tag = 'F';

	@Override
	public char getTag() {
		return tag;
	}

	@Override
	public void sendTo(BufferedOutputStream out) throws IOException {
		// No flush here; the header leaves with the first flushed chunk of file bytes.
		SendChar(out, tag);
		// 传输文件开始结束码
		SendInteger(out, 0, 4);     //续报文宽度
	}

	@Override
	public void receiveFrom(InputStream in) throws IOException, SQLException {

	}

}
