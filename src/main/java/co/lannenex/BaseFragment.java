package co.lannenex;

import android.support.v4.app.Fragment;

/**
 * Base of the fragment screens; each needs a public no-argument constructor, since
 * ScreenFragmentFactory makes them by class name.
 */
public class BaseFragment extends Fragment {
}
