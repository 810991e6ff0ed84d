/*
 * Shows dialog_loader_view as its content; back presses and outside taps cannot dismiss it.
 */
package ads;

import android.app.Dialog;
import android.content.Context;

import com.BeldeRa.PhotoEditor.PhotoED.R;

// Non-cancelable loading dialog
public class LoaderDialog extends Dialog {

    public LoaderDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loader_view);
        setCancelable(false);

    }
}
