/*
 * Banner additions: a popup window to show in, a height, showing and refreshing in a content view,
 * and the game's show flag.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

public interface IBannerInterface extends IAdInterface {
    void create();

    void createPopUpWindow();

    boolean hasPopUpWindow();

    int getHeight();

    void show(ViewGroup activityContentView);

    void refresh(ViewGroup activityContentView);

    void remove(Activity activity);

    void setShouldShowFromCpp(boolean shouldShow);
}
