/*
 * Manages the news server connection: picking a server, opening a TCP session, queuing and sending
 * request frames, encrypting them and broadcasting numeric status codes to listeners. Connection
 * state, retry count and a session flag are packed into statusBits; connect moves state 1 to 2, a
 * session-up event moves it to 3 and broadcasts 5, and closeSession returns it to 1. Requests
 * enter requestQueue through enqueueRequest and are sent one per call, highest priority first, by
 * sendBufferedRequests, but only after setConnectedToServer(true) comes from the auth reply.
 * Outgoing buffers pass through encryptOutgoing, which DES-encrypts frames enabled in the feature
 * config once a frame-2602 send has set a key. init must run before startConnect, reconnect or
 * retryConnect.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NewsCommunicationManager implements SessionStatusListener, ReceiveListener {
	private FrameCallback dataCallback;
	private NetworkState networkState;
	private ServerAddress serverAddress;
	private String passportId;
	/**
	 * Lets sendBufferedRequests arm the connect timeout only once per manager.
	 */
	boolean needsReset = true;
	/**
	 * Holding area that flushRequestBuffer moves into requestQueue.
	 */
	protected Vector bufferedRequests = new Vector();
	ScheduledExecutorService timeoutExecutor = null;
	/**
	 * Counter for per-request sequence numbers; fixed-sequence frames do not advance it.
	 */
	protected int sendSeq = 0;
	/**
	 * Updated together by setNetType so openSession and onNetworkConnected can tell whether the
	 * network type changed.
	 */
	private int currentNetType = 0;
	private int lastNetType = 0;
	// 方便新闻连接状态每次注册监听器时能够获取到最后一次的状态值
	private int lastStatus = -1;
	protected boolean connectedToServer = false;
	private int pendingIndex = -1;
	private List statusListeners;
	protected int protocolVersion = 0;
	/**
	 * Keeps the last 20 sent requests; checkInRequest drops the oldest to make room.
	 */
	private Vector checkedInRequests = new Vector(20);
	protected Vector requestQueue = new Vector();
	private Vector sentRequests = new Vector();

	private RsaCipher rsaCipher;
	private DesCipher desCipher;
	// bits 0-3: connection state, bits 4-11: retry count, bits 12-15: session flag
	private int statusBits;
	private RequestTracker requestTracker;
	private Session session;
	private int connectFailCount = 0;
	private ResponseListener resultCallback;
	private ConnectionHandler connectionHandler;

	/**
	 * Starts disconnected (state 1) with the session flag cleared, so statusBits begins as 0x2001
	 * with retry count 0.
	 */
	public NewsCommunicationManager() {
		setState(1);
		setSessionFlag(false);
		connectFailCount = 0;
	}

	/**
	 * Increments the retry count in bits 4-11 and keeps the other bits; it stops at 255 instead of
	 * spilling into the session flag. Example: 0x2021 (state 1, retry 2) becomes 0x2031.
	 */
	private void bumpRetryCount() {
		int retryCount = getRetryCount();
		if (retryCount != 0xFF) {
			statusBits = ((retryCount + 1) << 4) | (statusBits & ~0xFF0);
		}
	}
	
	/**
	 * Moves buffered requests into the queue under the queue lock; a queue already over 20 entries
	 * is emptied first, so the buffered ones replace it.
	 */
	private void flushRequestBuffer() {
		synchronized (requestQueue) {
			if (requestQueue.size() > 20) {
				requestQueue.removeAllElements();
			}
			requestQueue.addAll(bufferedRequests);
			bufferedRequests.clear();
		}
	}

	/**
	 * Builds a RequestInfo and queues it; businessType only appears in the log, since the page id
	 * is always 65280.
	 */
	private void enqueueRequest(int frameId, int flags, String text, byte[] body, int bodyOffset, int bodyLen,
			int protocolType, int businessType, boolean noReply, int priority, boolean autoRequest) {
		AppLog.debug("NewsCommunicationManager", "request frameid=" + frameId + " pageid" + businessType);
		if (text != null) {
			AppLog.debug("NewsCommunicationManager", text);
		}
		RequestInfo reqInfo = new RequestInfo();
		reqInfo.setFrameId(frameId);
		reqInfo.setPageId(65280);
		reqInfo.setRequestType(flags);
		reqInfo.setAddressType(protocolType);
		reqInfo.setNoReply(noReply);
		reqInfo.setPriority(priority);
		if (text != null && text.length() > 0) {
			reqInfo.setContent(text);
		}
		// Copies only bodyLen bytes from bodyOffset, so the caller's buffer is not held by the
		// request.
		if (body != null && bodyLen > 0) {
			reqInfo.setBinaryContent(Arrays.copyOfRange(body, bodyOffset, bodyOffset + bodyLen));
		}
		AppLog.trace("NewsCommunicationManager", "request() synchronized (m_Array_Request)");
		synchronized (requestQueue) {
			// While not connected the queue holds only the newest request, older ones being
			// discarded first; more than 20 pending entries also empties it.
			if (!isConnectedToServer()) {
				requestQueue.removeAllElements();
			}
			if (requestQueue.size() > 20) {
				requestQueue.removeAllElements();
			}
			AppLog.trace("NewsCommunicationManager", "request() add(pReq)");
			requestQueue.add(reqInfo);
		}
		AppLog.trace("NewsCommunicationManager", "request() before checkSessionIsExist(nAddrTpye)");
		// With a session open one request is sent now; otherwise a non-auto request starts a
		// network check whose success calls reconnect, while auto requests just stay queued.
		if (hasOpenSession()) {
			sendBufferedRequests();
		} else {
			if (!autoRequest) {
				AppLog.trace("NewsCommunicationManager", "request is not send!!! reason: session is null, now try to connect");
				setListener(new RetryCallback(this));
			} else {
				AppLog.trace("NewsCommunicationManager", "auto reuqest, seesion is null, no need to reconnect");
			}
		}
	}

	/**
	 * Serialises one request into a frame and sends it: header, then text or an RSA-wrapped key,
	 * then the binary body. For frame 2602 with a body and no text it first makes a fresh key,
	 * installs it as the DES key and carries it RSA-encrypted in the content part.
	 */
	private void sendRequest(RequestInfo request) {
		AppLog.trace("NewsCommunicationManager", "sendRequest() with RequestInfo");
		byte[] desKey = null;
		byte[] data = null;
		// Without a session the request is dropped; when called from sendBufferedRequests it has
		// already left the queue.
		if (request == null || session == null) {
			AppLog.trace("NewsCommunicationManager",
					"sendRequest Fail!!! reason: requestInfo is null, this is impossible! or session is null, maybe network just off!");
			return;
		}
		byte[] bodyBuffer = request.getBinaryContent();
		int flags = 0;
		// A request type of 0 means the default flags 65536.
		if (request.getRequestType() != 0) {
			flags = request.getRequestType();
		} else {
			flags = 65536;
		}
		String text = request.getContent();
		int contentLen = 0;
		if (text != null) {
			// Counts two bytes per character of text, matching writeChars below; 5 characters give
			// a content length of 10.
			contentLen = text.length() * 2;
		}
		int bodyLen = 0;
		if (bodyBuffer != null) {
			bodyLen = bodyBuffer.length;
		}
		boolean needEncrypt = false;
		if (contentLen == 0 && bodyLen > 0 && request.getFrameId() == 2602) {
			needEncrypt = true;
		}
		FrameHeader frameHeader = new FrameHeader();
		frameHeader.setFrameId(request.getFrameId());
		frameHeader.setPageId(request.getPageId());
		byte[] rsaEncBuf = null;
		if (needEncrypt) {
			desKey = randomDesKey();
			setDesKey(desKey);
			DesKeyHolder.setKey(desKey);
			rsaEncBuf = rsaEncryptKey(desKey);
			// When encryption yields null, no key bytes are written below and only the body
			// follows the header.
			if (rsaEncBuf != null) {
				frameHeader.setContentLength(rsaEncBuf.length);
			}
		} else {
			frameHeader.setContentLength(contentLen);
		}
		frameHeader.setDataLength(bodyLen);
		// Flags 524288 or 1179650, frame ids 8000 or 9002, and request type Integer.MAX_VALUE get
		// the fixed sequence Integer.MAX_VALUE and leave sendSeq untouched; that request type is
		// also swapped for flags 65536. Everything else takes the next counter value, e.g. sendSeq
		// 7 gives sequence 8.
		if (flags == 524288 || frameHeader.getFrameId() == 8000
				|| frameHeader.getFrameId() == 9002) {
			frameHeader.setSequence(Integer.MAX_VALUE);
		} else if (flags == Integer.MAX_VALUE) {
			frameHeader.setSequence(Integer.MAX_VALUE);
			flags = 65536;
		} else if (flags == 1179650) {
			frameHeader.setSequence(Integer.MAX_VALUE);
		} else {
			frameHeader.setSequence(++sendSeq);
		}
		frameHeader.setFlags(flags | frameHeader.getFlags());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FrameOutputStream dos = new FrameOutputStream(bos);
		frameHeader.writeHeader(dos);
		int requestId = request.getCallbackId();
		// Tracking is keyed on frame id and sequence, so requests with callback id 0 or the fixed
		// sequence are not tracked.
		boolean needLog = requestId != 0 && frameHeader.getSequence() != Integer.MAX_VALUE;
		if (needLog) {
			this.requestTracker.trackRequest(request.getFrameId(), frameHeader.getSequence(), requestId);
		}
		try {
			if (text != null && text.length() > 0) {
				dos.writeChars(text);
			} else if (needEncrypt) {
				if (rsaEncBuf != null && rsaEncBuf.length > 0) {
					dos.write(rsaEncBuf);
				}
			}
			if (bodyBuffer != null && bodyBuffer.length > 0) {
				dos.write(bodyBuffer);
			}
			data = bos.toByteArray();
		} catch (IOException e) {
			AppLog.trace("NewsCommunicationManager", e.getLocalizedMessage());
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
			}
		}
		// Stores the counter's current value, so a fixed-sequence frame is tagged with the last
		// counter value, not Integer.MAX_VALUE.
		request.setSequence(sendSeq);
		checkInRequest(request);
		// The result callback learns of the send only for requests that expect a response.
		if (request.needsResponse() && resultCallback != null) {
			resultCallback.onRequestSent(sendSeq, request.getCallbackId());
		}
		sendBuffer(data);
	}

	private void openSession(String host, int port, int type) {
		session = new TcpSession();
		session.setStatusListener(this);
		session.setReceiveListener(this);
		session.setHost(host);
		session.setPort(port);
		session.setAddressType(type);
		boolean preferable = false;
		// Asks for an IP change only when the network type changed at the last setNetType and the
		// address type is 4.
		if (currentNetType != lastNetType) {
			if (type == 4) {
				preferable = true;
			}
		}
		session.setChangeIp(preferable);
	}

	/**
	 * Rebuilds a frame with its payload DES-encrypted. The plaintext block is the 2-byte sequence,
	 * 2-byte protocol version and low 16 bits of the flags, then the payload, zero-padded to a
	 * multiple of 8. For frame 2602 with both parts, the content (the RSA-wrapped key) stays in
	 * clear after the new header and only the data part is encrypted; otherwise content and data
	 * are encrypted together.
	 */
	private byte[] encryptFrame(byte[] buffer, FrameHeader frameHeader) {
		boolean needEncrypt = false;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FrameOutputStream dos = new FrameOutputStream(bos);
		try {
			dos.writeShort(frameHeader.getSequence());
			dos.writeShort(protocolVersion);
			dos.writeShort(frameHeader.getFlags() & 0xFFFF);
			int dataLen = frameHeader.getDataLength();
			int contentLen = frameHeader.getContentLength();
			if (dataLen > 0 && contentLen > 0) {
				if (frameHeader.getFrameId() == 2602) {
					needEncrypt = true;
				}
			}
			if (needEncrypt) {
				dos.write(buffer, frameHeader.getHeaderLength() + contentLen, dataLen);
			} else {
				if (dataLen + contentLen > 0) {
					dos.write(buffer, frameHeader.getHeaderLength(), dataLen
							+ contentLen);
				}
			}
			// Pads to an 8-byte boundary: 6 prefix bytes plus a 7-byte payload make 13, so 3 zero
			// bytes bring it to 16.
			int remain = dos.size() % 8;
			if (remain > 0) {
				for (int i = remain; i < 8; i++) {
					dos.write(0);
				}
			}
			byte[] out = bos.toByteArray();
			// Encrypts in place, in the same array written out below.
			desCipher.process(out, 0, out.length, true);
			// The stream is reused for the final frame, so the plaintext is discarded first.
			bos.reset();
			if (needEncrypt) {
				// Data length now covers the whole ciphertext, prefix and padding included; the
				// other branch subtracts the content length so content plus data still equals the
				// ciphertext size.
				frameHeader.setFlags(frameHeader.getFlags() | 0x50000000);
				frameHeader.setDataLength(out.length);
			} else {
				frameHeader.setFlags(frameHeader.getFlags() | 0x10000000);
				frameHeader.setDataLength(out.length - contentLen);
			}
			// Written only now so it carries the updated flags and lengths.
			frameHeader.writeHeader(dos);
			if (needEncrypt) {
				dos.write(buffer, frameHeader.getHeaderLength(), contentLen);
			}
			dos.write(out, 0, out.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return bos.toByteArray();
	}

	private void checkInRequest(RequestInfo request) {
		if (checkedInRequests == null) {
			return;
		}
		if (checkedInRequests.size() >= 20) {
			AppLog.trace("NewsCommunicationManager", "requestInfoCheckIn:remove");
			checkedInRequests.remove(0);
		}
		checkedInRequests.add(request);
	}

	/**
	 * Parses the header from the buffer; an unparsable buffer, a frame not enabled in the feature
	 * config, or no DES key yet all send the buffer unchanged. desCipher exists only after a key
	 * exchange has set a key, so earlier frames go out as plain bytes.
	 */
	private byte[] encryptOutgoing(byte[] buffer) {
		FrameHeader frameHeader = FrameHeader.parse(buffer, 0, buffer.length);
		if (frameHeader == null) {
			AppLog.info("NewsCommunicationManager", "encrypt::illegimate buf");
		} else {
			AppLog.logFrame(frameHeader.getFrameId(), -1, frameHeader.getBodyLength(), 6, "FRAME_REQUEST");
			if (!isFeatureEnabled(frameHeader.getFrameId())) {
				AppLog.info("NewsCommunicationManager", "need't encrypt " + frameHeader.getFrameId());
			} else if (desCipher != null) {
				buffer = encryptFrame(buffer, frameHeader);
			}
		}
		return buffer;
	}

	/**
	 * Writes 0x1000 for true and 0x2000 for false into bits 12-15; isSessionFlagSet tests for
	 * exactly 0x1000.
	 */
	private void setSessionFlag(boolean newStatus) {
		statusBits = ((newStatus ? 0x1000 : 0x2000) | (statusBits & ~0xF000));
	}

	/**
	 * Prefixes the key with the 2-byte protocol version before RSA encryption. Returns null when
	 * no public key could be loaded or encryption throws, because the exception is caught here.
	 */
	private byte[] rsaEncryptKey(byte[] key) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FrameOutputStream dos = new FrameOutputStream(bos);
		try {
			dos.writeShort(protocolVersion);
			dos.write(key, 0, key.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] clean = bos.toByteArray();
		// no key goes out unencrypted
		byte[] data = null;
		try {
			data = loadRsaCipher().encrypt(clean, 0, clean.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Shifts the current type into lastNetType, so two calls with the same value make them equal.
	 */
	private void setNetType(int newType) {
		lastNetType = currentNetType;
		currentNetType = newType;
	}

	/**
	 * The cipher is created once and rekeyed on later key exchanges.
	 */
	private void setDesKey(byte[] key) {
		if (desCipher == null) {
			desCipher = new DesCipher(key);
		} else {
			desCipher.setKey(key);
		}
	}

	/**
	 * Replaces only the low four bits, keeping retry count and session flag.
	 */
	private void setState(int newState) {
		statusBits = ((statusBits & ~0xF) | newState);
	}

	/**
	 * Records the status before notifying, so listeners registered later get it at once; listeners
	 * run synchronously on the caller's thread in registration order.
	 */
	final void notifyStatus(int status) {
		lastStatus = status;
		if (statusListeners != null) {
			int len = statusListeners.size();
			for (int i = 0; i < len; ++i) {
				StatusChangeListener listener = (StatusChangeListener) statusListeners
						.get(i);
				listener.onStatusChanged(status);
			}
		}
	}

	/**
	 * 16 random bytes, the same array that is installed as the DES key and sent RSA-wrapped.
	 */
	private byte[] randomDesKey() {
		byte[] key = new byte[8 * 2];
		SecureRandom random = new SecureRandom();
		random.nextBytes(key);
		return key;
	}

	private void clearRequestQueue() {
		if (requestQueue != null) {
			requestQueue.removeAllElements();
		}
	}

	/**
	 * True when a session exists and the state is not 1 (disconnected), so state 2, connecting,
	 * counts as open too.
	 */
	private boolean hasOpenSession() {
		return session != null && getState() != 1;
	}

	/**
	 * Loads the public key once and caches it. The file must hold at least 258 bytes; the 64-byte
	 * modulus is taken from offset 194 and paired with a fixed three-byte exponent. A shorter or
	 * missing file leaves rsaCipher null, so the next call tries again.
	 */
	private RsaCipher loadRsaCipher() {
		RsaCipher cipher = null;
		if (rsaCipher != null) {
			cipher = rsaCipher;
		} else {
			byte[] key = AppUtil.readFile("pubkey.dat");
			if (key != null && key.length >= 258) {
				byte[] modulus = new byte[64];
				System.arraycopy(key, 194, modulus, 0, 64);
				rsaCipher = new RsaCipher();
				rsaCipher.init(true, new RsaKeyParam(1, modulus),
						new RsaKeyParam(new byte[] { 1, 0, 1 }));
				cipher = rsaCipher;
			}
		}
		return cipher;
	}

	/**
	 * Requires init to have run. Broadcasts 8, then checks the network; on success
	 * ConnectedCallback calls connect with the first server from the handler.
	 */
	public void startConnect() {
		connectionHandler.prepare(currentNetType, networkState.getOperatorType(), 0);
		ServerAddress address = connectionHandler.nextServer();
		notifyStatus(8);
		setListener(new ConnectedCallback(this, address));
	}

	/**
	 * Binary frames always use address type 4, page id 0xFF00 and priority 1, so they are picked
	 * before priority-0 requests such as the hidden-frame request.
	 */
	public void enqueueFrame(int frameId, int businessType, int subtype, byte[] buffer, int bodyOffset, int bodyLen,
			boolean noReply, boolean autoRequest) {
		enqueueRequest(frameId, subtype, null, buffer, bodyOffset, bodyLen,
				4, 0xFF00, noReply, 1, autoRequest);
	}

	/**
	 * Without a NetworkState the callback is never invoked, so nothing connects.
	 */
	public void setListener(ConnectCallback listener){
		if (networkState != null) {
			networkState.checkConnection(listener);
		}
	}
	
	public void init(ConnectionHandler connectionHandler, NetworkState networkState) {
		this.connectionHandler = connectionHandler;
		this.requestTracker = RequestTracker.getInstance();
		this.currentNetType = networkState.getNetworkType();
		this.networkState = networkState;
	}
	
	/**
	 * Only a disconnected manager (state 1) can start a connection; the check, the move to state 2
	 * and the retry bump happen under the lock so two concurrent calls cannot both open a session.
	 * A null address does nothing.
	 */
	public void connect(ServerAddress serverAddress) {
		if (serverAddress != null) {
			AppLog.info("NewsCommunicationManager", "before connect to address=" + serverAddress.getAddress() + " port="
					+ serverAddress.getPort());

			synchronized (this) {
				if (getState() != 1) {
					return;
				}
				setState(2);
				bumpRetryCount();
			}
			this.serverAddress = serverAddress;
			AppLog.info("NewsCommunicationManager", "connect to address=" + serverAddress.getAddress() + " port="
					+ serverAddress.getPort());

			openSession(serverAddress.getAddress(), serverAddress.getPort(), serverAddress.getAddressType());
			connectionHandler.onConnecting();
		}
	}
	
	public void setResultCallback(ResponseListener callback){
		resultCallback = callback;
	}

	/**
	 * Null and duplicate listeners are ignored; a new one is immediately told the last status, -1
	 * if none has been broadcast yet.
	 */
	public void addStatusListener(StatusChangeListener listener) {
		if (listener == null) {
			return;
		}
		if (statusListeners == null) {
			statusListeners = new ArrayList();
		}
		if (statusListeners.contains(listener)) {
			return;
		}
		statusListeners.add(listener);
		AppLog.info("NewsCommunicationManager", "registerStatusChangeListener and notify last status:" + lastStatus);
		listener.onStatusChanged(lastStatus);
	}

	public void setDataCallback(FrameCallback callback){
		dataCallback = callback;
	}
	
	/**
	 * Every registered listener is treated as a NewsAuthManager and asked to authenticate again.
	 */
	public void reconnectAuthManagers() {
		if (statusListeners != null) {
			for (Iterator iterator = statusListeners.iterator(); iterator.hasNext();) {
				((NewsAuthManager)iterator.next()).requestAuth();
			}
		}
	}

	public void setPassportId(String passport) {
		passportId = passport;
	}
	
	/**
	 * Queues a frame 9002 text request as an auto request with no reply expected, so it never
	 * triggers reconnection; it is skipped when the stored request_9002 value equals 10000.
	 */
	public void requestHiddenFrame(boolean hidden){
		String text = hidden ? "[frame]\r\nid=9002\r\nhidden=1\r\n"
				: "[frame]\r\nid=9002\r\nhidden=0\r\n";
		ConfigStore store = AppUtil.getConfigStore();
		boolean requestHidden = true;
		if (store != null) {
			int pageCount = store.getInt("request_9002", 0);
			if (pageCount == 10000) {
				requestHidden = false;
			}
		}
		if (requestHidden) {
			enqueueRequest(9002, 65536, text, null, 0, 0, 4, 0xFF00, true, 0, true);
		}
	}
	
	/**
	 * Encryption and sending run under the session's lock, so buffers from different threads go
	 * out whole and in the order they were encrypted.
	 */
	public void sendBuffer(byte[] data) {
		AppLog.trace("NewsCommunicationManager", "sendBuffer() with buffer");
		if (session != null) {
			synchronized (session) {
				byte[] out = encryptOutgoing(data);
				session.send(out);
			}
		} else {
			AppLog.trace("NewsCommunicationManager",
					"sendBuffer Fail!!! reason: session is null, maybe network just off!");
		}
	}

	@Override
	public void onDataReceived(byte[] buffer, int off, int len, int sessionId) {
		AppLog.info("NewsCommunicationManager", "recivedata");
		if (dataCallback != null) {
			dataCallback.onData(buffer, off, len, sessionId);
		}
	}

	/**
	 * Returns false when no feature config is loaded, leaving frames unencrypted.
	 */
	public boolean isFeatureEnabled(int frameId) {
		FeatureConfig fc = AppContext.getInstance().getFeatureConfig();
		return fc != null ? fc.isEncryptEnabled(frameId) : false;
	}

	/**
	 * Moves to the next server and checks the network again. When the handler has no server left
	 * it counts the failure and broadcasts why: 10 on network type 2 with APN type 2, 4, 6 or 8, 4
	 * for other cases with connection status 0, and 12 otherwise. GoNextCallback is armed even
	 * with a null address, in which case connect does nothing.
	 */
	public void retryConnect() {
		AppUtil.notifyEvent(1, -1);
		ServerAddress serverAddress = connectionHandler.nextServer();
		if (serverAddress == null) {
			connectFailCount++;
			// connectFailCount is reset only in the constructor, so event 9 fires once per
			// manager.
			if (connectFailCount == 3) {
				AppUtil.notifyEvent(9, -1);
			}
			AppLog.info("NewsCommunicationManager", "getNetworkConnectionStatus="
					+ networkState.getConnectionStatus());
			switch (networkState.getConnectionStatus()) {
			case 0:
				AppLog.info("NewsCommunicationManager", "currentConnectNetworkType="
						+ currentNetType);
				boolean goNext = true;
				if (currentNetType == 2) {
					int apnType = networkState.getApnType();
					AppLog.info("NewsCommunicationManager", "apnType=" + apnType);
					switch (apnType) {
					case 2:
					case 4:
					case 6:
					case 8: {
						goNext = false;
						notifyStatus(10);
					}
						break;
					}
				}
				if (goNext)
					notifyStatus(4);
				break;
			default:
				notifyStatus(12);
				break;
			}
		}
		setListener(new GoNextCallback(this, serverAddress));
	}

	/**
	 * Drops queued requests and the session, then tells listeners the connection is down with
	 * status 1.
	 */
	public void onConnectLost(int faultCode) {
		resetConnection();
		notifyStatus(1);
	}
	
	/**
	 * Event 11 is only logged; 9 and 10 close the session and broadcast 7 and 6 respectively,
	 * without starting a retry.
	 */
	@Override
	public void onSessionEvent(int sessionId, int event) {
		switch (event) {
		case 11:
			AppLog.info("NewsCommunicationManager", "DATA_STATUS_SENT_SUCCESSFUL");
			break;
		case 9:
			AppLog.info("NewsCommunicationManager", "数据发送失败");
			closeSession();
			notifyStatus(7);
			break;
		case 10:
			AppLog.info("NewsCommunicationManager", "数据接收失败");
			closeSession();
			notifyStatus(6);
			break;
		}
	}

	public void removeStatusListener(StatusChangeListener listener) {
		if (statusListeners == null) {
			return;
		}
		statusListeners.remove(listener);
	}

	public void setConnectedToServer(boolean connected) {
		connectedToServer = connected;
	}
	
	/**
	 * Resets the server list for the current network, closes any session, broadcasts 8 and moves
	 * to the next server.
	 */
	public void reconnect() {
		connectionHandler.reset(currentNetType, networkState.getOperatorType());
		closeSession();
		notifyStatus(8);
		
		retryConnect();
	}

	/**
	 * Decides from the connection state whether a new network needs a reconnect: connected on the
	 * same non-zero type keeps the session; connected on a changed type, or after type 0, resets
	 * and reconnects; connecting or unknown states do nothing; disconnected or disconnecting
	 * reconnect. Example: connected on type 1 when type 2 arrives resets, sets last 1 and current
	 * 2, then reconnects.
	 */
	public void onNetworkConnected(int newNetType) {
		StringBuffer debugInfo = new StringBuffer();
		debugInfo.append("NewsCommunicationManager").append("'s onNetworkConnected: connectionStatus=")
			.append(getState()).append("\n");
		debugInfo.append("currNT=").append(currentNetType).append(", netType=")
			.append(newNetType).append("\n");
		debugInfo.append("onNetworkConnected isConnected =");
	
		boolean reconnect =true;
		switch (getState()) {
		case 3:
			debugInfo.append("connected");
			if (currentNetType == 0
					|| newNetType != currentNetType) {
				resetConnection();
				break;
			}
			reconnect = false;
			break;
		case 2:
			debugInfo.append("connecting");
			reconnect = false;
			break;
		case 4:
			debugInfo.append("disconnecting");
			break;
		case 1:
			debugInfo.append("disconnect");
			break;
		default:
			debugInfo.append("unknown");
			reconnect = false;
			break;
		}
		// Updated before reconnect so the server search and openSession see the new type.
		setNetType(newNetType);
		if(reconnect){
			reconnect();
		}
		debugInfo.append("\nafter currNT=").append(currentNetType).append(",lastNT=").append(lastNetType);
		AppLog.info("ConnectionChangeReceiver", "" + debugInfo.toString());
	}
	
	/**
	 * Session status 4 is the success path: state 3, flag set, broadcast 5 (which makes
	 * NewsAuthManager authenticate) and the server is saved. 8 and 6 mark state 1, 6 also clearing
	 * connectedToServer; 9 and 7 close and try the next server, 9 also firing event 7.
	 */
	@Override
	public void onSessionStateChange(int sessionId, int status) {
		switch (status) {
		case 4 :
			setSessionFlag(true);
			setState(3);
			notifyStatus(5);
			if(connectionHandler != null){
				connectionHandler.saveConnectedServer(serverAddress, getSessionHost(),
						currentNetType, networkState.getOperatorType());
			}
			break;
			
		case 8 :
			setState(1);
			break;
			
		case 6 :
			connectedToServer = false;
			setState(1);
			break;
			
		case 9 :
			AppUtil.notifyEvent(7, -1);
			closeSession();
			retryConnect();
			break;
			
		case 7 :
			closeSession();
			retryConnect();
			break;
			
		default :
			break;
		}
	}

	public String getPassportId() {
		return passportId;
	}

	public void clearSentRequests() {
		sentRequests.clear();
		pendingIndex = -1;
	}

	/**
	 * Sends at most one queued request per call.
	 */
	public void sendBufferedRequests() {
		AppLog.trace("NewsCommunicationManager", "sendReqeustInBuffer："
				+ "m_bConnectToServer=" + connectedToServer + ",connStatus="
				+ getState());
		// On the first call after the session is up but before authentication has succeeded, arms
		// a one-shot 10-second ConnectTimeoutTask; clearing needsReset keeps it from being armed
		// again.
		if(!connectedToServer && needsReset && isSessionFlagSet() && 
				getState() == 3) {
			needsReset = false;
			timeoutExecutor = Executors.newScheduledThreadPool(1);
			timeoutExecutor.schedule(new ConnectTimeoutTask(this), 10, TimeUnit.SECONDS);
		}
		RequestInfo pSendReq = null;
		synchronized (requestQueue) {
			int count = requestQueue.size();
			// Nothing is sent until connectedToServer is true, which the auth reply sets.
			if (connectedToServer == false || count == 0) {
				AppLog.trace("NewsCommunicationManager",
						"queryRequestAndSend Fail!!! reason: count ==" + count
								+ ",m_bConnectToServer=" + connectedToServer);
				return;
			}
			int pos = 0;
			AppLog.trace("NewsCommunicationManager",
					"queryRequestAndSend() before synchronized (m_Array_Request)");
			// Picks the highest priority; ties keep the earliest entry because only a strictly
			// higher priority replaces the choice. Priorities 1, 0, 1 select index 0.
			for (int i = 0; i < count; i++) {
				RequestInfo pReq = (RequestInfo) requestQueue.elementAt(i);
				if (pReq != null) {
					if (pSendReq == null) {
						pos = i;
						pSendReq = pReq;
					} else {
						if (pReq.getPriority() > pSendReq.getPriority()) {
							pos = i;
							pSendReq = pReq;
						}
					}
				}
			}
			if (pos < count && pos >= 0) {
				requestQueue.removeElementAt(pos);
			}
			AppLog.trace("NewsCommunicationManager",
					"queryRequestAndSend() after synchronized (m_Array_Request)");
		}
		if (pSendReq == null) {
			AppLog
					.trace("NewsCommunicationManager",
							"queryRequestAndSend Fail!!! reason: pSendReq == null");
		} else {
			// Sent outside the queue lock so network I/O does not block threads that are
			// enqueuing.
			sendRequest(pSendReq);
		}
	}

	public boolean isConnectedToServer() {
		return connectedToServer;
	}

	public void resetConnection() {
		clearRequestQueue();
		closeSession();
	}

	/**
	 * After shutdown the data callback is released, so onDataReceived drops incoming data.
	 */
	public void shutdown() {
		resetConnection();
		if (dataCallback != null) {
			dataCallback.release();
			dataCallback = null;
		}
	}
	
	/**
	 * Serialised on this manager; a call while state is 4 returns at once. A session already in
	 * status 6 is not closed again but is still released; otherwise the method ends with state 1
	 * and connectedToServer false.
	 */
	public void closeSession() {
		synchronized (this) {
			if (getState() == 4) {
				return;
			}
			setState(4);
			this.connectedToServer = false;
			if (session != null) {
				if (session.status != 6) {
					session.close();
				}
				session = null;
			}
			if (getState() != 1) {
				setState(1);
			}
		}
	}
	
	public int getOperatorType() {
		return networkState.getOperatorType();
	}

	public int getApnType() {
		return networkState.getApnType();
	}

	public int getCurrentNetType() {
		return currentNetType;
	}

	public String getSessionHost() {
		return session != null ? session.getHost() : null;
	}
	
	public String getSessionAddress() {
		return session != null ? session.getAddress() : null;
	}

	public int getSessionPort() {
		return session != null ? session.getPort() : 0;
	}

	/**
	 * Low four bits: 1 disconnected, 2 connecting, 3 connected, 4 disconnecting, as logged in
	 * onNetworkConnected.
	 */
	public int getState() {
		return statusBits & 0xF;
	}

	/**
	 * Bits 4-11, so 0 to 255; 0x2031 gives 3.
	 */
	public int getRetryCount() {
		return (statusBits & 0xFF0) >> 4;
	}

	public boolean isSessionFlagSet() {
		return (statusBits & 0xF000) == 0x1000;
	}
	
	public void flushBuffer() {
		flushRequestBuffer();
	}
	
	public void clearResultCallback(){
		resultCallback = null;
	}
}
