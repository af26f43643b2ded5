/*
 * Instruments a view hierarchy and turns interactions into click reports. hookListeners walks the
 * tree depth-first and replaces each listener already set on a supported widget with the matching
 * Guarded* wrapper. It uses reflection where the framework offers no getter. The report functions
 * build a JSONObject with widget_type, widget_id, widget_text and, for adapter views,
 * widget_position, then pass it to TreeClickReporter.reportClick. Text comes from getViewText and
 * collectText, which call each other to flatten nested layouts. A Boolean true in the
 * tree_click_event_lod_invalid tag excludes a view, with its subtree, from hooking, and also from
 * reportViewClick.
 */
package tree.click

import android.app.Activity
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import app.listener.GuardedChildClickListener
import app.listener.GuardedCheckedChangeListener
import app.listener.GuardedClickListener
import app.listener.GuardedGroupClickListener
import app.listener.GuardedItemClickListener
import app.listener.GuardedItemSelectedListener
import app.listener.GuardedRadioCheckListener
import app.listener.GuardedRatingChangeListener
import app.listener.GuardedSeekBarListener
import com.netease.cbg.tree.R
import com.netease.cbg.tree.TreeClickReporter
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Method

class ViewTracker {
    companion object tracker {
        interface Reporter

        /**
         * A missing tag, or a null view, counts as trackable. Only an explicit true excludes the
         * view.
         */
        private fun isTrackable(view: View?): Boolean {
            val invalid = view?.getTag(R.id.tree_click_event_lod_invalid)
            return invalid == null || !(invalid as Boolean)
        }

        /**
         * CompoundButton has no public getter for this listener, so the private field is read
         * directly. When no listener is set, the non-null cast throws and the catch turns that
         * into null.
         */
        private fun readCompoundCheckedListener(view: View): CompoundButton.OnCheckedChangeListener? {
            return try {
                val viewClazz = Class.forName("android.widget.CompoundButton")
                var field = viewClazz.getDeclaredField("mOnCheckedChangeListener")
                if (!field.isAccessible) {
                    field.setAccessible(true)
                }
                field.get(view) as CompoundButton.OnCheckedChangeListener
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Returns the reflective handles rather than the listener itself. The caller must first
         * invoke the method on the view to get its ListenerInfo object, then read or write the
         * field on that object. The hasOnClickListeners check skips the reflection for views
         * without a click listener.
         */
        private fun readClickListenerInfo(view: View): Pair<Method, Field>? {
            if (!view.hasOnClickListeners()) {
                return null
            }
            try {
                val viewClazz = Class.forName("android.view.View")
                var method = viewClazz.getDeclaredMethod("getListenerInfo")
                if (!method.isAccessible) {
                    method.setAccessible(true)
                }

                val listenerClazz = Class.forName("android.view.View\$ListenerInfo")
                var field = listenerClazz.getDeclaredField("mOnClickListener")
                if (!field.isAccessible) {
                    field.setAccessible(true)
                }

                return Pair(method, field)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        private fun readSeekBarListener(view: View): SeekBar.OnSeekBarChangeListener? {
            return try {
                val viewClazz = Class.forName("android.widget.SeekBar")
                val field = viewClazz.getDeclaredField("mOnSeekBarChangeListener")
                if (!field.isAccessible) {
                    field.setAccessible(true)
                }
                // The cast is nullable, so a SeekBar with no listener returns null without going
                // through the catch.
                field.get(view) as SeekBar.OnSeekBarChangeListener?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun readRadioGroupListener(view: View): RadioGroup.OnCheckedChangeListener? {
            return try {
                val viewClazz = Class.forName("android.widget.RadioGroup")
                val field = viewClazz.getDeclaredField("mOnCheckedChangeListener")
                if (!field.isAccessible) {
                    field.setAccessible(true)
                }
                return field.get(view) as RadioGroup.OnCheckedChangeListener
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Appends text depth-first in child order into the shared builder. A child that is not
         * VISIBLE is skipped together with its whole subtree. There is no separator: a layout
         * holding a TextView "Buy" and an ImageView described as "cart" yields "Buycart". If an
         * exception stops the walk partway, the text gathered so far is still returned.
         */
        private fun collectText(builder: StringBuilder, view: View?): String {
            try {
                if (view == null) return builder.toString()
                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) {
                        val child: View = view.getChildAt(i)
                        if (child.visibility == View.VISIBLE) {
                            if (child is ViewGroup) {
                                collectText(builder, child)
                            } else {
                                // Leaf children go through getViewText. Nested groups recurse here
                                // with the same builder, so getViewText's own ViewGroup branch,
                                // which starts a fresh builder, is not reached from this loop.
                                val viewText: String? = getViewText(child)
                                if (!viewText.isNullOrEmpty()) {
                                    builder.append(viewText)
                                }
                            }
                        }
                    }
                } else {
                    getViewText(view)?.let { builder.append(it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return builder.toString()
        }

        /**
            递归遍历父布局获取所有子控件注册 listener
         */
        fun hookListeners(view: View?) {
            if (view == null) return

            // Returning here also skips the recursion at the end, so an excluded view hides its
            // entire subtree from hooking.
            if (!isTrackable(view)) return

            // AdapterViews only get their item-level listeners wrapped. Their plain click listener
            // is never inspected.
            if (view is AdapterView<*>) {
                if (view is Spinner) {
                    var currListener = view.onItemSelectedListener
                    if (currListener != null && currListener !is GuardedItemSelectedListener) {
                        currListener = GuardedItemSelectedListener(currListener)
                        view.onItemSelectedListener = currListener
                    }
                } else if (view is ExpandableListView) {
                    // The framework has no getters for these two listeners, so private fields are
                    // read. An exception on the child field also skips the group field, since both
                    // share one try block.
                    try {
                        val viewClazz = Class.forName("android.widget.ExpandableListView")
                        var field = viewClazz.getDeclaredField("mOnChildClickListener")
                        if (!field.isAccessible) {
                            field.setAccessible(true)
                        }
                        var currListener = field.get(view) as ExpandableListView.OnChildClickListener?
                        if (currListener != null && currListener !is GuardedChildClickListener) {
                            currListener = GuardedChildClickListener(currListener)
                            view.setOnChildClickListener(currListener)
                        }

                        field = viewClazz.getDeclaredField("mOnGroupClickListener")
                        if (!field.isAccessible) {
                            field.setAccessible(true)
                        }
                        var currGroupListener = field.get(view) as ExpandableListView.OnGroupClickListener?
                        if (currGroupListener != null && currGroupListener !is GuardedGroupClickListener) {
                            currGroupListener = GuardedGroupClickListener(currGroupListener)
                            view.setOnGroupClickListener(currGroupListener)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (view is ListView || view is GridView) {
                    var currListener = view.onItemClickListener

                    if (currListener != null && currListener !is GuardedItemClickListener) {
                        currListener = GuardedItemClickListener(currListener)
                        view.onItemClickListener = currListener
                    }
                }
            } else {
                // For ordinary views the click listener lives on View's internal ListenerInfo
                // object. It is swapped in place by writing that object's field.
                val ret: Pair<Method, Field>? = readClickListenerInfo(view)

                var currListenerInfo: Any? = null
                if (ret != null) {
                    try {
                        currListenerInfo = ret.first.invoke(view)
                    } catch (e: Exception) {
                    }
                }
                // 当前的点击事件监听实例
                var currListener: View.OnClickListener? = null
                if (currListenerInfo != null) {
                    try {
                        val listener = ret!!.second.get(currListenerInfo)
                        if (listener is View.OnClickListener) {
                            currListener = listener
                        }
                    } catch (e: Exception) {
                    }
                }

                // This is an else-if chain. A CompoundButton with both an unwrapped click listener
                // and a checked listener gets only the click wrapper on this pass. Its checked
                // listener is wrapped on a later pass, once the click listener is already a
                // GuardedClickListener.
                if (currListener != null && currListener !is GuardedClickListener) {
                    try {
                        currListener = GuardedClickListener(currListener)
                        ret?.second?.set(currListenerInfo, currListener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (view is CompoundButton) {
                    val checkedListener: CompoundButton.OnCheckedChangeListener? = readCompoundCheckedListener(view)
                    if (checkedListener != null
                        && checkedListener !is GuardedCheckedChangeListener
                    ) {
                        val wrapperListener = GuardedCheckedChangeListener(checkedListener)
                        view.setOnCheckedChangeListener(wrapperListener)
                    }
                } else if (view is RadioGroup) {
                    val listener: RadioGroup.OnCheckedChangeListener? = readRadioGroupListener(view)
                    if (listener != null
                        && listener !is GuardedRadioCheckListener
                    ) {
                        val wrapperListener = GuardedRadioCheckListener(listener)
                        view.setOnCheckedChangeListener(wrapperListener)
                    }
                } else if (view is RatingBar) {
                    var listener = view.onRatingBarChangeListener
                    if (listener != null && listener !is GuardedRatingChangeListener) {
                        listener = GuardedRatingChangeListener(listener)
                        view.onRatingBarChangeListener = listener
                    }
                } else if (view is SeekBar) {
                    val listener: SeekBar.OnSeekBarChangeListener?
                    val realListener = readSeekBarListener(view)
                    listener = realListener
                    if (listener != null && listener !is GuardedSeekBarListener) {
                        val wrapperListener = GuardedSeekBarListener(listener)
                        view.setOnSeekBarChangeListener(wrapperListener)
                    }
                }
            }

            // Children are visited for every ViewGroup, AdapterViews included, whether or not
            // anything was wrapped above.
            if (view is ViewGroup) {
                val childCount = view.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        hookListeners(view.getChildAt(i))
                    }
                }
            }
        }

        /**
         * Follows the baseContext chain of ContextWrapper instances until it reaches an Activity.
         * It returns null when the chain ends on a context that is neither, or when the view's
         * context is not a wrapper at all.
         */
        fun findActivity(view: View?): Activity? {
            if (view == null) {
                return null
            }

            try {
                var context = view.context
                if (context != null) {
                    if (context is Activity) {
                        return context
                    } else if (context is ContextWrapper) {
                        while (context !is Activity && context is ContextWrapper) {
                            context = context.baseContext;
                        }
                        return if (context is Activity) context else null;
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null;
        }

        /**
         * Branch order decides the result. Button and its subclasses are TextViews, and RadioGroup
         * is a ViewGroup, so each is handled before the more general case. A RadioGroup therefore
         * yields only its checked button's text, or null, never the collected text of all its
         * children.
         */
        fun getViewText(view: View?): String? {
            if (view == null) {
                return null
            } else if (view is Button) {
                return view.text.toString()
            } else if (view is TextView) {
                return view.text.toString()
            } else if (view is ImageView) {
                // An ImageView without a content description falls through to the final null.
                val contentDescription = view.contentDescription
                if (contentDescription != null) {
                    return contentDescription.toString()
                }
            } else if (view is RadioGroup) {
                try {
                    val activity = findActivity(view)
                    if (activity != null) {
                        // The checked button is looked up through the whole activity by id. When
                        // no button is checked, or the activity cannot be found, nothing is
                        // returned from this branch.
                        val radioButton = activity.findViewById<RadioButton>(view.checkedRadioButtonId)
                        if (radioButton != null) {
                            return radioButton.text.toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (view is RatingBar) {
                // Numeric widgets report their value as text. For example, a rating of 3.5 gives
                // "3.5", and SeekBar progress 40 gives "40".
                return view.rating.toString()
            } else if (view is SeekBar) {
                return view.progress.toString()
            } else if (view is ViewGroup) {
                return collectText(StringBuilder(), view)
            }

            return null
        }

        /**
         * Returns the activity's content frame, the parent of the layout set with setContentView.
         */
        fun getContentView(activity: Activity): ViewGroup? {
            return activity?.findViewById(android.R.id.content)
        }

        /**
         * Gives the resource entry name, such as "submit_btn" for R.id.submit_btn. A view with no
         * id, or with an id missing from the resources, yields null, because the lookup exception
         * is swallowed.
         */
        fun getViewResourceName(view: View): String? {
            var name: String? = null
            try {
                if (view.id != View.NO_ID) {
                    name = view.context.resources.getResourceEntryName(view.id)
                }
            } catch (e: Exception) {
            }
            return name
        }

        /**
         * The type and id come from the AdapterView, but the text is collected from the clicked
         * row view. org.json's put with a null value drops the key, so widget_id is simply absent
         * for views without a resource name.
         */
        fun reportItemClick(adapterView: AdapterView<*>, view: View?, position: Int) {
            try {
                val data = JSONObject()
                data.put("widget_type", adapterView.javaClass.canonicalName)
                data.put("widget_id", getViewResourceName(adapterView))
                data.put("widget_position", position.toString())

                val text = collectText(StringBuilder(), view)
                if (!TextUtils.isEmpty(text)) {
                    data.put("widget_text", text)
                }
                getReporter()
                TreeClickReporter.reportClick(view, data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun reportItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, group: Int) {
            try {
                val data = JSONObject()
                data.put("widget_type", adapterView.javaClass.canonicalName)
                data.put("widget_id", getViewResourceName(adapterView))
                // A group of -1 or lower means there is no group. For an expandable list, position
                // 2 in group 0 is reported as "2 0".
                if (group > -1) {
                    data.put("widget_position", "$position $group")
                } else {
                    data.put("widget_position", position.toString())
                }

                val text = collectText(StringBuilder(), view)
                if (!TextUtils.isEmpty(text)) {
                    data.put("widget_text", text)
                }
                getReporter()
                TreeClickReporter.reportClick(view, data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Applies the same opt-out tag as isTrackable, so an excluded view is not reported even if
         * its listener is still wrapped. A null text from getViewText leaves widget_text out of
         * the JSON.
         */
        fun reportViewClick(view: View) {
            try {
                val isInvalid = view.getTag(R.id.tree_click_event_lod_invalid)
                if (isInvalid != null && (isInvalid as Boolean)) {
                    return
                }

                val data = JSONObject()
                data.put("widget_type", view.javaClass.canonicalName)
                data.put("widget_id", getViewResourceName(view))
                data.put("widget_text", getViewText(view))
                getReporter()
                TreeClickReporter.reportClick(view, data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private val mReporter: Reporter? = null

        fun getReporter(): Reporter? {
            return mReporter
        }
    }
}
