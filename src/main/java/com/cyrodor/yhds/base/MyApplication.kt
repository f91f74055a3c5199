/*
 * Adds nothing to Application, so it runs with the platform's default behavior.
 */
package com.cyrodor.yhds.base

import android.app.Application

class MyApplication : Application()
