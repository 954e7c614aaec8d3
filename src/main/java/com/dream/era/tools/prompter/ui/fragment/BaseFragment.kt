/*
 * Subclasses supply a layout id and two setup hooks. The base inflates the layout, keeps it and
 * the host activity in lateinit fields, and calls the hooks in a fixed order once the view exists.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment base: inflates getLayoutId() into mRootView, then runs initView() and initData();
 * onVisible() runs each time the page is shown (onResume).
 */
abstract class BaseFragment : Fragment() {
    lateinit var mRootView: View
    /**
     * Set in onAttach, so it must not be read before the fragment is attached.
     */
    lateinit var mActivity: FragmentActivity

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun onVisible() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireActivity throws if the fragment has no host.
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading can use the views it sets up.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one, which comes after initData.
        onVisible()
    }
}
