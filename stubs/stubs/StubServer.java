// Stands in for the trading/quote server and the push server that CommunicationService talks to.
// Speaks the app's frame format (20-byte big-endian header, UTF-16BE text, then data), does the
// 2602 key exchange with an RSA-512 key pair of its own (writePubKey writes the pubkey.dat the app
// reads), decrypts DES frames and answers them encrypted, answers the open-session frame (0x70000)
// with a passport, records every frame, and answers page requests through the table filled by answer().
package stubs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

	/** Computes the reply text from "type=..." on for one page request. */
	public interface PageAnswer {
		String answer(StubRequest r);
	}

	private static final Map<Integer, PageAnswer> ANSWERS = new ConcurrentHashMap<Integer, PageAnswer>();

	public static void answer(int pageId, PageAnswer a) {
		ANSWERS.put(pageId, a);
	}

	private static final BigInteger E = BigInteger.valueOf(65537);

	private final BigInteger modulus;
	private final BigInteger privateExponent;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final List<StubRequest> received = new CopyOnWriteArrayList<StubRequest>();
	private final SecureRandom random = new SecureRandom();
	private ServerSocket server;

	public StubServer() {
		BigInteger n, phi;
		do {
			BigInteger p = BigInteger.probablePrime(256, random);
			BigInteger q = BigInteger.probablePrime(256, random);
			n = p.multiply(q);
			phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
		} while (n.bitLength() != 512 || !phi.gcd(E).equals(BigInteger.ONE));
		modulus = n;
		privateExponent = E.modInverse(phi);
	}

	public int start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						Client c = new Client(server.accept());
						clients.add(c);
						Thread ct = new Thread(c, "stub-client");
						ct.setDaemon(true);
						ct.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "stub-accept");
		t.setDaemon(true);
		t.start();
		return getPort();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The app's server-list setting text for this server ("name,host,port,type"). */
	public String serverList() {
		return "stub,127.0.0.1," + getPort() + ",4";
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		dropClients();
	}

	/** Closes every client connection (the app sees the peer close). */
	public void dropClients() {
		for (Client c : clients) {
			c.close();
		}
		clients.clear();
	}

	/** pubkey.dat as the app reads it: 258 bytes, the 64-byte modulus at offset 194. */
	public void writePubKey(File file) throws IOException {
		byte[] out = new byte[258];
		System.arraycopy(fixed(modulus.toByteArray(), 64), 0, out, 194, 64);
		FileOutputStream f = new FileOutputStream(file);
		f.write(out);
		f.close();
	}

	/** Sends an unsolicited push frame 8888 carrying the event bytes to the newest client. */
	public void push(byte[] eventData) throws IOException {
		Client c = clients.get(clients.size() - 1);
		c.send(0x7fffffff, 0x10000, 8888, "[page_8888]\r\nid=65280\r\ntype=push\r\n", eventData, false);
	}

	public List<StubRequest> received() {
		return received;
	}

	/** Waits for a received frame that matches; null after the timeout. */
	public StubRequest await(Predicate<StubRequest> match, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			for (StubRequest r : received) {
				if (match.test(r)) {
					return r;
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	static byte[] fixed(byte[] v, int len) {
		byte[] out = new byte[len];
		int n = Math.min(v.length, len);
		System.arraycopy(v, v.length - n, out, len - n, n);
		return out;
	}

	static byte[] des(byte[] key, byte[] buf, boolean encrypt) {
		try {
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, 0, k, 16, 8);
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
			return c.doFinal(buf);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] range(byte[] b, int from, int to) {
		byte[] out = new byte[Math.max(0, to - from)];
		System.arraycopy(b, from, out, 0, out.length);
		return out;
	}

	private class Client implements Runnable {
		private final Socket socket;
		private final OutputStream out;
		private byte[] desKey;
		private final int sessionCode = 1 + random.nextInt(0x7ffe);

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] head = new byte[20];
				while (true) {
					in.readFully(head);
					ByteBuffer h = ByteBuffer.wrap(head);
					int seq = h.getInt(), flags = h.getInt(), frameId = h.getShort() & 0xffff;
					h.getShort();
					int contentLen = h.getInt(), dataLen = h.getInt();
					byte[] body = new byte[contentLen + dataLen];
					in.readFully(body);
					handle(seq, flags, frameId, contentLen, body);
				}
			} catch (IOException e) {
				close();
			}
		}

		private void handle(int seq, int flags, int frameId, int contentLen, byte[] body) throws IOException {
			boolean encrypted = (flags & 0x10000000) != 0;
			byte[] content = range(body, 0, contentLen);
			byte[] data = range(body, contentLen, body.length);
			String text = new String(content, StandardCharsets.UTF_16BE);
			if (frameId == 2602 && !text.startsWith("[frame]")) {
				// key exchange: RSA(u16 code | key) in 64 bytes; a shorter key part is read as it came, and
				// none (the app has no pubkey.dat) leaves the key as it was
				byte[] block = content.length == 64
						? fixed(new BigInteger(1, content).modPow(privateExponent, modulus).toByteArray(), 18) : content;
				if (block.length >= 16) {
					desKey = range(block, block.length - 16, block.length);
				}
				if ((flags & 0x40000000) != 0) {
					data = range(des(desKey, data, false), 6, data.length);
				}
				received.add(new StubRequest(seq, flags, frameId, "", "", data, -1, -1, ""));
				return;
			}
			if (encrypted) {
				byte[] plain = des(desKey, body, false);
				content = range(plain, 6, 6 + contentLen);
				data = range(plain, 6 + contentLen, plain.length);
				text = new String(content, StandardCharsets.UTF_16BE);
			}
			if ((flags & 0x0fff0000) == 0x70000) {
				openSession(seq, flags, frameId, data, encrypted);
				return;
			}
			List<StubRequest> pages = StubRequest.parse(seq, flags, frameId, text, data);
			received.addAll(pages);
			for (StubRequest r : pages) {
				PageAnswer a = r.pageId < 0 ? null : ANSWERS.get(r.pageId);
				if (a != null) {
					String reply = "[page_" + r.instanceId + "]\r\nid=" + r.pageId + "\r\n" + a.answer(r);
					// a data part follows "\0" (StubReplies.auth)
					int cut = reply.indexOf('\0');
					send(seq, 0x10000, frameId, cut < 0 ? reply : reply.substring(0, cut),
							cut < 0 ? null : reply.substring(cut + 1).getBytes(StandardCharsets.ISO_8859_1), encrypted);
				}
			}
		}

		// open-session frame: data = u16 n | account | u16 m | passport.dat
		private void openSession(int seq, int flags, int frameId, byte[] data, boolean encrypted) throws IOException {
			ByteBuffer b = ByteBuffer.wrap(data);
			byte[] account = new byte[b.getShort() & 0xffff];
			b.get(account);
			byte[] passport = new byte[b.getShort() & 0xffff];
			b.get(passport);
			String name = new String(account, StandardCharsets.ISO_8859_1);
			received.add(new StubRequest(seq, flags, frameId, "", "", passport, -1, -1, name));
			String reply = "[page_0]\r\nid=65280\r\ntype=auth\r\npassport=pp" + sessionCode + (name.length() > 0 ? "-" + name : "")
					+ "\r\nsessioncode=" + sessionCode + "\r\n";
			send(0, 0x70000, frameId, reply, null, encrypted);
		}

		void send(int seq, int flags, int frameId, String text, byte[] data, boolean encrypt) throws IOException {
			byte[] content = text.getBytes(StandardCharsets.UTF_16BE);
			byte[] extra = data != null ? data : new byte[0];
			byte[] body = new byte[content.length + extra.length];
			System.arraycopy(content, 0, body, 0, content.length);
			System.arraycopy(extra, 0, body, content.length, extra.length);
			int dataLen = extra.length;
			if (encrypt && desKey != null) {
				ByteBuffer plain = ByteBuffer.allocate((6 + body.length + 7) / 8 * 8);
				plain.putShort((short) seq).putShort((short) sessionCode).putShort((short) flags).put(body);
				body = des(desKey, plain.array(), true);
				flags |= 0x10000000;
				dataLen = body.length - content.length;
			}
			ByteBuffer frame = ByteBuffer.allocate(20 + body.length);
			frame.putInt(seq).putInt(flags).putShort((short) frameId).putShort((short) 0xff00);
			frame.putInt(content.length).putInt(dataLen).put(body);
			synchronized (out) {
				out.write(frame.array());
				out.flush();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
