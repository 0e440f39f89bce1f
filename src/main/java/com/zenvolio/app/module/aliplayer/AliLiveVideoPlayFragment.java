package com.zenvolio.app.module.aliplayer;

import com.zenvolio.core.fragment.SuperFragment;

/** The live video fragment class the application hands the core (BaseApplication.clazz). */
public class AliLiveVideoPlayFragment extends SuperFragment {
}
