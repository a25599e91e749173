/*
 * Single-method callback interface, onCocosLoaded, for code that reacts once Cocos has loaded.
 */
package gallatia.puzzle.main;

public interface OnCocosLoadListener {
    public void onCocosLoaded();
}
