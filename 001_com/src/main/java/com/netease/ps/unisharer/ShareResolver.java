/*
 * Builds the ordered list of share targets shown to the user. Providers registered with
 * addInternalSharer are asked first, with a null app. Then, unless showOnlyInternal is set, the
 * package manager is queried with a test intent, and each app not covered by a responding internal
 * provider becomes a ShareIntentProvider target. The combined list is sorted by a resource list of
 * topped identifiers, then by last-use time from Storage, then by name. Targets whose identifier
 * starts with the package checked in isQqTarget are kept only when that package reports version
 * 4.6.0 or later.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareResolver {

    /**
     * Null until the first addInternalSharer call. Registration order is the list order before
     * sorting.
     */
    protected ArrayList<ShareProvider> mInternalProviders;
    private boolean showOnlyInternal;
    protected Context mContext;

    public ShareResolver(Context context) {
        mContext = context;
    }

    public void addInternalSharer(ShareProvider provider) {
        if (mInternalProviders == null) {
            mInternalProviders = new ArrayList<ShareProvider>();
        }
        mInternalProviders.add(provider);
    }

    public ArrayList<ShareTarget> getShareTargets(ShareContent shareContent) {
        ArrayList<ShareTarget> ret = new ArrayList<ShareTarget>();

        ArrayList<ShareProvider> actualProviders = new ArrayList<ShareProvider>();
        if(mInternalProviders != null) {
            for (ShareProvider provider : mInternalProviders) {
                // A null app asks whether the provider can share this content at all. A null
                // target means the provider is disabled and is skipped entirely.
                ShareTarget target = provider.resolve(shareContent, null);
                // Ignore not enabled providers
                if(target != null) {
                    // Only providers that answered are used for covers below, so a disabled
                    // provider never hides the system entry for its app.
                    actualProviders.add(provider);
                    // The sort below does not read weight.
                    target.weight = 1;
                    // 手机QQ需4.6.0及以上版本才显示
                    if(isQqTarget(target)){
                        if(isQqVersionSupported(mContext)){
                            ret.add(target);
                        }
                        // continue skips the add below, so a target that fails the version check
                        // is dropped. Its provider stays in actualProviders and still hides
                        // matching system entries.
                        continue;
                    }

                    ret.add(target);
                }
            }
        }

        // 只显示内置分享
        if(showOnlyInternal) {
            // This return comes before the sort, so internal-only lists keep their registration
            // order.
            return ret;
        }

        Intent shareIntent = ShareIntentProvider.genShareIntent(mContext, shareContent, true);
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(shareIntent, 0);
        for (int i = 0, count = apps.size(); i < count; i++) {
            ResolveInfo info = apps.get(i);
            boolean skip = false;
            for (ShareProvider provider: actualProviders) {
                // 已被内置Provider覆盖的应用不再作为系统分享显示
                if(provider.covers(info)) {
                    skip = true;
                    break;
                }
            }
            // A blacklisted app resolves to null and is skipped. A non-null result is resolved a
            // second time on a new instance before it is added.
            if(!skip && (new ShareIntentProvider(mContext)).resolve(shareContent, info) != null) {
                ret.add((new ShareIntentProvider(mContext)).resolve(shareContent, info));
            }
        }


        // 排序
        // 第一优先级别 | 精选分享 > 普通分享 | 权重从左到右依次降低 | 原理为ArrayList.indexOf的大小大于零
        // 第二优先级别 | 最近使用时间 | 越近越靠前 | 从Storage获取
        // 第三优先级别 | 分享名 | 按字母顺序（忽略大小写） | 标准Comparator

        // 精选分享
        final List<String> toppedSharers = Arrays.asList(
                mContext.getResources().getStringArray(R.array.ntes_ps_unisharer__topped_sharers));

        // 分享时间
        final HashMap<String, Long> accessTimes = new HashMap<String, Long>();
        // Times are loaded once, so the comparator never queries the database. A zero value means
        // no row was found; it is left out of the map and read back as 0 by accessTimeOf.
        Storage storage = Storage.getInst(mContext);
        Long accessTime;
        for(ShareTarget i : ret) {
            String id = i.getIdentifier();
            accessTime = storage.getAccessTime(id);
            if(accessTime != 0) {
                accessTimes.put(id, accessTime);
            }
        }

        Collections.sort(ret, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareTargets((ShareTarget) lhs, (ShareTarget) rhs);
            }

            public int compareTargets(ShareTarget lhs, ShareTarget rhs) {
                String lId = lhs.getIdentifier();
                String rId = rhs.getIdentifier();
                // indexOf gives -1 for a target that is not topped, and a lower index means higher
                // priority.
                int lIdx = toppedSharers.indexOf(lId);
                int rIdx = toppedSharers.indexOf(rId);
                if (lIdx >= 0 && rIdx >= 0) {
                    return compareLongs(lIdx, rIdx);
                } else if (lIdx >= 0 || rIdx >= 0) {
                    // When exactly one side is topped, negating puts it first. For example, lIdx 2
                    // and rIdx -1 give compareLongs +1, negated to -1, so lhs sorts first.
                    return -compareLongs(lIdx, rIdx);
                } else {
                    long lt = accessTimeOf(lId);
                    long rt = accessTimeOf(rId);
                    // The result is negated so larger millis, meaning more recent use, come first.
                    // Targets never used read as 0 and fall to the end.
                    int r = -compareLongs(lt, rt);
                    if (r != 0) {
                        return r;
                    } else {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                }
            }

            private long accessTimeOf(String id) {
                Long l = accessTimes.get(id);
                return l == null ? 0 : l;
            }

            private int compareLongs(long l1, long l2) {
                if (l1 > l2) {
                    return +1;
                } else if (l1 < l2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return ret;
    }

    private boolean isQqTarget(ShareTarget target) {
        if(target.getIdentifier().startsWith("com.tencent.mobileqq")) {
            return true;
        }
        return false;
    }

    private boolean isQqVersionSupported(Context context){
        int result;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 128);
            if (packageInfo == null) {
                return false;
            }
            // A null versionName compares as -1, so the version check fails.
            result = compareVersions(packageInfo.versionName, "4.6.0");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return result >= 0;
    }

    /**
     * 比较两个点分级的版本号
     * @param v1 版本号1
     * @param v2 版本号2
     * @return 比较结果。如果v1 > v2, 返回 1; 如果v1 == v2, 返回 0; 如果v1 < v2, 返回 -1
     */
    private int compareVersions(String v1, String v2) {
        if (v1 == null && v2 == null) {
            // v1 == v2
            return 0;
        } else if (v1 != null && v2 == null) {
            // v1 > v2
            return +1;
        } else if (v1 == null && v2 != null) {
            // v1 < v2
            return -1;
        }

        int v1id;
        int v2id;
        // Split on literal dots. "4.5.10" against "4.6.0" stops at the second segment (5 < 6) and
        // returns -1.
        String[] v1low = v1.split("\\.");
        String[] v2low = v2.split("\\.");
        int i = 0;

        try {
            for (; i < v1low.length && i < v2low.length; i++) {
                v1id = Integer.parseInt(v1low[i]);
                v2id = Integer.parseInt(v2low[i]);
                if (v1id < v2id) {
                    // v1 < v2
                    return -1;
                } else if (v1id > v2id) {
                    // v1 > v2
                    return +1;
                }
            }
        } catch (NumberFormatException e) {
            // If any segment in the shared prefix is not a number, the whole comparison falls back
            // to plain string order. For example, "4.6.0-beta" against "4.6.0" gives a positive
            // result from compareTo.
            return v1.compareTo(v2);
        }

        // 公共部分相同时，段数多者为大
        if (v1low.length > i) {
            return +1;
        } else if (v2low.length > i) {
            return -1;
        } else {
            return 0;
        }
    }

    public boolean isShowOnlyInternal() {
        return showOnlyInternal;
    }

    public void setShowOnlyInternal(boolean showOnlyInternal) {
        this.showOnlyInternal = showOnlyInternal;
    }

}
