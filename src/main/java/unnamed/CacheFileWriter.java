/*
 * Writes the verification's file content as UTF-8 to its private app file, then sends message 1 to
 * the verification's handler so the written file can be loaded. On an IOException the message is
 * not sent; the stack trace is printed and the finally block closes both streams.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.component.MicroLoanVerification;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CacheFileWriter implements Runnable {

    OutputStreamWriter writer;
    final MicroLoanVerification verification;
    FileOutputStream fileStream;

    public CacheFileWriter(MicroLoanVerification verification) {
        this.verification = verification;
    }

    @Override
    public void run() {
        try {
            // MODE_PRIVATE replaces any existing file.
            fileStream = verification.getContext().openFileOutput(MicroLoanVerification.getFileName(verification), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(fileStream, "UTF-8");
            writer.write(MicroLoanVerification.getFileContent(verification));
            writer.flush();
            writer.close();
            // Sent only after flush and close have succeeded, so the receiver gets a complete
            // file.
            MicroLoanVerification.getHandler(verification).sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
                if (fileStream != null)
                    fileStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
}
