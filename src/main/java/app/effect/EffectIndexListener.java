/*
 * Logs each new value from an EffectControl and writes it into the fragment's settings.red,
 * without re-applying the effect.
 */
package app.effect;

import android.util.Log;

import com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary.EffectFragment;

public class EffectIndexListener implements EffectControl.OnValueChangeListener
{
	public final EffectFragment fragment;

	public EffectIndexListener(EffectFragment ui)
	{
		this.fragment = ui;
	}

    @Override
    public void onValueChanged(int index) {
        Log.e("_EffectFragment_","selectedIndexChanged " +index);
        fragment.settings.red = index;
    }
}
