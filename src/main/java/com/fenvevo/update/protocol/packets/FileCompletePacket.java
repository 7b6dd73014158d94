/*
 * Writes the 'N' packet that closes a file upload: one tag byte followed by a four-byte zero
 * length. Nothing is read back for this tag.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * 更新文件传输完成
 *	报文结构：
 *
 *  +----------------------+--------------+
 *  | Byte1('N')-----------|   Int32(0)   |
 *  +----------------------+--------------+
 */
public class FileCompletePacket extends BasePacket {
	private static final char tag = 'N';

	@Override
	public char getTag() {
		return tag;
	}

	@Override
	public void sendTo(BufferedOutputStream out) throws IOException {
		SendChar(out, tag);
		// 传输文件完成结束码
		SendInteger(out, 0, 4);     //续报文宽度
		// Flushing here also pushes any buffered tail of the file ahead of this trailer.
		out.flush();
	}

	@Override
	public void receiveFrom(InputStream in) throws IOException, SQLException {

	}
}
