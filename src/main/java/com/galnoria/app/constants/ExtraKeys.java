/*
 * Builds intent extra keys by gluing a package prefix onto short names; both public keys are
 * computed once, when the class loads.
 */
package com.galnoria.app.constants;

public class ExtraKeys {

    private final static String PACKAGE = "com.galnoria.app";
    public final static String memberIdKey = qualify("member_id");
    public final static String conversationIdKey = qualify("conversation_id");

    /**
     * Joins with no separator, so "member_id" becomes "com.galnoria.appmember_id".
     */
    private static String qualify(String extra) {
        return PACKAGE + extra;
    }
}
