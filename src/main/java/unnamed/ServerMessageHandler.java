/*
 * Handler that runs ChangeServer.handleRefresh for message code 1 and ignores every other code, on
 * the Looper of the thread that created it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.ChangeServer;

public class ServerMessageHandler extends Handler {
   final ChangeServer server;

   public ServerMessageHandler(ChangeServer server) {
      this.server = server;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         ChangeServer.handleRefresh(this.server);
         break;
      default:
         return;
      }

   }
}
