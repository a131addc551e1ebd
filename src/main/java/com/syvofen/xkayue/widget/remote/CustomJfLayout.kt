package com.syvofen.xkayue.widget.remote

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 计费计时: a task page counts as read once curTimerValue reaches maxTimerValue seconds. Each run
 * of the timer lasts the seconds it is started with, so the reader has to keep touching the page.
 */
class CustomJfLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var jfTimerType = 0
    var maxTimerValue = 0
    var curTimerValue = 0
    var onTimerOverListener: CustomJifeiView.IOnTimerOverListener? = null
    /** The page was read long enough, and no run starts any more. */
    var jfFinishFlag = false
        private set
    var isJfIng = false
        private set
    /** A list or search page, where touches earn nothing. */
    var isSearchPage = false
    var finishJfStatus = false
        set(value) {
            field = value
            refresh()
        }
    var showToastText = ""
        set(value) {
            field = value
            refresh()
        }

    private val textView = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var runSeconds = 0

    private val tick = object : Runnable {
        override fun run() {
            curTimerValue++
            runSeconds--
            if (curTimerValue >= maxTimerValue) {
                jfFinishFlag = true
                endRun(true)
            } else if (runSeconds <= 0) {
                endRun(false)
            } else {
                refresh()
                handler.postDelayed(this, 1000L)
            }
        }
    }

    init {
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun endRun(finished: Boolean) {
        isJfIng = false
        refresh()
        onTimerOverListener?.onTimerOver(curTimerValue, finished)
    }

    private fun refresh() {
        textView.text = if (finishJfStatus || jfFinishFlag) showToastText else "$showToastText ${maxTimerValue - curTimerValue}s"
    }

    /** After delayMs, runs the timer for value seconds, unless it runs or is done already. */
    fun onStartDelayedTimerHandler(delayMs: Long, value: Int) {
        if (isJfIng || jfFinishFlag) {
            return
        }
        isJfIng = true
        runSeconds = value
        handler.postDelayed(tick, delayMs)
    }

    fun onStopTimerHandler() {
        handler.removeCallbacks(tick)
        isJfIng = false
    }
}
