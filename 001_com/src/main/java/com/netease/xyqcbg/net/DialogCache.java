/*
 * Keeps dialogs alive briefly between uses, keyed by the context's toString and by whether a plain
 * or a loading dialog is wanted. putDialog parks a dialog with a fresh random token and schedules
 * a check on the main handler 10 ms later. takeDialog removes the entry and its token, so a dialog
 * taken back inside that window is reused and not dismissed; otherwise a new dialog is created.
 * Both maps are static and shared by every caller.
 */
package com.netease.xyqcbg.net;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UiUtil2;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DialogCache{
	/**
	 * Written and cleared together with tokens under the same key.
	 */
	private static Map<String,Dialog> dialogs = new HashMap<>();
	private static Map<String,String> tokens = new HashMap<>();
	public static Thunder thunder;

	public static Dialog takeDialog(Context context, boolean plainDialog,int messageResId){
		if(thunder!=null){
			Class[] cs = {Context.class,boolean.class,int.class};
			if(ThunderUtil.canDrop(new Object[]{context,new Boolean(plainDialog),new Integer(messageResId)},cs,null,thunder,true,22279)){
				return (Dialog) ThunderUtil.drop(new Object[]{context,new Boolean(plainDialog),new Integer(messageResId)},cs,null,thunder,true,22279);
			}
		}
		ThunderUtil.canTrace(22279);
		String key = buildKey(context,plainDialog);
		// Removing both entries leaves a pending dismissal for this key nothing to match, so the
		// dialog handed back stays open.
		tokens.remove(key);
		Dialog dialog = dialogs.remove(key);
		if(dialog==null){
			dialog = plainDialog ? UiUtil2.createDialog(context) : UiUtil2.createLoadingDialog(context, messageResId);
		}
		return dialog;
	}

	private static String buildKey(Context context,boolean plainDialog){
		if(thunder!=null){
			Class[] cs = {Context.class,boolean.class};
			if(ThunderUtil.canDrop(new Object[]{context,new Boolean(plainDialog)},cs,null,thunder,true,22278)){
				return (String) ThunderUtil.drop(new Object[]{context,new Boolean(plainDialog)},cs,null,thunder,true,22278);
			}
		}
		ThunderUtil.canTrace(22278);
		// The key is "<context string>-true" for a plain dialog, and the same context with the
		// other flag gets a separate slot.
		return String.format("%s-%s",context.toString(),plainDialog);
	}

	public static void putDialog(final Dialog dialog, Context context, boolean plainDialog){
		if(thunder!=null){
			Class[] cs = {Dialog.class,Context.class,boolean.class};
			if(ThunderUtil.canDrop(new Object[]{dialog,context,new Boolean(plainDialog)},cs,null,thunder,true,22280)){
				ThunderUtil.dropVoid(new Object[]{dialog,context,new Boolean(plainDialog)},cs,null,thunder,true,22280);
				return;
			}
		}
		ThunderUtil.canTrace(22280);
		if(dialog==null){
			return;
		}
		final String token = UUID.randomUUID().toString();
		final String key = buildKey(context,plainDialog);
		// Only one dialog fits per key, so a dialog already parked here is dismissed first.
		if(dialogs.containsKey(key)){
			ViewUtils.dismissSafely(dialogs.remove(key));
		}
		dialogs.put(key,dialog);
		tokens.put(key,token);
		ThreadUtils.getMainHandler().postDelayed(new Runnable() {
			public static Thunder thunder;

			@Override
			public void run() {
				if(thunder!=null&&ThunderUtil.canDrop(new Object[0],null,this,thunder,false,22175)){
					ThunderUtil.dropVoid(new Object[0],null,this,thunder,false,22175);
					return;
				}
				ThunderUtil.canTrace(22175);
				// Dismisses only if this exact put is still current. A takeDialog or a newer
				// putDialog for the key within those 10 ms removes or changes the token, and then
				// the run does nothing.
				if(dialogs.containsValue(dialog)&& TextUtils.equals(token,tokens.get(key))){
					dialogs.remove(key);
					tokens.remove(key);
					ViewUtils.dismissSafely(dialog);
				}
			}
		},10);
	}

	/**
	 * Returns the live maps, not copies.
	 */
	static Map getDialogs(){
		return dialogs;
	}

	static Map getTokens(){
		return tokens;
	}
}
