/*
 * Uploads a local update file to an update server over TCP and reports the outcome to observers
 * through the shared UpdateStatus. execute drives the exchange: sendConnect opens the socket and
 * sends 'B' until the server answers 'R', then SendCabFile streams the file between 'F' and 'N'
 * headers. A loop then reads one tag byte at a time through Packets. After a second 'R' the agent
 * sends 'P' or 'M', and after a third 'R' it copies raw bytes up to an 'O' into a local result
 * file. Each outcome sets state 0 (success) or 1 (failure) and notifies observers, and the finally
 * block closes the socket and file streams.
 */
package com.fenvevo.update.protocol;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.UpdateStatus;
import com.fenvevo.update.protocol.packets.BasePacket;
import com.fenvevo.update.protocol.packets.ErrorPacket;
import com.fenvevo.update.protocol.packets.FileCompletePacket;
import com.fenvevo.update.protocol.packets.FileSendPacket;
import com.fenvevo.update.protocol.packets.Packets;
import com.fenvevo.update.protocol.packets.ParamInforPacket;
import com.fenvevo.update.protocol.packets.ReadyAgentPacket;
import com.fenvevo.update.protocol.packets.StartupPacket;
import com.fenvevo.util.common.AgentConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.sql.SQLException;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 升级连接 主要 升级文件发送  ，接收升级进度信息
 * 
 */
public class UpdateProtocol extends Observable {
	// 服务器地址
	private String host;

	// 服务器端口
	private int port = AgentConfig.getAutoUpdatePort();

	// 发送scoket
	private Socket sendSocket;

	// Socket 输入输出缓冲流
	private InputStream socketInput;
	private BufferedOutputStream socketOutput;
	/**
	 * Wraps the local update file rather than the socket, and is closed in execute's finally
	 * block.
	 */
	private BufferedInputStream bufferedInputStream;
	// 读缓存大小
	private int readerBufferLength = 30720;

	// 当前报文
	private BasePacket currentPacket = null;

	/**
	 * 是否只更新连接信息文件
	 */
	private boolean isUpdateDataFile;


	private String updateFilePath;

	/**
	 * Shared with the caller: execute writes the result state and message into it and passes it to
	 * observers.
	 */
	private UpdateStatus status;

	private FileInputStream fis ;

	/**
	 * Receives the server's result bytes; it is opened only after the final 'R' and closed in
	 * execute's finally block.
	 */
	private FileOutputStream fos;

	/**
	 * 升级连接构造函数
	 * 
	 * @param status
	 *            升级状态，包含升级服务器 IP
	 * @param isUpdateDataFile
	 *            是否只更新连接信息文件
	 * @param updateFilePath
	 *            本地升级文件路径
	 */
	public UpdateProtocol(UpdateStatus status, boolean isUpdateDataFile, String updateFilePath) {
		this.host = status.getIp();
		this.status = status;
		this.isUpdateDataFile = isUpdateDataFile;
		this.updateFilePath = updateFilePath;
	}

	/**
	 * 升级服务器连接
	 * 
	 * @throws IOException
	 */
	public void open() throws IOException {
		// Must run before any send or receive; sendConnect calls it, so execute needs no separate
		// open().
		sendSocket = new Socket(host, port);
		// Disabling Nagle's algorithm lets each five-byte control packet leave at once instead of
		// waiting for more data.
		sendSocket.setTcpNoDelay(true);
		sendSocket.setKeepAlive(true);
		// 0x2000 gives an 8192-byte buffer in each direction.
		socketInput = new BufferedInputStream(sendSocket.getInputStream(), 0x2000);
		socketOutput = new BufferedOutputStream(sendSocket.getOutputStream(), 0x2000);
	}

	/**
	 * 与升级服务器通信：发送升级文件并接收升级结果
	 */
	public void execute() {
		// One Packets per run caches a single instance per tag, so the instanceof checks below
		// test reused objects.
		Packets packets = new Packets();
		try {
			// 与升级服务器连接确认
			if (sendConnect(packets)) {
				// 建立本地update_file文件的字节流
				fis = new FileInputStream(new File(updateFilePath));
				bufferedInputStream = new BufferedInputStream(fis);
				// 发送升级文件
				SendCabFile(socketOutput, bufferedInputStream);
				// Tags other than 'R' and 'E', including unknown tags that map to null, are
				// skipped: the loop sleeps 500 ms and reads the next byte.
				while (true) {
					// 发送升级文件后，升级服务器进行升级工作，升级完成后回复'R'表明升级完成
					currentPacket = getMessage(packets, socketInput);

					if (currentPacket instanceof ReadyAgentPacket) {  //  服务器返回升级成功
						byte[] bytes = null;
						// 是否只更新连接信息文件
						if (isUpdateDataFile) {
							new ParamInforPacket('P').sendTo(socketOutput);
						} else {
							new ParamInforPacket('M').sendTo(socketOutput);
						}
						while (true) {
							currentPacket = getMessage(packets, socketInput);

							if (currentPacket instanceof ReadyAgentPacket) {  // 接收服务器返回信息并写入本地文件
								// Result bytes are read one at a time so the 'O' terminator can be
								// checked on every byte.
								bytes = new byte[1];
								String filename = status.getIp();
								// Colons in the server address become underscores in the file
								// name, so "::1" gives bin/__1.txt.
								Pattern p = Pattern.compile(":");
								Matcher m = p.matcher(filename);
								if (m.find()) {
									filename = m.replaceAll("_");
								}
								// 设置当前升级返回消息文件路径
								String filePath = LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator + filename + ".txt";
								File file = new File(filePath);
								// An earlier result file is removed so its contents do not carry
								// over; the FileOutputStream below creates it again.
								if (file.exists()) {
									file.delete();
								} else {
									// 创建文件
									file.createNewFile();
								}
								fos = new FileOutputStream(file);
								while (true) {
									// 读取服务器返回文件. An agent that closes before 'O' fails the update.
									if (socketInput.read(bytes) < 0) {// 读取一个字节
										throw new IOException(UniverLanguage.getString("Exception.action.receive.notEnoughBytes"));
									}
									// 服务器返回文件字节结尾'O'
									if (bytes[0] == 'O') {
										// 升级成功
										status.setState(0);
										// State 0 signals success, and the message appends the
										// result file path to a localized text.
										status.setMessage(UniverLanguage.getString("UPDATE_42") + filePath);
										// Observable ignores notifyObservers unless setChanged was
										// called first.
										setChanged();
										super.notifyObservers(status);
										return;
									}
									// 写入文件
									fos.write(bytes);
								}
							}
							if (currentPacket instanceof ErrorPacket) {
								// The error text that follows the 'E' tag is decoded as GBK bytes.
								String error = new String(getMessage(socketInput, currentPacket), "GBK");
								// 升级失败
								status.setState(1);
								status.setMessage(error);
								setChanged();
								super.notifyObservers(status);
								return;
							}
							Thread.sleep(500);
						}
					} else if (currentPacket instanceof ErrorPacket) {
						//升级服务器接收文件失败
						String error = new String(getMessage(socketInput, currentPacket), "GBK");
						// 升级失败
						status.setState(1);
						status.setMessage(error);
						setChanged();
						super.notifyObservers(status);
						return;
					}
					Thread.sleep(500);
				}
			} else {
				// 升级服务器链接失败
				status.setState(1);
				// Reached when the server answers the startup packet with 'E' or an unknown tag.
				status.setMessage(UniverLanguage.getString("UPDATE_39"));
				setChanged();
				super.notifyObservers(status);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// 出现异常时升级失败
			status.setState(1);
			// Any exception, such as a missing update file or a connection closed mid-transfer, is
			// reported as state 1 with the exception text appended.
			status.setMessage(UniverLanguage.getString("UPDATE_40") + ex.getMessage());
			setChanged();
			super.notifyObservers(status);
		} finally {
			try {
				// The socket is closed first; its IOException is only printed, so the file streams
				// below still get closed.
				close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 建立升级服务器连接确认
	 * 
	 * @return 是否建立成功
	 * @throws IOException
	 * @throws SQLException
	 */
	public boolean sendConnect(Packets packets) throws IOException, SQLException {
		boolean flag = false;
		open();
		new StartupPacket().sendTo(socketOutput);
		// 'D' and 'O' make the loop read another byte, while 'E' or an unknown tag (null) ends it
		// with false.
		currentPacket = getMessage(packets, socketInput);
		while (true) {
			if (currentPacket instanceof ReadyAgentPacket) {
				flag = true;
				break;
			} else if (currentPacket instanceof ErrorPacket || currentPacket == null) {
				break;
			}
			currentPacket = getMessage(packets, socketInput);
		}
		return flag;
	}

	/**
	 * 向升级服务器发送升级文件
	 * @param out
	 * @param bis
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private void SendCabFile(BufferedOutputStream out, BufferedInputStream bis) throws IOException, InterruptedException {
		// With 30720-byte chunks, a 100000-byte file goes out as three full chunks and one of 7840
		// bytes.
		byte[] bytes = new byte[readerBufferLength];
		int len = 0;
		// The 'F' header is not flushed on its own; it leaves with the first flushed chunk, or
		// with the 'N' trailer for an empty file.
		new FileSendPacket().sendTo(out);
		// read returns -1 at end of file, which ends the loop; each chunk is flushed so the server
		// receives data as it is read.
		while ((len = bis.read(bytes, 0, bytes.length)) > 0) {
			// 发送文件字节
			out.write(bytes, 0, len);
			out.flush();
		}
		Thread.sleep(500);
		// 发送完毕信息
		new FileCompletePacket().sendTo(out);
	}

	/**
	 * 将 int 转换为 byte 数组
	 * 
	 * @param i
	 *            int
	 * @return byte[]
	 */
	public static byte[] intToByteArray(int i) {
		// Big-endian: 0x01020304 gives {1, 2, 3, 4}; for negative i, the sign bits from >> 24 are
		// dropped by the byte cast.
		byte[] bt = new byte[4];
		bt[0] = (byte) ((0xff000000 & i) >> 24);
		bt[1] = (byte) ((0x00ff0000 & i) >> 16);
		bt[2] = (byte) ((0x0000ff00 & i) >> 8);
		bt[3] = (byte) (0x000000ff & i);
		return bt;
	}

	/**
	 * Reads one tag byte and maps it through packets; a tag that Packets does not know yields null
	 * rather than an exception.
	 */
	private static BasePacket getMessage(Packets packets, InputStream in) throws IOException, SQLException {
		byte b[] = new byte[1];
		// At end of stream, read returns -1: the agent has closed the connection.
		if (in.read(b, 0, 1) < 0) {
			throw new IOException(UniverLanguage.getString("Exception.action.receive.notEnoughBytes"));
		}
		return packets.getInstance((char) b[0]);
	}
	
	/**
	 * Reads the payload that follows an 'E' tag, which execute decodes as GBK text.
	 */
	protected byte[] getMessage(InputStream in, BasePacket currentpacket) throws IOException, SQLException {
		return BasePacket.ReceiveString(in);
	}

	/**
	 * 关闭升级服务器链接
	 * @throws IOException
	 */
	public void close() throws IOException {
		// Close order is output, input, then socket. The first failure is thrown, and the later
		// closes are skipped.
		if (socketOutput != null)
			socketOutput.close();
		if (socketInput != null)
			socketInput.close();
		if (sendSocket != null)
			sendSocket.close();
	}

	public byte[] receiveBytes() throws IOException {
		// The four-byte length counts itself, so a length of 10 leaves 6 payload bytes.
		int len = receiveInt(4);

		byte[] data = new byte[len - 4];

		int bytesRead = 0;
		// read may return fewer bytes than asked, so the loop continues until all len - 4 bytes
		// are in; end of stream before that throws.
		while (bytesRead < len - 4) {
			int l = socketInput.read(data, bytesRead, len - 4 - bytesRead);
			if (l == -1) {
				throw new IOException(UniverLanguage.getString("Exception.action.receive.notEnoughBytes"));
			}
			bytesRead += l;
		}
		return data;
	}

	public int receiveInt(int b) throws IOException {
		int n = 0, bt = 0;
		// Builds a big-endian value from b bytes, so 0x00 0x00 0x01 0x02 gives 258. A byte read as
		// -1 (end of stream) is skipped without shifting n.
		for (int i = 0; i < b; i++) {
			bt = socketInput.read();
			if (bt >= 0) {
				n = (n << 8) | bt;
			}
		}
		return n;
	}
}
