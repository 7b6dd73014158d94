/*
 * Represents the server's 'R' ready tag, which confirms the connection, an accepted file and the
 * start of the result stream. It sends and receives nothing itself.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * 客户端连接和接收升级成功，标记为 'R'
 */
public class ReadyAgentPacket extends BasePacket {

	private static final char tag = 'R';

	@Override
	public char getTag() {
		return tag;
	}

	@Override
	public void sendTo(BufferedOutputStream out) throws IOException, SQLException {

	}

	@Override
	public void receiveFrom(InputStream in) throws IOException, SQLException {

	}

}
