/*
 * Runs on the looper of the thread that created it and turns messages into calls on the CNJJjjzh
 * owner: loan and control-data responses go to its static handlers, code 6 shows a toast and code
 * 7 resets its form fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.CNJJjjzh;

/**
 * Dispatches messages to the owner by their what code; codes without a case are dropped.
 */
public class CnjjConvertHandler extends Handler {
   final CNJJjjzh owner;

   public CnjjConvertHandler(CNJJjjzh host) {
      this.owner = host;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      // Codes 3 and 4 forward only when obj has the expected type; any other obj is dropped
      // silently.
      case 3:
         if(message.obj instanceof LoanResponse) {
            CNJJjjzh.handleLoanResponse(this.owner, (LoanResponse)message.obj);
            return;
         }
         break;
      case 4:
         if(message.obj instanceof CtrlDataMessage) {
            CNJJjjzh.handleCtrlData(this.owner, (CtrlDataMessage)message.obj);
            return;
         }
         break;
      // Code 5 is consumed with no effect, whatever obj holds.
      case 5:
         if(message.obj instanceof DataResponse) {
            return;
         }
         break;
      // Code 6 shows a toast for 4000 ms from a string resource.
      case 6:
         ToastUtil.makeText(this.owner.getContext(), this.owner.getContext().getResources().getString(2131296604), 4000, 1).show();
         return;
      // Code 7 empties all six inputs.
      case 7:
         // The six fields are reached through static accessors on CNJJjjzh that take the owner,
         // and setText runs on this handler's thread.
         CNJJjjzh.fromCodeInput(this.owner).setText("");
         CNJJjjzh.fromNameInput(this.owner).setText("");
         CNJJjjzh.fromSharesInput(this.owner).setText("");
         CNJJjjzh.toCodeInput(this.owner).setText("");
         CNJJjjzh.toNameInput(this.owner).setText("");
         CNJJjjzh.sharesInput(this.owner).setText("");
         break;
      default:
         // The codes are plain numbers here rather than shared constants, so senders and this
         // switch must use the same values.
         return;
      }

   }
}
