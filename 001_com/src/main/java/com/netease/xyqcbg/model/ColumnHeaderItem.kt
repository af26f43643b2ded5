/*
 * Renders a column header list item: the ItemRenderer callbacks call onCreateView first to inflate
 * the layout and cache its views through initView, then onBindData to fill those views. setData
 * and setEmptyViewVisible only store state, so they must be called before onBindData to take
 * effect. The icon, name and description come from a Headline.KindInfo, and a placeholder view is
 * shown or hidden by the empty flag.
 */
package com.netease.xyqcbg.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.headline.library.model.Headline
import com.netease.cbgbase.net.ImageLoader
import recyclerview.ItemRenderer

class ColumnHeaderItem : ItemRenderer() {
    private var mContext: Context? = null
    private var mKindInfo: Headline.KindInfo? = null
    var mEmptyViewVisible = false
    private var mViewColumnInfo: View? = null
    private var mIvColumnIcon: ImageView? = null
    private var mTvColumnTitle: TextView? = null
    private var mTvColumnDesc: TextView? = null
    private var mViewEmpty: View? = null
    var rootView: View? = null

    //创建、初始化ItemView
    override fun onCreateView(parent: ViewGroup?): View {
        mContext = parent?.context
        // The public rootView property keeps the parent, while the local val below shadows it and
        // holds the inflated layout that is returned.
        rootView = parent
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_column_header, parent, false)!!
        initView(rootView)
        return rootView
    }

    //onCreateView初始化View
    fun initView(view: View) {
        mViewColumnInfo = view.findViewById<View>(R.id.ll_title_layout)
        mIvColumnIcon = view.findViewById<View>(R.id.iv_column_icon) as ImageView
        mTvColumnTitle = view.findViewById<View>(R.id.tv_column_title) as TextView
        mTvColumnDesc = view.findViewById<View>(R.id.tv_column_desc) as TextView
        mViewEmpty = view.findViewById(R.id.view_empty_placeholder)
    }

    //ItemRenderer的回调方法，利用列表数据mKindInfo设置对应View
    override fun onBindData(itemView: View?) {
        // Without data the views keep their inflated state, including the empty placeholder's
        // visibility.
        if (null == mKindInfo) {
            return
        }
        mViewColumnInfo?.visibility = View.VISIBLE
        val imageLoader = ImageLoader.getInstance()
        imageLoader.displayImage(mIvColumnIcon, mKindInfo?.kind_image)
        mTvColumnTitle?.text = mKindInfo?.kind_name
        mTvColumnDesc?.text = mKindInfo?.kind_desc
        // GONE rather than INVISIBLE, so a hidden placeholder takes no space.
        mViewEmpty?.visibility = if (mEmptyViewVisible) View.VISIBLE else View.GONE
    }

    fun setEmptyViewVisible(visible: Boolean) {
        mEmptyViewVisible = visible
    }

    /**
     * 设置列表数据
     */
    fun setData(kindInfo: Headline.KindInfo) {
        mKindInfo = kindInfo
    }
}
