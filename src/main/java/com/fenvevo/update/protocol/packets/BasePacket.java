/*
 * Base for update-protocol packets. Each subclass names its one-byte tag and writes or reads
 * itself. These helpers cover the tag byte, fixed-width big-endian integers and length-prefixed
 * byte strings.
 */
package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * 升级报文基类：标记为一个字节，整数按高位在前写出
 */
public abstract class BasePacket {

	public abstract char getTag();

	public abstract void sendTo(BufferedOutputStream out) throws IOException, SQLException;

	public abstract void receiveFrom(InputStream in) throws IOException, SQLException;

	/**
	 * 写出一个字节的标记
	 */
	protected void SendChar(OutputStream out, char tag) throws IOException {
		// OutputStream.write keeps only the low 8 bits, so only tags up to 255 go out unchanged.
		out.write(tag);
	}

	/**
	 * 把 value 写成 size 个字节，高位在前
	 */
	protected void SendInteger(OutputStream out, int value, int size) throws IOException {
		for (int i = size - 1; i >= 0; i--) {
			// Example: value 258 with size 4 writes 0, 0, 1, 2, because write keeps only the low
			// byte of each shifted value.
			out.write(value >> (8 * i));
		}
	}

	/**
	 * 读取 'E' 报文的文字：Int32 字节数，再读该数量的字节
	 */
	public static byte[] ReceiveString(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		// readInt is big-endian too. A negative length throws NegativeArraySizeException, and a
		// stream that ends before all the bytes arrive throws EOFException.
		byte[] data = new byte[din.readInt()];
		din.readFully(data);
		return data;
	}
}
