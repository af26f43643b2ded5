package urs.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.urs.export.URSCallback;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.Token2Ticket;

public interface UrsAccountApi {

  /**
   * 通过token获取ticket
   *
   * @param token    当前登录凭证
   * @param callback 回调
   */
  void requestTicketByToken(@NonNull String token, URSCallback<Token2Ticket> callback);

  /**
   * 检测token（登录凭证）
   *
   * @param token    当前登录凭证
   * @param callback 回调
   */
  void checkToken(@NonNull String token, URSCallback<CheckTokenResult> callback);


  /**
   * 根据productId和token拿到移动端安全中心Url
   *
   * @param productId 产品ID
   * @param token      当前登录凭证
   * @param callback 回调
   */
  void getMobileSecureCenterUrl(String productId, String token, URSCallback<String> callback);

  /**
   * 获取网页登录Url
   *
   * @param productId 产品ID
   * @param callback 回调
   */
  void getWebLoginUrl(@NonNull String productId, @Nullable String urt, @Nullable String token, @Nullable String phoneNum, URSCallback<Token2Ticket> callback);
}
