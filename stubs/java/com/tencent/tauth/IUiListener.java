/* Stand-in for the QQ open SDK (com.tencent.tauth), which no package registry serves: only the members this app calls. Sharing goes through the QQ client; where it is not installed the listener gets the error. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
