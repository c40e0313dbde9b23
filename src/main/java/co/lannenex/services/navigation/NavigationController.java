/*
 * Navigation contract: open a Screen as a given ScreenType, optionally passing a Bundle.
 */
package co.lannenex.services.navigation;

import android.os.Bundle;

public interface NavigationController {

    void navigateTo(Screen screen, ScreenType screenType);

    void navigateTo(Screen screen, ScreenType screenType, Bundle params);

}
