/*
 * Singleton that signs the user in over HTTP. It sends the stored token to the sign-in path
 * through HttpRequestManager, parses the JSON reply and reports it through GeneralCallback.
 * Because HttpRequestManager posts its results to the main looper, every callback here runs on the
 * main thread.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.common.arch.http.HttpRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class UserCenterRepository {
    private static final UserCenterRepository sInstance = new UserCenterRepository();

    public static UserCenterRepository getsInstance() {
        return sInstance;
    }

    /**
     * 签到：成功时回调 ResponseResult&lt;SignInBox&gt;，被拒或网络错误时回调错误码与信息
     */
    public void signIn(final GeneralCallback callback) {
        HttpRequestManager.get(Config.serverUrl + "/user/signin",
                Collections.singletonMap("token", LocalObjectManager.get("token")),
                new HttpRequestManager.Callback() {
                    @Override
                    public void onResponse(String body) {
                        try {
                            JSONObject json = new JSONObject(body);
                            int code = json.getInt("code");
                            // Any non-zero code counts as a refusal. For example
                            // {"code":3,"message":"x"} gives onFail(3, "x"), and a missing message
                            // gives an empty string through optString.
                            if (code != 0) {
                                callback.onFail(code, json.optString("message"));
                                return;
                            }
                            int reward = json.getJSONObject("data").getInt("reward");
                            callback.onSuccess(new ResponseResult<>(new SignInBox(reward)));
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing code, data or reward field, becomes
                            // onFail(-1, ...). HttpRequestManager uses the same code -1 for I/O
                            // errors, so callers cannot tell the two apart by code.
                            callback.onFail(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }
}
