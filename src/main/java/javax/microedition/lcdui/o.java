package javax.microedition.lcdui;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.midlet.MIDlet;

/**
 * The display of a MIDlet: a GL surface that is the MIDlet's content view. Its renderer hands
 * each frame to the game's loop (the Runnable given to {@link #a(Runnable)}), and keeps for the
 * loop whether the surface was made or resized since (takeCreated, takeChanged): the loop sets its
 * renderer up on it, on the GL thread.
 */
public final class o implements GLSurfaceView.Renderer
{
	private static o current;

	private final MIDlet midlet;
	private final GLSurfaceView view;
	private Runnable loop;
	/** View size reported by the surface. */
	public int width, height;
	/** The surface was made (a new GL context) or resized since the loop last took it. */
	private boolean created, changed;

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
		created = true;
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int w, final int h)
	{
		width = w;
		height = h;
		changed = true;
	}

	/** Whether the surface was made since the last call: its GL context is new and holds nothing yet. */
	public boolean takeCreated()
	{
		final boolean was = created;
		created = false;
		return was;
	}

	/** Whether the surface was resized since the last call. */
	public boolean takeChanged()
	{
		final boolean was = changed;
		changed = false;
		return was;
	}

	@Override
	public void onDrawFrame(final GL10 gl)
	{
		if (loop != null)
			loop.run();
	}
}
