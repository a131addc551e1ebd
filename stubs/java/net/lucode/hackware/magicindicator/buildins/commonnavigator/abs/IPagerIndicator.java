/*
 * Stand-in for MagicIndicator's IPagerIndicator (see MagicIndicator.java): the titles row is handed
 * over so that the indicator can follow the title views.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, ViewGroup titles);
}
