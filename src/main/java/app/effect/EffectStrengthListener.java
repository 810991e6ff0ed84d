/*
 * Writes each value from an EffectControl into the fragment's settings.green; nothing is redrawn
 * until applyEffect runs.
 */
package app.effect;

import com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary.EffectFragment;

public class EffectStrengthListener implements EffectControl.OnValueChangeListener
{
	public final EffectFragment fragment;

	public EffectStrengthListener(EffectFragment ui)
	{
		this.fragment = ui;
	}
	@Override
	public void onValueChanged(final int value)
	{
		this.fragment.settings.green = value;
	}
}
