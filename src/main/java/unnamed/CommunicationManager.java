/*
 * Queues outgoing requests, opens a socket session to a server picked by the connection manager,
 * and turns queued requests into binary frames that may be encrypted with a key sent in a
 * key-exchange frame. Requests enter through the page-list and binary send methods and land in a
 * bounded queue via enqueueRequest. sendPendingRequest takes them out one at a time by priority,
 * sendRequestInfo builds header and body, and sendBuffer encrypts and sends. Connection state,
 * retry count and request mode share one packed int, and connect and disconnect lock this object
 * so their state checks and changes stay atomic. Session callbacks drive reconnects through
 * tryReconnect, and status codes fan out to registered listeners. initialize must run before any
 * connect or send path, since those use the connection manager and network state it stores.
 */
package unnamed;

import android.app.Activity;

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

/**
 * Description: Total communication control
 */

public class CommunicationManager implements SessionStatusListener, ReceiveListener {

	/**
	 * Set by initialize; connectWithSettings, connect, tryReconnect and restartConnection
	 * dereference it, so initialize must run first.
	 */
	private ConnectionManager manager;
	private RequestTracker requestTracker;
	private Session session;

	/**
	 * Supplies network type, operator and APN type, and runs the connection checks that invoke
	 * ConnectCallback objects; setNetworkCallback does nothing while it is null.
	 */
	private NetworkState networkInfo;

	/**
	 * The status changed listener list
	 */
	private List statusListeners;

	private FrameCallback frameListener;
	private ResponseListener responseListener;
	private ServerInfoListener serverInfoListener;

	/**
	 * Built lazily by getRsaCipher from the key file and cached for every later key exchange.
	 */
	private RsaCipher rsaCipher;
	/**
	 * Keyed anew by each key-exchange frame; while null, encryptBuffer passes frames through
	 * unchanged, and clearDesCipher or resetSessionState set it back to null.
	 */
	private DesCipher desCipher;
	/**
	 * Last address given to connect, stored even when null; saved to the connection manager and
	 * reported to the server-info listener once the session reports state 4.
	 */
	private ServerAddress serverAddress;
	/**
	 * Lets sendPendingRequest schedule its ReconnectTask only once, since nothing here sets it
	 * back to true.
	 */
	boolean firstSendPending = true;

	// The frames waiting for sending
	protected Vector pendingRequests = new Vector();

	ScheduledExecutorService scheduler = null;

	/**
	 * Header sequence counter; only sendRequestInfo increments it, and setSequenceNumber can
	 * overwrite it from outside.
	 */
	protected int sequenceNumber = 0;

	/**
	 * recordNetworkType shifts the current type into lastNetworkType, so openSession can tell that
	 * the network changed.
	 */
	private int networkType = 0;
	private int lastNetworkType = 0;

	private static final int MASK_REQUEST_MODE = 0xf000;

	private static final int MASK_RETRY_COUNT = 0xff0;
	private static final int MASK_CONN_STATUS = 0x000f;

	/**
	 * Holds the last 20 requests sent, oldest first; checkInRequest drops index 0 when full and
	 * isPackageInList searches from the newest.
	 */
	private Vector requestInfoCheckList = new Vector(20);

	/**
	 * Gates sending: while false, enqueueRequest empties the queue and sendPendingRequest sends
	 * nothing; disconnect and session state 6 clear it.
	 */
	protected boolean connectToServer = false;

	/**
	 * Most recent status passed to notifyStatus, -1 before the first one; replayed to each newly
	 * registered listener.
	 */
	private int lastStatus = -1;

	/**
	 * Written as a 16-bit field at the start of every encrypted frame body and in front of the key
	 * before RSA encryption.
	 */
	protected int sessionCode = 0;

	/**
	 * Requests waiting for a session, accessed under a lock on the vector itself; enqueueRequest
	 * and flushPending empty it when it already holds more than 20 entries.
	 */
	protected Vector requestQueue = new Vector();

	/**
	 * Page entries for lastPackageId; addPageRequest replaces entries with the same pageId and
	 * resets the list when the package changes.
	 */
	private Vector pageRequests = new Vector();
	private int lastPackageId = -1;

	// bits 0-3: connection state, bits 4-11: retry count, bits 12-15: request mode
	private int statusFlags;

	/**
	 * Counts tryReconnect calls that found no next server; it is only ever incremented, so the
	 * third-failure event fires once per instance.
	 */
	private int connectFailCount;

	/**
	 * Starts disconnected (state 1) with mode bits 8192, so isRequestMode stays false until a
	 * session reports state 4.
	 */
	public CommunicationManager() {
		super();
		setState(1);
		setRequestMode(false);
		connectFailCount = 0;
	}

	/**
	 * A fresh 16-byte random key for each key-exchange frame.
	 */
	private byte[] randomDesKey() {
		byte[] bytes = new byte[16];
		SecureRandom random = new SecureRandom();
		random.nextBytes(bytes);
		return bytes;
	}

	private void clearRequestQueue() {
		if (requestQueue != null) {
			requestQueue.removeAllElements();
		}
	}

	/**
	 * A session object alone is not enough: state 1 means disconnected, so a leftover session in
	 * that state counts as no session.
	 */
	private boolean hasSession() {
		return session != null && getSessionState() != 1;
	}

	/**
	 * Returns null without caching when the file is missing or shorter than 0x102 bytes; 194 + 64
	 * = 258 = 0x102, so the check covers exactly the bytes the modulus copy reads.
	 */
	private RsaCipher getRsaCipher() {
		RsaCipher cipher;

		if (rsaCipher != null) {
			cipher = rsaCipher;
		} else {
			byte[] data = AppUtil.readFile("pubkey.dat");
			if (data == null || data.length < 0x102)
				return null;
			// 64-byte modulus stored at offset 194
			byte[] modulusData = new byte[64];
			System.arraycopy(data, 194, modulusData, 0, modulusData.length);
			rsaCipher = new RsaCipher();
			byte[] exponentData = new byte[] { 1, 0, 1 };
			RsaKeyParam modulus = new RsaKeyParam(1, modulusData);
			RsaKeyParam exponent = new RsaKeyParam(exponentData);
			rsaCipher.init(true, modulus, exponent);
			cipher = rsaCipher;
		}

		return cipher;
	}

	/**
	 * Called when disconnect closes a live session. The call's flags are reset only if it is
	 * active and its activity is in the foreground, but the cipher and stored key are dropped
	 * whenever a current call exists, so later frames go unencrypted until the next key exchange.
	 */
	private void resetSessionState() {
		UiContext appContext = AppContext.getInstance();
		if (appContext != null) {
			CallSession callSession = appContext.getCurrentCall();
			if (callSession != null) {
				if (AppUtil.getUiController() != null) {
					Activity activity = AppUtil.getUiController().getActivity();
					if (callSession.isActive() && ActivityChecker.of(activity).isForeground()) {
						callSession.setActive(false);
						callSession.setVerified(false);
						callSession.setSynced(false);
						callSession.setSubscribed(false);
						callSession.setNeedRelogin(true);
					}
				}

				clearDesCipher();
				DesKeyHolder.clear();
			}
		}
	}

	/**
	 * Replaces only the low four bits; e.g. flags 0x2012 with state 3 become 0x2013, keeping retry
	 * count 1 and the mode bits. The state is not masked, so callers must pass 0 to 15.
	 */
	private void setState(int state) {
		statusFlags = (statusFlags & ~MASK_CONN_STATUS) | state;
	}

	/**
	 * Stops at 0xff so the count never spills into the mode bits; e.g. count 1 in 0x2012 becomes
	 * 2, giving 0x2022.
	 */
	private void incrementRetry() {
		int retry = getRetryCount();
		if (retry != 0xff) {
			retry++;
			statusFlags = (statusFlags & ~MASK_RETRY_COUNT) | (retry << 4);
		}
	}

	/**
	 * Moves all deferred frames into the send queue under the queue lock, first dropping a queue
	 * that already holds more than 20 entries.
	 */
	private void flushPending() {
		synchronized (requestQueue) {
			if (requestQueue.size() > 20)
				requestQueue.removeAllElements();
			requestQueue.addAll(pendingRequests);
			pendingRequests.clear();
		}
	}

	/**
	 * Builds a RequestInfo, queues it and tries to send; whether it goes out now, after a
	 * reconnect, or waits depends on the session and on checkSession.
	 */
	private void enqueueRequest(int frameId, int requestType, String frameContent, byte[] binaryContent, int offset,
			int length, int addrType, int pageId, boolean needReply, int priority, boolean checkSession) {

		AppLog.info("CommunicationManager", "request frameid=" + frameId + " pageid" + pageId);
		if (frameContent != null) {
			AppLog.info("CommunicationManager", frameContent);
		}

		RequestInfo req = new RequestInfo();
		req.setFrameId(frameId);

		req.setPageId(65280);
		req.setRequestType(requestType);
		req.setAddressType(addrType);
		req.setNoReply(!needReply);
		req.setPriority(priority);

		if (frameContent != null && frameContent.length() > 0) {
			// Frames in the encrypted ranges get extra info after a line break; e.g. "a=1" becomes
			// "a=1\r\n" plus the extra text, while "a=1\r\n" gets no second break.
			if (isEncryptedFrame(frameId)) {
				String str = AppUtil.getExtraInfo();
				if (str != null && str.length() > 0) {
					if (frameContent.lastIndexOf("\r\n") != frameContent.length() - 2) {
						frameContent += "\r\n";
					}

					frameContent += str;
				}
			}

			req.setContent(frameContent);
		}
		// Copies just the slice, so later changes to the caller's array do not reach the queued
		// request; offset + length must fit the array or copyOfRange throws.
		if (binaryContent != null && length > 0)
			req.setBinaryContent(Arrays.copyOfRange(binaryContent, offset, offset + length));

		AppLog.debug("CommunicationManager", "request() synchronized (m_Array_Request)");
		synchronized (requestQueue) {
			// Without a server connection older requests are discarded, so only the new one stays;
			// the size check below caps the queue at 21 entries.
			if (!isConnectToServer()) {
				requestQueue.removeAllElements();
			}

			if (requestQueue.size() > 20)
				requestQueue.removeAllElements();
			AppLog.debug("CommunicationManager", "request() add(pReq)");
			requestQueue.add(req);

		}

		AppLog.debug("CommunicationManager", "request() before checkSessionIsExist(nAddrTpye)");
		// With a live session the highest-priority queued request goes out now, which is not
		// necessarily the one just added.
		if (hasSession())
			sendPendingRequest();
		else if (!checkSession) {
			AppLog.debug("CommunicationManager", "request is not send!!! reason: session is null, now try to connect");
			// With checkSession false a missing session starts a network check that restarts the
			// connection on success; with it true the request just waits in the queue.
			setNetworkCallback(new ReconnectCallback(this));
		} else {
			AppLog.debug("CommunicationManager", "auto reuqest, seesion is null, no need to reconnect");
		}
	}

	/**
	 * Serializes one request into header plus body, possibly generating and installing a new
	 * symmetric key first, then records it and hands the bytes to sendBuffer for optional
	 * encryption.
	 */
	private void sendRequestInfo(RequestInfo requestInfo) {
		byte[] result = null;
		boolean keyExchange = false;

		AppLog.debug("CommunicationManager", "sendRequest() with RequestInfo");
		if (requestInfo == null || session == null) {
			AppLog.debug("CommunicationManager", "sendRequest Fail!!! reason: requestInfo is null, this is impossible! or session is null, maybe network just off!");
			return;
		}
		byte[] data = requestInfo.getBinaryContent();
		// A request type of 0 becomes 0x10000; the value is later ORed into the header flags.
		int priority = requestInfo.getRequestType() != 0 ? requestInfo.getRequestType() : 0x10000;
		String extra = requestInfo.getContent();
		// Content length counts two bytes per character, matching writeChars below.
		int extraLength = extra != null ? extra.length() * 2 : 0;
		int length = data != null ? data.length : 0;

		// Only frame 2602 with binary data and no text content counts as a key exchange.
		if (extraLength == 0 && length > 0 && requestInfo.getFrameId() == 2602) {
			keyExchange = true;
		}

		FrameHeader header = new FrameHeader();
		header.setFrameId(requestInfo.getFrameId());
		header.setPageId(requestInfo.getPageId());

		byte[] bytes = null;

		// The new key is installed before sendBuffer runs, so encryptBuffer already uses it for
		// this frame: the binary data is encrypted while the RSA block travels in clear.
		if (keyExchange) {
			bytes = randomDesKey();
			initDesCipher(bytes);
			DesKeyHolder.setKey(bytes);
			// If RSA encryption fails, bytes is null: the content length stays unset and no key
			// block is written.
			bytes = encryptWithRsa(bytes);

			if (bytes != null) {
				header.setContentLength(bytes.length);
			}
		} else {
			header.setContentLength(extraLength);
		}

		header.setDataLength(length);

		// Type 524288 and frames 8000 and 9002 use the fixed sequence 0x7fffffff without advancing
		// the counter. Type 0x7fffffff also takes the fixed sequence but is flagged as 0x10000,
		// and type 0x120002 keeps its own bits. Everything else takes the next counter value, e.g.
		// 5 becomes 6.
		if (priority != 524288 && header.getFrameId() != 8000 && header.getFrameId() != 9002) {
			if (priority == 0x7fffffff) {
				header.setSequence(0x7fffffff);
				priority = 0x10000;
			} else if (priority == 0x120002) {
				header.setSequence(0x7fffffff);
			} else {
				sequenceNumber++;
				header.setSequence(sequenceNumber);
			}
		} else {
			header.setSequence(0x7fffffff);
		}

		header.setFlags(header.getFlags() | priority);

		ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		FrameOutputStream sstream = new FrameOutputStream(bstream);
		// The header is written first and the body follows, so its lengths must already match what
		// the try block writes.
		header.writeHeader(sstream);

		// Requests with a callback id are tracked by frame id and sequence; fixed-sequence frames
		// are skipped because 0x7fffffff cannot tell them apart.
		if (isTrackable(requestInfo, header)) {
			requestTracker.trackRequest(requestInfo.getFrameId(), header.getSequence(), requestInfo.getCallbackId());
		}

		try {
			// Text content and the key block exclude each other; binary data follows either one.
			if (extra != null && extra.length() > 0)
				sstream.writeChars(extra);
			else if (keyExchange)
				if (bytes != null && bytes.length > 0) {
					sstream.write(bytes);
				}
			if (data != null && data.length > 0)
				sstream.write(data);
			result = bstream.toByteArray();
		} catch (IOException e) {
			AppLog.debug("CommunicationManager", e.getLocalizedMessage());
		} finally {
			try {
				sstream.close();
			} catch (IOException e) {

			}
		}

		// The stored sequence is the counter value, which for fixed-sequence frames is the number
		// last given to another frame.
		requestInfo.setSequence(sequenceNumber);
		checkInRequest(requestInfo);

		if (requestInfo.needsResponse() && responseListener != null)
			responseListener.onRequestSent(sequenceNumber, requestInfo.getCallbackId());

		sendBuffer(result);
	}

	/**
	 * changeIp is set only for address type 4 after the network type changed, which
	 * onNetworkConnected arranges by calling recordNetworkType before restartConnection.
	 */
	private void openSession(String address, int port, int addrType) {
		session = new SocketSession();
		session.setStatusListener(this);
		session.setReceiveListener(this);
		session.setHost(address);
		session.setPort(port);
		session.setAddressType(addrType);
		boolean changeIP = false;

		if (lastNetworkType != networkType && addrType == 4) {
			changeIP = true;
		}

		session.setChangeIp(changeIP);
	}

	private boolean isTrackable(RequestInfo requestInfo, FrameHeader header) {
		return requestInfo.getCallbackId() != 0 && header.getSequence() != 0x7fffffff;
	}

	/**
	 * Rewrites a plain frame into encrypted form. The cipher input is sequence, session code and
	 * low 16 flag bits, then the body, zero-padded to a multiple of 8; e.g. 6 prefix bytes + 5
	 * body bytes = 11 get 5 padding bytes to make 16.
	 */
	private byte[] encryptFrame(byte[] frameData, FrameHeader header) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FrameOutputStream fos = new FrameOutputStream(baos);

		try {
			fos.writeShort(header.getSequence());
			fos.writeShort(sessionCode);
			fos.writeShort(header.getFlags() & 0xffff);

			int dataLength = header.getDataLength();
			int binContentLength = header.getContentLength();

			// For a key-exchange frame only the binary data is encrypted; the RSA key block in
			// front of it is copied in clear after the new header.
			boolean withBinary = dataLength > 0 && binContentLength > 0 && header.getFrameId() == 2602;

			if (withBinary) {
				fos.write(frameData, header.getHeaderLength() + binContentLength, dataLength);
			} else {
				if (dataLength + binContentLength > 0) {
					fos.write(frameData, header.getHeaderLength(), dataLength + binContentLength);
				}
			}

			// pad to the 8-byte DES block size
			int mod = fos.size() % 8;
			if (mod > 0) {
				for (int i = mod; i < 8; i++) {
					fos.write(0);
				}
			}

			byte[] dataToEncrypt = baos.toByteArray();
			desCipher.process(dataToEncrypt, 0, dataToEncrypt.length, true);

			// The stream is reused from empty: new header, then the clear key block if any, then
			// the cipher text.
			baos.reset();

			// Flag 0x50000000 marks the layout with a clear key block, 0x10000000 a fully
			// encrypted body.
			if (withBinary) {
				header.setFlags(header.getFlags() | 0x50000000);

				header.setDataLength(dataToEncrypt.length);
			} else {
				header.setFlags(header.getFlags() | 0x10000000);
				// Data length is the cipher size minus the content length, so content plus data
				// still equals the bytes that follow; e.g. 10 content bytes give 16 cipher bytes
				// and a data length of 6.
				header.setDataLength(dataToEncrypt.length - binContentLength);
			}

			header.writeHeader(fos);

			if (withBinary) {
				fos.write(frameData, header.getHeaderLength(), binContentLength);
			}

			fos.write(dataToEncrypt, 0, dataToEncrypt.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return baos.toByteArray();
	}

	private void checkInRequest(RequestInfo requestInfo) {
		if (requestInfoCheckList != null) {
			if (requestInfoCheckList.size() >= 20) {
				AppLog.debug("CommunicationManager", "requestInfoCheckIn:remove");
				requestInfoCheckList.remove(0);
			}

			requestInfoCheckList.add(requestInfo);
		}
	}

	/**
	 * Returns the input unchanged when the header cannot be parsed, when encryption is disabled
	 * for the frame id, or when no cipher is installed.
	 */
	private byte[] encryptBuffer(byte[] buffer) {
		FrameHeader header = FrameHeader.parse(buffer, 0, buffer.length);

		if (header == null)
			AppLog.warn("CommunicationManager", "encrypt::illegimate buf");
		else {
			AppLog.logFrame(header.getFrameId(), -1, header.getBodyLength(), 6, "FRAME_REQUEST");

			if (!isEncryptionEnabled(header.getFrameId())) {
				AppLog.warn("DEV", "need't encrypt " + header.getFrameId());
			} else if (desCipher != null) {
				buffer = encryptFrame(buffer, header);
			}

		}

		return buffer;
	}

	/**
	 * Prefixes the session code as a 16-bit value before encrypting; when getRsaCipher returns
	 * null, the resulting exception is caught as well, so the caller gets null.
	 */
	private byte[] encryptWithRsa(byte[] data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FrameOutputStream fos = new FrameOutputStream(baos);
		try {
			fos.writeShort(sessionCode);
			fos.write(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] tmp = baos.toByteArray();
		try {
			tmp = getRsaCipher().encrypt(tmp, 0, tmp.length);
		} catch (Exception e) {
			e.printStackTrace();
			// no key goes out unencrypted
			tmp = null;
		}
		return tmp;
	}

	/**
	 * Mode bits are 4096 when isPush is true and 8192 otherwise; isRequestMode tests for 4096.
	 */
	private void setRequestMode(boolean isPush) {
		statusFlags = (statusFlags & ~MASK_REQUEST_MODE) | (isPush ? 4096 : 8192);
	}

	/**
	 * An existing cipher is rekeyed rather than replaced.
	 */
	private void initDesCipher(byte[] key) {
		if (desCipher == null)
			desCipher = new DesCipher(key);
		else {
			desCipher.setKey(key);
		}
	}

	/**
	 * Both ranges are inclusive, e.g. 2601 and 3900 match while 2600 and 2016 do not; matching
	 * frames get extra info in enqueueRequest.
	 */
	private boolean isEncryptedFrame(int frameId) {
		return (frameId >= 2601 && frameId <= 3900)
				|| (frameId >= 2012 && frameId <= 2015);
	}

	private void recordNetworkType(int type) {
		lastNetworkType = networkType;
		networkType = type;
	}

	/**
	 * Prepares the server list for the current network, operator and call wait time, then connects
	 * to the first server only after the network check succeeds; a null server reaching connect
	 * makes it return.
	 */
	public void connectWithSettings() {
		CallSession callSession = AppContext.getInstance().getCurrentCall();
		int waitSeconds = 0;
		if (callSession != null) {
			waitSeconds = callSession.getWaitSeconds();
		}
		manager.prepare(networkType, networkInfo.getOperatorType(), waitSeconds);

		ServerAddress info = manager.nextServer();
		notifyStatus(8);
		setNetworkCallback(new ServerConnectCallback(this, info));
	}

	/**
	 * Walks backwards so removals do not shift entries still to be checked; every entry with this
	 * page id goes.
	 */
	public void removePageRequests(int pageId) {
		for (int i = pageRequests.size() - 1; i >= 0; i--) {
			PageRequest request = (PageRequest) pageRequests.get(i);
			if (request.pageId == pageId) {
				pageRequests.remove(i);
			}
		}
	}

	/**
	 * <P> Send page list</P>
	 *
	 * @param packageId page list id
	 * @param pageId Next package id
	 * @param pageNum Next prev package Index
	 * @param requestType request type
	 * @param frameContent Request content
	 */
	public void sendPageList(int packageId, int pageId, int pageNum, int requestType, String frameContent) {
		if (packageId == -1)
			return;
		StringBuffer str = new StringBuffer();
		PageListBuilder.appendFrameHeader(str, packageId);

		str.append("pageList=");
		// With a page id, pageNum is written after "pageList=" before the page entry; without one
		// the list is left empty.
		if (pageId != -1) {
			str.append(pageNum).append("\r\n");

			PageListBuilder.appendPage(str, pageId, pageNum, frameContent);
		} else {
			str.append("\r\n");
		}
		// Priority 0 with session check on, so without a session the request just waits in the
		// queue.
		enqueueRequest(packageId, requestType, str.toString(), null, 0, 0, 4, 65280, true, 0, true);
	}

	public void sendPageListWithFlags(int packageId, int pageId, int pageNum, int requestType, String frameContent, boolean needReply,
			boolean checkSession) {
		// A missing package id falls back to the last one, or to 0 when none is recorded.
		if (packageId == -1)
			packageId = lastPackageId == -1 ? 0 : lastPackageId;

		if (pageId != -1) {
			addPageRequest(packageId, pageId, pageNum, frameContent);
		}

		StringBuffer requestStr = new StringBuffer();

		PageListBuilder.appendFrameHeader(requestStr, packageId);

		PageListBuilder.appendPages(requestStr, pageRequests, false, packageId);

		// Without a page id the raw content is appended and pageId becomes 65280, so the removal
		// below targets entries with page id 65280.
		if (pageId == -1) {
			requestStr.append(frameContent);
			pageId = 65280;
		} else {
			PageListBuilder.appendPage(requestStr, pageId, pageNum, frameContent);
		}
		enqueueRequest(packageId, requestType, requestStr.toString(), null, 0, 0, 4, 65280, needReply, 1, checkSession);
		// Removing the page after queuing keeps it out of later page lists and out of
		// resendPageList.
		if (pageId != -1) {
			removePageRequests(pageId);
		}
	}

	public void addPageRequest(int packageId, int pageId, int priority, String data) {
		// The list resets when nothing is recorded or the package changes, but package 0xFFF0 adds
		// to the current list; e.g. with last package 5, package 7 clears it, 0xFFF0 does not, and
		// a later 5 clears again because lastPackageId is then 0xFFF0.
		if (lastPackageId == -1 || (lastPackageId != packageId && packageId != 0xFFF0)) {
			clearPageRequests();
		}
		lastPackageId = packageId;
		// A packageId of -1 still clears the list above and records -1, but adds no entry.
		if (packageId != -1) {
			removePageRequests(pageId);

			PageRequest request = new PageRequest(packageId, pageId, priority, data);
			pageRequests.add(request);
		}
	}

	public void sendRequestWithType(int packageId, int frameId, int priority, String requestData, boolean needReply, boolean checkSession) {
		// The frame id travels as the page id and the priority as the page number, with request
		// type 0x10000.
		sendPageListWithFlags(packageId, frameId, priority, 0x10000, requestData, needReply, checkSession);
	}

	/**
	 * Send request
	 * 
	 * @param packageId
	 *            request id
	 * @param frameId
	 *            request frame id
	 * @param requestType
	 * @param binaryContent
	 * @param offset
	 *            Binary start position
	 * @param length
	 *            Binary length
	 * @param needReply
	 * @param checkSession
	 */
	public void sendBinaryRequest(int packageId, int frameId, int requestType, byte[] binaryContent, int offset, int length, boolean needReply,
			boolean checkSession) {
		// packageId fills enqueueRequest's frame id slot, so a packageId of 2602 with data and no
		// text makes sendRequestInfo treat this as a key exchange.
		enqueueRequest(packageId, requestType, null, binaryContent, offset, length, 4, 65280, needReply, 1, checkSession);
	}

	/**
	 * Does nothing until initialize has stored a network state.
	 */
	public void setNetworkCallback(ConnectCallback callback) {
		if (networkInfo != null)
			networkInfo.checkConnection(callback);
	}

	/**
	 * The address is stored even when null. The state check and change share the lock used by
	 * disconnect, so only a disconnected manager (state 1) starts a connection, and each attempt
	 * adds one to the retry count.
	 */
	public void connect(ServerAddress info) {
		this.serverAddress = info;
		if (info == null) {
			return;
		}
		AppLog.debug("CommunicationManager", "before connect to address=" + info.getAddress() + " port=" + info.getPort());
		synchronized (this) {
			if (getSessionState() != 1)
				return;
			setState(2);
			incrementRetry();
		}
		AppLog.debug("CommunicationManager", "connect to address=" + info.getAddress() + " port=" + info.getPort());
		openSession(info.getAddress(), info.getPort(), info.getAddressType());
		manager.onConnecting();
	}

	/**
	 * Must run before any connect or send path; stores the network state that later checks and
	 * type lookups rely on.
	 */
	public void initialize(ConnectionManager manager, NetworkState networkState) {
		this.manager = manager;

		requestTracker = RequestTracker.getInstance();

		networkType = networkState.getNetworkType();

		networkInfo = networkState;
	}

	public void setResponseListener(ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	public void setServerInfoListener(ServerInfoListener l) {
		serverInfoListener = l;
	}

	/**
	 * A new listener at once receives the last status, -1 if none was sent; registering the same
	 * listener twice has no effect.
	 */
	public void registerStatusListener(StatusChangeListener listener) {
		if (listener != null) {
			if (statusListeners == null)
				statusListeners = new ArrayList();
			if (!statusListeners.contains(listener)) {
				statusListeners.add(listener);
				AppLog.debug("CommunicationManager", "registerStatusChangeListener and notify last status:" + lastStatus);
				listener.onStatusChanged(lastStatus);
			}
		}
	}

	public void setFrameListener(FrameCallback fl) {
		frameListener = fl;
	}

	/**
	 * Rebuilds the whole page list for the last package; nothing is sent when no package is
	 * recorded or the list is empty.
	 */
	public void resendPageList(boolean checkSession) {
		if (lastPackageId != -1 && pageRequests.size() > 0) {
			StringBuffer requestStr = new StringBuffer();
			PageListBuilder.appendFrameHeader(requestStr, lastPackageId);

			PageListBuilder.appendPages(requestStr, pageRequests, true, lastPackageId);

			int priority = PageListBuilder.computePriority(requestStr, pageRequests);

			// The caller's checkSession becomes needReply and session checking is off, so a
			// missing session starts a reconnect.
			enqueueRequest(lastPackageId, 0x10000, requestStr.toString(), null, 0, 0, 4, 65280, checkSession, priority, false);
		}
	}

	/**
	 * Send socket data buffer
	 * 
	 * @param value
	 *            Buffer sent
	 */
	public void sendBuffer(byte[] value) {
		AppLog.debug("CommunicationManager", "sendBuffer() with buffer");
		// Locking on the session keeps encryption and sending of one frame together across
		// threads; without a session the frame is dropped, not queued.
		if (session != null) {
			synchronized (session) {
				byte[] out = encryptBuffer(value);
				session.send(out);
			}
		} else {
			AppLog.debug("CommunicationManager", "sendBuffer Fail!!! reason: session is null, maybe network just off!");
		}
	}

	/**
	 * Receiving data
	 * 
	 * @param data
	 * @param offset
	 * @param length
	 * @param sessionId
	 */
	@Override
	public void onDataReceived(byte[] data, int offset, int length, int sessionId) {
		if (frameListener != null)
			frameListener.onData(data, offset, length, sessionId);
	}

	/**
	 * Searches the last 20 sent requests from the newest for a matching package id.
	 */
	public boolean isPackageInList(int packageId, int frameId) {
		int requestFrameId = frameId;
		boolean flag = false;

		if (requestInfoCheckList != null) {
			for (int i = requestInfoCheckList.size() - 1; i >= 0; i--) {
				RequestInfo requestinfo = (RequestInfo) requestInfoCheckList.get(i);

				if (requestinfo != null && requestinfo.getPackageId() == packageId) {
					requestFrameId = requestinfo.getFrameId();
					flag = true;
					break;
				}
			}
		}
		AppLog.debug("CommunicationManager", "isInPackageCheckList:m_lid=" + packageId + " packageId=" + packageId + " frameId=" + frameId + '/' + requestFrameId
				+ " in List " + flag);
		return flag;
	}

	/**
	 * Reconnect under abnormal termination.
	 */
	public void tryReconnect() {
		// Each call reports event 1 and then asks for the next server address.
		AppUtil.notifyEvent(1, -1);

		ServerAddress info = manager.nextServer();
		if (info == null) {

			connectFailCount++;

			// Equality makes event 9 fire only on the third failure, since the counter is never
			// reset.
			if (connectFailCount == 3) {
				AppUtil.notifyEvent(9, -1);
			}

			AppLog.debug("NetworkManager", "getNetworkConnectionStatus=" + networkInfo.getConnectionStatus());
			switch (networkInfo.getConnectionStatus()) {
			case 0:
				AppLog.debug("NetworkManager", "currentConnectNetworkType=" + networkType);
				boolean preConditionValid = false;

				// On network type 2, APN types 2, 4, 6 and 8 report status 10 instead of 4.
				if (networkType == 2) {
					int mobileType = networkInfo.getApnType();
					AppLog.debug("NetworkManager", "apnType=" + mobileType);
					switch (mobileType) {
					case 2:
					case 4:
					case 6:
					case 8:
						notifyStatus(10);
						break;
					default:
						preConditionValid = true;
						break;
					}
				} else {
					preConditionValid = true;
				}

				if (preConditionValid)
					notifyStatus(4);
				break;

			// Any connection status other than 0 reports 12.
			default:
				notifyStatus(12);
				break;
			}
		}

		// The check runs even when no server is left; connect then stores the null address and
		// returns.
		setNetworkCallback(new NetworkCheckCallback(this, info));
	}

	/**
	 * @param packageId
	 *            switch of request packageId
	 */
	public void sendPageListFor(int packageId) {
		// Returns only when the package id is -1 and no pages are pending; a -1 id with pending
		// pages is still sent.
		if (packageId == -1 && pageRequests.size() <= 0)
			return;
		StringBuffer requestStr = new StringBuffer();

		PageListBuilder.appendFrameHeader(requestStr, packageId);
		requestStr.append("pageList=").append("\r\n");

		// Request type 0x60000, priority 0 and no session check, so a missing session starts a
		// reconnect.
		enqueueRequest(packageId, 0x60000, requestStr.toString(), null, 0, 0, 4, 65280, true, 0, false);
	}

	/*
	 * Process session event
	 * 
	 * @param sessionId The data receiving session
	 * 
	 * @param status session status
	 */
	@Override
	public void onSessionEvent(int sessionId, int status) {
		// Events 9 and 10 tear the session down and report 7 and 6; event 11 sends the next queued
		// request.
		switch (status) {
		case 9:
			disconnect();
			notifyStatus(7);
			break;
		case 10:
			disconnect();
			notifyStatus(6);
			break;
		case 11:
			sendPendingRequest();
			break;
		}
	}

	public void unregisterStatusListener(StatusChangeListener listener) {
		if (statusListeners != null)
			statusListeners.remove(listener);
	}

	/**
	 * Shield the return package
	 * 
	 * @param isShield
	 */
	public void requestHiddenFrame(boolean isShield) {
		String content = isShield ? "[frame]\r\nid=9002\r\nhidden=1\r\n" : "[frame]\r\nid=9002\r\nhidden=0\r\n";
		ConfigStore configStore = AppUtil.getConfigStore();
		// Without a config store the status is -1 and the frame is sent; only a stored value of
		// 10000 suppresses it.
		int status = configStore == null ? -1 : configStore.getInt("request_9002", 0);
		if (status != 10000) {
			enqueueRequest(9002, 0x10000, content, null, 0, 0, 4, 65280, true, 0, true);
		}
	}

	/**
	 * The server list is reset before the session closes, so tryReconnect starts again from the
	 * list's beginning.
	 */
	public void restartConnection() {
		manager.reset(networkType, networkInfo.getOperatorType());
		disconnect();
		notifyStatus(8);
		tryReconnect();
	}

	/*
	 * Process session status change
	 * 
	 * @param sessionId Status changed session id
	 * 
	 * @param newState new status
	 */
	@Override
	public void onSessionStateChange(int sessionId, int newState) {
		// States 7 and 9 close the session and move to the next server; 4 means connected; 6 and 8
		// return to disconnected without reconnecting.
		switch (newState) {
		case 7:
			disconnect();
			tryReconnect();
			break;
		case 4:
			// State 3 with request mode set lets sendPendingRequest arm its one-time
			// ReconnectTask.
			setRequestMode(true);
			setState(3);

			notifyStatus(5);
			if (manager != null) {
				manager.saveConnectedServer(serverAddress, getSessionAddress(), networkType, networkInfo.getOperatorType());
			}
			if (serverInfoListener != null) {
				serverInfoListener.serverInfoChange(serverAddress);
			}
			break;
		case 6:
			// Only state 6 clears connectToServer; state 8 leaves it as it is.
			connectToServer = false;
			setState(1);

			break;
		case 8:
			setState(1);

			break;
		case 9:
			AppUtil.notifyEvent(7, -1);
			disconnect();
			tryReconnect();
			break;
		default:
			break;
		}
	}

	public void setConnectToServer(boolean isConnect) {
		connectToServer = isConnect;
	}

	public void setRetry(int retry) {
		// Masks to 8 bits, e.g. 300 stores 44, while incrementRetry stops at 0xff.
		statusFlags = (statusFlags & ~MASK_RETRY_COUNT) | ((retry & 0xff) << 4);
	}

	public String getServer() {
		return serverAddress != null ? serverAddress.getAddress() : null;
	}

	public boolean isEncryptionEnabled(int id) {
		FeatureConfig featureConfig = AppContext.getInstance().getFeatureConfig();
		return featureConfig != null ? featureConfig.isEncryptEnabled(id) : false;
	}

	/**
	 * Also forgets the package id, so the next addPageRequest starts a fresh list.
	 */
	public void clearPageRequests() {
		pageRequests.clear();
		lastPackageId = -1;
	}

	public void resetAndNotify(int networkType) {
		resetRequests();
		notifyStatus(1);
	}

	public void resendCurrentPageList() {
		sendPageListFor(lastPackageId);
	}

	/**
	 * A connected session restarts only when the network type is unknown (0) or changed; a
	 * connecting one is left alone; disconnected or disconnecting ones always restart.
	 */
	public void onNetworkConnected(int netType) {
		boolean needConnect = false;
		StringBuffer status = new StringBuffer();
		status.append("CommunicationManager").append("'s onNetworkConnected: connectionStatus=").append(getSessionState())
				.append("\ncurrNT=").append(networkType).append(", netType=").append(netType).append("\nonNetworkConnected isConnected =");

		switch (getSessionState()) {
		case 3:
			status.append("connected");
			if (networkType == 0 || netType != networkType) {
				needConnect = true;
				resetRequests();
			}
			break;
		case 2:
			status.append("connecting");
			break;
		case 1:
			status.append("disconnect");
			needConnect = true;
			break;
		case 4:
			status.append("disconnecting");
			needConnect = true;
			break;
		default:
			status.append("unknown");
			break;
		}

		// Recorded before restartConnection so openSession sees the change and sets changeIp for
		// address type 4.
		recordNetworkType(netType);

		if (needConnect)
			restartConnection();

		status.append("\nafter currNT=").append(networkType).append(",lastNT=").append(lastNetworkType);

		AppLog.warn("ConnectionChangeReceiver", "" + status.toString());
	}

	/** Send request from request queue */
	public void sendPendingRequest() {
		AppLog.debug("CommunicationManager", "sendReqeustInBuffer：m_bConnectToServer=" + connectToServer + ",connStatus=" + getSessionState());
		// Runs once: while in state 3 in request mode but not yet marked as connected to the
		// server, it schedules a ReconnectTask 10 seconds later on a new single-thread scheduler.
		if (!connectToServer && firstSendPending && isRequestMode() && getSessionState() == 3) {
			firstSendPending = false;
			scheduler = Executors.newScheduledThreadPool(1);

			scheduler.schedule(new ReconnectTask(this), 10, TimeUnit.SECONDS);
		}

		RequestInfo bestReq = null;
		int bestIndex = 0;

		synchronized (requestQueue) {
			int count = requestQueue.size();

			if (!connectToServer || count == 0) {
				AppLog.debug("CommunicationManager", "queryRequestAndSend Fail!!! reason: count ==" + count + ",m_bConnectToServer=" + connectToServer);

				// While still connecting, listeners get 0 then 8.
				if (getSessionState() == 2) {
					notifyStatus(0);
					notifyStatus(8);
				}
				return;
			}
			AppLog.debug("CommunicationManager", "queryRequestAndSend() before synchronized (m_Array_Request)");
			// pick the first request with the highest priority
			for (int i = 0; i < count; i++) {
				RequestInfo req = (RequestInfo) requestQueue.elementAt(i);
				if (req != null) {
					// Strict greater-than keeps the earliest of equal priorities; e.g. priorities
					// 1, 3, 3 pick index 1. Null slots are skipped.
					if (bestReq == null) {
						bestIndex = i;
						bestReq = req;
					} else if (req.getPriority() > bestReq.getPriority()) {
						bestIndex = i;
						bestReq = req;
					}
				}
			}

			// bestIndex starts at 0, so with only null entries element 0 is removed and bestReq
			// stays null.
			if (bestIndex >= 0 && bestIndex < count)
				requestQueue.removeElementAt(bestIndex);
			AppLog.debug("CommunicationManager", "queryRequestAndSend() after synchronized (m_Array_Request)");
		}

		if (bestReq == null) {
			AppLog.debug("CommunicationManager", "queryRequestAndSend Fail!!! reason: pSendReq == null");
			return;
		}
		sendRequestInfo(bestReq);
	}

	public void setSessionCode(int code) {
		sessionCode = code;
	}

	public void setSequenceNumber(int seq) {
		sequenceNumber = seq;
	}

	public boolean isConnectToServer() {
		return connectToServer;
	}

	/**
	 * Frames sent afterwards skip encryption in encryptBuffer until the next key exchange installs
	 * a key.
	 */
	public void clearDesCipher() {
		if (desCipher != null)
			desCipher = null;
	}

	/**
	 * The status is recorded even with no listeners so registerStatusListener can replay it;
	 * listeners run on the caller's thread in registration order.
	 */
	public void notifyStatus(int status) {
		lastStatus = status;
		if (statusListeners != null) {
			Iterator it = statusListeners.iterator();
			StatusChangeListener listener;
			while (it.hasNext()) {
				listener = (StatusChangeListener) it.next();
				listener.onStatusChanged(status);
			}
		}
	}

	/**
	 * Reset request data
	 */
	public void resetRequests() {
		clearRequestQueue();
		disconnect();
	}

	public void shutdown() {
		resetRequests();

		if (frameListener != null) {
			frameListener.release();
			frameListener = null;
		}
	}

	/**
	 * Disconnect the session
	 */
	public void disconnect() {
		// Holding the lock lets the state-4 guard stop re-entrant calls on the same thread while
		// this disconnect runs; every completed call ends in state 1.
		synchronized (this) {
			if (getSessionState() == 4)
				return;

			setState(4);
			connectToServer = false;
			if (session != null) {
				// A session already in status 6 is dropped without closing it or resetting the
				// call state.
				if (session.status != 6) {
					session.close();
					resetSessionState();
				}
				session = null;
			}

			if (getSessionState() != 1)
				setState(1);
		}
	}

	public int getOperatorType() {
		return networkInfo.getOperatorType();
	}

	public int getApnType() {
		return networkInfo.getApnType();
	}

	public ConnectionManager getConnector() {
		return manager;
	}

	public ServerAddress getServerAddress() {
		return serverAddress;
	}

	public void clearServerInfoListener() {
		serverInfoListener = null;
	}

	public int getNetworkType() {
		return networkType;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public String getSessionAddress() {
		return session != null ? session.getAddress() : null;
	}

	public String getSessionToken() {
		return session != null ? session.getToken() : null;
	}

	public int getSessionPort() {
		return session != null ? session.getPort() : 0;
	}

	public int getSessionState() {
		// States used here: 1 disconnected, 2 connecting, 3 connected, 4 disconnecting.
		return statusFlags & MASK_CONN_STATUS;
	}

	public int getRetryCount() {
		return (statusFlags & MASK_RETRY_COUNT) >> 4;
	}

	public boolean isRequestMode() {
		return (statusFlags & MASK_REQUEST_MODE) == 4096;
	}

	/**
	 * Deferred frames are only queued here; they go out when sendPendingRequest next runs.
	 */
	public void flushPendingQueue() {
		flushPending();
	}

	public void clearResponseListener() {
		this.responseListener = null;
	}
}
