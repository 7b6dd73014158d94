/*
 * Represents the server's 'E' failure tag. Its send and receive methods are empty; UpdateProtocol
 * reads the error text that follows.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * 接收更新失败，标记为 'E'
 */
public class ErrorPacket extends BasePacket {
	
	private static final char tag = 'E';
	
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
