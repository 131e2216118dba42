/*
 * Auth request whose firing writes the owner's passport frame, then registers itself with
 * RequestRegistry.
 */
package unnamed;

public class NewsAuthRequest extends BaseRequest {
	final NewsAuthManager owner;
	private boolean sent = false;
	
	public NewsAuthRequest(NewsAuthManager owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void request() {
		owner.sendPassport();
		RequestRegistry.register(this);
	}
}
