/*
 * Stand-in for the update agent that runs on each database server (not the real agent).
 * Run without the build: java stubs/UpdateAgent.java ADDRESS PORT FOLDER
 * It binds to ADDRESS:PORT and, for each connection, does the agent's side of UpdateProtocol:
 *   'B'+Int32        -> 'R'
 *   'F'+Int32, the package bytes, 'N'+Int32 -> the package is saved as FOLDER/update.cab, 'R'
 *                       (an empty package is answered 'E'+Int32 length+reason instead)
 *   'P' or 'M'+Int32 -> 'R', a result text (byte count and mode), 'O'
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class UpdateAgent {

	public static void main(String[] args) throws IOException {
		File folder = new File(args[2]);
		folder.mkdirs();
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getByName(args[0]))) {
			System.out.println("update agent listening on " + args[0] + ":" + args[1]);
			while (true) {
				try (Socket socket = server.accept()) {
					serve(socket, folder);
				} catch (IOException e) {
					System.out.println("connection ended: " + e);
				}
			}
		}
	}

	static void serve(Socket socket, File folder) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		readPacket(in, 'B');
		out.write('R');
		out.flush();
		readPacket(in, 'F');
		// The package has no length: it ends with 'N'+Int32 0, after which the client waits.
		// The client pauses 500 ms before 'N', so only a longer silence ends the package.
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		socket.setSoTimeout(1000);
		while (true) {
			try {
				int n = in.read(buffer);
				if (n < 0) {
					throw new IOException("client closed before 'N'");
				}
				received.write(buffer, 0, n);
			} catch (SocketTimeoutException e) {
				if (endsWithComplete(received.toByteArray())) {
					break;
				}
			}
		}
		socket.setSoTimeout(0);
		byte[] data = received.toByteArray();
		int size = data.length - 5;
		if (size == 0) {
			byte[] reason = "the update package is empty".getBytes(StandardCharsets.US_ASCII);
			out.write('E');
			out.writeInt(reason.length);
			out.write(reason);
			out.flush();
			System.out.println("refused an empty package");
			return;
		}
		File saved = new File(folder, "update.cab");
		Files.write(saved.toPath(), Arrays.copyOf(data, size));
		out.write('R');
		out.flush();
		char mode = (char) in.readUnsignedByte();
		in.readInt();
		// The client ends the text at the first byte 'O', so the text holds none.
		String result = "agent " + socket.getLocalAddress().getHostAddress() + ": received " + size
				+ " bytes, mode " + mode + (mode == 'P' ? " (data file only)" : " (full update)");
		out.write('R');
		out.write(result.getBytes(StandardCharsets.US_ASCII));
		out.write('O');
		out.flush();
		System.out.println(result + ", saved to " + saved);
	}

	static void readPacket(DataInputStream in, char tag) throws IOException {
		int got = in.readUnsignedByte();
		if (got != tag) {
			throw new IOException("expected '" + tag + "' but got " + got);
		}
		in.readInt();
	}

	static boolean endsWithComplete(byte[] data) {
		int n = data.length;
		return n >= 5 && data[n - 5] == 'N' && data[n - 4] == 0 && data[n - 3] == 0 && data[n - 2] == 0 && data[n - 1] == 0;
	}
}
