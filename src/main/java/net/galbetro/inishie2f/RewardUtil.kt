/*
 * Reports how much of a cooldown of leftTime minutes is left since the reward time stored in
 * preferences, as "m:ss". It returns null when that time is missing, cannot be parsed, or lies
 * further back than the cooldown.
 */
package net.galbetro.inishie2f

import java.util.Date

object RewardUtil {

    const val leftTime = 5L

    /**
     * 前回リワードからの残時間(return: (残り分):(残り秒))
     */
    fun checkTime(): String? {
        val strPrevTime = PreferenceUtil.loadPreferences(
            R.string.pref_key_last_reward_call_time,
            null) ?: return null
        val prevTime = DateUtil.stringToDate(strPrevTime, "yyyyMMddHHmmss")?: return null
        val nowMilTime = Date().time
        val prevMilTime = prevTime.time

        if (nowMilTime - prevMilTime < leftTime * 60 * 1000) {
            val leftMil = leftTime * 60 * 1000 - (nowMilTime - prevMilTime)
            // Example: a stored time 100 s ago leaves 300000 - 100000 = 200000 ms, so mi is 3, se
            // is 20 and the result is "3:20".
            val mi = leftMil / (60*1000)
            val se = (leftMil - mi * 60 * 1000) / 1000
            return "$mi:${String.format("%02d", se)}"
        }
        return null
    }
}
