/*
 * Names the 'O' tag that ends the server's result stream. Both transfer methods are empty, so the
 * packet carries nothing beyond its tag.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * 	升级结束报文，标记为 'O'
 */
public class EndPacket extends BasePacket {

	@Override
	public char getTag() {
		return tag;
	}

	private static final char tag = 'O';

	@Override
	public void sendTo(BufferedOutputStream out) throws IOException, SQLException {
	}

	@Override
	public void receiveFrom(InputStream in) throws IOException, SQLException {
	}
}
