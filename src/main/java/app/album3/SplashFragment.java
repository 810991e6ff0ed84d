/*
 * Fragment that, on every resume, starts the main activity and then finishes its host activity, so
 * that back does not return to the splash.
 */
package app.album3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.MainActivity;

/**
 * Last step of the splash: once shown, it opens the main screen and closes the splash.
 */
public class SplashFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        startActivity(new Intent(requireActivity(), MainActivity.class));
        requireActivity().finish();
    }
}
