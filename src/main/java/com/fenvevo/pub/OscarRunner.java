/*
 * Runs one external command with stdout and stderr merged, then keeps its exit code. The output is
 * either echoed to System.out or discarded. Call the setters before run; getExitCode means
 * something only after run has returned.
 */
package com.fenvevo.pub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述：执行数据库服务程序命令并等待其结束。
 */
public class OscarRunner {

	/**
	 * 是否把命令输出转到本程序的输出，否则丢弃
	 */
	private boolean storageEnabled;

	private File directory;

	private int exitCode;

	public void setStorageEnabled(boolean storageEnabled) {
		this.storageEnabled = storageEnabled;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}

	/**
	 * 按空白拆分命令行，在工作目录中执行并等待结束。无法启动时退出码为 -1。
	 */
	public void run(String command) {
		// Because the line is split on whitespace, an argument cannot contain spaces and quotes
		// are passed on literally. Example: "oscar -o update" becomes three arguments.
		ProcessBuilder builder = new ProcessBuilder(command.trim().split("\\s+"));
		// A null directory runs the command in this process's working directory.
		builder.directory(directory);
		builder.redirectErrorStream(true);
		try {
			Process process = builder.start();
			InputStream in = process.getInputStream();
			// All output is read to its end before waitFor is called, so a child that fills its
			// output pipe is never left blocked on a write.
			in.transferTo(storageEnabled ? System.out : OutputStream.nullOutputStream());
			exitCode = process.waitFor();
		} catch (IOException | InterruptedException e) {
			// A command that cannot start and an interrupted wait both leave -1.
			exitCode = -1;
		}
	}

	public int getExitCode() {
		return exitCode;
	}
}
