/*
 * Backs the login screen with password login, phone login and account query requests, each signed
 * with secretKey + appKey and sent through the ApiClient singleton. Replies go to callback objects
 * built with this presenter, and the two login callbacks also get the raw password. All
 * Subscriptions collect in one CompositeSubscription. destroy() clears it, then detaches the
 * presenter from the view and drops both the view and the last subscription.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;
import com.EldaLio.module.login.contract.LoginContract.LoginPresenter;
import com.EldaLio.module.login.contract.LoginContract.LoginView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 账号登录、手机号登录、查询的 Presenter
 */
public class AccountPresenter implements LoginPresenter {
   /**
    * view
    */
   LoginView view;

   /**
    * 请求
    */
   private Subscription subscription;

   /**
    * 管理所有订阅
    */
   private CompositeSubscription subscriptions;



   public AccountPresenter(LoginView view) {
      this.view = view;
      view.setPresenter(this);
      subscriptions = new CompositeSubscription();
   }

   @Override
   public void start() {

   }
   @Override
   public void destroy() {
      subscriptions.clear();
      if (subscription != null) {
         // Dropping the reference is enough here, because clear() has already unsubscribed the
         // request.
         subscription = null;
      }
      if (view != null) {
         view.setPresenter(null);
         // The view is released here, so this presenter holds no view after destroy.
         view = null;
      }
   }
   @Override
   public void loginByAccount(Context mContext, String loginAccount, String password) {
      try {
         // 构造请求参数
         String signUrl = HttpUtil.signParams(RequestParams.buildLoginParams(mContext, loginAccount,
                 Md5Util.md5(password + SdkConfig.secretKey + password)), SdkConfig.secretKey + SdkConfig.appKey);
         subscription = ApiClient.getInstance().login(signUrl,
                 new LoadingSubscriber(true, mContext, new LoginByAccountCallback(this,password)));
         //添加请求订阅管理
         subscriptions.add(subscription);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void loginByPhone(Context mContext, String account, String password) {
      try {
         // 构造请求参数
         String signUrl = HttpUtil.signParams(RequestParams.buildSmsParams(mContext, account, password, "1"), SdkConfig.secretKey + SdkConfig.appKey);

         subscription = ApiClient.getInstance().codeLogin(signUrl,
                 new LoadingSubscriber(true, mContext, new LoginByPhoneCallback(this,password)));
         //添加请求订阅管理
         subscriptions.add(subscription);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void queryAccount(Context mContext) {
      try {
         //设置请求参数
         String signUrl = HttpUtil.signParams(RequestParams.buildCommonParams(mContext), SdkConfig.secretKey + SdkConfig.appKey);

         // The query sends only the common parameters, and it goes to the fastLogin endpoint.
         subscription = ApiClient.getInstance().fastLogin(signUrl, new LoadingSubscriber(true, mContext, new QueryAccountCallback(this)));
         //添加请求订阅管理
         subscriptions.add(subscription);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}
