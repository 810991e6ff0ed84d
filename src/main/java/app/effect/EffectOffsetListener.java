/*
 * Copies each value from an EffectControl into the fragment's settings.blue, leaving the redraw to
 * a separate refresh.
 */
package app.effect;

import com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary.EffectFragment;

public class EffectOffsetListener implements EffectControl.OnValueChangeListener
{
	public final EffectFragment fragment;

	public EffectOffsetListener(EffectFragment ui)
	{
		this.fragment = ui;
	}
	@Override
	public void onValueChanged(final int value)
	{
		this.fragment.settings.blue = value;
	}
}
