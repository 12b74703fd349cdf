package com.selronix.firstcommunioncards.viewmodel

import android.content.SharedPreferences

/** The colours a text can take. */
class ColorsModel(private val prefs: SharedPreferences)
