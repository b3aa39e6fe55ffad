/*
 * Serves an OfficeOutputStream binder by writing each received chunk to a file opened when the
 * object is built. write answers 0 on success and -1 on an IOException or after close, and close
 * always answers 0.
 */
package office.ipc;

import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalFileOutputStream extends OfficeOutputStream.Stub {
    public FileOutputStream file = null;

    public LocalFileOutputStream(String filename) throws FileNotFoundException {
        file = new FileOutputStream(filename);
    }

    @Override
    public int write(byte[] bytes, int offset, int length) throws RemoteException {
        if (file != null) {
            try {
                file.write(bytes, offset, length);
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public int close() throws RemoteException {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the field makes later writes return -1 and repeated closes do nothing.
            file = null;
        }
        return 0;
    }

}
