/*
 * Stores the Application instance in a companion field at startup so that other code can reach a
 * Context.
 */
package net.galbetro.inishie2f

import android.app.Application
import android.content.Context

class MyApplication: Application() {

    companion object {
        // アプリ共通のコンテキスト
        lateinit var applicationContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        MyApplication.applicationContext = this
    }
}
