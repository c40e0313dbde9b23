/*
 * Ties each welcome-pager page to one drawable resource, with the resource id fixed per constant
 * and exposed through getDrawableId.
 */
package co.lannenex.welcome_pager_screen;

import android.support.annotation.DrawableRes;

import co.lannenex.R;

public enum BenefitResHolder {

    WORK_TOGETHER(R.drawable.screen_1),
    CODE_HISTORY(R.drawable.screen_2),
    PUBLISH_SOURCE(R.drawable.screen_3);

    private final int mDrawableId;

    BenefitResHolder(@DrawableRes int drawableId) {
        mDrawableId = drawableId;
    }

    @DrawableRes
    public int getDrawableId() {
        return mDrawableId;
    }
}
