/*
 * An ImgTexFilter that draws with vertically flipped texture coordinates, turning each frame
 * upside down; the buffer is fetched once per instance and returned on every call.
 */
package com.valvivio.video.live.st.beauty;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.ksyun.media.streamer.util.gles.TexTransformUtil;

import java.nio.FloatBuffer;

public class ImgYFlipFilter extends ImgTexFilter {
    private FloatBuffer mTexCoordsBuf = TexTransformUtil.getVFlipTexCoordsBuf();

    @Override
    protected FloatBuffer getTexCoords() {
        return mTexCoordsBuf;
    }

    public ImgYFlipFilter(GLRender glRender) {
        super(glRender);
    }
}
