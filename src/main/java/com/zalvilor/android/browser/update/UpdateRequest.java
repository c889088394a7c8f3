/*
 * Builds the update-check request with device details as parameters and turns them into a query
 * string.
 */
package com.zalvilor.android.browser.update;

import android.content.Context;

import com.zalvilor.android.browser.network.BaseRequest;
import com.zalvilor.android.browser.network.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 检查更新的请求，参数为设备信息
 */
class UpdateRequest extends BaseRequest {

    UpdateRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public void init() {
        addDeviceInfo();
    }

    /**
     * The parameters as a URL-encoded query.
     */
    String getQuery() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (NameValuePair pair : getParams()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Each name and value is form-encoded in UTF-8, so the pairs (os, 12) and (model, A B)
            // give "os=12&model=A+B".
            query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
