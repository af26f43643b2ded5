/*
 * Displays one saved subscription from the JSON passed in by launch and lets the user switch
 * between a read-only view and an edit mode, where the name and filter conditions can be changed
 * and saved. onCreate parses the argument into subscriptionData; onViewCreated resolves the search
 * type, builds the toolbar, condition list and EquipFilterHelper, then loads the stored conditions
 * into the helper and records them as originalConditions. A save checks the condition count and
 * name, sends a rename and/or a full subscription update, and on success writes the new values
 * back into subscriptionData and sets RESULT_OK on the host activity. Every method first checks
 * the shared thunderInfo (or launchThunderInfo): when it is set and ThunderUtil.canDrop accepts
 * the arguments, the call is handed to ThunderUtil.drop or dropVoid and the method body is
 * skipped.
 */
package com.netease.cbg.module.subscribe

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EquipFilterHelper
import com.netease.cbg.common.FilterDrawer
import com.netease.cbg.condition.ConditionUtil
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.databinding.FragmentSubscribeEditBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.http.cbgapi.SubscribeApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.UrlUtils
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.adapter.SubscribeConditionAdapter
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows a subscription and lets the user edit its name and filter conditions.
 */
class SubscribeEditFragment : CbgBaseFragment() {
    
    /**
     * Assigned in onCreateView and read by every later view step, so nothing touching it may run
     * before the view is created.
     */
    private lateinit var binding: FragmentSubscribeEditBinding
    
    /**
     * True only between showEditMode and showViewMode; it selects which menu item is visible and
     * gates the locked-name toast in onDisabledEditClick.
     */
    private var editing = false
    /**
     * Parsed from the launch argument in onCreate and stays null if the argument is missing, in
     * which case onViewCreated stops early. After a successful save or rename it is updated in
     * place so that later cancels and refreshes use the saved values.
     */
    private var subscriptionData: JSONObject? = null
    private var subscriptionType: String? = null
    /**
     * Result of bookmarkStore.getSearchType for subscriptionType; an empty value aborts setup in
     * onViewCreated and is also handed to the filter helper as its search key.
     */
    private var typeName: String? = null
    private var conditionAdapter: SubscribeConditionAdapter? = null
    /**
     * Created in setupFilterHelper and passed to the filter helper; it wraps the layout's drawer.
     */
    private lateinit var drawerHelper: FilterDrawer
    /**
     * Created only in setupFilterHelper, which onViewCreated reaches only after both parameter
     * checks pass; touching it earlier, for example from onActivityResult, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var equipFilterHelper: EquipFilterHelper
    /**
     * String form of the filter helper's condition args, captured at the end of each
     * refreshConditions; hasNoChanges compares the current args text against it.
     */
    private var originalConditions: String? = null
    
    companion object {
        /**
         * Shared by all instances and by the static click helpers; while it is null, every guarded
         * method runs its own body directly.
         */
        @JvmField
        var thunderInfo: Thunder? = null

        /**
         * Checked only by launch, separately from thunderInfo.
         */
        @JvmField
        var launchThunderInfo: Thunder? = null
        
        /**
         * Passes itemData as a JSON string under key_subscribe_data, which onCreate parses back,
         * and opens this fragment in ContainerActivity so the caller receives requestCode together
         * with any RESULT_OK set after a save or rename.
         */
        fun launch(activity: Activity, itemData: JSONObject, requestCode: Int) {
            if (launchThunderInfo != null) {
                val parameters = arrayOf<Any?>(activity, itemData, requestCode)
                val parameterTypes = arrayOf<Class<*>?>(
                    Activity::class.java, 
                    JSONObject::class.java, 
                    Int::class.javaPrimitiveType
                )
                // Within one method, canDrop, dropVoid and canTrace all receive the same number.
                if (ThunderUtil.canDrop(parameters, parameterTypes, this, launchThunderInfo, false, 9357)) {
                    ThunderUtil.dropVoid(parameters, parameterTypes, this, launchThunderInfo, false, 9357)
                    return
                }
            }
            ThunderUtil.canTrace(9357)
            val extras = Bundle()
            extras.putString("key_subscribe_data", itemData.toString())
            ContainerActivity.showFragmentForResult(activity, SubscribeEditFragment::class.java, extras, requestCode)
        }

        /**
         * Bound to btnSave in setupFilterHelper; it routes the click through the thunderInfo check
         * and then runs onSaveClick.
         */
        @JvmStatic
        private fun onConditionClick(fragment: SubscribeEditFragment, view: View) {
            if (thunderInfo != null) {
                val parameters = arrayOf<Any?>(fragment, view)
                val parameterTypes = arrayOf<Class<*>?>(SubscribeEditFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(parameters, parameterTypes, null as Any?, thunderInfo, true, 9354)) {
                    ThunderUtil.dropVoid(parameters, parameterTypes, null as Any?, thunderInfo, true, 9354)
                    return
                }
            }
            ThunderUtil.canTrace(9354)
            fragment.onSaveClick()
        }

        @JvmStatic
        private fun showClearConfirmDialog(fragment: SubscribeEditFragment, view: View) {
            if (thunderInfo != null) {
                val parameters = arrayOf<Any?>(fragment, view)
                val parameterTypes = arrayOf<Class<*>?>(SubscribeEditFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(parameters, parameterTypes, null as Any?, thunderInfo, true, 9356)) {
                    ThunderUtil.dropVoid(parameters, parameterTypes, null as Any?, thunderInfo, true, 9356)
                    return
                }
            }
            ThunderUtil.canTrace(9356)
            // The dialog callback forwards the dialog and the button index to onClearConfirmed,
            // which does not inspect the index.
            DialogHelper.showConfirmDialog(fragment.context, "", "") { dialog, which ->
                onClearConfirmed(fragment, dialog, which)
            }
        }

        @JvmStatic
        private fun onClearConfirmed(fragment: SubscribeEditFragment, dialog: DialogInterface, which: Int) {
            if (thunderInfo != null) {
                val parameters = arrayOf<Any?>(fragment, dialog, which)
                val parameterTypes = arrayOf<Class<*>?>(
                    SubscribeEditFragment::class.java,
                    DialogInterface::class.java,
                    Int::class.javaPrimitiveType
                )
                if (ThunderUtil.canDrop(parameters, parameterTypes, null as Any?, thunderInfo, true, 9355)) {
                    ThunderUtil.dropVoid(parameters, parameterTypes, null as Any?, thunderInfo, true, 9355)
                    return
                }
            }
            ThunderUtil.canTrace(9355)
            // Clears only the helper's working conditions; subscriptionData keeps the stored ones,
            // so a later cancel through showViewMode applies them again.
            fragment.equipFilterHelper.resetConditions()
        }

        /**
         * Attached to textName only in showEditMode when the name-edit lock is on.
         */
        @JvmStatic
        private fun onDisabledEditClick(fragment: SubscribeEditFragment, view: View) {
            if (thunderInfo != null) {
                val parameters = arrayOf<Any?>(fragment, view)
                val parameterTypes = arrayOf<Class<*>?>(SubscribeEditFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(parameters, parameterTypes, null as Any?, thunderInfo, true, 9353)) {
                    ThunderUtil.dropVoid(parameters, parameterTypes, null as Any?, thunderInfo, true, 9353)
                    return
                }
            }
            ThunderUtil.canTrace(9353)
            // The listener stays attached after showViewMode, so this check keeps the toast
            // limited to edit mode.
            if (fragment.editing) {
                ToastUtils.showToastText(
                    fragment.context,
                    "\u5f53\u524d\u529f\u80fd\u5347\u7ea7\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u4fee\u6539"
                )
            }
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (thunderInfo != null) {
            val parameters = arrayOf<Any?>(requestCode, resultCode, data)
            val parameterTypes = arrayOf<Class<*>?>(
                Int::class.javaPrimitiveType, 
                Int::class.javaPrimitiveType, 
                Intent::class.java
            )
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9343)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9343)
                return
            }
        }
        ThunderUtil.canTrace(9343)
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the filter helper so that screens it opens can deliver their
        // choices; resultCode is not passed on.
        equipFilterHelper.onActivityResult(requestCode, data)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunderInfo != null) {
            val parameters = arrayOf<Any?>(savedInstanceState)
            val parameterTypes = arrayOf<Class<*>?>(Bundle::class.java)
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9338)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9338)
                return
            }
        }
        ThunderUtil.canTrace(9338)
        super.onCreate(savedInstanceState)
        
        // requireArguments throws if no arguments were set, and launch always sets them. A
        // malformed JSON string makes the JSONObject constructor throw JSONException, which is not
        // caught here.
        val arguments = requireArguments()
        val jsonString = arguments.getString("key_subscribe_data")
        if (jsonString != null) {
            subscriptionData = JSONObject(jsonString)
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (thunderInfo != null) {
            val parameters = arrayOf((menu as Any), (inflater as Any))
            val parameterTypes = arrayOf<Class<*>?>(Menu::class.java, MenuInflater::class.java)
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9341)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9341)
                return
            }
        }
        ThunderUtil.canTrace(9341)
        inflater.inflate(R.menu.action_edit_and_cancel, menu)
        // Exactly one of the two items is shown: with editing true only cancel is visible, and
        // otherwise only edit is visible. showViewMode and showEditMode call invalidateOptionsMenu
        // so that this method runs again.
        menu.findItem(R.id.action_edit).isVisible = !editing
        menu.findItem(R.id.action_cancel).isVisible = editing
        super.onCreateOptionsMenu(menu, inflater)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?, 
        savedInstanceState: Bundle?
    ): View {
        if (thunderInfo != null) {
            val parameters = arrayOf<Any?>(inflater, container, savedInstanceState)
            val parameterTypes = arrayOf<Class<*>?>(
                LayoutInflater::class.java, 
                ViewGroup::class.java, 
                Bundle::class.java
            )
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9339)) {
                return ThunderUtil.drop(parameters, parameterTypes, this, thunderInfo, false, 9339) as View
            }
        }
        ThunderUtil.canTrace(9339)
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // root to the container.
        binding = FragmentSubscribeEditBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (thunderInfo != null) {
            val parameters = arrayOf(item as Any)
            val parameterTypes = arrayOf<Class<*>?>(MenuItem::class.java)
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9342)) {
                return ThunderUtil.drop(parameters, parameterTypes, this, thunderInfo, false, 9342) as Boolean
            }
        }
        ThunderUtil.canTrace(9342)
        // Cancel returns to view mode, which applies the stored conditions again and so discards
        // unsaved filter changes; edit enters edit mode. Both report the item as handled.
        if (item.itemId == R.id.action_cancel) {
            showViewMode()
            return true
        }
        if (item.itemId == R.id.action_edit) {
            showEditMode()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (thunderInfo != null) {
            val parameters = arrayOf<Any?>(view, savedInstanceState)
            val parameterTypes = arrayOf<Class<*>?>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9340)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9340)
                return
            }
        }
        ThunderUtil.canTrace(9340)
        super.onViewCreated(view, savedInstanceState)
        
        // Each early return below leaves the toolbar, adapter and filter helper unset, so the
        // screen stays empty apart from a toast.
        val subData = subscriptionData
        if (subData == null) {
            ToastUtils.showToastRes(context, R.string.parameter_error)
            return
        }
        
        // optString returns an empty string when the key is absent, and that value is passed to
        // getSearchType.
        subscriptionType = subData.optString("subscription_type")
        typeName = mProductFactory.bookmarkStore.getSearchType(subscriptionType)
        
        if (TextUtils.isEmpty(typeName)) {
            ToastUtils.showToastRes(context, R.string.parameter_error)
            return
        }
        
        setupToolbar()
        setTitle(getString(R.string.subscribe_condition))
        // The toolbar is installed as the support action bar before setHasOptionsMenu, so the menu
        // built by onCreateOptionsMenu goes into it.
        cbgActivity.setSupportActionBar(mToolbar)
        setHasOptionsMenu(true)
        setDisplayHomeAsUpEnabled(true)
        
        val imageLoader = ImageLoader.getInstance()
        imageLoader.displayWebp(binding.imageIcon, subData.optString("icon"))
        
        val adapter = SubscribeConditionAdapter(context)
        adapter.setSearchType(subscriptionType, mProductFactory)
        // The list only shows conditions; changes happen through the filter helper, and
        // refreshConditions refills this adapter from it.
        adapter.setEditable(false)
        binding.listConditions.setAdapter(adapter)
        conditionAdapter = adapter
        
        // setupFilterHelper must run before refreshConditions, which applies conditions to
        // equipFilterHelper and reads them back from it.
        setupFilterHelper()
        refreshConditions()
        showSubscriptionName()
    }
    
    /**
     * Sends only the new name; it runs independently of saveSubscription, so one save click can
     * start both requests at once.
     */
    private fun updateSubscriptionName(name: String, subscriptionId: String) {
        if (thunderInfo != null) {
            val parameters = arrayOf(name, subscriptionId)
            val parameterTypes = arrayOf<Class<*>?>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9351)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9351)
                return
            }
        }
        ThunderUtil.canTrace(9351)
        
        SubscribeApi.updateSubscriptionName(
            mProductFactory,
            subscriptionId,
            name,
            object : BaseHttpCallback(context, true) {
                override fun onSuccess(result: JSONObject) {
                    if (thunderInfo != null) {
                        val handlerParams = arrayOf(result as Any)
                        val handlerParamTypes = arrayOf<Class<*>?>(JSONObject::class.java)
                        if (ThunderUtil.canDrop(handlerParams, handlerParamTypes, 
                                this, thunderInfo, false, 9336)) {
                            ThunderUtil.dropVoid(handlerParams, handlerParamTypes, 
                                this, thunderInfo, false, 9336)
                            return
                        }
                    }
                    ThunderUtil.canTrace(9336)
                    // The stored name is updated first so that showSubscriptionName shows the new
                    // value in both name views.
                    subscriptionData?.put("subscription_name", name)
                    this@SubscribeEditFragment.activity?.setResult(Activity.RESULT_OK)
                    showSubscriptionName()
                    hideKeyboard()
                    showViewMode()
                }
            }
        )
    }
    
    private fun showSubscriptionName() {
        if (thunderInfo != null) {
            val parameters = arrayOfNulls<Any>(0)
            val parameterTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9348)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9348)
                return
            }
        }
        ThunderUtil.canTrace(9348)
        // The same text goes into the editable and read-only views; onSaveClick later treats
        // textName as the baseline when it checks whether the name changed.
        val name = subscriptionData?.optString("subscription_name")
        binding.editName.setText(name)
        binding.textName.setText(name)
    }
    
    private fun onSaveClick() {
        if (thunderInfo != null) {
            val parameters = arrayOfNulls<Any>(0)
            val parameterTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9350)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9350)
                return
            }
        }
        ThunderUtil.canTrace(9350)
        
        // The minimum comes from the bookmark's minValidConditionCount and falls back to 4 when
        // there is no bookmark or the value is 0 or less. For example, with a configured 3 and two
        // active conditions, the toast reports 3 and nothing is saved.
        val bookmark = mProductFactory.bookmarkStore.findItem(subscriptionType)
        var minConditionNum = bookmark?.minValidConditionCount ?: 4
        minConditionNum = if (minConditionNum > 0) minConditionNum else 4
        
        if (equipFilterHelper.countActiveConditions() < minConditionNum) {
            val message = getString(R.string.subscribe_condition_num_three_limit)
            ToastUtils.showToastText(context, String.format(message, minConditionNum.toString()))
            return
        }
        
        // Only an empty name is rejected; a name made only of spaces passes this check.
        var name = binding.editName.text.toString()
        if (name.isEmpty()) {
            ToastUtils.showToastText(context, ResourceUtils.getString2(R.string.subscribe_name_cannot_be_empty))
            return
        }
        
        // If the edit text still matches the displayed name, the stored name is used; otherwise
        // the rename request is sent right away, before the conditions are compared.
        val nameChanged = !TextUtils.equals(name, binding.textName.text.toString())
        if (!nameChanged) {
            name = subscriptionData!!.optString("subscription_name")
        } else {
            val subscriptionId = subscriptionData!!.optString("")
            updateSubscriptionName(name, subscriptionId)
        }
        
        // With unchanged conditions only the rename, if any, goes out; for example, a renamed
        // subscription with identical filters sends updateSubscriptionName and then switches
        // straight back to view mode.
        if (hasNoChanges()) {
            showViewMode()
            return
        }
        
        try {
            // getConditionArgs can throw JSONException, which here becomes a parameter-error toast
            // instead of a save.
            val args = equipFilterHelper.getConditionArgs()
            saveSubscription(args, nameChanged, name)
        } catch (e: JSONException) {
            ToastUtils.showToastRes(context, R.string.parameter_error)
        }
    }
    
    private fun setupFilterHelper() {
        if (thunderInfo != null) {
            val parameters = arrayOfNulls<Any>(0)
            val parameterTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9346)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9346)
                return
            }
        }
        ThunderUtil.canTrace(9346)
        
        // The drawer is created first and handed to the helper before any of the helper's init
        // calls.
        drawerHelper = FilterDrawer(mProductFactory.conditionFactory, context)
        drawerHelper.setNewDrawerLayout(binding.drawerLayout)
        
        equipFilterHelper = EquipFilterHelper(
            requireActivity(),
            mProductFactory,
            binding.layoutFilter,
            true
        )
        with(equipFilterHelper) {
            setDrawerHelper(drawerHelper)
            setSearchKey(typeName)
            initSearchTypeSpinner()
            initOverallConditions()
            initConditions()
        }
        
        with(binding.btnSave) {
            setText("")
            // Both buttons route through the static companion helpers, so each click passes the
            // thunderInfo check before it acts.
            setOnClickListener { onConditionClick(this@SubscribeEditFragment, it) }
        }
        
        with(binding.btnReset) {
            setText("")
            setOnClickListener { showClearConfirmDialog(this@SubscribeEditFragment, it) }
        }
    }
    
    private fun refreshConditions() {
        if (thunderInfo != null) {
            val parameters = arrayOfNulls<Any>(0)
            val parameterTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9347)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9347)
                return
            }
        }
        ThunderUtil.canTrace(9347)
        
        // Stored conditions are normalized by fixSubscribeCondition and then applied both as
        // condition args and as overall args; an empty or missing object leaves the helper
        // unchanged.
        val conditions = subscriptionData?.optJSONObject("conditions")
        if (!JsonBundleUtils.isEmptyJson(conditions)) {
            ConditionUtil.fixSubscribeCondition(conditions)
            equipFilterHelper.applyConditionArgs(conditions)
            equipFilterHelper.setOverallArgs(conditions)
        }
        
        // The list is rebuilt from what the helper reports after applying, not from the raw JSON.
        conditionAdapter?.removeAll()
        val addedConditions = equipFilterHelper.collectConditions()
        conditionAdapter?.addAll(addedConditions)
        conditionAdapter?.notifyDataSetChanged()
        
        // The snapshot is taken after the conditions are applied, so hasNoChanges returns true
        // right after loading or saving until the user changes a filter.
        val args = equipFilterHelper.getConditionArgs()
        originalConditions = args?.toString()
    }
    
    private fun hasNoChanges(): Boolean {
        if (thunderInfo != null) {
            val parameters = arrayOfNulls<Any>(0)
            val parameterTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9349)) {
                return ThunderUtil.drop(parameters, parameterTypes, this, thunderInfo, false, 9349) as Boolean
            }
        }
        ThunderUtil.canTrace(9349)
        
        val initialConditions = originalConditions
        val newConditions = equipFilterHelper.getConditionArgs()
        // Compares JSON text, so equal content only counts as unchanged when it serializes to the
        // same string; TextUtils.equals also treats two nulls as equal.
        return TextUtils.equals(initialConditions, newConditions?.toString())
    }
    
    private fun showViewMode() {
        if (thunderInfo != null) {
            val parameters = arrayOfNulls<Any>(0)
            val parameterTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9344)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9344)
                return
            }
        }
        ThunderUtil.canTrace(9344)
        
        // Besides leaving edit mode, this applies the stored conditions to the helper again, so
        // any unsaved filter edits are undone.
        editing = false
        mToolbar.setTitle(R.string.subscribe_condition)
        activity?.invalidateOptionsMenu()
        setDisplayHomeAsUpEnabled(true)
        binding.editName.visibility = View.GONE
        binding.textName.visibility = View.VISIBLE
        hideKeyboard()
        binding.layoutEditActions.visibility = View.GONE
        
        val conditions = subscriptionData?.optJSONObject("conditions")
        if (conditions != null) {
            equipFilterHelper.applyConditionArgs(conditions)
        }
    }
    
    private fun showEditMode() {
        if (thunderInfo != null) {
            val parameters = arrayOfNulls<Any>(0)
            val parameterTypes: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9345)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9345)
                return
            }
        }
        ThunderUtil.canTrace(9345)
        
        editing = true
        mToolbar.setTitle(R.string.edit_subscribe_condition)
        activity?.invalidateOptionsMenu()
        setDisplayHomeAsUpEnabled(false)
        hideKeyboard()
        // Editing starts from the name currently displayed, which is the baseline onSaveClick
        // compares against.
        binding.editName.setText(binding.textName.text)
        
        // When name editing is locked by config, keep the read-only name and explain on tap
        if (GlobalManualCenterConfig.getInstance().subscribeConfig.getNameEditLock().isEnabled()) {
            binding.editName.visibility = View.GONE
            binding.textName.visibility = View.VISIBLE
            binding.textName.setOnClickListener { onDisabledEditClick(this@SubscribeEditFragment, it) }
        } else {
            binding.editName.visibility = View.VISIBLE
            binding.textName.visibility = View.GONE
        }
        // The save and reset buttons appear only in edit mode; showViewMode hides them again.
        binding.layoutEditActions.visibility = View.VISIBLE
    }
    
    private fun saveSubscription(args: JSONObject, nameChanged: Boolean, name: String?) {
        if (thunderInfo != null) {
            val parameters = arrayOf<Any?>(args, nameChanged, name)
            val parameterTypes = arrayOfNulls<Class<*>>(3)
            parameterTypes[0] = JSONObject::class.java
            parameterTypes[1] = Boolean::class.javaPrimitiveType
            parameterTypes[2] = String::class.java
            if (ThunderUtil.canDrop(parameters, parameterTypes, this, thunderInfo, false, 9352)) {
                ThunderUtil.dropVoid(parameters, parameterTypes, this, thunderInfo, false, 9352)
                return
            }
        }
        ThunderUtil.canTrace(9352)
        
        // Does nothing if no subscription data was loaded.
        val subscription = subscriptionData ?: return
        
        // The request body is the condition args flattened into a bundle, plus the subscription
        // id, the helper's current search key, the name and the helper's subscribe description.
        val bundle = JsonBundleUtils.jsonToBundle(args)
        bundle.putString("subscription_id", subscription.optString(""))
        bundle.putString("subscription_type", equipFilterHelper.getSearchKey())
        
        // onSaveClick rejects an empty edit field, but an unchanged name falls back to the stored
        // subscription_name, which optString returns as empty when absent; in that case a
        // description built by the helper from typeName is sent instead.
        val finalName = if (name.isNullOrEmpty()) {
            equipFilterHelper.buildDescription(typeName)
        } else {
            name
        }
        bundle.putString("subscription_name", finalName)
        bundle.putString("subscription_label", equipFilterHelper.getSubscribeDesc())
        
        SubscribeApi.addSubscription(
            mProductFactory,
            UrlUtils.bundleToStringMap(bundle),
            object : BaseHttpCallback(context, true) {
                override fun onSuccess(result: JSONObject) {
                    if (thunderInfo != null) {
                        val handlerParams = arrayOf(result as Any)
                        val handlerParamTypes = arrayOf<Class<*>?>(JSONObject::class.java)
                        if (ThunderUtil.canDrop(handlerParams, handlerParamTypes, 
                                this, thunderInfo, false, 9386)) {
                            ThunderUtil.dropVoid(handlerParams, handlerParamTypes, 
                                this, thunderInfo, false, 9386)
                            return
                        }
                    }
                    ThunderUtil.canTrace(9386)
                    
                    // Tells the launching activity that the subscription changed, whatever else
                    // differs.
                    this@SubscribeEditFragment.activity?.setResult(Activity.RESULT_OK)
                    if (nameChanged) {
                        // Only when the name changed are the stored name and the read-only view
                        // updated to the new value.
                        subscription.put("subscription_name", name)
                        binding.textName.text = binding.editName.text.toString()
                    }
                    // The whole request bundle, including the id, type, name and label keys, is
                    // stored back as the new conditions object; refreshConditions then applies it,
                    // rebuilds the list and takes a fresh snapshot before view mode applies the
                    // same conditions again.
                    subscription.put("conditions", JsonBundleUtils.bundleToJson(bundle))
                    refreshConditions()
                    showViewMode()
                    showSubscriptionName()
                }
            }
        )
    }
}
