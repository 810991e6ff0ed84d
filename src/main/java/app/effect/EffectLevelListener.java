/*
 * Stores each value reported by an EffectControl in the fragment's settings.tint; applying it is
 * left to a refresh.
 */
package app.effect;

import com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary.EffectFragment;

public class EffectLevelListener implements EffectControl.OnValueChangeListener
{
	public final EffectFragment fragment;

	public EffectLevelListener(EffectFragment ui)
	{
		this.fragment = ui;
	}
	@Override
	public void onValueChanged(final int value)
	{
		this.fragment.settings.tint = value;
	}
}
