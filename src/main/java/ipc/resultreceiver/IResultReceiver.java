/*
 * Binder interface that carries a result code and an optional Bundle. Stub is the receiving side:
 * its constructor registers it under DESCRIPTOR, so that queryLocalInterface in the same process
 * finds it. Its onTransact unpacks a send call and hands it to ResultReceiver.LocalStub. Proxy
 * only wraps a remote IBinder.
 */
package ipc.resultreceiver;

import android.os.Bundle;

public interface IResultReceiver extends android.os.IInterface {
  public abstract static class Stub extends android.os.Binder implements IResultReceiver {
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }
@Override
    public android.os.IBinder asBinder() {
      return this;
    }
@Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        Bundle resultData = null;
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_send: {
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                // The int before the Bundle is a presence flag. Zero means no Bundle follows, and
                // resultData stays null.
                if ((0 != data.readInt())) {
                    resultData = Bundle.CREATOR.createFromParcel(data);
                }
                // hands the result to the owning ResultReceiver
                ((ResultReceiver.LocalStub) this).send(resultCode, resultData);
                return true;
            }
        }
        // Any other transaction code goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
    static final int TRANSACTION_send = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    public static class Proxy implements IResultReceiver {
      public Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }
      public android.os.IBinder mRemote;
@Override
      public android.os.IBinder asBinder() {
        return mRemote;
      }
    }
  }
  /**
   * Both sides must use the same descriptor string. enforceInterface and queryLocalInterface
   * compare against it.
   */
  static final java.lang.String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
