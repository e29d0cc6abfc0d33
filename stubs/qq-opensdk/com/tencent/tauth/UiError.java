/*
 * A plain stand-in for the QQ open SDK's UiError, written for this app: the error a QQ request
 * reports. Data only; this stand-in never reports one.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
}
