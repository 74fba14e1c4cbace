/*
 * Maps AVException error codes to user-facing Chinese messages through a static table filled when
 * the class loads. Codes without an entry, and a null exception, get one generic fallback message.
 */
package com.galnoria.app.util;

import com.avos.avoscloud.AVException;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
    /**
     * Public and mutable, so other code can add or replace entries; those changes affect every
     * later lookup.
     */
    public static Map<Integer, String> messages = new HashMap<Integer, String>();

    static {
        messages.put(1, "服务器内部错误或者参数错误");
        messages.put(100, "网络忙,请稍后再试");

        messages.put(125, "电子邮箱地址无效");
        messages.put(126, "用户不存在");
        messages.put(127, "手机号码无效");
        messages.put(139, "用户名只能以英文字母、数字或下划线组成");

        messages.put(200, "用户名为空");
        messages.put(201, "密码为空");
        messages.put(202, "用户名已经被占用");
        messages.put(203, "电子邮箱地址已经被占用");
        messages.put(204, "没有提供电子邮箱地址");
        messages.put(205, "找不到电子邮箱地址对应的用户");
        messages.put(208, "第三方帐号已经绑定到一个用户，不可绑定到其他用户");
        messages.put(210, "用户名和密码不匹配");
        messages.put(211, "找不到用户");
        messages.put(212, "请提供手机号码");
        messages.put(213, "手机号码对应的用户不存在");
        messages.put(214, "手机号码已经被注册");
        messages.put(215, "未验证的手机号码");
        messages.put(216, "未验证的邮箱地址");
        messages.put(217, "无效的用户名，不允许空白用户名");
        messages.put(218, "无效的密码，不允许空白密码");
        messages.put(250, "连接的第三方账户没有返回用户唯一标示 id");
        messages.put(252, "无效的微信授权信息");

        messages.put(502, "服务器维护中");
        messages.put(601, "发送短信过于频繁");
        messages.put(602, "发送短信验证码失败");
        messages.put(603, "无效的短信验证码");
    }


    public static String messageFor(AVException e) {
        // -1 stands for a null exception; it has no entry in the table, so it falls through to the
        // fallback message.
        int code = -1;
        if (e != null) {
            code = e.getCode();
        }
        String message = messages.get(code);
        if (message == null) {
            message = "网络错误";
        }
        return message;
    }
}
