/*
 * Handles the reply to the bind-mobile request sent by ModifyMobileBindNewFragment: success opens
 * BindMobileSuccessFragment and closes the fragment's activity, while an error shows the server's
 * msg field as a toast.
 */
package com.netease.cbg.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class BindMobileCallback(private val fragment: ModifyMobileBindNewFragment, context: Context?)
    : BaseHttpCallback(context as Activity?, "绑定中...") {
    override fun onSuccess(response: JSONObject) {
        val bundle = Bundle()
        bundle.putString("key_mobile", response.optString("mobile"))
        bundle.putInt("key_op_type", 2)
        // The success screen gets the mobile echoed back in the response, not the text the user
        // typed, together with op type 2.
        ContainerActivity.showFragment(context, BindMobileSuccessFragment::class.java, bundle)
        val activity = fragment.activity
        activity?.finish()
    }

    override fun onErrorWithoutIntercepted(response: JSONObject) {
        ToastUtils.showToastText(getContext(), response.optString("msg"))
    }
}
