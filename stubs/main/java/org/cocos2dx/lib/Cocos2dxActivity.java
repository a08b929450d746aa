/*
 * Stand-in for the Cocos2d-x engine's activity (the engine itself is not part of this project):
 * it shows the view from onCreateView, and runOnGLThread runs the task at once, there being no GL
 * thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
