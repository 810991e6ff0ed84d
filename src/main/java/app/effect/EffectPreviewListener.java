/*
 * Runs the fragment's applyEffect on every refresh from an EffectControl, ignoring the integer
 * passed with the refresh.
 */
package app.effect;

import com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary.EffectFragment;

public class EffectPreviewListener implements EffectControl.OnRefreshListener
{
	public final EffectFragment fragment;

	public EffectPreviewListener(final EffectFragment effectFragment)
	{
		this.fragment = effectFragment;
	}
    @Override
    public void onRefresh(final int data)
	{
		this.fragment.applyEffect();
	}
}
