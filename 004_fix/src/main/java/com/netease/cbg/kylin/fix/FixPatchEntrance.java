/*
 * Supplies a patch loader with the classes to patch, and fills the NameMatchUtil tables for
 * EquipInfoActivity and its nested classes before handing them over. The one PatchedClassInfo
 * pairing EquipInfoActivity with EquipDetailThunder is built once in a static block and kept in a
 * static list. getPatchedClassesInfo, inherited from AbsPatchEntrance, repeats every registration
 * call on each invocation and then returns that same list. Keys take three shapes: a class name,
 * "Class:field" for fields, and "Class#method(param,types)" for methods, with "$" joining nested
 * class names. Each method gets a full-signature entry, a bare-name entry and a count, in that
 * order.
 */
package com.netease.cbg.kylin.fix;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.kylin.AbsPatchEntrance;
import com.netease.cbg.kylin.model.PatchedClassInfo;
import com.netease.cbg.kylin.util.NameMatchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. All data sits in the static list and in the NameMatchUtil tables, so
 * every instance returns the same list object and makes the same registrations.
 */
public class FixPatchEntrance extends AbsPatchEntrance {
    /**
     * Filled once during class initialization and never cleared or reassigned in this class, so it
     * holds exactly one entry. It is not final, and callers get this object itself rather than a
     * copy, so any change a caller makes to the returned list is seen by every later call.
     */
    private static List<PatchedClassInfo> patchedClassInfos = new ArrayList<>();

    static {
        // Both arguments are class literals, so EquipInfoActivity and EquipDetailThunder must both
        // resolve when this class initializes. If either is missing, initialization fails before
        // getPatchedClassesInfo can run. This is the only entry ever added to the list.
        patchedClassInfos.add(new PatchedClassInfo(EquipInfoActivity.class, EquipDetailThunder.class));
    }

    /**
     * All name registrations run before the list is returned, so the tables are filled by the time
     * the caller has the list. Each call repeats the same registrations with the same arguments,
     * and nothing here prevents a second run. What a repeated registration does is up to
     * NameMatchUtil. The result is the static list, which this class never sets to null.
     */
    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        // Registers how the source names of the patched classes map to their names in the shipped build
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity",
                "com.netease.cbg.activities.EquipInfoActivity");
        // Static constants keep their name on both sides of the pair. The key joins the class name
        // and the field name with a colon, while the value is the bare field name with no class
        // prefix. For example, "...EquipInfoActivity:PARAM_DISABLE_SHARE" maps to
        // "PARAM_DISABLE_SHARE".
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:PARAM_DISABLE_SHARE",
                "PARAM_DISABLE_SHARE");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:KEY_SCAN_ACTION",
                "KEY_SCAN_ACTION");
        // KEY_SCAN_ACTION_TAG is its own key, separate from KEY_SCAN_ACTION above. Each key is
        // matched as a whole string, so a longer name that shares a prefix still needs its own
        // entry.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:KEY_SCAN_ACTION_TAG",
                "KEY_SCAN_ACTION_TAG");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:KEY_EQUIP_INFO",
                "KEY_EQUIP_INFO");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:KEY_RELOAD_EQUIP_INFO",
                "KEY_RELOAD_EQUIP_INFO");
        // Every constant from PARAM_DISABLE_SHARE through INFO_TYPE_TAB follows this same-name
        // pattern, eight entries in all. None of them is given a letter value.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:INFO_TYPE_DETAIL",
                "INFO_TYPE_DETAIL");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:INFO_TYPE_MENU",
                "INFO_TYPE_MENU");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:INFO_TYPE_TAB",
                "INFO_TYPE_TAB");
        // From mDisableShare onward, instance fields map to single letters in the order they are
        // listed, a through v, twenty-two fields in all. mDisableShare becomes "a" and
        // mHeaderViewHelper becomes "v". If the activity's fields are added, removed or reordered,
        // these letters are the entries to check.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mDisableShare",
                "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mEquipDetailInfoJson",
                "b");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mEquip",
                "c");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mLayoutDetailCon",
                "d");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mLayoutContent",
                "e");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mScanAction",
                "f");
        // mTag takes "g", right after mScanAction at "f". The run has no gaps, so each letter from
        // a to v is used exactly once among these instance fields.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mTag",
                "g");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mStubNormalEquipDetail",
                "h");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mStubDescListItem",
                "i");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mStubDescTab",
                "j");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mScrollView",
                "k");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mEquipDetailHelper",
                "l");
        // mProduct, mServerid, mGameOrdersn and mEid take m, n, o and p in turn, continuing the
        // run. Only the value side changes; the key always carries the source name of the field.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mProduct",
                "m");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mServerid",
                "n");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mGameOrdersn",
                "o");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mEid",
                "p");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mBuyerViewHelper",
                "q");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mSellerViewHelper",
                "r");
        // mShareDialog and mShareContent take s and t. The same letters appear again as values for
        // other classes' fields further down, which does not clash because every key is prefixed
        // with its own class name.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mShareDialog",
                "s");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mShareContent",
                "t");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mLayoutEquipDesc",
                "u");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:mHeaderViewHelper",
                "v");
        // thunder is the only instance field of the activity that keeps its name. Each nested
        // class registered below repeats the same same-name entry for its own thunder field.
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity:thunder",
                "thunder");

        // Each method is registered with three calls. First the full signature maps to the full
        // real signature. Then the bare name maps to that same real signature. Last, the bare name
        // is given a count. Constructors are written as <init> on both sides, with the parameter
        // list in parentheses, empty here.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#<init>()",
                "com.netease.cbg.activities.EquipInfoActivity#<init>()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#<init>",
                "com.netease.cbg.activities.EquipInfoActivity#<init>()");
        // The count for a bare name equals the number of signatures registered under it at that
        // point. This is 1 for every method with a single signature, and rises to 2 and 3 for
        // showEquip below.
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#<init>",
                1);

        // onCreate keeps its name, so key and value are the same. Like the other Android callbacks
        // in this list, it is still registered in all three forms, alongside the renamed methods.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onCreate(android.os.Bundle)",
                "com.netease.cbg.activities.EquipInfoActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onCreate",
                "com.netease.cbg.activities.EquipInfoActivity#onCreate(android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onCreate",
                1);

        // initEquipDetailParam becomes a(). Further down, downloadIcon becomes a(boolean) and
        // doShare becomes a(android.graphics.Bitmap). These three share one real name and differ
        // only in their parameter lists, which is why each value carries the full signature. The
        // bare-name keys still differ, because the source names differ.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailParam()",
                "com.netease.cbg.activities.EquipInfoActivity#a()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailParam",
                "com.netease.cbg.activities.EquipInfoActivity#a()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailParam",
                1);

        // onOptionsItemSelected keeps its name. Its MenuItem parameter is written with its full
        // package, as are all object-typed parameters in these keys.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected(android.view.MenuItem)",
                "com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected(android.view.MenuItem)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected",
                "com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected(android.view.MenuItem)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onOptionsItemSelected",
                1);

        // Primitive parameters such as boolean appear bare, and object types are fully qualified.
        // downloadIcon(boolean) therefore resolves to a(boolean), distinct from a() and
        // a(android.graphics.Bitmap).
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#downloadIcon(boolean)",
                "com.netease.cbg.activities.EquipInfoActivity#a(boolean)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#downloadIcon",
                "com.netease.cbg.activities.EquipInfoActivity#a(boolean)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#downloadIcon",
                1);

        // doShare(Bitmap) maps to a(android.graphics.Bitmap). This is the third method whose real
        // name is a; only the Bitmap parameter tells it apart from the other two.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#doShare(android.graphics.Bitmap)",
                "com.netease.cbg.activities.EquipInfoActivity#a(android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#doShare",
                "com.netease.cbg.activities.EquipInfoActivity#a(android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#doShare",
                1);

        // initShareDialog becomes b() and initShareContent(Bitmap) becomes
        // b(android.graphics.Bitmap). As with a, the two share a real name and differ only in
        // parameters.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareDialog()",
                "com.netease.cbg.activities.EquipInfoActivity#b()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareDialog",
                "com.netease.cbg.activities.EquipInfoActivity#b()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initShareDialog",
                1);

        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareContent(android.graphics.Bitmap)",
                "com.netease.cbg.activities.EquipInfoActivity#b(android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initShareContent",
                "com.netease.cbg.activities.EquipInfoActivity#b(android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initShareContent",
                1);

        // The no-argument renamed methods take letters in listing order: a, b, then c here,
        // followed by d, e, f, g, h, i and j. Methods that keep their name, like
        // refreshEquipDetailInfo, take no letter.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBasicInfoView()",
                "com.netease.cbg.activities.EquipInfoActivity#c()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBasicInfoView",
                "com.netease.cbg.activities.EquipInfoActivity#c()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initBasicInfoView",
                1);

        // addToLatestBrowse maps to d(). The letter d is reused later for a different method that
        // takes the activity as its only parameter.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#addToLatestBrowse()",
                "com.netease.cbg.activities.EquipInfoActivity#d()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#addToLatestBrowse",
                "com.netease.cbg.activities.EquipInfoActivity#d()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#addToLatestBrowse",
                1);

        // getEquipDetailInfo maps to e(). The value carries an empty parameter list even though
        // the key's source name has none either.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#getEquipDetailInfo()",
                "com.netease.cbg.activities.EquipInfoActivity#e()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#getEquipDetailInfo",
                "com.netease.cbg.activities.EquipInfoActivity#e()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#getEquipDetailInfo",
                1);

        // refreshEquipDetailInfo sits between renamed methods yet keeps its name on both sides, so
        // it takes no letter in the run.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo()",
                "com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo",
                "com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#refreshEquipDetailInfo",
                1);

        // Several parameters are joined by commas with no spaces, as in
        // android.view.View,int,int,int,int. NameMatchUtil receives keys as plain strings, so the
        // same key written with spaces would be a different string.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onScrollChange(android.view.View,int,int,int,int)",
                "com.netease.cbg.activities.EquipInfoActivity#onScrollChange(android.view.View,int,int,int,int)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onScrollChange",
                "com.netease.cbg.activities.EquipInfoActivity#onScrollChange(android.view.View,int,int,int,int)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onScrollChange",
                1);

        // onSaveInstanceState keeps its name, and its Bundle parameter is written in full in both
        // key and value.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState(android.os.Bundle)",
                "com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState(android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState",
                "com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState(android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onSaveInstanceState",
                1);

        // afterGetDetailInfo maps to f(), continuing the no-argument letter run after e().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#afterGetDetailInfo()",
                "com.netease.cbg.activities.EquipInfoActivity#f()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#afterGetDetailInfo",
                "com.netease.cbg.activities.EquipInfoActivity#f()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#afterGetDetailInfo",
                1);

        // handleScanAction maps to g(). Its scan-related fields were registered above as f and g,
        // but those are field names, kept in a separate set of keys.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#handleScanAction()",
                "com.netease.cbg.activities.EquipInfoActivity#g()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#handleScanAction",
                "com.netease.cbg.activities.EquipInfoActivity#g()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#handleScanAction",
                1);

        // checkIsMyEquip keeps its name, so it takes no letter in the run.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip()",
                "com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip",
                "com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#checkIsMyEquip",
                1);

        // initBtnArea maps to h(), the next letter after g().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBtnArea()",
                "com.netease.cbg.activities.EquipInfoActivity#h()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initBtnArea",
                "com.netease.cbg.activities.EquipInfoActivity#h()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initBtnArea",
                1);

        // Parameter types from the app's own packages, here BaseEquipInfoViewHelper, are also
        // written fully qualified. This method keeps its name on both sides.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#setHelperData(com.netease.cbg.viewholder.BaseEquipInfoViewHelper)",
                "com.netease.cbg.activities.EquipInfoActivity#setHelperData(com.netease.cbg.viewholder.BaseEquipInfoViewHelper)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#setHelperData",
                "com.netease.cbg.activities.EquipInfoActivity#setHelperData(com.netease.cbg.viewholder.BaseEquipInfoViewHelper)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#setHelperData",
                1);

        // initEquipDetailInfoTab maps to i().
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailInfoTab()",
                "com.netease.cbg.activities.EquipInfoActivity#i()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailInfoTab",
                "com.netease.cbg.activities.EquipInfoActivity#i()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#initEquipDetailInfoTab",
                1);

        // onDestroy keeps its name, with an empty parameter list on both sides.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onDestroy()",
                "com.netease.cbg.activities.EquipInfoActivity#onDestroy()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onDestroy",
                "com.netease.cbg.activities.EquipInfoActivity#onDestroy()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onDestroy",
                1);

        // isLogin maps to j(), the last letter used by the activity's no-argument methods.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#isLogin()",
                "com.netease.cbg.activities.EquipInfoActivity#j()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#isLogin",
                "com.netease.cbg.activities.EquipInfoActivity#j()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#isLogin",
                1);

        // A nested type inside a parameter list is written with $, as in
        // CbgURSdkHelper$OnUrsLoginListener, not with a dot between the outer and inner names.
        // Writing it with a dot would give a different key string.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkLogin(com.netease.cbg.common.CbgURSdkHelper$OnUrsLoginListener)",
                "com.netease.cbg.activities.EquipInfoActivity#checkLogin(com.netease.cbg.common.CbgURSdkHelper$OnUrsLoginListener)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#checkLogin",
                "com.netease.cbg.activities.EquipInfoActivity#checkLogin(com.netease.cbg.common.CbgURSdkHelper$OnUrsLoginListener)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#checkLogin",
                1);

        // onActivityResult mixes primitive and object parameters: int,int,android.content.Intent.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onActivityResult(int,int,android.content.Intent)",
                "com.netease.cbg.activities.EquipInfoActivity#onActivityResult(int,int,android.content.Intent)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#onActivityResult",
                "com.netease.cbg.activities.EquipInfoActivity#onActivityResult(int,int,android.content.Intent)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#onActivityResult",
                1);

        // showEquip has three overloads. Each one is registered under its own full signature, and
        // all three also write the bare key showEquip, with the two-, three- and three-argument
        // signatures in turn. The counts passed are 1, 2 and 3, so the last values given for the
        // bare key are the Bundle overload and 3.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip)",
                "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip",
                "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#showEquip",
                1);

        // This is the second overload, which adds a ScanAction. Its count call passes 2 for the
        // same bare key showEquip.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,com.netease.cbg.statis.ScanAction)",
                "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,com.netease.cbg.statis.ScanAction)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip",
                "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,com.netease.cbg.statis.ScanAction)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#showEquip",
                2);

        // This is the third overload, which adds a Bundle. Its count of 3 equals the number of
        // showEquip signatures listed here.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,android.os.Bundle)",
                "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,android.os.Bundle)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#showEquip",
                "com.netease.cbg.activities.EquipInfoActivity#showEquip(android.app.Activity,com.netease.cbg.models.Equip,android.os.Bundle)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#showEquip",
                3);

        // updateCollectNum keeps its name and is the last ordinary method of the activity in this
        // list.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#updateCollectNum()",
                "com.netease.cbg.activities.EquipInfoActivity#updateCollectNum()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#updateCollectNum",
                "com.netease.cbg.activities.EquipInfoActivity#updateCollectNum()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#updateCollectNum",
                1);

        // The access$ entries take the activity as an extra first parameter and map to letter
        // names. access$000(activity, Bitmap) becomes a(activity, Bitmap), and the entries after
        // it reuse a, b, c, d and e with other parameter lists. They are listed in the order 000,
        // 100, 202, 300, 200, 400, 502, 600, not in numeric order.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$000(com.netease.cbg.activities.EquipInfoActivity,android.graphics.Bitmap)",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$000",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$000",
                1);

        // access$100 takes only the activity and maps to a(EquipInfoActivity). This makes
        // a(activity), a(activity, Bitmap), a(activity, JSONObject) and a(activity, Equip) four
        // separate real methods, told apart only by their parameter lists.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$100(com.netease.cbg.activities.EquipInfoActivity)",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$100",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$100",
                1);

        // access$202 and access$200 are separate keys. The first takes a JSONObject and maps to a;
        // the second takes only the activity and maps to c.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$202(com.netease.cbg.activities.EquipInfoActivity,org.json.JSONObject)",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,org.json.JSONObject)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$202",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,org.json.JSONObject)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$202",
                1);

        // access$300 maps to b(EquipInfoActivity), a different method from b() and b(Bitmap)
        // above.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$300(com.netease.cbg.activities.EquipInfoActivity)",
                "com.netease.cbg.activities.EquipInfoActivity#b(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$300",
                "com.netease.cbg.activities.EquipInfoActivity#b(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$300",
                1);

        // access$200 maps to c(EquipInfoActivity), which is distinct from the no-argument c()
        // registered for initBasicInfoView.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$200(com.netease.cbg.activities.EquipInfoActivity)",
                "com.netease.cbg.activities.EquipInfoActivity#c(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$200",
                "com.netease.cbg.activities.EquipInfoActivity#c(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$200",
                1);

        // access$400 maps to d(EquipInfoActivity), again sharing a letter with a no-argument
        // method but not its parameter list.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$400(com.netease.cbg.activities.EquipInfoActivity)",
                "com.netease.cbg.activities.EquipInfoActivity#d(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$400",
                "com.netease.cbg.activities.EquipInfoActivity#d(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$400",
                1);

        // access$502 takes an Equip as its second parameter and maps to
        // a(EquipInfoActivity,com.netease.cbg.models.Equip).
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$502(com.netease.cbg.activities.EquipInfoActivity,com.netease.cbg.models.Equip)",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$502",
                "com.netease.cbg.activities.EquipInfoActivity#a(com.netease.cbg.activities.EquipInfoActivity,com.netease.cbg.models.Equip)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$502",
                1);

        // access$600 maps to e(EquipInfoActivity) and is the last entry for the activity itself.
        // The rest of the method registers its nested classes by their $-joined names.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$600(com.netease.cbg.activities.EquipInfoActivity)",
                "com.netease.cbg.activities.EquipInfoActivity#e(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity#access$600",
                "com.netease.cbg.activities.EquipInfoActivity#e(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity#access$600",
                1);


        // Nested class $1 keeps its class name. Its fields val$share, val$dialog and this$0 map to
        // a, b and c in listing order, starting again from a because every key here carries the $1
        // class name.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$1",
                "com.netease.cbg.activities.EquipInfoActivity$1");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:val$share",
                "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:val$dialog",
                "b");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:this$0",
                "c");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1:thunder",
                "thunder");

        // The constructor of $1 takes the activity, a boolean and a ProgressDialog. All three are
        // written as in the other keys: object types fully qualified, the primitive bare.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#<init>(com.netease.cbg.activities.EquipInfoActivity,boolean,android.app.ProgressDialog)",
                "com.netease.cbg.activities.EquipInfoActivity$1#<init>(com.netease.cbg.activities.EquipInfoActivity,boolean,android.app.ProgressDialog)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#<init>",
                "com.netease.cbg.activities.EquipInfoActivity$1#<init>(com.netease.cbg.activities.EquipInfoActivity,boolean,android.app.ProgressDialog)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1#<init>",
                1);

        // onSuccess(Bitmap) keeps its name, and its count of 1 covers the one signature registered
        // under that bare name in $1.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onSuccess(android.graphics.Bitmap)",
                "com.netease.cbg.activities.EquipInfoActivity$1#onSuccess(android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onSuccess",
                "com.netease.cbg.activities.EquipInfoActivity$1#onSuccess(android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1#onSuccess",
                1);

        // onError takes an Exception and an Object and keeps its name. Both parameter types are
        // written with their java.lang package.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onError(java.lang.Exception,java.lang.Object)",
                "com.netease.cbg.activities.EquipInfoActivity$1#onError(java.lang.Exception,java.lang.Object)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1#onError",
                "com.netease.cbg.activities.EquipInfoActivity$1#onError(java.lang.Exception,java.lang.Object)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1#onError",
                1);


        // $1$1 is nested inside $1, so its constructor's first parameter type is
        // EquipInfoActivity$1, not the activity. Its fields val$bitmap and this$1 map to a and b.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$1$1",
                "com.netease.cbg.activities.EquipInfoActivity$1$1");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$1:val$bitmap",
                "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$1:this$1",
                "b");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$1:thunder",
                "thunder");

        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#<init>(com.netease.cbg.activities.EquipInfoActivity$1,android.graphics.Bitmap)",
                "com.netease.cbg.activities.EquipInfoActivity$1$1#<init>(com.netease.cbg.activities.EquipInfoActivity$1,android.graphics.Bitmap)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#<init>",
                "com.netease.cbg.activities.EquipInfoActivity$1$1#<init>(com.netease.cbg.activities.EquipInfoActivity$1,android.graphics.Bitmap)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$1#<init>",
                1);

        // run() keeps its name in $1$1. The $1$2 block below registers its own run() under a
        // different class key.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#run()",
                "com.netease.cbg.activities.EquipInfoActivity$1$1#run()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$1#run",
                "com.netease.cbg.activities.EquipInfoActivity$1$1#run()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$1#run",
                1);


        // $1$2 registers only this$1 and thunder as fields. Its this$1 therefore takes a, whereas
        // in $1$1 it takes b, because letters restart for each class.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$1$2",
                "com.netease.cbg.activities.EquipInfoActivity$1$2");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$2:this$1",
                "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$1$2:thunder",
                "thunder");

        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#<init>(com.netease.cbg.activities.EquipInfoActivity$1)",
                "com.netease.cbg.activities.EquipInfoActivity$1$2#<init>(com.netease.cbg.activities.EquipInfoActivity$1)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#<init>",
                "com.netease.cbg.activities.EquipInfoActivity$1$2#<init>(com.netease.cbg.activities.EquipInfoActivity$1)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$2#<init>",
                1);

        // This is a second run() entry, kept apart from the one in $1$1 only by the class part of
        // the key.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#run()",
                "com.netease.cbg.activities.EquipInfoActivity$1$2#run()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$1$2#run",
                "com.netease.cbg.activities.EquipInfoActivity$1$2#run()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$1$2#run",
                1);


        // $2 is another nested class of the activity. It has one outer-reference field mapped to a
        // and an onClick(View) handler that keeps its name.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$2",
                "com.netease.cbg.activities.EquipInfoActivity$2");

        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$2:this$0",
                "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$2:thunder",
                "thunder");

        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#<init>(com.netease.cbg.activities.EquipInfoActivity)",
                "com.netease.cbg.activities.EquipInfoActivity$2#<init>(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#<init>",
                "com.netease.cbg.activities.EquipInfoActivity$2#<init>(com.netease.cbg.activities.EquipInfoActivity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$2#<init>",
                1);

        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#onClick(android.view.View)",
                "com.netease.cbg.activities.EquipInfoActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$2#onClick",
                "com.netease.cbg.activities.EquipInfoActivity$2#onClick(android.view.View)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$2#onClick",
                1);

        // DetailInfoFetcherHandler is the only nested class here registered under a word name
        // rather than a number. Its constructor takes the activity plus an android.app.Activity,
        // and its callbacks onFinish and onSuccess(JSONObject) keep their names.
        NameMatchUtil.setClassOriginalName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler",
                "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler:this$0",
                "a");
        NameMatchUtil.setFieldRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler:thunder",
                "thunder");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>(com.netease.cbg.activities.EquipInfoActivity,android.app.Activity)",
                "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>(com.netease.cbg.activities.EquipInfoActivity,android.app.Activity)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>",
                "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>(com.netease.cbg.activities.EquipInfoActivity,android.app.Activity)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#<init>",
                1);

        // onFinish takes no parameters, and both key and value keep the empty parentheses.
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish()",
                "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish()");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish",
                "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish()");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onFinish",
                1);

        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess(org.json.JSONObject)",
                "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess(org.json.JSONObject)");
        NameMatchUtil.setMethodRealName("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess",
                "com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess(org.json.JSONObject)");
        NameMatchUtil.setMethodCount("com.netease.cbg.activities.EquipInfoActivity$DetailInfoFetcherHandler#onSuccess",
                1);
        // This return comes after every registration above, so all mappings are in place when the
        // caller gets the list. The list returned is the static one filled in the static block.
        return patchedClassInfos;
    }
}
