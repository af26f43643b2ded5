/*
 * Walks a view tree depth-first and records a trimmed text entry for each view that has readable
 * text. The results are exposed as items, plain strings or one joined string. The text depends on
 * the widget type: shown text, edit text or its hint, an image source's file name, or else the
 * content description. Blank views are skipped, but their children are still visited, and a
 * parent's entry comes before its children's.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.facebook.react.views.image.ReactImageView
import com.facebook.react.views.imagehelper.ImageSource
import com.facebook.react.views.text.ReactTextView
import com.facebook.react.views.textinput.ReactEditText

/**
 * 从 ReactNative Android 视图 树中递归提取可见文本内容
 */
class TextExtractor {
    /**
     * One collected entry; isClickable is true when the view is clickable or focusable.
     */
    data class TextItem(
        val text: String,
        val viewType: String, // View 的类名
        val isClickable: Boolean
    )


    /**
     * 获取拼接好的字符串
     */
    fun getJoinedText(rootView: View, separator: String = " "): String{
        /**
         * For example, a container with content description "Buy" and a child text "Now" gives
         * "Buy Now".
         */
        return getTextList(rootView).joinToString(separator)
    }

    /**
     * 获取纯文本列表，即这个View及其子View里面所有的文字，没有文字的View不计入
     */
    fun getTextList(rootView: View): List<String>{
        return getTextItems(rootView).map {
            it.text
        }
    }


    /**
     * 从根 View 开始遍历
     */
    fun getTextItems(rootView: View): List<TextItem> {
        val result = mutableListOf<TextItem>()
        collectItems(rootView, result)
        return result
    }

    //  获取View的文字，如果没有文字，则返回null
    private fun createTextItem(view: View): TextItem? {

        // 尝试从不同控件中提取文本
        val text = when {
            //  ReactTextView
            view is ReactTextView -> view.text?.toString()

            // ReactEditText
            view is ReactEditText -> {
                // An empty field falls back to its hint, so a placeholder counts as the label.
                view.text?.takeIf { it.isNotEmpty() }?.toString() ?: view.hint?.toString()
            }

            // ImageView描述
            view is ReactImageView -> {
                // A source uri whose path ends in icons/cart.png yields "cart.png", its last path
                // segment.
                getImageText(view)
            }

            // 其他 TextView / EditText / Button
            view is EditText -> view.text?.takeIf { it.isNotEmpty() }?.toString() ?: view.hint?.toString()
            // EditText is tested before TextView because it extends TextView; in the other order
            // its hint fallback would never apply.
            view is TextView -> view.text?.toString()
            view is Button -> view.text?.toString()

            else -> view.contentDescription?.toString()
        }

        // 如果有文本就执行下一步，如果没文字就直接返回null
        if (text.isNullOrBlank()) {
            return null
        }

        // Only surrounding whitespace is removed; inner line breaks stay in the text.
        val cleaned = text.trim()
        return TextItem(
            text = cleaned,
            viewType = view.javaClass.simpleName,
            isClickable = view.isClickable || view.isFocusable,
        )
    }

    private fun getImageNameFromSource(source: ImageSource?): String? {
        try{
            return source?.uri?.lastPathSegment?.takeIf { it.isNotEmpty() }?.let { it}
        } catch (e: Exception){
            return null
        }

    }

    /**
     * 获取 ImageView 的图片名称
     */
    private fun getImageNameFromView(view: ReactImageView): String? {
        try {

            // 通过 getImageSource() 获取真实图片名
            return getImageNameFromSource(view.getImageSource())
        }catch (e: Exception){
            return null
        }

    }


    /**
     * 返回图片的名字（如果有），无法获取时返回 null
     */
    private fun getImageText(view: ReactImageView): String? {
        try {
            val name = getImageNameFromView(view)
            return name
        }catch (e: Exception){
            return null
        }

    }

    /**
     * 递归收集所有View及子View的值
     */
    private fun collectItems(view: View, result: MutableList<TextItem>) {
        createTextItem(view)?.let { result.add(it) }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectItems(view.getChildAt(i), result)
            }
        }
    }
}
