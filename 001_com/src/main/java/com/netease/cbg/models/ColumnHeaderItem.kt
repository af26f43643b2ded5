/*
 * A list header that shows a column's icon, title and description from a Headline.KindInfo, plus
 * an optional empty-state placeholder. onCreateView inflates the layout and calls initView to
 * cache the child views, while setData and setEmptyViewVisible only store state. onBindData later
 * copies that stored state into the cached views, so data and the placeholder flag set after a
 * bind appear only on the next onBindData. All methods but setEmptyViewVisible first check the
 * static thunder field and let ThunderUtil take over the call when canDrop accepts it.
 */
package com.netease.cbg.models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.headline.library.model.Headline
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.net.ImageHelper
import com.netease.cbgbase.widget.rv.HeaderItem

class ColumnHeaderItem : HeaderItem() {
    private var mViewColumnInfo: View? = null
    private var mIvColumnIcon: ImageView? = null
    private var mTvColumnTitle: TextView? = null
    private var mTvColumnDesc: TextView? = null
    private var mViewEmpty: View? = null
    /**
     * Read only in onBindData; it is public, so callers can also set it directly instead of
     * through setEmptyViewVisible.
     */
    var mEmptyViewVisible = false
    private var mKindInfo: Headline.KindInfo? = null

    var rootView: View? = null
    private var mContext: Context? = null
    override fun onCreateView(viewGroup: ViewGroup?): View {
        if (thunder != null) {
            val paramArrayOfClass =
                arrayOf<Class<*>>(ViewGroup::class.java)
            val paramArrayOfObject = arrayOf<Any?>(viewGroup)
            if (ThunderUtil.canDrop(
                    paramArrayOfObject,
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    10329
                )
            ) {
                // When intercepted, the result of ThunderUtil.drop is cast to View and returned in
                // place of an inflated header.
                return ThunderUtil.drop(
                    paramArrayOfObject,
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    10329
                ) as View
            }
        }
        mContext = viewGroup?.context
        // rootView keeps the parent passed in, not the inflated header view that this method
        // returns.
        rootView = viewGroup
        // attachToRoot is false, so the parent only supplies layout params and the list itself
        // decides where the header is added.
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_column_header, viewGroup, false)
        initView(view)
        return view
    }

    fun initView(view: View) {
        if (thunder != null) {
            val clsArr = arrayOf<Class<*>>(View::class.java)
            val params = arrayOf<Any?>(view)
            if (ThunderUtil.canDrop(params, clsArr, this, thunder, false, 10330)) {
                ThunderUtil.dropVoid(params, clsArr, this, thunder, false, 10330)
                return
            }
        }
        mViewColumnInfo = view.findViewById(R.id.ll_title_layout)
        // Must run before onBindData: until then these fields are null and the safe calls there
        // leave every view untouched.
        mIvColumnIcon = view.findViewById<View>(R.id.iv_column_icon) as ImageView
        mTvColumnTitle = view.findViewById<View>(R.id.tv_column_title) as TextView
        mTvColumnDesc = view.findViewById<View>(R.id.tv_column_desc) as TextView
        mViewEmpty = view.findViewById(R.id.view_empty_placeholder)
    }

    fun setEmptyViewVisible(visible: Boolean) {
        this.mEmptyViewVisible = visible
    }

    fun setData(kindInfo: Headline.KindInfo) {
        if (thunder != null) {
            val clsArr = arrayOf<Class<*>>(Headline.KindInfo::class.java)
            val params = arrayOf<Any?>(kindInfo)
            if (ThunderUtil.canDrop(params, clsArr, this, thunder, false, 10331)) {
                ThunderUtil.dropVoid(params, clsArr, this, thunder, false, 10331)
                return
            }
        }
        this.mKindInfo = kindInfo
    }

    override fun onBindData(pView: View?) {
        if (thunder != null) {
            val clsArr: Array<Class<*>> = arrayOf(View::class.java)
            val params: Array<Any?> = arrayOf(pView)
            if (ThunderUtil.canDrop(params, clsArr, this, thunder, false, 10332)) {
                ThunderUtil.dropVoid(params, clsArr, this, thunder, false, 10332)
                return
            }
        }
        // Without setData nothing is bound, so the views keep whatever the inflated layout set,
        // including the placeholder's default visibility.
        if (mKindInfo == null) {
            return
        }

        mViewColumnInfo?.visibility = View.VISIBLE
        ImageHelper.getInstance().display(mIvColumnIcon, mKindInfo?.kind_image)
        mTvColumnTitle?.text = mKindInfo?.kind_name
        mTvColumnDesc?.text = mKindInfo?.kind_desc
        // The placeholder is VISIBLE when the flag is true and otherwise GONE, so it then takes no
        // space in the header.
        mViewEmpty?.visibility = if (mEmptyViewVisible) View.VISIBLE else View.GONE
    }

    /**
     * Static hook checked by every method here except setEmptyViewVisible; while null, each one
     * runs its own body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
