package run;

import android.app.Activity;

import com.netease.xyqcbg.activities.HomeActivity;

/** The seller's way to 我的曝光卡: 我, sign-in, 我的钱包, 我的优惠券 (the usable card's count), 曝光卡. */
public final class ExposureCards {
    private ExposureCards() {
    }

    public static Activity open() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        Tap.text(home, "我的钱包");
        Activity wallet = Journey.next(home);
        Journey.until(() -> Tap.find(wallet.getWindow().getDecorView(), "我的优惠券") != null);
        Tap.text(wallet, "我的优惠券");
        Activity coupons = Journey.next(wallet);
        Journey.until(() -> Tap.find(coupons.getWindow().getDecorView(), "1张") != null); // the usable card
        Tap.text(coupons, "曝光卡");
        return Journey.next(coupons);
    }
}
