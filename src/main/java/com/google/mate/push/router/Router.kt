/*
 * Answers stack questions for the last attached PuActivity, which is held weakly so the router
 * does not keep it alive. Each call rereads that activity's fragment manager and keeps only
 * PuFragment entries, in the manager's order. Before attach, or after the activity is collected,
 * queries give null or empty and actions do nothing.
 */
package com.google.mate.push.router

import androidx.fragment.app.FragmentManager
import com.google.mate.push.utils.PuActivity
import com.google.mate.push.utils.PuFragment
import com.google.mate.push.utils.WeakRef

// 当前Activity的Fragment栈
object Router {

    private var activity by WeakRef<PuActivity>()

    fun attach(activity: PuActivity) {
        this.activity = activity
    }

    private fun fragments(): List<PuFragment> =
        activity?.supportFragmentManager?.fragments?.filterIsInstance<PuFragment>().orEmpty()

    fun topFragment(): PuFragment? = fragments().lastOrNull()

    fun nextFragment(fragment: PuFragment?): PuFragment? {
        val fragments = fragments()
        val index = fragments.indexOf(fragment)
        // Index 0 is the bottom fragment, so nothing lies below it. A fragment that is not found
        // gives -1 and also returns null.
        return if (index > 0) fragments[index - 1] else null
    }

    fun clearAll() {
        val manager = activity?.supportFragmentManager ?: return
        if (manager.backStackEntryCount > 0) {
            // Popping to the first entry inclusively empties the whole back stack in one call.
            manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun onResumeFragments() {
        activity?.supportFragmentManager?.executePendingTransactions()
    }
}
