/*
 * Draws one textured rectangle with OpenGL ES 1.0 fixed-function calls. The constructor fills two
 * direct float buffers, the four corners and their texture coordinates, in triangle-strip order.
 * loadBitmap only keeps the bitmap; drawPlane makes the GL texture the first time it draws with a
 * given GL object. drawPos, drawScal and drawRotet wrap drawPlane in a push and pop of the current
 * matrix, so each draw leaves the matrix as it found it.
 */
package com.my.game.ZuluxGame;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad centred on its position. It spans -w..w by -h..h, so w = h = 1 fills the
 * -1..1 screen; u and v are how much of the texture it shows, 1 for all of it.
 */
public class SimplePlane extends Mesh {
	float w, h;
	FloatBuffer mVertices;
	FloatBuffer mTexture;
	Bitmap mBitmap;
	int mTextureId;
	// the GL the texture was made in; a new one, after the surface was lost, needs it made again
	GL10 mGL;

	public SimplePlane(float u, float v, float _w, float _h) {
		w = _w;
		h = _h;
		// Corners go bottom-left, bottom-right, top-left, top-right, so a four-vertex strip makes
		// two triangles that cover the rectangle.
		mVertices = buffer(new float[] { -w, -h, w, -h, -w, h, w, h });
		// v sits on the bottom corners and 0 on the top ones, because bitmap rows start at the
		// top; u = 0.5 would show only the left half.
		mTexture = buffer(new float[] { 0, v, u, v, 0, 0, u, 0 });
	}

	static FloatBuffer buffer(float[] f) {
		// 4 bytes per float, so 8 floats take 32 bytes. The buffer is direct and in native order
		// because GL reads it outside the Java heap.
		FloatBuffer b = ByteBuffer.allocateDirect(f.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewinding to 0 makes GL read from the first value; otherwise the pointer would start
		// after the last put.
		b.put(f).position(0);
		return b;
	}

	// the texture is made on the GL thread, at the first draw
	public void loadBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Clearing mGL fails the check in drawPlane, so the next draw uploads this bitmap.
		mGL = null;
	}

	float width() {
		// w is half the width: w = 0.5 spans 1 unit, half of the -1..1 screen.
		return 2 * w;
	}

	@Override
	public void draw(GL10 gl) {
		drawPos(gl, 0, 0);
	}

	void drawPos(GL10 gl, float x, float y) {
		drawScal(gl, 1, 1, x, y);
	}

	void drawScal(GL10 gl, float sx, float sy, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		// Scaling after the translate scales the plane about its centre at x, y.
		gl.glScalef(sx, sy, 1);
		drawPlane(gl);
		gl.glPopMatrix();
	}

	// turns the plane by angle degrees about (x, y), drawn dx, dy away from that point
	void drawRotet(GL10 gl, float x, float y, float angle, float dx, float dy) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(angle, 0, 0, 1);
		// The offset is applied after the rotation, so it turns with the plane: at 90 degrees, dx
		// = 0.2 puts the centre at (x, y + 0.2).
		gl.glTranslatef(dx, dy, 0);
		drawPlane(gl);
		gl.glPopMatrix();
	}

	void drawPlane(GL10 gl) {
		// True at the first draw, after loadBitmap, and whenever a different GL object is passed;
		// loadBitmap must have run before then.
		if (mGL != gl) {
			mGL = gl;
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			mTextureId = textures[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			// Only level 0 is uploaded, which suits the plain LINEAR minifying filter; no mipmaps
			// are needed.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Source-alpha blending lets transparent pixels show what was drawn behind.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Bound on every draw, since other planes bind their own textures in between.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexture);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// The client arrays and texturing are switched off again, but blending stays enabled after
		// the draw.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
