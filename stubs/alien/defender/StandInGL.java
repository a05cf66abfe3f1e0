package alien.defender;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's OpenGL ES 1.x device. It draws nothing and answers 0, false or null;
 * it only keeps the characters that Box.drawChar draws in the current frame, so that the screen's
 * text can be read.
 */
class StandInGL implements InvocationHandler
{
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	/**
	 * The frame's characters by place, y then x: the character, its alpha and its cell's width.
	 */
	private final TreeMap<Long, int[]> chars = new TreeMap<Long, int[]>();
	private static final long Place = 1000000;
	private int alpha = 0x10000;
	private Buffer vertices, texCoords;

	public Object invoke(Object proxy, Method m, Object[] a)
	{
		String name = m.getName();
		if (name.equals("glClear"))
			chars.clear();
		else if (name.equals("glColor4x"))
			alpha = (Integer) a[3];
		else if (name.equals("glVertexPointer"))
			vertices = (Buffer) a[3];
		else if (name.equals("glTexCoordPointer"))
			texCoords = (Buffer) a[3];
		else if (name.equals("glDrawElements") && texCoords == Box.charCoords)
			drawChar();
		Class<?> r = m.getReturnType();
		if (r == boolean.class)
			return false;
		if (r == int.class)
			return 0;
		return null;
	}

	/**
	 * The character is the cell of the 16x16 font grid that the texture coordinates pick; where
	 * two fall on one place, the one drawn with the higher alpha is kept.
	 */
	private void drawChar()
	{
		IntBuffer uv = (IntBuffer) texCoords, box = (IntBuffer) vertices;
		int c = uv.get(1) / 0x1000 * 16 + uv.get(0) / 0x1000;
		int x = box.get(0) >> 16, y = box.get(1) >> 16, width = (box.get(3) >> 16) - x + 4;
		long place = y * Place + x + Place / 2;
		int[] old = chars.get(place);
		if (old == null || old[1] < alpha)
			chars.put(place, new int[] { c, alpha, width });
	}

	/**
	 * The frame's text, a line for each y: "y: x=X 'run' x=X 'run'", where a gap wider than two
	 * cells starts a new run.
	 */
	List<String> lines()
	{
		List<String> lines = new ArrayList<String>();
		StringBuilder line = null;
		long lastY = Long.MIN_VALUE;
		int next = 0, width = 0;
		for (Long place : chars.keySet())
		{
			int[] ch = chars.get(place);
			int y = (int) Math.floorDiv(place, Place), x = (int) (place - y * Place - Place / 2);
			if (y != lastY)
			{
				if (line != null)
					lines.add(line.append('\'').toString());
				line = new StringBuilder(y + ":");
				lastY = y;
				next = Integer.MIN_VALUE / 2;
			}
			int spaces = (x - next) / Math.max(width, 1);
			if (x - next > 2 * width)
				line.append(next > Integer.MIN_VALUE / 2 ? "' x=" : " x=").append(x).append(" '");
			else
				for (int i = 0; i < spaces; i++)
					line.append(' ');
			line.append((char) ch[0]);
			width = ch[2];
			next = x + width;
		}
		if (line != null)
			lines.add(line.append('\'').toString());
		return lines;
	}

	/**
	 * Only the runs of text of the frame, one a line.
	 */
	String text()
	{
		StringBuilder text = new StringBuilder();
		for (String line : lines())
			for (String run : line.split(" x=-?[0-9]+ '"))
				if (run.endsWith("'"))
					text.append(run, 0, run.length() - 1).append('\n');
		return text.toString();
	}
}
