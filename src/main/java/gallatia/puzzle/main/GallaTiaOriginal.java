package gallatia.puzzle.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;

import gallatia.puzzle.api.Platform;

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
        Platform.createApiInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Platform.getApiInstance().onActivityResult(requestCode, resultCode, data);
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
