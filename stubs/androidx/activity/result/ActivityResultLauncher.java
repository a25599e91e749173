/*
 * Stand-in for androidx.activity's ActivityResultLauncher (served only as an AAR): the launcher of
 * a request registered with an activity.
 */
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
