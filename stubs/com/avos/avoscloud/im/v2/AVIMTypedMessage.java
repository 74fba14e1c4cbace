// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMTypedMessage: base of the rich message types.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
