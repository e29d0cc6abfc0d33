/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's ImgTexFilterMgt, written for this
 * app: the chain of texture filters of a KSYStreamer. addFilter() appends a filter, connecting the
 * output of the last one to its input. No camera feeds the chain in this stand-in.
 */
package com.ksyun.media.streamer.filter.imgtex;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {

    private final List<ImgFilterBase> mFilters = new ArrayList<>();

    public synchronized void addFilter(ImgFilterBase filter) {
        if (!mFilters.isEmpty()) {
            mFilters.get(mFilters.size() - 1).getSrcPin().connect(filter.getSinkPin());
        }
        mFilters.add(filter);
    }
}
