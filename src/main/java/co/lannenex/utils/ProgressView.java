/*
 * Lets callers check and toggle a progress indicator on an implementing view.
 */
package co.lannenex.utils;

public interface ProgressView {

    boolean isProgressBarVisible();

    void showProgress(boolean show);
}
