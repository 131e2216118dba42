package unnamed;

import com.evtanix.android.component.ChangeServer;

/**
 * Behaves like ServerRefreshListener: an error reports status 1, and any result applies the
 * selected server.
 */
public class ServerRefreshListenerB implements ConnectCallback {
   final ChangeServer server;

   public ServerRefreshListenerB(ChangeServer server) {
      this.server = server;
   }

   @Override
   public void onError() {
      ChangeServer.getDispatcher(this.server).notifyStatus(1);
   }

   @Override
   public void onConnected(int result) {
      ChangeServer.getDispatcher(this.server).connect(ChangeServer.getSelectedServer(this.server));
   }
}
