/*
 * Sends WeChat SDK requests aimed at one mini program: a share card posted to a chat, and a direct
 * launch of one of its pages. Each call builds its request, creates a fresh IWXAPI from the app id
 * and hands it that one request.
 */
package com.dradeno.circle.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信小程序分享与跳转
 */
public class WxApiUtils {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    /**
     * 低版本微信打开的网页
     */
    private static final String WEB_PAGE_URL = "https://app.example/#/home";

    /**
     * 分享小程序卡片到微信会话
     */
    public static void shareSmall(Context context, String path, String title, String description, byte[] thumb) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = WEB_PAGE_URL;
        // Targets the released build; WXEntryActivityTest sees this as type 0 in the launch query.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = MINI_PROGRAM_ID;
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;
        // The thumbnail goes over as raw image bytes; WXEntryActivityTest decodes them back to its
        // 8-pixel test image.
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction tag distinct, so a reply can be matched to its
        // request.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        // The session scene posts the card into a chat rather than to moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        createApi(context).sendReq(req);
    }

    /**
     * 打开小程序的指定页面
     */
    public static void jumpSmallApp(Context context, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ID;
        req.path = path;
        // Same released-build type as the share card, so both paths open the same build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        createApi(context).sendReq(req);
    }

    private static IWXAPI createApi(Context context) {
        // A new API object is created for every request; none is cached between calls.
        return WXAPIFactory.createWXAPI(context, APP_ID);
    }
}
