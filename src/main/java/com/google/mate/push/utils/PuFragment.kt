/*
 * Base fragment that turns lifecycle, hidden-state and user-visible-hint changes into simpler
 * callbacks: onLazyLoad at most once per view lifetime, onVisible and onInvisible through
 * onVisibleChanged, and onShown. resetState runs in onCreate and onDestroyView; it rearms the lazy
 * load and drops the cached root view and the visibility flag. onViewCreated and
 * setUserVisibleHint share needsInit and isVisibleNotified, so whichever of them runs once the
 * view exists fires the load. The fragment also pads a named top view by the status bar height,
 * caches findViewById lookups, and offers toast, keyboard, back and key hooks that PuActivity
 * calls.
 */
package com.google.mate.push.utils

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.mate.push.router.Router

abstract class PuFragment : Fragment() {
    /**
     * Assigned in onCreate only when the host is a PuActivity; reading it under any other host
     * throws, because it is lateinit.
     */
    protected lateinit var mRouter: Router

    /**
     * True once a visible callback has been sent, so a later false hint sends
     * onVisibleChanged(false) only once.
     */
    private var isVisibleNotified = false
    private var isViewReused = false
    private var rootView: View? = null
    /**
     * Set by resetState and cleared once onLazyLoad runs, so the load happens once per view.
     */
    private var needsInit = false

    private fun resetState() {
        needsInit = true
        isVisibleNotified = false
        rootView = null
        // Always true after resetState, so onViewCreated passes rootView on to the superclass.
        isViewReused = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 为顶部View加上状态栏高度的上内边距
        val viewId = resources.getIdentifier(
            qldrLhTjK.qldrLhTjK.qldrLhTjK.qldrLhTjK.qldry7U6Jc.qldrlybEVjQ("", ""),
            qldrLhTjK.qldrLhTjK.qldrLhTjK.qldrLhTjK.qldry7U6Jc.qldrlybEVjQ("", ""),
            context?.packageName)
        // getIdentifier returns 0 when nothing matches, and the lookup then yields null, so no
        // padding is applied; the top padding is replaced only when the status bar height is
        // positive.
        view?.findViewById<View>(viewId)?.also {
            val statusHeight = BarUtils.statusBarHeight()
            if (statusHeight > 0) {
                it.setPadding(it.paddingLeft, statusHeight,it.paddingRight, it.paddingBottom)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (context is PuActivity) {
            mRouter = (context as PuActivity).mRouter
        }
        // ARouter fills this fragment's autowired fields here, before the rest of the lifecycle
        // reads them.
        ARouter.getInstance().inject(this)

        resetState()
    }

    override fun onDestroyView() {
        // 隐藏键盘
        hideKeyboard()
        // hideKeyboard runs before super, so the view and its window token can still be reached.
        super.onDestroyView()
        // Rearms lazy loading and forgets the old root, so the next onViewCreated caches the new
        // view.
        resetState()
        // 清除View缓存
        clearCachedViews()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing calls onVisible and then onShown, but it changes neither isVisibleNotified nor
        // the lazy load.
        if (hidden) {
            onInvisible()
        } else {
            onVisible()
            onShown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // rootView is null after every resetState, so this branch runs once per view; if the hint
        // was already true, the lazy load and the visible callback fire here instead of in
        // setUserVisibleHint.
        if (rootView == null) {
            // 缓存第一次创建根View
            rootView = view
            // 此时根View已创建完成 如果提前设置了UserVisibleHint=true 此时执行延迟加载
            if (userVisibleHint) {
                // 执行延迟加载
                if (needsInit) {
                    onLazyLoad()
                    needsInit = false
                }

                onVisibleChanged(true)
                // 修改状态 当前Fragment已可见
                isVisibleNotified = true
            }
        }

        // 使用缓存的View
        val cachedView = if (isViewReused) rootView else view
        super.onViewCreated(cachedView ?: view, savedInstanceState)
    }

    /**
     * 当 Fragment 的用户可见状态改变时的统一回调方法
     * @param visible 标识当前 Fragment 是否对用户可见
     */
    open fun onVisibleChanged(visible: Boolean) {
        if (visible) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    /**
     * 当 Fragment 对用户可见时的回调方法
     * 可在此方法中执行数据加载、动画启动、初始化操作等
     */
    open fun onVisible() {
    }

    /**
     * 当 Fragment 对用户不可见时的回调方法
     * 可在此方法中停止数据加载、更新、动画等操作以节省资源
     */
    @CallSuper
    protected open fun onInvisible() {
        // Overrides must call super so the keyboard still closes when the fragment is hidden.
        hideKeyboard()
    }



    /**
     * Fragment对用户可见时首次触发该方法
     * 当Fragment的用户可见状态首次变为true时回调
     * 若已经执行过延迟初始化则不再重复执行
     */
    open fun onLazyLoad() {
    }

    /**
     * 回退栈出栈时回调该方法
     */
    open fun onStackChanged(){
    }



    /**
     * 当Fragment由隐藏变为显示时回调该方法
     */
    open fun onShown() {
    }

    /**
     * show Toast
     */
    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // A null message shows nothing.
        message?.let {
            Toast.makeText(activity, it, duration).show()
        }
    }

    /**
     * 根据资源ID查找View并缓存
     */
    open fun findCachedViewById(id: Int): View? {
        // 确保有缓存Map
        if (cachedViews == null) {
            cachedViews = hashMapOf()
        }

        // 从缓存中查找
        var view = cachedViews!![id]
        // Both a miss and a stored null reach this branch, so an id that was not found is looked
        // up again on the next call; when getView() is null, nothing is cached and null is
        // returned.
        if (view == null) {
            // 从根View查找 根View为空时直接返回
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            // 存入缓存,清除缓存时 同时清除该条目
            cachedViews!![id] = view
        }

        return view
    }

    // 使用HashMap作为缓存容器
    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * 清除所有View缓存
     */
    @CallSuper
    open fun clearCachedViews() {
        // Called from onDestroyView so that views from a destroyed layout are not returned for the
        // next one.
        cachedViews?.clear()
    }

    /**
     * 显示Toast消息
     */
    fun showToastRes(message: Int) {
        // getString throws for an unknown id; otherwise the text is non-null, so a toast always
        // shows.
        showToast(resources.getString(message))
    }

    /**
     * 隐藏键盘
     */
    @CallSuper
    protected open fun hideKeyboard() {
        // 获取当前Activity的InputMethodManager
        activity?.let { ContextCompat.getSystemService(it, InputMethodManager::class.java) }?.apply {
            // 隐藏软键盘
            hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    /**
     * PuActivity calls this on the top fragment; returning true skips the system back handling.
     */
    open fun handleBackPressed(): Boolean {
        return false
    }

    /**
     * Returning true makes PuActivity clear the router and consume the key.
     */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, the hint is only stored; onViewCreated acts on it later.
        if (rootView == null) {
            return
        }

        // 执行延迟加载
        if (needsInit && isVisibleToUser) {
            onLazyLoad()
            needsInit = false
        }

        // 触发可见性回调
        if (isVisibleToUser) {
            // 触发可见回调
            onVisibleChanged(true)
            // 修改状态 当前Fragment已可见
            isVisibleNotified = true
        } else if (isVisibleNotified) {
            // 不可见且已通知过 触发不可见回调
            isVisibleNotified = false
            // For example, a true hint then a false one sends visible and then invisible once; a
            // second false sends nothing.
            onVisibleChanged(false)
        }
    }
}
