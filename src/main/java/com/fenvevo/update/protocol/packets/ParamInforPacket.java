package com.fenvevo.update.protocol.packets;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * 发送参数信息报文，标记为 'P' 或 'M'
 *	报文结构：
 *
 *  +----------------------+--------------+
 *  | Byte1('P'或'M')-------|   Int32(0)   |
 *  +----------------------+--------------+
 */
public class ParamInforPacket extends BasePacket {
	/**
	 * Each packet keeps the tag given to its constructor.
	 */
	private char tag;

	@Override
	public char getTag() {
		return tag;
	}
	public ParamInforPacket(char currenttag){
		tag = currenttag;
	}
	@Override
	public void sendTo(BufferedOutputStream out) throws IOException, SQLException {
		SendChar(out, tag);
		// 唯一报文结束码
		SendInteger(out, 0, 4);     //续报文宽度
		out.flush();
	}

	@Override
	public void receiveFrom(InputStream in) throws IOException, SQLException {

	}

}
