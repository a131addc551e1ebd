package com.syvofen.xkayue.widget.remote;

/**
 * The billing timer's callback, see CustomJfLayout.
 */
public class CustomJifeiView {

    public interface IOnTimerOverListener {
        /**
         * A timer run ended at value seconds; finished once the page was read long enough.
         */
        void onTimerOver(int value, boolean finished);
    }
}
