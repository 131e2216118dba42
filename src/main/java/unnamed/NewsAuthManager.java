/*
 * Runs the passport authentication step of the news connection. It listens for status changes on a
 * NewsCommunicationManager and, on status 5, builds a type-2 request whose request() writes the
 * stored passport frame straight to the session. Replies come back through receiveData and are
 * routed to onAuthReply. A passport reply marks the connection as ready, which lets the manager's
 * queued requests start flowing, and asks the app to refresh news. setCommunication must be called
 * before any request is sent, since sendPassport and reset use the communication field directly.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.CommunicationService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NewsAuthManager implements DataCallback, StatusChangeListener {
	/**
	 * Static, so every instance shares one store and each new constructor call replaces it.
	 */
	private static PassportStore passportStore;
	/**
	 * Static flags shared by all instances; authSuccess is cleared when a request starts and set
	 * only on a passport reply, and authInProgress is cleared on every reply.
	 */
	protected static boolean authSuccess = false;
	protected static boolean authInProgress = false;
	protected AccountManager accountManager;
	private Context context;
	private NewsCommunicationManager communication;

	public NewsAuthManager(Context context) {
		this.context = context;
		if (accountManager == null) {
			accountManager = new AccountManager(context);
		}
		passportStore = new PassportStore(context);
	}

	private void onAuthReply(NetResponse reply, NewsAuthRequest req) {
		AppLog.info("NewsAuthManager", "openHqSessionReply");

		// Runs on every auth reply, whatever its type, before the reply is inspected.
		refreshServiceState();

		authInProgress = false;

		// A data reply is passed to the request that caused it; a passport reply instead updates
		// the connection state.
		if (reply instanceof DataResponse) {
			DataResponse dataReply = (DataResponse) reply;
			String auth = dataReply.getContent();
			if (req != null) {
				req.onPassport(auth);
			}
		} else if (reply instanceof AuthResponse) {
			AuthResponse auth = (AuthResponse) reply;
			String passport = auth.getPassport();
			if (passport != null) {
				// Setting this flag is what lets sendBufferedRequests send queued requests; until
				// then it returns without sending.
				communication.setConnectedToServer(true);
				authSuccess = true;
				AppLog.info("NewsAuthManager", "News auth success");
				// A failure to refresh is printed and dropped, so it cannot undo the successful
				// login above.
				try{
					AppContext.getInstance().refreshNews();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	private void refreshServiceState() {
		CommunicationService service = CommunicationService.getInstance();
		// News is disabled when the platform service is missing or its retry count is anything
		// other than 2.
		boolean disabled = service == null || service.getRetryCount() != 2;
		AppUtil.setNewsDisabled(disabled);
	}

	/**
	 * Writes the passport frame straight to the session through sendBuffer, bypassing the request
	 * queue, which is why it can go out before the connection is flagged as connected. Body
	 * layout: 2-byte account length, account, 2-byte passport length, passport.
	 */
	final void sendPassport() {
		byte[] passport = getPassport();
		String account = communication.getPassportId();
		// A missing passport or account is sent as length 0 with no bytes, so both length fields
		// are always present.
		int passportLen = passport != null ? passport.length : 0;
		int accountLen = account != null ? account.length() : 0;
		
		FrameHeader frameHeader = new FrameHeader();
		frameHeader.setSequence(0);
		frameHeader.setFlags(frameHeader.getFlags() | 0x70000);
		// Counts the two length fields plus both payloads; for example a 3-character account and a
		// 10-byte passport give 3 + 2 + 2 + 10 = 17.
		frameHeader.setDataLength(accountLen + 2 + 2 + passportLen);
		frameHeader.setPageId(-256);
		frameHeader.setFrameId(0);
		frameHeader.setContentLength(0);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FrameOutputStream dos = new FrameOutputStream(bos);
		// The header goes first and its data length must match the body written after it.
		frameHeader.writeHeader(dos);
		try {
			dos.writeShort(accountLen);
			if (accountLen > 0) {
				dos.writeBytes(account);
			}
			dos.writeShort(passportLen);
			if (passportLen > 0) {
				dos.write(passport, 0, passportLen);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in every case, and whatever bytes were collected are still
			// sent.
			try {
				dos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		communication.sendBuffer(bos.toByteArray());
	}

	private byte[] getPassport() {
		// Same file name that clearNewsPassport removes through the context.
		return passportStore.readFile("passport.dat");
	}

	private void clearNewsPassport() {
		context.deleteFile("passport.dat");
	}

	public String getPassportText() {
		return passportStore.getText();
	}
	
	@Override
	public void onStatusChanged(int status) {
		// Only status 5, broadcast when the session comes up, starts authentication; all other
		// codes are ignored.
		switch (status) {
			case 5 :
				requestAuth();
				break;
			default:
				break;
		}
	}
	
	public void sendRequest(BaseRequestHandler request){
		request.setOwner(this);
		request.request();
	}
	
	public void setCommunication(NewsCommunicationManager communication) {
		this.communication = communication;
		// Registering immediately replays the manager's last status, so if that was 5
		// authentication starts from this call.
		communication.addStatusListener(this);
	}
	
	/**
	 * Deletes the stored passport, drops queued requests and the session, then starts a fresh
	 * server search through reconnect.
	 */
	public void reset() {
		clearNewsPassport();
		communication.resetConnection();
		communication.reconnect();
	}

	public void requestAuth() {
		// Cleared first so it stays false until the reply to this new request arrives.
		authSuccess = false;
		NewsAuthRequest req = new NewsAuthRequest(this);
		// Type 2 is the value receiveData checks to route the reply to onAuthReply.
		req.setType(2);
		sendRequest(req);
	}
	
	@Override
	public void receiveData(NetResponse data, final BaseRequestHandler request) {
		// Replies are dispatched on the request's type; a type-2 reply is handled only when its
		// request is a NewsAuthRequest.
		switch (request.getType()) {
			case 2 : 
				if (request instanceof NewsAuthRequest) {
					onAuthReply(data, (NewsAuthRequest) request);
				}
				break;
			default:
				break;
		}
	}
}
