/*
 * Supplies a patch framework with two things: a fixed list that pairs three activity classes with
 * their Thunder classes, and a table of name mappings that is written to NameMatchUtil before that
 * list is handed back. The list is built once, in the static initializer, and the same list object
 * is returned on every call. Each call to getPatchedClassesInfo first rewrites the class, field
 * and method entries for the About and Setting activities of the cbg package and the Setting
 * activity of the xyqcbg package, and only then returns. Any caller therefore sees the name tables
 * filled before it gets the class pairs.
 */
package com.netease.cbg.kylin.internal;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.SettingActivity;
import com.netease.cbg.kylin.AbsPatchEntrance;
import com.netease.cbg.kylin.model.PatchedClassInfo;
import com.netease.cbg.kylin.util.NameMatchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of AbsPatchEntrance whose only override is getPatchedClassesInfo. All of its state is
 * static: one list of class pairs that is shared across every instance and every call.
 */
public class InternalPatchEntrance extends AbsPatchEntrance {

    /**
     * Holds one PatchedClassInfo per patched activity, in insertion order, so it has three
     * entries. The same list object is returned to every caller rather than a copy, so a caller
     * that changes it also changes what later calls return.
     */
    static private List<PatchedClassInfo> patchedClassInfos = new ArrayList<>();

    static {
        // Pairs the cbg AboutActivity with AboutThunder. AboutThunder is used without an import,
        // so it resolves from this class's own package.
        patchedClassInfos.add(new PatchedClassInfo(AboutActivity.class, AboutThunder.class));
        // Pairs the cbg SettingActivity with the SettingActivityThunder of this package. The
        // simple name SettingActivity refers to the imported cbg activity, not the xyqcbg one.
        patchedClassInfos.add(new PatchedClassInfo(SettingActivity.class, SettingActivityThunder.class));
        // Both names here are written in full because the simple names SettingActivity and
        // SettingActivityThunder are already bound, one by the import and one by this package. The
        // pair joins the xyqcbg SettingActivity with the SettingActivityThunder of the xyqcbg
        // kylin internal package. Using the simple names would silently pair the wrong classes.
        patchedClassInfos.add(new PatchedClassInfo(com.netease.xyqcbg.activities.SettingActivity.class, com.netease.xyqcbg.kylin.internal.SettingActivityThunder.class));
    }

    // Registers the mapping from source class, field and method names to their names in the shrunk build.
    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        // Every call rewrites all entries with the same string arguments and then returns the
        // static list. The registration must run before the return statement, which is why the
        // list is returned last. Each block opens with setClassOriginalName for one class and is
        // followed by that class's fields and methods. For AboutActivity both arguments are the
        // same string.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.AboutActivity", "com.netease.cbg.activities.AboutActivity");
        // Field keys have the form class name, colon, field name. The value is a bare member name,
        // not a qualified one, so "AboutActivity:thunder" maps to "a".
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.AboutActivity:thunder", "a");
        // Method keys with a full signature have the form class, hash, method name and a
        // parenthesized parameter list. Parameter types are fully qualified and separated by
        // commas with no spaces. <init> is the JVM name for a constructor, so this entry covers
        // the no-argument constructor.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#<init>()", "com.netease.cbg.activities.AboutActivity#<init>()");
        // The bare-name key, without parentheses, points to the same full signature as the
        // previous line. A lookup made only by method name therefore reaches the same target as
        // one made with the exact parameter list.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#<init>", "com.netease.cbg.activities.AboutActivity#<init>()");
        // The count stored for a bare name is 1, and exactly one signature is registered under
        // that name. If a second overload of a name is added, the bare-name entry and this count
        // have to be changed together, because each bare name is written as one key.
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.AboutActivity#<init>", 1);
        // onCreate(android.os.Bundle) keeps its own name on both sides, so the full-signature key
        // and the value are identical strings.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#onCreate(android.os.Bundle)", "com.netease.cbg.activities.AboutActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#onCreate", "com.netease.cbg.activities.AboutActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.AboutActivity#onCreate", 1);
        // This is the first method in this document whose name differs between the two sides.
        // initView() maps to a() within the same class. The value keeps the class prefix and the
        // empty parameter list, so it is still a full signature.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#initView()", "com.netease.cbg.activities.AboutActivity#a()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#initView", "com.netease.cbg.activities.AboutActivity#a()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.AboutActivity#initView", 1);
        // setupToolbar keeps its name on both sides, like the constructor and onCreate. Its three
        // lines follow the same pattern of full key, bare key and count of 1.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#setupToolbar()", "com.netease.cbg.activities.AboutActivity#setupToolbar()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.AboutActivity#setupToolbar", "com.netease.cbg.activities.AboutActivity#setupToolbar()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.AboutActivity#setupToolbar", 1);
        // The cbg SettingActivity block starts here, again with identical class names on both
        // sides. Its fields, its methods, and then its anonymous inner classes $1 through $7 and
        // $7$1 follow in that order.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity", "com.netease.cbg.activities.SettingActivity");
        // The four mItem fields map to b, c, d and e in the order written. The thunder field of
        // this class takes a, just as it does in AboutActivity.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity:mItemVersionInfo", "b");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity:mItemClearCache", "c");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity:mItemPushMsg", "d");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity:mItemDebugTool", "e");
        // mHandler maps to f, the last letter used among the fields of this class.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity:mHandler", "f");
        // thunder is registered after the mItem fields and mHandler, yet it gets the first letter,
        // a. The letter in each entry is given explicitly, so registration order does not decide
        // the mapping.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity:thunder", "a");
        // Constructor and onCreate keep their names in this class, as they do in AboutActivity.
        // Only the private helpers listed after them are renamed.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#<init>()", "com.netease.cbg.activities.SettingActivity#<init>()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#<init>", "com.netease.cbg.activities.SettingActivity#<init>()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#onCreate(android.os.Bundle)", "com.netease.cbg.activities.SettingActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#onCreate", "com.netease.cbg.activities.SettingActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#onCreate", 1);
        // initView() maps to a() here as well. The "a" names in AboutActivity and SettingActivity
        // do not collide, because every key and value carries its own class prefix.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initView()", "com.netease.cbg.activities.SettingActivity#a()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initView", "com.netease.cbg.activities.SettingActivity#a()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#initView", 1);
        // initEvents() maps to b(). From here the no-argument helpers take successive letters: b,
        // c, d, e, f, g, h and i.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initEvents()", "com.netease.cbg.activities.SettingActivity#b()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initEvents", "com.netease.cbg.activities.SettingActivity#b()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#initEvents", 1);
        // refreshSwitch() maps to c(), with the usual bare-name key and count of 1.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#refreshSwitch()", "com.netease.cbg.activities.SettingActivity#c()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#refreshSwitch", "com.netease.cbg.activities.SettingActivity#c()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#refreshSwitch", 1);
        // calculateImageCache() maps to d().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#calculateImageCache()", "com.netease.cbg.activities.SettingActivity#d()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#calculateImageCache", "com.netease.cbg.activities.SettingActivity#d()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#calculateImageCache", 1);
        // initClearCache() maps to e(). In this class, e is both a method value e() and a field
        // value (mItemDebugTool). They stay apart because field entries use a colon and method
        // entries use a hash and a parameter list.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initClearCache()", "com.netease.cbg.activities.SettingActivity#e()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initClearCache", "com.netease.cbg.activities.SettingActivity#e()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#initClearCache", 1);
        // initAbout() maps to f(). mHandler also maps to f, but as a field entry, so the two do
        // not clash.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initAbout()", "com.netease.cbg.activities.SettingActivity#f()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#initAbout", "com.netease.cbg.activities.SettingActivity#f()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#initAbout", 1);
        // calculateCache() maps to g().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#calculateCache()", "com.netease.cbg.activities.SettingActivity#g()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#calculateCache", "com.netease.cbg.activities.SettingActivity#g()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#calculateCache", 1);
        // clearCache() maps to h().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#clearCache()", "com.netease.cbg.activities.SettingActivity#h()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#clearCache", "com.netease.cbg.activities.SettingActivity#h()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#clearCache", 1);
        // tipLogout() maps to i(), the last of the renamed no-argument helpers in this class.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#tipLogout()", "com.netease.cbg.activities.SettingActivity#i()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#tipLogout", "com.netease.cbg.activities.SettingActivity#i()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#tipLogout", 1);
        // onClick(android.view.View) keeps its name. Its full key, bare key and value all refer to
        // the single-View overload.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#onClick(android.view.View)", "com.netease.cbg.activities.SettingActivity#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#onClick", "com.netease.cbg.activities.SettingActivity#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#onClick", 1);
        // access$000 takes the activity as its only parameter and maps to a(SettingActivity).
        // initView also maps to a, but initView() has no parameters, so the parameter list in each
        // value is what tells the two targets apart.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$000(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity#a(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$000", "com.netease.cbg.activities.SettingActivity#a(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#access$000", 1);
        // access$100 maps to b(SettingActivity). It shares the letter b with initEvents() and is
        // distinguished only by its parameter.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$100(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity#b(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$100", "com.netease.cbg.activities.SettingActivity#b(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#access$100", 1);
        // access$200 maps to c(SettingActivity), alongside refreshSwitch() as c().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$200(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity#c(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$200", "com.netease.cbg.activities.SettingActivity#c(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#access$200", 1);
        // access$300 maps to d(SettingActivity), alongside calculateImageCache() as d().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$300(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity#d(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$300", "com.netease.cbg.activities.SettingActivity#d(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#access$300", 1);
        // access$400 maps to e(SettingActivity), the last access method registered for the cbg
        // activity.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$400(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity#e(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity#access$400", "com.netease.cbg.activities.SettingActivity#e(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity#access$400", 1);
        // Inner class $1 keeps its number on both sides. Its entries follow below, using $1 in
        // both keys and values.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$1", "com.netease.cbg.activities.SettingActivity$1");
        // this$0 is the inner class's reference to its enclosing SettingActivity, and it maps to
        // a. In the inner classes the letters are reversed compared with the outer class: the
        // enclosing reference takes a and thunder takes b.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$1:this$0", "a");
        // thunder maps to b in this inner class. Every inner class registered in this method
        // repeats the same a/b assignment.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$1:thunder", "b");
        // The constructor of $1 takes the enclosing activity as its one parameter, and that
        // parameter appears in both the key and the value.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$1#<init>(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity$1#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$1#<init>", "com.netease.cbg.activities.SettingActivity$1#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$1#<init>", 1);
        // handleMessage(android.os.Message) keeps its name in $1, and its bare-name entry and
        // count of 1 follow.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$1#handleMessage(android.os.Message)", "com.netease.cbg.activities.SettingActivity$1#handleMessage(android.os.Message)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$1#handleMessage", "com.netease.cbg.activities.SettingActivity$1#handleMessage(android.os.Message)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$1#handleMessage", 1);
        // Inner class $2 also keeps its number on both sides. It has a constructor and a
        // single-View onClick, both with unchanged names.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$2", "com.netease.cbg.activities.SettingActivity$2");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$2:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$2:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$2#<init>(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity$2#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$2#<init>", "com.netease.cbg.activities.SettingActivity$2#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$2#<init>", 1);
        // The onClick of $2 has the same name as the outer onClick. The $2 class prefix in each
        // key keeps the two entries apart.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$2#onClick(android.view.View)", "com.netease.cbg.activities.SettingActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$2#onClick", "com.netease.cbg.activities.SettingActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$2#onClick", 1);
        // From here the cbg inner class numbers differ between the two arguments: the first
        // argument says $3 and the second says $4. The field entries below are keyed under $4.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$3", "com.netease.cbg.activities.SettingActivity$4");
        // this$0 and thunder are keyed under $4 and map to a and b, as in the other inner classes.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$4:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$4:thunder", "b");
        // The keys in this block name $4, while the values name $3. The constructor here takes the
        // activity and an android.content.Context, so both parameter types appear in the key and
        // in the value.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#<init>(com.netease.cbg.activities.SettingActivity,android.content.Context)", "com.netease.cbg.activities.SettingActivity$3#<init>(com.netease.cbg.activities.SettingActivity,android.content.Context)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#<init>", "com.netease.cbg.activities.SettingActivity$3#<init>(com.netease.cbg.activities.SettingActivity,android.content.Context)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$4#<init>", 1);
        // onSuccess(org.json.JSONObject) keeps its name and is registered with the same $4 key and
        // $3 value prefixes as the constructor.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onSuccess(org.json.JSONObject)", "com.netease.cbg.activities.SettingActivity$3#onSuccess(org.json.JSONObject)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onSuccess", "com.netease.cbg.activities.SettingActivity$3#onSuccess(org.json.JSONObject)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$4#onSuccess", 1);
        // onFinish() takes no parameters. Like the other methods of this class, its name does not
        // change.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onFinish()", "com.netease.cbg.activities.SettingActivity$3#onFinish()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onFinish", "com.netease.cbg.activities.SettingActivity$3#onFinish()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$4#onFinish", 1);
        // onErrorResponse(org.json.JSONObject) has the same parameter type as onSuccess. The
        // method name is what separates their keys.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onErrorResponse(org.json.JSONObject)", "com.netease.cbg.activities.SettingActivity$3#onErrorResponse(org.json.JSONObject)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onErrorResponse", "com.netease.cbg.activities.SettingActivity$3#onErrorResponse(org.json.JSONObject)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$4#onErrorResponse", 1);
        // onException(java.lang.Throwable) is the last of the five methods registered for this
        // class, counting the constructor.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onException(java.lang.Throwable)", "com.netease.cbg.activities.SettingActivity$3#onException(java.lang.Throwable)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$4#onException", "com.netease.cbg.activities.SettingActivity$3#onException(java.lang.Throwable)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$4#onException", 1);
        // The second argument is again one number higher than the first: $4 is paired with $5. The
        // field and method keys that follow name $5, while the method values name $4.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$4", "com.netease.cbg.activities.SettingActivity$5");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$5:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$5:thunder", "b");
        // The constructor key names $5 and the value names $4, each with the activity as the only
        // parameter.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$5#<init>(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity$4#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$5#<init>", "com.netease.cbg.activities.SettingActivity$4#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$5#<init>", 1);
        // onClick(android.view.View) in this class keeps its name, with the usual $5 key and $4
        // value.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$5#onClick(android.view.View)", "com.netease.cbg.activities.SettingActivity$4#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$5#onClick", "com.netease.cbg.activities.SettingActivity$4#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$5#onClick", 1);
        // The same one-step shift holds here: $5 is paired with $6, the keys below use $6, and the
        // method values use $5.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$5", "com.netease.cbg.activities.SettingActivity$6");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$6:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$6:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$6#<init>(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity$5#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$6#<init>", "com.netease.cbg.activities.SettingActivity$5#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$6#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$6#onClick(android.view.View)", "com.netease.cbg.activities.SettingActivity$5#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$6#onClick", "com.netease.cbg.activities.SettingActivity$5#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$6#onClick", 1);
        // $6 is paired with $7. Unlike the click-listener classes around it, this class registers
        // a run() method.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$6", "com.netease.cbg.activities.SettingActivity$7");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$7:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$7:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$7#<init>(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity$6#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$7#<init>", "com.netease.cbg.activities.SettingActivity$6#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$7#<init>", 1);
        // run() takes no parameters and keeps its name. Its value carries the $6 prefix.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$7#run()", "com.netease.cbg.activities.SettingActivity$6#run()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$7#run", "com.netease.cbg.activities.SettingActivity$6#run()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$7#run", 1);
        // $7 is paired with $8. This class registers a two-parameter onClick instead of the View
        // overload.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$7", "com.netease.cbg.activities.SettingActivity$8");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$8:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$8:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8#<init>(com.netease.cbg.activities.SettingActivity)", "com.netease.cbg.activities.SettingActivity$7#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8#<init>", "com.netease.cbg.activities.SettingActivity$7#<init>(com.netease.cbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$8#<init>", 1);
        // This onClick takes android.content.DialogInterface and int. The comma with no space
        // between the types is the format the full-signature keys use.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8#onClick(android.content.DialogInterface,int)", "com.netease.cbg.activities.SettingActivity$7#onClick(android.content.DialogInterface,int)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8#onClick", "com.netease.cbg.activities.SettingActivity$7#onClick(android.content.DialogInterface,int)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$8#onClick", 1);
        // The nested class $7$1 is paired with $8$1, so the shift also applies to the outer part
        // of a nested name. Its fields and methods are keyed under $8$1.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.SettingActivity$7$1", "com.netease.cbg.activities.SettingActivity$8$1");
        // A class nested one level deeper holds this$1 instead of this$0. It maps to a, and
        // thunder maps to b.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$8$1:this$1", "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.SettingActivity$8$1:thunder", "b");
        // In both the key and the value, the constructor parameter is SettingActivity$8, while the
        // value's class prefix is $7$1. Only the prefix follows the shift back; the parameter type
        // does not.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8$1#<init>(com.netease.cbg.activities.SettingActivity$8)", "com.netease.cbg.activities.SettingActivity$7$1#<init>(com.netease.cbg.activities.SettingActivity$8)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8$1#<init>", "com.netease.cbg.activities.SettingActivity$7$1#<init>(com.netease.cbg.activities.SettingActivity$8)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$8$1#<init>", 1);
        // onLogoutSuccess() maps to a(), the only renamed method in the cbg inner classes. Its key
        // uses the $8$1 prefix and its value the $7$1 prefix.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8$1#onLogoutSuccess()", "com.netease.cbg.activities.SettingActivity$7$1#a()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.SettingActivity$8$1#onLogoutSuccess", "com.netease.cbg.activities.SettingActivity$7$1#a()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.SettingActivity$8$1#onLogoutSuccess", 1);

        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity", "com.netease.xyqcbg.activities.SettingActivity");
        // The four mItem fields of this activity map to b, c, d and e. The set of fields differs
        // from the cbg activity, but the letters come out in the same range.
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity:mItemClearCache", "b");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity:mItemCheckUpgrade", "c");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity:mItemDebugTool", "d");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity:mItemEquipSetting", "e");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity:mHandler", "f");
        // thunder maps to a in this activity too, so a stays reserved for thunder in each outer
        // activity registered here.
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity:thunder", "a");
        // The constructor, onCreate, onDestroy and onResume keep their names. This class registers
        // two lifecycle methods that the cbg activity does not.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#<init>()", "com.netease.xyqcbg.activities.SettingActivity#<init>()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#<init>", "com.netease.xyqcbg.activities.SettingActivity#<init>()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onCreate(android.os.Bundle)", "com.netease.xyqcbg.activities.SettingActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onCreate", "com.netease.xyqcbg.activities.SettingActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#onCreate", 1);
        // onDestroy() has no parameters and keeps its name. Like every method in this document, it
        // is registered with a full key, a bare key and a count of 1.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onDestroy()", "com.netease.xyqcbg.activities.SettingActivity#onDestroy()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onDestroy", "com.netease.xyqcbg.activities.SettingActivity#onDestroy()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#onDestroy", 1);
        // onResume() keeps its name and uses the same three-line pattern.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onResume()", "com.netease.xyqcbg.activities.SettingActivity#onResume()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onResume", "com.netease.xyqcbg.activities.SettingActivity#onResume()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#onResume", 1);
        // From here the renamed helpers take letters in order: initEvents a, initClearCache b,
        // calculateCache c, calculateImageCache d, clearCache e and tipLogout f.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#initEvents()", "com.netease.xyqcbg.activities.SettingActivity#a()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#initEvents", "com.netease.xyqcbg.activities.SettingActivity#a()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#initEvents", 1);
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#initClearCache()", "com.netease.xyqcbg.activities.SettingActivity#b()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#initClearCache", "com.netease.xyqcbg.activities.SettingActivity#b()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#initClearCache", 1);
        // calculateCache() maps to c(). In the cbg activity, calculateCache maps to g(), so the
        // two classes do not share letter assignments.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#calculateCache()", "com.netease.xyqcbg.activities.SettingActivity#c()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#calculateCache", "com.netease.xyqcbg.activities.SettingActivity#c()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#calculateCache", 1);
        // calculateImageCache() maps to d(), the same letter it gets in the cbg activity.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#calculateImageCache()", "com.netease.xyqcbg.activities.SettingActivity#d()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#calculateImageCache", "com.netease.xyqcbg.activities.SettingActivity#d()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#calculateImageCache", 1);
        // clearCache() maps to e() in this class, where the cbg activity maps it to h().
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#clearCache()", "com.netease.xyqcbg.activities.SettingActivity#e()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#clearCache", "com.netease.xyqcbg.activities.SettingActivity#e()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#clearCache", 1);
        // tipLogout() maps to f(), the last renamed no-argument helper of this class.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#tipLogout()", "com.netease.xyqcbg.activities.SettingActivity#f()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#tipLogout", "com.netease.xyqcbg.activities.SettingActivity#f()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#tipLogout", 1);
        // onClick(android.view.View) keeps its name, and it is the only outer-class method here
        // that takes a View.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onClick(android.view.View)", "com.netease.xyqcbg.activities.SettingActivity#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#onClick", "com.netease.xyqcbg.activities.SettingActivity#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#onClick", 1);
        // access$000 takes only the activity and maps to a(SettingActivity). The no-argument
        // initEvents maps to a() in the same class.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$000(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity#a(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$000", "com.netease.xyqcbg.activities.SettingActivity#a(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$000", 1);
        // access$100 adds a java.lang.String parameter and maps to a(SettingActivity,String). In
        // this class there are now three targets named a: a(), a(SettingActivity) and
        // a(SettingActivity,String). Only the parameter list in each value tells them apart.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$100(com.netease.xyqcbg.activities.SettingActivity,java.lang.String)", "com.netease.xyqcbg.activities.SettingActivity#a(com.netease.xyqcbg.activities.SettingActivity,java.lang.String)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$100", "com.netease.xyqcbg.activities.SettingActivity#a(com.netease.xyqcbg.activities.SettingActivity,java.lang.String)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$100", 1);
        // access$200 maps to b(SettingActivity), which differs by its parameters from
        // initClearCache as b().
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$200(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity#b(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$200", "com.netease.xyqcbg.activities.SettingActivity#b(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$200", 1);
        // access$300 maps to c(SettingActivity).
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$300(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity#c(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$300", "com.netease.xyqcbg.activities.SettingActivity#c(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$300", 1);
        // access$400 is the second access method that takes a String and maps to
        // b(SettingActivity,String). This reuses b with a third parameter list in the same class.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$400(com.netease.xyqcbg.activities.SettingActivity,java.lang.String)", "com.netease.xyqcbg.activities.SettingActivity#b(com.netease.xyqcbg.activities.SettingActivity,java.lang.String)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$400", "com.netease.xyqcbg.activities.SettingActivity#b(com.netease.xyqcbg.activities.SettingActivity,java.lang.String)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$400", 1);
        // access$500 maps to d(SettingActivity), and the single-parameter access methods pick up
        // the letter sequence again.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$500(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity#d(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$500", "com.netease.xyqcbg.activities.SettingActivity#d(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$500", 1);
        // access$600 maps to e(SettingActivity).
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$600(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity#e(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$600", "com.netease.xyqcbg.activities.SettingActivity#e(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$600", 1);
        // access$700 maps to f(SettingActivity).
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$700(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity#f(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$700", "com.netease.xyqcbg.activities.SettingActivity#f(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$700", 1);
        // access$800 maps to g(SettingActivity). g appears only here among the method values of
        // this activity.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$800(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity#g(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity#access$800", "com.netease.xyqcbg.activities.SettingActivity#g(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity#access$800", 1);
        // Inner class $1 of the xyqcbg activity is registered under the same number on both sides.
        // The keys and values below all use $1.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$1", "com.netease.xyqcbg.activities.SettingActivity$1");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$1:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$1:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$1#<init>(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity$1#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$1#<init>", "com.netease.xyqcbg.activities.SettingActivity$1#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$1#<init>", 1);
        // handleMessage(android.os.Message) keeps its name in $1, as in the cbg activity's $1.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$1#handleMessage(android.os.Message)", "com.netease.xyqcbg.activities.SettingActivity$1#handleMessage(android.os.Message)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$1#handleMessage", "com.netease.xyqcbg.activities.SettingActivity$1#handleMessage(android.os.Message)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$1#handleMessage", 1);
        // Inner class $2 holds the usual this$0 and thunder fields as a and b, a constructor
        // taking the activity, and a single-View onClick.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$2", "com.netease.xyqcbg.activities.SettingActivity$2");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$2:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$2:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$2#<init>(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity$2#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$2#<init>", "com.netease.xyqcbg.activities.SettingActivity$2#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$2#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$2#onClick(android.view.View)", "com.netease.xyqcbg.activities.SettingActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$2#onClick", "com.netease.xyqcbg.activities.SettingActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$2#onClick", 1);
        // Inner class $3 has the same shape as $2, with all names and numbers unchanged.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$3", "com.netease.xyqcbg.activities.SettingActivity$3");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$3:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$3:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$3#<init>(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity$3#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$3#<init>", "com.netease.xyqcbg.activities.SettingActivity$3#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$3#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$3#onClick(android.view.View)", "com.netease.xyqcbg.activities.SettingActivity$3#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$3#onClick", "com.netease.xyqcbg.activities.SettingActivity$3#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$3#onClick", 1);
        // Inner class $4 repeats the same shape. Its keys and values both use $4, because no
        // numbers shift in this activity.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$4", "com.netease.xyqcbg.activities.SettingActivity$4");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$4:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$4:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$4#<init>(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity$4#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$4#<init>", "com.netease.xyqcbg.activities.SettingActivity$4#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$4#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$4#onClick(android.view.View)", "com.netease.xyqcbg.activities.SettingActivity$4#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$4#onClick", "com.netease.xyqcbg.activities.SettingActivity$4#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$4#onClick", 1);
        // Inner class $5 is the last of the four click-listener classes in this activity, and it
        // keeps the same numbering on both sides.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$5", "com.netease.xyqcbg.activities.SettingActivity$5");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$5:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$5:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$5#<init>(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity$5#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$5#<init>", "com.netease.xyqcbg.activities.SettingActivity$5#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$5#<init>", 1);
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$5#onClick(android.view.View)", "com.netease.xyqcbg.activities.SettingActivity$5#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$5#onClick", "com.netease.xyqcbg.activities.SettingActivity$5#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$5#onClick", 1);
        // Inner class $6 registers run() instead of onClick, and its name is unchanged.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$6", "com.netease.xyqcbg.activities.SettingActivity$6");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$6:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$6:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$6#<init>(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity$6#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$6#<init>", "com.netease.xyqcbg.activities.SettingActivity$6#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$6#<init>", 1);
        // run() of $6 has the same key and value strings, since neither the class number nor the
        // method name changes.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$6#run()", "com.netease.xyqcbg.activities.SettingActivity$6#run()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$6#run", "com.netease.xyqcbg.activities.SettingActivity$6#run()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$6#run", 1);
        // Inner class $7 registers the two-parameter onClick with DialogInterface and int,
        // matching $8 of the cbg activity under that activity's shifted numbering.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$7", "com.netease.xyqcbg.activities.SettingActivity$7");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$7:this$0", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$7:thunder", "b");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7#<init>(com.netease.xyqcbg.activities.SettingActivity)", "com.netease.xyqcbg.activities.SettingActivity$7#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7#<init>", "com.netease.xyqcbg.activities.SettingActivity$7#<init>(com.netease.xyqcbg.activities.SettingActivity)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$7#<init>", 1);
        // The DialogInterface,int signature is written the same way as in the cbg block, with no
        // space after the comma.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7#onClick(android.content.DialogInterface,int)", "com.netease.xyqcbg.activities.SettingActivity$7#onClick(android.content.DialogInterface,int)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7#onClick", "com.netease.xyqcbg.activities.SettingActivity$7#onClick(android.content.DialogInterface,int)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$7#onClick", 1);
        // The nested class $7$1 keeps its name on both sides, unlike its cbg counterpart, which is
        // paired with $8$1.
        NameMatchUtil.setClassOriginalName("com.netease.xyqcbg.activities.SettingActivity$7$1", "com.netease.xyqcbg.activities.SettingActivity$7$1");
        // this$1 is the nested class's reference to its enclosing $7 instance and maps to a, while
        // thunder maps to b.
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$7$1:this$1", "a");
        NameMatchUtil.setFieldRealName("com.netease.xyqcbg.activities.SettingActivity$7$1:thunder", "b");
        // The constructor parameter is SettingActivity$7 in both the key and the value, matching
        // the unchanged class number.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7$1#<init>(com.netease.xyqcbg.activities.SettingActivity$7)", "com.netease.xyqcbg.activities.SettingActivity$7$1#<init>(com.netease.xyqcbg.activities.SettingActivity$7)");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7$1#<init>", "com.netease.xyqcbg.activities.SettingActivity$7$1#<init>(com.netease.xyqcbg.activities.SettingActivity$7)");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$7$1#<init>", 1);
        // onLogoutSuccess() maps to a(), just as it does in the cbg nested class. This is the last
        // name entry written before the list is returned.
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7$1#onLogoutSuccess()", "com.netease.xyqcbg.activities.SettingActivity$7$1#a()");
        NameMatchUtil.setMethodRealName("com.netease.xyqcbg.activities.SettingActivity$7$1#onLogoutSuccess", "com.netease.xyqcbg.activities.SettingActivity$7$1#a()");
        NameMatchUtil.setMethodCount("com.netease.xyqcbg.activities.SettingActivity$7$1#onLogoutSuccess", 1);
        // Returns the list built by the static initializer, with its three entries in the order
        // they were added. It is the same object on every call, not a new list.
        return patchedClassInfos;
    }
}
