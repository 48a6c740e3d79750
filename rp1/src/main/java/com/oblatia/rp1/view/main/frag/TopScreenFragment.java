package com.oblatia.rp1.view.main.frag;

import android.support.v4.app.Fragment;

/**
 * Base for top-level screen fragments; each supplies its title string resource.
 */
public abstract class TopScreenFragment extends Fragment {
	abstract public int getTitleStringRes();
}
