/*
 * An empty support-library Fragment with only a public no-argument constructor.
 */
package co.lannenex;

import android.support.v4.app.Fragment;

public class MainFragment extends Fragment {



    public MainFragment() {


    }


}
