// Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken: the signed-in session.
package com.tencent.connect.auth;

public class QQToken {
}
