/*
 * Mutable record for one server row: the address is fixed when the row is made, while state and
 * message change as its update runs, and rownum ties it to a table row.
 */
package com.fenvevo.entity;

/**
 * 描述：一台远程服务器的升级状态。
 * state 0 成功, 1 失败, 2 警告, 3 等待, 4 执行中
 */
public class UpdateStatus {

	private String ip;

	/**
	 * New rows start in state 3, waiting.
	 */
	private int state = 3;

	/** 消息列的内容 */
	private String message = "";

	/** 在表格中的行号，从 0 开始 */
	private int rownum;

	public UpdateStatus(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getRownum() {
		return rownum;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}
}
