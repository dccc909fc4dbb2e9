package javax.microedition.lcdui;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.midlet.MIDlet;

/**
 * The display of a MIDlet: a GL surface that is the MIDlet's content view. Its renderer hands
 * each frame to the game's loop (the Runnable given to {@link #a(Runnable)}).
 */
public final class o implements GLSurfaceView.Renderer
{
	private static o current;

	private final MIDlet midlet;
	private final GLSurfaceView view;
	private Runnable loop;
	/** View size reported by the surface. */
	public int width, height;

	private o(final MIDlet midlet)
	{
		this.midlet = midlet;
		view = new GLSurfaceView(midlet);
		view.setEGLContextClientVersion(2);
		view.setRenderer(this);
		midlet.setContentView(view);
	}

	/** The display of the given MIDlet. */
	public static o b(final MIDlet midlet)
	{
		if (current == null || current.midlet != midlet)
			current = new o(midlet);
		return current;
	}

	/** Sets the loop that runs once a frame. */
	public void a(final Runnable loop)
	{
		this.loop = loop;
	}

	public void pause()
	{
		view.onPause();
	}

	public void resume()
	{
		view.onResume();
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config)
	{
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int w, final int h)
	{
		width = w;
		height = h;
	}

	@Override
	public void onDrawFrame(final GL10 gl)
	{
		if (loop != null)
			loop.run();
	}
}
