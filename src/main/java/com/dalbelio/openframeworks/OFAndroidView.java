package com.dalbelio.openframeworks;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL view (GLES 2): surface creation, its size and each frame go to the engine.
 */
public class OFAndroidView extends GLSurfaceView {
	public OFAndroidView(Context context) {
		super(context);
		// Must come before setRenderer, which fixes the context version; setting it afterwards
		// throws, and GLES 2 code needs a version 2 context.
		setEGLContextClientVersion(2);
		setRenderer(new Renderer() {
				@Override
				public void onSurfaceCreated(GL10 gl, EGLConfig config) {
					OFAndroidApp.onSurfaceCreated();
				}

				@Override
				public void onSurfaceChanged(GL10 gl, int width, int height) {
					// GLSurfaceView calls this on every size change, not only the first, so setup
					// receives each new width and height.
					OFAndroidApp.setup(width, height);
				}

				@Override
				public void onDrawFrame(GL10 gl) {
					OFAndroidApp.render();
				}
			});
	}
}
