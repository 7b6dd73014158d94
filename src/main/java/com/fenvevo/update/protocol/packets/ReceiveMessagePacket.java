/*
 * Represents the 'D' tag. Both transfer methods are empty, so the update loops treat it as a tag
 * to skip while waiting.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * 接收消息，标记为 'D'
 */
public class ReceiveMessagePacket extends BasePacket {
	
	private static final char tag = 'D';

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
