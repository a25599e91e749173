package gallatia.puzzle.tools;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Queues calls to the game's native side and runs them in order on the engine's GL thread, never
 * on the caller's thread. Each call names a static method, found by reflection.
 */
public class NativeMethodsExecutorManager {
    /**
     * Reflection failures are caught and only logged. This covers an unknown class, an unknown
     * method, wrong argument types, and an exception thrown inside the method. A failed call is
     * dropped and later queued calls still run.
     */
    private static final String TAG = "CallBackExecutorManager";

    /**
     * Types and values may be null for a method without parameters.
     */
    public static void addToQueue(final String className, final String methodName, final Class[] paramTypes, final Object[] values) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class.forName(className)
                            .getMethod(methodName, paramTypes == null ? new Class[0] : paramTypes)
                            .invoke(null, values == null ? new Object[0] : values);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "Could not call " + className + "." + methodName, e);
                }
            }
        });
    }
}
