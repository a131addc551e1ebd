package com.syvofen.xkayue.activity.task.remote

import com.syvofen.xkayue.base.BaseActivity

/**
 * The task pages' screens
 */
abstract class UnionBaseActivity : BaseActivity()
