/*
 * Connection callback for ChangeServer. An error reports status 1 through the server's dispatcher,
 * and a connect result, whose value is ignored, makes the dispatcher connect to the selected
 * server.
 */
package unnamed;

import com.evtanix.android.component.ChangeServer;

public class ServerRefreshListener implements ConnectCallback {
   final ChangeServer server;

   public ServerRefreshListener(ChangeServer server) {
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
