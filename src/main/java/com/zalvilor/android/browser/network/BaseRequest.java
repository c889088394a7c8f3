/*
 * Base class for network requests that collects query parameters as an ordered list of name/value
 * pairs and provides lifecycle hooks for subclasses. The constructor creates the list and then
 * calls init, where subclasses can add their own parameters through addParam or addDeviceInfo.
 * checkToken puts the stored token into the "tk" parameter and reports login state; the other
 * hooks are empty defaults for subclasses to override.
 */
package com.zalvilor.android.browser.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zalvilor.android.browser.util.AppConfig;
import com.zalvilor.android.browser.util.CryptoUtils;
import com.zalvilor.android.browser.util.LoginUtils;
import com.zalvilor.android.browser.util.PreferenceUtils;
import com.zalvilor.android.browser.util.SystemInfo;
import com.zalvilor.android.browser.util.TelephonyUtils;
import com.zalvilor.android.browser.util.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络请求基类，包括预置参数和前置检查
 */
public abstract class BaseRequest {
    private static final String TAG = BaseRequest.class.getSimpleName();

    protected Context context = null;
    /**
     * Keeps insertion order and allows repeated names; getParam and removeParam act only on the
     * first match.
     */
    private List<NameValuePair> params = null;

    /**
     * Stays zero until setInterval gets a non-negative value; a negative duration is ignored and
     * the previous value is kept.
     */
    private long interval = 0L;


    public BaseRequest(Context ctx) {
        context = ctx;
        params = new ArrayList<>();

        // init runs inside the constructor, so an override executes before the subclass's own
        // field initializers and constructor body and cannot rely on them.
        init();
    }

    /**
     * 添加系统信息
     */
    protected void addDeviceInfo() {
        params.add(new NameValuePair("v", SystemInfo.getVersionName(context)));
        params.add(new NameValuePair("dit", AppConfig.getDeviceType()));
        params.add(new NameValuePair("u", "0"));

        // Only the first device id is used; it is encrypted and then Base64-encoded, and an empty
        // string is sent when encryption returns null.
        byte[] buf = CryptoUtils.encrypt(SystemInfo.getDeviceIds(context)[0].getBytes());
        String mi;
        if (buf != null) {
            mi = Base64.encodeToString(buf, Base64.DEFAULT);
        } else {
            mi = "";
        }
        params.add(new NameValuePair("mi", mi));

        params.add(new NameValuePair("l", SystemInfo.getLanguage()));
        params.add(new NameValuePair("pn", SystemInfo.getPackageName(context)));

        // If reading the country code throws, the error is printed and "mcc" is left out, while
        // the pairs added above stay in the list.
        try {
            String mcc = TelephonyUtils.getMcc(context);
            LogUtils.debug(TAG, "Deviceinfo MCC : " + mcc);
            params.add(new NameValuePair("mcc", mcc));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void setInterval(long duration) {
        if (duration >= 0) {
            interval = duration;
        }
    }

    protected long getInterval() {
        return interval;
    }

    protected void addParam(String name, String value) {
        if (params == null) {
            params = new ArrayList<>();
        }
        // Empty or null names are dropped without notice; a null value is accepted.
        if (!TextUtils.isEmpty(name)) {
            params.add(new NameValuePair(name, value));

        }
    }

    protected void addParams(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
    }
    protected void removeParam(String name) {
        for (NameValuePair pair : params) {
            if(pair.getName().equals(name)) {
                params.remove(pair);
                break;
            }
        }
    }


    protected List<NameValuePair> getParams() {
        return params;
    }

    /**
     * 获取预置参数值
     *
     * @param name: 参数名
     * @return 参数值
     */
    protected Object getParam(String name) {
        if (params != null) {
            for (NameValuePair p : params) {
                if (p.getName().equals(name)) {
                    return p.getValue();
                }
            }
        }

        return null;
    }

    public void init(){}

    public boolean checkToken() {
        String tk = (String) PreferenceUtils.get("token", "");
        // Only a non-empty stored token replaces "tk", and removing it first leaves one pair with
        // that name instead of two. The return value comes from the login state, not from whether
        // a token was found.
        if (!TextUtils.isEmpty(tk) ) {
            removeParam("tk");
            addParam("tk", tk);
        }
        return LoginUtils.isLoggedIn();
    }
    public void onStart(){
    }
    public void onEnd() {
    }

    public boolean isValid() {
        return true;
    }

    public void onCancel() {
    }

    public void onSuccess() {
    }

    public void onError() {
    }
}
