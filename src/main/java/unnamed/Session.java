/*
 * Runs one TCP connection per instance. setChangeIp queues connect on the single sender thread, so
 * later send calls queue behind it and run in call order. A successful connect starts a reader
 * thread that delivers whole frames. Status changes and events go to the status listener until
 * close, after which the closed flag silences them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 到服务器的一条 TCP 会话。设置完地址后（最后一项是 setChangeIp）在后台连接；
 * 连接和写都在同一个发送线程上排队，读在另一个线程上按帧交给 ReceiveListener。
 * 关闭之后不再报告任何状态。
 */
public abstract class Session {

	/**
	 * Connect timeout of 10 seconds; when it expires, connect reports state 7.
	 */
	private static final int CONNECT_TIMEOUT = 10000;

	// 最近的状态：4 已连上，6 对方关闭，7 连接失败，8 已关闭
	public int status;

	private final int id;
	private String host;
	private int port;
	private int addressType;
	private boolean changeIp;
	private SessionStatusListener statusListener;
	private ReceiveListener receiveListener;
	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "session-send");
			t.setDaemon(true);
			return t;
		}
	});
	private volatile Socket socket;
	private volatile boolean closed;

	protected Session(int id) {
		this.id = id;
	}

	public void setStatusListener(SessionStatusListener listener) {
		statusListener = listener;
	}

	public void setReceiveListener(ReceiveListener listener) {
		receiveListener = listener;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	// 最后一个设置项：设置完后开始连接
	public void setChangeIp(boolean changeIp) {
		this.changeIp = changeIp;
		sender.execute(new Runnable() {
			public void run() {
				connect();
			}
		});
	}

	/**
	 * Writes queued before the connect finishes run after it; if the connect failed, socket is
	 * null and write drops the data silently. After close or a peer close the executor is shut
	 * down, and execute throws RejectedExecutionException.
	 */
	public void send(final byte[] data) {
		sender.execute(new Runnable() {
			public void run() {
				write(data);
			}
		});
	}

	public void close() {
		if (closed) {
			return;
		}
		// Setting closed first means the reader's exception from the closing socket finds it set,
		// so nothing is reported.
		closed = true;
		status = 8;
		// shutdownNow discards queued connects and writes and interrupts the running one.
		sender.shutdownNow();
		closeSocket();
	}

	// 配置的主机名
	public String getHost() {
		return host;
	}

	// 实际连上的地址，未连上时为配置的主机名
	public String getAddress() {
		Socket s = socket;
		return s != null ? s.getInetAddress().getHostAddress() : host;
	}

	// 本端地址和端口，标识这条连接
	public String getToken() {
		Socket s = socket;
		return s != null ? s.getLocalAddress().getHostAddress() + ":" + s.getLocalPort() : null;
	}

	public int getPort() {
		return port;
	}

	private void connect() {
		AppLog.debug("Session", "connect " + host + ":" + port + " type=" + addressType + " changeIp=" + changeIp);
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		} catch (IOException e) {
			AppLog.warn("Session", "connect failed: " + e);
			changeState(7);
			return;
		}
		socket = s;
		// close may have run during the blocking connect; the new socket is then closed and no
		// state is reported.
		if (closed) {
			closeSocket();
			return;
		}
		changeState(4);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read();
			}
		}, "session-read-" + id);
		reader.setDaemon(true);
		reader.start();
	}

	private void write(byte[] data) {
		if (socket == null) {
			return;
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
		} catch (IOException e) {
			event(9);
			return;
		}
		event(11);
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[FrameHeader.LENGTH];
			while (!closed) {
				// Each frame is a fixed FrameHeader.LENGTH header whose body length tells how many
				// more bytes to read; the listener gets both as one array.
				in.readFully(head);
				FrameHeader header = FrameHeader.parse(head, 0, head.length);
				byte[] frame = new byte[FrameHeader.LENGTH + header.getBodyLength()];
				System.arraycopy(head, 0, frame, 0, head.length);
				in.readFully(frame, FrameHeader.LENGTH, header.getBodyLength());
				if (receiveListener != null && !closed) {
					receiveListener.onDataReceived(frame, 0, frame.length, id);
				}
			}
		} catch (EOFException e) {
			// 对方关闭：报告后释放本端，状态保持 6
			changeState(6);
			sender.shutdownNow();
			closeSocket();
		} catch (IOException e) {
			// Other read errors, including the one raised when close() closes the socket, report
			// event 10 unless closed is already set.
			event(10);
		}
	}

	private void changeState(int state) {
		if (closed) {
			return;
		}
		status = state;
		if (statusListener != null) {
			statusListener.onSessionStateChange(id, state);
		}
	}

	private void event(int event) {
		if (!closed && statusListener != null) {
			statusListener.onSessionEvent(id, event);
		}
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}
