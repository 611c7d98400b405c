/* Stand-in for the QQ SDK's sign-in listener; the error method keeps the name the app's code uses. */
package com.tencent.tauth;

import unnamed.QqUiError;

public interface IUiListener {
    void onComplete(Object response);

    void a(QqUiError error);

    void onCancel();
}
