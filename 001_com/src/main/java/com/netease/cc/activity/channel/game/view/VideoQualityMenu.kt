/*
 * A quality and line picker. setup picks the pad or phone panel from the inflated layout, then
 * showVbrOptions and showLineOptions fill two RecyclerViews through OptionAdapter. Each bound item
 * carries a VbrOption tag and is recorded in optionViews, so onClick can repaint the selection
 * across siblings, report the choice to the VbrOptionListener and schedule hide half a second
 * later. A VbrChangedEvent, received only while attached, swaps vbrModel and rebinds the quality
 * list. setup must run before the show methods, because it assigns the recyclers they fill.
 */
package com.netease.cc.activity.channel.game.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.cc.activity.channel.vbr.VbrChangedEvent
import com.netease.cc.activity.channel.vbr.VbrOptionHelper
import com.netease.cc.activity.channel.vbr.VbrOptionListener
import com.netease.cc.common.utils.CollectionUtils
import com.netease.cc.common.utils.ResourceUtil
import com.netease.cc.sdkwrapper.R
import com.netease.cc.utils.ScreenUtils
import com.netease.ccdsroomsdk.activity.video.model.ConnectionLineModel
import com.netease.ccdsroomsdk.activity.video.model.Option as VbrOption
import com.netease.ccdsroomsdk.activity.video.model.VbrModel
import org.greenrobot.eventbus.EventBusRegisterUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class VideoQualityMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // 画质菜单控制面板根布局
    private var panelView: View? = null

    //清晰度菜单列表布局
    private var qualityRecycler: RecyclerView? = null

    //线路列表布局
    private var lineRecycler: RecyclerView? = null

    //清晰度信息
    private var vbrModel: VbrModel? = null

    //线路信息
    private var connectionLineModel: ConnectionLineModel? = null

    //清晰度选中回调事件
    private var optionListener: VbrOptionListener? = null

    //menu关闭事件
    private var menuCloseListener: MenuCloseListener? = null

    //隐藏任务是否已提交
    private var delayPending = false

    //关联的Activity
    private var activity: FragmentActivity? = null

    //画质、线路列表菜单子项View集合
    private val optionViews = mutableListOf<View>()

    //隐藏菜单任务
    private val hideRunnable = HideMenuRunnable(this)

    //根页面
    private var rootView: View? = null

    //横屏布局（Pad）
    private var landscapeLayout: ConstraintLayout? = null

    //竖屏布局
    private var portraitLayout: ConstraintLayout? = null

    //大屏布局
    private var bigLayout: ConstraintLayout? = null

    //关闭按钮
    private var closeButton: ImageButton? = null

    /**
     * Hides the whole menu, cancels any pending delayed hide and clears delayPending so the next
     * item click can schedule a new one; reached from the delayed task, the phone close button and
     * the pad root touch listener.
     */
    private fun hide() {
        visibility = View.GONE
        // View.getHandler returns null while the view is not attached to a window, hence the
        // check.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable)
        }

        //通知关闭监听
        menuCloseListener?.onClose()
        delayPending = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows attachment, so VbrChangedEvent only reaches the menu while it is in
        // a window; onDetachedFromWindow unregisters it.
        EventBusRegisterUtil.register(this)
    }

    override fun onClick(v: View?) {
        //处理子菜单点击事件
        val option = v?.tag
        // Only item views bound by OptionAdapter carry a VbrOption tag; clicks on anything else do
        // nothing.
        if (option is VbrOption) {
            //分辨率选择
            val supportVbrList = vbrModel?.supportList
            // An unsupported quality while VbrOptionHelper is enabled is not selected: only
            // onVbrTapped fires and the menu stays open. Line options skip this branch and go
            // through normal selection.
            if (!VbrOptionHelper.isSupported(option, supportVbrList) && VbrOptionHelper.isEnabled()) {
                if (option.type == VbrOption.Type.VBR) {
                    //不更新选中项，直接回调点击事件
                    optionListener?.onVbrTapped()
                    return
                }
            }

            //更新选中项
            updateSelection(option)

            //正在处理中，防止重复点击
            if (delayPending) {
                // Selection is applied on every click, but only the first click schedules the
                // hide; later clicks inside the window reuse the task already posted.
                return
            }
            // hide resets this flag. For example, two clicks 200 ms apart both update the
            // selection, but the menu hides once, 500 ms after the first click.
            delayPending = true

            //0.5秒后自动隐藏
            handler.postDelayed(hideRunnable, 500L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusRegisterUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(vbrChangedEvent: VbrChangedEvent) {
        // Replaces the model, then notifyDataSetChanged rebinds the visible items so
        // bindTextOption re-reads mVbrSelEnName for the highlight; the adapter's own option list
        // stays as it was.
        vbrModel = vbrChangedEvent.vbrModel
        qualityRecycler?.adapter?.notifyDataSetChanged()
    }

    //通过外部传入来监听Menu关闭
    fun setMenuCloseListener(menuCloseListener: MenuCloseListener) {
        this.menuCloseListener = menuCloseListener
    }

    //清晰度菜单选择监听
    fun setOptionSelectedListener(optionListener: VbrOptionListener?) {
        // Receives onVbrTapped from onClick and onVbrSelected or onLineSelected from
        // updateSelection; null silences all three.
        this.optionListener = optionListener
    }

    /**
     * 展示画质菜单
     * @param activity 关联的Activity
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setup(activity: FragmentActivity?) {
        this.activity = activity

        //横竖屏处理逻辑
        val isPad = ScreenUtils.isPad(activity)//是否是pad
        // On a pad, the landscape panel shows with a drawable background and a touch on the root
        // closes it. Otherwise the portrait panel shows with a translucent backdrop and its close
        // button hides the menu. Both branches hide bigLayout.
        if (isPad) {
            // Pad横屏模式界面
            panelView = landscapeLayout
            // Lookups are scoped to the chosen panel, so each branch gets that panel's recyclers
            // under the same ids.
            qualityRecycler = panelView?.findViewById(R.id.recycler_video_quality)
            lineRecycler = panelView?.findViewById<RecyclerView>(R.id.recycler_video_line)

            // This sets the menu view's own background, not the panel's.
            background = ResourceUtil.getDrawable(R.drawable.ccgroomsdk__bg_video_quality_menu)

            portraitLayout?.visibility = View.GONE
            bigLayout?.visibility = View.GONE

            // MenuTouchListener consumes every touch that reaches the root and hides the menu on
            // ACTION_UP.
            rootView?.setOnTouchListener(MenuTouchListener(this))
        } else {
            // 竖屏界面
            panelView = portraitLayout
            // In portrait mode the backdrop colour goes on the panel itself.
            panelView?.setBackgroundColor(ResourceUtil.getColor(R.color.color_60p_000000))
            qualityRecycler = panelView?.findViewById(R.id.recycler_video_quality)
            lineRecycler = panelView?.findViewById<RecyclerView>(R.id.recycler_video_line)

            bigLayout?.visibility = View.GONE
            landscapeLayout?.visibility = View.GONE

            //竖屏时关闭按钮点击事件
            closeButton?.setOnClickListener(MenuCloseClickListener(this))
        }
        // Both the panel and the menu are made visible; this undoes an earlier hide, which only
        // sets the menu to GONE.
        panelView?.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }


    /**
     * 显示分辨率菜单
     * @param vbrModel 分辨率信息
     */
    fun showVbrOptions(vbrModel: VbrModel) {
        // vbrModel is stored first so that bindTextOption can read mVbrSelEnName while the new
        // adapter binds.
        this.vbrModel = vbrModel
        // Forgets the recorded quality item views before fresh ones are bound; this edits only the
        // optionViews list, not the view tree.
        removeOptionsOfType(VbrOption.Type.VBR)
        val list = vbrModel.supportList
        // When the list is reported empty, the quality recycler keeps its previous adapter and
        // layout manager.
        if (CollectionUtils.isNotEmpty(list)) {
            // The adapter gets its own mutable copy of the supported names; for example, [a, b]
            // becomes a new list bound as two items.
            val supportList =  mutableListOf<String>()//可支持的分辨率
            supportList.addAll(list)
            val adapter: OptionAdapter<String> = OptionAdapter(WeakReference(this), supportList)
            // A row-direction flexbox with wrapping flows items from the start edge and breaks
            // onto a new row when they overflow the width.
            val flexboxLayoutManager = FlexboxLayoutManager(context)
            flexboxLayoutManager.flexDirection = com.google.android.flexbox.FlexDirection.ROW // 设置主轴为水平方向
            flexboxLayoutManager.flexWrap = com.google.android.flexbox.FlexWrap.WRAP // 换行
            flexboxLayoutManager.justifyContent = com.google.android.flexbox.JustifyContent.FLEX_START // 主轴起点对齐
            qualityRecycler?.layoutManager = flexboxLayoutManager
            qualityRecycler?.adapter = adapter
        }
    }

    /**
     * 显示线路菜单
     * @param connectionLineModel 线路信息
     */
    fun showLineOptions(connectionLineModel: ConnectionLineModel) {
        this.connectionLineModel = connectionLineModel
        removeOptionsOfType(VbrOption.Type.LINE)
        val list = connectionLineModel.lines
        // With no lines, the line recycler keeps whatever adapter it already had.
        if (list.size <= 0){//线路列表为空，直接返回
            return
        }

        // Unlike the quality path, the lines list is passed to the adapter without a copy.
        val adapter: OptionAdapter<ConnectionLineModel.VideoLine> = OptionAdapter(WeakReference(this),list)
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = com.google.android.flexbox.FlexDirection.ROW // 设置主轴为水平方向
        flexboxLayoutManager.flexWrap = com.google.android.flexbox.FlexWrap.WRAP //换行
        flexboxLayoutManager.justifyContent = com.google.android.flexbox.JustifyContent.FLEX_START // 主轴起点对齐
        lineRecycler?.layoutManager = flexboxLayoutManager
        lineRecycler?.adapter = adapter
    }


    /**
     * Selected text is white and the rest is color_cccccc; OptionAdapter also calls this while
     * binding quality items.
     */
    private fun updateTextColor(textView: TextView, selected: Boolean) {
        textView.setTextColor(
            if (selected) ResourceUtil.getColor(R.color.white) else ResourceUtil.getColor(
                R.color.color_cccccc
            )
        )
    }

    /**
     * 清除子元素为指定类型的UI对象
     * @param type 菜单类型
     */
    private fun removeOptionsOfType(type: VbrOption.Type) {
        // An explicit iterator allows removal during the loop. Views with no tag or a
        // non-VbrOption tag are dropped whatever type is asked for, and VbrOption views only when
        // their type matches; for example, removing VBR keeps the LINE views.
        val it = optionViews.iterator()
        while (it.hasNext()) {
            val childView = it.next()
            val obj = childView.tag

            if (obj == null) {
                it.remove()
                continue
            }

            if (obj !is VbrOption) {
                it.remove()
                continue
            }

            if (obj.type == type) {
                it.remove()
            }
        }
    }

    /**
     * 更新选中项
     * @param option 清晰度类型
     */
    private fun updateSelection(option: VbrOption?) {
        //更新清晰度选中状态
        val it = optionViews.iterator()
        while (it.hasNext()) {
            val childView = it.next()
            val tag = childView.tag
            // Only items of the clicked option's type are repainted, so a line click leaves the
            // quality highlights as they are.
            if (tag is VbrOption && tag.type ===option?.type) {

                // VbrOption equality decides the highlight: items whose tag equals the clicked
                // option light up, and the rest turn grey and unselected.
                val selected = tag == option
                val textView = childView.findViewById<TextView>(R.id.ccgroomsdk__tv_text)

                //更新文本颜色
                updateTextColor(textView, selected)

                childView.isSelected = selected
            }
        }

        //通知选中结果
        if (option != null) {
            // Callbacks fire after the repaint. A quality pick is reported only when vbrModel is
            // set and the value is a String, and mVbrSelEnName is written after the listener so
            // later rebinds keep the highlight. A line pick reports only a VideoLine value and
            // leaves connectionLineModel untouched.
            when (option.type) {
                VbrOption.Type.VBR ->{
                    if (this.vbrModel != null){
                        val value = option.value
                        if (value is String) {
                            optionListener?.onVbrSelected(value)
                            this.vbrModel?.mVbrSelEnName = value
                        }
                    }

                }

                VbrOption.Type.LINE -> {
                    val value1 = option.value
                    if (value1 is ConnectionLineModel.VideoLine) {
                        optionListener?.onLineSelected(value1)
                    }
                }

                else -> {}
            }
        }
    }


    /**
     * 菜单关闭回调
     */
    interface MenuCloseListener {
        fun onClose()
    }

    /**
     * 延时任务：隐藏菜单
     */
    private class HideMenuRunnable(menu: VideoQualityMenu) : Runnable {
        /**
         * Weak references let the posted task and the listeners refer to the menu without holding
         * it; once the reference is cleared, run does nothing.
         */
        private val menuRef: WeakReference<VideoQualityMenu> = WeakReference<VideoQualityMenu>(menu)

        override fun run() {

            val menu = menuRef.get()
            if (menu != null) {
                menu.hide()
            }
        }
    }

    /** The phone panel's close button hides the menu. */
    private class MenuCloseClickListener(menu: VideoQualityMenu) : View.OnClickListener {
        private val menuRef = WeakReference(menu)

        override fun onClick(v: View?) {
            menuRef.get()?.hide()
        }
    }

    /** On a pad, a touch on the root outside the panel hides the menu. */
    private class MenuTouchListener(menu: VideoQualityMenu) : View.OnTouchListener {
        private val menuRef = WeakReference(menu)

        /**
         * Returns true for every event, so the root consumes all touches reaching it; only
         * ACTION_UP hides, so one press and release closes the menu once.
         */
        override fun onTouch(v: View?, event: android.view.MotionEvent): Boolean {
            if (event.action == android.view.MotionEvent.ACTION_UP) {
                menuRef.get()?.hide()
            }
            return true
        }
    }

    /**
     * In this class T is String for qualities and ConnectionLineModel.VideoLine for lines;
     * onBindViewHolder ignores any other element type. Each bind tags the item, hooks its click to
     * the menu and appends it to the menu's optionViews.
     */
    class OptionAdapter<T>(
        private val menuRef: WeakReference<VideoQualityMenu>,
        private val options: List<T>
    ) :
        RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            //创建自定义View
            val itemView =
                inflateItemView(parent.context)
            return OptionViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val obj = options[position]
            if (obj is String) {
                //绑定分辨率类型
                bindTextOption(holder.optionLayout, obj, holder.qualityIcon)
            } else if (obj is ConnectionLineModel.VideoLine) {
                //绑定线路类型
                bindLineOption(holder.optionLayout, obj)
            }
        }

        override fun getItemCount(): Int {
            return options.size
        }

        class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both views are looked up once per holder and reused on every rebind.
             */
            val optionLayout: LinearLayout =
                itemView.findViewById(R.id.ccgroomsdk__view_quality_option)
            val qualityIcon: ImageView =
                itemView.findViewById(R.id.ccgroomsdk__img_cc_quality)
        }

        /**
         * 绑定分辨率菜单项
         * @param view 菜单项
         * @param option 分辨率
         */
        private fun bindTextOption(view: View, option: String, qualityIcon: View) {
            // onClick, removeOptionsOfType and updateSelection all read this tag back, so it is
            // set before the view is recorded in optionViews.
            view.tag = VbrOption.ofVbr(option)
            // The menu itself handles the click; if the weak reference is already cleared, null is
            // passed and the item gets no listener.
            view.setOnClickListener(menuRef.get()) //设置点击事件
            val textView: TextView = view.findViewById(R.id.ccgroomsdk__tv_text)
            // The highlight follows vbrModel.mVbrSelEnName; for example, options [a, b] with
            // mVbrSelEnName b select only the second item.
            val selected = option ==menuRef.get()?.vbrModel?.mVbrSelEnName
            textView.text = VbrOptionHelper.getTitle(option)
            view.isSelected = selected
            menuRef.get()?.updateTextColor(textView, selected)
            menuRef.get()?.optionViews?.add(view)

            val vbrTag = view.tag as VbrOption
            // The icon shows for options that VbrOptionHelper reports as unsupported against this
            // adapter's list, and is hidden otherwise.
            qualityIcon.visibility = if (!VbrOptionHelper.isSupported(vbrTag, options as MutableList<String>)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        /**
         * 绑定线路菜单项
         * @param view 菜单项
         * @param line 线路信息
         */
        private fun bindLineOption(
            view: View,
            line: ConnectionLineModel.VideoLine
        ) {
            view.tag =
                VbrOption.ofLine(line)
            view.setOnClickListener(menuRef.get()) //设置点击事件
            val textView: TextView = view.findViewById(R.id.ccgroomsdk__tv_text)
            // A line counts as selected only when the model has a non-null selectedLine equal to
            // it.
            val selected = menuRef.get()?.connectionLineModel?.selectedLine != null &&
                menuRef.get()?.connectionLineModel?.selectedLine == line
            view.isSelected = selected
            textView.text = line.name
            // Line items get no updateTextColor call while binding, so their text colour changes
            // only after a click goes through updateSelection.
            menuRef.get()?.optionViews?.add(view)
        }


        private fun inflateItemView(context: Context): View {
            // Inflated with a null parent, so the view is not attached here; RecyclerView adds it
            // itself.
            return LayoutInflater.from(context)
                .inflate(R.layout.ccgroomsdk__pop_video_quality_menu_item, null)
        }
    }

    /**
     * This block runs after the property initializers above, so the layouts assigned here are not
     * reset to null; setup relies on them, and each lookup gives null if the layout lacks that id.
     */
    init {
        //初始化菜单
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ccgroomsdk__game_room_video_quality_menu, this, true)

        //获取相关组件
        rootView = view.findViewById(R.id.ccgroomsdk__layout_video_quality_menu_root)
        landscapeLayout = view.findViewById(R.id.ccgroomsdk__layout_video_quality_menu_landscape)
        portraitLayout = view.findViewById(R.id.ccgroomsdk__layout_video_quality_menu_portrait)
        bigLayout = view.findViewById(R.id.ccgroomsdk__layout_video_quality_menu_big)

        //关闭画质面板
        closeButton = view.findViewById(R.id.ccgroomsdk__imgBtn_close_view_quality_menu)
    }
}
