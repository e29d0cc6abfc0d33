package com.valvivio.video.base.mvp;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 */
public class EmptyFragment extends Fragment {
}
