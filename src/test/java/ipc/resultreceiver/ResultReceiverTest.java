/*
 * Checks that a ResultReceiver still delivers results after being written to a Parcel and read
 * back. A result is sent as a raw binder transaction to the copy's receiver and must arrive in the
 * original's onReceiveResult.
 */
package ipc.resultreceiver;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    @Test
    public void resultSentThroughParcelledReceiverReachesOnReceiveResult() throws Exception {
        // One-element arrays let the anonymous subclass store what it receives.
        Bundle[] got = new Bundle[1];
        int[] code = new int[1];
        Parcel empty = Parcel.obtain();
        // The constructor reads this parcel, which holds only a null binder.
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        ResultReceiver original = new ResultReceiver(empty) {
            @Override
            public void onReceiveResult(int resultCode, Bundle data) {
                code[0] = resultCode;
                got[0] = data;
            }
        };

        Parcel p = Parcel.obtain();
        original.writeToParcel(p, 0);
        p.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(p);

        Bundle result = new Bundle();
        result.putString("path", "/a.jpg");
        Parcel data = Parcel.obtain();
        // The data follows the AIDL layout: interface token, result code 7, then 1 marking a
        // non-null Bundle, then the Bundle itself.
        data.writeInterfaceToken(IResultReceiver.DESCRIPTOR);
        data.writeInt(7);
        data.writeInt(1);
        result.writeToParcel(data, 0);
        data.setDataPosition(0);
        IBinder binder = copy.receiver.asBinder();
        binder.transact(IResultReceiver.Stub.TRANSACTION_send, data, Parcel.obtain(), 0);

        // Code 7 and the path arriving show the transaction reached the original subclass through
        // the copy.
        assertEquals(7, code[0]);
        assertEquals("/a.jpg", got[0].getString("path"));
    }
}
