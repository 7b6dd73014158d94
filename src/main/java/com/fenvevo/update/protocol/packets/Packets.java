package com.fenvevo.update.protocol.packets;

/**
 * 更新 报文构造
 * 
 */
public class Packets {

	/**
	 * 收到的消息
	 */
	private ReceiveMessagePacket receiveMessagePacket = null;

	/**
	 * 失败
	 */
	private ErrorPacket errorPacket = null;
	
	/**
	 * 更新成功
	 */
	private EndPacket endPacket = null;
	
	/**
	 * 启动更新
	 */
	private ReadyAgentPacket readyAgentPacket = null;
	
	/**
	 * Keeps one shared instance per tag, so repeated calls return the same object. Any other tag
	 * gives null.
	 */
	public BasePacket getInstance(char tag) {
		BasePacket packet = null;
		switch (tag) {
		case 'D':
			if (receiveMessagePacket == null)
				receiveMessagePacket = new ReceiveMessagePacket();
			packet = receiveMessagePacket;
			break;
		case 'E':
			if (errorPacket== null)
				errorPacket = new ErrorPacket();
			packet = errorPacket;
			break;
		case 'O':
			if (endPacket == null)
				endPacket = new EndPacket();
			packet = endPacket;
			break;
		case 'R':
			if (readyAgentPacket == null)
				readyAgentPacket = new ReadyAgentPacket();
			packet = readyAgentPacket;
			break;
		default:
			packet = null;
		}
		return packet;
	}
}
