/*
 * Declares an empty fragment that inherits all its behavior from BaseFragment.
 */
package com.syvofen.xkayue.activity.fragment;

import com.syvofen.xkayue.base.BaseFragment;

public class TiXianFragment extends BaseFragment {

}
