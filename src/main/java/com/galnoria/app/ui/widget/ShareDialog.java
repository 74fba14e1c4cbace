/*
 * A bottom-sheet dialog that shares a message about distance and maxSpeed to WeChat Moments,
 * WeChat chat, Weibo, Qzone or QQ, and also offers a cancel button. onCreate creates the QQ, Weibo
 * and WeChat SDK clients, then binds every button to onClick. Each share button builds a message
 * from string resources, formats it with the distance and maxSpeed fields that setShareInfo
 * stores, sends it through the matching SDK and dismisses the dialog. The QQ and Qzone shares
 * report back through one shared listener. The Weibo share sends a stored access token and saves
 * any new token it gets back.
 */
package com.galnoria.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnoria.app.R;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.TokenStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareDialog extends Dialog  implements View.OnClickListener {
    private Button cancelButton;
    private TextView wechatMomentsButton;
    private TextView wechatButton;
    private TextView weiboButton;
    private TextView qzoneButton;
    private TextView qqButton;

    private IWXAPI iwxapi;

    /**
     * Format arguments for R.string.share_msg in every share path. They are read when a button is
     * clicked, so the latest setShareInfo call decides the text.
     */
    String distance;
    String maxSpeed;
    /**
     * Assigned by the one-argument constructor after it delegates. It supplies resource lookups
     * and the context for the SDK calls.
     */
    Activity activity;

    private IWeiboShareAPI weiboShareAPI;

    /**
     * Created in onCreate and shared by shareToQQ and shareToQzone.
     */
    public Tencent mTencent;
    public ShareDialog(Activity activity) {
        // Delegates with the bottom-sheet style, then keeps the activity, which the two-argument
        // constructor does not store.
        this(activity, R.style.BottomSheetDialog);
        this.activity = activity;
    }

    public ShareDialog(Activity activity,int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        //创建QQ
        String appId = "YOUR_QQ_APP_ID";
        mTencent = Tencent.createInstance(appId, getContext());

        //微博分享
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(getContext(), "YOUR_WEIBO_APP_KEY");
        // Registers with the Weibo app before shareToWeibo can send any request.
        weiboShareAPI.registerApp();

        //微信分享
        iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Called after setContentView: the dialog fills the screen width and its height wraps the
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, because findViewById in initViews looks up views in that
        // layout.
        initViews();
    }

    private void initViews(){
        cancelButton = (Button) findViewById(R.id.cancel_dg);
        cancelButton.setOnClickListener(this);

        wechatMomentsButton = (TextView) findViewById(R.id.pyq_dg);
        wechatMomentsButton.setOnClickListener(this);

        wechatButton = (TextView) findViewById(R.id.wx_dg);
        wechatButton.setOnClickListener(this);

        weiboButton = (TextView) findViewById(R.id.wb_dg);
        weiboButton.setOnClickListener(this);

        qzoneButton = (TextView) findViewById(R.id.qzone_dg);
        qzoneButton.setOnClickListener(this);

        qqButton = (TextView) findViewById(R.id.qq_dg);
        qqButton.setOnClickListener(this);

    }

    //朋友圈、好友、微博、QQ空间、QQ
    @Override
    public void onClick(View v) {
        // Every share case dismisses straight after starting the send, so the dialog closes
        // without waiting for any SDK result; the Qzone send may still be running on its own
        // thread.
        switch (v.getId()) {
            case R.id.pyq_dg:
                shareToWeixin(1);
                 dismiss();
                break;
            case R.id.wx_dg:
                shareToWeixin(0);
                dismiss();
                break;
            case R.id.wb_dg:
                shareToWeibo();
                dismiss();
                break;
            case R.id.qq_dg:
                shareToQQ();
                dismiss();
                break;
            case R.id.qzone_dg:
                shareToQzone();
                dismiss();
                break;
            case R.id.cancel_dg:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a new plain thread for the runnable and gives it the activity's class loader. It
     * reads activity, so that field must be set.
     */
    public void runInBackground(final Runnable runnable)
    {
        final Thread t = new Thread(runnable);
        t.setContextClassLoader(activity.getClassLoader());
        t.start();
    }

    /**
     * Shared by the QQ and Qzone shares. Only a cancel gives feedback, as a toast; completion and
     * errors produce nothing here.
     */
    IUiListener listener = new IUiListener(){
        @Override
        public void onCancel() {
            ActivityNavigator.showToastResId(getContext(),R.string.share_cancel);
        }

        @Override
        public void onComplete(Object object) {
        }

        @Override
        public void onError(UiError err) {
        }

    };

    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", activity.getString(R.string.share_msg_title));
        params.putString("summary",  getContext().getString(R.string.share_msg, distance,maxSpeed));
        params.putString("targetUrl",  activity.getString(R.string.share_msg_url));

        // A list holding one fixed image URL, passed as the share image.
        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add("http://images.example/icon.png?t=1467728818278");
        params.putStringArrayList("imageUrl", imgUrlList);
        // Unlike shareToQQ, the Qzone call runs on a separate thread started by runInBackground.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(activity, params, listener);
            }
        });
    }

    /**
     * Sends the same title, summary and link as Qzone, plus the app name, on the calling thread.
     */
    private void shareToQQ() {
        final Bundle params = new Bundle();
        params.putString("targetUrl", activity.getString(R.string.share_msg_url));
        params.putString("title", activity.getString(R.string.share_msg_title));
        params.putString("summary",  getContext().getString(R.string.share_msg, distance,maxSpeed));
        params.putString("appName", activity.getString(R.string.app_name));
        mTencent.shareToQQ(activity, params, listener);
    }

    // flag: 0 分享给好友，1 分享到朋友圈
    private void shareToWeixin(int flag) {
        // When WeChat is not installed, it shows the share_wx_error toast and sends nothing.
        if (iwxapi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = activity.getString(R.string.share_msg_url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = activity.getString(R.string.share_msg_title);
            msg.description = getContext().getString(R.string.share_msg, distance,maxSpeed);
            // The launcher icon becomes PNG bytes for the thumbnail. BitmapToBytes recycles bmp
            // because needRecycle is true, so bmp must not be used after this line.
            Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);
            msg.thumbData = BitmapToBytes(bmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // For example, "webpage" with a clock reading of 1000 ms gives "webpage1000".
            req.transaction = generateTransaction("webpage");
            // Flag 1 posts to Moments and replaces the title with the description. Flag 0 sends to
            // a chat. Any other flag sets no scene here.
            if(flag == 1){
                msg.title = msg.description;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            if(flag == 0)
                req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = msg;
            iwxapi.sendReq(req);
        }else{
            ActivityNavigator.showToastResId(getContext(),R.string.share_wx_error);
        }
    }

    /**
     * The Weibo message carries the formatted text, a webpage card with a thumbnail and a link,
     * and a separate image object.
     */
    public void shareToWeibo() {
        Resources res = activity.getResources();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = getContext().getString(R.string.share_msg, distance,maxSpeed);
        weiboMessage.textObject = textObject;

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies this media object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = res.getString(R.string.share_msg_title);
        mediaObject.description = textObject.text;
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        // This thumbnail bitmap is not recycled, unlike the WeChat path.
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = res.getString(R.string.share_msg_url);
        weiboMessage.mediaObject = mediaObject;

        Drawable drawable = res.getDrawable(R.drawable.ld_down_arros);
        // The cast requires the drawable to be a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction is the current time in milliseconds as a string.
        request.multiMessage = weiboMessage;

        // Sets the app key, redirect URL and scope list used if Weibo needs to authorize before
        // sharing.
        AuthInfo mAuthInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken mAccessToken = TokenStore.readAccessToken(activity);
        // Stays empty when TokenStore has no stored token.
        String token = "";
        if (mAccessToken != null) {
            token = mAccessToken.getToken();

        }
        // On completion, the token parsed from the bundle is written back to TokenStore, so later
        // shares reuse it. Exceptions and cancels are not handled.
        weiboShareAPI.sendRequest(activity, request, mAuthInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException arg0) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                TokenStore.writeAccessToken(activity, newToken);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Compresses to PNG and then recycles when asked; the recycle must come after compress. The
     * quality value 100 is ignored for PNG, which is lossless. A failing close is only logged, and
     * the bytes are still returned.
     */
    public static byte[] BitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null type gives just the millisecond clock value; otherwise the type is prefixed, e.g.
     * "webpage" and 1000 give "webpage1000".
     */
    public static String generateTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Must be called before any share button is used, or the share text is formatted with null
     * distance and speed.
     */
    public void setShareInfo( String distance,String maxSpeed){
        // Values are stored as given, including null, and read at click time.
        this.distance = distance;
        this.maxSpeed = maxSpeed;
    }
}
