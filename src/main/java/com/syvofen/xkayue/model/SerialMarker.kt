package com.syvofen.xkayue.model

/**
 * Posted at logout, so that the main screen closes too.
 */
class SerialMarker
