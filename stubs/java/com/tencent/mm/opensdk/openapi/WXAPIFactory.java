/*
 * Stand-in for the WeChat OpenSDK (billing, can't be had here). The API object plays the WeChat app:
 * sendReq answers a pay request by starting the app's <package>.wxapi.WXPayEntryActivity, as WeChat
 * does, with an answer of "not paid" (ERR_COMM). Only a test's own call to answerPaid(true) makes it
 * answer paid; the server's trade state still decides membership.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static volatile boolean answerPaid;

    private WXAPIFactory() {
    }

    /** For tests only: the pay answer the stand-in gives from now on. */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) return false;
            PayReq pay = (PayReq) req;
            boolean paid = answerPaid;
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("_wxapi_baseresp_errcode", paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM)
                    .putExtra("_wxapi_baseresp_errstr", paid ? null : "未支付")
                    .putExtra("_wxapi_payresp_prepayid", pay.prepayId)
                    .putExtra("_wxapi_payresp_extdata", pay.extData);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) return false;
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
            resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
            resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
            handler.onResp(resp);
            return true;
        }
    }
}
