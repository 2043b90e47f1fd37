package com.baidu.navisdk.ui.routeguide;

/** Stand-in for the Baidu navigation SDK's navigator listener: page jumps and the start. */
public interface IBNavigatorListener {
    /** The page to go to: {@link BNavigator#PAGE_JUMP_WHEN_GUIDE_END} when guidance ends. */
    void onPageJump(int jumpTiming, Object arg);

    void notifyStartNav();
}
