/*
 * Parcelable that carries an IResultReceiver binder. Writing it lazily creates a LocalStub bound
 * to this instance and sends that binder. Reading it back yields the local stub within the same
 * process, or a Proxy otherwise. Incoming send transactions reach LocalStub.send, which calls
 * onReceiveResult, an empty hook for subclasses.
 */
package ipc.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public IResultReceiver receiver;

    /**
     * A null binder leaves receiver null.
     */
    public ResultReceiver(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        if (binder != null) {
            IInterface local = binder.queryLocalInterface(IResultReceiver.DESCRIPTOR);
            receiver = local instanceof IResultReceiver ? (IResultReceiver) local : new IResultReceiver.Stub.Proxy(binder);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The lock ensures that concurrent writes share a single LocalStub instead of each
        // creating one.
        synchronized (this) {
            if (receiver == null) {
                receiver = new LocalStub();
            }
            parcel.writeStrongBinder(receiver.asBinder());
        }
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    /**
     * An inner (non-static) class, so send calls onReceiveResult on the ResultReceiver that
     * created it.
     */
    public class LocalStub extends IResultReceiver.Stub {

        void send(int resultCode, Bundle resultData) {
            onReceiveResult(resultCode, resultData);
        }
    }

}
