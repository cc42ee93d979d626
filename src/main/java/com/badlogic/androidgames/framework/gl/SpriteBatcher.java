/*
 * Draws many textured quads of one texture per batch: beginBatch binds it and resets the counts,
 * drawSprite appends four x, y, u, v vertices to a float array, and endBatch copies the used
 * floats to a direct buffer and draws them all with one indexed call. The index buffer is built
 * once, since every quad uses the same pattern.
 */
package com.badlogic.androidgames.framework.gl;

import com.badlogic.androidgames.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/** Collects sprites of one texture and draws them in one call. */
public class SpriteBatcher {
    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    int bufferIndex;
    int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        // Each vertex is x, y, u, v; each sprite is 4 vertices and 2 triangles.
        verticesBuffer = new float[maxSprites * 4 * 4];
        // GL reads only direct buffers in native byte order, at 4 bytes per float.
        vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        // Sprite n uses vertices 4n to 4n + 3, so for n = 1 the indices are 4, 5, 6, 6, 7, 4: two
        // triangles that share the 4 to 6 diagonal.
        for (int i = 0; i < maxSprites * 4; i += 4)
            indices.put(new short[] { (short) i, (short) (i + 1), (short) (i + 2),
                    (short) (i + 2), (short) (i + 3), (short) i });
        // Flip so GL reads the indices from position 0.
        indices.flip();
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        GL10 gl = glGraphics.getGL();
        vertices.clear();
        vertices.put(verticesBuffer, 0, bufferIndex);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertices.position(0);
        // A stride of 16 bytes skips each u, v pair, and moving to position 2 makes the texture
        // coordinates start at the first u.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /** Adds a sprite of width by height centred on x, y. */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        float x1 = x - width / 2, y1 = y - height / 2;
        float x2 = x + width / 2, y2 = y + height / 2;
        vertex(x1, y1, region.u1, region.v2);
        vertex(x2, y1, region.u2, region.v2);
        vertex(x2, y2, region.u2, region.v1);
        vertex(x1, y2, region.u1, region.v1);
        numSprites++;
    }

    private void vertex(float x, float y, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
