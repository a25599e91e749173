package gallatia.puzzle.main;

import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: hosts the game's native side on the Cocos2d-x activity and joins the Java
 * services to it.
 */
public class GallaTiaOriginal extends Cocos2dxActivity implements OnCocosLoadListener {
    public static GallaTiaOriginal _activity;
    public static boolean isCocos2dxLoaded = false;
    public ViewGroup mActivityContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        mActivityContentView = findViewById(android.R.id.content);
    }

    /**
     * Called by the game's native side once the engine has loaded.
     */
    public static void cocosLoaded() {
        _activity.runOnUiThread(() -> _activity.onCocosLoaded());
    }

    @Override
    public void onCocosLoaded() {
        isCocos2dxLoaded = true;
    }
}
