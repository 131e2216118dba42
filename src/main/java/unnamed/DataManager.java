/*
 * Runs the quote-channel session. When status 5 arrives it sends an open-session frame built from
 * the account id and the passport.dat bytes. When an AuthResponse with a passport arrives it
 * stores the passport, sets the session code and marks the channel connected, then flushes the
 * manager's pending requests and its own page-request queue. setCommunicationManager must be
 * called before addRequest, pause, release or a request, because those use the manager without a
 * null check.
 */
package unnamed;

import com.evtanix.plat.android.CommunicationService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 行情通道的会话（NewsAuthManager 的行情版）：连上（状态 5）后发开会话帧，
 * 收到认证应答后设会话码、放行请求队列，发出排队的请求和页面首次加载的请求。
 */
public class DataManager implements DataListener, StatusChangeListener {

	private CommunicationManager communication;
	private AccountManager accountManager;
	private PassportStore passportStore;
	private ArrayList<FrameListener> listeners = new ArrayList<FrameListener>();
	/**
	 * Page requests waiting for authentication, sent in the order they were added.
	 */
	private Vector<PageRequest> requests = new Vector<PageRequest>();
	private String sessionKey;

	public DataManager(CommunicationService service) {
		accountManager = new AccountManager(service);
		passportStore = new PassportStore(service);
		RequestRegistry.register(this);
	}

	public void setCommunicationManager(CommunicationManager communication) {
		this.communication = communication;
		communication.registerStatusListener(this);
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}

	public void addListener(FrameListener listener) {
		listeners.add(listener);
	}

	// 页面首次加载的请求：已通过认证时立即发出，否则认证后发出
	public void addRequest(PageRequest request) {
		requests.add(request);
		// Before authentication the request only waits in the queue, and receive sends it later.
		if (communication.isConnectToServer()) {
			sendRequests();
		}
	}

	private synchronized void sendRequests() {
		while (!requests.isEmpty()) {
			// Removing from the front keeps send order the same as add order.
			PageRequest r = requests.remove(0);
			communication.sendPageList(r.packageId, r.pageId, r.pageNum, 0, r.data);
		}
	}

	// 认证应答中的通行证
	public String getSessionKey() {
		return sessionKey;
	}

	// 界面隐藏：请服务器停推隐藏页的数据
	public void pause() {
		communication.requestHiddenFrame(true);
	}

	public void release() {
		communication.unregisterStatusListener(this);
		RequestRegistry.unregister(this);
		listeners.clear();
	}

	@Override
	public void onStatusChanged(int status) {
		if (status == 5) {
			request();
		}
	}

	// 开会话帧：序号 0，标志 0x70000，帧号 0，无文本；数据 = u16 n | 账号 | u16 m | passport.dat
	@Override
	public void request() {
		String account = accountManager.getAccountId();
		byte[] passport = passportStore.readFile("passport.dat");
		// A missing account or passport is written as a zero length with no bytes after it.
		int accountLen = account != null ? account.length() : 0;
		int passportLen = passport != null ? passport.length : 0;

		FrameHeader header = new FrameHeader();
		header.setFlags(0x70000);
		header.setPageId(65280);
		// Counts two u16 prefixes plus both payloads; writeBytes writes one byte per char, so the
		// char count fits. Example: an 8-char account and a 100-byte passport give 2 + 8 + 2 + 100
		// = 112.
		header.setDataLength(2 + accountLen + 2 + passportLen);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FrameOutputStream out = new FrameOutputStream(bos);
		header.writeHeader(out);
		try {
			out.writeShort(accountLen);
			if (accountLen > 0) {
				out.writeBytes(account);
			}
			out.writeShort(passportLen);
			if (passportLen > 0) {
				out.write(passport);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		communication.sendBuffer(bos.toByteArray());
	}

	@Override
	public void receive(NetResponse response) {
		// Other response types, and auth replies without a passport, are ignored.
		if (response instanceof AuthResponse && ((AuthResponse) response).getPassport() != null) {
			AuthResponse auth = (AuthResponse) response;
			sessionKey = auth.getPassport();
			communication.setSessionCode(auth.getSessionCode());
			// With the flag set, later addRequest calls send at once instead of queuing.
			communication.setConnectToServer(true);
			communication.sendPendingRequest();
			sendRequests();
		}
	}
}
