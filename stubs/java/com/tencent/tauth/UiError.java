/* Stand-in for the QQ open SDK (com.tencent.tauth), which no package registry serves: only the members this app calls. Sharing goes through the QQ client; where it is not installed the listener gets the error. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        errorCode = code;
        errorMessage = message;
        errorDetail = detail;
    }
}
